/*
 * Shows the detail of one punish record. The record's id arrives as the "punishId" extra. initView
 * binds the widgets and sets up a three-column image grid, then initData fetches the record
 * through ApiPunish.info and fills the views in its success callback. The record's image URLs are
 * collected into imgList, which feeds both the grid adapter and the full-screen photo pager opened
 * when an image is tapped. A loading dialog covers the request and is closed in either callback;
 * on failure the message is shown in a dialog and the views keep their layout defaults.
 */
package com.solrerel.government.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.DensityUtil;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiPunish;
import com.solrerel.government.model.PunishDetailMoudel;
import com.solrerel.government.ui.adapter.PunishImgAdapter;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

public class PunishDetailActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_type;
    private TextView tv_cause;
    private TextView tv_result;
    private TextView tv_place;
    private TextView tv_time;
    private LinearLayout ll_result;
    private TextView tv_type_name;
    private RecyclerView ry_im;
    private PunishImgAdapter adapter;
    private int punishId;
    /**
     * Shared by the grid adapter and the photo pager intent, so a tapped position indexes the same
     * list the grid displays.
     */
    private ArrayList<String> imgList;
    private TextView tv_is_img;

    @Override
    protected void getBundleExtras(Bundle extras) {
        punishId = extras.getInt("punishId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_punish_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // initView must run first, because initData's callback writes to the views and adapter it
        // creates.
        initView();
        initData();
    }

    private void initData() {
        // Created before the request so the success callback has a list to append to.
        imgList = new ArrayList<>();
        mDialog.showLoadingDialog();
        ApiPunish.info(mContext, punishId, new ApiBase.ResponseMoldel<PunishDetailMoudel>() {
            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }

            @Override
            public void onSuccess(PunishDetailMoudel model) {
                mDialog.closeDialog();
                // School name and type name are joined with no separator between them.
                tv_title.setText(model.getSchoolName() + model.getTypeName());
                // Type 1 gets one label and type 2 another; any other value, including 0, falls to
                // the third label.
                if (model.getType() == 1) {
                    tv_type_name.setText("被处罚人：");
                } else if (model.getType() == 2) {
                    tv_type_name.setText("被告知人：");
                } else {
                    tv_type_name.setText("被通知人：");
                }
                tv_type.setText(model.getSchoolName());
                tv_cause.setText(model.getContent());
                tv_result.setText(model.getSummary());
                // The result row is shown only for type 1, the same case that gets the first label
                // above.
                if (model.getType() == 1) {
                    ll_result.setVisibility(View.VISIBLE);
                } else {
                    ll_result.setVisibility(View.GONE);
                }
                tv_place.setText(model.getGovernmentName());
                tv_time.setText(model.getTime());

                // The field holds comma-separated URLs, e.g. "a.jpg,b.jpg" yields two entries;
                // String.split drops trailing empty pieces, so "a.jpg," yields one.
                if (!TextUtils.isEmpty(model.getImageUrl())) {
                    tv_is_img.setVisibility(View.VISIBLE);
                    String[] urls = model.getImageUrl().split(",");
                    for (String url : urls) {
                        imgList.add(url);
                    }
                    adapter.setPunishList(imgList);
                } else {
                    tv_is_img.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        initTitleBar(null, true);
        tv_title = $(R.id.tv_title);
        tv_type = $(R.id.tv_type);
        tv_type_name = $(R.id.tv_type_name);
        tv_cause = $(R.id.tv_cause);
        ry_im = $(R.id.ry_im);
        ry_im.addItemDecoration(new GridItemDecoration(DensityUtil.dip2px(mContext, 10)));
        // The column count 3 must match the modulo 3 in GridItemDecoration, or the left gaps land
        // on the wrong cells.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        ry_im.setLayoutManager(gridLayoutManager);
        adapter = new PunishImgAdapter(mContext, gridLayoutManager);
        adapter.setOnItemClick(new PunishImgAdapter.OnItemClick() {
            @Override
            public void onSeeBigImg(int position) {
                Intent intent = new Intent(getContext(), PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                // The full URL list goes to the pager, with the tapped position as the starting
                // page.
                intent.putStringArrayListExtra("photos", imgList);
                intent.putExtra("show_delete", false);
                startActivity(intent);
            }
        });
        ry_im.setAdapter(adapter);
        ll_result = $(R.id.ll_result);
        tv_result = $(R.id.tv_result);
        tv_place = $(R.id.tv_place);
        tv_time = $(R.id.tv_time);
        tv_is_img = $(R.id.tv_is_img);
    }

    /**
     * Adds space pixels below each cell and to the left of cells outside the first column; with
     * space 10, position 4 (4 % 3 = 1) gets left 10 and position 3 gets none.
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
