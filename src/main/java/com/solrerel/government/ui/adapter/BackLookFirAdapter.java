/*
 * Shows the playback time segments of the first day as "start-end" labels and reports which row
 * was tapped. setBackList replaces the list and redraws every row. Each row is inflated from
 * item_back_data and bound by cutting the clock time out of the segment's two timestamp strings. A
 * tap calls the registered listener with the row's position. The listener must be set before rows
 * can be tapped, and the list must be set before the RecyclerView asks for a count.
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
 * 第一部分day
 */

public class BackLookFirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read inside each holder's click handler at tap time, so it can be set or replaced after rows
     * already exist.
     */
    private onFirAdapterListener onFirAdapterListener;
    private Context context;

    public void setOnFirAdapterListener(BackLookFirAdapter.onFirAdapterListener onFirAdapterListener) {
        this.onFirAdapterListener = onFirAdapterListener;
    }

    private List<BackLookmeDetailModel> backList;

    public List<BackLookmeDetailModel> getBackList() {
        return backList;
    }

    public void setBackList(List<BackLookmeDetailModel> backList) {
        this.backList = backList;
        // Redraws every row, because the whole list object is swapped rather than edited in place.
        notifyDataSetChanged();
    }

    public BackLookFirAdapter(Context context) {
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
        // substring(11, 16) keeps characters 11 through 15. For a value shaped like yyyy-MM-dd
        // HH:mm:ss that is the HH:mm part, so a row reads like 08:00-08:30. A string shorter than
        // 16 characters throws StringIndexOutOfBoundsException.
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
                    // The laid-out position is the index the listener can use with getBackList to
                    // find the tapped segment.
                    onFirAdapterListener.onBackLookListener(getLayoutPosition());
                }
            });
        }
    }


    public interface onFirAdapterListener {
        void onBackLookListener(int position);

    }
}
