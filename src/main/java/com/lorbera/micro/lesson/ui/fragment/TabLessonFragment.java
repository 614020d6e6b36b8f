/*
 * Shows the micro-lesson list screen: one tab per subject, with an extra "全部" tab always first,
 * each backed by a TabLessonChildFragment in a ViewPager, plus a buy-all button, a VIP hint bar
 * and a "continue learning" banner. initViewsAndEvents binds the views and wires the listeners,
 * then starts two independent requests. The subject reply builds the tabs and pages. The
 * charge-model reply decides between fetching VIP tips and showing the learning record.
 * lessonVipInfo and currentPagerIndex are shared between the VIP reply and tab selection, so
 * whichever arrives last settles the hint for type 2. A successful purchase returning to
 * onActivityResult fetches the VIP tips again.
 */
package com.lorbera.micro.lesson.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.CrashReportUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.LessonBuyTipModel;
import com.lorbera.micro.lesson.model.LessonBuyTypeModel;
import com.lorbera.micro.lesson.model.LessonLearningRecordModel;
import com.lorbera.micro.lesson.model.LessonSubjectModel;
import com.lorbera.micro.lesson.ui.LessonBuyActivity2;
import com.lorbera.micro.lesson.ui.LessonDetailActivity;
import com.lorbera.micro.lesson.ui.MainMicroLessonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  微课List界面
 */
public class TabLessonFragment extends BaseLazyFragment {

    /**
     * Matched in onActivityResult so that only a successful return from LessonBuyActivity2
     * triggers a VIP refresh.
     */
    private static final int REQUEST_CODE_VIP_BUY = 100;

    private String TAG = "TabLessonFragment_";

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RelativeLayout rl_learning_container;
    private ImageView iv_learning_cover;
    private TextView tv_learning_title;
    private TextView tv_learning_subject;
    private TextView tv_learning_enter;
    private ImageView iv_learning_close;
    private Button btn_buy_all;
    private LinearLayout ll_vip_hint;
    private TextView tv_vip_hint;
    private ImageView iv_vip_hint_close;

    private int stageState;
    /**
     * Index-aligned with the tabs and with fragmentList, with the inserted "全部" entry (sid "0") at
     * position 0; null until the subject request succeeds.
     */
    private List<LessonSubjectModel> subjectList;
    private MyViewPagerAdapter mAdapter;
    /**
     * Holds one child page per subject, in the same order as subjectList; MyViewPagerAdapter
     * serves pages straight from this list by position.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /** 当前选中Tab的位置 */
    private int currentPagerIndex = 0;
    /**
     * Holds the single tip picked by getLessonBuyTipModel, and stays null until VIP info arrives;
     * type 2 makes the hint bar follow the selected tab.
     */
    private LessonBuyTipModel lessonVipInfo;
    /**
     * Holds the charge options from listChargeModel and is handed to LessonBuyActivity2; an empty
     * list means there is nothing to buy.
     */
    private List<LessonBuyTypeModel> listBuyType;

    /**
     * Gives the sid of the tab to open first; it only takes effect if set before the subject reply
     * arrives, and a null or unmatched value leaves tab 0 selected.
     */
    private String defaultSubjectId = null;

    public LessonBuyTipModel getLessonVipInfo() {
        return lessonVipInfo;
    }

    public void setDefaultSubjectId(String defaultSubjectId) {
        this.defaultSubjectId = defaultSubjectId;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tab_lesson;
    }

    @Override
    protected void initViewsAndEvents() {
        ll_vip_hint = $(R.id.ll_vip_hint);
        tv_vip_hint = $(R.id.tv_vip_hint);
        iv_vip_hint_close = $(R.id.iv_vip_hint_close);

        mTabLayout = $(R.id.tablayout);
        mViewPager = $(R.id.viewpager);
        // A null transformer means pages slide without any custom transform.
        mViewPager.setPageTransformer(false, null);
        // Keeps up to 4 pages on each side of the current one attached, so nearby subject pages
        // are not torn down and reloaded on every swipe.
        mViewPager.setOffscreenPageLimit(4);

        this.rl_learning_container = $(R.id.rl_learning_container);
        this.iv_learning_cover = $(R.id.iv_learning_cover);
        this.tv_learning_title = $(R.id.tv_learning_title);
        this.tv_learning_subject = $(R.id.tv_learning_subject);
        this.tv_learning_enter = $(R.id.tv_learning_enter);
        this.iv_learning_close = $(R.id.iv_learning_close);
        this.btn_buy_all = $(R.id.btn_buy_all);

        // Listeners are attached before any data is requested, so the tab listener already exists
        // when getSubject adds tabs.
        initEvent();
        getSubject();
        getBuyType();
    }

    private void initEvent() {
        iv_learning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_learning_container.setVisibility(View.GONE);
            }
        });

        // Swipes drive the tab indicator here, and the tab listener below drives the pager back;
        // the getCurrentItem check there stops the two from looping.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TLog.i(TAG, "onTabSelected : " + tab.getPosition());
                // Recorded for setVipStatesBySubject, which maps this index into subjectList.
                currentPagerIndex = tab.getPosition();
                // viewpager随着tab切换时执行切换动作
                if (mViewPager.getCurrentItem() != currentPagerIndex) {
                    mViewPager.setCurrentItem(currentPagerIndex);
                }

                // 选中后字体加粗
                TabLayout.Tab newTab = tab;
                // The custom view is the tab_item_lesson layout set in setTabs; tabs built any
                // other way would have no custom view here.
                View customView = newTab.getCustomView();
                TextView tv_tab = (TextView) customView.findViewById(R.id.tv_tab);
                setTabLayoutTextStyle(tv_tab, true);

                // 顺便icon也修改一下
                View view_icon = customView.findViewById(R.id.view_icon);
                view_icon.setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_1));

                // 如果是会员包，会员信息显示也要按当前学科联动
                if (lessonVipInfo != null && lessonVipInfo.getType() == 2) {
                    setVipStatesBySubject();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 取消选中后减轻
                TabLayout.Tab oldTab = tab;

                View customView = oldTab.getCustomView();
                TextView tv_tab = (TextView) customView.findViewById(R.id.tv_tab);
                setTabLayoutTextStyle(tv_tab, false);

                // 顺便icon也修改一下
                View view_icon = customView.findViewById(R.id.view_icon);
                view_icon.setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_0));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        btn_buy_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // listBuyType is null until listChargeModel succeeds, so a tap before then shows a
                // data error instead of opening the buy screen.
                if (listBuyType == null || listBuyType.size() == 0) {
                    mToast.showMessage(R.string.common_data_error);
                    return;
                }
                Intent intent = new Intent(mContext, LessonBuyActivity2.class);
                // The raw cast requires listBuyType to really be an ArrayList; any other List
                // implementation would throw ClassCastException here.
                intent.putParcelableArrayListExtra("list_buy_type", (ArrayList) listBuyType);
                startActivityForResult(intent, REQUEST_CODE_VIP_BUY);

            }
        });

        iv_vip_hint_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideVipStates();
            }
        });
    }

    /**
     * 集合微课
     * 需要根据tab状态联动显示会员信息
     */
    private void setVipStatesBySubject() {
        // Does nothing if the subjects have not loaded yet, leaving the hint as it is. Once tabs
        // exist, each onTabSelected for a type-2 tip calls this again.
        if (subjectList != null && subjectList.size() > currentPagerIndex) {
            LessonSubjectModel subject = subjectList.get(currentPagerIndex);
            String subjectId = subject.getSid();

            // The hint shows only when the current tab's sid is in this list. For example, ["12"]
            // shows it on the sid "12" tab and hides it on "全部" (sid "0").
            List<String> subjectIdList = lessonVipInfo.getSubjectIdList();

            if (subjectIdList == null || subjectIdList.size() == 0) {
                hideVipStates();
            } else {
                if (subjectIdList.contains(subjectId)) {
                    showVipStates(lessonVipInfo.getTips());
                } else {
                    hideVipStates();
                }
            }
        }
    }

    /**
     *  获取其他科目时，始终把“全部”放到第一位
     *
     *  defaultSubjectId 控制显示到哪个科目位置
     */
    private void getSubject() {
        // The failure callback is empty, so on error no tabs or pages are ever built and nothing
        // is retried.
        ApiLesson.getSubject(mContext, stageState, new ApiBase.ResponseMoldel<List<LessonSubjectModel>>() {
            @Override
            public void onFailure(int errNo, String errStr) {}

            @Override
            public void onSuccess(List<LessonSubjectModel> data) {

                LessonSubjectModel newitem = new LessonSubjectModel();
                newitem.setName("全部");
                newitem.setSid("0");
                // Inserting at index 0 requires the returned list to be mutable, and it shifts
                // every real subject one position to the right.
                data.add(0, newitem);

                MainMicroLessonActivity activity = (MainMicroLessonActivity) getActivity();

                subjectList = data;

                int defaultIndex = 0;
                for (int i = 0; i < data.size(); i++) {
                    String sid = data.get(i).getSid();
                    // A null sid here would throw, and a null defaultSubjectId never matches. If
                    // sids repeat, the last match wins. Example: sids ["0","12","15"] with default
                    // "15" give defaultIndex 2.
                    if (sid.equals(defaultSubjectId)) {
                        defaultIndex = i;
                    }
                    TabLessonChildFragment ft =  new TabLessonChildFragment();
                    Bundle bundle = new Bundle();
                    // Each page reads its subject from the "subjectId" argument; the "全部" page
                    // receives "0".
                    bundle.putString("subjectId", sid);
                    ft.setArguments(bundle);
                    fragmentList.add(ft);
                }

                // 初始化tab
                setTabs(mTabLayout, getLayoutInflater(), data, defaultIndex);

                // The child fragment manager makes the pages owned by this fragment rather than by
                // the activity.
                mAdapter = new MyViewPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(mAdapter);

                // If defaultIndex is 0, the pager is already on 0 and no page change fires, so
                // currentPagerIndex is also set directly below.
                mViewPager.setCurrentItem(defaultIndex);
                currentPagerIndex = defaultIndex;
            }
        });
    }

    private void getBuyType() {

        // The dialog is closed in both callbacks.
        mDialog.showLoadingDialog();
        ApiLesson.listChargeModel(mContext, new ApiBase.ResponseMoldel<List<LessonBuyTypeModel>>() {
            @Override
            public void onFailure(int errNo, final String errStr) {
                mDialog.closeDialog();

                // Dismissing the error dialog reports the message and then finishes the whole host
                // activity, not just this fragment.
                mDialog.showMsgDialog(null, errStr, new Runnable() {
                    @Override
                    public void run() {
                        CrashReportUtil.postCatchedException(errStr);
                        TabLessonFragment.this.getActivity().finish();
                    }
                });
            }

            @Override
            public void onSuccess(List<LessonBuyTypeModel> data) {
                mDialog.closeDialog();
                listBuyType = data;
                // Only this branch loads the learning record; when charge models exist, the banner
                // is never requested.
                if (listBuyType.size() == 0) { // 不需要查询会员信息
                    // 不显示购买按钮
                    hidBuyBtn();
                    // 不显示会员信息入口
                    hideVipStates();
                    // 展开学习记录
                    getLearningRecord();
                } else {
                    // Passing false shows no second loading dialog, because this reply has just
                    // closed its own.
                    getVipInfo(false);
                }
            }
        });
    }

    /**
     * isRefresh is true only from refreshVipInfo, after a purchase, and only then is a loading
     * dialog shown and closed.
     */
    private void getVipInfo(final boolean isRefresh) {
        if (isRefresh) {
            mDialog.showLoadingDialog();
        }
        ApiLesson.listMicroTips(mContext, new ApiBase.ResponseMoldel<List<LessonBuyTipModel>>() {
            @Override
            public void onFailure(int errNo, String errStr) {
                // A failed request leaves the hint bar and the buy button exactly as they were.
                if (isRefresh) {
                    mDialog.closeDialog();
                }
            }

            @Override
            public void onSuccess(List<LessonBuyTipModel> data) {
                if (isRefresh) {
                    mDialog.closeDialog();
                }
                // With no tips the user holds nothing, so the hint is hidden and the buy button
                // offered.
                if (data.size() == 0) {
                    hideVipStates();
                    showBuyBtn();
                } else {
                    lessonVipInfo = getLessonBuyTipModel(data);
                    // This is null when there are several tips and none is type 3 or 1, for
                    // example [2, 2]; the hint and button are then left untouched.
                    if (lessonVipInfo == null) {
                        mToast.showMessage(R.string.common_data_error);
                        return;
                    }

                    int type = lessonVipInfo.getType();
                    // Type 3 always hides the buy button. Type 1 hides it only when getIfGive() is
                    // 1. Every other type runs the per-subject hint logic and shows the button.
                    if (type == 3) { // 金牌+单科
                        showVipStates(lessonVipInfo.getTips());
                        hidBuyBtn();
                    } else if (type == 1) { // 金牌
                        showVipStates(lessonVipInfo.getTips());
                        if (lessonVipInfo.getIfGive() == 1) {
                            hidBuyBtn();
                        } else {
                            showBuyBtn();
                        }
                    } else { // 单科
                        setVipStatesBySubject();
                        showBuyBtn();
                    }

                }
            }
        });
    }

    /**
     * 从集合中解析出最后的
     * 全部vip 》 vip > 单科
     * @param data
     * @return
     */
    private LessonBuyTipModel getLessonBuyTipModel(List<LessonBuyTipModel> data) {
        // A single tip is returned whatever its type, including 2. Otherwise a type-3 tip wins
        // over a type-1 one: [1, 3] gives the 3, [2, 1] gives the 1, and [2, 2] gives null.
        if (data.size() == 1) {
            return data.get(0);// 只有一个节点就返回
        }

        for (LessonBuyTipModel model : data) {
            if (model.getType() == 3) {
                return model;
            }
        }

        for (LessonBuyTipModel model : data) {
            if (model.getType() == 1) {
                return model;
            }
        }
        return null;

    }

    private void getLearningRecord() {
        ApiLesson.getLearningRecord(mContext, new ApiBase.ResponseMoldel<LessonLearningRecordModel>() {
            @Override
            public void onFailure(int errNo, String errStr) {}

            @Override
            public void onSuccess(final LessonLearningRecordModel learningRecord) {

                // A null record hides the banner instead of showing empty fields.
                if (learningRecord == null) {
                    rl_learning_container.setVisibility(View.GONE);
                    return;
                }

                rl_learning_container.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImage(learningRecord.getCoverPicture(), iv_learning_cover, R.drawable.default_square_image);
                tv_learning_title.setText(learningRecord.getChapterName() == null ? "" : learningRecord.getChapterName());
                tv_learning_subject.setText(learningRecord.getMicrolectureInfo() != null ? learningRecord.getMicrolectureInfo() : "");

                tv_learning_enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LessonDetailActivity.class);
                        intent.putExtra("micro_id", learningRecord.getMicrolectureId());
                        startActivity(intent);

                        // The banner is hidden once used, so it is gone when the user comes back
                        // from the detail screen.
                        rl_learning_container.setVisibility(View.GONE); // 隐藏学习记录
                    }
                });

            }
        });
    }

    /**
     * Builds one custom tab per subject in list order and styles only defaultIndex as selected;
     * after that, the tab listener restyles tabs as the selection changes.
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater inflater, List<LessonSubjectModel> subjects, int defaultIndex) {
        for (int i = 0; i < subjects.size(); i++) {
            TabLayout.Tab newTab = tabLayout.newTab();
            View customView = inflater.inflate(R.layout.tab_item_lesson, null);
            newTab.setCustomView(customView);// 把视图设置为自定义的tab
            // 使用自定义的tab
            TextView tv_tab = (TextView) customView.findViewById(R.id.tv_tab);
            tv_tab.setText(subjects.get(i).getName());

            View view_icon = customView.findViewById(R.id.view_icon);

            if (i == defaultIndex) {
                setTabLayoutTextStyle(tv_tab, true);
                view_icon.setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_1));
            } else {
                setTabLayoutTextStyle(tv_tab, false);
                view_icon.setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_0));
            }

            tabLayout.addTab(newTab);
        }
    }

    private void setTabLayoutTextStyle(TextView tv_tab, boolean isSelected) {
        if (isSelected) {
            // The single-argument setTextSize takes sp, so the selected tab is 16sp and the others
            // 15sp.
            tv_tab.setTextSize(16);
            tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_tab.setTextColor(getResources().getColor(R.color.lesson_type_selected));
        } else {
            tv_tab.setTextSize(15);
            tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_tab.setTextColor(getResources().getColor(R.color.lesson_type_normal));
        }
    }

    private void refreshVipInfo() {
        getVipInfo(true);
    }

    private void showBuyBtn() {
        btn_buy_all.setVisibility(View.VISIBLE);
    }

    private void hidBuyBtn() {
        btn_buy_all.setVisibility(View.GONE);
    }

    public void showVipStates(String text) {
        ll_vip_hint.setVisibility(View.VISIBLE);
        tv_vip_hint.setText(text);
    }

    public void hideVipStates() {
        ll_vip_hint.setVisibility(View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 购买成功后刷新会员信息 */
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_VIP_BUY) {
            // Refetches with a loading dialog so that the hint and the buy button reflect what was
            // just bought.
            refreshVipInfo();
        }
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {}

    /**
     * Returns the prebuilt instances from fragmentList instead of creating new ones. The state
     * adapter may destroy pages beyond the offscreen limit and restore them from saved state.
     */
    private class MyViewPagerAdapter extends FragmentStatePagerAdapter{
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
