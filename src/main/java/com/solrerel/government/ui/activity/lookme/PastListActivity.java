/*
 * Lists past-recording cameras grouped under title rows, with a banner ad above the list.
 * initViewsAndEvents sets up the RecyclerView, starts the ad load and requests the camera groups.
 * The success callback flattens the groups into listCamaraVideo as a title row followed by that
 * group's cameras, then builds a LookmeListAdapter over it. Tapping a row opens NormalPastActivity
 * with that row's model. The ad path requests an express banner, renders the first ad returned and
 * places its view in mBannerContainer. A dislike choice empties the container, and onDestroy
 * releases the ad.
 */
package com.solrerel.government.ui.activity.lookme;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.DislikeDialog;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.TTAdManagerHolder;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLookme;
import com.solrerel.government.model.LookmeHomeItemType;
import com.solrerel.government.model.LookmeListModel230;
import com.solrerel.government.model.LookmeVideoModel;
import com.solrerel.government.ui.activity.lookme.past.NormalPastActivity;
import com.solrerel.government.ui.adapter.LookmeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PastListActivity extends BaseActivity {

    /**
     * Holds the flattened rows shared by the adapter and the click handler. Positions reported by
     * the adapter index straight into this list.
     */
    private List<LookmeVideoModel> listCamaraVideo=new ArrayList<>();
    private LookmeListAdapter mAdapter;
    protected RelativeLayout rl_pickup_empty;
    public static final String LOOKME_ISPAST="lookme_model";
    public static final String LOOKME_MODEL="lookme_model";
    private RecyclerView mRecyclerview;
    private FrameLayout mBannerContainer;
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    /**
     * Set to true by the first download-progress callback of a download-type ad.
     */
    private boolean mHasShowDownloadActive = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_past_list;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initTTSDKConfig();
        getCamaraVideoList();
    }

    private void initView() {
        initTitleBar("回看",true);
        mTitleBarView.setDivingLineVisibility(View.GONE);
        mBannerContainer = $(R.id.banner_container);
        rl_pickup_empty=$(R.id.rl_pickup_empty);
        mRecyclerview= $(R.id.recyclerview);
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        mRecyclerview .setLayoutManager(manager);
        // Converts 15 dp of spacing to pixels. SpacesItemDecoration decides how that spacing is
        // split around each row.
        mRecyclerview .addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext,15)));
        ((SimpleItemAnimator)mRecyclerview .getItemAnimator()).setSupportsChangeAnimations(false);

    }

    /**
     * 获取摄像头视频列表
     */
    private void getCamaraVideoList() {
        mDialog.showLoadingDialog();
        ApiLookme.getCameraPlatformList230(mContext, 0, new ApiBase.ResponseMoldel<List<LookmeListModel230>>() {
            @Override
            public void onSuccess(List<LookmeListModel230> response) {
                mDialog.closeDialog();
                // Cleared before refilling, so a repeated load replaces the rows instead of
                // appending duplicates.
                listCamaraVideo.clear();
                if (response != null) {
                    // 每组一行标题，后面是这组的摄像头
                    for (LookmeListModel230 group : response) {
                        // Groups without cameras are dropped together with their title. For
                        // example, groups A(2 cameras), B(0) and C(1) give 5 rows: A title,
                        // camera, camera, C title, camera.
                        if (ArrayUtil.isEmpty(group.getClassCameraPlatfromList())) {
                            continue;
                        }
                        LookmeVideoModel title = new LookmeVideoModel();
                        title.set_itemType(LookmeHomeItemType.TYPE_ITEM_TITLE);
                        title.set_titleName(group.getTitle());
                        listCamaraVideo.add(title);
                        for (LookmeVideoModel video : group.getClassCameraPlatfromList()) {
                            // The server's own objects are tagged as content rows, and these same
                            // instances are later passed on to NormalPastActivity.
                            video.set_itemType(LookmeHomeItemType.TYPE_ITEM_CONTENT);
                            listCamaraVideo.add(video);
                        }
                    }
                }
                // The empty view depends on the flattened rows, so a response whose groups all
                // lack cameras still shows it.
                rl_pickup_empty.setVisibility(listCamaraVideo.isEmpty() ? View.VISIBLE : View.GONE);
                setAdapter();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, errorMsg);
            }
        });
    }
    private void setAdapter() {
        // Each successful load builds a fresh adapter instead of updating the existing one.
        mAdapter = new LookmeListAdapter(mContext);
        mAdapter.setList(listCamaraVideo);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new LookmeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick (int position){
                // The position counts title rows as well as camera rows, because it indexes the
                // flattened list.
                LookmeVideoModel camaraVideo = listCamaraVideo.get(position);
                handleVideoItemClick(camaraVideo);
            }
        });
    }

    private void handleVideoItemClick(LookmeVideoModel camaraVideo) {
        Intent intent=new Intent(mContext, NormalPastActivity.class);
        // putExtra only accepts LookmeVideoModel if it is Serializable or Parcelable.
        intent.putExtra(LOOKME_MODEL,camaraVideo);
        startActivity(intent);
    }

    /**
     * 初始化广告SDK配置
     */
    private void initTTSDKConfig() {
        // The ad loader is bound to this activity, and the permission request is delegated to the
        // holder.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);

        // Requests an express banner accepted at 300 by 75 dp for this slot.
        loadExpressAd("YOUR_AD_CODE_ID", 300, 75);
    }

    //如果是模板渲染，将返回的view get到后，addview到容器中，注意大小的设置
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        // Clears any earlier banner before the new request.
        mBannerContainer.removeAllViews();
        // Asks for up to 3 ads, but onNativeExpressAdLoad uses only the first one.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error the container is emptied, so no banner shows.
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // When no ads are returned the container stays as cleared before the request.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // The ad is kept in a field so that onDestroy can release it.
                mTTAd = ads.get(0);
                // 3 * 1000 gives a 3000 ms interval between carousel slides.
                mTTAd.setSlideIntervalTime(3 * 1000);
                bindAdListener(mTTAd);
                // Rendering is asynchronous. The view reaches the container only through
                // onRenderSuccess, which is why bindAdListener runs before render.
                mTTAd.render();
            }
        });
    }

    /**
     * Registers the render listener, the dislike handling and, for download-type ads only, a
     * download listener. All of them must be attached before render is called.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }


            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                mBannerContainer.removeAllViews();
                // The container is cleared right before adding, so it holds at most one banner
                // view.
                mBannerContainer.addView(view);
            }
        });
        // Passes false, so the SDK's default dislike popup is used rather than the custom dialog.
        bindDislike(ad, false);
        // Ads whose interaction type is not an app download stop here without a download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first progress callback flips the flag; later ones leave it true.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * 设置广告的不喜欢，
     *
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // Custom style builds a DislikeDialog from the ad's filter words. If there are no words,
        // neither the dialog nor the default callback is installed.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    mBannerContainer.removeAllViews();
                }
            });
            // The return after attaching the custom dialog skips the default callback, so only one
            // dislike mechanism is set.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            // Any chosen reason hides the banner by emptying the container. The ad object itself
            // is kept until onDestroy.
            @Override
            public void onSelected(int position, String value) {
                //屏蔽广告
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {
            }
        });

    }

    //主动释放广告
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTTAd stays null when no ad ever loaded, so the release happens only when one exists.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
    public void finishList() {
        finish();
    }

    /**
     * Adds spacing around each list row, with the first row treated specially.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Every row gets bottom spacing. The first row also gets top and left spacing and half
            // of it on the right. For example, space = 45 px gives the first row top 45, left 45,
            // right 22 (integer division) and bottom 45. Other rows get left and right 45 and
            // bottom 45.
            outRect.bottom = space;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
                outRect.left=space;
                outRect.right=space/2;
            }else {
                outRect.right=outRect.left=this.space;
            }

        }

    }

}
