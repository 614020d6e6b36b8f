/*
 * Base RecyclerView adapter that keeps the item data in one list and reports its size as the item
 * count. Subclasses bind the views; callers change the data either through the returned live list
 * or the helpers here. Some helpers send change notifications themselves and others leave that to
 * dataSetChange.
 */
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

    /**
     * Never null: it starts as an empty list, and setList turns a null argument into a new empty
     * list.
     */
    private List<T> mList = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * 数据列表（可直接增删，改完调用 dataSetChange 刷新）
     */
    public List<T> getList() {
        // Returns the live list, not a copy, so edits made through it appear in the adapter after
        // the next notification.
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 换成 list 并刷新（适配器直接使用这个列表；null 时为空列表）
     */
    public void setList(List<T> list) {
        // Keeps the caller's list object itself, so later edits the caller makes to that list
        // change the adapter's data too.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加 list 的数据
     */
    public void addList(List<T> list) {
        // Appends without notifying RecyclerView; call dataSetChange afterwards to show the new
        // items.
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * 清空数据并刷新
     */
    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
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

    /**
     * 删除一条数据并刷新：后面的条目位置前移
     *
     * @param position 数据在列表中的位置
     */
    public void dataSetChangeItemRemoved(int position) {
        // An out-of-range position makes remove throw IndexOutOfBoundsException before any
        // notification is sent.
        mList.remove(position);
        notifyItemRemoved(position);
        // Rebinds every item that moved up. Example: with 5 items, removing position 1 leaves 4,
        // so notifyItemRangeChanged(1, 3) refreshes positions 1 through 3.
        notifyItemRangeChanged(position, mList.size() - position);
    }
}
