/*
 * Shows the playback time segments of the second day as "start-end" labels and reports which row
 * was tapped. It works like the first-day adapter, with the same item_back_data row, but has its
 * own listener interface so a screen can tell the two lists apart. setBackList swaps the list and
 * redraws everything. Each bind cuts the clock time out of the segment's timestamps, and a row tap
 * passes its position to the listener. The listener must be set before rows can be tapped, and the
 * list must be set before the RecyclerView asks for a count.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerel.government.R;
import com.solrerel.government.model.BackLookmeDetailModel;

import java.util.List;

/**
 * 回看
 * 第二部分day
 */

public class BackLookSecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Looked up when a row is clicked, not when the holder is built, so setting it later still
     * takes effect.
     */
    private onSecAdapterListener onSecAdapterListener;

    public void setOnSecAdapterListener(BackLookSecAdapter.onSecAdapterListener onSecAdapterListener) {
        this.onSecAdapterListener = onSecAdapterListener;
    }

    private List<BackLookmeDetailModel> backList;

    public List<BackLookmeDetailModel> getBackList() {
        return backList;
    }

    public void setBackList(List<BackLookmeDetailModel> backLookList) {
        this.backList = backLookList;
        notifyDataSetChanged();
    }

    public BackLookSecAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_back_data, parent, false);
        return new BackLookHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackLookmeDetailModel model = backList.get(position);
        BackLookHolder simpleViewHolder = (BackLookHolder) holder;
        // Characters 11 to 15 are kept. A value shaped like yyyy-MM-dd HH:mm:ss yields HH:mm, and
        // strings under 16 characters throw StringIndexOutOfBoundsException.
        String startTime = model.getStartTime().substring(11, 16);
        String endTime = model.getEndTime().substring(11, 16);
        simpleViewHolder.tv_time.setText(startTime + '-' + endTime);
    }

    @Override
    public int getItemCount() {
        return backList.size();
    }

    class BackLookHolder extends RecyclerView.ViewHolder {
        TextView tv_time;

        public BackLookHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the laid-out position, which matches the index in getBackList while
                    // no update is pending.
                    onSecAdapterListener.onBackLookListener(getLayoutPosition());
                }
            });
        }
    }

    public interface onSecAdapterListener {
        void onBackLookListener(int position);
    }
}
