/*
 * Shows a list of image URLs as item_photo cells, loading one picture per cell through
 * ImageLoaderHelper. The caller hands in the list with setList, and each bind reads it directly by
 * position. Taps on a cell go to an optional OnItemClickListener with that cell's current adapter
 * position.
 */
package com.lorbera.kyd_schoollife_lib.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.kyd_schoollife_lib.R;

import java.util.List;

/**
 * 图片列表adapter
 */
public class PhotoAdapter extends BaseAdapter<String, PhotoAdapter.ImageViewHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the caller's list reference as given, without a copy, so later edits to that list are
     * read by later binds and counts.
     */
    private List<String> imageList;
    private OnItemClickListener mOnItemClickListener = null;

    public PhotoAdapter(Context context) {
        super(context);
        // The inflater is created once from the constructor's context and reused for every cell.
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void setList(List<String> data) {
        this.imageList = data;
    }

    @Override
    public List<String> getList() {
        return this.imageList;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = mLayoutInflater.inflate(R.layout.item_photo, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageLoaderHelper.displayImage(imageList.get(position), holder.iv_photo, 0);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setList is called.
        return imageList == null ? 0 : imageList.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;

        public ImageViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click goes to mOnItemClickListener when one is set; otherwise it is
                    // ignored.
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition is read at tap time, so the reported index follows
                        // moves or inserts made after the cell was bound.
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * 点击
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
