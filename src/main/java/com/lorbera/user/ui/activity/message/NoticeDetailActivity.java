/*
 * Shows one notice: title, publish time, content, sender, images and attachment files. The notice
 * comes either from a parcelable extra or, when opened from a push, from a server fetch by id;
 * both paths end in bindViews. Each picture becomes its own ImageView that opens a pager preview
 * at the tapped index. Attachments are listed in a RecyclerView, and tapping one downloads the
 * file and then opens it.
 */
package com.lorbera.user.ui.activity.message;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.user.R;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiMessage;
import com.lorbera.user.model.NoticeAndMsgModel;
import com.lorbera.user.model.NoticeFileModel;
import com.lorbera.user.ui.adapter.NoticeDetailFileAdapter;
import com.lorbera.user.utils.DownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 校园公告详情
 */
public class NoticeDetailActivity extends BaseActivity {
    /**
     * Decides the data source: fetch by noticeId when true, otherwise use the noticeModel extra.
     */
    private boolean fromPush;
    private LinearLayout ll_image_contaner;
    private RecyclerView mRecyclerview;
    private String noticeId;
    private NoticeAndMsgModel noticeModel;
    private TextView tv_files_hint;
    private TextView tv_line;
    private TextView tv_name;
    private TextView tv_notice_content;
    private TextView tv_publish_time;
    private TextView tv_role;
    private TextView tv_title;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // All three extras are read regardless of source. Only the one matching from_push is used
        // later.
        fromPush = extras.getBoolean("from_push");
        noticeId = extras.getString("notice_id");

        noticeModel = (NoticeAndMsgModel) extras.getParcelable("noticeModel");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        ll_image_contaner = $(R.id.ll_image_contaner);
        tv_title = $(R.id.tv_title);
        tv_role = $(R.id.tv_role);
        tv_line = $(R.id.tv_line);
        tv_name = $(R.id.tv_name);
        tv_publish_time = $(R.id.tv_publish_time);
        tv_notice_content = $(R.id.tv_notice_content);
        tv_files_hint = $(R.id.tv_files_hint);
        mRecyclerview = $(R.id.recyclerview);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setNestedScrollingEnabled(false);


        // The back handler is attached before loading, so it works while the fetch is running.
        initEvent();
        if (fromPush) {
            loadData();
        } else {
            bindViews();
        }
    }

    /**
     * Shows a loading dialog, then stores the fetched notice and binds it. On failure only the
     * error dialog appears and the views stay unbound.
     */
    protected void loadData() {
        mDialog.showLoadingDialog();
        ApiMessage.getNoticeDetail(mContext, noticeId, new ApiBase.ResponseMoldel<NoticeAndMsgModel>() {
            @Override
            public void onSuccess(NoticeAndMsgModel data) {
                mDialog.closeDialog();
                noticeModel = data;
                bindViews();
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    /**
     * Requires noticeModel to be non-null. It fills views directly from the model and can be
     * called again, because the image container is cleared first.
     */
    private void bindViews() {
        String title = noticeModel.getTitle();
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        tv_publish_time.setText(noticeModel.getCreatedOn());
        tv_notice_content.setText(noticeModel.getContent());

        Integer from_type = noticeModel.getFrom_type();
        // A null from_type counts as not a system notice. For a system notice the role gets fixed
        // text, the separator is hidden and the name is left unset. In the other branch an empty
        // roleInfo hides the separator and leaves the role text unchanged.
        if (from_type != null && from_type == 1) {//系统公告
            tv_role.setText("教务处");
            tv_line.setVisibility(View.GONE);
        } else {
            String roleInfo = noticeModel.getRoleInfo();
            if (TextUtils.isEmpty(roleInfo)) {
                tv_line.setVisibility(View.GONE);
            } else {
                tv_line.setVisibility(View.VISIBLE);
                tv_role.setText(roleInfo);
            }
            tv_name.setText(noticeModel.getNickName());
        }

        // Clearing first keeps a second bind from duplicating images.
        ll_image_contaner.removeAllViews();
        //设置图片显示
        final List<String> pictures = noticeModel.getPicture();
        if (pictures != null && pictures.size() > 0) {
            for (int i = 0; i < pictures.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                // The view has no layout params until it is added. addView gives it LinearLayout
                // params, which is why the cast and the edits below work on the same object.
                ll_image_contaner.addView(imageView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Each image gets a 12dp top margin.
                params.setMargins(0, DensityUtil.dip2px(mContext, 12), 0, 0);
                // With adjustViewBounds and wrap-content height, the image fills the width and its
                // height follows the bitmap's aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
                ImageLoaderHelper.displayImage(pictures.get(i), imageView, R.drawable.default_big_rect_image);
                // The loop index is copied into a final local so each click listener keeps its own
                // image position.
                final int position = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//点击预览图片
                        // The whole picture list is passed along with the tapped index, so the
                        // pager opens on that image. Deletion is turned off.
                        Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                        intent.putExtra("current_item", position);
                        intent.putStringArrayListExtra("photos", (ArrayList<String>) pictures);
                        intent.putExtra("show_delete", false);
                        startActivity(intent);
                    }
                });
            }
        }
        List<NoticeFileModel> files = noticeModel.getFile();
        // The file hint shows only when attachments exist, and the adapter is set only in that
        // case.
        if (files != null && files.size() > 0) {
            tv_files_hint.setVisibility(View.VISIBLE);
            setFileAdapter(files);
        } else {
            tv_files_hint.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                finish();
            }
        });
    }

    /**
     * 设置文件附件适配器
     */
    private void setFileAdapter(final List<NoticeFileModel> files) {
        // Tapping an item's open control downloads and opens the file. The menu callback does
        // nothing.
        NoticeDetailFileAdapter adapter = new NoticeDetailFileAdapter(mContext, files);
        adapter.setmOnItemClickListener(new NoticeDetailFileAdapter.OnItemClickListener() {
            @Override
            public void onOpenFileClick(int position) {
                downloadAndOpenFile(files.get(position));
            }

            @Override
            public void onMenuClick(int position) {
            }
        });
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * 下载并打开文件
     */
    private void downloadAndOpenFile(final NoticeFileModel noticeFileModel) {

        // The download is keyed by the current user's id, the file name and the file path. On
        // success the file is opened by user id and path rather than by the returned File.
        // Failures show the message as a toast, and progress is ignored.
        DownloadHelper.startDownload(mContext, UserPreferences.getUserInfo().getUserId(), noticeFileModel.getFile_name(), noticeFileModel.getFile_path(), new HttpComponent.DownloadCallback() {
            @Override
            public void onProgress(int progress, long current, long total) {
            }

            @Override
            public void onFail(String message) {
                mToast.showMessage(message);
            }

            @Override
            public void onSuccess(File file) {
                DownloadHelper.openFile(mContext, UserPreferences.getUserInfo().getUserId(), noticeFileModel.getFile_path());
            }
        });
    }

    /**
     * Runs the same download as downloadAndOpenFile, but on success shows a completion dialog
     * instead of opening the file.
     */
    private void downLoadFile(final NoticeFileModel model) {
        DownloadHelper.startDownload(mContext, UserPreferences.getUserInfo().getUserId(), model.getFile_name(), model.getFile_path(), new HttpComponent.DownloadCallback() {
            @Override
            public void onProgress(int progress, long current, long total) {
            }

            @Override
            public void onFail(String message) {
                mToast.showMessage(message);
            }

            @Override
            public void onSuccess(File file) {
                mDialog.showMsgDialog(null, "下载完成");
            }
        });
    }


    /**
     * Adds the given spacing below every item.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.bottom = space;
        }
    }

}
