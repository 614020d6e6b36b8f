/*
 * Picks users to add to an existing IM group, browsing one contact group at a time. onCreate needs
 * a "groupId" extra and records the group's owner, admins and members in groupMembers; those users
 * show a gray check and cannot be picked. startRefresh is the central step. It reloads contact
 * groups from preferences and resolves the selected one. It may start a server fetch or a group
 * update and return early, relying on the registered sync listeners to call it again. Otherwise it
 * passes the sorted users to refresh, which updates the searchable vertical list. Picks go into
 * selectArray, which drives the horizontal strip and the finish button. selectFinish returns the
 * picked usernames as "newmembers" with RESULT_OK.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.ImHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.app.imlib.IMFriendPreferences;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.model.GroupUserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickContactsByGroupAddUserActivity extends BaseActivity {

    View bottomView;
    RecyclerView selectList;
    RecyclerView listViewBottom;

    EditText query;
    ImageButton clearSearch;
    TextView selectClassText;

    Button btnFinish;
    MultiStateView multiStateView;

    /**
     * Contact group currently shown; replaced by the fresh model with the same id on each
     * startRefresh, so it never points at an outdated list.
     */
    GroupUserModel selectClass;
    List<GroupUserModel> classList;

    BottomListAdapter selectAdapter;
    MyAdapter bottomAdapter;

    /**
     * Users picked by the user, in pick order. Both adapters read it, and toggling keeps at most
     * one entry per username.
     */
    List<EaseUser> selectArray = new ArrayList<>();
    /**
     * Users already in the IM group; only consulted by username, to block picking and to draw the
     * gray check.
     */
    List<EaseUser> groupMembers = new ArrayList<>();

    /**
     * Contact group ids whose type 1 update has succeeded. startRefresh checks this map, so it
     * requests each update at most once and cannot loop on users whose nickname stays equal to
     * their username.
     */
    Map<String, String> refreshSuccessGroups = new HashMap<>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_pick_contacts_group_add_user);

        String groupId = getIntent().getStringExtra("groupId");

        // Without a target group nothing can be added, so the activity closes before any view
        // setup.
        if (groupId == null) {
            finish();
            return;
        }

        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);

        // 默认成员
        {
            EaseUser user = ImHelper.getInstance().getUserInfo(group.getOwner());
            groupMembers.add(user);
        }

        {
            List<String> list = group.getAdminList();
            for (String username : list) {
                EaseUser user = ImHelper.getInstance().getUserInfo(username);
                groupMembers.add(user);
            }
        }

        {
            List<String> list = group.getMembers();
            for (String username : list) {
                EaseUser user = ImHelper.getInstance().getUserInfo(username);
                groupMembers.add(user);
            }
        }

        bottomView = findViewById(R.id.bottomView);
        {
            selectList = findViewById(R.id.selectList);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            selectList.setLayoutManager(linearLayoutManager);

            selectAdapter = new BottomListAdapter();
            selectList.setAdapter(selectAdapter);
        }
        {
            listViewBottom = findViewById(R.id.listBottom);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            listViewBottom.setLayoutManager(linearLayoutManager);
            listViewBottom.setHasFixedSize(true);

            bottomAdapter = new MyAdapter();
            listViewBottom.setAdapter(bottomAdapter);
        }

        findViewById(R.id.search_bar_view).setBackgroundColor(0xFFFFFFFF);
        query = (EditText) findViewById(R.id.query);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);

        query.setBackgroundResource(R.drawable.bg_pick_contacts_search);


        selectClassText = (TextView) findViewById(R.id.selectClassText);

        selectClassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser opens only after startRefresh has loaded at least one contact group.
                if (classList == null || classList.size() == 0) {
                    return;
                }

                String[] data = new String[classList.size()];

                for (int i = 0; i < classList.size(); i++) {
                    data[i] = classList.get(i).getGroupName();
                }

                new AlertDialog.Builder(PickContactsByGroupAddUserActivity.this)
                        .setTitle("请选择")
                        .setItems(data, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item

                                try {
                                    // classList may have been replaced by a later startRefresh
                                    // while the dialog was open; the catch keeps a stale index
                                    // from crashing the click.
                                    selectClass = classList.get(which);

                                    startRefresh();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).create().show();

            }
        });

        btnFinish = findViewById(R.id.btnFinish);

        multiStateView = findViewById(R.id.multiStateView);

        query.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each keystroke re-filters the current contact group; refreshAdapter reads the
                // query field itself rather than this CharSequence.
                bottomAdapter.refreshAdapter();
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {

                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                query.getText().clear();
                hideSoftKeyboard();
            }
        });

        // Registered before the first startRefresh, so the fetch or update it may start can report
        // back and re-run it.
        ImHelper.getInstance().addSyncContactGroupListener(contactGroupsSyncListener);
        ImHelper.getInstance().addSyncGroupListener(groupsSyncListener);

        startRefresh();
    }

    @Override
    protected void onDestroy() {
        ImHelper.getInstance().removeSyncContactGroupListener(contactGroupsSyncListener);
        ImHelper.getInstance().removeSyncGroupListener(groupsSyncListener);
        super.onDestroy();
    }


    ImHelper.ContactGroupsSyncListener contactGroupsSyncListener = new ImHelper.ContactGroupsSyncListener() {
        @Override
        public void onSyncSuccess(Map<String, GroupUserModel> groups) {
            // Contact groups were just synced into preferences, so startRefresh reloads them from
            // there.
            startRefresh();
        }

        @Override
        public void onSyncFail(int code, String errorMsg) {
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    ImHelper.GroupsSyncListener groupsSyncListener = new ImHelper.GroupsSyncListener() {
        @Override
        public void onSyncSuccess(int type, Map<String, String> success, Map<String, String> fail) {

            // Type 1 is the update startRefresh requests for nickname data. Successes are
            // remembered so the next pass skips the request, and the list redraws only when the
            // selected group is among them. Any other type always triggers a refresh.
            if (type == 1) {

                refreshSuccessGroups.putAll(success);

                if (selectClass != null && success.containsKey(selectClass.getGroupId())) {
                    startRefresh();
                }

            } else {
                startRefresh();
            }
        }
    };


    /**
     * Reloads and shows the selected contact group. If the groups are not loaded yet, it requests
     * a server fetch and returns; the contact group sync listener comes back here. If there are no
     * groups, it shows the empty label and leaves the list unchanged. If any user still has their
     * username as nickname and the group has not been updated yet, it requests the update and
     * returns. Otherwise it sorts the users and hands them to refresh.
     */
    public void startRefresh() {
        classList = IMFriendPreferences.getFriendGroup();

        if (classList == null) {
            ImHelper.getInstance().asyncFetchContactsFromServer(null);
            return;
        }

        if (classList.size() == 0) {
            selectClassText.setText("没有分组");
            return;
        }

        if (selectClass != null) {
            for (GroupUserModel model : classList) {
                // Matches by group id because the reloaded list holds new objects. If the id is no
                // longer present, the previous model stays selected.
                if (model.getGroupId().equals(selectClass.getGroupId())) {
                    selectClass = model;
                    break;
                }
            }
        } else {
            // 未选择分组时默认第一个
            selectClass = classList.get(0);
        }

        selectClassText.setText(selectClass.getGroupName());

        List<EaseUser> list = new ArrayList<>();


        for (String username : selectClass.getUserIds()) {
            EaseUser user = ImHelper.getInstance().getUserInfo(username);

            // A null head teacher id never equals a username, so nobody is flagged.
            if (username.equals(selectClass.getHeaderTeacherId())) {
                user.setTeacherHead(true);
            } else {
                user.setTeacherHead(false);
            }

            // Nicknames are resolved in the context of the selected contact group's id.
            EaseUserUtils.setNickName(user, selectClass.getGroupId());
            list.add(user);
        }


        boolean isRefresh = false;
        for (EaseUser user : list) {
            // A nickname equal to the username is treated as missing profile data. For example, if
            // group g1 has user u1 with nickname u1, the first pass calls updateGroup(1, g1) and
            // returns. The type 1 callback stores g1 and calls startRefresh again, and that pass
            // shows the list even if the nickname is still u1.
            if (user.getUsername().equals(user.getNickname())) {
                isRefresh = true;
                break;
            }
        }

        if (isRefresh && !refreshSuccessGroups.containsKey(selectClass.getGroupId())) {
            ImHelper.getInstance().updateGroup(1, selectClass.getGroupId(), null);
            return;
        }


        // 按首字母排序
        Collections.sort(list, new Comparator<EaseUser>() {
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

        refresh(list);
    }


    /**
     * Bound from the layout through the View argument. Does nothing except show a toast when no
     * user is picked.
     */
    public void selectFinish(View v) {

        List<String> newmembers = new ArrayList<>();

        for (EaseUser easeUser : selectArray) {
            newmembers.add(easeUser.getUsername());
        }

        if (newmembers.size() == 0) {
            mToast.showMessage("请选择联系人进行完成操作", Toast.LENGTH_SHORT);
        } else {
            // setResult data and finish
            Intent intent = new Intent();

            // Usernames go out in pick order, one per picked user.
            String[] members = new String[newmembers.size()];

            for (int i = 0; i < newmembers.size(); i++) {
                members[i] = newmembers.get(i);
            }

            intent.putExtra("newmembers", members);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED.
     */
    public void selectCancel(View v) {
        finish();
    }

    /**
     * Refreshes the nickname and avatar of already picked users from the IM helper, so the strip
     * matches the newly loaded data, then re-filters the main list.
     */
    public void refresh(List<EaseUser> newList) {

        for (EaseUser selectUser : selectArray) {
            EaseUser user = ImHelper.getInstance().getUserInfo(selectUser.getUsername());

            selectUser.setNickname(user.getNickname());
            selectUser.setAvatar(user.getAvatar());
        }


        bottomAdapter.setList(newList);
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * Called after every pick or unpick. The strip is visible only while something is picked, and
     * the button label ends with the count in parentheses, for example (3) after three picks.
     */
    public void updateBottomView() {
        if (selectArray.size() > 0) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }

        btnFinish.setText("确定" + "(" + selectArray.size() + ")");

        // 刷新已选列表
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan of selectArray by username, so a user counts as picked even when the contact
     * group list supplies a different object.
     */
    public boolean isSelect(String username) {
        boolean isSelect = false;

        for (EaseUser user : selectArray) {
            if (user.getUsername().equals(username)) {
                isSelect = true;
                break;
            }
        }

        return isSelect;
    }

    /**
     * Same username scan, done over the group's existing members.
     */
    public boolean isDefaultMembers(String username) {
        boolean isSelect = false;

        for (EaseUser user : groupMembers) {
            if (user.getUsername().equals(username)) {
                isSelect = true;
                break;
            }
        }

        return isSelect;
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView avatar;

        public BottomViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }


    /**
     * Horizontal strip showing selectArray in pick order; it is redrawn by updateBottomView and
     * refresh.
     */
    class BottomListAdapter extends RecyclerView.Adapter<BottomViewHolder> {

        @Override
        public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BottomViewHolder holder = null;

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.em_row_contact2_with_create_group, parent, false);

            holder = new BottomViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(BottomViewHolder holder, final int position) {

            final EaseUser user = selectArray.get(position);

            holder.name.setText(user.getNicknameShow());

            ImageLoaderHelper.displayImage(user.getAvatar(), holder.avatar, R.drawable.ease_default_avatar);
        }

        @Override
        public int getItemCount() {
            return selectArray.size();
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView name2;
        View teacherHead;

        ImageView avatar;

        ImageView select;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            name2 = itemView.findViewById(R.id.name2);
            teacherHead = itemView.findViewById(R.id.teacherHead);
            avatar = itemView.findViewById(R.id.avatar);
            select = itemView.findViewById(R.id.select);
        }
    }


    /**
     * Holds the full user list of the current contact group in list. showList is either that same
     * list or a filtered copy, and it is what the RecyclerView displays.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        List<EaseUser> list = new ArrayList<>();
        List<EaseUser> showList = new ArrayList<>();

        public void setList(List<EaseUser> list) {
            this.list = list;

            refreshAdapter();
        }

        /**
         * Trims the search text. When it is empty, showList becomes the full list itself.
         * Otherwise it keeps users whose primary or secondary display name contains the text,
         * case-sensitive: "an" matches "Jane" but not "ANNA".
         */
        public void refreshAdapter() {
            String key = query.getText().toString().trim();

            if (key != null && !key.equals("")) {
                List<EaseUser> newList = new ArrayList<>();

                for (EaseUser user : list) {

                    if (user.getNicknameShow() != null && user.getNicknameShow().contains(key)) {
                        newList.add(user);
                    } else if (user.getNicknameShow2() != null && user.getNicknameShow2().contains(key)) {
                        newList.add(user);
                    }
                }

                showList = newList;
            } else {
                showList = list;
            }

            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = null;

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.em_row_contact_with_create_group, parent, false);
            holder = new MyViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            final EaseUser user = showList.get(position);

            holder.name.setText(user.getNicknameShow());

            String showLabel = user.getNicknameShow2();

            // The second name line appears only when it exists and differs from the primary name.
            if (showLabel != null && !showLabel.equals(user.getNicknameShow())) {
                holder.name2.setVisibility(View.VISIBLE);
                holder.name2.setText(showLabel);
            } else {
                holder.name2.setVisibility(View.GONE);
            }

            if (user.isTeacherHead()) {
                holder.teacherHead.setVisibility(View.VISIBLE);
            } else {
                holder.teacherHead.setVisibility(View.GONE);
            }

            ImageLoaderHelper.displayImage(user.getAvatar(), holder.avatar, R.drawable.ease_default_avatar);

            // Icon priority: picked is on, existing member is gray, anything else is off. Existing
            // members never reach the first branch, because clicks on them return early.
            if (isSelect(user.getUsername())) {
                holder.select.setImageResource(R.drawable.em_dx_checkbox_on);
            } else if (isDefaultMembers(user.getUsername())) {
                holder.select.setImageResource(R.drawable.em_dx_checkbox_gray_on);
            } else {
                holder.select.setImageResource(R.drawable.em_dx_checkbox_off);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Existing group members cannot be toggled; a toast asks for new users
                    // instead.
                    if (isDefaultMembers(user.getUsername())) {
                        Toast.makeText(mContext, "请选择准备新添加的用户", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    if (isSelect(user.getUsername())) {
                        // Walks backwards so that removing an entry does not shift indexes that
                        // are still to be visited. Every entry with this username is removed.
                        for (int i = selectArray.size() - 1; i >= 0; i--) {
                            EaseUser user2 = selectArray.get(i);

                            if (user2.getUsername().equals(user.getUsername())) {
                                selectArray.remove(i);
                            }
                        }
                    } else {
                        selectArray.add(user);
                    }

                    updateBottomView();
                    // Redraws only the tapped row; position was captured when the row was bound.
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return showList.size();
        }
    }
}
