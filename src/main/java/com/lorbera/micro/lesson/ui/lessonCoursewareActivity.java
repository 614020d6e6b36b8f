/*
 * Lists the courseware attachments handed over in the "fileList" parcelable extra. After the title
 * bar is set, a null or empty list switches the screen to its empty state. Otherwise the list is
 * shown in a vertical RecyclerView through LessonCoursewareAdapter. Tapping an item that has a
 * path downloads it and then opens it.
 */
package com.lorbera.micro.lesson.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonCoursewareModel;
import com.lorbera.micro.lesson.ui.adapter.LessonCoursewareAdapter;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.utils.DownloadHelper;

import java.io.File;
import java.util.List;

public class lessonCoursewareActivity extends BaseActivity {
    private RecyclerView mRecyclerview;
    private List<LessonCoursewareModel> fileList;
    private MultiStateView multiStateView;

    @Override
    protected void getBundleExtras(Bundle extras) {

        // getParcelableArrayList returns null when the extra is absent; initViewsAndEvents treats
        // that the same as an empty list.
        fileList = extras.getParcelableArrayList("fileList");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.lesson_courseware_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("附件",true);
        multiStateView = $(R.id.multiStateView);
        mRecyclerview = $(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first item gets a 16 dp top offset, which adds a gap above the list
                // without spacing the items apart.
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.top = DensityUtil.dip2px(mContext, 16);
                }
            }
        });
        // The adapter is set only when there is content, so the empty state never has an adapter
        // behind it.
        if(null!=fileList && fileList.size()!=0){
            setFileAdapter(fileList);
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }else{
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }

    }


    /**
     * files is the same list the adapter shows, so the click position indexes it directly.
     */
    private void setFileAdapter(final List<LessonCoursewareModel> files) {

        LessonCoursewareAdapter fileAdapter = new LessonCoursewareAdapter(mContext,files);
        fileAdapter.setmOnItemClickListener(new LessonCoursewareAdapter.OnItemClickListener() {
            @Override
            public void onOpenFileClick(int position) {
                LessonCoursewareModel noticeFileModel = files.get(position);
                // A null or empty path only shows a toast and never starts a download.
                if (TextUtils.isEmpty(noticeFileModel.getFile_path())) {
                    mToast.showMessage("找不到文件地址");
                } else {
                    downloadAndOpenFile(noticeFileModel);
                }
            }
        });
        mRecyclerview.setAdapter(fileAdapter);
    }


    /**
     * 下载文件并打开
     *
     * @param noticeFileModel 文件模型
     */
    private void downloadAndOpenFile(final LessonCoursewareModel noticeFileModel) {

        // The download is keyed by the current user's id; on failure the callback's message is
        // shown in a toast, and progress updates are ignored.
        DownloadHelper.startDownload(
                mContext,
                UserPreferences.getUserInfo().getUserId(),
                noticeFileModel.getFile_name(),
                noticeFileModel.getFile_path(),
                new HttpComponent.DownloadCallback() {
                    @Override
                    public void onFail(String message) {
                        mToast.showMessage(message);
                    }

                    @Override
                    public void onProgress(int progress, long downloaded, long total) {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The file is opened by user id and remote path, not by the File passed to
                        // onSuccess.
                        DownloadHelper.openFile(
                                mContext,
                                UserPreferences.getUserInfo().getUserId(),
                                noticeFileModel.getFile_path());
                    }
                });
    }

}
