/*
 * Hosts the messaging home screen: a non-swipeable pager holding the chat tab at position 0 and
 * the contacts tab at position 1, switched only through a radio group that also restyles the two
 * buttons and toggles the title-bar divider. The title bar offers a search activity and, for app
 * type 1 only, a popup that leads to group creation. Between onResume and onStop the fragment is
 * registered for chat-client messages; received, command and recalled messages all end in
 * refreshUIWithMessage, which refreshes the chat tab only while page 0 is showing. Page-view
 * statistics are started in onResume and ended in onPause.
 */
package com.solrerel.app.imlib.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ImHelper;
import com.hyphenate.chatuidemo.ui.NewGroupActivity;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.CanScrollViewPager;
import com.lorbera.framework.utils.StatusBarUtil;
import com.solrerel.app.imlib.IMLibManager;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.ui.activity.SearchFriendActivity;

import java.util.ArrayList;
import java.util.List;

public class MainTalkFragment extends BaseLazyFragment {

    List<Fragment> fragmentList;
    CanScrollViewPager viewPager;
    /**
     * Created eagerly, but initViewsAndEvents swaps in the instances the child manager restores
     * after recreation.
     */
    ImChatFragment tabChatFragment = ImChatFragment.newInstance();
    ImContactsFragment tabContactsFragment = ImContactsFragment.newInstance();
    /**
     * Reads the imageAdd field, which initViewsAndEvents assigns when the click handlers are
     * attached.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imageAdd) {
                showPopupWindow(imageAdd);
            } else if (v.getId() == R.id.imageSearch) {
                startActivity(new Intent(mContext, SearchFriendActivity.class));
            }
        }
    };
    View imageAdd, imageSearch;
    private RadioButton rb_im_chat, rb_im_contacts;

    public static MainTalkFragment newInstance() {
        return new MainTalkFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_im_home;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtil.setLightMode(getActivity());
        initTitleBar("");
        mTitleBarView.mDivingLine.setBackgroundColor(Color.parseColor("#EDEDED"));
        mTitleBarView.setDivingLineVisibility(View.GONE);
        imageAdd = $(R.id.imageAdd, onClick);
        imageSearch = $(R.id.imageSearch, onClick);
        rb_im_chat = $(R.id.rb_im_chat);
        rb_im_contacts = $(R.id.rb_im_contacts);
        // Any app type other than 1 hides the add button, so the group popup is unreachable there.
        if (IMLibManager.getLibListener().getAppType() == 1) {
            imageAdd.setVisibility(View.VISIBLE);
        } else {
            imageAdd.setVisibility(View.GONE);
        }
        ((RadioGroup) $(R.id.rg_im_switch)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The chat button bolds itself at size 24, shrinks contacts to 20 and hides the
                // divider; any other checked id shows the divider and selects page 1, with sizes
                // swapped.
                if (checkedId == R.id.rb_im_chat) {
                    mTitleBarView.setDivingLineVisibility(View.GONE);
                    rb_im_chat.getPaint().setFakeBoldText(true);
                    rb_im_contacts.getPaint().setFakeBoldText(false);
                    rb_im_chat.setTextSize(24);
                    rb_im_contacts.setTextSize(20);
                    viewPager.setCurrentItem(0, false);
                } else {
                    mTitleBarView.setDivingLineVisibility(View.VISIBLE);
                    rb_im_chat.getPaint().setFakeBoldText(false);
                    rb_im_contacts.getPaint().setFakeBoldText(true);
                    rb_im_chat.setTextSize(20);
                    rb_im_contacts.setTextSize(24);
                    viewPager.setCurrentItem(1, false);
                }
            }
        });
        // Matches the initial page 0 selection made at the end of this method.
        rb_im_chat.getPaint().setFakeBoldText(true);
        viewPager = $(R.id.viewPager);
        // After recreation the child manager restores the tabs it had; use those instead of new ones.
        Fragment restoredChat = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        // FragmentPagerAdapter tags each item "android:switcher:<pager id>:<position>", so with
        // pager id 42 the chat tab is "android:switcher:42:0"; a null or other type fails
        // instanceof and the fresh instance is kept.
        if (restoredChat instanceof ImChatFragment) {
            tabChatFragment = (ImChatFragment) restoredChat;
        }
        Fragment restoredContacts = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        if (restoredContacts instanceof ImContactsFragment) {
            tabContactsFragment = (ImContactsFragment) restoredContacts;
        }
        // List order fixes the page positions: 0 is chat and 1 is contacts, which onHiddenChanged
        // and refreshUIWithMessage rely on.
        fragmentList = new ArrayList<>();
        fragmentList.add(tabChatFragment);
        fragmentList.add(tabContactsFragment);
        // Keeps the neighbouring page loaded so switching tabs does not tear either one down.
        viewPager.setOffscreenPageLimit(2);
        // Swiping is off; only the radio group changes pages.
        viewPager.setCanScroll(false);
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(0, false);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown again, only the tab currently on screen is refreshed.
        if (!hidden) {
            if (viewPager.getCurrentItem() == 0) {
                tabChatFragment.refresh();
            } else {
                tabContactsFragment.refresh();
            }
        }
    }

    /**
     * Reads fragmentList, so the list must be filled before this adapter is set on the pager.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same page name as onPageStart in onResume, so the two calls pair up.
        StatService.onPageEnd(mContext, "家校沟通");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ImHelper.getInstance().pushActivity(getActivity());
        // Registered here and removed in onStop, so messages are handled only while the fragment
        // is between these callbacks.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        StatService.onPageStart(mContext, "家校沟通");
    }

    @Override
    public void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        ImHelper.getInstance().popActivity(getActivity());
        super.onStop();
    }

    /**
     * Every callback that touches views goes through refreshUIWithMessage, which posts its work to
     * the UI thread.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // notify new message
            for (EMMessage message: messages) {
                ImHelper.getInstance().getNotifier().notify(message);
            }
            refreshUIWithMessage();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Command messages raise no notification and only trigger the refresh.
            refreshUIWithMessage();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            // For each recalled message, scans the newest unreadCount messages of its conversation
            // for one that mentions the user; if none is found, the conversation's mention mark is
            // removed. Example: 10 loaded messages with 3 unread checks indexes 9, 8 and 7.
            for (EMMessage msg : messages) {
                String conversationId = msg.conversationId();
                int unreadCount = EMClient.getInstance().chatManager().getConversation(conversationId).getUnreadMsgCount();
                boolean isAtMe = false;
                List<EMMessage> allMsgs = EMClient.getInstance().chatManager().getConversation(conversationId).getAllMessages();
                // Skips the scan when fewer messages are loaded than are unread, so the index
                // never goes below zero.
                if (allMsgs != null && allMsgs.size() >= unreadCount) {
                    for (int i = 0; i < unreadCount; i++) {
                        EMMessage message = allMsgs.get(allMsgs.size() - 1 -i);
                        if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
                            isAtMe = true;
                            break;
                        }
                    }
                }
                if(!isAtMe) {
                    EaseAtMessageHelper.get().removeAtMeGroup(conversationId);
                }
            }
            refreshUIWithMessage();
        }
    };


    private void refreshUIWithMessage() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The contacts tab is not refreshed by messages; it refreshes when it becomes
                // visible.
                if(viewPager.getCurrentItem() == 0 && tabChatFragment!=null) {
                    tabChatFragment.refresh();
                }
            }
        });
    }

    /**
     * show the dropdown menu
     *
     * @param view
     */
    private void showPopupWindow(View view) {
        // get a menu view instance
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_chat_add, null);
        // click "create group"
        View addFriend = contentView.findViewById(R.id.btnCreatGroup);
        // Wraps its content and is created focusable, the fourth constructor argument.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_view_transparent));
        addFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivityForResult(new Intent(mContext, NewGroupActivity.class), 0);
            }
        });

        // 弹出时调暗窗口背景
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the window to 0.9 while the popup is open; the dismiss listener puts it back to 1.
        lp.alpha = 0.9f;
        getActivity().getWindow().setAttributes(lp);

        // 关闭时恢复窗口背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // The -20 pixel vertical offset pulls the menu up to overlap the bottom of the anchor.
        popupWindow.showAsDropDown(view, 0, -20);
    }


}
