/*
 * Shows a paged lesson list filtered by a term and a subject, plus a membership banner and a buy
 * button whose visibility depends on charge models and tips fetched from the server. Views and
 * click handlers are bound in initViewsAndEvents, while the list and its paging helper are built
 * on first visibility, after which every page request goes through loadData. Term and subject
 * arrive as bus events and are kept in fields that loadData and setVipStatesBySubject read at call
 * time. getBuyType runs first, and only when it returns charge models does it ask for the
 * membership tips. A successful purchase result from the buy screen asks for the tips again.
 */
package com.lorbera.micro.lesson.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.CrashReportUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.LessonBuyTipModel;
import com.lorbera.micro.lesson.model.LessonBuyTypeModel;
import com.lorbera.micro.lesson.model.MicLessonResultModel;
import com.lorbera.micro.lesson.model.ParLessonModel;
import com.lorbera.micro.lesson.model.SpacesItemDecoration;
import com.lorbera.micro.lesson.ui.LessonBuyActivity2;
import com.lorbera.micro.lesson.ui.LessonDetailsActivity;
import com.lorbera.micro.lesson.ui.adapter.LessonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课列表fragment
 *
 */
public class MicroLessonListFragment extends BaseLazyFragment {
    private static final String TAG = "MicroLessonListFragment";
    /**
     * Request code for the purchase screen; onActivityResult matches it to refresh the membership
     * tips after a purchase.
     */
    private static final int REQUEST_CODE_VIP_BUY = 100;
    /**
     * The same value is sent to the server as the page size and passed to
     * loadingSuccessByTotalCount, so the helper's paging and the server's pages use one size.
     */
    final int PAGE_SIZE = 15;

    private RecyclerView mRecyclerview;
    private LessonAdapter mAdapter;
    private PullRefreshAndLoadMoreHelper<LessonAdapter> mPLHelper;

    private MultiStateView multiStateView;
    private PtrFrameLayout ptrFrame;

    private TextView tv_buy_lesson;//开通会员按钮
    private RelativeLayout rl_atten;//会员提示
    private ImageView im_hint_news;//隐藏会员提示
    private TextView tv_time;//会员时间
    /**
     * Set by getBuyType on success and null before that. The buy button refuses to open the
     * purchase screen while it is null or empty.
     */
    private List<LessonBuyTypeModel> listBuyType;//会员类型

    // 科目id 学期id
    private String subjecId = null;
    /**
     * Null until event 300 delivers it. Both ids must be set before the subject event refreshes
     * tips or reloads the list.
     */
    private String termId = null;
    /**
     * Tip picked by getLessonBuyTipModel on the latest successful tips call; setVipStatesBySubject
     * reads its subject list.
     */
    private  LessonBuyTipModel lessonVipInfo; // 微课权限

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_microlesson_list;
    }

    @Override
    protected void initViewsAndEvents() {
        multiStateView=$(R.id.multiStateView);
        rl_atten=$(R.id.rl_atten);
        ptrFrame=$(R.id.ptrFrame);
        mRecyclerview=$(R.id.recyclerview);
        tv_buy_lesson=$(R.id.tv_buy_lesson);
        im_hint_news=$(R.id.im_hint_news);
        tv_time=$(R.id.tv_time);

        tv_buy_lesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listBuyType is only filled once getBuyType succeeds, so an early tap shows a
                // data error instead of opening an empty purchase screen.
                if(listBuyType==null||listBuyType.size()==0){
                    mToast.showMessage(R.string.common_data_error);
                    return;
                }
                Intent intent=new Intent(mContext, LessonBuyActivity2.class);
                // Passed as a parcelable list extra, which needs the list to be an ArrayList of
                // Parcelable items.
                intent.putParcelableArrayListExtra("list_buy_type", (ArrayList<? extends Parcelable>) listBuyType);
                // Started for a result so that RESULT_OK with this request code triggers
                // refreshVipInfo in onActivityResult.
                startActivityForResult(intent,REQUEST_CODE_VIP_BUY);
            }
        });
        im_hint_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the banner. A later tips response can show it again.
                hideVipStates();
            }
        });
    }


    /**
     * 加载显示数据
     */
    @Override
    protected void onFirstUserVisible() {
        // The list and its paging helper are created here, not in initViewsAndEvents, so mPLHelper
        // stays null until the page is first shown; the event handlers check for that, and a term
        // and subject that came while it was null are loaded now.
        setRecyclerview();
        // Charge models, and then tips, are fetched once, when the page is first shown.
        initData();
        if (termId != null && subjecId != null) {
            mPLHelper.loadingStart(1);
        }
    }

    private void initData() {
         getBuyType();
    }

    /**
     * 获取会员类型里面规则
     * 部分科目   全部科目
     */
    private void getBuyType() {
        // Blocking loading dialog; both callbacks close it before doing anything else.
        mDialog.showLoadingDialog();
        ApiLesson.listChargeModel(mContext, new ApiBase.ResponseMoldel<List<LessonBuyTypeModel>>() {
            @Override
            public void onSuccess(List<LessonBuyTypeModel> data) {
                mDialog.closeDialog();
                listBuyType=data;

                // With no charge models there is nothing to buy, so the button and the banner are
                // hidden and the tips are never requested.
                if(listBuyType.size() == 0){
                    hidBuyBtn();
                    hideVipStates();
                }else{
                    // False, so getVipInfo opens no loading dialog of its own, since this call's
                    // dialog is already closed.
                    getVipInfo(false);//更新权限数据
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, errMsg, new Runnable() {
                    @Override
                    public void run() {
                        CrashReportUtil.postCatchedException(errMsg);
                        // The runnable given with the error message reports the message and then
                        // finishes the host activity.
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * 隐藏开通会员按钮
     */
    private void hidBuyBtn(){
        tv_buy_lesson.setVisibility(View.GONE);
    }

    /**
     * 显示开通会员按钮
     */
    private void showBuyBtn(){
        tv_buy_lesson.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏会员提示
     */
    public void hideVipStates(){
        rl_atten.setVisibility(View.GONE);
    }

    /**
     * 显示会员提示
     * @param time
     */
    public void showVipStates(String time){
        rl_atten.setVisibility(View.VISIBLE);
        tv_time.setText(time);
    }

    /**
     * 获取会员信息
     * @param isRefre
     */
    private void  getVipInfo(final boolean isRefre){
        // The loading dialog appears only for refreshes (subject change or purchase). Both
        // callbacks close it when isRefre is set.
        if(isRefre){
            mDialog.showLoadingDialog();
        }

        ApiLesson.listMicroTips(mContext, new ApiBase.ResponseMoldel<List<LessonBuyTipModel>>() {
            @Override
            public void onSuccess(List<LessonBuyTipModel> data) {
                if(isRefre){
                    mDialog.closeDialog();
                }
                // 会员权限为空 不控制微课权限
                if(data.size() == 0 ){
                    // No tips means no membership to show, so the banner is hidden and buying is
                    // offered.
                    hideVipStates();
                    // 显示开通会员按钮
                    showBuyBtn();
                }else{
                    // 获取vip信息
                    lessonVipInfo = getLessonBuyTipModel(data);

                    // Null only when several tips came back and none has type 3 or 1. Then a
                    // data-error toast appears and the banner and button stay as they were.
                    if(lessonVipInfo == null){
                        mToast.showMessage(R.string.common_data_error);
                        return;
                    }
                    // vip 类型
                    Integer type = lessonVipInfo.getType();
                    // Type 3 shows the tip text and hides the button. Type 1 shows the text and
                    // hides the button only when getIfGive() is 1. Any other type, e.g. 2, falls
                    // to the subject check and keeps the button shown.
                    if(type==3){// 全科
                        showVipStates(lessonVipInfo.getTips());
                        hidBuyBtn();
                    }else if(type==1){ // 部分科目
                        showVipStates(lessonVipInfo.getTips());
                        if (lessonVipInfo.getIfGive() == 1) {
                            // 可送 隐藏开通按钮
                            hidBuyBtn();
                        } else {
                            showBuyBtn();
                        }
                    }else{// 微课
                        // The banner is shown here only if the current subject is in the tip's
                        // subject list.
                        setVipStatesBySubject();
                        // 显示开通会员按钮
                        showBuyBtn();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if(isRefre){
                    mDialog.closeDialog();
                }
            }
        });
    }
    /**
     * 根据精选会员 科目是否存在来确定 权限
     */
    private void setVipStatesBySubject(){
        // 微课权限
        if(subjecId == null){
            // With no subject yet the banner keeps its current state. The subject event later
            // calls refreshVipInfo, which runs this again.
            return;
        }
        List<String> subjectIdList = lessonVipInfo.getSubjectIdList();
        if(subjectIdList == null || subjectIdList.size() == 0){
            hideVipStates();
            return;
        }
        // The match is by String equality against the subject id from event 400. For example, list
        // ["a","b"] with subject "b" shows the banner, and subject "c" hides it.
        if(subjectIdList.contains(subjecId)){
            showVipStates(lessonVipInfo.getTips());
        }else{
            hideVipStates();
        }
    }
    /**
     * 根据精选会员 科目库有无  来选择  展示哪个会员信息
     *    全部科目（type==3）,  部分科目 （type==1） 精选会员(type==2)
     * @param data
     * @return
     */
    private LessonBuyTipModel getLessonBuyTipModel(List<LessonBuyTipModel> data) {

        // A single tip is returned whatever its type, so a lone type-2 tip goes on to the subject
        // check. With several, any type 3 wins over type 1 regardless of order: for types [1, 2,
        // 3] the third is returned.
        if(data.size() == 1){
            return data.get(0);
        }
        //全科
        for(LessonBuyTipModel model: data){
            if(model.getType()==3){
                return model;
            }
        }
        //部分科目
        for(LessonBuyTipModel model: data){
            if(model.getType()==1){
                return model;
            }
        }

        return null;
    }

    /**
     * 刷新微课权限
     */
    private void refreshVipInfo() {
        getVipInfo(true);
    }


    private void setRecyclerview(){
        // 12 dp spacing between items, converted to pixels for this device.
        mRecyclerview.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 12)));
        mAdapter = new LessonAdapter(mContext);
        mAdapter.setOnItemClickListener(new LessonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //点击后
                ParLessonModel model= mAdapter.getList().get(position);
                Intent intent = new Intent(mContext, LessonDetailsActivity.class);
                intent.putExtra("micro_id", model.getId());
                getActivity().startActivity(intent);
            }
        });
        mPLHelper = new PullRefreshAndLoadMoreHelper<LessonAdapter>(mContext, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {

            @Override
            public boolean checkCanDoRefresh() {
                // Pull-to-refresh is allowed at any time.
                return true;
            }

            @Override
            public void loadListData(int pageIndex) {
                // The helper supplies the page index, starting at 1 when loadingStart(1) is
                // called.
                loadData(pageIndex);
            }
        });
        // Wires the pull-to-refresh frame, the first-load and failure states on multiStateView,
        // and the load-more footer into the helper.
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
    }

    private void loadData(int pageIndex){
        // Sends the subject and term fields as they are when the request leaves, so a page always
        // matches the latest filters set by events.
        ApiLesson.pageListMicro(mContext,subjecId,termId, pageIndex, PAGE_SIZE, new ApiBase.ResponseMoldel<MicLessonResultModel>() {
            @Override
            public void onSuccess(MicLessonResultModel data) {
                // Hands the page's items, the server's total and the page size to the helper,
                // which uses them to append the page and decide about further pages.
                mPLHelper.loadingSuccessByTotalCount(data.getDatas(),data.getTotal(),PAGE_SIZE);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failures with code -2 leave the helper as it is; any other code shows errMsg
                // through the helper's failure state.
                if(errCode != -2)
                    mPLHelper.loadingFail(errMsg);
            }
        });
    }


    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        switch (eventCenter.getEventCode()) {
            // A new term reloads from page 1 as soon as the list exists, even while the subject is
            // still null.
            case 300:
                //学期id
                termId= (String) eventCenter.getData();
                if (mPLHelper != null) {
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                }
                break;
            case 400:
                //科目id
                subjecId= (String) eventCenter.getData();
                // The subject is stored first, so an early subject is kept. Nothing is refreshed
                // or reloaded until the term is also known.
                if(termId==null||subjecId==null){
                    return;
                }
                // 更新微课权限
                refreshVipInfo();
                if (mPLHelper != null) {
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                }
                break;
            // Reloads from page 1 with the filters unchanged.
            case 200:
                if (mPLHelper != null) {
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the buy screen refreshes; cancelling leaves the banner and
        // button as they are.
        if(resultCode == Activity.RESULT_OK ) {
            if(requestCode == REQUEST_CODE_VIP_BUY){
                refreshVipInfo(); // 更新微课权限
            }
        }
    }

}
