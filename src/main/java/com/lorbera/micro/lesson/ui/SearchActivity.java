/*
 * Lets the user search lessons and page through the results in a pull-to-refresh list. The first
 * tab sends type 1 and the second sends type 2. initViewsAndEvents sets up the title bar, the list
 * and a PullRefreshAndLoadMoreHelper, then shows the empty state. initEvent then attaches the
 * keyboard search action, the clear button and the tab listener. Each of these resets the helper
 * and either shows the empty state again or calls loadingStart(1). The helper's listener forwards
 * the page it wants to loadData. loadData sends the saved query and the current type to ApiLesson
 * and gives the rows and the total back to the helper.
 */
package com.lorbera.micro.lesson.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.SwipeItemLayout;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.ParLessonModel;
import com.lorbera.micro.lesson.model.MicLessonResultModel;
import com.lorbera.micro.lesson.ui.adapter.LessonsAdapter;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {
    private String TAG = "SearchActivity_";

    /**
     * Rows asked for per page. The same value goes to the helper with the server's total in
     * loadingSuccessByTotalCount, so the request and the helper must agree on it.
     */
    final int PAGE_SIZE = 15;
    private MultiStateView multiStateView;
    private PullRefreshAndLoadMoreHelper<LessonsAdapter> mPLHelper;
    private LessonsAdapter mAdapter;
    /**
     * Type sent with every request. It is 1 while the first tab is selected and 2 otherwise, and
     * it is set in onTabSelected. It starts at 1 to match setTabs, which styles the first tab as
     * selected.
     */
    int type = 1;
    /**
     * The query of the loaded pages, read from the box when page 1 is loaded.
     */
    private String mQuery = "";


    private TabLayout mTabLayout;
    private ImageView iv_search_delete;
    private EditText et_search;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(null, false);

        mTabLayout = $(R.id.tablayout);
        // Tabs are added before initEvent registers the tab listener. The first tab is selected
        // when it is added, so this initial selection does not fire onTabSelected or start a load.
        setTabs();
        iv_search_delete = $(R.id.iv_search_delete);
        et_search = $(R.id.et_search);
        mTitleBarView.setRightText("取消", R.color.global_color, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        multiStateView = $(R.id.multiStateView);
        PtrFrameLayout ptrFrameLayout = $(R.id.ptrFrame);
        RecyclerView recyclerView = $(R.id.recyclerview_notice);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));

        ptrFrameLayout.addUseLazyPapingTouchSlopView(recyclerView);

        mAdapter = new LessonsAdapter(mContext);
        mAdapter.setOnItemClickListener(new LessonsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter list is cast to ParLessonModel; the helper fills it from
                // MicLessonResultModel.getDatas().
                ParLessonModel itemm = (ParLessonModel) mAdapter.getList().get(position);
                Intent intent = new Intent(mContext, LessonDetailsActivity.class);
                intent.putExtra("micro_id", itemm.getId());
                startActivity(intent);
            }
        });

        // initEvent asks for page 1 through loadingStart(1), and this listener passes the page the
        // helper asks for on to loadData. checkCanDoRefresh returning true means a pull is never
        // refused by this screen.
        mPLHelper = new PullRefreshAndLoadMoreHelper<LessonsAdapter>(mContext, recyclerView, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int pageNumber) {
                loadData(pageNumber);

                TLog.i(TAG_LOG, "initViewsAndEvents -- loadListData ...");
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });



        mPLHelper.addPullToRefrensh(ptrFrameLayout);
        // 2 = empty state
        multiStateView.setViewForState(R.layout.empty_view, 2);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();

        // The list starts on the empty state, so nothing is requested until the user searches or
        // switches tabs with text in the box.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);

        initEvent();
    }

    /**
     * Reads the query from the box when page 1 is loaded and keeps it for the later pages; the
     * type is read at request time. Each page asks for PAGE_SIZE rows.
     */
    private void loadData(int pageNumber) {
        // The query is read only for page 1 and reused for later pages. For example, if "math"
        // loads page 1 and the box is then edited to "art", page 2 still asks for "math". A new
        // search or tab switch loads page 1 again and picks up the new text.
        if (pageNumber == 1) {
            mQuery = et_search.getText().toString().trim();
        }
        String content = mQuery;
        ApiLesson.queryPageListMicro(mContext, content, type, pageNumber, PAGE_SIZE, new ApiBase.ResponseMoldel<MicLessonResultModel>() {
            @Override
            public void onSuccess(MicLessonResultModel tmpMode) {
                // The helper receives this page's rows with the total and PAGE_SIZE, and it takes
                // care of adding them to the adapter list that onItemClick reads.
                mPLHelper.loadingSuccessByTotalCount(tmpMode.getDatas(), tmpMode.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code -2 returns without calling loadingFail, so the helper is left in whatever
                // state it was in.
                if (code == -2) {
                    return;
                }
                mPLHelper.loadingFail(msg);
            }
        });
    }

    private void initEvent() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action of the keyboard is handled. The keyboard is hidden even
                // when the box is blank. A blank or whitespace-only query returns false, loads
                // nothing and leaves the current list as it is.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideSoftKeyboard(SearchActivity.this);
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        return false;
                    }
                    // 这有搜索内容才会进行搜索
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                    return true;
                }

                return false;
            }
        });

        iv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clearing empties the box, resets the helper and shows the empty state. mQuery is
                // not cleared, but the next page-1 load reads the box again.
                et_search.setText("");
                mPLHelper.resetView();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TLog.i(TAG, "onTabSelected--");
                // Every tab comes from setTabs with a custom view holding tv_tab and view_icon.
                // onTabSelected gives it the selected colours and onTabUnselected restores the
                // normal ones.
                View v = tab.getCustomView();
                ((TextView) v.findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.lesson_type_selected));
                v.findViewById(R.id.view_icon).setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_1));
                type = tab.getPosition() == 0 ? 1 : 2;

                // Switching tabs reruns the search under the new type using the current box text.
                // If the box is blank, the list is emptied instead.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    mPLHelper.resetView();
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                } else {
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                ((TextView) v.findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.lesson_type_normal));
                v.findViewById(R.id.view_icon).setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_0));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds exactly two tabs from tab_item_lesson, with the first styled as selected and the
     * second as normal. Their order fixes the mapping that onTabSelected applies: position 0 gives
     * type 1.
     */
    private void setTabs() {
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            View view = inflater.inflate(R.layout.tab_item_lesson, null);
            tab.setCustomView(view);
            TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
            View view_icon = view.findViewById(R.id.view_icon);
            if (i == 0) {
                tv_tab.setText("按名称搜");
                tv_tab.setTextColor(getResources().getColor(R.color.lesson_type_selected));
                view_icon.setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_1));
            } else {
                tv_tab.setText("按讲师搜");
                tv_tab.setTextColor(getResources().getColor(R.color.lesson_type_normal));
                view_icon.setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_0));
            }
            mTabLayout.addTab(tab);
        }
    }

}
