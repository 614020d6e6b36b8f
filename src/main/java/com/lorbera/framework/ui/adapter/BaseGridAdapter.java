/*
 * Shows a flat list in a RecyclerView as rows of numColumns cells, where each adapter item is one
 * row. onCreateViewHolder builds each row once: a vertical LinearLayout holding a top divider and
 * a horizontal strip of inflated cells separated by divider views, and RowHolder keeps references
 * to them. onBindViewHolder maps row and column to a list position, resizes cells and dividers
 * from the current style, and hands filled cells to the subclass's onBindView. Style changes reach
 * existing rows only through a rebind.
 */
package com.lorbera.framework.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 网格适配器：RecyclerView 的每一行放 numColumns 个格子，格子宽度由行宽和分割线宽度算出，
 * 格子之间（左右、上下）用分割线隔开。一行在列表中水平居中。
 *
 * @param <T> 数据类型
 */
public abstract class BaseGridAdapter<T> extends BaseAdapter<T, BaseGridAdapter.RowHolder> {

    private final int mNumColumns;
    private final int mRowWidth;
    private int mDivingSize = 0;
    private int mDivingColor = 0;

    /**
     * @param numColumns 列数
     * @param rowWidth   一行可用的总宽度（px），格子和格子间的分割线都在这个宽度内
     */
    public BaseGridAdapter(Context context, int numColumns, int rowWidth) {
        super(context);
        // Clamping to at least 1 keeps the divisions in getCellWidth, getItemCount and
        // dataSetChangeItemChanged from dividing by zero.
        mNumColumns = Math.max(1, numColumns);
        mRowWidth = rowWidth;
    }

    /**
     * 设置格子间分割线
     *
     * @param size     分割线宽度（px）
     * @param colorRes 分割线颜色资源
     */
    public void setDivingStyle(int size, int colorRes) {
        mDivingSize = Math.max(0, size);
        // Stores the resolved color value, not the resource id; notifyDataSetChanged rebinds
        // visible rows so they pick up the new size and color.
        mDivingColor = ContextCompat.getColor(mContext, colorRes);
        notifyDataSetChanged();
    }

    /**
     * 格子布局
     */
    public abstract int getItemViewLayoutID();

    /**
     * 绑定一个格子
     *
     * @param view     格子视图（getItemViewLayoutID 的布局）
     * @param width    格子宽度（px）
     * @param position 数据在列表中的位置
     */
    public abstract void onBindView(View view, int width, int position);

    /**
     * 格子宽度：行宽减去列间分割线后平分
     */
    private int getCellWidth() {
        // Example: rowWidth 1000, 3 columns, divider 10 gives (1000 - 20) / 3 = 326, so integer
        // division can leave the row up to numColumns - 1 px short of rowWidth.
        return (mRowWidth - (mNumColumns - 1) * mDivingSize) / mNumColumns;
    }

    @Override
    public int getItemCount() {
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, and an empty list
        // gives 0 rows.
        return (getList().size() + mNumColumns - 1) / mNumColumns;
    }

    @Override
    public void dataSetChangeItemChanged(int position) {
        // Converts a list position to its row, e.g. position 5 with 3 columns is row 1, so that
        // whole row rebinds.
        notifyItemChanged(position / mNumColumns);
    }

    @Override
    public void dataSetChangeItemRemoved(int position) {
        getList().remove(position);
        // A removal shifts every later item back one cell and may drop a row, so a full refresh is
        // used instead of a row-level notify.
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 行与行之间的分割线，第一行不显示
        View topLine = new View(mContext);
        // Sized with the style at creation time; onBindViewHolder resets width and height because
        // setDivingStyle may change them later.
        row.addView(topLine, new LinearLayout.LayoutParams(mRowWidth, mDivingSize));

        LinearLayout cellsLayout = new LinearLayout(mContext);
        cellsLayout.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(cellsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View[] cells = new View[mNumColumns];
        // Index 0 stays null since no divider precedes the first column; onBindViewHolder checks
        // for that null.
        View[] lines = new View[mNumColumns];
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mNumColumns; i++) {
            if (i > 0) {
                // 列与列之间的分割线
                lines[i] = new View(mContext);
                cellsLayout.addView(lines[i], new LinearLayout.LayoutParams(mDivingSize,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Inflating against cellsLayout without attaching gives the cell
            // LinearLayout.LayoutParams from its layout file, which the next line's cast relies
            // on.
            View cell = inflater.inflate(getItemViewLayoutID(), cellsLayout, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
            // With weight 0 the width set in onBindViewHolder alone decides the cell size.
            params.weight = 0;
            cellsLayout.addView(cell, params);
            cells[i] = cell;
        }
        return new RowHolder(row, topLine, lines, cells);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int rowPosition) {
        // GONE on row 0 also removes the divider's height, so the list begins directly with cells.
        holder.topLine.setVisibility(rowPosition == 0 ? View.GONE : View.VISIBLE);
        holder.topLine.setBackgroundColor(mDivingColor);
        ViewGroup.LayoutParams lineParams = holder.topLine.getLayoutParams();
        lineParams.width = mRowWidth;
        lineParams.height = mDivingSize;
        holder.topLine.setLayoutParams(lineParams);

        int cellWidth = getCellWidth();
        int size = getList().size();
        for (int i = 0; i < mNumColumns; i++) {
            View line = holder.lines[i];
            if (line != null) {
                line.setBackgroundColor(mDivingColor);
                ViewGroup.LayoutParams params = line.getLayoutParams();
                params.width = mDivingSize;
                line.setLayoutParams(params);
            }
            // Example: row 2, column 1, 3 columns gives position 7.
            int position = rowPosition * mNumColumns + i;
            View cell = holder.cells[i];
            ViewGroup.LayoutParams cellParams = cell.getLayoutParams();
            cellParams.width = cellWidth;
            cell.setLayoutParams(cellParams);
            if (position < size) {
                cell.setVisibility(View.VISIBLE);
                onBindView(cell, cellWidth, position);
            } else {
                // 最后一行不满时占位，保持对齐
                cell.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 一行格子
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        final View topLine;
        final View[] lines;
        final View[] cells;

        RowHolder(View itemView, View topLine, View[] lines, View[] cells) {
            super(itemView);
            this.topLine = topLine;
            this.lines = lines;
            this.cells = cells;
        }
    }
}
