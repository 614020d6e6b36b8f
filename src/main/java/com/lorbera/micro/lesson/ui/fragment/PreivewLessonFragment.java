/*
 * Shows a paged list of assigned tasks filtered by a subject and a history flag, and opens a
 * task's details when an item is tapped. Views are bound in initViewsAndEvents. The list and its
 * paging helper are built, and page 1 is requested, on first visibility. Each page request goes
 * through loadData, which reads the current filter fields. Bus events change those fields and,
 * once the helper exists, reset the list and reload from page 1.
 */
package com.lorbera.micro.lesson.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.AssignTaskMoudel;
import com.lorbera.micro.lesson.model.SpacesItemDecoration;
import com.lorbera.micro.lesson.model.TaskResultMoudel;
import com.lorbera.micro.lesson.ui.TaskDetailsActivity;
import com.lorbera.micro.lesson.ui.adapter.AssignTaskAdapter;

import java.util.List;

public class PreivewLessonFragment extends BaseLazyFragment {
    private RecyclerView rv_previewTask;
    private PtrFrameLayout ptrFrame;
    private MultiStateView multiStateView;

    private PullRefreshAndLoadMoreHelper<AssignTaskAdapter> mPLHelper;
    private AssignTaskAdapter assignTaskAdapter;
    final int PAGE_SIZE = 15;

    /**
     * Starts at 1 and is replaced by the payload of event 600. Sent as the isHistory argument of
     * every request.
     */
    private  int isHistory=1;//历史作业
    /**
     * Null until event 500 delivers it. It is sent as it is, so a first load before that event
     * carries no subject.
     */
    private String subjecId = null;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_previewlesson;
    }

    @Override
    protected void initViewsAndEvents() {
        multiStateView=$(R.id.multiStateView);
        ptrFrame=$(R.id.ptrFrame);
        rv_previewTask=$(R.id.rv_previewTask);
    }
    @Override
    protected void onFirstUserVisible() {
        setRecycleView();//加载显示数据
    }

    private void setRecycleView(){
        rv_previewTask.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext,12)));
        assignTaskAdapter=new AssignTaskAdapter(mContext);
        assignTaskAdapter.setListener(new AssignTaskAdapter.onItemClickListener() {
            @Override
            public void onItem(int position) {
                //预习
                TaskDetailsActivity.actionStart(getActivity(), String.valueOf( assignTaskAdapter.getList().get(position).getId()));
            }
        });
        mPLHelper = new PullRefreshAndLoadMoreHelper<AssignTaskAdapter>(mContext, rv_previewTask,assignTaskAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int pageIndex) {
                loadData(pageIndex);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        // The first page is requested right away, using whatever filters events set before the
        // page was shown.
        mPLHelper.loadingStart(1);
    }
    private void loadData(int pageIndex){
        // Every request sends the current subject, a fixed 0, the history flag, the page index and
        // PAGE_SIZE.
        ApiLesson.getAssignTaskList(mContext,subjecId, 0,isHistory,pageIndex, PAGE_SIZE, new ApiBase.ResponseMoldel<TaskResultMoudel>() {
            @Override
            public void onSuccess(TaskResultMoudel data) {
                List<AssignTaskMoudel> currentTaskMoudels = data.getDatas();
                mPLHelper.loadingSuccessByTotalCount(currentTaskMoudels,data.getTotal(),PAGE_SIZE);
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failures with code -2 are ignored. Any other code shows errMsg and logs the
                // code.
                if(errCode != -2){
                    mPLHelper.loadingFail(errMsg);
                    Log.d(TAG_LOG, "onFailure: "+errCode);
                }
            }
        });
    }
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // mPLHelper is only created in onFirstUserVisible, so an event arriving before the page is
        // first shown only updates the filter, which the first load then uses.
        switch (eventCenter.getEventCode()) {
            case 500:
                //科目id
                subjecId= (String) eventCenter.getData();
                if (mPLHelper != null) {
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                }
                break;
            case 600:
                //历史作业
                isHistory= (Integer) eventCenter.getData();
                if (mPLHelper != null) {
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                }
                break;
            // Reloads from page 1 with the current filters.
            case 800:
                if (mPLHelper != null) {
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                }
                break;
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


}
