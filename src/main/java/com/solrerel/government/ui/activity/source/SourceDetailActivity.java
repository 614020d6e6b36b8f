/*
 * Shows the detail of one food-source record. The record id comes from the launching intent, the
 * views and three lists are set up first, and then a single detail request fills them. The
 * response supplies the supplier and purchase date text and a comma-separated string of purchasing
 * document images for the certificate list. It also supplies food entries that feed both a
 * one-column food list and a three-column sample grid. Tapping an image in either image list opens
 * a full-screen pager over the matching URL list, starting at the tapped position, with deletion
 * hidden.
 */
package com.solrerel.government.ui.activity.source;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.micro.lesson.model.SpacesItemDecoration;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiFoodSource;
import com.solrerel.government.model.FoodSourceDetailMoudel;
import com.solrerel.government.ui.adapter.CertificateAdapter;
import com.solrerel.government.ui.adapter.FoodAdapter;
import com.solrerel.government.ui.adapter.FoodDemoAdapter;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

public class SourceDetailActivity extends BaseActivity {

    private RecyclerView ry_demo, ry_food;

    private TextView tv_supplier, tv_date, tv_documents;
    private FoodDemoAdapter foodDemoAdapter;
    private FoodAdapter foodAdapter;
    /**
     * Read from the "sourceId" int extra; Bundle.getInt yields 0 when that key is absent.
     */
    private int sourceId;
    private RecyclerView ry_certificate;
    private CertificateAdapter certificateAdapter;
    /**
     * Photo URLs for the certificate pager, built from the purchasing documents string; the click
     * listener reads this field at tap time, so it sees whatever setData has added.
     */
    private ArrayList<String> imgList;
    /**
     * One sample-retention URL per food entry, in the same order as the food list given to the
     * grid adapter, so a grid position indexes the matching photo.
     */
    private ArrayList<String> foodImgList;

    @Override
    protected void getBundleExtras(Bundle extras) {
        sourceId = extras.getInt("sourceId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_source_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // initView must run before initData, because setData writes into the text views and
        // adapters that initView creates.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
         imgList = new ArrayList<>();
         foodImgList = new ArrayList<>();

        // The loading dialog is closed in both callbacks, so it stays up until the request ends
        // either way.
        mDialog.showLoadingDialog();
        ApiFoodSource.getFoodSourceDetails(mContext,  sourceId,new ApiBase.ResponseMoldel<FoodSourceDetailMoudel>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,strMsg);
            }

            @Override
            public void onSuccess(FoodSourceDetailMoudel moudel) {
                mDialog.closeDialog();
                setData(moudel);

            }
        });
    }

    /**
     * Fills the header text and all three lists from one detail response.
     */
    private void setData(FoodSourceDetailMoudel moudel) {
        tv_supplier.setText(moudel.getSupplier());
        tv_date.setText(moudel.getPurchaseDate());
        // Supplier names longer than 12 characters are left-aligned and shorter ones
        // right-aligned; a 15-character name goes left, a 12-character one right.
        if (moudel.getSupplier().length() > 12){
            tv_supplier.setGravity(Gravity.LEFT);
        }else {
            tv_supplier.setGravity(Gravity.RIGHT);
        }
        // Purchasing documents arrive as one comma-separated string; each piece becomes a
        // certificate image URL, so "a.jpg,b.jpg" gives two entries.
        String[] split = moudel.getPurchasingDocuments().split(",");
        for (String url : split) {
            imgList.add(url);
        }
        for (FoodSourceDetailMoudel.FoodInfoListBean infoListBean : moudel.getFoodInfoList()) {
            foodImgList.add(infoListBean.getSampleRetention());
        }

        certificateAdapter.setImList(imgList);
        // The same food list backs both the food rows and the sample grid.
        foodAdapter.setFoodInfoList(moudel.getFoodInfoList());
        foodDemoAdapter.setFoodInfoList(moudel.getFoodInfoList());
    }

    private void initView() {
        initTitleBar("食材溯源详情",true);
        tv_supplier = ((TextView) $(R.id.tv_supplier));
        tv_date = ((TextView) $(R.id.tv_date));
        tv_documents = ((TextView) $(R.id.tv_documents));

        ry_food = ((RecyclerView) $(R.id.ry_food));
        ry_demo = ((RecyclerView) $(R.id.ry_demo));
        ry_food.setLayoutManager(new LinearLayoutManager(mContext));
        // Samples are laid out three per row; the same manager is also handed to FoodDemoAdapter.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        ry_demo.setLayoutManager(manager);
        foodAdapter = new FoodAdapter(mContext);
        ry_food.setAdapter(foodAdapter);
        foodDemoAdapter = new FoodDemoAdapter(mContext,manager);
        ry_demo.setAdapter(foodDemoAdapter);


        ry_certificate = ((RecyclerView) $(R.id.ry_certificate));
        ry_certificate.setLayoutManager(new LinearLayoutManager(mContext));
        certificateAdapter = new CertificateAdapter(mContext);
        // Adds 16dp of spacing between certificate items, converted to pixels for the current
        // screen.
        ry_certificate.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext,16)));
        ry_certificate.setAdapter(certificateAdapter);

        certificateAdapter.setmOnItemClickListener(new CertificateAdapter.OnItemClickListener(){
            @Override
            public void onSeeBigPhotoClick(int position) {
                // Opens the pager on the certificate URLs at the tapped index; "show_delete" set
                // to false hides deletion in the viewer.
                Intent intent = new Intent(SourceDetailActivity.this, PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                intent.putStringArrayListExtra("photos",imgList);
                intent.putExtra("show_delete",false);
                startActivity(intent);
            }
        });

        foodDemoAdapter.setmOnItemClickListener(new FoodDemoAdapter.OnItemClickListener(){
            @Override
            public void onSeeBigPhotoClick(int position) {
                // Same viewer, but over the sample photos, so the grid position must line up with
                // foodImgList.
                Intent intent = new Intent(SourceDetailActivity.this, PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                intent.putStringArrayListExtra("photos",foodImgList);
                intent.putExtra("show_delete",false);
                startActivity(intent);
            }
        });
    }

    private void initEvent() {

    }
}
