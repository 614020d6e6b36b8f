/*
 * Shows notices (title, content and time) on top of the framework BaseAdapter, which holds the
 * data returned by getList. Each holder looks up its three TextViews once. It wraps its row click
 * in a NoDoubleListener that passes the layout position to the listener. The handler calls the
 * listener with no null check, so setOnItemClickListener must be called before any row can be
 * tapped.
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
import com.solrerel.government.model.NoticeMoudel;

import java.util.List;

public class NoticeAdapter extends BaseAdapter<NoticeMoudel, NoticeAdapter.NoticeHolder> {

    private onItemClickListener onItemClickListener;

    public NoticeAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(NoticeAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new NoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeAdapter.NoticeHolder holder, int position) {
        // The list comes from BaseAdapter, and position indexes straight into it. Each of the
        // three fields is read from the same element at that position.
        List<NoticeMoudel> list = getList();
        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_content.setText(list.get(position).getContent());
        holder.tv_time.setText(list.get(position).getTime());
    }

    class NoticeHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_time;
        private final TextView tv_content;

        public NoticeHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);

            // onNoDoubleClick is the callback NoDoubleListener provides. The position handed on is
            // the row's current layout position.
            itemView.setOnClickListener(new NoDoubleListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    /**
     * The lowercase interface name is used as a type by setOnItemClickListener and the field
     * above.
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }
}
