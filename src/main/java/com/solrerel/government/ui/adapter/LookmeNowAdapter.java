/*
 * Shows the classes currently in progress as video cards of a single type, each with a name and a
 * large cover image, using the item_lookme_video layout. setList replaces the list and refreshes
 * the whole view. Each card's image height comes from the screen width. Taps go to an optional
 * listener along with the adapter position.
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

import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.government.R;
import com.solrerel.government.model.LookmeVideoModel;

import java.util.List;

/**
 * 看我--正在上课
 */
public class LookmeNowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private String TAG = "LookmeListAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<LookmeVideoModel> videos;

    private final int itemHeight;
    private LookmeNowAdapter.OnItemClickListener onItemClickListener = null;


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(LookmeNowAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public LookmeNowAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        // Same formula as the main list: the screen width minus 30 dp, divided by 1.77. For
        // example, 1080 px with 30 dp as 90 px gives 559 px.
        itemHeight = (int) ((DensityUtil.getDisplayWidth(mContext) - DensityUtil.dip2px(mContext, 30)) / 1.77);
    }

    public void setList(List<LookmeVideoModel> list) {
        this.videos = list;
        // A full refresh rebinds every row, because the old and new lists are not compared.
        notifyDataSetChanged();
    }


    /**
     * Returns the stored list itself, so changes the caller makes to it show up on the next bind.
     */
    public List<LookmeVideoModel> getVideos() {
        return videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // There is only one row type, so viewType is ignored.
        view = mLayoutInflater.inflate(R.layout.item_lookme_video, parent, false);
        return new LookmeNowAdapter.ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LookmeVideoModel item = videos.get(position);

        // This cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        LookmeNowAdapter.ItemViewHolder videoViewHolder = (LookmeNowAdapter.ItemViewHolder) holder;
        videoViewHolder.tv_item_video_camara_name.setText(item.getName());
        String liveCover = item.getLiveCover();
        // An empty or null cover shows the large default drawable directly; otherwise
        // ImageLoaderHelper is given the cover along with that same drawable.
        if (TextUtils.isEmpty(liveCover)) {
            videoViewHolder.iv_item_video_thumbnail.setImageResource(R.drawable.default_video_bg_large);
        } else {
            ImageLoaderHelper.displayImage(liveCover, videoViewHolder.iv_item_video_thumbnail, R.drawable.default_video_bg_large);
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
            ViewGroup.LayoutParams layoutParams = iv_item_video_thumbnail.getLayoutParams();
            // The height is set once per holder when it is created; the width stays as the layout
            // gives it.
            layoutParams.height = itemHeight;

            iv_item_video_thumbnail.setLayoutParams(layoutParams);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition can return NO_POSITION (-1) while the list is being
                        // updated.
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }


}
