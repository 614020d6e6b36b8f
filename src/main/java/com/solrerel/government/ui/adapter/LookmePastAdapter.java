/*
 * Shows the past-video list: each row has a name and a cover image, inflated from
 * item_lookme_video_past. Unlike the home adapter, setList notifies the RecyclerView so every row
 * rebinds. Taps forward getAdapterPosition to an optional listener. getItemCount reports zero
 * while no list is set.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.government.R;
import com.solrerel.government.model.LookmeVideoModel;

import java.util.List;

/**
 * 往期视频列表
 */
public class LookmePastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "LookmeListAdapter";
    private List<LookmeVideoModel> videos;
    private OnItemClickListener onItemClickListener = null;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public LookmePastAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replacing the whole list and calling notifyDataSetChanged rebinds every visible row. No
     * per-item change animations are issued.
     */
    public void setList(List<LookmeVideoModel> items) {
        this.videos = items;
        notifyDataSetChanged();
    }

    public List<LookmeVideoModel> getVideos() {
        return videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_lookme_video_past, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LookmeVideoModel videoModel = videos.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The name is passed as-is. Unlike LookmeOtherAdapterInHome, there is no null-to-empty
        // substitution here.
        itemViewHolder.tv_item_video_camara_name.setText(videoModel.getName());

        //显示封面
        String liveCover = videoModel.getLiveCover();
        // A null or empty cover puts the placeholder in place at once. This keeps a reused holder
        // from showing an earlier row's cover.
        if (TextUtils.isEmpty(liveCover)) {
            itemViewHolder.iv_item_video_thumbnail.setImageResource(R.drawable.default_video_bg_large);
        } else {
            ImageLoaderHelper.displayImage(liveCover, itemViewHolder.iv_item_video_thumbnail, R.drawable.default_video_bg_large);
        }
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_video_camara_name;
        ImageView iv_item_video_thumbnail;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_item_video_camara_name = (TextView) itemView.findViewById(R.id.tv_item_video_camara_name);
            iv_item_video_thumbnail = (ImageView) itemView.findViewById(R.id.iv_item_video_thumbnail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition reflects pending adapter changes. It is
                        // RecyclerView.NO_POSITION (−1) when the row's item is no longer in the
                        // adapter, and that value is passed on unchanged.
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
