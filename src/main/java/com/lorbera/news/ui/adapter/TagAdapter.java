/*
 * A RecyclerView adapter that inflates item_tag for each tag, shows the tag's name, and reports
 * clicks by adapter position to a single listener. The data lives in BaseAdapter's list, which
 * setList replaces wholesale before refreshing.
 */
package com.lorbera.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.news.R;
import com.lorbera.news.model.TagNewsModel;

import java.util.List;

/**
 * 标签列表：每个标签一个 item_tag，点击回调标签的位置
 */
public class TagAdapter extends BaseAdapter<TagNewsModel, TagAdapter.ItemViewHolder> {

    private OnItemClickListener mOnItemClickListener = null;

    public TagAdapter(Context context) {
        super(context);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 换成 list 里的标签并刷新
     */
    public void setList(List<TagNewsModel> list) {
        // Clearing and adding keeps the same list object and changes only its contents. A null
        // argument throws at addAll after the old tags are already cleared.
        getList().clear();
        getList().addAll(list);
        dataSetChange();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.tv_tag.setText(getList().get(position).getName());
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tag;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The root view of item_tag must itself be a TextView, because it is cast directly.
            tv_tag = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        // getAdapterPosition returns the current position, which can be -1
                        // (NO_POSITION) while the adapter is updating; that value is passed on as
                        // it is.
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
