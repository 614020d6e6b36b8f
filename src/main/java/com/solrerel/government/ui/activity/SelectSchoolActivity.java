/*
 * Lists schools page by page from the server, filtered by province, city and county ids, and
 * returns the school the user checks. The signed-in user's type sets the starting filter. Type 1
 * fixes the province and lets the user pick a city, then a county. Type 2 fixes province and city
 * and lets the user pick a county. Type 3 fixes all three and hides the filter bar. City and
 * county lists load through ApiLookme and appear in a drop-down popup; choosing an entry updates
 * the ids and reloads the list from page 1. Confirming returns the checked SchoolInfoMoudel as the
 * "schoolInfo" Parcelable with RESULT_OK.
 */
package com.solrerel.government.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.CrashReportUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLookme;
import com.solrerel.government.model.CityMoudel;
import com.solrerel.government.model.CountryMoudel;
import com.solrerel.government.model.SchoolInfoMoudel;
import com.solrerel.government.model.SchoolResultMoudel;
import com.solrerel.government.ui.adapter.CountryAdapter;
import com.solrerel.government.ui.adapter.PlaceAdapter;
import com.solrerel.government.ui.adapter.SelectSchoolLittleAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolActivity extends BaseActivity {

    private TextView tv_sure;
    private RelativeLayout rl_sheng;
    private TextView tv_sheng;
    private RelativeLayout rl_shi;
    private TextView tv_shi;
    private RelativeLayout rl_qu;
    private TextView tv_qu;
    private ImageView im_back;
    private MultiStateView multiStateView;
    private PtrFrameLayout ptrFrame;
    private RecyclerView ry_school;
    private PullRefreshAndLoadMoreHelper<SelectSchoolLittleAdapter> mPLHelper;
    private SelectSchoolLittleAdapter adapter;
    /**
     * User type read in initData; the values 1, 2 and 3 decide which filters the user may change.
     */
    private int type;
    /**
     * Filter ids sent with every page request; -1 means no city or county has been chosen yet.
     */
    private int shengId;
    private int shiId;
    private int quId;
    /**
     * Cached lists that back the county and city popups; each is replaced on every successful
     * fetch.
     */
    private ArrayList<CountryMoudel> countryList;
    private ArrayList<CityMoudel> cityList;
    private LinearLayout ll_select_school;
    /**
     * Marks that a popup was opened from a filter row; the popup's dismiss listener clears it.
     */
    private boolean isShow;
    private View view_bg;
    private int currentSchool;
    /**
     * Set when confirm finds a checked row, and reset to false on every city or county change.
     */
    private boolean isSelect;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_school;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        // initData runs before setRecycle so the ids are already set when loadingStart(1) requests
        // the first page.
        initView();
        initEvent();
        initData();
        setRecycle();
    }

    private void setRecycle() {
        adapter = new SelectSchoolLittleAdapter(mContext);
        // Single choice: a row click unchecks every school in the adapter's list, checks the
        // tapped one and refreshes.
        adapter.setListener(new SelectSchoolLittleAdapter.onItemClickListener() {
            @Override
            public void onItem(int pos) {
                List<SchoolInfoMoudel> list = adapter.getList();
                for (int i = 0; i < adapter.getList().size(); i++) {
                    list.get(i).setChecked(false);
                }
                list.get(pos).setChecked(true);
                adapter.dataSetChange();
            }
        });
        // The helper calls loadListData with the page number it wants, and loadData forwards that
        // page to the server.
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, ry_school, adapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int currentPage) {
                loadData(currentPage);

            }

            @Override
            public boolean checkCanDoRefresh() {
                return false;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        mPLHelper.loadingStart(1);
    }

    private void loadData(int currentPage) {
        // Asks for 15 schools per page with the current province, city and county ids; success
        // passes the rows and the total to the helper, and failure passes the message.
        ApiLookme.pageSchoolFoodList(mContext, shengId, shiId, quId, "", currentPage, 15, new ApiBase.ResponseMoldel<SchoolResultMoudel>() {
            @Override
            public void onSuccess(SchoolResultMoudel moudel) {
                mPLHelper.loadingSuccessByTotalCount(moudel.getDatas(), moudel.getTotal(), 5);
            }

            @Override
            public void onFailure(int code, String message) {
                mPLHelper.loadingFail(message);
            }
        });
    }

    private void initData() {
        UserModel userInfo = UserPreferences.getUserInfo();
        // Without a stored user the case is reported and the method returns, so the ids stay at 0
        // and no filter is set up.
        if (userInfo == null) {
            CrashReportUtil.postCatchedException("userInfo == null");
            return;
        }
        type = userInfo.getType();
        // Type 1 preloads the cities of the user's province so the city popup has data at once;
        // the county stays -1 until a city is picked.
        if (type == 1) {
            ll_select_school.setVisibility(View.VISIBLE);
            rl_sheng.setVisibility(View.GONE);
            rl_shi.setVisibility(View.VISIBLE);
            rl_qu.setVisibility(View.VISIBLE);
            shengId = userInfo.getProvinceId();
            shiId = -1;
            quId = -1;
            tv_shi.setText("市级");
            tv_qu.setText("区域");
            loadCity();
        } else if (type == 2) {
            ll_select_school.setVisibility(View.VISIBLE);
            rl_sheng.setVisibility(View.GONE);
            rl_shi.setVisibility(View.GONE);
            rl_qu.setVisibility(View.VISIBLE);
            shengId = userInfo.getProvinceId();
            shiId = userInfo.getCityId();
            quId = -1;
            tv_qu.setText("区域");
            // With true, loadCountry only caches the counties and opens no popup.
            loadCountry(true);
        } else if (type == 3) {
            ll_select_school.setVisibility(View.GONE);
            shengId = userInfo.getProvinceId();
            shiId = userInfo.getCityId();
            quId = userInfo.getCountyId();
        }
    }

    /**
     * Fetches the counties of the current shiId into countryList; with isInit false it then opens
     * the county popup, so the popup shows the list for the city just chosen. On failure nothing
     * happens and the previous list is kept.
     */
    private void loadCountry(final boolean isInit) {
        ApiLookme.getCountyList(mContext, shiId, new ApiBase.ResponseMoldel<List<CountryMoudel>>() {
            @Override
            public void onSuccess(List<CountryMoudel> moudels) {
                countryList = (ArrayList<CountryMoudel>) moudels;
                if (!isInit) {
                    showPop(2);
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Caches the province's cities for the city popup; on failure cityList keeps its earlier
     * value.
     */
    private void loadCity() {
        ApiLookme.getCityList(mContext, shengId, new ApiBase.ResponseMoldel<List<CityMoudel>>() {
            @Override
            public void onSuccess(List<CityMoudel> moudels) {
                cityList = (ArrayList<CityMoudel>) moudels;
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

    }

    private void initEvent() {
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_shi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the flag is set only clears it; otherwise the city popup opens and
                // the flag is set.
                if (isShow) {
                    isShow = false;
                } else {
                    showPop(1);
                    isShow = true;
                }
            }
        });
        rl_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A county can only be picked once a city is set; for type 1 users shiId stays -1
                // until then.
                if (shiId < 0) {
                    mToast.showMessage("请选择市级");
                    return;
                }
                if (isShow) {
                    isShow = false;
                } else {
                    // The county popup opens from loadCountry's success callback, after the list
                    // for the current city arrives.
                    loadCountry(false);
                    isShow = true;
                }
            }
        });
        tv_sure.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Finds the first checked school; if none is checked, isSelect stays false, since
                // every filter change resets it, and a prompt is shown.
                List<SchoolInfoMoudel> list = adapter.getList();
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (list.get(i).isChecked()) {
                        isSelect = true;
                        currentSchool = i;
                        break;
                    }
                }
                if (isSelect) {
                    Intent intent = new Intent();
                    intent.putExtra("schoolInfo", (Parcelable) adapter.getList().get(currentSchool));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    mToast.showMessage("请选择");
                }
            }
        });
    }

    // index 1 shows the city list, index 2 the county list
    private void showPop(int index) {
        // Dims the screen behind the popup; the dismiss listener hides the dimming view again and
        // clears isShow.
        view_bg.setVisibility(View.VISIBLE);
        View view = View.inflate(mContext, R.layout.pop_place, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; being focusable and
        // outside-touchable lets a tap outside close the popup.
        final PopupWindow popupWindow = new PopupWindow(view, -1, -2, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        popupWindow.setOutsideTouchable(true);
        // Anchored directly below the filter bar with no offset.
        popupWindow.showAsDropDown(ll_select_school, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_bg.setVisibility(View.GONE);
                isShow = false;
            }
        });
        RecyclerView ry_sh = view.findViewById(R.id.ry_place);
        ry_sh.setLayoutManager(new LinearLayoutManager(mContext));
        // Choosing a city sets shiId, resets the county to -1 and its label to the placeholder,
        // reloads the schools from page 1 and closes the popup.
        if (index == 1) {
            final PlaceAdapter adapterByCity = new PlaceAdapter(mContext);
            adapterByCity.setCityList(cityList);
            ry_sh.setAdapter(adapterByCity);
            adapterByCity.setOnCityClick(new PlaceAdapter.onCityClick() {
                @Override
                public void onCityClickListener(int pos) {
                    isSelect = false;
                    CityMoudel moudel = cityList.get(pos);
                    shiId = moudel.getId();
                    tv_shi.setText(moudel.getName());
                    tv_qu.setText("区域");
                    quId = -1;
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                    popupWindow.dismiss();
                }
            });
        } else if (index == 2) {
            // Choosing a county keeps the city, sets quId and reloads from page 1.
            final CountryAdapter countryAdapter = new CountryAdapter(mContext);
            countryAdapter.setCityList(countryList);
            ry_sh.setAdapter(countryAdapter);
            countryAdapter.setOnCityClick(new CountryAdapter.onCityClick() {
                @Override
                public void onCityClickListener(int pos) {
                    isSelect = false;
                    CountryMoudel moudel = countryList.get(pos);
                    quId = moudel.getId();
                    tv_qu.setText(moudel.getName());
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                    popupWindow.dismiss();
                }
            });
        }
    }

    private void initView() {
        tv_sure = $(R.id.tv_sure);
        rl_sheng = $(R.id.rl_sheng);
        tv_sheng = $(R.id.tv_sheng);
        rl_shi = $(R.id.rl_shi);
        tv_shi = $(R.id.tv_shi);
        rl_qu = $(R.id.rl_qu);
        tv_qu = $(R.id.tv_qu);
        im_back = $(R.id.im_back);
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        ry_school = $(R.id.ry_school);
        ll_select_school = $(R.id.ll_select_school);
        view_bg = $(R.id.view_bg);
        // Moved to the front so the dimming view draws over the school list.
        view_bg.bringToFront();


    }
}
