/*
 * Lists every member of one IM group, sorted by initial letter. onCreate reads the display mode
 * and group id from the intent, looks up the matching contact group, wires the list to the
 * sidebar, builds the list with refresh, and registers a sync listener. refresh rebuilds userList
 * from the locally cached group (owner, admins, then members), flags the contact group's head
 * teacher, and sorts the entries. The sync listener calls refresh again when a sync touches this
 * group. onDestroy unregisters it. In mode 0 a tap opens the member's profile; in any other mode
 * it only toggles the row's checkbox.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.ImHelper;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.model.GroupUserModel;
import com.solrerel.app.imlib.ui.activity.FriendInfoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 群组所有成员
 */
public class GroupAllUserActivity extends BaseActivity {

    ListView listView;
    EaseSidebar sidebar;
    Button btnDelete;

    public int modeType = 0; //0点击查看成员资料,其他点击切换勾选

    public String groupId;
    /**
     * Rebuilt by each refresh; item clicks index it directly, which works because the adapter is
     * created from this same list.
     */
    List<EaseUser> userList;
    EaseContactAdapter contactAdapter;

    /**
     * Contact group mapped to this IM group; may be null, and refresh then sets no head teacher
     * and passes a null group id for nicknames.
     */
    GroupUserModel contactGroup;

    private List<String> existMembers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_group_all_user);

        modeType = getIntent().getIntExtra("modeType", 0);
        groupId = getIntent().getStringExtra("groupId");

        // Looked up once here, so refresh keeps using this mapping even after later syncs.
        contactGroup = EaseUserUtils.getContactGroupByHxGroupId(groupId);

        btnDelete = (Button) findViewById(R.id.delete);
        sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        listView = (ListView) findViewById(R.id.list);
        // The sidebar jumps within this ListView, so it must be attached after the list view is
        // found.
        sidebar.setListView(listView);

        existMembers.add(EMClient.getInstance().getCurrentUser());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (modeType == 0) {
                    EaseUser user = userList.get(position);

                    // A row whose username is exactly "admin" does nothing when tapped in view
                    // mode.
                    if (!user.getUsername().equals("admin")) {
                        FriendInfoActivity.actionStart(mContext, user.getUsername(), user.getNicknameShow());
                    }
                } else {
                    // Only the row's view state changes; no selection is recorded anywhere in this
                    // class.
                    CheckBox checkBox = view.findViewById(R.id.checkbox);
                    checkBox.toggle();
                }
            }
        });

        refresh();

        // listener is a field initializer, so it is already set when onCreate registers it; the
        // matching removal is in onDestroy.
        ImHelper.getInstance().addSyncGroupListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "群组所有成员");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "群组所有成员");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImHelper.getInstance().removeSyncGroupListener(listener);
    }

    /**
     * Decides whether a group sync affects this screen: either this group id is a success key, or
     * a current member's username is a key in the fail map.
     */
    ImHelper.GroupsSyncListener listener = new ImHelper.GroupsSyncListener() {
        @Override
        public void onSyncSuccess(int type, Map<String, String> success, Map<String, String> fail) {

            boolean isNeedRefresh = false;
            if (success.containsKey(groupId)) {
                isNeedRefresh = true;
            } else {
                // Reads the member list again from the local cache at callback time, so usernames
                // added by the sync are included in the check.
                for (String username : EMClient.getInstance().groupManager().getGroup(groupId).getMembers()) {
                    if (fail.containsKey(username)) {
                        isNeedRefresh = true;
                        break;
                    }
                }
            }

            if (isNeedRefresh) refresh();
        }
    };

    /**
     * Builds a fresh list and adapter on every call rather than updating the old ones in place.
     */
    public void refresh() {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);

        List<String> list = new ArrayList<>();
        // The order added here (owner, admins, members) does not survive, because the sort below
        // reorders everything.
        list.add(group.getOwner());
        list.addAll(group.getAdminList());
        list.addAll(group.getMembers());

        userList = new ArrayList<>();

        String teacherHead = null;
        if (contactGroup != null) {
            teacherHead = contactGroup.getHeaderTeacherId();
        }

        for (String username : list) {
            EaseUser user = EaseUserUtils.getUserInfo(username);

            // Set in both branches so the flag always reflects this contact group's head teacher
            // rather than a value left by an earlier call.
            if (teacherHead != null && teacherHead.equals(username)) {
                user.setTeacherHead(true);
            } else {
                user.setTeacherHead(false);
            }

            // This local variable shadows the groupId field and holds the contact group's id, not
            // the IM group id; it is null when there is no mapping.
            String groupId = null;
            if (contactGroup != null) {
                groupId = contactGroup.getGroupId();
            }

            EaseUserUtils.setNickName(user, groupId);
            userList.add(user);
        }

        //排序
        Collections.sort(userList, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getNicknameShow().compareTo(rhs.getNicknameShow());
                } else {
                    if ("#".equals(lhs.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(rhs.getInitialLetter())) {
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }
            }
        });

        contactAdapter = new EaseContactAdapter(GroupAllUserActivity.this, 0, userList);
        // The delete button is hidden on every refresh, whatever the mode.
        btnDelete.setVisibility(View.GONE);
        listView.setAdapter(contactAdapter);
    }

}
