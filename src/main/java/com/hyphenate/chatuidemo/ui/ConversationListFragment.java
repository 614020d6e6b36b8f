/*
 * Lists every local conversation that has a last message, as its own row. Pinned conversations
 * come first, then newer ones, each part ordered by last message time. The pin flags come from the
 * "stick" SharedPreferences, keyed by conversation id. Group rows show the name from the SDK's
 * group cache and an icon merged from the avatar URLs that ImHelper.updateGroupIcon stored;
 * single-chat rows use the user's name and avatar from EaseUserUtils. Tapping a row opens
 * ChatActivity with the conversation id and a chatType of 2 for groups or 1 otherwise.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.utils.MyJImageLoader;
import com.hyphenate.chatuidemo.utils.MyMerge;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.app.imlib.IMGroupImgPreferences;
import com.solrerel.app.imlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话列表：置顶的（聊天信息里的"置顶"）在前，其余按最后一条消息的时间，新的在前；点开进入聊天
 */
public class ConversationListFragment extends Fragment {

    /**
     * 所在的页签不在前台
     */
    public boolean hidden;

    ListView listView;
    ConversationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setEmptyView(view.findViewById(R.id.empty));
        adapter = new ConversationAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", conversation.conversationId());
                // Only GroupChat maps to 2; every other conversation type opens as a single chat.
                intent.putExtra("chatType", conversation.getType() == EMConversation.EMConversationType.GroupChat ? 2 : 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the tab is hidden, onResume skips the rebuild.
        if (!hidden) {
            refresh();
        }
    }

    public void refresh() {
        // Nothing to fill before onViewCreated has built the adapter.
        if (adapter == null) {
            return;
        }
        // Pin flags are booleans keyed by conversation id; a missing key counts as not pinned.
        final SharedPreferences stick = getActivity().getSharedPreferences("stick", Context.MODE_PRIVATE);
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations with no messages are left out, which also keeps getLastMessage
            // non-null in the comparator and in getView.
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                boolean lhsStick = stick.getBoolean(lhs.conversationId(), false);
                boolean rhsStick = stick.getBoolean(rhs.conversationId(), false);
                // A pinned conversation sorts before an unpinned one, whatever the times.
                if (lhsStick != rhsStick) {
                    return lhsStick ? -1 : 1;
                }
                // Arguments are reversed to sort newest first; for example, times 200 and 100 put
                // the 200 conversation first. Long.compare avoids the overflow a subtraction could
                // cause.
                return Long.compare(rhs.getLastMessage().getMsgTime(), lhs.getLastMessage().getMsgTime());
            }
        });
        // Replaces the adapter's contents, so the list redraws with the new order.
        adapter.clear();
        adapter.addAll(list);
    }

    class ConversationAdapter extends ArrayAdapter<EMConversation> {

        MyJImageLoader imageLoader;

        ConversationAdapter(Context context) {
            super(context, 0, new ArrayList<EMConversation>());
            // Loads the group-icon mosaics, with a plain colour for the whole icon and a default
            // head for each missing member image.
            imageLoader = new MyJImageLoader(context);
            imageLoader.configDefaultPic(R.color.group_icon_default_bg);
            imageLoader.configItemDefaultPic(R.drawable.default_user_head);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_conversation, parent, false);
            }
            EMConversation conversation = getItem(position);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
                // Falls back to the raw conversation id when the group isn't in the local cache.
                name.setText(group != null ? group.getGroupName() : conversation.conversationId());
                // MyMerge combines the stored member avatar URLs into a single image.
                imageLoader.displayImages(IMGroupImgPreferences.getImgsByGroupId(conversation.conversationId()), avatar, new MyMerge());
            } else {
                EaseUser user = EaseUserUtils.getUserInfo(conversation.conversationId());
                EaseUserUtils.setNickName(user);
                name.setText(user.getNicknameShow());
                // Falls back to the default avatar drawable for single chats.
                ImageLoaderHelper.displayImage(user.getAvatar(), avatar, R.drawable.ease_default_avatar);
            }
            // A non-text last message shows as empty text. The time is formatted as "MM-dd HH:mm"
            // with no year; for example, 07-03 14:05.
            EMMessage last = conversation.getLastMessage();
            ((TextView) convertView.findViewById(R.id.message)).setText(last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
            ((TextView) convertView.findViewById(R.id.time)).setText(DateFormat.format("MM-dd HH:mm", last.getMsgTime()));
            TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
            unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
            // INVISIBLE rather than GONE keeps the badge's space, so row layouts stay the same.
            unread.setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
