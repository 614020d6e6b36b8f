/*
 * Lists letters, showing for each one the sender name, content, time and a marker for unread
 * items. The list is stored and returned by the framework BaseAdapter that this class extends, and
 * onBindViewHolder reads rows from it by position. Taps go through NoDoubleListener and are
 * reported as layout positions to the registered listener.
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
import com.solrerel.government.model.LetterMoudel;

import java.util.List;

public class LetterAdapter extends BaseAdapter<LetterMoudel, LetterAdapter.LetterHolder> {
    private LetterAdapter.onItemClickListener onItemClickListener;

    public LetterAdapter(Context context) {
        super(context);
    }

    /**
     * This must be set before the first tap reaches a row, because the click handler calls the
     * listener without checking it.
     */
    public void setOnItemClickListener(LetterAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public LetterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_letter, parent, false);
        return new LetterHolder(view);
    }

    @Override
    public void onBindViewHolder(LetterHolder holder, int position) {
        List<LetterMoudel> list = getList();
        holder.tv_title.setText(list.get(position).getUserName());
        holder.tv_content.setText(list.get(position).getContent());
        holder.tv_time.setText(list.get(position).getTime());

        // Only an ifRead value of exactly 1 hides the new-item marker. Any other value shows it.
        // Both branches set visibility so that recycled rows do not keep the old state.
        if (list.get(position).getIfRead() == 1) {
            holder.view_isnew.setVisibility(View.GONE);
        } else {
            holder.view_isnew.setVisibility(View.VISIBLE);
        }
    }

    class LetterHolder extends RecyclerView.ViewHolder{

        private final TextView tv_title;
        private final TextView tv_time;
        private final TextView tv_content;
        private final View view_isnew;

        public LetterHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            view_isnew = view.findViewById(R.id.view_isnew);

            // The tap is handled in onNoDoubleClick of the framework's NoDoubleListener rather
            // than in onClick directly.
            view.setOnClickListener(new NoDoubleListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }
}
