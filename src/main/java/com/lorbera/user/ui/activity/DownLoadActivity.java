/*
 * Shows the current user's downloaded files in a pull-to-refresh list and lets the user delete a
 * selection. adapter.state switches between browse (0) and edit (1). The title-bar button flips
 * that state, and updateState syncs the button text, the delete button and the adapter. Deleting
 * filters the stored list, removes the chosen files from disk, saves the rest and reloads. Every
 * load fetches the whole stored list as page 1 through DownloadPreferences, so there is no real
 * paging.
 */
package com.lorbera.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrClassicFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.user.DownloadPreferences;
import com.lorbera.user.R;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.DownloadModel;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.adapter.DownloadAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description: 我的下载
 *
 */

public class DownLoadActivity extends BaseActivity {
    RecyclerView recyclerView;
    MultiStateView multiStateView;
    PtrClassicFrameLayout ptrFrame;

    PullRefreshAndLoadMoreHelper listHelper;

    DownloadAdapter adapter;

    UserModel userModel;

    Button deleteBtn;
	
    /**
     * Starts this screen with a plain Intent; it reads no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DownLoadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_download;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("我的下载", true);
        mTitleBarView.setRightText("编辑", changeModeClick);

        userModel = UserPreferences.getUserInfo();

        recyclerView = findViewById(R.id.recyclerview);
        multiStateView = findViewById(R.id.multiStateView);
        ptrFrame = findViewById(R.id.ptrFrame);

        deleteBtn = findViewById(R.id.delete);
        deleteBtn.setOnClickListener(clickListener);

        // The adapter gets the user id and a Runnable that clears the list and reloads page 1.
        // listHelper is assigned only later, so the Runnable works only once initViewsAndEvents
        // has finished.
        adapter = new DownloadAdapter(this, userModel.getUserId(), new Runnable() {
            @Override
            public void run() {
                listHelper.resetView();
                listHelper.loadingStart(1);
            }
        });

        // Runs before listHelper exists, so it may touch only adapter, deleteBtn and the title
        // bar. Those three must already be set at this point.
        updateState();

        listHelper = new PullRefreshAndLoadMoreHelper(mContext, recyclerView, adapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            /***
             * 加载数据 更多数据往里添加 第一次加载把data清空 然后在告诉Helper有没有数据可以刷新了
             */
            @Override
            public void loadListData(int currentPage) {
                // currentPage is ignored, because loadData always delivers the full list as page
                // 1.
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        listHelper.addPullToRefrensh(ptrFrame);
        listHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        // 2 为空数据视图
        TextView emptyMsg = (TextView) multiStateView.getView(2).findViewById(R.id.emptyMsg);
        if (emptyMsg != null) {
            emptyMsg.setText("还没有下载数据");
        }
        // Starts the first load; the result arrives through loadListData and then loadData.
        listHelper.loadingStart(1);

    }

    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * Both branches refresh the adapter so that item views can show or hide their edit controls
     * for the new state.
     */
    public void updateState() {
        // 0 为浏览状态，1 为编辑状态
        if (adapter.state == 0) {
            mTitleBarView.getRightTextView().setText("编辑");
            deleteBtn.setVisibility(View.GONE);
            adapter.dataSetChange();
        } else {
            mTitleBarView.getRightTextView().setText("取消");
            deleteBtn.setVisibility(View.VISIBLE);
            adapter.dataSetChange();
        }
    }

    View.OnClickListener changeModeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Toggles between 0 and 1; any other value would become 0.
            adapter.state = adapter.state == 0 ? 1 : 0;
            updateState();
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.delete) {
                deleteList();
            }
        }
    };

    /**
     * Rebuilds the stored list, keeping only entries whose URL is not a key in selectUrls. For
     * example, with stored entries A, B and C and only B's URL selected, the list becomes A and C,
     * and B's file is removed from disk if it exists. It then returns to browse mode, clears the
     * selection and reloads from page 1.
     */
    public void deleteList() {
        List<DownloadModel> list = DownloadPreferences.getList(userModel.getUserId());
        Map<String, String> selectUrls = adapter.selectUrls;
        List<DownloadModel> newList = new ArrayList<>();
        for (DownloadModel model : list) {
            if (selectUrls.get(model.getUrl()) == null) {
                newList.add(model);
            } else {
                // The result of delete is not checked, so an entry is dropped from the saved list
                // even if its file stays on disk.
                File file = new File(model.getPath());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // The filtered list is saved before the reload, so the reload reads the updated list.
        DownloadPreferences.setList(userModel.getUserId(), newList);
        adapter.state = 0;
        adapter.selectUrls.clear();
        updateState();

        listHelper.resetView();
        listHelper.loadingStart(1);
    }

    public void loadData() {
        DownloadPreferences.getList(userModel.getUserId(), new DownloadPreferences.CallbackList() {
            @Override
            public void onLoadSuccess(List<DownloadModel> downloadModels) {
                // A null result is replaced by an empty list, so the helper always receives a
                // list.
                if (downloadModels == null) {
                    downloadModels = new ArrayList<>();
                }
                listHelper.loadingSuccess(downloadModels, 1);
            }
        });
    }
}
