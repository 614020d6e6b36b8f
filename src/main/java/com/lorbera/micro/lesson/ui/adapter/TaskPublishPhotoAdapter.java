/*
 * Shows publish-screen photo cells from a list of image strings, each inflated from
 * item_publish_photo. Whether an add cell and delete buttons appear is decided once, in the
 * constructor. Strings containing "http" load from the network and the rest load as local files.
 * Every tap goes to a single OnItemClickListener, which must be set before the user can touch a
 * cell, and setList has to run before any cell appears.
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

public class TaskPublishPhotoAdapter extends BaseAdapter<String, TaskPublishPhotoAdapter.ImageViewHolder> {
    private LayoutInflater mLayoutInflater;
    private ArrayList<String> imageList;
    private boolean mIsShowAddBtn = true;
    /**
     * Fixed at construction and checked on each bind, so recycled holders never disagree about the
     * delete button.
     */
    private boolean isShowDelect =true;
    private OnItemClickListener mOnItemClickListener = null;

    public TaskPublishPhotoAdapter(Context context, boolean mIsShowAddBtn, boolean isShowDelect) {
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
        View view = mLayoutInflater.inflate(R.layout.item_publish_photo, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Only the hidden state is ever applied. This works because the flag never flips after the
        // adapter is built.
        if (!isShowDelect){
            holder.iv_delete_pic.setVisibility(View.GONE);
        }
        // The final position becomes the add cell when the button is enabled. For example, 3
        // strings give photos at positions 0 and 1 and the add cell at 2, so the list must carry
        // one extra trailing entry.
        if (mIsShowAddBtn && position == imageList.size()-1) {
            holder.iv_photo_add.setVisibility(View.VISIBLE);
            holder.rl_img.setVisibility(View.GONE);
        } else {
            holder.iv_photo_add.setVisibility(View.GONE);

            holder.rl_img.setVisibility(View.VISIBLE);

            // Width and height come from the same DensityUtil.dip2px(mContext, 80) call, so each
            // photo cell is square.
            holder.rl_img.getLayoutParams().width = DensityUtil.dip2px(mContext, 80);
            holder.rl_img.getLayoutParams().height = DensityUtil.dip2px(mContext, 80);
        }

        // This lookup also happens for the add cell, so that trailing entry cannot be null. A
        // match on "http" anywhere in the string picks the remote loader with ico_defsmall, and
        // everything else goes to the local loader.
        String filePath = imageList.get(position);
        if (filePath.contains("http")){
            ImageLoaderHelper.displayImage(filePath, holder.iv_photo, R.drawable.ico_defsmall);
        }else {
            ImageLoaderHelper.displayLocalImage(filePath, holder.iv_photo);
        }
    }

    @Override
    public int getItemCount() {
        // A missing list counts as 0 items, which keeps onBindViewHolder from touching a null
        // list.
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
                    // During a pending adapter update getAdapterPosition may be
                    // RecyclerView.NO_POSITION (-1), and it is passed to the listener as is.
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
