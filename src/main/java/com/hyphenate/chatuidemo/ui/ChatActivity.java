/*
 * Opens one conversation by its id and type from the intent. It titles the bar with the group or
 * user name, lists every message of the local conversation, and sends typed text. The list is
 * rebuilt on each resume and after each send; no message listener is registered here, so incoming
 * messages appear on the next refresh. An EventBus event carrying this conversation's id closes
 * the screen.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.eventbus.IMEventConstants;
import com.solrerel.app.imlib.ui.activity.MessageInfoActivity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 聊天：userId 为对方用户名或群组 id，chatType 1 单聊、2 群聊；显示会话的消息，发送文字消息
 */
public class ChatActivity extends BaseActivity {

    String toChatUsername;
    int chatType;
    ListView listView;
    EditText editText;
    ArrayAdapter<EMMessage> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        // A missing chatType extra defaults to 1, a single chat.
        chatType = getIntent().getIntExtra("chatType", 1);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.titlebar);
        titleBar.setTitleText(getChatName());
        titleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightText("详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfo();
            }
        });

        listView = (ListView) findViewById(R.id.list);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage();
            }
        });
        // Registered in onCreate and unregistered in onDestroy, so close events still arrive while
        // the screen is in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume marks the conversation read and reloads it, which picks up messages that
        // arrived while the screen was away.
        refresh();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 另开了这个会话（或由它建了群）时关闭本页
     */
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // Closes only for EVENTCODE_FRIEND_CLOSE events whose data equals this conversation id;
        // all other events are ignored.
        if (event.getEventCode() == IMEventConstants.EVENTCODE_FRIEND_CLOSE && toChatUsername.equals(event.getData())) {
            finish();
        }
    }

    private String getChatName() {
        if (chatType == 2) {
            // The group name comes from the SDK's local group cache and falls back to the raw id
            // when the group isn't known.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            return group != null ? group.getGroupName() : toChatUsername;
        }
        EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
        EaseUserUtils.setNickName(user);
        return user.getNicknameShow();
    }

    /**
     * 群聊：全部成员；单聊：聊天信息
     */
    private void showInfo() {
        if (chatType == 2) {
            // Group chats open the member list with the conversation id as groupId.
            startActivity(new Intent(this, GroupAllUserActivity.class).putExtra("groupId", toChatUsername));
        } else {
            EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
            Intent intent = new Intent(this, MessageInfoActivity.class);
            intent.putExtra("id", toChatUsername);
            // Uses the same name as the title bar.
            intent.putExtra("name", getChatName());
            intent.putExtra("imgUrl", user.getAvatar());
            startActivity(intent);
        }
    }

    private void sendTextMessage() {
        String content = editText.getText().toString().trim();
        // Input that is empty or only whitespace is ignored; the trimmed text is what gets sent.
        if (content.length() == 0) {
            return;
        }
        // Built as a single-chat message; for chatType 2 it is switched to GroupChat, so
        // toChatUsername is then treated as a group id.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // No status callback is attached; the list is rebuilt right after sending.
        EMClient.getInstance().chatManager().sendMessage(message);
        editText.setText("");
        refresh();
    }

    private void refresh() {
        // A full rebuild each time: clear the adapter, then reload the conversation.
        adapter.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        // There is no conversation before the first message, and the list then stays empty.
        if (conversation != null) {
            // Marking everything read here is what clears the unread badge on the conversation
            // list.
            conversation.markAllMessagesAsRead();
            adapter.addAll(conversation.getAllMessages());
        }
        // Scrolls to the newest message, the last item.
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * 一行一条消息：发送者和文字；自己发的靠右
     */
    class MessageAdapter extends ArrayAdapter<EMMessage> {

        MessageAdapter() {
            // The resource id is 0 because getView inflates its own row layout.
            super(ChatActivity.this, 0, new ArrayList<EMMessage>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false);
            }
            EMMessage message = getItem(position);
            // Every message shows the sender's display name. Below, a non-text body shows as empty
            // text, and the row's root LinearLayout aligns sent messages to END and received ones
            // to START.
            EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
            EaseUserUtils.setNickName(user);
            ((TextView) convertView.findViewById(R.id.name)).setText(user.getNicknameShow());
            ((TextView) convertView.findViewById(R.id.content)).setText(message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
            ((LinearLayout) convertView).setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
            return convertView;
        }
    }
}
