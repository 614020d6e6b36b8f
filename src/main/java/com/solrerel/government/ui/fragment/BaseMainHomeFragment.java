package com.solrerel.government.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.model.BannerModel;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.activity.WebActivity;
import com.lorbera.framework.ui.widgets.FlyBanner;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.StatusBarUtil;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.lesson.ui.MainMicroLessonActivity;
import com.lorbera.news.api.ApiNews;
import com.lorbera.news.model.NewsModel;
import com.lorbera.news.model.NewsTotalModel;
import com.lorbera.news.ui.NewsDetailActivcity;
import com.lorbera.news.ui.NewsListActivcity;
import com.lorbera.news.ui.adapter.NewsListAdapter;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiMessage;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.HomeMenuModel;
import com.lorbera.user.model.MsgTypeModel;
import com.lorbera.user.model.MsgTypeResultModel;
import com.lorbera.user.ui.activity.message.MsgListActivity;
import com.lorbera.user.ui.activity.message.NewMsgActivityActivity;
import com.lorbera.user.utils.MessageHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiBanner;
import com.solrerel.government.model.LookmeVideoModel;
import com.solrerel.government.ui.activity.EarlyWarnActivity;
import com.solrerel.government.ui.activity.LetterActivity;
import com.solrerel.government.ui.activity.NoticeActivity;
import com.solrerel.government.ui.activity.PunishActivity;
import com.solrerel.government.ui.activity.ReportActivity;
import com.solrerel.government.ui.activity.SchoolListActivity;
import com.solrerel.government.ui.activity.lookme.detail.BaseNewLookmeDetailActivity;
import com.solrerel.government.ui.adapter.HomeMenuAdapter;
import com.solrerel.government.ui.adapter.LookmeClazzAdapterInHome;
import com.solrerel.government.utils.BannerClickUtil;
import com.solrerel.government.utils.WebStart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseMainHomeFragment extends BaseLazyFragment {



    protected LinearLayout ll_home_msg;

    String TAG = "BaseMainHomeFragment_";


    protected FlyBanner mFlyBanner;
    private final int REQUEST_CODE_STORAGE = 100;


    protected RecyclerView mRecyclerviewMenu;
    private HomeMenuAdapter homeMenuAdapter;


    private RecyclerView mRecyclerviewNews;
    private NewsListAdapter mAdapterNews;
    private MultiStateView multiStateViewNews;


    protected SmartRefreshLayout mSmartRefresh;


    protected RelativeLayout rl_title_container;

    protected RelativeLayout rl_attendance_panel;


    // 消息数量
    protected TextView tv_home_message_count;

    /**
     * -1 means no type-17 entry has been seen yet.
     */
    private int count = -1;



    // 类型 17 的消息
    private MsgTypeModel msgTypeModel;

    private TextView tv_school_state;
    private View view_has;
    private LinearLayout ll_news_container;
    
    protected List<BannerModel> bannerList;
    
    



    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtil.setLightMode(getActivity());
        initView();
        setViewsLayoutParam();
        initEvent();

        // From M upward the first load waits for the storage permission check. Below M it runs
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermissionExternalStorage();
        } else {
            loadBanner(1);
            setHomeMenusUseCache();
            loadHomeMenus();
            MessageHelper.updateUnreadMessge(mContext, tv_home_message_count,true);
            getMsgTypeList();
            loadDataNews(page);
        }


    }


    private void getMsgTypeList(){
        // The loading dialog is shown on every call and closed on both success and failure.
        mDialog.showLoadingDialog();
        ApiMessage.getMessageTypeList(mContext, new ApiBase.ResponseMoldel<MsgTypeResultModel>() {
            @Override
            public void onSuccess(MsgTypeResultModel result) {
                mDialog.closeDialog();
                setMsg(result);
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,strMsg);
            }
        });
    }


    private void setMsg(MsgTypeResultModel result) {
        List<MsgTypeModel> typeList0 = result.getTypeList0();
        // An empty or null type list leaves count and the message hint unchanged.
        if (typeList0 == null || typeList0.size() <= 0) {
            return;
        }
        for (int i = 0; i < typeList0.size(); i++) {
            //17 -- 学校安全
            if (typeList0.get(i).getType() == 17) {
                msgTypeModel = typeList0.get(i);
                count = typeList0.get(i).getCount();
                break;
            }
        }
        // 设置消息提示
        if (count< 0) {
            view_has.setVisibility(View.GONE);
            tv_school_state.setText("暂无新消息~");

        } else  if (count == 0) {
            view_has.setVisibility(View.GONE);
            tv_school_state.setText("暂无新消息~");

        } else {
            view_has.setVisibility(View.VISIBLE);
            tv_school_state.setText("发布新的消息了，快来看看吧～");
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The title bar height becomes the status bar height plus home_title_height. This runs
            // only from M upward.
            ViewGroup.LayoutParams layoutParams = rl_title_container.getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext)
                    + mContext.getResources().getDimensionPixelSize(R.dimen.home_title_height);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_title_container.setLayoutParams(layoutParams);
        }
    }

    private void initView() {
        // SmartRefreshLayout
        mSmartRefresh = $(R.id.ptrFrame);
        // -------------title------------
        rl_title_container = $(R.id.rl_title_container);
        // 消息
        ll_home_msg = $(R.id.ll_home_msg);
        tv_home_message_count = $(R.id.tv_home_message_count);
        tv_school_state = $(R.id.tv_school_state);
        view_has = $(R.id.view_has);



        // 资讯数据
        mRecyclerviewNews = $(R.id.recyclerview_info) ;
        mRecyclerviewNews.setLayoutManager(new LinearLayoutManager(getContext()));
        // item 距离
        mRecyclerviewNews.addItemDecoration(new BottomSpacesItemDecoration(DensityUtil.dip2px(mContext,15)));

        mAdapterNews = new NewsListAdapter(getContext());
        mAdapterNews.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NewsModel newsModel = mAdapterNews.getList().get(position);
                // 跳转到详情
                NewsDetailActivcity.startActivityForResult(BaseMainHomeFragment.this,newsModel.getId(),position);
            }
        });
        mRecyclerviewNews.setAdapter(mAdapterNews);
        // 资讯数据 end


        // ---------------下拉刷新--------------------
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
                   @Override
                   public void onRefresh(RefreshLayout refreshlayout) {

                       // The page is reset before the reload so the first page replaces the list.
                       page = 1;
                       loadDataNews(page);

                       // -----------------------
                       loadHomeMenus();
                       loadBanner(1);
                       // 重新设置消息未读
                       MessageHelper.updateUnreadMessge(mContext,tv_home_message_count,true);
                       // 刷新消息类型列表
                       getMsgTypeList();
                   }
        });



        // 轮播图
        mFlyBanner = $(R.id.flybanner);
        mFlyBanner.setOnItemClickListener(flybannerItemClickListener);

        // 消息来源
        rl_attendance_panel = $(R.id.rl_attendance_panel);
        // --------------上拉加载更多--------------------------
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent.
                page ++;
                loadDataNews(page);
            }
        });


        // 首页功能菜单
        mRecyclerviewMenu =  $(R.id.recyclerview_menu);
        // Nested scrolling is off so the grid does not take nested scroll events of its own inside
        // the refresh layout.
        mRecyclerviewMenu.setNestedScrollingEnabled(false);
    }


    /**
     * This field is shared by pull-to-refresh, load-more and the "home-refresh" action. Each of
     * them resets it to 1 or increments it before calling loadDataNews.
     */
    private int page = 1;
    private void loadDataNews(int page) {


        ApiNews.listNews(getContext(), 1,page,10, new ApiBase.ResponseMoldel<NewsTotalModel>() {
            @Override
            public void onSuccess(NewsTotalModel newsTotalModel) {

                // Page 1 replaces the list and any later page appends to it. The page tested here
                // is the parameter captured at call time, not the field.
                if(page>1){
                    mAdapterNews.addList(newsTotalModel.getDatas());
                }else {
                    mAdapterNews.setList(newsTotalModel.getDatas());
                }
                mAdapterNews.notifyDataSetChanged();
                // Both indicators are finished whichever gesture started the request, so neither
                // is left spinning.
                mSmartRefresh.finishLoadMore();
                mSmartRefresh.finishRefresh();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mSmartRefresh.finishLoadMore();
                mSmartRefresh.finishRefresh();
            }
        });
    }

    private View.OnClickListener homeMsgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, NewMsgActivityActivity.class);
            startActivity(intent);
        }
    };

    private void handleItemClick(LookmeVideoModel model) {
        BaseNewLookmeDetailActivity.startActivityForResult(getActivity(), model);
    }



    private void initEvent() {

        ll_home_msg.setOnClickListener(homeMsgClickListener);

        // 添加轮播图监听器
        mFlyBanner.setOnItemClickListener(flybannerItemClickListener);

        $(R.id.rl_attendance_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MsgListActivity.class);
                intent.putExtra("msg_model", msgTypeModel);
                // Results for this request arrive in onActivityResult, which only acts on 2000.
                // msgTypeModel is null until a type-17 entry has been loaded.
                startActivityForResult(intent, 100);
            }
        });

    }



    private void setViewsLayoutParam() {
        int screenWidth = DensityUtil.getDisplayWidth(mContext);   // 获取屏幕像素宽度
        screenWidth=screenWidth-36;
        //设置Banner 图片高度
        ViewGroup.LayoutParams lp = mFlyBanner.getLayoutParams();
        // This keeps the banner at a 344:160 ratio of the screen width minus 36 px. For example,
        // 1080 px becomes 1044, then 1044 / 344 * 160 = 485.58, which is truncated to 485 px.
        lp.height = (int) ((double) screenWidth / 344 * 160);
        mFlyBanner.setLayoutParams(lp);
    }

    /**
     * 优先使用本地缓存
     */
    private void setHomeMenusUseCache() {

        List<HomeMenuModel> lastHomeMenuList = UserPreferences.getHomeMenuList();

        // The cached menu is shown first, but only if it is non-empty. loadHomeMenus then replaces
        // it only when the server data differs.
        if (lastHomeMenuList != null && lastHomeMenuList.size() > 0) {
            setHomeMenuAdapter(lastHomeMenuList);
        }
    }

    /**
     * 加载主页导航按钮
     */
    private void loadHomeMenus() {
        ApiUser.getHomepageMenus(mContext, new ApiBase.ResponseMoldel<List<HomeMenuModel>>() {
            @Override
            public void onSuccess(List<HomeMenuModel> homeMenuModels) {

                // 判断数据是否有变化, 有变化再做设置

                if (homeMenuDataChangeed(homeMenuModels)) {

                    UserPreferences.setHomeMenuList(homeMenuModels);
                    // Dropping the adapter forces setHomeMenuAdapter to build a new one. That
                    // recomputes the grid span count from the new list size, which a reused
                    // adapter would keep from its first list.
                    homeMenuAdapter = null; // 重新创建 adapter
                    setHomeMenuAdapter(homeMenuModels);
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });

    }


    /**
     * 判断是否需要重新获取权限
     */
    private void getPermissionExternalStorage() {
        // The SDK check is repeated so this method can be called on any version. Below M, or when
        // the permission is already granted, it loads at once instead of waiting for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissionStorage()) {
            requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
        } else {
            loadBanner(1);
            setHomeMenusUseCache();
            loadHomeMenus();
            MessageHelper.updateUnreadMessge(mContext, tv_home_message_count,true);
            getMsgTypeList();
            loadDataNews(page);
        }
    }

    /**
     * 判断是否有写存储卡权限
     *
     * @return
     */
    private boolean hasPermissionStorage() {

        return ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    protected void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        // Event handling is posted through mHandler rather than run inline, and every branch
        // touches views.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (eventCenter.getEventCode()) {
                    case 105:   // APP消息推送
                        MessageHelper.updateUnreadMessge(mContext, tv_home_message_count,false);
                        // 刷新消息类型列表
                        getMsgTypeList();
                        break;

                    case 1001: // 更新 看我 封面图
                        LookmeVideoModel model = (LookmeVideoModel) eventCenter.getData();
                        // A null model is ignored.
                        if (model != null) {
                            notifyVideoThumbnailChanged(model);
                        }
                        break;
                    case -1000: // 统一 点击处理
                        // For -1000 the data must be a Map holding a String "actionName". A
                        // missing key throws at equals.
                        Map<String, Object> actionMap = (Map<String, Object>) eventCenter.getData();
                        String actionName = (String) actionMap.get("actionName");
                        // "home-refresh" repeats the pull-to-refresh reload, without restoring
                        // menus from cache.
                        if (actionName.equals("home-refresh")) {
                            // 刷新首页
                            page = 1;
                            loadDataNews(page);

                            loadHomeMenus();
                            loadBanner(1);
                            MessageHelper.updateUnreadMessge(mContext, tv_home_message_count, true);
                            getMsgTypeList();
                        }
                        break;
                    case -120: // 资讯点赞
                        updatePraiseNum(eventCenter);
                        break;

                }
            }
        });

    }


    private FlyBanner.OnItemClickListener flybannerItemClickListener = new FlyBanner.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

            // position indexes bannerList. bannerList and the image URLs are always set from the
            // same list, so the indices line up.
            BannerModel bannerModel = bannerList.get(position);

            int bannerType = bannerModel.getBannerType();
            String relevance = bannerModel.getRelevance();
            BannerClickUtil.click(mContext,bannerType, relevance);
        }
    };


    /**
     * 加载首页 banner
     * @param bannerType  banner 类型
     */
    private void loadBanner(int bannerType) {
        TLog.i(TAG_LOG, "loadBanner ... ");

        ApiBanner.getAppBannerList(mContext, bannerType, new ApiBase.ResponseMoldel<List<BannerModel>>() {
            @Override
            public void onSuccess(List<BannerModel> models) {

                // Banner results also end the refresh animation. Whichever of banner or news
                // returns first stops it.
                mSmartRefresh.finishRefresh();

                // A null or empty banner result keeps the previous bannerList and images.
                if (models == null || models.size() == 0) {
                    return;
                }
                bannerList = models;

                List<String> mImageUrlList = new ArrayList<>();
                for (BannerModel model: bannerList) {
                    mImageUrlList.add(model.getBannerUrl());
                }
               mFlyBanner.setImagesUrl(mImageUrlList);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mSmartRefresh.finishRefresh();
            }
        });
    }

    /**
     * 设置主页按钮adapter
     */
    public void setHomeMenuAdapter(List<HomeMenuModel> homeMenuList) {

        // A reused adapter only gets its list swapped. The span count and the click listener set
        // at creation stay as they were.
        if (homeMenuAdapter != null) {
            homeMenuAdapter.setList(homeMenuList);
            homeMenuAdapter.notifyDataSetChanged();
        } else {
            homeMenuAdapter = new HomeMenuAdapter(mContext);
            homeMenuAdapter.setList(homeMenuList);
            int spanCount = HomeMenuAdapter.getSpanCount(homeMenuList.size());
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, spanCount);
            mRecyclerviewMenu.setLayoutManager(mLayoutManager);
            mRecyclerviewMenu.setAdapter(homeMenuAdapter);

            homeMenuAdapter.setmOnItemClickListener(new HomeMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {

                    HomeMenuModel menuModel = homeMenuAdapter.getItem(pos);

                    Integer jumpType = menuModel.getJumpType();

                    // 1 原生app内部跳转 2 跳入网页 3 跳入外部app 4自定义
                    if (jumpType == 1) {    // 1 原生app内部跳转

                        String code = menuModel.getCode();
                        // code must be non-null. "intercom" only shows a message.
                        if (code.equals("intercom")) {  // 对讲机  --当前功能未开通
                            mToast.showMessage("该功能暂未开通，敬请期待！");
                            return;
                        }

                        Intent intent = getNativeIntent(code);
                        // getNativeIntent leaves the component unset for unknown codes, so those
                        // taps do nothing.
                        if (intent.getComponent() != null) { // 未知的 code 不跳转
                            startActivity(intent);
                        }
                        return;
                    }
                    if (jumpType == 2) {    // 2 跳入网页
                        String jumpUrl = menuModel.getJumpUrl();
                        WebStart.startAppWebByUrlParams(mContext, jumpUrl);

                    } else if (jumpType == 3) {   // 3 跳入外部app
                        String jumpUrl = menuModel.getJumpUrl();
                        // Type 3 with a null or empty URL is ignored. Otherwise it opens in the
                        // in-app WebActivity rather than an external app.
                        if (jumpUrl == null || jumpUrl.equals("")) { // 不处理
                            return;
                        }

                        // app 外部跳转 直接跳转到网页
                        WebActivity.actionStart(mContext, jumpUrl);

                    } else if (jumpType == 4) {

                        String jumpUrl = menuModel.getJumpUrl();

                        // Type 4 shows jumpUrl itself as the toast text, with a fixed fallback
                        // when it is blank.
                        if (jumpUrl == null || jumpUrl.trim().equals("")){
                            jumpUrl = "自定义提示语未配置";
                        }

                        mToast.showMessage(jumpUrl);
                    }
                }
            });

        }
    }


    /**
     * @param code 类型  唯一标识
     * @return
     */
    private Intent getNativeIntent(String code) {
        // An unmatched code returns an Intent with no component, and the caller checks for that.
        Intent intent = new Intent();
        switch (code) {
            case "schooSafe":
                intent.setClass(mContext, SchoolListActivity.class);
                break;
            case "report":     // 诚信举报
                intent.setClass(mContext, ReportActivity.class);
                break;
            case "consultingCenter": // 资讯中心
                intent.setClass(mContext, NewsListActivcity.class);
                break;
            case "mailbox": // 邮箱
                intent.setClass(mContext, LetterActivity.class);
                break;
            case "earlyWarning": // 预警
                intent.setClass(mContext, EarlyWarnActivity.class);
                break;
            case "publicAnnouncement": // 公示
                intent.setClass(mContext, NoticeActivity.class);
                break;
            case "violationTicket": // 违规处罚
                intent.setClass(mContext, PunishActivity.class);
                break;
            case HomeMenuModel.BUTTON_MICRO: // 微课
                intent.setClass(mContext, MainMicroLessonActivity.class);
                break;
            default:
                break;
        }
        return intent;
    }




    /**
     * 菜单数据是否变化
     * @param homeMenuList 菜单数据内容
     */
    private boolean homeMenuDataChangeed(List<HomeMenuModel> homeMenuList) {

        // A null or empty server list never replaces the menu on screen or the cached copy.
        if (homeMenuList == null || homeMenuList.size() == 0) {
            return false;
        }

        if (homeMenuAdapter == null) {
            return true;
        } else {

            List<HomeMenuModel> oldData = homeMenuAdapter.getList();
            if (oldData == null || oldData.size() == 0) {
                return true;
            }
            // 应该比较内容
            Gson gson = new Gson();
            // Menus are compared by their Gson JSON text. Any difference in values or order counts
            // as a change and triggers a rebuild and a cache write.
            return !gson.toJson(oldData).equals(gson.toJson(homeMenuList));
        }
    }

    /**
     *  更新视频封面
     * @param videoModel
     */
    private void notifyVideoThumbnailChanged(LookmeVideoModel videoModel) {

        List<LookmeVideoModel> videoList = mAdapterClassroom.getList();

        if (videoList == null || videoList.size() <= 0) {
            return ;
        }

        // Only the first video with a matching id gets the new cover, and only that row is
        // redrawn.
        for (int i = 0; i < videoList.size(); i++) {
            LookmeVideoModel videoItem = videoList.get(i);

            String videoId = videoItem.getId();
            if (videoId != null && videoId.equals(videoModel.getId())) {
                videoItem.setLiveCover(videoModel.getLiveCover());   // 更新封面
                mAdapterClassroom.notifyItemChanged(i);

                break;
            }
        }
    }

    // 看我
    private LookmeClazzAdapterInHome mAdapterClassroom;

    /**
     * 更新点赞数量
     * @param center
     */
    private void updatePraiseNum(EventCenter center) {
        TLog.i(TAG,"updatePraiseNum");
        // Malformed event data throws a cast or null exception that the catch below swallows. The
        // same happens with a missing "if_like", a non-Integer "if_like", or a null like count.
        try {
            Map<String, Object> map = (Map<String, Object>) center.getData();

            String newsId = (String) map.get("id");
            int ifLike = (int) map.get("if_like");
            // 更新 点赞 数量
            TLog.i(TAG,"_id: "+newsId);
            TLog.i(TAG,"ifLike: "+ifLike);

            List<NewsModel> list =  mAdapterNews.getList();
            for (int i=0;i<list.size();i++){
                NewsModel newsModel = list.get(i);

                if (newsModel.getId().equals(newsId)){
                    Integer likeCount = newsModel.getLikeCount();

                    Integer newCount = null;
                    // if_like 0 means unlike and any other value means like.
                    if (ifLike == 0){   // 取消点赞
                        newCount = likeCount -1;

                    } else {   // 点赞
                        newCount = likeCount +1;

                    }

                    // The count never goes below zero. For example, 0 likes with an unlike gives
                    // -1, which is clamped to 0.
                    if (newCount < 0){
                        newCount = 0;
                    }
                    newsModel.setLikeCount(newCount);

                    mAdapterNews.dataSetChangeItemChanged(i);
                    break;
                }
            }

        } catch (Exception e) {
            // 数据格式不对时忽略
        }

    }


    /**
     * 权限请求结束后加载首页数据
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Permission results for REQUEST_CODE_STORAGE (100) land here. The home data loads
            // whether the permission was granted or denied, because grantResults is never checked.
            // This is the same load sequence as in initViewsAndEvents and
            // getPermissionExternalStorage, so keep all three in step.
            case 100:
                loadBanner(1);
                setHomeMenusUseCache();
                loadHomeMenus();
                MessageHelper.updateUnreadMessge(mContext, tv_home_message_count,true);
                getMsgTypeList();
                loadDataNews(page);
                break;
            default:
                break;
        }
    }

    public void updateUnreadMessge() {
        MessageHelper.updateUnreadMessge(mContext, tv_home_message_count,false);
        // 刷新消息类型列表
        getMsgTypeList();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        TLog.i(TAG_LOG, "onActivityResult ... ");

        // Results other than RESULT_OK are dropped before data is read, since data may be null
        // then.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 2000:

                int position1 = data.getIntExtra("position",-1);
                int likeChangedNum1 = data.getIntExtra("likeChangedNum",0);
                // position -1 or a zero change means there is nothing to apply. For example, 5
                // likes with likeChangedNum -1 gives 4. There is no clamp here, unlike
                // updatePraiseNum.
                if (position1 != -1 && likeChangedNum1 != 0 && mAdapterNews !=null){   // 有数据
                    NewsModel model = mAdapterNews.getList().get(position1);
                    model.setLikeCount(model.getLikeCount() + likeChangedNum1);
                    mAdapterNews.dataSetChangeItemChanged(position1);
                }
                break;


        }

    }


    /**
     * Adds space px to the right of every item.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            outRect.right = space;
        }
    }

    /**
     * Adds space px below every item.
     */
    private class BottomSpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public BottomSpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }
}
