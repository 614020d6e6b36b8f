/*
 * Shows a paged, pull-to-refresh list of micro videos that the user narrows with a type radio
 * group, a sort radio group, a keyword search and a popup of grade and subject choices. Each
 * filter lives in a param field, and each handler that changes one calls reloadData, which
 * restarts paging at page 1. The helper then asks for pages through loadData, which sends the
 * current params to ApiMicroVideo and hands the result back to the helper. Grade and subject lists
 * are fetched at start and again on demand. The popup is built once and reused, with its checked
 * flags reset from the confirmed ids before each showing. A payment event marks the matching list
 * item as paid.
 */
package com.lorbera.micro.video.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.api.ApiBaseData;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.model.BaseDataModel;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PopupUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.video.R;
import com.lorbera.micro.video.api.ApiMicroVideo;
import com.lorbera.micro.video.model.MvHomeListModel;
import com.lorbera.micro.video.model.MvHomeModel;
import com.lorbera.micro.video.ui.adapter.MvHomeAdapter;
import com.lorbera.micro.video.ui.adapter.MvHomeGradeAdapter;

import java.util.List;

public class MvHomeActivity extends BaseActivity {

    TextView tv_mv_home_search;         //搜索
    EditText et_mv_home_search_key;     //搜索关键词
    ImageView iv_mv_home_clear;         //清除搜索关键词

    /**
     * Its text colour and the icon next to it are switched by setClassifyStyle, to show whether a
     * grade or subject filter is confirmed.
     */
    TextView tv_mv_home_classify;       //分类学科和年级
    ImageView iv_mv_home_classify;
    /**
     * Anchor view for the classify popup, which drops down below it.
     */
    View view_mv_line;
    FrameLayout fl_popup_container;

    private RecyclerView mRecyclerview;
    private MultiStateView multiStateView;
    /**
     * Owns paging for the list: the listener passed to it routes page requests to loadData.
     */
    private PullRefreshAndLoadMoreHelper<MvHomeAdapter> mPLHelper;
    private MvHomeAdapter mAdapter;

    /**
     * Each list stays null until its first successful fetch. Each loaded flag is cleared when its
     * request starts and set when it finishes, on success or failure, so the two callbacks can
     * tell which one finished second.
     */
    private List<BaseDataModel> gradeList;
    private boolean gradeLoaded;
    private List<BaseDataModel> subjectList;
    private boolean subjectLoaded;

    //三个类型
    private final int TYPE_BEST = 1;
    /**
     * Values sent as paramType. The type radio handler maps rb_mv_type_1 to TYPE_BEST,
     * rb_mv_type_2 to TYPE_MY_SHOOL and any other checked id to TYPE_OTHER.
     */
    private final int TYPE_MY_SHOOL = 2;
    private final int TYPE_OTHER = 3;

    /**
     * Sent as the request page size and passed to the helper along with the total count on
     * success.
     */
    private int PAGE_SIZE = 20;

    //上传的参数
    private int paramType = TYPE_BEST;
    /**
     * Filter values read by loadData on every page request. Empty strings are sent as they are
     * when no keyword, grade, subject or sort is chosen, and getSelectedClassfyId yields "" when
     * nothing is checked.
     */
    private String paramName = "";
    private String paramGradeId = "";
    private String paramSubjectId = "";
    /**
     * Either "" for the default sort button or "desc" for any other sort button.
     */
    private String paramLikeSort = "";

    private String currentParamName = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mv_home;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("", true);

        tv_mv_home_search = $(R.id.tv_mv_home_search);
        et_mv_home_search_key = $(R.id.et_mv_home_search_key);
        iv_mv_home_clear = $(R.id.iv_mv_home_clear);
        tv_mv_home_classify = $(R.id.tv_mv_home_classify);
        iv_mv_home_classify = $(R.id.iv_mv_home_classify);
        view_mv_line = $(R.id.view_mv_line);
        fl_popup_container = $(R.id.fl_popup_container);
        mRecyclerview = $(R.id.recyclerview);
        multiStateView = $(R.id.multiStateView);
        PtrFrameLayout ptrFrame = $(R.id.ptrFrame);

        // The adapter must exist before the helper, which is built around it.
        mAdapter = new MvHomeAdapter(mContext);
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int pageIndex) {
                loadData(pageIndex);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });

        // Pull-to-refresh, the first-load and failure states and the load-more footer are attached
        // before the first page is requested with loadingStart(1).
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        mPLHelper.loadingStart(1);

        initEvent();

        // Grade and subject lists are prefetched with handleResult false, so their callbacks store
        // the data but never open the popup on start.
        loadGradeList(false);

        loadSubjectList(false);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        int eventCode = eventCenter.getEventCode();
        // Any other event code is passed to the base class only.
        if (eventCode == 2222222) {
            updatePayItem(eventCenter);
        }
    }

    /**
     * 支付了课程 更新课程状态
     */
    private void updatePayItem(EventCenter eventCenter) {
        // The catch swallows any failure here, including a payload that is not a String, so such
        // an event leaves the list unchanged.
        try {
            String mvId = (String) eventCenter.getData();
            if (TextUtils.isEmpty(mvId)) {
                return;
            }
            List<MvHomeModel> list = mAdapter.getList();
            if (list == null || list.size() == 0) {
                return;
            }
            // Linear scan by id that stops at the first match. For example, if the item at index 3
            // has the paid id, only that item gets ifPay 1 and only row 3 is redrawn.
            for (int i = 0; i < list.size(); i++) {
                MvHomeModel mvModel = list.get(i);
                if (mvModel.getId().equals(mvId)) {
                    mvModel.setIfPay(1);
                    mAdapter.dataSetChangeItemChanged(i);
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    private void initEvent() {
        // The "我的" title-bar action opens MvMyActivity.
        mTitleBarView.setRightText("我的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MvMyActivity.class);
                startActivity(intent);
            }
        });

        //切换类型
        ((RadioGroup) $(R.id.rg_mv_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch reloads only when the type really changes, so selecting the current
                // type again does not refetch.
                if (checkedId == R.id.rb_mv_type_1) {
                    if (paramType != TYPE_BEST) {
                        paramType = TYPE_BEST;
                        reloadData();
                    }
                } else if (checkedId == R.id.rb_mv_type_2) {
                    if (paramType != TYPE_MY_SHOOL) {
                        paramType = TYPE_MY_SHOOL;
                        reloadData();
                    }

                } else {
                    if (paramType != TYPE_OTHER) {
                        paramType = TYPE_OTHER;
                        reloadData();
                    }
                }
            }
        });

        //切换排序方式
        ((RadioGroup) $(R.id.rg_mv_home_sort)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the default button means descending; every change
                // reloads from page 1.
                if (checkedId == R.id.rb_mv_home_sort_default) {
                    paramLikeSort = "";
                } else {
                    paramLikeSort = "desc";
                }
                reloadData();
            }
        });

        //搜索
        $(R.id.tv_mv_home_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is taken only when search is tapped, not while typing, and is
                // trimmed first. A blank field clears the keyword filter on the next load.
                paramName = et_mv_home_search_key.getText().toString().trim();
                reloadData();
                hideSoftInput();
            }
        });

        //搜索关键词变化时 显示或隐藏删除键
        et_mv_home_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the untrimmed length, so text made only of spaces still shows the clear
                // icon while typing.
                if (s.length() > 0) {
                    iv_mv_home_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_mv_home_clear.setVisibility(View.GONE);
                }
            }
        });

        /**
         * 失去焦点时 删除键隐藏
         * */
        et_mv_home_search_key.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the icon is hidden. On gaining focus it is shown only if the
                // trimmed text is non-empty.
                if (!hasFocus) {
                    iv_mv_home_clear.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(et_mv_home_search_key.getText().toString().trim())) {
                        iv_mv_home_clear.setVisibility(View.GONE);
                    } else {
                        iv_mv_home_clear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        /**
         * 清除搜关键词
         * */
        iv_mv_home_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the field; paramName keeps the last searched keyword until search is
                // tapped again.
                et_mv_home_search_key.setText("");
            }
        });

        //选择分类
        $(R.id.ll_mv_home_classify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is asked to close first, and the popup work runs after the 100 ms
                // delay.
                hideSoftInput();

                /**延迟100ms执行*/
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // If either list is missing, both are fetched again with handleResult
                        // true. Whichever callback finishes second opens the popup, and only when
                        // both lists are non-null.
                        if (gradeList == null || subjectList == null) {
                            loadGradeList(true);
                            loadSubjectList(true);
                            return;
                        }

                        // Checks are reset from the confirmed ids, so picks left unconfirmed in an
                        // earlier popup session are dropped. Only the item whose id equals
                        // paramGradeId stays checked.
                        if (gradeList.size() > 0) {
                            for (BaseDataModel model : gradeList) {
                                if (model.getId().equals(paramGradeId)) {
                                    model.setChecked(true);
                                } else {
                                    model.setChecked(false);
                                }
                            }
                        }

                        // Same reset for subjects, against paramSubjectId.
                        if (subjectList.size() > 0) {
                            for (BaseDataModel model : subjectList) {
                                if (model.getId().equals(paramSubjectId)) {
                                    model.setChecked(true);
                                } else {
                                    model.setChecked(false);
                                }
                            }
                        }

                        showPopup(gradeList, subjectList);
                    }
                }, 100);
            }
        });
    }


    /**
     * Uses the window token of the view that currently has focus.
     */
    private void hideSoftInput() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void reloadData() {
        // The helper's view is reset before page 1 is requested, so results from the old filters
        // are not mixed with the new ones.
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
    }

    private void loadData(int pageIndex) {
        // Every filter field is read when the request is made, so each page, including load-more
        // pages, uses the values current at that moment.
        ApiMicroVideo.getHomeMicroVideoList(mContext, paramType, paramName, paramGradeId, paramSubjectId, paramLikeSort,
                pageIndex, PAGE_SIZE, new ApiBase.ResponseMoldel<MvHomeListModel>() {
                    @Override
                    public void onSuccess(MvHomeListModel data) {
                        // A null body is treated like a failure with an empty message. Otherwise
                        // the items, the server total and PAGE_SIZE go to the helper.
                        if (data != null) {
                            mPLHelper.loadingSuccessByTotalCount(data.getDatas(), data.getTotal(), PAGE_SIZE);
                        } else {
                            mPLHelper.loadingFail("");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        mPLHelper.loadingFail(message);
                    }
                });
    }

    private void loadGradeList(final boolean handleResult) {
        // Cleared at the start so a true left over from an earlier fetch cannot let the subject
        // callback open the popup before this request ends.
        gradeLoaded = false;
        ApiBaseData.getBasedataByTypeCode(mContext, "platformGrade",
                new ApiBase.ResponseMoldel<List<BaseDataModel>>() {
                    @Override
                    public void onSuccess(List<BaseDataModel> data) {
                        gradeLoaded = true;
                        gradeList = data;
                        // Only the callback that finishes second sees the other flag set, so the
                        // popup is opened once per pair of requests. A failure still sets the
                        // flag, but the popup opens only when both lists are present.
                        if (handleResult && subjectLoaded && subjectList != null) {
                            showPopup(gradeList, subjectList);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failed fetch sets the flag but keeps gradeList as it was, which may
                        // still be null.
                        gradeLoaded = true;
                    }
                });

    }

    private void loadSubjectList(final boolean handleResult) {
        // Mirrors loadGradeList, with the same flag and popup rules applied to subjects.
        subjectLoaded = false;
        ApiBaseData.getBasedataByTypeCode(mContext, "platformSubject",
                new ApiBase.ResponseMoldel<List<BaseDataModel>>() {
                    @Override
                    public void onSuccess(List<BaseDataModel> data) {
                        subjectLoaded = true;
                        subjectList = data;
                        if (handleResult && gradeLoaded && gradeList != null) {
                            showPopup(gradeList, subjectList);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Same as the grade failure path: flag set, subjectList left as it was.
                        subjectLoaded = true;
                    }
                });
    }


    /**
     * Created lazily on the first showPopup and kept for reuse. The two adapters are kept so later
     * openings only need to refresh them.
     */
    PopupWindow popupWindow;
    MvHomeGradeAdapter mAdapterGrade;
    MvHomeGradeAdapter mAdapterGrade2;

    private void showPopup(final List<BaseDataModel> gradeList, final List<BaseDataModel> subjectList) {
        // Reuse path: the lists passed in are not given to the adapters, which keep the lists from
        // the first build. Their checked flags, set earlier in the click handler, are redrawn.
        if (popupWindow != null) {
            PopupUtil.showAsDropDown(popupWindow, view_mv_line, 0, 0);
            mAdapterGrade.notifyDataSetChanged();
            mAdapterGrade2.notifyDataSetChanged();
            return;
        }
        View view = View.inflate(mContext, R.layout.popup_mv_classfy, null);
        // Full-screen and focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A ColorDrawable built from 0x000000 has zero alpha, so the popup background draws
        // nothing.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(true);
        PopupUtil.showAsDropDown(popupWindow, view_mv_line, 0, 0);

        TextView tvReset = view.findViewById(R.id.tv_popup_reset);
        TextView tvConfirm = view.findViewById(R.id.tv_popup_confirm);
        RecyclerView rvGrade = view.findViewById(R.id.recyclerview_grade);
        RecyclerView rvSubject = view.findViewById(R.id.recyclerview_subject);

        // Four columns per grid, matching the modulo 4 in SpacesItemDecoration.
        rvGrade.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvGrade.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 10)));
        rvGrade.setNestedScrollingEnabled(false);
        mAdapterGrade = new MvHomeGradeAdapter(mContext, gradeList);
        rvGrade.setAdapter(mAdapterGrade);

        rvSubject.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvSubject.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 10)));
        rvSubject.setNestedScrollingEnabled(false);
        mAdapterGrade2 = new MvHomeGradeAdapter(mContext, subjectList);
        rvSubject.setAdapter(mAdapterGrade2);

        // Reset only unchecks items; the confirmed ids and the list stay as they are until confirm
        // is tapped.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradeList != null && gradeList.size() > 0) {
                    for (BaseDataModel model : gradeList) {
                        model.setChecked(false);
                    }
                }
                mAdapterGrade.notifyDataSetChanged();

                if (subjectList != null && subjectList.size() > 0) {
                    for (BaseDataModel model : subjectList) {
                        model.setChecked(false);
                    }
                }
                mAdapterGrade2.notifyDataSetChanged();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the popup, stores the first checked id of each list, updates the
                // classify style and reloads from page 1.
                popupWindow.dismiss();

                paramGradeId = getSelectedClassfyId(gradeList);
                paramSubjectId = getSelectedClassfyId(subjectList);

                setClassifyStyle();
                reloadData();
            }
        });

    }

    /**
     * Returns the id of the first checked item. Returns "" for a null list, an empty list or a
     * list with nothing checked.
     */
    private String getSelectedClassfyId(List<BaseDataModel> list) {
        if (list != null && list.size() != 0) {
            for (BaseDataModel model : list) {
                if (model.isChecked()) {
                    return model.getId();
                }
            }
        }
        return "";
    }

    /**
     * 根据是否选中分类 设置样式
     */
    private void setClassifyStyle() {
        // Highlighted when either a grade id or a subject id is set, default style only when both
        // are empty.
        if (TextUtils.isEmpty(paramGradeId) && TextUtils.isEmpty(paramSubjectId)) {
            tv_mv_home_classify.setTextColor(getResources().getColor(R.color.text_default_color));
            iv_mv_home_classify.setImageResource(R.drawable.common_icon_classify_nor);
        } else {
            tv_mv_home_classify.setTextColor(getResources().getColor(R.color.global_color));
            iv_mv_home_classify.setImageResource(R.drawable.common_icon_classify_sel);
        }
    }

    /**
     * Adds the spacing between cells in the popup's 4-column grids, with the gap size in pixels
     * fixed at construction.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Left spacing for all but the first column of the 4-column grid, bottom spacing for every item
            int positon = parent.getChildLayoutPosition(view);
            // For example, positions 0, 4 and 8 start a row and get no left gap, while position 5
            // gives 5 % 4 = 1 and gets the left gap.
            if (positon % 4 != 0) {
                outRect.left = space;
            }
            outRect.bottom = space;
        }
    }
}
