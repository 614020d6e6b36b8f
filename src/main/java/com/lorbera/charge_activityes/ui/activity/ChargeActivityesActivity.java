/*
 * Shows a paged list of charge activities filtered by city, plus a title-bar menu that leads to
 * related screens. initViewsAndEvents wires a PullRefreshAndLoadMoreHelper to the recycler view,
 * and the helper calls loadData with a page number for the first load, pull-to-refresh and
 * load-more. loadData sends the current city filter and hands the result or error back to the
 * helper. Tapping the city row fetches the city list once, prepends an "all" entry, caches it and
 * shows a dropdown. Picking a city updates selectCity and the title, then resets the helper and
 * reloads from page 1, so every later page request uses that city.
 */
package com.lorbera.charge_activityes.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbera.charge_activityes.api.ApiActivityOrder;
import com.lorbera.charge_activityes.model.ChargeActivityCityModel;
import com.lorbera.charge_activityes.model.ChargeActivityListModel;
import com.lorbera.charge_activityes.ui.adapter.ChargeActivityAdapter;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.kyd_charge_activities.R;

import java.util.ArrayList;
import java.util.List;

public class ChargeActivityesActivity extends BaseActivity {

    private TextView titleName;
    private RecyclerView mRecyclerview;
    private ChargeActivityAdapter mAdapter;
    private PullRefreshAndLoadMoreHelper<ChargeActivityAdapter> mPLHelper;
    /**
     * Sent as the page size on each request and also handed to the helper together with the server
     * total when a page arrives.
     */
    private int PAGE_SIZE = 10;
    private ImageView iv_city;
    /**
     * Starts on the all-cities entry, so the first load is unfiltered; only a tap in the city
     * popup changes it.
     */
    String selectCity = "全部";
    /**
     * Stays null until the first successful city fetch and is reused after that; the click handler
     * tests for null to decide whether to fetch.
     */
    List<ChargeActivityCityModel> cityList;


    /**
     * This screen reads no extras.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_charge_activity;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("",true);
        titleName = $(R.id.titleName);
        iv_city = $(R.id.iv_city);
        // The right title-bar icon opens the menu popup built in showPopupWindow, anchored to the
        // icon itself.
        mTitleBarView.setRightIcon(R.drawable.charge_activity_icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        // Fixes the icon's width at 40dp, converted to pixels for the current screen density.
        int width = DensityUtil.dip2px(mContext, 40);
        ViewGroup.LayoutParams layoutParams = mTitleBarView.getRightIcon().getLayoutParams();
        layoutParams.width = width;
        mTitleBarView.getRightIcon().setLayoutParams(layoutParams);

        mRecyclerview = $(R.id.recyclerview);
        mRecyclerview.addItemDecoration(new DividerItemDecoration(ChargeActivityesActivity.this, DividerItemDecoration.VERTICAL));
        MultiStateView multiStateView = $(com.lorbera.user.R.id.multiStateView);
        PtrFrameLayout ptrFrame = $(com.lorbera.user.R.id.ptrFrame);
        mAdapter = new ChargeActivityAdapter(mContext);
        // The helper owns paging: it calls loadListData with the page to fetch, and
        // checkCanDoRefresh returning true means pull-to-refresh is never blocked.
        mPLHelper = new PullRefreshAndLoadMoreHelper<ChargeActivityAdapter>(mContext, mRecyclerview, mAdapter,
                new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
                    @Override
                    public void loadListData(int currentPosition) {
                        loadData(currentPosition);
                    }

                    @Override
                    public boolean checkCanDoRefresh() {
                        return true;
                    }
                });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        // Starts the first load at page 1, after the refresh layout and the loading/fail state
        // view have been attached.
        mPLHelper.loadingStart(1);

        $(R.id.ll_city, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches cities only while no list is cached; after a failure cityList stays
                // null, so the next tap tries again.
                if (cityList == null) {
                    mDialog.showLoadingDialog();
                    ApiActivityOrder.getActivitiesCityList(mContext, new ApiBase.ResponseMoldel<List<ChargeActivityCityModel>>() {
                        @Override
                        public void onFailure(int code, String message) {
                            mDialog.closeDialog();
                            mToast.showMessage(message);
                        }

                        @Override
                        public void onSuccess(List<ChargeActivityCityModel> datas) {
                            mDialog.closeDialog();
                            // Builds a fresh list with "all" first, e.g. server cities [A, B] give
                            // [全部, A, B]; a null response still yields the single "all" entry.
                            cityList = new ArrayList<ChargeActivityCityModel>();
                            ChargeActivityCityModel chargeActivityCityModel = new ChargeActivityCityModel();
                            chargeActivityCityModel.setCityName("全部");
                            cityList.add(chargeActivityCityModel);
                            if (datas != null) {
                                for (ChargeActivityCityModel activityCityModel : datas) {
                                    cityList.add(activityCityModel);
                                }
                            }
                            // v is the tapped city row, so the dropdown opens beneath it.
                            showCityPopupWindow(v);
                        }
                    });
                } else {
                    showCityPopupWindow(v);
                }
            }
        });
    }

    private void loadData(int pageNo) {
        // "all" means no city filter
        String city = selectCity.equals("全部") ? "" : selectCity;
        ApiActivityOrder.afterSchoolActivitiesPageList(mContext, city, pageNo, PAGE_SIZE, new ApiBase.ResponseMoldel<ChargeActivityListModel>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // The helper is given the server message to show in its failure state.
                mPLHelper.loadingFail(msg);
            }

            @Override
            public void onSuccess(ChargeActivityListModel model) {
                // Hands over this page's items and the server total so the helper can tell whether
                // further pages remain.
                mPLHelper.loadingSuccessByTotalCount(model.getDatas(), model.getTotal(), PAGE_SIZE);
            }
        });
    }

    private void showCityPopupWindow(View view) {
        // Inflated without a parent, so the ScrollView has no layout params until the popup
        // attaches it.
        ScrollView scrollView = (ScrollView) LayoutInflater.from(mContext).inflate(R.layout.layout_pop_charge_activityes_city, null);
        final PopupWindow popupWindow = new PopupWindow(scrollView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout listview = (LinearLayout) scrollView.findViewById(R.id.list);
        // Adds one row per city in list order; each click listener keeps its own model, so the
        // tapped row's name is the one selected.
        for (int i = 0; i < cityList.size(); i++) {
            final ChargeActivityCityModel chargeActivityCityModel = cityList.get(i);
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_charge_activity_city, null);
            TextView text = item.findViewById(R.id.tv_name);
            text.setText(chargeActivityCityModel.getCityName());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Resetting the helper before loading page 1 clears the rows loaded under the
                    // previous city.
                    selectCity = chargeActivityCityModel.getCityName();
                    titleName.setText(selectCity);
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                }
            });
            listview.addView(item);
        }
        // Gives the popup a transparent background drawable, which PopupWindow uses for its touch
        // and dismiss handling.
        popupWindow.setTouchable(true);
        Resources resources = getResources();
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_view_transparent));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the arrow back to pointing down however the popup is closed, whether by a
                // city tap or by touching outside.
                iv_city.setImageResource(R.drawable.charge_activity_city_down);
            }
        });
        // The arrow points up while the popup is open.
        iv_city.setImageResource(R.drawable.charge_activity_city_up);
        // Shifts the popup 10 pixels up so it sits slightly over the anchor row.
        popupWindow.showAsDropDown(view, 0, -10);
        // Caps the height only after showing, because the layout params exist only once the popup
        // holds the view; e.g. 7 cities are limited to 250dp and scroll, while 6 or fewer wrap
        // their content.
        if (cityList.size() > 6) {
            int height = DensityUtil.dip2px(mContext, 250);
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            layoutParams.height = height;
            scrollView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The menu has three entries, and each one dismisses the popup before navigating.
     */
    private void showPopupWindow(View view) {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_charge_activityes, null);
        View ll_my_activity = contentView.findViewById(R.id.ll_my_activity);
        View ll_my_order = contentView.findViewById(R.id.ll_my_order);
        View ll_my_collection = contentView.findViewById(R.id.ll_my_collection);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        Resources resources = getResources();
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_view_transparent));


        ll_my_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // My activities and my orders open other screens in this module.
                Intent intent = new Intent(mContext, ChargeActivityesMyActivity.class);
                startActivity(intent);
            }
        });
        ll_my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(mContext, ChargeActivityesOrderActivity.class);
                startActivity(intent);
            }
        });
        ll_my_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The collection entry goes through the framework's lib listener with the key
                // "collection" rather than starting a screen in this module.
                FrameworkLibManager.getLibListener().startNativeWeb(mContext, "collection", null);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Shown directly below the anchor view with no offset.
        popupWindow.showAsDropDown(view);
    }
}
