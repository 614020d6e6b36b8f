/*
 * Runs a live search over the user's friends and joined groups as text is typed, and shows the
 * matches in one list with a section for each. Each text change waits 600 ms before the search
 * starts. The search then restarts the refresh helper, whose load callback calls searchData.
 * searchData first makes sure userMap is filled through getFriendList, which loads the friend
 * groups once and reuses the map after that. It then matches friends and groups against the
 * trimmed text and builds SearchFriendModel rows with section titles and divider flags. Tapping a
 * row opens ChatActivity for that friend or group.
 */
package com.solrerel.app.imlib.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.ImHelper;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.solrerel.app.imlib.IMFriendPreferences;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.model.GroupUserModel;
import com.solrerel.app.imlib.model.SearchFriendModel;
import com.solrerel.app.imlib.ui.adapter.SearchFriendAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFriendActivity extends BaseActivity {
    TextView titleCancel;
    EditText etSearch;
    private android.support.v7.widget.RecyclerView mRecyclerview;
    private PullRefreshAndLoadMoreHelper<SearchFriendAdapter> mPLHelper;
    private SearchFriendAdapter mAdapter;
    private MultiStateView multiStateView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_friend_new;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("", false);
        titleCancel = $(R.id.titleCancel);
        etSearch = $(R.id.etSearch);
        titleCancel.setOnClickListener(onClickListener);

        mRecyclerview = (android.support.v7.widget.RecyclerView) $(R.id.recyclerview);
        multiStateView = $(R.id.multiStateView);
        mAdapter = new SearchFriendAdapter(mContext);
        mAdapter.setOnItemClickListener(new SearchFriendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's current list, and each model holds either a
                // user or a group, never both as built here.
                SearchFriendModel model = mAdapter.getList().get(position);
                if (model.getUser() != null) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // it's single chat
                    intent.putExtra("userId", model.getUser().getUsername());
                    // chatType 1 marks a one-to-one chat keyed by username. The group branch below
                    // uses 2 and passes the group id under the same "userId" key.
                    intent.putExtra("chatType", 1);
                    startActivity(intent);
                } else if (model.getGroup() != null) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // it's group chat
                    intent.putExtra("userId", model.getGroup().getGroupId());
                    intent.putExtra("chatType", 2);
                    startActivity(intent);
                }
            }
        });

        // Every load, refresh or page request from the helper ends in searchData, which ignores
        // the page number and always returns the whole result as page 1.
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(
                mContext, mRecyclerview, mAdapter,
                new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
                    @Override
                    public void loadListData(int pno) {
                        searchData();
                    }

                    @Override
                    public boolean checkCanDoRefresh() {
                        return true;
                    }

                });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is a debounce: each change cancels the pending search and schedules it
                // again, so typing "abc" quickly runs one search 600 ms after the last key.
                mHandler.removeCallbacks(delayedSearchRunnable);
                mHandler.postDelayed(delayedSearchRunnable, 600);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    Runnable delayedSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // The list is reset, then loading restarts at page 1, so each search replaces the old
            // results instead of adding to them.
            mPLHelper.resetView();
            mPLHelper.loadingStart(1);
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.titleCancel) {
                finish();
            }
        }
    };

    public void searchData() {
        // Text made only of spaces trims to empty and is handled like an empty box.
        final String searchKey = etSearch.getText().toString().trim();
        // With no text, the list is cleared and shown in the content state without loading
        // friends, so the empty-state view does not appear before the user types.
        if (searchKey.equals("")) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            mPLHelper.loadingSuccess(new ArrayList<SearchFriendModel>(), 1);
            return;
        }
        // getFriendList always calls back with null items, so this callback reads the cached
        // userMap instead of its argument.
        getFriendList(new IMFriendPreferences.CallbackFriendGroup() {
            @Override
            public void onLoadSuccess(List<GroupUserModel> items) {
                List<EaseUser> easeUsers = new ArrayList<>();
                for (EaseUser user : SearchFriendActivity.this.userMap.values()) {
                    // Display names are filled in before matching. A friend matches when either
                    // display name contains the text as a case-sensitive substring.
                    EaseUserUtils.setNickName(user);
                    if ((user.getNicknameShow() != null && user.getNicknameShow().contains(searchKey))
                            || (user.getNicknameShow2() != null && user.getNicknameShow2().contains(searchKey))) {
                        easeUsers.add(user);
                    }
                }
                List<SearchFriendModel> modelList = new ArrayList<>();
                SearchFriendModel model;
                for (int i = 0; i < easeUsers.size(); i++) {
                    EaseUser u = easeUsers.get(i);
                    model = new SearchFriendModel();
                    model.setUser(u);
                    // Only the first contact row gets the section title, and only the last gets
                    // the full-width divider. With three matches, index 0 carries the title and
                    // index 2 the divider.
                    if (i == 0) {
                        model.setTitle("联系人");
                    }
                    if (i == easeUsers.size() - 1)
                        model.setFullLineDiving(true);
                    modelList.add(model);
                }
                // A group is added when its name contains the text or when any owner, admin or
                // member display name contains it.
                List<EMGroup> easeUsersGroup = EMClient.getInstance().groupManager().getAllGroups();
                boolean isFirst = true;
                for (int i = 0; i < easeUsersGroup.size(); i++) {
                    EMGroup group = easeUsersGroup.get(i);

                    String contain = null;
                    boolean add = false;
                    if (group.getGroupName().contains(searchKey)) {
                        add = true;
                    }
                    List<String> members = new ArrayList<>();
                    members.add(group.getOwner());
                    members.addAll(group.getAdminList());
                    members.addAll(group.getMembers());
                    for (String uid : members) {
                        EaseUser u = ImHelper.getInstance().getUserInfo(uid);
                        EaseUserUtils.setNickName(u);
                        // The matched names build the row's subtitle. With matches "A" then "B",
                        // contain becomes the prefix plus "A", then ",B" is added, giving the
                        // prefix followed by "A,B".
                        if (u != null && u.getNicknameShow() != null && u.getNicknameShow().contains(searchKey)) {
                            add = true;
                            if (contain == null)
                                contain = "包含:";
                            else
                                contain += ",";
                            contain += u.getNicknameShow();
                        }
                    }
                    if (add) {
                        model = new SearchFriendModel();
                        model.setGroup(group);
                        model.setGroupContain(contain);
                        // isFirst makes sure only the first matched group carries the group
                        // section title.
                        if (isFirst) {
                            isFirst = false;
                            model.setTitle("群组");
                        }
                        modelList.add(model);
                    }
                }

                // The last contact already got its divider in the contact loop, so only a trailing
                // group row needs the flag here.
                if (modelList.size() > 0) {
                    if (modelList.get(modelList.size() - 1).getGroup() != null) {
                        modelList.get(modelList.size() - 1).setFullLineDiving(true);
                    }
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                } else {
                    // The empty state shows only when neither friends nor groups match.
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
                mPLHelper.loadingSuccess(modelList, 1);
            }
        });
    }


    /**
     * Cache of friend uid to EaseUser. It stays null until the first load finishes and is then
     * reused for the life of this activity, so later friend changes are not picked up.
     */
    Map<String, EaseUser> userMap;

    public void getFriendList(final IMFriendPreferences.CallbackFriendGroup callback) {
        // With the cache filled, the callback runs at once on the calling thread with null items.
        if (userMap != null) {
            callback.onLoadSuccess(null);
            return;
        }
        IMFriendPreferences.getFriendGroup(new IMFriendPreferences.CallbackFriendGroup() {
            @Override
            public void onLoadSuccess(List<GroupUserModel> items) {
                // The map is built fresh. A uid listed in several friend groups is looked up only
                // once because of the get check.
                SearchFriendActivity.this.userMap = new HashMap<>();
                if (items != null) {
                    for (GroupUserModel h : items) {
                        for (String uid : h.getUserIds()) {
                            EaseUser u = SearchFriendActivity.this.userMap.get(uid);
                            if (u == null) {
                                u = ImHelper.getInstance().getUserInfo(uid);
                                SearchFriendActivity.this.userMap.put(uid, u);
                            }
                        }
                    }
                }
                // This runs even when items is null, leaving an empty map, so that case is not
                // loaded again.
                callback.onLoadSuccess(null);
            }
        });
    }
}
