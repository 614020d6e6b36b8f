/*
 * Shows one task's details, looked up by the id that actionStart puts in the launch intent.
 * initViewsAndEvents calls initData, which shows a loading dialog and requests the task; only on
 * success does initView bind the views and fill the title, description and one attachment row per
 * video, image, file and voice entry. Images share imageArrList, which feeds both the three-column
 * grid and the full-screen pager. A video, voice or file path containing "http" is opened
 * directly; any other path is first resolved through getRealUrl. Videos and voice then go to
 * toVideo, and files go to toFile, which downloads and opens them.
 */
package com.lorbera.micro.lesson.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.StringUtils;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.TaskDetailsMoudel;
import com.lorbera.micro.lesson.ui.adapter.TaskPhotoAdapter;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.utils.DownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 任务详情
 *
 */

public class TaskDetailsActivity extends BaseActivity {
    private TextView tv_content, tv_to_feed;
    private LinearLayout ll_video, ll_voice, ll_file;
    private RecyclerView ry_image;
    private ArrayList<String> imageArrList;
    private TaskPhotoAdapter puadapter;
    /**
     * Puts the id under "taskId", the same key getBundleExtras reads back, so the two keys must
     * stay equal.
     */
    public static void actionStart(Activity activity, String id) {
        Intent intent = new Intent(activity, TaskDetailsActivity.class);
        intent.putExtra("taskId", id);
        activity.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The cast to String throws ClassCastException if the extra holds another type; taskId is
        // later sent as the request parameter and forwarded to the submit screen.
        taskId = (String) extras.get("taskId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_task_details;
    }

    @Override
    protected void initViewsAndEvents() {
        // Views are bound later, in initView, once the task response arrives, because their
        // contents and visibility depend on that response.
        initData();



    }

    private String taskId;
    private TextView tv_title;
    private ImageView im_finish;
    /**
     * Runs from the success callback. Every call appends to imageArrList and adds another item
     * decoration, so it relies on initData's fresh list and on being called once per screen.
     */
    private void initView(TaskDetailsMoudel taskDetailsMoudel) {
        tv_content = $(R.id.tv_content);
        ll_video = $(R.id.ll_video);
        ll_voice = $(R.id.ll_voice);
        ll_file = $(R.id.ll_file);
        ry_image = $(R.id.ry_image);
        tv_to_feed = $(R.id.tv_to_feed);
        // A getIfSubmit of 0 hides the submit entry; any other value leaves it as the layout
        // defines it.
        if (taskDetailsMoudel.getIfSubmit()==0) {
            tv_to_feed.setVisibility(View.GONE);
        }
        tv_to_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The closed check comes first, so a closed task shows the deadline message even
                // when it was already submitted.
                if (taskDetailsMoudel.getIfClosed()==1){
                    mToast.showMessage("任务已截止，不可提交");
                }else if (taskDetailsMoudel.getIfFinish()==1){
                    mToast.showMessage("您已提交过，无需再次提交");
                }else {
                    Intent intent = new Intent(TaskDetailsActivity.this, SecondAssignActivity.class);
                    intent.putExtra("taskId", taskId);
                    startActivity(intent);
                    // Finishing here removes the details screen, so it does not stay beneath the
                    // submit screen.
                    finish();
                }
            }
        });
        tv_title = $(R.id.tv_title);
        im_finish = $(R.id.im_finish);
        im_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        puadapter = new TaskPhotoAdapter(mContext, false, false);
        // Only preview taps do anything; the add and delete callbacks have empty bodies.
        puadapter.setClickListener(new TaskPhotoAdapter.OnItemClickListener() {
            @Override
            public void onAddClick() {
            }

            @Override
            public void onDeleteClick(int position) {
            }

            @Override
            public void onSeeBigPhotoClick(int position) {
                Intent intent = new Intent(TaskDetailsActivity.this, PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                // The whole path list goes to the pager with the tapped position as the starting
                // item, so the user can swipe across every image of the task.
                intent.putStringArrayListExtra("photos", imageArrList);
                intent.putExtra("show_delete", false);
                startActivity(intent);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        ry_image.setLayoutManager(gridLayoutManager);
        // 10 dp is converted to pixels for the spacing that SpacesItemDecoration applies between
        // grid cells.
        ry_image.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 10)));
        // Nested scrolling is turned off so the grid scrolls along with its enclosing container
        // instead of on its own.
        ry_image.setNestedScrollingEnabled(false);
        ry_image.setAdapter(puadapter);




        tv_title.setText(taskDetailsMoudel.getTitle());
        // A null or blank description hides the text view, so it takes up no space.
        if (!StringUtils.isBlank(taskDetailsMoudel.getDescription())){
            tv_content.setText(taskDetailsMoudel.getDescription());
            tv_content.setVisibility(View.VISIBLE);
        }else {
            tv_content.setVisibility(View.GONE);
        }
        List<TaskDetailsMoudel.VideoListBean> videoList = taskDetailsMoudel.getVideoList();//视频
        List<TaskDetailsMoudel.FileListBean> fileList = taskDetailsMoudel.getFileList();//文件
        List<TaskDetailsMoudel.ImageListBean> imageList = taskDetailsMoudel.getImageList();//图片
        List<TaskDetailsMoudel.VoiceListBean> voiceList = taskDetailsMoudel.getVoiceList();//音频

        // Each list is checked for null separately; an empty list simply adds no rows and leaves
        // its container as the layout set it.
        if (videoList != null) {
            for (TaskDetailsMoudel.VideoListBean videoListBean : videoList) addVideoView(videoListBean);
        }
        if (imageList != null) {
            for (TaskDetailsMoudel.ImageListBean imageListBean : imageList) {
                imageArrList.add(imageListBean.getFile_path());
            }
            // The grid is made visible only when at least one image path was collected.
            if(imageArrList.size() > 0){
                ry_image.setVisibility(View.VISIBLE);
            }
            puadapter.setList(imageArrList);
            puadapter.notifyDataSetChanged();
        }
        if (fileList != null) {
            for (TaskDetailsMoudel.FileListBean fileListBean : fileList) addFileView(fileListBean);
        }
        if (voiceList != null) {
            for (TaskDetailsMoudel.VoiceListBean voiceListBean : voiceList) addVoiceView(voiceListBean);
        }
    }

    /**
     * Reveals the voice container and appends one row showing the file name. A tap follows the
     * same route as video, type 0, so audio is also opened through toVideo.
     */
    private void addVoiceView(TaskDetailsMoudel.VoiceListBean voiceListBean) {
        ll_voice.setVisibility(View.VISIBLE);
        View inflate = View.inflate(this, R.layout.item_voice, null);
        TextView tv_voice_time = (TextView) inflate.findViewById(R.id.tv_voice_time);

        tv_voice_time.setText(voiceListBean.getFile_name());
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // contains is not a prefix test, so any path with "http" anywhere in it is treated
                // as a ready URL.
                if (voiceListBean.getFile_path().contains("http")) {
                    toVideo(voiceListBean.getFile_path());
                } else {
                    getRealUrl(voiceListBean.getFile_name(),voiceListBean.getFile_path(),0);
                }
            }
        });
        ll_voice.addView(inflate);

    }

    /**
     * File rows pass type 1 to getRealUrl, so the resolved address goes to toFile rather than
     * toVideo.
     */
    private void addFileView(TaskDetailsMoudel.FileListBean fileListBean) {
        ll_file.setVisibility(View.VISIBLE);
        View inflate = View.inflate(this, R.layout.item_filelist, null);
        TextView tv_file_name = (TextView) inflate.findViewById(R.id.tv_file_name);
        tv_file_name.setText(fileListBean.getFile_name());
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fileListBean.getFile_path().contains("http")) {
                    toFile(fileListBean.getFile_name(), fileListBean.getFile_path());
                } else {
                    getRealUrl(fileListBean.getFile_name(),fileListBean.getFile_path(),1);
                }
            }
        });
        ll_file.addView(inflate);
    }

    /**
     * Downloads under the current user's id and opens the result by its absolute local path once
     * onSuccess reports the saved File.
     */
    private void toFile(String file_name, String file_path) {
        UserModel userInfo = UserPreferences.getUserInfo();
        DownloadHelper.startDownload(mContext, userInfo.getUserId(), file_name, file_path, new HttpComponent.DownloadCallback() {
            @Override
            public void onFail(String message) {
            }

            @Override
            public void onProgress(int progress, long downloaded, long total) {
            }

            @Override
            public void onSuccess(File file) {
                DownloadHelper.openFileByPath(mContext, file.getAbsolutePath());
            }
        });

    }

    private void initData() {
        // The list is recreated before the request so initView appends to an empty list.
        imageArrList = new ArrayList<String>();
        mDialog.showLoadingDialog();
        ApiLesson.getTaskDetails(mContext, taskId, new ApiBase.ResponseMoldel<TaskDetailsMoudel>() {
            @Override
            public void onFailure(int code, String message) {
                mDialog.closeDialog();
                // The dialog is closed in both callbacks. On failure the server message is shown
                // and initView never runs, so the views keep their layout defaults.
                mDialog.showMsgDialog(null, message);
            }

            @Override
            public void onSuccess(TaskDetailsMoudel taskDetailsMoudel) {
                mDialog.closeDialog();
                initView(taskDetailsMoudel);

            }
        });
    }

    private void addVideoView(TaskDetailsMoudel.VideoListBean listBean) {
        ll_video.setVisibility(View.VISIBLE);
        View inflate = View.inflate(this, R.layout.item_video, null);
        TextView tv_video_name = (TextView) inflate.findViewById(R.id.tv_video_name);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listBean.getFile_path().contains("http")) {
                    toVideo(listBean.getFile_path());
                } else {
                    // Like the other rows, the file name is passed along even though the type 0
                    // branch in getRealUrl never uses it.
                    getRealUrl(listBean.getFile_name(),listBean.getFile_path(),0);
                }
            }
        });

        tv_video_name.setText(listBean.getFile_name());
        ll_video.addView(inflate);
    }

    /**
     * The MIME type is derived from the URL's extension: ".../a.mp4" gives "mp4", which maps to
     * "video/mp4". An unknown or missing extension yields a null type, and the intent is sent with
     * only the URI.
     */
    private void toVideo(String file_path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file_path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(file_path);
        intent.setDataAndType(uri, mimeType);
        startActivity(intent);

    }

    /**
     * Sends the stored path as an object name and receives a resolved URL. A type of 0 routes it
     * to toVideo; any other value routes it to toFile together with the original file name. No
     * loading dialog is shown during this request.
     */
    private void getRealUrl(String file_name,String file_path,int type) {
        ApiLesson.getMicroUrlByObjectName(file_path, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onFailure(int code, String message) {
                mDialog.showMsgDialog(null, message);


            }

            @Override
            public void onSuccess(String realfile_path) {
                if(type==0){
                    toVideo(realfile_path);
                }else {
                    toFile(file_name,realfile_path);
                }


            }
        });

    }
    /**
     * The 3 in getItemOffsets must match the GridLayoutManager span count. Positions 0, 3, 6…
     * begin a row and get no left gap, while the other positions get space on the left. Every cell
     * gets space below.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Example with space = 10 dp: positions 0, 1 and 2 get left offsets of 0, 10 dp and 10
            // dp, so gaps fall only between columns.
            if (parent.getChildLayoutPosition(view) % 3 != 0)
                outRect.left = space;
            outRect.bottom = space;
        }
    }


}
