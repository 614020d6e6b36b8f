/*
 * Lists schools in the logged-in user's region in pages of 10 through a pull-to-refresh and
 * load-more helper. A city picker and a district picker in a popup narrow the list, and a search
 * screen filters it by name. initData reads the user type to fix the province, city and district
 * ids and to choose which pickers appear. loadData sends those ids and schoolName with every page
 * request. Choosing a place, or returning from search, resets the helper and reloads from page 1.
 * Tapping a school opens SchoolDetailActivity with its model.
 */
package com.solrerel.government.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.lesson.model.SpacesItemDecoration;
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
import com.solrerel.government.ui.adapter.SelectSchoolAdapter;

import java.util.ArrayList;
import java.util.List;

public class SchoolListActivity extends BaseActivity {
    /**
     * Request code for the search screen. onActivityResult acts only on results that carry this
     * code.
     */
    public static int CODE_SEARCH = 1001;

    private MultiStateView multiStateView;
    private PtrFrameLayout ptrFrame;
    private RecyclerView ry_school;

    private SelectSchoolAdapter adapter;
    private PullRefreshAndLoadMoreHelper<SelectSchoolAdapter> mPLHelper;

    private ImageView im_qu;

    private TextView tv_search;
    private RelativeLayout rl_sheng;
    private TextView tv_sheng;
    private RelativeLayout rl_shi;
    private TextView tv_shi;
    private ImageView im_shi;
    private RelativeLayout rl_qu;
    private TextView tv_qu;
    private ImageView im_back;
    private LinearLayout ll_search;
    private TextView tv_search_school;

    private ArrayList<CityMoudel> cityList;
    private ArrayList<CountryMoudel> countryList;

    /**
     * Region filter ids sent with each page request. -1 marks a level the user has not chosen yet,
     * and the district picker will not open while shiId is negative.
     */
    private int quId;
    private int shiId;
    private int shengId;
    /**
     * User type from the profile. Values 1, 2 and 3 decide which region levels are fixed and which
     * the user picks.
     */
    private int type;
    private LinearLayout ll_select_school;

    /**
     * Open state of the city and district popups, used to toggle the arrow icons. The popup's
     * dismiss listener clears both flags.
     */
    private boolean isShowShi;
    private boolean isShowQu;

    private View view_bg;
    /**
     * Name filter for requests. Tapping a picker clears it, and a search result sets it.
     */
    private String schoolName;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_school_list;
    }

    @Override
    protected void initViewsAndEvents() {
        // initData sets the region ids before setRecycle starts the first load, so page 1 is
        // already requested with the right filters.
        initView();
        initEvent();
        initData();
        setRecycle();
    }

    private void setRecycle() {
        // 16dp spacing between items, converted to pixels for the current screen density.
        ry_school.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 16)));
        adapter = new SelectSchoolAdapter(mContext);
        adapter.setListener(new SelectSchoolAdapter.onItemClickListener() {
            @Override
            public void onItem(int position) {
                // position indexes the adapter's current list, which the helper fills page by
                // page. The tapped model goes to the detail screen as a parcelable extra.
                SchoolInfoMoudel schoolInfoMoudel = adapter.getList().get(position);
                Intent intent=new Intent(mContext,SchoolDetailActivity.class);
                intent.putExtra("schoolInfo",schoolInfoMoudel);
                startActivity(intent);
            }
        });
        // The helper calls loadListData with the page number it wants, and loadData forwards it as
        // rn.
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, ry_school, adapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int rn) {
                loadData(rn);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        // Starts loading page 1. multiStateView shows the first-load and failure states set up
        // just above.
        mPLHelper.loadingStart(1);
    }

    private void loadData(int rn) {
        // Page size 10 is passed both to the request and to loadingSuccessByTotalCount along with
        // the server's total, so keep the two values equal. For example, a total of 25 arrives as
        // pages of 10, 10 and 5.
        ApiLookme.pageSchoolFoodList(mContext, shengId, shiId, quId, schoolName, rn, 10, new ApiBase.ResponseMoldel<SchoolResultMoudel>() {
            @Override
            public void onSuccess(SchoolResultMoudel schoolResultMoudel) {
                mPLHelper.loadingSuccessByTotalCount(schoolResultMoudel.getDatas(), schoolResultMoudel.getTotal(), 10);
            }

            @Override
            public void onFailure(int code, String msg) {
                mPLHelper.loadingFail(msg);
            }
        });
    }

    private void initData() {
        UserModel userInfo = UserPreferences.getUserInfo();
        // With no profile the error is reported and the region ids keep their default of 0.
        // setRecycle still runs afterwards and loads with those values.
        if (userInfo == null) {
            CrashReportUtil.postCatchedException("userInfo == null");
            return;
        }
        type = userInfo.getType();
        // Type 1: the province comes from the profile, while the city and district start unchosen
        // at -1. The city list is fetched now so the city popup has data when it opens.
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
            loadCountry(true);

        } else if (type == 3) {
            ll_select_school.setVisibility(View.GONE);
            shengId = userInfo.getProvinceId();
            shiId = userInfo.getCityId();
            quId = userInfo.getCountyId();

        }

    }

    private void loadCity() {
        ApiLookme.getCityList(mContext, shengId, new ApiBase.ResponseMoldel<List<CityMoudel>>() {
            @Override
            public void onSuccess(List<CityMoudel> cityMoudels) {
                // The cast requires the returned list to be an ArrayList. If the request fails,
                // cityList keeps its previous value, which is null if it never loaded.
                cityList = (ArrayList<CityMoudel>) cityMoudels;
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void loadCountry(boolean init) {
        ApiLookme.getCountyList(mContext, shiId, new ApiBase.ResponseMoldel<List<CountryMoudel>>() {
            @Override
            public void onSuccess(List<CountryMoudel> countryMoudels) {

                countryList = (ArrayList<CountryMoudel>) countryMoudels;
                // With init true the list is only stored. With false, as from a district tap, the
                // popup opens once this fetch for the current shiId succeeds.
                if (!init) {
                    showPop(2);
                }

            }

            @Override
            public void onFailure(int code, String msg) {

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
        ll_search.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                toSearch();
            }
        });
        tv_search_school.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                toSearch();
            }
        });

        rl_shi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolName = "";
                // When the flag says the popup is open, the tap only resets the flag and the arrow
                // icon. Closing the popup is left to its own dismissal.
                if (isShowShi) {
                    isShowShi = false;
                    im_shi.setImageResource(R.drawable.ic_select_school);
                } else {

                    // The city popup uses the cityList fetched in initData and does not fetch it
                    // again here.
                    showPop(1);
                    isShowShi = true;
                    im_shi.setImageResource(R.drawable.ic_select_school_up);
                }
            }
        });
        rl_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A district needs a city. For type 1 users shiId stays -1 until a city is picked.
                if (shiId < 0) {
                    mToast.showMessage("请选择市级");
                    return;
                }
                schoolName = "";
                if (isShowQu) {
                    isShowQu = false;
                    im_qu.setImageResource(R.drawable.ic_select_school);
                } else {
                    // The popup opens later, inside loadCountry's success callback. The flag and
                    // icon change right away, even if the fetch then fails.
                    loadCountry(false);
                    isShowQu = true;
                    im_qu.setImageResource(R.drawable.ic_select_school_up);
                }
            }
        });

    }

    /**
     * Here type is the parameter, not the user-type field: 1 shows the city list and 2 shows the
     * district list.
     */
    private void showPop(int type) {
        // A dimming overlay shows while the popup is up. The dismiss listener hides it again.
        view_bg.setVisibility(View.VISIBLE);
        View view = View.inflate(mContext, R.layout.pop_place, null);
        // Because the popup is focusable and touchable outside, tapping outside it dismisses it
        // and runs the listener below.
        PopupWindow mCameraPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mCameraPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        mCameraPopWindow.setOutsideTouchable(true);
        mCameraPopWindow.showAsDropDown(ll_select_school, 0, 0);

        mCameraPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each dismissal, for either popup, resets both toggles and both arrow icons.
                view_bg.setVisibility(View.GONE);
                isShowShi = false;
                isShowQu = false;
                im_qu.setImageResource(R.drawable.ic_select_school);
                im_shi.setImageResource(R.drawable.ic_select_school);
            }
        });

        RecyclerView ry_place = view.findViewById(R.id.ry_place);
        ry_place.setLayoutManager(new LinearLayoutManager(mContext));
        if (type == 1) {
            PlaceAdapter adapter = new PlaceAdapter(mContext);
            adapter.setCityList(cityList);
            ry_place.setAdapter(adapter);
            adapter.setOnCityClick(new PlaceAdapter.onCityClick() {
                @Override
                public void onCityClickListener(int posiotion) {
                    // posiotion indexes cityList, the same list that was handed to the adapter.
                    CityMoudel cityMoudel = cityList.get(posiotion);
                    shiId = cityMoudel.getId();
                    tv_shi.setText(cityMoudel.getName());
                    // A new city makes the old district invalid, so the district label and quId go
                    // back to the unchosen state.
                    tv_qu.setText("区域");
                    quId = -1;
                    // Reset the helper and reload page 1 with the new filters, then close the
                    // popup.
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                    mCameraPopWindow.dismiss();
                }
            });
        } else if (type == 2) {
            CountryAdapter adapter = new CountryAdapter(mContext);
            adapter.setCityList(countryList);
            ry_place.setAdapter(adapter);
            adapter.setOnCityClick(new CountryAdapter.onCityClick() {
                @Override
                public void onCityClickListener(int posiotion) {
                    CountryMoudel countryMoudel = countryList.get(posiotion);
                    // Choosing a district keeps the current city and changes only quId.
                    quId = countryMoudel.getId();
                    tv_qu.setText(countryMoudel.getName());
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                    mCameraPopWindow.dismiss();
                }
            });
        }


    }

    private void toSearch() {
        Intent intent = new Intent(mContext, SearchSchoolActivity.class);
        // The placeholder text means no query is set. Any other text is passed to the search
        // screen as "searchHistory".
        if (!tv_search.getText().toString().equals("请输入搜索内容")) {
            intent.putExtra("searchHistory", tv_search.getText().toString());
        }

        startActivityForResult(intent, CODE_SEARCH);

    }

    private void initView() {
        im_shi = $(R.id.im_shi);
        im_qu = $(R.id.im_qu);
        tv_search = $(R.id.tv_search);
        rl_sheng = $(R.id.rl_sheng);
        tv_sheng = $(R.id.tv_sheng);
        rl_shi = $(R.id.rl_shi);
        tv_shi = $(R.id.tv_shi);
        rl_qu = $(R.id.rl_qu);
        tv_qu = $(R.id.tv_qu);
        im_back = $(R.id.im_back);
        ll_search = $(R.id.ll_search);
        tv_search_school = $(R.id.tv_search_school);

        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        ry_school = $(R.id.ry_school);
        ll_select_school = $(R.id.ll_select_school);
        view_bg = $(R.id.view_bg);
        // Brings the dimming overlay in front of its siblings so it covers the list while a popup
        // is showing.
        view_bg.bringToFront();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK.
        if (requestCode == CODE_SEARCH && resultCode == -1) {
            if (data != null) {
                // initData reloads the region ids from the profile, so a city or district picked
                // before the search is dropped. For type 1 it also fetches the city list again and
                // resets the picker labels.
                initData();
                schoolName = data.getStringExtra("searchContent");
                // The search screen must return "searchContent", because trim is called on it
                // directly. A blank result brings back the placeholder, which toSearch treats as
                // no query.
                if (TextUtils.isEmpty(schoolName.trim())) {
                    tv_search.setText("请输入搜索内容");
                } else {
                    tv_search.setText(schoolName);
                }
                mPLHelper.resetView();
                mPLHelper.loadingStart(1);
            }
        }
    }
}
