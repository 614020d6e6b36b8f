/*
 * Shows photo cells from a list of image strings, with an add cell and delete buttons that are
 * switched on or off at construction. Each string is loaded from the network or from local storage
 * depending on whether it contains "http". Taps on a photo, the add cell or a delete button all go
 * to one OnItemClickListener. That listener must be set with setClickListener before any tap, and
 * setList must be called before any cell can appear.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class TaskPhotoAdapter extends BaseAdapter<String, TaskPhotoAdapter.ImageViewHolder> {
    private LayoutInflater mLayoutInflater;
    private ArrayList<String> imageList;
    private boolean mIsShowAddBtn = true;
    /**
     * Read on every bind. It is set only in the constructor, so every bound holder gets the same
     * delete-button treatment.
     */
    private boolean isShowDelect =true;
    private OnItemClickListener mOnItemClickListener = null;

    public TaskPhotoAdapter(Context context, boolean mIsShowAddBtn, boolean isShowDelect) {
        super(context);

        mLayoutInflater = LayoutInflater.from(context);
        this.mIsShowAddBtn = mIsShowAddBtn;
        this.isShowDelect = isShowDelect;
    }

    public void setList(ArrayList<String> list) {
        this.imageList = list;
    }

    @Override
    public List<String> getList() {
        return this.imageList;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_task_photo, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The delete button is only ever hidden here, never made visible again. That holds because
        // the flag cannot change after construction.
        if (!isShowDelect){
            holder.iv_delete_pic.setVisibility(View.GONE);
        }
        // With the add button on, the last list position is drawn as the add cell instead of a
        // photo. For example, a list of 4 strings shows 3 photos plus the add cell at position 3,
        // so the caller keeps a trailing entry for that slot.
        if (mIsShowAddBtn && position == imageList.size()-1) {
            holder.iv_photo_add.setVisibility(View.VISIBLE);
            holder.rl_img.setVisibility(View.GONE);
        } else {
            holder.iv_photo_add.setVisibility(View.GONE);

            holder.rl_img.setVisibility(View.VISIBLE);

            // Width and height both come from DensityUtil.dip2px(mContext, 80), so every photo
            // cell is square.
            holder.rl_img.getLayoutParams().width = DensityUtil.dip2px(mContext, 80);
            holder.rl_img.getLayoutParams().height = DensityUtil.dip2px(mContext, 80);
        }

        // The string is read even for the add cell, so the trailing entry must be non-null. Any
        // string containing "http" anywhere, "https" addresses included, goes to the remote loader
        // with ico_defsmall. All others are treated as local paths.
        String filePath = imageList.get(position);
        if (filePath.contains("http")){
            ImageLoaderHelper.displayImage(filePath, holder.iv_photo, R.drawable.ico_defsmall);
        }else {
            ImageLoaderHelper.displayLocalImage(filePath, holder.iv_photo);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list is set, so onBindViewHolder never runs against a null list.
        return imageList == null ? 0 : imageList.size();
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_img;
        ImageView iv_photo;
        ImageView iv_one_play;
        ImageView iv_photo_add;
        ImageView iv_delete_pic;

        public ImageViewHolder(View itemView) {
            super(itemView);

            rl_img = itemView.findViewById(R.id.rl_img);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_photo_add = itemView.findViewById(R.id.iv_photo_add);
            iv_delete_pic = itemView.findViewById(R.id.iv_delete_pic);

            rl_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an adapter
                    // update is pending. The listener receives that value unchanged.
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

    public interface OnItemClickListener {
        void onSeeBigPhotoClick(int position);

        void onAddClick();

        void onDeleteClick(int position);
    }


}
