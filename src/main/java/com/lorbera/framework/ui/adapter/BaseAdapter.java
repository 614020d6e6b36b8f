package com.lorbera.framework.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，条目数即列表大小
 *
 * @param <T>  数据类型
 * @param <VH> ViewHolder 类型
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;

    private final List<T> mList = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * 数据列表（可直接增删，改完调用 dataSetChange 刷新）
     */
    public List<T> getList() {
        return mList;
    }

    /**
     * 换成另一份数据列表
     */
    public void setList(List<T> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 刷新全部条目
     */
    public void dataSetChange() {
        notifyDataSetChanged();
    }

    /**
     * 刷新一条数据
     *
     * @param position 数据在列表中的位置
     */
    public void dataSetChangeItemChanged(int position) {
        notifyItemChanged(position);
    }
}
