/*
 * Shows punishment records, with school name, type name, cause, summary and time in each row, on
 * top of the framework BaseAdapter's list. Binding also switches the visibility of the result row
 * by record type. Each holder looks up its views once and wraps its click in a NoDoubleListener
 * that passes the layout position on. The listener is called with no null check, so
 * setOnItemClickListener must be called before rows are tapped.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.NoDoubleListener;
import com.solrerel.government.R;
import com.solrerel.government.model.PunishMoudel;

public class PunishAdapter extends BaseAdapter<PunishMoudel, PunishAdapter.PunishHolder> {

    private onItemClickListener onItemClickListener;

    public PunishAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PunishHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punish, parent, false);
        return new PunishHolder(view);
    }

    @Override
    public void onBindViewHolder(PunishHolder holder, int position) {
        // The record is read once from BaseAdapter's list, and all five text fields come from it.
        PunishMoudel moudel = getList().get(position);
        holder.tv_title.setText(moudel.getSchoolName());
        holder.tv_type.setText(moudel.getTypeName());
        holder.tv_cause.setText(moudel.getContent());
        holder.tv_result.setText(moudel.getSummary());
        holder.tv_time.setText(moudel.getTime());
        // the result row is shown only for type 1
        if (moudel.getType() == 1) {
            // Visibility is set in both branches, so a reused holder from a type-1 row does not
            // keep showing its result row for another type.
            holder.ll_result.setVisibility(View.VISIBLE);
        } else {
            holder.ll_result.setVisibility(View.GONE);
        }

    }

    class PunishHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_type;
        private final TextView tv_cause;
        private final LinearLayout ll_result;
        private final TextView tv_result;
        private final TextView tv_time;

        public PunishHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_cause = (TextView) itemView.findViewById(R.id.tv_cause);
            ll_result = (LinearLayout) itemView.findViewById(R.id.ll_result);
            tv_result = (TextView) itemView.findViewById(R.id.tv_result);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

            // The position handed to the listener is the row's layout position at the time of the
            // click.
            itemView.setOnClickListener(
                    new NoDoubleListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            onItemClickListener.onItemClick(getLayoutPosition());
                        }
                    });
        }
    }

    /**
     * The lowercase interface name is the type used by the field and setter above.
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }
}
