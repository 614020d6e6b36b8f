/*
 * Lists a group's owner, admins and members so the user can tick members and ask the server to
 * remove them from the group. onCreate reads the group id from the intent, sets up a vertical
 * candidate list filtered by the search box and a horizontal strip of picks, then calls refresh to
 * fill the list. Both adapters read the shared selectArray, which row taps toggle and
 * updateBottomView reflects. delete sends the picked usernames; on success the selection is
 * cleared, the group is reloaded from the server on a background thread, and refresh rebuilds the
 * list on the UI thread.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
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
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.app.imlib.IMRequestApi;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.model.GroupUserModel;
import com.solrerel.app.imlib.model.IMDictionaryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickContactsByGroupDelUserActivity extends BaseActivity {
    MyAdapter bottomAdapter;

    RecyclerView listViewBottom;
    EditText query;
    ImageButton clearSearch;
    Button btnFinish;
    String groupId;
    /**
     * Looked up once in onCreate and may be null; refresh and its nickname step check for null
     * before reading it.
     */
    GroupUserModel contactGroup;

    View bottomView;
    RecyclerView selectList;
    /**
     * Current picks in tap order, shared by both adapters, isSelect and delete. Row taps add a
     * user only when no entry has that username, so each username appears once.
     */
    List<EaseUser> selectArray = new ArrayList<>();
    BottomListAdapter selectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pick_contacts_group_del_user);
        groupId = getIntent().getStringExtra("groupId");
        // With no group id there is nothing to load, so the screen closes and returns before any
        // view setup, and refresh never runs with a null id.
        if (groupId == null) {
            finish();
            return;
        }

        contactGroup = EaseUserUtils.getContactGroupByHxGroupId(groupId);

        bottomView = findViewById(R.id.bottomView);
        selectList = (RecyclerView) findViewById(R.id.selectList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectList.setLayoutManager(linearLayoutManager);
        selectAdapter = new BottomListAdapter();
        selectList.setAdapter(selectAdapter);

        listViewBottom = (RecyclerView) findViewById(R.id.listBottom);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        listViewBottom.setLayoutManager(linearLayoutManager2);
        listViewBottom.setHasFixedSize(true);

        bottomAdapter = new MyAdapter();
        listViewBottom.setAdapter(bottomAdapter);

        findViewById(R.id.search_bar_view).setBackgroundColor(Color.WHITE);
        query = (EditText) findViewById(R.id.query);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        query.setBackgroundResource(R.drawable.bg_pick_contacts_search);

        btnFinish = (Button) findViewById(R.id.btnFinish);

        // 搜索框
        query.addTextChangedListener(new TextWatcher() {

            // Each keystroke calls refresh, which rebuilds and re-sorts the whole list from the
            // group before MyAdapter filters it by the new text. The clear button shows only while
            // there is text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refresh();
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable editable) {
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which refreshes the list and hides this
                // button.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });

        // First fill; the query is empty here, so every user is shown.
        refresh();
    }

    /**
     * Closes without calling setResult, so a result set by an earlier successful delete stays in
     * place.
     */
    public void selectCancel(View view){
        finish();
    }

    /**
     * Builds the candidate list from the locally cached group: owner first, then admins, then
     * members, each resolved to user info through ImHelper.
     */
    public void refresh() {
        List<EaseUser> contactList = new ArrayList<>();
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        contactList.add((EaseUser) ImHelper.getInstance().getUserInfo(group.getOwner()));
        for (String userId: group.getAdminList()) {
            contactList.add((EaseUser) ImHelper.getInstance().getUserInfo(userId));
        }
        for (String userId: group.getMembers()) {
            contactList.add((EaseUser) ImHelper.getInstance().getUserInfo(userId));
        }
        GroupUserModel contactGroup = this.contactGroup;
        String headerTeacherId = contactGroup != null ? contactGroup.getHeaderTeacherId() : null;
        // The teacher-head flag is set true only for the username matching the header teacher id
        // and false for every other user, so a stale mark is cleared on each refresh.
        for (EaseUser user: contactList) {
            if (headerTeacherId != null && headerTeacherId.equals(user.getUsername())) {
                user.setTeacherHead(true);
            } else {
                user.setTeacherHead(false);
            }
            // Passes the model's group id, or null when no model was found.
            EaseUserUtils.setNickName(user, this.contactGroup != null ? this.contactGroup.getGroupId() : null);
        }
        // Users with the same initial letter are ordered by display nickname; otherwise "#" sorts
        // after every other letter, and the rest follow letter order. For example, initials C, #,
        // A end up as A, C, #.
        Collections.sort(contactList, new Comparator<EaseUser>() {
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
        // 底部
        bottomAdapter.setList(contactList);

        // refresh does not prune selectArray; the strip is just redrawn from it.
        selectAdapter.notifyDataSetChanged();

    }

    /**
     * Orders in place by the same letter rules as refresh, but breaks ties on getNickname instead
     * of getNicknameShow.
     */
    public void sort(List<EaseUser> contactList) {
        Collections.sort(contactList, new Comparator<EaseUser>() {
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
     * Hides the strip when nothing is picked and puts the count in the finish button; two picks
     * give "确定(2)".
     */
    public void updateBottomView() {
        if (selectArray.size() > 0) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
        btnFinish.setText("确定(" + selectArray.size()+")");
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * list holds the full sorted list; showList is either that same list or a filtered copy, and
     * it is what rows are bound from.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        List<EaseUser> list = new ArrayList<>();
        List<EaseUser> showList = new ArrayList<>();

        public MyAdapter() {
        }

        public void setList(List<EaseUser> list) {
            this.list = list;
            refreshAdapter();
        }

        public void refreshAdapter() {
            // Trimmed, so a query of only spaces counts as empty and shows everyone.
            String query = PickContactsByGroupDelUserActivity.this.query.getText().toString().trim();
            if (query == null || query.equals("")) {
                // No copy is made; showList and list are the same object.
                showList = list;
            } else {
                List<EaseUser> showList = new ArrayList<>();
                for (EaseUser user: list) {
                    // Case-sensitive substring match on either display name: "Li" matches "Li Lei"
                    // but not "lily".
                    if ((user.getNicknameShow() != null && user.getNicknameShow().contains(query)) ||
                            user.getNicknameShow2() != null && user.getNicknameShow2().contains(query)) {
                        showList.add(user);
                    }
                }
                this.showList = showList;
            }
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.em_row_contact_with_create_group, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            EaseUser user = showList.get(position);
            String nickName1 = user.getNicknameShow();
            String nickName2 = user.getNicknameShow2();
            holder.name.setText(nickName1);
            // The second name is shown only when it exists and differs from the first.
            if (nickName2 != null && !nickName2.equals(nickName1)) {
                holder.name2.setVisibility(View.VISIBLE);
                holder.name2.setText(nickName2);
            } else {
                holder.name2.setVisibility(View.GONE);
            }
            if (user.isTeacherHead()) {
                holder.teacherHead.setVisibility(View.VISIBLE);
            } else {
                holder.teacherHead.setVisibility(View.GONE);
            }
            ImageLoaderHelper.displayImage(user.getAvatar(), holder.avatar, R.drawable.ease_default_avatar);
            // Checkbox state is looked up by username, not object identity, so marks survive the
            // rebuilt user objects after a refresh.
            if (isSelect(user.getUsername())) {
                holder.select.setImageResource(R.drawable.em_dx_checkbox_on);
            } else {
                holder.select.setImageResource(R.drawable.em_dx_checkbox_off);
            }
            // The listener captures this row's user and position at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The signed-in user can never be picked for removal; a toast explains
                    // instead.
                    if (user.getUsername().equals(EMClient.getInstance().getCurrentUser())) {
                        Toast.makeText(mContext, "不能删除自己", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isSelect(user.getUsername())) {
                        // Walks backward so removing an index does not shift entries not yet
                        // checked, and drops every entry with this username.
                        for (int i = selectArray.size() - 1; i >= 0; i--) {
                            if (selectArray.get(i).getUsername().equals(user.getUsername())) {
                                selectArray.remove(i);
                            }
                        }
                    } else {
                        selectArray.add(user);
                    }
                    // Updates the strip and counter first, then redraws only the tapped row rather
                    // than the whole list.
                    updateBottomView();
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return showList.size();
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
            name = (TextView) itemView.findViewById(R.id.name);
            name2 = (TextView) itemView.findViewById(R.id.name2);
            teacherHead = itemView.findViewById(R.id.teacherHead);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            select = (ImageView) itemView.findViewById(R.id.select);
        }
    }

    /**
     * Reads selectArray directly, so it has no copy to keep in step; callers redraw it after each
     * change via updateBottomView or refresh.
     */
    class BottomListAdapter extends RecyclerView.Adapter<BottomViewHolder> {
        public BottomListAdapter() {
        }

        @Override
        public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.em_row_contact2_with_create_group, parent, false);
            BottomViewHolder myViewHolder = new BottomViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(BottomViewHolder holder, int position) {
            EaseUser user = selectArray.get(position);
            holder.name.setText(user.getNicknameShow());
            ImageLoaderHelper.displayImage(user.getAvatar(), holder.avatar, R.drawable.ease_default_avatar);
        }

        @Override
        public int getItemCount() {
            return selectArray.size();
        }
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView avatar;

        public BottomViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
        }
    }

    /**
     * Linear scan comparing usernames; returns false for an empty selection.
     */
    public boolean isSelect(String userId) {
        for (EaseUser user: selectArray) {
            if (user.getUsername().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    public void delete(View view) {
        // An empty selection shows a prompt and sends no request.
        if (selectArray.size() == 0) {
            mToast.showMessage("请选择群成员进行删除操作", Toast.LENGTH_SHORT);
            return;
        }
        // Usernames are sent in the order they were picked.
        List<String> userIds = new ArrayList<>();
        for (EaseUser select: selectArray) {
            userIds.add(select.getUsername());
        }
        mDialog.showLoadingDialog();
        IMRequestApi.deleteGroupMember(mContext, groupId, userIds, new ApiBase.ResponseMoldel<IMDictionaryModel>() {
            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                // The error code and message are joined with no separator, e.g. code 500 and
                // "error" show "500error".
                mToast.showMessage(code + msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(IMDictionaryModel obj) {
                mDialog.closeDialog();
                mToast.showMessage("删除成功", Toast.LENGTH_SHORT);
                // Clearing before updateBottomView hides the strip and resets the counter to 0.
                selectArray.clear();
                updateBottomView();
                // Reloads the group so removed members disappear from the list.
                updateGroup();
                // Marks the screen's result as OK so the opening screen can tell that members were
                // removed.
                setResult(Activity.RESULT_OK);
            }
        });
    }

    /**
     * Opens a loading dialog and fetches the group on a new thread to keep network work off the UI
     * thread. Success and failure both close the dialog on the UI thread; only success calls
     * refresh.
     */
    protected void updateGroup() {
        mDialog.showLoadingDialog();
        new Thread(new Runnable() {
            public void run() {

                try {
                    // Replaces the local copy of the group that refresh reads through getGroup.
                    EMClient.getInstance().groupManager().getGroupFromServer(groupId, true);

                    // Updates the group icon now that the membership has changed.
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
}
