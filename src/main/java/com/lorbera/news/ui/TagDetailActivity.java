/*
 * Shows either a tag's page or a category's page of news, chosen by the "type" extra. When that
 * extra equals TYPE, the header shows the tag title and a follow toggle and loads through
 * getTagDetail; otherwise it shows the category title and loads through getCategoryDetail. Both
 * paths feed the paged list through PullRefreshAndLoadMoreHelper, which calls loadData for each
 * page. The tag response is kept in mTagDetailModel, which the follow button reads and updates
 * after a successful setConcern call. Leaving a tag page posts event code -118, which
 * TagListActivity listens for in order to reload its list.
 */
package com.lorbera.news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.news.R;
import com.lorbera.news.api.ApiNews;
import com.lorbera.news.model.NewsModel;
import com.lorbera.news.model.NewsTotalModel;
import com.lorbera.news.model.TagDetailModel;
import com.lorbera.news.ui.adapter.NewsListAdapter;
import com.lorbera.recordvideo.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class TagDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value of the "type" extra that selects tag mode; any other value, including null, selects
     * category mode.
     */
    public static final String TYPE = "tag";
    private String mType;
    private int mId;
    private String mTitle;

    private RecyclerView mRecyclerview;
    private PullRefreshAndLoadMoreHelper<NewsListAdapter> mPLHelper;
    private NewsListAdapter mAdapter;
    /**
     * Ten items per page, used both in each request and when handing the server total to the
     * helper.
     */
    final int PAGE_SIZE = 10;

    private LinearLayout ll_top_view;
    private TextView tv_title;
    private TextView tv_type_title;
    private TextView tv_num;
    private LinearLayout ll_guanzhu;
    private ImageView iv_guanzhu;
    /**
     * Holds the last tag response and stays null until getTagDetail succeeds. onClick ignores taps
     * on the follow icon until then, and it updates this object's follow flag and count in place.
     */
    private TagDetailModel mTagDetailModel;

    /**
     * Puts the three extras under the same keys that getBundleExtras reads back.
     */
    public static void startActivity(Context context, String type, int id, String title) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mType = extras.getString("type");
        // Bundle.getInt gives 0 when "id" is absent.
        mId = extras.getInt("id");
        mTitle = extras.getString("title");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_tag_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        needSetStatusBar = true;

        initTitleBar(null, true);
        mTitleBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTitleBarView.mBtnBack.setImageResource(R.drawable.nav_icon_back);
        // The back button goes through onBackPressed, so the tag-mode event posted there is still
        // sent.
        mTitleBarView.mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitleBarView.mDivingLine.setVisibility(View.GONE);

        ll_top_view = $(R.id.ll_top_view);
        tv_title = $(R.id.tv_title);
        tv_type_title = $(R.id.tv_type_title);
        tv_num = $(R.id.tv_num);
        ll_guanzhu = $(R.id.ll_guanzhu);
        iv_guanzhu = $(R.id.iv_guanzhu);
        iv_guanzhu.setOnClickListener(this);

        mRecyclerview = $(R.id.recyclerview);
        MultiStateView mMultiStateView = $(R.id.multiStateView);
        PtrFrameLayout mPtrFrame = $(R.id.ptrFrame);
        mAdapter = new NewsListAdapter(mContext);
        mAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NewsModel model = (NewsModel) mAdapter.getList().get(position);
                NewsDetailActivcity.startActivity(mContext, model.getId());
            }
        });
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {
                loadData(page);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(mPtrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(mMultiStateView);
        mPLHelper.loadingStart(1);
    }


    /**
     * Runs for every page the helper requests, so the header views are set again before each
     * mode-specific request is sent.
     */
    private void loadData(int page) {
        if (TYPE.equals(mType)) {
            ll_top_view.setBackground(getResources().getDrawable(R.drawable.biaoqian_inmage_bg));
            ll_guanzhu.setVisibility(View.VISIBLE);
            iv_guanzhu.setVisibility(View.VISIBLE);
            tv_title.setText(mTitle);
            tv_title.setVisibility(View.VISIBLE);
            tv_type_title.setVisibility(View.GONE);
            getTagDetail(page);
        } else {
            ll_top_view.setBackground(getResources().getDrawable(R.drawable.biaoqian_inmage_bg1));
            ll_guanzhu.setVisibility(View.GONE);
            iv_guanzhu.setVisibility(View.GONE);
            tv_type_title.setText(mTitle);
            tv_type_title.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            getCategoryDetail(page);

        }
    }

    /**
     * Category mode: the response is a plain page, which is handed straight to the helper.
     */
    private void getCategoryDetail(final int page) {
        ApiNews.getCategoryDetail(mContext, mId, page, PAGE_SIZE, new ApiBase.ResponseMoldel<NewsTotalModel>() {
            @Override
            public void onSuccess(NewsTotalModel model) {
                mPLHelper.loadingSuccessByTotalCount(model.getDatas(), model.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A code of -2 skips loadingFail, so the helper shows no failure for it.
                if (errorCode != -2) {
                    mPLHelper.loadingFail(errorMsg);
                }
            }
        });
    }

    private void getTagDetail(final int page) {
        ApiNews.getTagDetail(mContext, mId, page, PAGE_SIZE, new ApiBase.ResponseMoldel<TagDetailModel>() {
            @Override
            public void onSuccess(TagDetailModel model) {
                // A null tag response is dropped: the helper is told neither success nor failure
                // for that page.
                if (model != null) {
                    mTagDetailModel = model;
                    setData(model);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (errorCode != -2) {
                    mPLHelper.loadingFail(errorMsg);
                }
            }
        });
    }

    private void setData(TagDetailModel model) {
        // In tag mode the news page sits inside pageBean, while count and ifConcern drive the
        // header. The follow icon shows as selected only when ifConcern is exactly "1".
        mPLHelper.loadingSuccessByTotalCount(model.getPageBean().getDatas(), model.getPageBean().getTotal(), PAGE_SIZE);
        tv_num.setText(String.format("%d", model.getCount()));
        if ("1".equals(model.getIfConcern())) {
            iv_guanzhu.setImageResource(R.drawable.icon_guanzhu_sel);
        } else {
            iv_guanzhu.setImageResource(R.drawable.icon_guanzhu_nor);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_guanzhu) {
            if (mTagDetailModel == null) {
                return;
            }
            // setConcern is sent only the id, with no target state, so on success the local state
            // is flipped. For example, ifConcern "1" with count 12 becomes "0" with 11, and "0"
            // with 12 becomes "1" with 13; the icon and count text are updated to match.
            ApiNews.setConcern(mContext, mId, new ApiBase.ResponseMoldel<Object>() {
                @Override
                public void onSuccess(Object aLong) {
                    if ("1".equals(mTagDetailModel.getIfConcern())) {
                        iv_guanzhu.setImageResource(R.drawable.icon_guanzhu_nor);
                        mTagDetailModel.setCount(mTagDetailModel.getCount() - 1);
                        tv_num.setText(String.format("%d", mTagDetailModel.getCount()));
                        mTagDetailModel.setIfConcern("0");
                    } else {
                        iv_guanzhu.setImageResource(R.drawable.icon_guanzhu_sel);
                        mTagDetailModel.setCount(mTagDetailModel.getCount() + 1);
                        tv_num.setText(String.format("%d", mTagDetailModel.getCount()));
                        mTagDetailModel.setIfConcern("1");
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // On failure only a toast appears; the icon, count and flag keep their
                    // previous values.
                    ToastUtils.s(mContext, errorMsg);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted only in tag mode, after the superclass has handled back. -118 is the code
        // TagListActivity.onEventMainThread checks before refetching its tags.
        if (TYPE.equals(mType)) {
            EventBus.getDefault().post(new EventCenter<>(-118));

        }
    }
}
