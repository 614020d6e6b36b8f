/*
 * Lists the members of one chat group and returns the tapped user's username to the caller as the
 * "username" result extra, or "all" from an optional first row. onCreate reads the "groupId" and
 * "showAtAll" extras, wires a vertical member list and a horizontal selection strip, and then
 * calls refresh. refresh builds the users from the group manager, marks the head teacher, sets
 * display names, sorts them and hands them to MyAdapter.setList, which filters by the search text.
 * The search box calls refresh on every text change. The strip and isSelect share selectArray.
 * updateGroup reloads the group on a worker thread and then refreshes on the UI thread.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.model.GroupUserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickContactsByGroupSelectUserActivity extends BaseActivity {

    View bottomView;
    Button btnFinish;
    /**
     * Users shown in the horizontal strip. BottomListAdapter reads it by position, isSelect scans
     * it by username, and updateBottomView shows the strip only when it is non-empty.
     */
    List<EaseUser> selectArray = new ArrayList<>();
    EditText query;
    BottomListAdapter selectAdapter;
    RecyclerView selectList;
    MyAdapter bottomAdapter;
    RecyclerView listViewBottom;
    ImageButton clearSearch;
    String groupId;
    /**
     * Looked up once from groupId in onCreate and may be null. In that case no user is marked as
     * head teacher, and setNickName receives a null group id.
     */
    GroupUserModel contactGroup;
    /**
     * When true, MyAdapter adds an "all members" row at position 0 and shifts every user row down
     * by one.
     */
    boolean showAtAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_contacts_group_select_user);
        showAtAll = getIntent().getBooleanExtra("showAtAll", false);
        groupId = getIntent().getStringExtra("groupId");
        // Without a group id there is nothing to list, so the activity closes before any view is
        // wired, and the return keeps refresh from running.
        if (groupId == null) {
            finish();
            return;
        }
        contactGroup = EaseUserUtils.getContactGroupByHxGroupId(groupId);
        bottomView = findViewById(R.id.bottomView);
        selectList = (RecyclerView) findViewById(R.id.selectList);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectList.setLayoutManager(lm);
        selectAdapter = new BottomListAdapter();
        selectList.setAdapter(selectAdapter);
        listViewBottom = (RecyclerView) findViewById(R.id.listBottom);
        LinearLayoutManager lm2 = new LinearLayoutManager(this);
        lm2.setOrientation(LinearLayoutManager.VERTICAL);
        listViewBottom.setLayoutManager(lm2);
        listViewBottom.setHasFixedSize(true);
        bottomAdapter = new MyAdapter();
        listViewBottom.setAdapter(bottomAdapter);
        findViewById(R.id.search_bar_view).setBackgroundColor(Color.WHITE);
        query = (EditText) findViewById(R.id.query);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        query.setBackgroundResource(R.drawable.bg_pick_contacts_search);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds the whole user list from the group manager, then filters
                // it through setList.
                refresh();
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers onTextChanged, which refreshes the list unfiltered
                // and hides this button.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });
        // Fills the list once with an empty query.
        refresh();
    }

    public void selectCancel(View view) {
        finish();
    }

    /**
     * Builds the list in this order: owner, then admins, then members. getUserInfo runs once per
     * username, and duplicates are not removed here. A username returned by more than one of these
     * calls therefore appears once per call.
     */
    public void refresh() {
        List<EaseUser> users = new ArrayList<>();
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        users.add(ImHelper.getInstance().getUserInfo(group.getOwner()));
        List<String> admins = group.getAdminList();
        List<String> members = group.getMembers();
        for (String admin : admins) {
            users.add(ImHelper.getInstance().getUserInfo(admin));
        }
        for (String member : members) {
            users.add(ImHelper.getInstance().getUserInfo(member));
        }
        String teacherHeadId = null;
        if (contactGroup != null) {
            teacherHeadId = contactGroup.getHeaderTeacherId();
        }
        // The flag is set in both branches so each user matches the current group's head teacher,
        // whatever value it held before.
        for (EaseUser user : users) {
            if (teacherHeadId != null && teacherHeadId.equals(user.getUsername())) {
                user.setTeacherHead(true);
            } else {
                user.setTeacherHead(false);
            }
            EaseUserUtils.setNickName(user, contactGroup != null ? contactGroup.getGroupId() : null);
        }
        // Users are ordered by initial letter, with "#" after every other initial, and ties are
        // broken by getNicknameShow. For example, initials A, #, B sort to A, B, #.
        Collections.sort(users, new Comparator<EaseUser>() {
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
        // setList applies the current search text and notifies the list. The strip is only redrawn
        // from selectArray.
        bottomAdapter.setList(users);
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same ordering as refresh, except that users with the same initial are compared by
     * getNickname rather than getNicknameShow.
     */
    public void sort(List<EaseUser> users) {
        Collections.sort(users, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getNickname().compareTo(rhs.getNickname());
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
    }

    /**
     * Hides the strip with GONE when nothing is selected, so it takes no layout space. It also
     * resets the button label and redraws the strip.
     */
    public void updateBottomView() {
        if (selectArray.size() > 0) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
        btnFinish.setText("确定");
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan by exact username, which stops at the first match. It returns false for an empty
     * selection.
     */
    public boolean isSelect(String username) {
        boolean ret = false;
        for (EaseUser user : selectArray) {
            if (user.getUsername().equals(username)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * The loading dialog closes on both success and failure. A failed fetch keeps the current
     * list, and only a successful fetch calls refresh.
     */
    protected void updateGroup() {
        mDialog.showLoadingDialog();
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().groupManager().getGroupFromServer(groupId, true);
                    ImHelper.getInstance().updateGroupIcon(groupId);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mDialog.closeDialog();
                            refresh();
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mDialog.closeDialog();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Binds one row per entry of selectArray. After that list changes, notifyDataSetChanged must
     * be called, which refresh and updateBottomView do.
     */
    class BottomListAdapter extends RecyclerView.Adapter<BottomViewHolder> {


        @Override
        public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.em_row_contact2_with_create_group, parent, false);
            BottomViewHolder viewHolder0 = new BottomViewHolder(view);

            return viewHolder0;
        }

        @Override
        public void onBindViewHolder(BottomViewHolder holder, int position) {
            final EaseUser user = selectArray.get(position);
            holder.name.setText(user.getNicknameShow());
            ImageLoaderHelper.displayImage(user.getAvatar(), holder.avatar, R.drawable.ease_default_avatar);

            // The border is set in both branches because recycled holders keep their previous
            // visibility.
            if (user.isTeacherHead()) {
                holder.avatarBorder.setVisibility(View.VISIBLE);
            } else {
                holder.avatarBorder.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return selectArray.size();
        }
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView avatar;
        View avatarBorder;

        public BottomViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            avatarBorder = itemView.findViewById(R.id.iv_userhead_border);
        }
    }

    /**
     * list holds the full sorted users from refresh. showList is either that same list or a
     * filtered copy, and it is what the rows are bound from.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        List<EaseUser> list = new ArrayList<>();
        List<EaseUser> showList = new ArrayList<>();

        public void setList(List<EaseUser> list) {
            this.list = list;
            refreshAdapter();
        }

        /**
         * 按搜索条件刷新 adapter
         */
        public void refreshAdapter() {
            // Leading and trailing spaces are trimmed, so a query of " Li " matches as "Li".
            String query = PickContactsByGroupSelectUserActivity.this.query.getText().toString().trim();
            if (query != null && !query.equals("")) {
                List<EaseUser> ret = new ArrayList<>();
                for (EaseUser userName: list) {
                    // A user matches when the query is a case-sensitive substring of either
                    // display name. For example, "an" matches "Zhang" but not "ANNA".
                    if ((userName.getNicknameShow() != null && userName.getNicknameShow().contains(query)) ||
                        (userName.getNicknameShow2() != null && userName.getNicknameShow2().contains(query))) {
                        ret.add(userName);
                    }
                }
                showList = ret;
            } else {
                // With no query, showList is the same list object as list, not a copy.
                showList = list;
            }
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.em_row_contact_with_create_group, parent, false);
            MyViewHolder viewHolder0 = new MyViewHolder(view);

            return viewHolder0;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // When enabled, position 0 is always the "all members" row, whatever the search text.
            // It returns "all" as the username, and the return skips the per-user binding below.
            if (showAtAll && position == 0) {
                holder.avatarBorder.setVisibility(View.GONE);
                holder.teacherHead.setVisibility(View.GONE);
                holder.avatar.setImageResource(R.drawable.im_chat_at_all_icon);
                holder.name.setText("所有成员");
                holder.name2.setVisibility(View.GONE);
                holder.select.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("username", "all");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                return;
            }
            // With showAtAll, rows map to showList one index lower. For 3 users, getItemCount is
            // 4, position 1 maps to showList[0] and position 3 to showList[2].
            final EaseUser user = showList.get(showAtAll ? (position - 1) : position);

            String nickname = user.getNicknameShow();
            String nickname2 = user.getNicknameShow2();
            holder.name.setText(nickname);
            // The second name shows only when it exists and differs from the first, to avoid
            // repeating the same text.
            if (nickname2 == null || nickname2.equals(nickname)) {
                holder.name2.setVisibility(View.GONE);
            } else {
                holder.name2.setVisibility(View.VISIBLE);
                holder.name2.setText(nickname2);
            }
            // The head-teacher badge and avatar border are toggled together, in both directions,
            // because holders are recycled.
            if (user.isTeacherHead()) {
                holder.teacherHead.setVisibility(View.VISIBLE);
                holder.avatarBorder.setVisibility(View.VISIBLE);
            } else {
                holder.teacherHead.setVisibility(View.GONE);
                holder.avatarBorder.setVisibility(View.GONE);
            }
            ImageLoaderHelper.displayImage(user.getAvatar(), holder.avatar, R.drawable.ease_default_avatar);

            // This screen picks a single user by tap, so the selection mark is always hidden.
            holder.select.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the signed-in user shows a toast and leaves the activity open with
                    // no result set.
                    if (user.getUsername().equals(EMClient.getInstance().getCurrentUser())) {
                        Toast.makeText(mContext, "不能选择自己", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("username", user.getUsername());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the extra "all members" row when showAtAll is true, keeping positions in step
            // with onBindViewHolder.
            return showAtAll ? (showList.size() + 1) : showList.size();
        }
    }

    /**
     * Looks up each row's views once, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView name2;
        View teacherHead;
        ImageView avatar;
        ImageView select;
        View avatarBorder;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            name2 = (TextView) itemView.findViewById(R.id.name2);
            teacherHead = itemView.findViewById(R.id.teacherHead);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            avatarBorder = itemView.findViewById(R.id.iv_userhead_border);
            select = (ImageView) itemView.findViewById(R.id.select);
        }
    }
}
