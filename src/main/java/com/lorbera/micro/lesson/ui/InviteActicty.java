/*
 * Lists users who can be invited to answer the dynamic item given by the "dynamicId" extra and
 * sends invitations. The list is loaded once by getData into InviteAdapter, and the adapter's list
 * is the state both requests share. Tapping a row sends an invite unless the row is already marked
 * "1"; on success that row is set to "1" locally and redrawn, so tapping it again sends nothing.
 */
package com.lorbera.micro.lesson.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.InviteModel;
import com.lorbera.micro.lesson.ui.adapter.InviteAdapter;

import java.util.List;

/**
 * 邀请回答Activity
 */
public class InviteActicty extends BaseActivity {

    /**
     * Sent with both the list request and every invite request.
     */
    private String mDynamicId;
    private RecyclerView ry_recyclerview;
    private InviteAdapter mAdapter;


    @Override
    protected void getBundleExtras(Bundle bundle) {
        mDynamicId = bundle.getString("dynamicId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_invite_acticty;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("邀请回答", true);
        ry_recyclerview = $(R.id.ry_recyclerview);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        ry_recyclerview.setLayoutManager(lm);
        // The RecyclerView is told its size does not depend on its contents, which saves layout
        // passes on item changes.
        ry_recyclerview.setHasFixedSize(true);
        mAdapter = new InviteAdapter(mContext);
        ry_recyclerview.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new InviteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                invite(position);
            }
        });
        getData();
    }

    private void invite(int position) {
        // "1" means this user was already invited; returning here stops a duplicate request.
        if(mAdapter.getList().get(position).getIfInvite().equals("1")){
            return;
        }
        String type = mAdapter.getList().get(position).getType();
        String userId = mAdapter.getList().get(position).getUserId();
        ApiLesson.inviteAnswer(mContext, mDynamicId, type, userId, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                mToast.showMessage("邀请成功");
                // The local model is updated instead of reloading the list, so the row shows as
                // invited at once.
                mAdapter.getList().get(position).setIfInvite("1");
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mToast.showMessage(errorMsg);
            }
        });
    }

    private void getData() {
        ApiLesson.getInviteAnswerUser(mContext, mDynamicId, new ApiBase.ResponseMoldel<List<InviteModel>>() {
            @Override
            public void onSuccess(List<InviteModel> data) {
                // A null or empty result leaves the adapter as it was, so no rows appear.
                if (!ArrayUtil.isEmpty(data)) {
                    mAdapter.setList(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mToast.showMessage(errorMsg);
            }
        });
    }
}
