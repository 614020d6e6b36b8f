/*
 * Hosts a home tab and a user tab as fragments in one container and switches them from a radio
 * group by hiding and showing rather than replacing. The fragment list, currentTab and the
 * fragment tags are shared by start-up, tab switching, the rebuild methods and the unread-count
 * refresh; a fragment enters the container only when its tab is first shown. It also routes
 * incoming intents: ACTION_VIEW intents whose data starts with the app scheme open a news detail,
 * and push intents delivered through onNewIntent are parsed and handed to the message action
 * helper. The user tab's fragment also receives this activity's results.
 */
package com.solrerel.government.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.TLog;
import com.lorbera.news.ui.NewsDetailActivcity;
import com.lorbera.user.ActivityManagerLoginRelated;
import com.lorbera.user.api.ApiMessage;
import com.lorbera.user.model.MessageCountUnread;
import com.lorbera.user.ui.fragment.MainUserFragment;
import com.lorbera.user.utils.MessageHelper;
import com.solrerel.government.R;
import com.solrerel.government.ui.fragment.BaseMainHomeFragment;
import com.solrerel.government.ui.fragment.MainHomeFragmentMiddleSchool;
import com.solrerel.government.utils.MessageActionUtil;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends BaseActivity {

    /**
     * Prefix of deep-link URIs; isFromHtml requires it and handleIntentFromHtml strips it before
     * matching the path.
     */
    public static final String SCHEME_STR = "lorbera://";
    public static boolean updateUnreadMessge = false;
    private static final int TAB_INDEX_HOME = 0;
    private static final int TAB_INDEX_USER = 1;
    private ArrayList<Fragment> fragments;
    private String TAG = "MainActivity_";
    /**
     * Index of the visible tab, only ever set to TAB_INDEX_HOME or TAB_INDEX_USER; it also decides
     * which fragment the rebuild methods add straight away.
     */
    private int currentTab = 0;
    private boolean isGotoNotificationSet;
    private AlertDialog notificationDialog;
    boolean isInitHuaweiPush = false;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the tabs are built, the login-related activity manager is asked to finish every
        // activity it tracks.
        ActivityManagerLoginRelated.getInstance().finishAllActivity();
        initFragment(savedInstanceState);
        initEvent();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A deep link at launch is handled after the tabs exist, so the news screen opens above
        // this one.
        if (isFromHtml(intent)) {//app通过url启动
            handleIntentFromHtml(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        if (isFromHtml(intent)) {//app通过url启动
            handleIntentFromHtml(intent);
            return;
        }
        // Push taps are marked by this extra; 0 (absent) and other values are ignored. Value 2
        // reaches handleMessageAction, but only 1 leads to any action there.
        int messageWoher = intent.getIntExtra("message_woher", 0);
        if (messageWoher == 1 || messageWoher == 2) {
            handleMessageAction(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        eventCenter.getEventCode();
    }

    @Override
    protected void initViewsAndEvents() {
    }

    private void initEvent() {
        ((RadioGroup) $(R.id.rg_main)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_main_tab_home://首页
                        displayTab(TAB_INDEX_HOME);
                        break;
                    case R.id.rb_main_tab_me://个人
                        displayTab(TAB_INDEX_USER);
                        break;
                }
            }
        });
    }


    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            fragments = new ArrayList<>();
            fragments.add(new MainHomeFragmentMiddleSchool());
            fragments.add(new MainUserFragment());

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Only the first tab is put in the container here; the other is added by commite the
            // first time its tab is chosen.
            transaction.add(R.id.ll_main_fragment_content, fragments.get(currentTab), getFragmentTag(currentTab));
            transaction.commit();
        } else {
            // After the activity is recreated, the fragment manager has already restored the added
            // fragments, so they are looked up by tag. New ones are built only for a tab that was
            // never added. currentTab is set from whichever restored tab is visible.
            Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(TAB_INDEX_HOME));
            Fragment userFragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(TAB_INDEX_USER));
            // The user tab counts as current only if it is shown and home is hidden or absent;
            // e.g. both restored and home visible leaves currentTab at 0.
            if (userFragment != null && !userFragment.isHidden() && (homeFragment == null || homeFragment.isHidden())) {
                currentTab = TAB_INDEX_USER;
            }
            if (homeFragment == null) {
                homeFragment = new MainHomeFragmentMiddleSchool();
            }
            if (userFragment == null) {
                userFragment = new MainUserFragment();
            }
            fragments = new ArrayList<>();
            fragments.add(homeFragment);
            fragments.add(userFragment);
        }
    }

    /**
     * 重新创建首页和个人页 fragment
     */
    public void reInitFragmentForStudentChanged() {

        // Both old fragments are removed in one transaction and the list slots replaced, so later
        // tab switches see fresh, not-yet-added fragments.
        Fragment oldHome = fragments.get(0);
        Fragment oldUser = fragments.get(1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(oldHome);
        transaction.remove(oldUser);

        fragments.set(0, new MainHomeFragmentMiddleSchool());
        fragments.set(1, new MainUserFragment());

        // currentTab holds only these two values, so this always adds the fragment for the visible
        // tab; the other new one is added when its tab is next shown.
        if (currentTab == TAB_INDEX_HOME || currentTab == TAB_INDEX_USER) {
            transaction.add(R.id.ll_main_fragment_content, fragments.get(currentTab), getFragmentTag(currentTab));
            try {
                transaction.commit();
            } catch (Exception e) {
                transaction.commitAllowingStateLoss();
            }
        }

    }


    /**
     * Removes the old home fragment and replaces the list entry; the new one is added at once
     * if home is the current tab, otherwise lazily by commite.
     */
    public void reInitHomeFragment() {
        Fragment oldHome = fragments.get(0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(oldHome);

        fragments.set(0, new MainHomeFragmentMiddleSchool());
        if (currentTab == TAB_INDEX_HOME) {
            transaction.add(R.id.ll_main_fragment_content, fragments.get(TAB_INDEX_HOME), getFragmentTag(TAB_INDEX_HOME));
        }
        transaction.commitAllowingStateLoss();
    }
    /**
     * Same pattern as reInitHomeFragment: the old user fragment is removed and the list entry is
     * replaced.
     */
    public void reInitUserFragment() {
        Fragment oldUser = fragments.get(1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(oldUser);

        fragments.set(1, new MainUserFragment());
        if (currentTab == TAB_INDEX_USER) {
            transaction.add(R.id.ll_main_fragment_content, fragments.get(TAB_INDEX_USER), getFragmentTag(TAB_INDEX_USER));
        }
        transaction.commitAllowingStateLoss();
    }




    private void displayTab(int index) {
        // Choosing the tab that is already showing does nothing, so the user tab's onUserVisible
        // is not repeated.
        if (currentTab == index) {
            return;
        }
        commite(index);
    }

    /**
     * Walks every slot in the list: the chosen fragment is added under its tag if it was never
     * added, or shown if it was; every other fragment that is added gets hidden.
     * commitAllowingStateLoss lets a switch go through even after the state has been saved.
     */
    private void commite(int index) {
        currentTab = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (currentTab == i) {
                //show
                if (!f.isAdded()) {
                    transaction.add(R.id.ll_main_fragment_content, f, getFragmentTag(index));
                } else {
                    transaction.show(f);
                }
            } else {
                //hide
                if (f.isAdded()) {
                    transaction.hide(f);
                }
            }
        }
        transaction.commitAllowingStateLoss();
        // After the switch, the user fragment is told it is visible; a failed cast or a fault in
        // that call is caught and only printed.
        if (index == TAB_INDEX_USER) {
            try {
                ((MainUserFragment) fragments.get(TAB_INDEX_USER)).onUserVisible();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getFragmentTag(int index) {
        // Any index other than home maps to the user tag, so findFragmentByTag in initFragment
        // finds what commite and the rebuild methods added.
        return index != TAB_INDEX_HOME ? "tag_fragment_me" : "tag_fragment_home";
    }

    private void handleIntentFromHtml(Intent intent) {
        Uri uri = intent.getData();
        // getData() is non-null here because both callers run isFromHtml first. E.g. a URI of the
        // scheme plus "news?id=12" becomes "news?id=12" after the strip and passes the check.
        String uriStr = uri.toString();
        if (uriStr.replace(SCHEME_STR, "").startsWith("news")) {//新闻详情
            // For that example the id parameter is the string "12"; it is null when the URI has no
            // id, and is passed on as it is.
            String id = uri.getQueryParameter("id");
            TLog.i(TAG, "uriStr : " + uriStr);
            TLog.i(TAG, "id : " + id);

            NewsDetailActivcity.startActivity(getContext(),id);
        }
    }

    private boolean isFromHtml(Intent intent) {
        if (intent == null) {
            return false;
        }
        // True only for ACTION_VIEW with data that starts with SCHEME_STR; any other action or a
        // null URI gives false.
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null && uri.toString().startsWith(SCHEME_STR)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 处理推送消息的点击事件
     */
    private void handleMessageAction(Intent intent) {
        try {
            String messageType = intent.getStringExtra("message_type_key");
            String messageUrl = intent.getStringExtra("message_url");
            String param = intent.getStringExtra("message_params");
            // The map stays null when the params extra is empty or missing, and the action helper
            // receives that null.
            Map<String, String> map = null;
            if (!TextUtils.isEmpty(param)) {
                // The params extra is a JSON object of string values, e.g. {"id":"5"} gives a map
                // of id to "5"; malformed JSON throws and is caught below, so the tap then does
                // nothing.
                map = new Gson().fromJson(param, new TypeToken<Map<String, String>>() {
                }.getType());
            }
            if (intent.getIntExtra("message_woher", 0) == 1) {//权益消息
                // Both tabs are rebuilt before the action runs, so the screens it opens sit above
                // fresh tab fragments.
                reInitFragmentForStudentChanged();
                MessageActionUtil.handleMessgeAction(mContext, messageType, messageUrl, map, null, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 更新未读消息
     */
    private void updateUnreadMessge() {
        // A failed request is ignored, so the counts shown stay as they were.
        ApiMessage.getUnreadCount(mContext, new ApiBase.ResponseMoldel<MessageCountUnread>() {
            @Override
            public void onFailure(int errorCode, String message) {
            }

            @Override
            public void onSuccess(MessageCountUnread result) {

                // The count is stored in the shared helper before either tab refreshes, so both
                // read the new value.
                MessageHelper.setRightMessageUnreadCount(result.getRightCount());

                //刷新首页
                BaseMainHomeFragment kindergartenFragment = (BaseMainHomeFragment) fragments.get(TAB_INDEX_HOME);
                // A fragment that has not been added yet, such as a tab never shown, is skipped.
                if (kindergartenFragment != null && kindergartenFragment.isAdded()) {
                    kindergartenFragment.updateUnreadMessge();
                }

                ////刷新user首页
                MainUserFragment userFragment = (MainUserFragment) fragments.get(TAB_INDEX_USER);
                if (userFragment != null && userFragment.isAdded()) {
                    userFragment.updateUnreadMessge();
                }

            }


        });

    }

    @Override
    protected boolean isMainPage() {
        return true;
    }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Every result is passed first to the fragment in the user slot, whatever the request code,
      // and then to the base class.
      fragments.get(1).onActivityResult(requestCode,  resultCode, data);

      super.onActivityResult(requestCode, resultCode, data);
  }
}
