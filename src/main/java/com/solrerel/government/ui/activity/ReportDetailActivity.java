/*
 * Shows one report fetched by the "reportId" extra, with its text fields, an optional attachment
 * and an optional image grid. On start the activity reads the stored user, binds the views, wires
 * the attachment row and calls ApiReport.info. The success callback stores the model in
 * reportDetailMoudel; the attachment click later reads that model to download and open the file
 * under the user's id. Image URLs are collected into imgList, which is shared by the three-column
 * grid and the full-screen photo pager. The attachment's displayed and saved name comes from
 * getFileName.
 */
package com.solrerel.government.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.utils.DownloadHelper;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiReport;
import com.solrerel.government.model.ReportDetailMoudel;
import com.solrerel.government.ui.adapter.PunishImgAdapter;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

public class ReportDetailActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_this;
    private TextView tv_now;
    private TextView tv_that;
    private TextView tv_next;
    private TextView tv_note;
    private RecyclerView ry_im;
    private PunishImgAdapter adapter;
    private ArrayList<String> imgList;
    private int reportId;
    /**
     * Read once at start; its user id is passed to both the download and the open of the
     * attachment.
     */
    UserModel userModel;
    /**
     * Assigned only in the info success callback, the same callback that makes ll_file visible.
     */
    private ReportDetailMoudel reportDetailMoudel;
    private TextView tv_file;
    private LinearLayout ll_file;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Defaults to 0 when the extra is absent.
        reportId = extras.getInt("reportId", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_report_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // Loaded before initEvent so the click handler has a user to pass.
        userModel = UserPreferences.getUserInfo();
        initView();
        initEvent();
        setData();
    }

    private void initEvent() {
        ll_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG_LOG, "onItemClick: " + reportDetailMoudel.getEnclosure());
                // Saves the enclosure under the name from getFileName. onSuccess then opens it by
                // the same user id and URL rather than by the returned File.
                DownloadHelper.startDownload(mContext, userModel.getUserId(), getFileName(reportDetailMoudel.getEnclosure()), reportDetailMoudel.getEnclosure(), new HttpComponent.DownloadCallback() {
                    @Override
                    public void onFail(String fail) {
                        mToast.showMessage(fail);
                    }

                    @Override
                    public void onSuccess(File localFile) {
                        DownloadHelper.openFile(mContext, userModel.getUserId(), reportDetailMoudel.getEnclosure());
                    }

                    @Override
                    public void onProgress(int progress, long current, long total) {

                    }
                });
            }
        });
    }

    private void setData() {
        mDialog.showLoadingDialog();
        ApiReport.info(mContext, reportId, new ApiBase.ResponseMoldel<ReportDetailMoudel>() {
            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }

            @Override
            public void onSuccess(ReportDetailMoudel model) {
                reportDetailMoudel = model;
                mDialog.closeDialog();
                tv_title.setText(model.getTitle());
                tv_time.setText(model.getTime());
                // Type 1 labels the sections as today's work and tomorrow's plan; any other type
                // labels them as this week's work and next week's plan.
                tv_this.setText(model.getType() == 1 ? "今日完成工作：" : "本周完成工作：");
                tv_that.setText(model.getType() == 1 ? "明日工作计划：" : "下周工作计划：");
                // An empty string is shown as a dash placeholder, here and in the next two fields.
                tv_now.setText("".equals(model.getNowWork()) ? "——" : model.getNowWork());
                tv_next.setText("".equals(model.getNextWork()) ? "——" : model.getNextWork());
                tv_note.setText(!"".equals(model.getOtherMatters()) ? model.getOtherMatters() : "——");
                // The attachment row appears only when an enclosure URL is present, and its label
                // is the URL's last path segment.
                if (TextUtils.isEmpty(model.getEnclosure())) {
                    ll_file.setVisibility(View.GONE);
                } else {
                    ll_file.setVisibility(View.VISIBLE);
                    tv_file.setText(getFileName(model.getEnclosure()));
                }
                // The image URLs are comma-separated; when there are none, setPunishList is not
                // called.
                if (!TextUtils.isEmpty(model.getImageUrl())) {
                    String[] urls = model.getImageUrl().split(",");
                    for (String url : urls) {
                        imgList.add(url);
                    }
                    adapter.setPunishList(imgList);
                }
            }
        });
    }

    /**
     * Returns the text after the last '/', e.g. "files/2/plan.pdf" gives "plan.pdf". A string with
     * no slash returns null, and a trailing slash gives an empty string.
     */
    public String getFileName(String urlstr) {
        int index = urlstr.lastIndexOf("/");
        if (index != -1) {
            return urlstr.substring(index + 1);
        }
        return null;
    }

    private void initView() {
        // Created before setData so the success callback can append to it.
        imgList = new ArrayList<>();
        initTitleBar("报告详情", true);
        tv_title = $(R.id.tv_title);
        tv_time = $(R.id.tv_time);
        tv_this = $(R.id.tv_this);
        tv_now = $(R.id.tv_now);
        tv_that = $(R.id.tv_that);
        tv_next = $(R.id.tv_next);
        tv_note = $(R.id.tv_note);
        tv_file = $(R.id.tv_file);
        ll_file = $(R.id.ll_file);
        ry_im = $(R.id.ry_im);
        ry_im.addItemDecoration(new ReportDetailActivity.GridItemDecoration(DensityUtil.dip2px(mContext, 10)));
        // Three columns, matching the % 3 in GridItemDecoration.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        ry_im.setLayoutManager(gridLayoutManager);
        adapter = new PunishImgAdapter(mContext, gridLayoutManager);
        adapter.setOnItemClick(new PunishImgAdapter.OnItemClick() {
            @Override
            public void onSeeBigImg(int position) {
                Intent intent = new Intent(getContext(), PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                intent.putStringArrayListExtra("photos", imgList);
                intent.putExtra("show_delete", false);
                startActivity(intent);
            }
        });
        ry_im.setAdapter(adapter);
    }

    /**
     * Uses the same spacing as PunishDetailActivity's decoration: a bottom gap on each cell, and a
     * left gap on cells whose position is not a multiple of 3, e.g. positions 1, 2, 4 and 5.
     */
    public class GridItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public GridItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Every column except the first of a 3-column row gets a left gap
            if (parent.getChildLayoutPosition(view) % 3 != 0) {
                outRect.left = space;
            }
            outRect.bottom = space;
        }
    }
}
