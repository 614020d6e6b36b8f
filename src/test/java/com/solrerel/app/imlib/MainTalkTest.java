/*
 * Hosts the talk tab fragment in a bare AppCompatActivity and checks its chat and contact lists,
 * the search button and the group-creation popup. Each test logs in and fetches contacts first.
 * host adds the fragment, and rows waits for a nested list page to show rows, then reads one text
 * view from each. find walks the nested child fragment managers to reach that page. After each
 * test the started screens are destroyed and the library listener is put back, because one test
 * replaces it.
 */
package com.solrerel.app.imlib;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ui.ContactListFragment;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.hyphenate.chatuidemo.ui.NewGroupActivity;
import com.solrerel.app.imlib.ui.activity.SearchFriendActivity;
import com.solrerel.app.imlib.ui.fragment.MainTalkFragment;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The talk tab (家校沟通) as a library part in a plain host: chats and contacts, search, and the
 * "+" popup of the teacher app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTalkTest {

    /**
     * Captured when the test instance is built, before any test swaps the listener, so tearDown
     * can restore the application's own listener.
     */
    private final IMLibManager.IMLibListener appListener = IMLibManager.getLibListener();

    @Before
    public void setUp() throws Exception {
        Im.loggedIn();
        // The contact list asserted later depends on this fetch having finished.
        Im.contactsFetched();
    }

    @After
    public void tearDown() {
        Im.destroyStarted();
        // Without this, the app-type-1 listener from onlyTheTeacherAppCreatesGroups would stay
        // installed for the tests that run after it.
        IMLibManager.init(RuntimeEnvironment.getApplication(), appListener);
    }

    private static MainTalkFragment host(AppCompatActivity activity) {
        MainTalkFragment talk = MainTalkFragment.newInstance();
        // commitNow adds the fragment at once, so its view exists when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, talk).commitNow();
        return talk;
    }

    /** The texts of the list of the talk tab's page of that type, once it shows rows. */
    private static List<String> rows(MainTalkFragment talk, Class<? extends Fragment> page, int id) throws Exception {
        // The page and its rows can appear after the host is shown. The wait therefore needs both
        // an attached page with a view and an adapter that reports at least one row.
        LocalServer.await(() -> find(talk, page) != null && ((ListView) find(talk, page).getView().findViewById(R.id.list)).getCount() > 0);
        ListView list = find(talk, page).getView().findViewById(R.id.list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter with no convertView, so rows off screen are
            // read too and no layout pass is needed.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Each tab holds its list in its own child manager. */
    private static Fragment find(Fragment parent, Class<? extends Fragment> type) {
        // Depth first over this fragment's children. A match must have a view, so a page that is
        // added but not yet created is skipped.
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
            // Only added fragments are searched further. For any other child the recursion is
            // skipped and null is used.
            Fragment nested = fragment.isAdded() ? find(fragment, type) : null;
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    @Test
    public void chatsAndContactsTabsAndSearch() throws Exception {
        // Sent before the host opens, so a conversation with t1 already exists when the chat list
        // loads.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("明天家长会几点？", "t1"));
        AppCompatActivity activity = Im.start(AppCompatActivity.class, new Intent());
        MainTalkFragment talk = host(activity);
        // With the application's own listener, the add button is hidden.
        assertEquals(View.GONE, talk.getView().findViewById(R.id.imageAdd).getVisibility());
        // The chat row shows the peer's display name, not the id t1. The next row text is the last
        // message sent.
        assertEquals("[王芳]", rows(talk, ConversationListFragment.class, R.id.name).toString());
        assertEquals("[明天家长会几点？]", rows(talk, ConversationListFragment.class, R.id.message).toString());

        StandIn.click(talk.getView().findViewById(R.id.rb_im_contacts));
        // All four fetched contacts appear, in the order the page lists them.
        assertEquals("[陈小雨妈妈, 李强, 王芳, 赵乐乐爸爸]", rows(talk, ContactListFragment.class, R.id.name).toString());

        StandIn.click(talk.getView().findViewById(R.id.imageSearch));
        assertEquals(SearchFriendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheTeacherAppCreatesGroups() throws Exception {
        // Keeps the application's app key but reports app type 1 and ignores the three drop
        // callbacks. tearDown puts the original listener back.
        IMLibManager.init(RuntimeEnvironment.getApplication(), new IMLibManager.IMLibListener() {
            @Override
            public String getHuanXinAppKey() {
                return appListener.getHuanXinAppKey();
            }

            @Override
            public void onConnectionConflict(Context context) {
            }

            @Override
            public void onImPasswordChange(Context context) {
            }

            @Override
            public void onUserRemoved(Context context) {
            }

            @Override
            public int getAppType() {
                return 1;
            }
        });
        AppCompatActivity activity = Im.start(AppCompatActivity.class, new Intent());
        MainTalkFragment talk = host(activity);
        StandIn.click(talk.getView().findViewById(R.id.imageAdd));
        // The popup is not part of the activity's view tree, so it is taken from the application's
        // shadow as the last popup shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandIn.click(popup.getContentView().findViewById(R.id.btnCreatGroup));
        // The group screen is started for a result, so it is read from the for-result queue.
        assertEquals(NewGroupActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
