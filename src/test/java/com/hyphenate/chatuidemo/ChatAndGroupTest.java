/*
 * Robolectric tests that drive the chat screen and the new-group flow through their views, buttons
 * and activity results. Each test starts after Im.loggedIn and Im.contactsFetched and ends with
 * Im.destroyStarted. texts reads one text view from every row of a screen's ListView. The group
 * test hands each captured intent to the next Im.start. That carries the group name and picked
 * members from the create screen to the chat title and then to the member list.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.GroupAllUserActivity;
import com.hyphenate.chatuidemo.ui.NewGroupActivity;
import com.hyphenate.chatuidemo.ui.PickContactsByNewGroupActivity;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.solrerel.app.imlib.Im;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.ui.activity.FriendInfoActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chat (messages shown, a text sent), a new group (name, members, create) and its members.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAndGroupTest {

    @Before
    public void setUp() throws Exception {
        Im.loggedIn();
        Im.contactsFetched();
    }

    @After
    public void tearDown() {
        Im.destroyStarted();
    }

    /**
     * Builds every row afresh with getView(i, null, list), so items the ListView has not laid out
     * are read too. id must exist in the row layout, or the cast result is null and getText
     * throws.
     */
    private static List<String> texts(Activity activity, int id) {
        ListView list = activity.findViewById(R.id.list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aChatShowsItsMessagesAndSendsAText() {
        ChatActivity chat = Im.start(ChatActivity.class, new Intent().putExtra("userId", "p2").putExtra("chatType", 1));
        assertEquals("陈小雨妈妈", ((TitleBarView) chat.findViewById(R.id.titlebar)).mTxtTitle.getText().toString());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("  ");
        // A blank message is sent first; the single row checked below shows that it added nothing.
        StandIn.click(chat.findViewById(R.id.btn_send));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("周五下午开家长会");
        StandIn.click(chat.findViewById(R.id.btn_send));
        // Exactly one row, holding only the second text.
        assertEquals("[周五下午开家长会]", texts(chat, R.id.content).toString());
        assertEquals("[张小明家长]", texts(chat, R.id.name).toString());
        // The sent text is also checked on the last message of the p2 conversation held by
        // EMClient, not just on screen.
        assertEquals("周五下午开家长会", ((EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation("p2").getLastMessage().getBody()).getMessage());
        // A successful send empties the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    @Test
    public void aNewGroupWithTwoPickedContactsShowsBothInAllMembers() throws Exception {
        NewGroupActivity newGroup = Im.start(NewGroupActivity.class, new Intent());
        // Saving with no name only raises a toast; the picker is started only once a name is set.
        StandIn.click(newGroup.findViewById(R.id.btn_save));
        assertEquals("群组名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) newGroup.findViewById(R.id.edit_group_name)).setText("周末读书会");
        StandIn.click(newGroup.findViewById(R.id.btn_save));
        ShadowActivity.IntentForResult pick = shadowOf(newGroup).getNextStartedActivityForResult();
        assertEquals(PickContactsByNewGroupActivity.class.getName(), pick.intent.getComponent().getClassName());
        // startActivityForResult also put the picker in the plain started queue; taking it out
        // here lets the later getNextStartedActivity return the chat intent.
        shadowOf(newGroup).getNextStartedActivity();
        // Returns two picked ids under newmembers with RESULT_OK, as the picker screen does.
        shadowOf(newGroup).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("newmembers", new String[]{"t2", "p2"}));
        // The chat is started some time after the result, so the test waits for it before reading
        // the result code.
        LocalServer.await(() -> shadowOf(newGroup).peekNextStartedActivity() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(newGroup).getResultCode());

        ChatActivity chat = Im.start(ChatActivity.class, shadowOf(newGroup).getNextStartedActivity());
        assertEquals("周末读书会", ((TitleBarView) chat.findViewById(R.id.titlebar)).mTxtTitle.getText().toString());
        StandIn.click(((TitleBarView) chat.findViewById(R.id.titlebar)).getRightTextView());
        GroupAllUserActivity members = Im.start(GroupAllUserActivity.class, shadowOf(chat).getNextStartedActivity());
        // Three names are expected although only two contacts were picked.
        assertEquals("[陈小雨妈妈, 李强, 张小明家长]", texts(members, R.id.name).toString());

        ListView list = members.findViewById(R.id.list);
        // Position 1 is the second name, which the asserts below tie to id t2.
        shadowOf(list).performItemClick(1);
        Intent friend = shadowOf(members).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), friend.getComponent().getClassName());
        // The friend screen gets both the member's id and display name as extras.
        assertEquals("t2", friend.getStringExtra("id"));
        assertEquals("李强", friend.getStringExtra("name"));
    }
}
