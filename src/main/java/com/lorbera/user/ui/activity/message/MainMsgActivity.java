/*
 * Hosts the notification screen as two pages in a pager with swiping locked: page 0 is
 * TabNoticeFragment and page 1 is TabMsgFragment, switched only through the radio group. The tab
 * selected on entry comes from TAB_INDEX. Each switch restyles the two labels and shows the search
 * and mark-all buttons only on page 0. Mark-all and a search result both feed back into the notice
 * fragment, while the dot on the message tab is recomputed from MessageHelper at start and
 * whenever event code 105 arrives over the EventBus.
 */
package com.lorbera.user.ui.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.CanScrollViewPager;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiMessage;
import com.lorbera.user.ui.fragment.TabMsgFragment;
import com.lorbera.user.ui.fragment.TabNoticeFragment;
import com.lorbera.user.utils.MessageHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 通知消息 列表 主页
 */
public class MainMsgActivity extends BaseActivity {
    public static final String TAB_INDEX = "tab_index";
    /**
     * Request code for the search screen; only a RESULT_OK reply carrying it refreshes the notice
     * list.
     */
    public static final int REQUEST_CODE_TO_SEARCH = 100;

    private int tabIndexDefault = 0;

    private ImageView iv_search;
    private TextView iv_set_readed;
    private RadioButton rb_msg_left;
    private RadioButton rb_msg_right;
    private View view_dot_notice;
    private View view_dot_msg;
    private CanScrollViewPager viewPager;

    private TabNoticeFragment tabNoticeFragment;
    private TabMsgFragment tabMsgFragment;
    private ArrayList<Fragment> fragmentList;

    /**
     * Puts the wanted tab in the intent: 0 opens notices, and any other value opens the message
     * tab.
     */
    public static void startActivity(Context context, int tabIndex) {
        Intent intent = new Intent(context, MainMsgActivity.class);
        intent.putExtra(TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt yields 0 when TAB_INDEX is absent, so the notice tab is the default.
        tabIndexDefault = extras.getInt(TAB_INDEX);
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_msg_main;
    }

    @Override
    protected void initViewsAndEvents() {
        iv_search = $(R.id.iv_search);
        iv_set_readed = $(R.id.iv_set_readed);

        rb_msg_left = $(R.id.rb_msg_notice);
        rb_msg_right = $(R.id.rb_msg_msg);

        view_dot_notice = $(R.id.view_dot_notice);
        view_dot_msg = $(R.id.view_dot_msg);

        viewPager = $(R.id.viewPager);

        tabNoticeFragment = new TabNoticeFragment();
        tabMsgFragment = new TabMsgFragment();

        viewPager = $(R.id.viewPager);
        fragmentList = new ArrayList<>();
        fragmentList.add(tabNoticeFragment);
        fragmentList.add(tabMsgFragment);
        viewPager.setOffscreenPageLimit(0);
        // Swiping is disabled, so the radio group is the only way to change pages.
        viewPager.setCanScroll(false);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));

        viewPager.setCurrentItem(tabIndexDefault, false);

        // The radio change listener is only attached later, in initEvent, so checking the right
        // button here fires nothing and the selected styling is applied by hand: 24 bold for the
        // chosen label, 18 normal for the other.
        if (tabIndexDefault != 0) {
            rb_msg_right.setChecked(true);
            rb_msg_left.setTextSize(18);
            rb_msg_left.setTypeface(Typeface.DEFAULT);
            rb_msg_right.setTextSize(24);
            rb_msg_right.setTypeface(Typeface.DEFAULT_BOLD);
            iv_search.setVisibility(View.GONE);
            iv_set_readed.setVisibility(View.GONE);

        }
        // Draws the message-tab dot once at start; later changes come through updateUnreadHints.
        setUnreadHints();

        initEvent();
    }

    private void initEvent() {
        $(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply is handled in onActivityResult under REQUEST_CODE_TO_SEARCH.
                startActivityForResult(new Intent(mContext, NoticeSearchActivity.class), REQUEST_CODE_TO_SEARCH);
            }
        });

        iv_set_readed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.showConfirmDialog("是否全部标为已读？", "通知都会变成已读文件", new Runnable() {
                    @Override
                    public void run() {
                        setAllNoticeReaded();
                    }
                });
            }
        });

        RadioGroup radioGroup = $(R.id.rg_msg_switch);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both branches select the page without animation, style the chosen label 24 bold
                // and the other 18 normal, and show the search and mark-all buttons only on the
                // notice page.
                if (checkedId == R.id.rb_msg_notice) {
                    viewPager.setCurrentItem(0, false);
                    rb_msg_left.setTextSize(24);
                    rb_msg_left.setTypeface(Typeface.DEFAULT_BOLD);
                    rb_msg_right.setTextSize(18);
                    rb_msg_right.setTypeface(Typeface.DEFAULT);

                    iv_search.setVisibility(View.VISIBLE);
                    iv_set_readed.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setCurrentItem(1, false);
                    rb_msg_left.setTextSize(18);
                    rb_msg_left.setTypeface(Typeface.DEFAULT);
                    rb_msg_right.setTextSize(24);
                    rb_msg_right.setTypeface(Typeface.DEFAULT_BOLD);

                    iv_search.setVisibility(View.GONE);
                    iv_set_readed.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When an existing instance receives a new intent, the screen returns to the notice page.
        // Checking the left button fires the radio listener, which also restyles the labels and
        // shows the buttons. Event code 107 is then posted to other subscribers.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, false);
            rb_msg_left.setChecked(true);
            rb_msg_right.setChecked(false);
        }
        EventBus.getDefault().post(new EventCenter<>(107));
    }

    @Override
    protected void onEventComming(final EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        // Posted through mHandler, so the dot update runs on that handler's thread rather than
        // directly in the event delivery call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only event code 105 is acted on; other codes are ignored here.
                if (eventCenter.getEventCode() == 105) {
                    updateUnreadHints();
                }
            }
        });
    }

    /**
     * 将所有通知设置为已读
     */
    private void setAllNoticeReaded() {
        mDialog.showLoadingDialog();
        // Passes 0 as the type. On success, the dot is redrawn, event 105 is posted so other
        // subscribers can refresh their counts, and the notice fragment updates its rows. On
        // failure, nothing changes and the server message is shown.
        ApiMessage.setAllReaded(0, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {
                mDialog.closeDialog();
                updateUnreadHints();  //刷新tab未读提示
                EventBus.getDefault().post(new EventCenter<>(105)); //通知更新未读数
                // The isAdded check skips the call when the fragment is not attached to this
                // activity.
                if (tabNoticeFragment != null && tabNoticeFragment.isAdded()) {
                    tabNoticeFragment.setAllNoticeReaded();
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, message);
            }
        });
    }


    /**
     * Serves the two fragments from fragmentList in order, so the pager positions match the radio
     * buttons: 0 for notices and 1 for messages.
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


    /**
     * Only the message-tab dot is driven here; it is visible while MessageHelper reports an unread
     * count above 0.
     */
    private void setUnreadHints() {
        if (MessageHelper.getRightMessageUnreadCount() > 0) {
            view_dot_msg.setVisibility(View.VISIBLE);
        } else {
            view_dot_msg.setVisibility(View.GONE);
        }
    }

    /**
     * 更新未读提示
     */
    public void updateUnreadHints() {
        setUnreadHints();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only on a RESULT_OK reply from the search screen, and only if the notice
        // fragment is attached.
        if (requestCode == REQUEST_CODE_TO_SEARCH && resultCode == Activity.RESULT_OK) {
            if (tabNoticeFragment != null && tabNoticeFragment.isAdded()) {
                tabNoticeFragment.refreshList();
            }
        }
    }

}
