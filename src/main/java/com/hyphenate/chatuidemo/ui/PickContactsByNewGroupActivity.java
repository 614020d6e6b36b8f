/*
 * An Android screen for picking contacts from one of the user's friend groups and returning the
 * chosen usernames to the caller. startRefresh reads the groups from IMFriendPreferences, settles
 * on a selected group and builds EaseUser rows for its members. It then either asks ImHelper to
 * update that group or sorts the rows and hands them to MyAdapter. The search box filters
 * MyAdapter's rows, and tapping a row toggles it in selectArray, which drives the horizontal
 * BottomListAdapter strip and the finish button's count. Sync listeners added in onCreate and
 * removed in onDestroy call startRefresh again when groups change, and selectFinish returns the
 * picks under "newmembers" with RESULT_OK.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

public class PickContactsByNewGroupActivity extends BaseActivity {
    ImageButton clearSearch;
    EditText query;

    RecyclerView listViewBottom;
    MultiStateView multiStateView;

    /**
     * Current picks in tap order, shared by MyAdapter (checkbox state and toggling),
     * BottomListAdapter (its data) and selectFinish; startRefresh never clears it, so picks
     * survive switching groups.
     */
    List<EaseUser> selectArray = new ArrayList<>();
    View bottomView;
    RecyclerView selectList;
    TextView selectClassText;
    /**
     * The group whose members are listed; startRefresh swaps it for the reloaded instance with the
     * same group id, so its user ids come from the latest data.
     */
    GroupUserModel selectClass;
    List<GroupUserModel> classList;
    BottomListAdapter selectAdapter;
    Button btnFinish;
    MyAdapter bottomAdapter;
    /**
     * Ids of groups reported by a type-1 group sync; only the keys are read, and once a group's id
     * is here startRefresh shows its members instead of asking for another updateGroup.
     */
    Map<String,String> refreshSuccessGroups = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_contacts_newgroup);
        bottomView = findViewById(R.id.bottomView);
        selectList = (RecyclerView) findViewById(R.id.selectList);
        LinearLayoutManager selectManager = new LinearLayoutManager(this);
        // Horizontal strip showing the picked contacts.
        selectManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectList.setLayoutManager(selectManager);
        selectAdapter = new BottomListAdapter();
        selectList.setAdapter(selectAdapter);

        listViewBottom = (RecyclerView) findViewById(R.id.listBottom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listViewBottom.setLayoutManager(linearLayoutManager);
        listViewBottom.setHasFixedSize(true);
        bottomAdapter = new MyAdapter();
        listViewBottom.setAdapter(bottomAdapter);


        findViewById(R.id.search_bar_view).setBackgroundColor(Color.WHITE);
        query = (EditText) findViewById(R.id.query);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);

        query.setBackgroundResource(R.drawable.bg_pick_contacts_search);

        selectClassText = (TextView) findViewById(R.id.selectClassText);
        selectClassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no groups loaded, or an empty list, there is nothing to choose, so no
                // dialog is shown.
                if (classList == null || classList.size() == 0)
                    return;
                String[] nameList = new String[classList.size()];
                for (int i = 0; i < classList.size(); i++) {
                    GroupUserModel groupUserModel = classList.get(i);
                    nameList[i] = groupUserModel.getGroupName();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(PickContactsByNewGroupActivity.this);
                builder.setTitle("请选择")
                       .setItems(nameList, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                               try {
                                   // nameList was built in classList order, so the tapped index
                                   // maps straight to the group; startRefresh then reloads
                                   // classList and re-resolves this group by id.
                                   selectClass = classList.get(which);
                                   startRefresh();
                               } catch (Exception e) {
                                   e.printStackTrace();
                               }
                           }
                       });
                builder.create().show();
            }
        });
        btnFinish = (Button) findViewById(R.id.btnFinish);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every keystroke; the clear button is visible only while there is
                // text.
                bottomAdapter.refreshAdapter();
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
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which refilters back to the full list and
                // hides the clear button.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });
        // Registered before the first startRefresh so syncs started from it report back to this
        // screen.
        ImHelper.getInstance().addSyncContactGroupListener(contactGroupsSyncListener);
        ImHelper.getInstance().addSyncGroupListener(groupsSyncListener);
        startRefresh();
    }

    @Override
    protected void onDestroy() {
        // Removes the listeners added in onCreate before the activity goes away.
        ImHelper.getInstance().removeSyncContactGroupListener(contactGroupsSyncListener);
        ImHelper.getInstance().removeSyncGroupListener(groupsSyncListener);
        super.onDestroy();
    }

    ImHelper.ContactGroupsSyncListener contactGroupsSyncListener = new ImHelper.ContactGroupsSyncListener() {
        @Override
        public void onSyncSuccess(Map<String, GroupUserModel> map) {
            startRefresh();
        }

        @Override
        public void onSyncFail(int code, String error) {
            // A failed sync only shows the error; the list keeps its current rows.
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        }
    };


    ImHelper.GroupsSyncListener groupsSyncListener = new ImHelper.GroupsSyncListener() {
        @Override
        public void onSyncSuccess(int requestType, Map<String, String> changeGroups, Map<String, String> removeGroups) {
            // Type 1 is the request type startRefresh passes to updateGroup; for it, changed group
            // ids are recorded and a reload happens only if the shown group is among them, while
            // any other type always reloads.
            if (requestType == 1) {
                refreshSuccessGroups.putAll(changeGroups);
                if (selectClass != null && changeGroups.containsKey(selectClass.getGroupId())) {
                    startRefresh();
                }
            } else {
                startRefresh();
            }
        }
    };

    public void startRefresh() {
        // With no stored groups it starts a server fetch and returns, relying on a later contact
        // group sync to call startRefresh again.
        classList = IMFriendPreferences.getFriendGroup();
        if (classList == null) {
            ImHelper.getInstance().asyncFetchContactsFromServer(null);
            return;
        }
        // Only the label changes here; rows from an earlier load stay in the list.
        if (classList.size() == 0) {
            selectClassText.setText("没有分组");
            return;
        }


        // Matches by group id; if the old group is no longer present, selectClass keeps the old
        // instance.
        if (selectClass != null) {
            for (GroupUserModel group : classList) {
                if (group.getGroupId().equals(selectClass.getGroupId())) {
                    selectClass = group;
                    break;
                }
            }
        } else {
            selectClass = classList.get(0);
        }
        selectClassText.setText(selectClass.getGroupName());

        List<EaseUser> list = new ArrayList<>();
        // Each member id is resolved through ImHelper; only the member matching getHeaderTeacherId
        // gets the teacher flag, and the nickname is set for this group.
        for (String userId : selectClass.getUserIds()) {
            EaseUser easeUser = ImHelper.getInstance().getUserInfo(userId);
            if (userId.equals(selectClass.getHeaderTeacherId())) {
                easeUser.setTeacherHead(true);
            } else {
                easeUser.setTeacherHead(false);
            }
            EaseUserUtils.setNickName(easeUser, selectClass.getGroupId());
            list.add(easeUser);
        }
        // A nickname equal to the username means the group's member info is not loaded yet
        boolean needRefresh = false;
        for(EaseUser user : list) {
            if (user.getUsername().equals(user.getNickname())) {
                needRefresh = true;
                break;
            }
        }
        // Example: group g1 has a member whose nickname equals the username and g1 is not yet
        // recorded, so updateGroup(1, g1, null) runs and the list is not touched; when the type-1
        // sync reports g1, it is recorded and startRefresh runs again, this time sorting and
        // showing rows even if some nicknames still match usernames.
        if (needRefresh && !refreshSuccessGroups.containsKey(selectClass.getGroupId())) {
            ImHelper.getInstance().updateGroup(1, selectClass.getGroupId(),null);
        }else {
            // Orders by initial letter with "#" last, and by getNicknameShow within a letter;
            // initials B, #, A come out as A, B, #.
            Collections.sort(list, new Comparator<EaseUser>() {
                @Override
                public int compare(EaseUser o1, EaseUser o2) {
                    if (o1.getInitialLetter().equals(o2.getInitialLetter())) {
                        return o1.getNicknameShow().compareTo(o2.getNicknameShow());
                    } else {
                        if ("#".equals(o1.getInitialLetter())) {
                            return 1;
                        } else if ("#".equals(o2.getInitialLetter())) {
                            return -1;
                        }
                        return o1.getInitialLetter().compareTo(o2.getInitialLetter());
                    }
                }
            });
            refresh(list);
        }
    }


    /**
     * Usernames follow tap order; an empty selection shows a toast and keeps the screen open.
     */
    public void selectFinish(View view) {
        List<String> usernames = new ArrayList<>();
        for (EaseUser honorLoginBean : selectArray) {
            usernames.add(honorLoginBean.getUsername());
        }
        if (usernames.size() == 0) {
            mToast.showMessage("请选择联系人进行完成操作", Toast.LENGTH_SHORT);
            return;
        }
        String[] members = new String[usernames.size()];
        for (int i = 0; i < usernames.size(); i++) {
            members[i] = usernames.get(i);
        }
        Intent intent = new Intent();
        // The caller reads the picks as a String array under "newmembers".
        intent.putExtra("newmembers", members);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void selectCancel(View view) {
        finish();
    }

    public void refresh(List<EaseUser> list) {
        bottomAdapter.setList(list);
    }


    /**
     * Sorts the given list in place with the same letter order as startRefresh, "#" last, but
     * breaks ties with getNickname rather than getNicknameShow.
     */
    public void sort(List<EaseUser> list) {

        Collections.sort(list, new Comparator<EaseUser>() {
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
     * The strip is shown only while there is at least one pick, and the button shows the count;
     * the strip adapter is notified because it reads selectArray directly.
     */
    public void updateBottomView() {

        if (selectArray.size() > 0) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
        btnFinish.setText("确定(" + selectArray.size() + ")");
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan by username, so rows rebuilt with new EaseUser objects after a reload still show
     * as selected.
     */
    public boolean isSelect(String name) {
        for (EaseUser honorLoginBean : selectArray) {
            if (honorLoginBean.getUsername().equals(name)) {
                return true;
            }
        }
        return false;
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

    class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView avatar;

        public BottomViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * list is the full member list as passed to setList, stored as the same reference;
         * showList is either that same list or a filtered copy.
         */
        List<EaseUser> list = new ArrayList<>();
        List<EaseUser> showList = new ArrayList<>();

        public void setList(List<EaseUser> list) {
            this.list = list;
            refreshAdapter();
        }

        public void refreshAdapter() {
            // The trimmed query decides filtering; when empty, every row is shown.
            String searchContent = query.getText().toString().trim();
            if (searchContent == null || searchContent.equals("")) {
                showList = list;
            } else {
                List<EaseUser> showList = new ArrayList<>();
                for (EaseUser honorLoginBean : list) {
                    // Case-sensitive substring match on either display name; the continue keeps a
                    // user from being added twice when both names match.
                    if (honorLoginBean.getNicknameShow() != null && honorLoginBean.getNicknameShow().contains(searchContent)) {
                        showList.add(honorLoginBean);
                        continue;
                    }
                    if (honorLoginBean.getNicknameShow2() != null && honorLoginBean.getNicknameShow2().contains(searchContent)) {
                        showList.add(honorLoginBean);
                        continue;
                    }
                }
                this.showList = showList;
            }
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.em_row_contact_with_create_group, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // position indexes the filtered showList, not the full list.
            final EaseUser user = showList.get(position);
            String name = user.getNicknameShow();
            final String name2 = user.getNicknameShow2();
            holder.name.setText(name);
            // The second name is hidden when missing or the same as the first.
            if (name2 == null || name2.equals(name)) {
                holder.name2.setVisibility(View.GONE);
            } else {
                holder.name2.setVisibility(View.VISIBLE);
                holder.name2.setText(name2);
            }
            if(user.isTeacherHead()){
                holder.teacherHead.setVisibility(View.VISIBLE);
            }else {
                holder.teacherHead.setVisibility(View.GONE);
            }
            ImageLoaderHelper.displayImage(user.getAvatar(), holder.avatar, R.drawable.ease_default_avatar);

            if (isSelect(user.getUsername())) {
                holder.select.setImageResource(R.drawable.em_dx_checkbox_on);
            } else {
                holder.select.setImageResource(R.drawable.em_dx_checkbox_off);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelect(user.getUsername())) {
                        // Walks backwards so removals don't shift entries not yet checked, and
                        // drops every entry with this username, not just the first.
                        for (int i = selectArray.size() - 1; i >= 0; i--) {
                            if (selectArray.get(i).getUsername().equals(user.getUsername())) {
                                selectArray.remove(i);
                            }
                        }
                    } else {
                        selectArray.add(user);
                    }
                    updateBottomView();
                    // Redraws only this row's checkbox, using the position captured at bind time.
                    notifyItemChanged(position);
                }
            });


        }

        @Override
        public int getItemCount() {
            return showList.size();
        }
    }

    class BottomListAdapter extends RecyclerView.Adapter<BottomViewHolder> {

        @Override
        public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.em_row_contact2_with_create_group, parent, false);
            return new BottomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BottomViewHolder holder, int position) {
            // Reads selectArray directly with no copy, so any change to the picks needs
            // updateBottomView to notify this adapter.
            EaseUser user = selectArray.get(position);
            String name = user.getNicknameShow();
            holder.name.setText(name);
            ImageLoaderHelper.displayImage(user.getAvatar(), holder.avatar, R.drawable.ease_default_avatar);
        }

        @Override
        public int getItemCount() {
            return selectArray.size();
        }
    }
}
