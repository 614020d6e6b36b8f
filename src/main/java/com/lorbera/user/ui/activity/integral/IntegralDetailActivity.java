/*
 * Shows a paged, pull-to-refresh list of point records, 20 per request.
 * PullRefreshAndLoadMoreHelper drives the paging. It calls loadListData with a page index, and
 * getList asks ApiPoint for that page. The callback then hands the rows and the server total back
 * to the helper, which fills ListAdapter or shows the failure. ListAdapter binds each record into
 * a ViewHolder and formats the point amount with a sign and a color chosen by whether it is
 * positive.
 */
package com.lorbera.user.ui.activity.integral;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrClassicFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiPoint;
import com.lorbera.user.model.IntegralDetailPageModel;

public class IntegralDetailActivity extends BaseActivity {

    MultiStateView multiStateView;
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrFrame;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_integral_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("K币明细", true);
        multiStateView = $(R.id.multiStateView);
        recyclerView = $(R.id.recyclerView);
        ptrFrame = $(R.id.ptrFrame);

        // The adapter is created empty and handed to the helper, which fills it from the page
        // results passed in getList's callback.
        ListAdapter adapter = new ListAdapter(mContext);
        // The listener connects the helper to getList. Because checkCanDoRefresh always returns
        // true, a pull gesture may start a refresh at any scroll position.
        mHelper = new PullRefreshAndLoadMoreHelper<>(mContext, recyclerView, adapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int pageIndex) {
                getList(pageIndex);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        // The refresh frame, load-more footer and multi-state view are all attached before
        // loadingStart, so the first request already has its loading and failure views in place.
        mHelper.addPullToRefrensh(ptrFrame);
        mHelper.addLoadMoreView();
        mHelper.setFirstLoadingAndFailViewDefault(multiStateView);

        // Starts at page index 1, which reaches getList through loadListData.
        mHelper.loadingStart(1);
    }

    /**
     * Assigned in initViewsAndEvents before the first request, and read from getList's callbacks,
     * so getList must not run before that assignment.
     */
    PullRefreshAndLoadMoreHelper mHelper;

    /**
     * The page size 20 is sent to the server and also given to the helper together with the total,
     * so both values should be changed together.
     */
    public void getList(int pageIndex) {
        ApiPoint.listPointDetail(mContext, pageIndex, 20, new ApiBase.ResponseMoldel<IntegralDetailPageModel>() {
            @Override
            public void onFailure(int statuCode, String msg) {
                // The server message goes to the helper, which decides how to show the failure.
                mHelper.loadingFail(msg);
            }

            @Override
            public void onSuccess(IntegralDetailPageModel integralDetailPageModel) {
                mHelper.loadingSuccessByTotalCount(integralDetailPageModel.getDatas(), integralDetailPageModel.getTotal(), 20);
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    public class ListAdapter extends BaseAdapter<IntegralDetailPageModel.IntegralDetailModel, ViewHolder> {
        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means any layout params on the item's root view are not
            // applied.
            View v = View.inflate(mContext, R.layout.item_integral_detail, null);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The no-argument getList here resolves to the adapter's own list from BaseAdapter,
            // not to the activity's getList(int).
            IntegralDetailPageModel.IntegralDetailModel data = getList().get(position);
            holder.tvActionName.setText(data.getActionName());
            // Only positive amounts get an explicit plus. For example, 5 shows as "+5", -3 keeps
            // its own minus as "-3", and 0 shows as "0".
            String sign = data.getPoint() > 0 ? "+" : "";
            String source = sign + data.getPoint();
            // Uses the same test as the sign, so zero takes the same color as negative amounts.
            String color = data.getPoint() > 0 ? "#FE5002" : "#00C250";
            holder.tvSource.setText(source);
            holder.tvSource.setTextColor(Color.parseColor(color));
            holder.tvTime.setText(data.getTime());
        }
    }

    /**
     * Looks up the three text views once per inflated row so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvActionName;
        TextView tvSource;
        TextView tvTime;
        public ViewHolder(View v) {
            super(v);
            tvActionName = (TextView) v.findViewById(R.id.tvActionName);
            tvSource = (TextView) v.findViewById(R.id.tvSource);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
        }
    }
}
