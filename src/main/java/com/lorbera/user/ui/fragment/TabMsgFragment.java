/*
 * Shows message categories in two RecyclerViews: a one-row grid on top and a vertical list below.
 * Categories are fetched from ApiMessage when the tab first becomes visible, and again on event
 * -1001 carrying a nonzero index. The typeList1 results feed the grid and the typeList0 results
 * feed the list, and both together are stored in UserPreferences. Tapping an item opens its
 * message screen for a result; the returned read count is subtracted from that category's count
 * and from the global unread counter, the matching adapter is redrawn, and event 105 is posted.
 */
package com.lorbera.user.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.user.R;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiMessage;
import com.lorbera.user.model.MsgTypeModel;
import com.lorbera.user.model.MsgTypeResultModel;
import com.lorbera.user.ui.activity.message.MsgListActivity;
import com.lorbera.user.ui.activity.message.MsgTopListActivity;
import com.lorbera.user.ui.adapter.MsgMenuAdapter;
import com.lorbera.user.ui.adapter.MsgMenuTopAdapter;
import com.lorbera.user.utils.MessageHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabMsgFragment extends BaseLazyFragment {

    /**
     * The two request codes tell onActivityResult which list the returned category belongs to:
     * this one for the lower list, the next one for the top grid.
     */
    public static final int REQUEST_CODE_TO_LIST = 100;
    public static final int REQUEST_CODE_TO_LIST_2 = 101;

    private MsgMenuAdapter mAdapter;
    private MsgMenuTopAdapter mTopAdapter;
    private RecyclerView recyclerViewTop;
    private RecyclerView recyclerView;

    /**
     * Both lists are handed to their adapters; refreshes use clear and addAll on the same
     * instances, so the adapters see new items after a notify.
     */
    private List<MsgTypeModel> msgTypeListTop = new ArrayList<>();
    private List<MsgTypeModel> msgTypeList = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tab_msg;
    }

    @Override
    protected void initViewsAndEvents() {
        recyclerViewTop = $(R.id.recyclerview_top);
        recyclerView = $(R.id.recyclerview_msg);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 10)));    //设置item 上下间隙

        mAdapter = new MsgMenuAdapter(mContext, msgTypeList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new MsgMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), MsgListActivity.class);
                // The model is cast to Serializable for the extra, so MsgTypeModel must implement
                // it or the tap throws.
                intent.putExtra("msg_model", (Serializable) msgTypeList.get(position));
                startActivityForResult(intent, REQUEST_CODE_TO_LIST);
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        getMsgTypeList();
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        // Event data must be an Integer for this cast; an index of 0 is ignored and any other
        // value triggers a full refetch.
        if (eventCenter.getEventCode() == -1001) {
            int oldIndex = (int) eventCenter.getData();
            if (oldIndex != 0) {
                updateMsgTypeList();
            }
        }
    }

    private void getMsgTypeList() {
        mDialog.showLoadingDialog();
        ApiMessage.getMessageTypeList(mContext, new ApiBase.ResponseMoldel<MsgTypeResultModel>() {

            @Override
            public void onSuccess(MsgTypeResultModel data) {
                mDialog.closeDialog();
                // An empty or missing top list hides the grid, but an empty lower list leaves the
                // previously shown lower items untouched.
                List<MsgTypeModel> list1 = data.getTypeList1();
                if (list1 != null && list1.size() > 0) {
                    msgTypeListTop.clear();
                    msgTypeListTop.addAll(list1);
                    setTopAdapter();
                    recyclerViewTop.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewTop.setVisibility(View.GONE);
                }
                List<MsgTypeModel> list0 = data.getTypeList0();
                if (list0 != null && list0.size() > 0) {
                    msgTypeList.clear();
                    msgTypeList.addAll(list0);
                    mAdapter.notifyDataSetChanged();
                }
                // Stores lower-list categories first, then top ones, as one combined list; either
                // part is skipped when empty.
                List<MsgTypeModel> mTempList = new ArrayList<>();
                if (list0 != null && list0.size() > 0) {
                    mTempList.addAll(list0);
                }
                if (list1 != null && list1.size() > 0) {
                    mTempList.addAll(list1);
                }
                UserPreferences.setMsgTypeList(mTempList);
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    private void setTopAdapter() {
        // The span count equals the number of top items, so they fill a single row; for example, 4
        // items give 4 columns. This runs only when that list is non-empty, so the count is at
        // least 1.
        LinearLayoutManager manager = new GridLayoutManager(mContext, msgTypeListTop.size());
        recyclerViewTop.setLayoutManager(manager);
        // A new adapter and click listener are created on every successful fetch that has top
        // items.
        mTopAdapter = new MsgMenuTopAdapter(mContext, msgTypeListTop);
        recyclerViewTop.setAdapter(mTopAdapter);
        mTopAdapter.setmOnItemClickListener(new MsgMenuTopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MsgTypeModel model = msgTypeListTop.get(position);
                Intent intent = new Intent();
                intent.setClass(mContext, MsgTopListActivity.class);
                intent.putExtra("msg_model", model);
                startActivityForResult(intent, REQUEST_CODE_TO_LIST_2);
            }
        });
    }

    private void updateMsgTypeList() {
        getMsgTypeList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_TO_LIST || requestCode == REQUEST_CODE_TO_LIST_2) {
            int msgType = data.getIntExtra("msg_type", -1);
            int hasReadCount = data.getIntExtra("hasReadCount", -1);

            // A missing extra defaults to -1, so results without a positive read count change
            // nothing.
            if (hasReadCount <= 0) {
                return;
            }

            List list;
            if (requestCode == REQUEST_CODE_TO_LIST) {
                list = msgTypeList;
            } else {
                list = msgTypeListTop;
            }

            MsgTypeModel msgTypeModel = null;
            // Finds the first category in the list chosen by the request code whose type matches
            // the returned msg_type; with no match nothing is updated.
            for (Object obj : list) {
                MsgTypeModel item = (MsgTypeModel) obj;
                if (item.getType() == msgType) {
                    msgTypeModel = item;
                    break;
                }
            }
            if (msgTypeModel == null) {
                return;
            }
            Integer countTemp = msgTypeModel.getCount();
            // The all-read tag means the whole count was read. For example, with a count of 7, a
            // read count of 3 leaves 4, while the tag sets it to 7 and leaves 0.
            if (hasReadCount == MsgListActivity.COUNT_TAG_ALL_READED) {
                hasReadCount = countTemp;
            }
            msgTypeModel.setCount(countTemp - hasReadCount);

            if (requestCode == REQUEST_CODE_TO_LIST) {
                mAdapter.notifyDataSetChanged();
            } else {
                mTopAdapter.notifyDataSetChanged();
            }

            // The global unread total is lowered by the same amount subtracted from the category
            // before event 105 is broadcast.
            MessageHelper.addRightMessageUnreadCounty(-hasReadCount);
            EventBus.getDefault().post(new EventCenter<>(105));
        }
    }


    /**
     * 为第一个 item 设置上下间隔
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Offset in pixels applied above and below the first item only; every other item keeps
         * zero offsets.
         */
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) == 0){
                outRect.top = space;
                outRect.bottom = space;
            }
        }
    }
}
