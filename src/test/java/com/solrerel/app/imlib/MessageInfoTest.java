/*
 * Checks the single-chat settings screen opened for contact p2. The tests cover pinning the chat
 * to the top of the chat list, clearing its history after a confirm dialog, and creating a group
 * with the contact. setUp leaves two conversations, p2 first and then t1, so t1 is the newer one
 * and heads the unpinned list. Screens opened through Im.start are destroyed after each test,
 * which also removes their IM listeners.
 */
package com.solrerel.app.imlib;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.hyphenate.chatuidemo.ui.PickContactsByNewGroupActivity;
import com.solrerel.app.imlib.ui.activity.MessageInfoActivity;
import com.solrerel.government.Dialogs;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A single chat's settings: pin to top, clear the history, create a group with the friend.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageInfoTest {

    @Before
    public void setUp() throws Exception {
        Im.loggedIn();
        Im.contactsFetched();
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("孩子今天带伞了吗？", "p2"));
        // The 2 ms pause gives the two messages different timestamps, so the t1 chat is strictly
        // newer. The first test relies on that order.
        Thread.sleep(2);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("收到，谢谢老师", "t1"));
    }

    @After
    public void tearDown() {
        // Ends every screen opened through Im.start, including the extra hosts that firstChat
        // creates.
        Im.destroyStarted();
    }

    /** Opened as ChatActivity's 详情 opens it. */
    private static MessageInfoActivity open() {
        // Each call starts a new screen, so a later open shows the pin state as it stands outside
        // the earlier screen.
        return Im.start(MessageInfoActivity.class, new Intent().putExtra("id", "p2").putExtra("name", "陈小雨妈妈").putExtra("imgUrl", ""));
    }

    private static String firstChat() {
        // A new host on each call builds the list from the current pin state instead of relying on
        // a refresh.
        AppCompatActivity host = Im.start(AppCompatActivity.class, new Intent());
        ConversationListFragment chats = new ConversationListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chats).commitNow();
        ListView list = chats.getView().findViewById(R.id.list);
        // Only position 0 is read, built straight from the adapter, so the list need not be laid
        // out.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void aPinnedChatComesFirstInTheChatList() {
        // Unpinned, the newer t1 chat comes first.
        assertEquals("王芳", firstChat());
        MessageInfoActivity info = open();
        StandIn.click(info.findViewById(R.id.switch_btn));
        // Once pinned, p2 moves ahead of the newer t1 chat.
        assertEquals("陈小雨妈妈", firstChat());
        // A second screen opened after pinning shows the switch on, so the pin outlives the first
        // screen.
        assertTrue(open().<com.hyphenate.easeui.widget.EaseSwitchButton>findViewById(R.id.switch_btn).isSwitchOpen());
        // Tapping the first screen's switch again unpins the chat, and the time order returns.
        StandIn.click(info.findViewById(R.id.switch_btn));
        assertEquals("王芳", firstChat());
    }

    @Test
    public void clearingTheHistoryAsksFirst() {
        MessageInfoActivity info = open();
        StandIn.click(info.findViewById(R.id.linClear));
        assertTrue(Dialogs.latestText().contains("是否清空所有聊天记录"));
        // Cancel must leave the conversation in place.
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        assertNotNull(EMClient.getInstance().chatManager().getConversation("p2"));
        StandIn.click(info.findViewById(R.id.linClear));
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // After OK the chat manager has no conversation for p2 at all, not merely an empty one.
        assertNull(EMClient.getInstance().chatManager().getConversation("p2"));
    }

    @Test
    public void aGroupCreatedFromTheChatHasTheFriendAndThePicksAndReplacesTheChat() throws Exception {
        // A chat with p2 is opened first so the test can check that creating the group also
        // finishes that chat.
        Activity chat = Im.start(ChatActivity.class, new Intent().putExtra("userId", "p2").putExtra("chatType", 1));
        MessageInfoActivity info = open();
        StandIn.click(info.findViewById(R.id.linCreatGroup));
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(PickContactsByNewGroupActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Request code 0 is also the code the result below is delivered to.
        assertEquals(0, pick.requestCode);
        // Robolectric records a for-result start in the plain start queue as well. Popping it here
        // leaves that queue free for the group chat's start.
        shadowOf(info).getNextStartedActivity();
        // Returns t1 as the only pick. p2 still ends up in the group, as asserted below.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("newmembers", new String[]{"t1"}));
        // The group is created asynchronously, so the test waits until the group chat has been
        // started.
        LocalServer.await(() -> shadowOf(info).peekNextStartedActivity() != null);

        Intent groupChat = shadowOf(info).getNextStartedActivity();
        // chatType 2 is the group chat, where the single chat in this test uses 1.
        assertEquals(2, groupChat.getIntExtra("chatType", 0));
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupChat.getStringExtra("userId"));
        // The name joins display names with commas, the owner first, then p2 and t1. p2 appears by
        // a different name from the name extra given to this screen.
        assertEquals("张伟,陈静,王芳", group.getGroupName());
        assertEquals("p1", group.getOwner());
        // The owner p1 is not in the member list. The list holds only p2 and t1, in that order.
        assertEquals(Arrays.asList("p2", "t1"), group.getMembers());
        // Both the settings screen and the earlier chat with p2 are finishing, so the group chat
        // takes their place.
        assertTrue(info.isFinishing());
        assertTrue(chat.isFinishing());
    }
}
