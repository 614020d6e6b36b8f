/*
 * Lists reports from the base adapter's list, showing each report's title, time and content. The
 * content gets a daily or weekly label chosen by the report's type. Taps on a row go to the
 * listener set through setOnItemClickListener, as the row's layout position.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.solrerel.government.R;
import com.solrerel.government.model.ReportMoudel;

public class ReportAdapter extends BaseAdapter<ReportMoudel, ReportAdapter.ReportHolder> {

    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(ReportAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ReportAdapter(Context context) {
        super(context);
    }


    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report, parent, false);
        return new ReportHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportHolder holder, int position) {
        ReportMoudel moudel = getList().get(position);
        holder.tv_title.setText(moudel.getTitle());
        holder.tv_time.setText(moudel.getTime());
        // Type 1 gets the "work completed today" prefix and type 2 the "work completed this week"
        // prefix. Any other type leaves tv_content as it was, so a recycled holder keeps the text
        // from its previous binding.
        if (moudel.getType() == 1) {
            holder.tv_content.setText("本日完成工作：" + moudel.getContent());
        } else if (moudel.getType() == 2) {
            holder.tv_content.setText("本周完成工作：" + moudel.getContent());
        }
    }

    class ReportHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;
        private final TextView tv_time;
        private final TextView tv_content;

        public ReportHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the layout position at click time, not the position the row was bound
                    // at.
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    /**
     * Callback through which the host learns which report row was tapped.
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }

}
