/*
 * Builds the contact list from the friend groups stored in IMFriendPreferences. It merges all
 * groups, drops duplicates and the current user, resolves names through ImHelper's cache, and
 * sorts by initial letter with "#" last. If no groups are stored yet, refresh starts a server
 * fetch instead. The sync listener, registered from onViewCreated to onDestroyView, runs refresh
 * again once that fetch succeeds. Tapping a row opens a single chat.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ImHelper;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.solrerel.app.imlib.IMFriendPreferences;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.model.GroupUserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 联系人：各好友分组里的人（自己除外），按首字母排序、侧边字母条跳转；点开进入单聊
 */
public class ContactListFragment extends Fragment {

    /**
     * 所在的页签不在前台
     */
    public boolean hidden;

    ListView listView;
    /**
     * Replaced by a new list on each refresh; the click handler indexes it by position, which
     * matches the adapter built from the same list.
     */
    List<EaseUser> contactList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The side letter bar is tied to this list so it can jump to a letter's section.
        listView = (ListView) view.findViewById(R.id.list);
        ((EaseSidebar) view.findViewById(R.id.sidebar)).setListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", contactList.get(position).getUsername());
                // Contacts always open as single chats (chatType 1).
                intent.putExtra("chatType", 1);
                startActivity(intent);
            }
        });
        // Paired with the removal in onDestroyView, so no callback arrives once listView is gone.
        ImHelper.getInstance().addSyncContactGroupListener(contactGroupsSyncListener);
    }

    @Override
    public void onDestroyView() {
        ImHelper.getInstance().removeSyncContactGroupListener(contactGroupsSyncListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the tab is hidden, onResume skips the rebuild.
        if (!hidden) {
            refresh();
        }
    }

    ImHelper.ContactGroupsSyncListener contactGroupsSyncListener = new ImHelper.ContactGroupsSyncListener() {
        @Override
        public void onSyncSuccess(Map<String, GroupUserModel> groups) {
            // The map is ignored; refresh reads the groups back from IMFriendPreferences, which
            // the fetch writes before notifying.
            refresh();
        }

        @Override
        public void onSyncFail(int code, String message) {
        }
    };

    /**
     * 还没有好友分组时先从服务器取
     */
    public void refresh() {
        // Nothing to fill before onViewCreated has found the list.
        if (listView == null) {
            return;
        }
        List<GroupUserModel> groups = IMFriendPreferences.getFriendGroup();
        // Null means the groups were never stored: start a fetch, and the listener calls refresh
        // on success. An empty stored list gives an empty contact list without a fetch.
        if (groups == null) {
            ImHelper.getInstance().asyncFetchContactsFromServer(null);
            return;
        }
        List<String> userIds = new ArrayList<>();
        contactList = new ArrayList<>();
        for (GroupUserModel group : groups) {
            for (String userId : group.getUserIds()) {
                // Skips ids already added and the logged-in user, so someone in several groups
                // appears once.
                if (!userIds.contains(userId) && !userId.equals(EMClient.getInstance().getCurrentUser())) {
                    userIds.add(userId);
                    // Users not yet cached come back with only a username; the flag reset below
                    // changes the shared cached object for users that are cached.
                    EaseUser user = ImHelper.getInstance().getUserInfo(userId);
                    // 班主任只在本班的成员列表里标出
                    user.setTeacherHead(false);
                    EaseUserUtils.setNickName(user);
                    contactList.add(user);
                }
            }
        }
        Collections.sort(contactList, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                // Same initial: order by display name. Otherwise "#" goes after every letter, and
                // letters compare as strings; for example, initials B, #, A sort to A, B, #.
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getNicknameShow().compareTo(rhs.getNicknameShow());
                } else if ("#".equals(lhs.getInitialLetter())) {
                    return 1;
                } else if ("#".equals(rhs.getInitialLetter())) {
                    return -1;
                }
                return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
            }
        });
        // A new adapter is built on every refresh.
        listView.setAdapter(new EaseContactAdapter(getActivity(), 0, contactList));
    }
}
