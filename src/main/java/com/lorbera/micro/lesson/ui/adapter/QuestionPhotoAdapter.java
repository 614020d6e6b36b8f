/*
 * Shows the image URLs of a question or reply in a grid, each loaded with a small default drawable
 * while it loads or if it fails. A tap on any photo reports that cell's adapter position to
 * OnItemClickListener. QuestionAdapter makes a new one for each photo grid it binds and uses that
 * tap to open the full-size pager.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.lesson.R;

/**
 * 提问及回复中的图片
 */
public class QuestionPhotoAdapter extends BaseAdapter<String, QuestionPhotoAdapter.ImageViewHolder> {

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener = null;

    public QuestionPhotoAdapter(Context context) {
        super(context);
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Must be set before the first tap, since the click handler calls it without a null check.
     */
    public void setClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onSeeBigPhotoClick(int position);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_question_photo, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Reads the list that the base adapter holds after setList, indexed directly by adapter
        // position.
        ImageLoaderHelper.displayImage(getList().get(position), holder.iv_photo, R.drawable.ico_defsmall);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;

        public ImageViewHolder(View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);

            iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the index within this grid's list, which the caller
                    // uses as the pager's starting photo.
                    mOnItemClickListener.onSeeBigPhotoClick(getAdapterPosition());
                }
            });
        }
    }
}
