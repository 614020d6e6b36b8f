/*
 * Shows message categories in two lists, a top grid and a vertical list below it, both filled from
 * one server call. Tapping an entry opens a list screen for a result. When that screen reports
 * read messages, the matching category's count is lowered, its adapter refreshed, the global
 * unread count reduced and event 105 posted. An incoming -1001 event with a nonzero unread count
 * reloads the categories. Every successful load also stores both lists combined in
 * UserPreferences.
 */
package com.lorbera.user.ui.activity.message;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.user.R;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiMessage;
import com.lorbera.user.model.MsgTypeModel;
import com.lorbera.user.model.MsgTypeResultModel;
import com.lorbera.user.ui.adapter.MsgMenuAdapter;
import com.lorbera.user.ui.adapter.MsgMenuTopAdapter;
import com.lorbera.user.utils.MessageHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息界面
 */
public class NewMsgActivityActivity extends BaseActivity {

    /**
     * onActivityResult uses these codes to pick the list to update: 100 means msgTypeList and the
     * lower list, 101 means msgTypeListTop and the grid.
     */
    public static final int REQUEST_CODE_TO_LIST = 100;
    public static final int REQUEST_CODE_TO_LIST_2 = 101;
    private MsgMenuAdapter mAdapter;
    private MsgMenuTopAdapter mTopAdapter;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewTop;
    /**
     * Adapters are built over these exact list objects, so the lists are cleared and refilled in
     * place rather than replaced.
     */
    private List<MsgTypeModel> msgTypeListTop = new ArrayList<>();
    private List<MsgTypeModel> msgTypeList=new ArrayList<>();


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_msg_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("消息", true);
        recyclerViewTop = $(R.id.recyclerview_top);
        recyclerView = $(R.id.recyclerview_msg);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        mAdapter = new MsgMenuAdapter(mContext, msgTypeList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new MsgMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), MsgListActivity.class);
                // The position indexes msgTypeList, the list backing mAdapter. The model is passed
                // under "msg_model" as a Serializable extra.
                intent.putExtra("msg_model", (Serializable) msgTypeList.get(position));
                startActivityForResult(intent, REQUEST_CODE_TO_LIST);
            }
        });




        // First load. Later reloads come only from the unread-count event.
        getMsgTypeList();


    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        // -1001: unread message count changed
        if (eventCenter.getEventCode()==-1001){
            // The cast assumes the event data is an Integer. A zero unread count skips the network
            // reload.
            int unread= (int) eventCenter.getData();
            if (unread==0) return;
            updateMsgTypeList();
        }
    }

    private void updateMsgTypeList() {
        getMsgTypeList();
    }

    /**
     * 获取消息类型列表
     */
    private void getMsgTypeList() {
        mDialog.showLoadingDialog();
        ApiMessage.getMessageTypeList(mContext, new ApiBase.ResponseMoldel<MsgTypeResultModel>() {
            @Override
            public void onSuccess(MsgTypeResultModel data) {
                mDialog.closeDialog();
                List<MsgTypeModel> typeList1 = data.getTypeList1();
                // The top list is replaced only when the server returns entries. Otherwise the
                // grid is hidden but keeps its previous contents.
                if (typeList1 != null && typeList1.size() > 0) {
                    msgTypeListTop.clear();
                    msgTypeListTop.addAll(typeList1);
                    setTopAdapter();

                    recyclerViewTop.setVisibility(View.VISIBLE);
                } else {

                    recyclerViewTop.setVisibility(View.GONE);
                }

                List<MsgTypeModel> typeList = data.getTypeList0();
                // When typeList0 is null or empty, the lower list keeps whatever it showed before.
                if (typeList != null && typeList.size() > 0) {
                    msgTypeList.clear();
                    msgTypeList.addAll(typeList);
                    mAdapter.notifyDataSetChanged();
                }

                // Cached order is typeList0 entries followed by typeList1 entries. The list is
                // stored even when both are empty.
                ArrayList<MsgTypeModel> allList=new ArrayList<>();
                if (typeList!=null){
                    allList.addAll(typeList);
                }
                if (typeList1!=null&&typeList1.size()>0){
                    allList.addAll(typeList1);
                }
                UserPreferences.setMsgTypeList(allList);


            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    private void setTopAdapter() {
        // The span count equals the number of top entries, so they all sit in one row; for
        // example, 4 entries give 4 columns. The adapter and its click listener are recreated on
        // every load.
        recyclerViewTop.setLayoutManager(new GridLayoutManager(mContext,msgTypeListTop.size()));
        mTopAdapter=new MsgMenuTopAdapter(mContext,msgTypeListTop);
        recyclerViewTop.setAdapter(mTopAdapter);
        mTopAdapter.setmOnItemClickListener(new MsgMenuTopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MsgTypeModel msgTypeModel=msgTypeListTop.get(position);
                Intent intent = new Intent();
                intent.setClass(mContext, MsgTopListActivity.class);
                intent.putExtra("msg_model", (Serializable) msgTypeModel);
                startActivityForResult(intent, REQUEST_CODE_TO_LIST_2);

            }
        });
    }


    /**
     * Adds top and bottom spacing to the item at layout position 0 only. Other items get no
     * offset.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top= outRect.bottom=this.space;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results, results without data, and unknown request codes.
        if (resultCode == RESULT_OK && data != null && (requestCode == REQUEST_CODE_TO_LIST||requestCode==REQUEST_CODE_TO_LIST_2)) {


            int msgType = data.getIntExtra("msg_type", -1);
            int readCount = data.getIntExtra("hasReadCount", -1);
            // A missing extra defaults to -1, so both "nothing read" and "no value" return here.
            if (readCount<=0) return;
            List<MsgTypeModel> list = requestCode == REQUEST_CODE_TO_LIST?msgTypeList:msgTypeListTop;
            for (MsgTypeModel msgTypeModel : list) {
                if (msgTypeModel.getType() == msgType) {
                    Integer count = msgTypeModel.getCount();
                    // The all-read marker is replaced by the category's whole count, so it drops
                    // to zero. For example, count 7 gives readCount 7, the new count is 0, and the
                    // global unread total falls by 7. Otherwise, count 5 with readCount 2 leaves
                    // 3.
                    if (readCount==MsgListActivity.COUNT_TAG_ALL_READED){
                        readCount = count;
                    }
                    msgTypeModel.setCount(count - readCount);
                    if (requestCode == REQUEST_CODE_TO_LIST) {
                        mAdapter.notifyDataSetChanged();
                    }else
                        mTopAdapter.notifyDataSetChanged();

                    // The global unread counter is lowered by the same amount subtracted from the
                    // category.
                    MessageHelper.addRightMessageUnreadCounty(-readCount);
                    // 105: right-side unread count changed
                    EventBus.getDefault().post(new EventCenter<>(105));;
                    // Only the first category whose type matches is updated.
                    break;
                }
            }
        }
    }

}
