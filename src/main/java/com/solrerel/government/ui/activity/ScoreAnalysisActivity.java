/*
 * Shows the logged-in user's score analysis reports in a list driven by a pull-to-refresh and
 * load-more helper. loadingStart(1) makes the helper call loadListData, which runs loadData, and
 * the response goes back to the helper as loaded or failed. The adapter gets the user's id and a
 * Runnable that resets the list and reloads page 1. The title bar's right icon opens
 * ScanToLoginActivity.
 */
package com.solrerel.government.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrClassicFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.ScanToLoginActivity;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiExaminationPapers;
import com.solrerel.government.model.AnalysisReportModel;
import com.solrerel.government.ui.adapter.ScoreAnalysisAdapter;

import java.util.List;

public class ScoreAnalysisActivity extends BaseActivity {

    MultiStateView multiStateView;
    RecyclerView recyclerView;
    PullRefreshAndLoadMoreHelper listHelper;
    PtrClassicFrameLayout ptrFrame;

    String studentId;
    ScoreAnalysisAdapter adapter;
    UserModel userModel;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * Convenience launcher. No extras are needed, since the user comes from UserPreferences.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ScoreAnalysisActivity.class));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_score_analysis;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("成绩分析", true);

        // A stored profile is required: userModel is dereferenced for getUserId below without a
        // null check.
        userModel = UserPreferences.getUserInfo();
        mTitleBarView.setRightIcon(R.drawable.score_analysis_pc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ScanToLoginActivity.class));
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        multiStateView = findViewById(R.id.multiStateView);
        ptrFrame = findViewById(R.id.ptrFrame);

        // The Runnable reads listHelper only when it runs, so it works even though listHelper is
        // assigned on the next statement.
        adapter = new ScoreAnalysisAdapter(this, userModel.getUserId(), new Runnable() {
            @Override
            public void run() {
                listHelper.resetView();
                listHelper.loadingStart(1);
            }
        });
        listHelper = new PullRefreshAndLoadMoreHelper(mContext, recyclerView, adapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int rn) {
                loadData(rn);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });

        // Starts the first load. This goes through loadListData into loadData with page 1.
        listHelper.loadingStart(1);
    }

    /**
     * 加载成绩分析数据
     *
     * @param rn 页码
     */
    public void loadData(int rn) {

        // The request sends studentId and no page number, so each load fetches the whole report
        // list.
        ApiExaminationPapers.getExaminationAnalysis(mContext, studentId, new ApiBase.ResponseMoldel<List<AnalysisReportModel>>() {
            @Override
            public void onSuccess(List<AnalysisReportModel> o) {
                // The received list is passed to the helper with 1 as its second argument.
                listHelper.loadingSuccess(o, 1);
            }

            @Override
            public void onFailure(int code, String msg) {
                listHelper.loadingFail(msg);
            }
        });
    }


}
