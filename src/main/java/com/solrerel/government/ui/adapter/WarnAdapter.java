/*
 * Lists warning messages, showing each one's title, type name and time, with a marker for unread
 * items. The read flag decides on every bind whether the marker is shown. Row taps go through the
 * framework's NoDoubleListener and then report the row's layout position to the listener set
 * through setOnItemClickListener.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.NoDoubleListener;
import com.solrerel.government.R;
import com.solrerel.government.model.WarnMoudel;

import java.util.List;

public class WarnAdapter extends BaseAdapter<WarnMoudel, WarnAdapter.WarnHolder> {
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(WarnAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WarnAdapter(Context context) {
        super(context);
    }


    @Override
    public WarnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warn, parent, false);
        return new WarnHolder(view);
    }

    @Override
    public void onBindViewHolder(WarnHolder holder, int position) {
        // Reads the whole list once and then indexes it by position for each field.
        List<WarnMoudel> list = getList();
        holder.tv_title.setText(list.get(position).getTitle());
        // tv_content shows the warning's type name, not any message body.
        holder.tv_content.setText(list.get(position).getTypeName());
        holder.tv_time.setText(list.get(position).getTime());
        // Only a flag value of 1 counts as read and hides the marker; every other value shows it.
        // Both branches set the visibility, so a recycled holder never keeps the previous row's
        // marker state.
        if (list.get(position).getIfRead()==1) {
            holder.view_isnew.setVisibility(View.GONE);
        } else {
            holder.view_isnew.setVisibility(View.VISIBLE);
        }


    }

    class WarnHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;
        private final TextView tv_time;
        private final TextView tv_content;
        /**
         * A plain View used only as the unread indicator, whose visibility is toggled at bind
         * time.
         */
        private final View view_isnew;

        public WarnHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            view_isnew = (View) view.findViewById(R.id.view_isnew);
            // The handler overrides onNoDoubleClick from the framework's NoDoubleListener instead
            // of onClick.
            view.setOnClickListener(new NoDoubleListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    /**
     * Callback through which the host learns which warning row was tapped.
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }
}
