/*
 * Shows the photos of a post being composed as a grid of local image paths, where the last entry
 * can act as an "add" cell when the add-button flag is on. Each cell's height is worked out from
 * the width and span count of the GridLayoutManager passed in. Taps are passed to
 * OnItemClickListener: the photo cell sends its position to view the large image, the delete icon
 * sends its position, and the add cell calls onAddClick. The list is kept by reference in this
 * class, and setList, showAddBtn and the constructor trigger no redraw, so the caller must notify
 * the adapter afterwards.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.lesson.R;

import java.util.List;

/**
 * 发布的图片
 */
public class PublishPhotoAdapter extends BaseAdapter<String, PublishPhotoAdapter.ImageViewHolder> {

    private Context context;
    private List<String> imageList;
    private LayoutInflater mLayoutInflater;
    /**
     * When true, the last index of imageList is drawn as the add cell instead of a photo.
     */
    private boolean mIsShowAddBtn = true;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Used only to size cells: its current width and span count give the cell height in
     * onBindViewHolder.
     */
    private GridLayoutManager glm;

    public PublishPhotoAdapter(Context context, boolean isShowAddBtn, GridLayoutManager glm) {
        super(context);
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mIsShowAddBtn = isShowAddBtn;
        this.glm = glm;
    }

    /**
     * Keeps the caller's list by reference and sends no change notification, so later edits to
     * that list show only after the caller refreshes the adapter.
     */
    @Override
    public void setList(List<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Takes effect only when rows are next bound; nothing here asks the RecyclerView to redraw.
     */
    public void showAddBtn(boolean isShowAddBtn) {
        this.mIsShowAddBtn = isShowAddBtn;
    }

    @Override
    public List<String> getList() {
        return this.imageList;
    }

    /**
     * Must be set before any cell is tapped, because the holder's click handlers call the listener
     * without a null check.
     */
    public void setClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onSeeBigPhotoClick(int position);

        void onDeleteClick(int position);

        void onAddClick();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_publish_photo, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.rl_img.getLayoutParams();
        // The grid width minus 20dp of spacing is split evenly across the spans with integer
        // division; e.g. a 1080px grid, 20dp = 60px and 3 spans gives (1080 - 60) / 3 = 340px.
        layoutParams.height = (glm.getWidth() - DensityUtil.dip2px(context, 20)) / glm.getSpanCount();
        holder.rl_img.setLayoutParams(layoutParams);
        // The same LayoutParams object goes to both views, so the add cell and the photo cell get
        // the same computed height.
        holder.iv_photo_add.setLayoutParams(layoutParams);
        // Example: three photos plus one trailing entry for the add slot gives size 4, so position
        // 3 shows the add cell and positions 0 to 2 show photos.
        if (mIsShowAddBtn && position == imageList.size() - 1) {
            holder.iv_photo_add.setVisibility(View.VISIBLE);
            holder.rl_img.setVisibility(View.GONE);

        } else {
            holder.iv_photo_add.setVisibility(View.GONE);
            holder.rl_img.setVisibility(View.VISIBLE);

        }
        // Runs for the add cell as well, so the list must hold an entry at that index too.
        ImageLoaderHelper.displayLocalImage(imageList.get(position), holder.iv_photo);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setList, gives an empty grid rather than failing.
        return imageList == null ? 0 : imageList.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_img;
        ImageView iv_photo, iv_photo_add, iv_delete_pic, iv_one_play;

        public ImageViewHolder(View view) {
            super(view);
            rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            iv_photo_add = (ImageView) view.findViewById(R.id.iv_photo_add);
            iv_delete_pic = (ImageView) view.findViewById(R.id.iv_delete_pic);

            rl_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes getAdapterPosition so the index matches imageList even after items
                    // have moved.
                    mOnItemClickListener.onSeeBigPhotoClick(getAdapterPosition());
                }
            });

            iv_photo_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onAddClick();
                }
            });

            iv_delete_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onDeleteClick(getAdapterPosition());
                }
            });

        }
    }
}
