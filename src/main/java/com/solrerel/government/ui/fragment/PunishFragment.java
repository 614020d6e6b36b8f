/*
 * Shows a paged list of punish records, 15 per page, filtered or sorted by an "order" value taken
 * from the fragment arguments. initViewsAndEvents reads that value, binds the views, then builds
 * the adapter and a PullRefreshAndLoadMoreHelper whose listener sends each requested page to
 * loadData. loadData queries ApiPunish and passes the result or the error back to the helper,
 * which owns the paging and list state. Tapping a row opens PunishDetailActivity with that row's
 * id, and an event with code 1005 resets the helper and reloads from page 1.
 */
package com.solrerel.government.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.lesson.model.SpacesItemDecoration;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiPunish;
import com.solrerel.government.model.PunishMoudel;
import com.solrerel.government.model.PunishResultMoudel;
import com.solrerel.government.ui.activity.PunishDetailActivity;
import com.solrerel.government.ui.adapter.PunishAdapter;

public class PunishFragment extends BaseLazyFragment
{
    /**
     * Used both as the request size and in the helper's success call, so the two always agree on
     * how many rows one page holds.
     */
    final int PAGE_SIZE = 15;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_punish;
    }
    /**
     * Read once from the arguments and sent unchanged with every page request.
     */
    private int order;

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        // Arguments must be present; a missing "order" key reads as 0. initRecy has to run before
        // initData because the helper needs the views it binds.
        order = getArguments().getInt("order");
        initRecy();
        initData();
    }

    private MultiStateView multiStateView;
    private PtrFrameLayout ptrFrame;
    private RecyclerView ry_punish;
    private PullRefreshAndLoadMoreHelper<PunishAdapter> mPLHelper;
    private void initRecy() {
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        ry_punish = $(R.id.ry_punish);
        // Adds a 16dp gap between rows, converted to pixels for the current screen density.
        ry_punish.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 16)));

    }
    private PunishAdapter punishAdapter;
    public void initData()
    {
        punishAdapter = new PunishAdapter(mContext);
        punishAdapter.setOnItemClickListener(new PunishAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), PunishDetailActivity.class);
                // position indexes the adapter's current list, so the id comes from the row that
                // was tapped.
                intent.putExtra("punishId",punishAdapter.getList().get(position).getId());
                startActivity(intent);
            }
        });
        mPLHelper = new PullRefreshAndLoadMoreHelper<PunishAdapter>(mContext, ry_punish, punishAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {
                loadData(page);
            }

            @Override
            public boolean checkCanDoRefresh() {
                // Pull-to-refresh is allowed in every state.
                return true;
            }


        });
        // Order of setup: attach pull-to-refresh, the default first-load and failure views, and
        // the load-more footer, then request page 1.
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        mPLHelper.loadingStart(1);
    }

    private void loadData(int page) {
        // The dialog opens for every page, load-more included, and each callback closes it.
        mDialog.showLoadingDialog();
        ApiPunish.page(mContext, page, PAGE_SIZE,order, new ApiBase.ResponseMoldel<PunishResultMoudel>() {
            @Override
            public void onFailure(int code, String message) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,message);
                // Shows the error message in a dialog and also puts the helper into its failure
                // state.
                mPLHelper.loadingFail(message);
            }

            @Override
            public void onSuccess(PunishResultMoudel moudel) {
                mDialog.closeDialog();
                // The helper receives the server total along with PAGE_SIZE.
                mPLHelper.loadingSuccessByTotalCount(moudel.getDatas(), moudel.getTotal(), PAGE_SIZE);
            }
        });
    }

    @Override
    protected void onEventComming(EventCenter eventCenter)
    {
        super.onEventComming(eventCenter);
        // Clears the helper's state before restarting at page 1, so the new list does not stack on
        // top of the old rows.
        if(eventCenter.getEventCode() == 1005)
        {
            mPLHelper.resetView();
            mPLHelper.loadingStart(1);
        }
    }
}
