/*
 * Shows a home-page grid of classroom video cards whose card and play-button sizes depend on how
 * many videos are in the list. setList stores the list and works out itemWidth and itemHeight
 * once. Every holder then applies those sizes through resetWidthHeight, both when it is created
 * and on each bind. Each card shows the model's name and its live cover image, or a small default
 * drawable when there is no cover. Taps go to an optional listener along with the holder's layout
 * position.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.government.R;
import com.solrerel.government.model.LookmeVideoModel;

import java.util.List;

/**
 * 首页-教室列表
 * 包含listVideo（含LookmeVideoModel类型数据）,根据listVideo.size()进行item view的布局
 */
public class LookmeClazzAdapterInHome extends RecyclerView.Adapter<LookmeClazzAdapterInHome.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Pixel size of each card's image area. Only setList sets it, and every holder reads it; it
     * stays zero until setList has run.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Screen width in pixels. It is read once at construction and kept final, so later width
     * changes are not picked up here.
     */
    private final int displayWidth;
    private List<LookmeVideoModel> listVideo;

    private LookmeClazzAdapterInHome.OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public LookmeClazzAdapterInHome(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        //屏幕宽度
        displayWidth = DensityUtil.getDisplayWidth(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_home_video_classroom, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Holders are only created once getItemCount is above zero, which needs setList to have
        // run, so the sizes are already set at this point.
        holder.resetWidthHeight();
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        LookmeVideoModel item = listVideo.get(position);

        // The sizes are applied again on every bind because a recycled holder may still carry
        // sizes from before a later setList call.
        holder.resetWidthHeight();
        // A null name is shown as empty text.
        holder.tv_place_name.setText(item.getName() == null ? "" : item.getName());
        String liveCover = item.getLiveCover();
        // An empty or null cover shows the small default drawable directly; otherwise
        // ImageLoaderHelper is given the cover along with that same drawable.
        if (TextUtils.isEmpty(liveCover)) {
            holder.iv_item_video_thumbnail.setImageResource(R.drawable.default_video_bg_small);
        } else {
            ImageLoaderHelper.displayImage(liveCover, holder.iv_item_video_thumbnail, R.drawable.default_video_bg_small);
        }

    }

    @Override
    public int getItemCount() {
        return listVideo == null ? 0 : listVideo.size();
    }

    /**
     * The list must not be null, since its size is read right away. Only the list and the sizes
     * are stored; no change notification is sent here.
     */
    public void setList(List<LookmeVideoModel> listVideo) {
        this.listVideo = listVideo;

        //根据视频个数计算item的宽高
        if (listVideo.size() == 1) {
            itemWidth = displayWidth - DensityUtil.dip2px(mContext, 30);
            itemHeight = itemWidth * 56 / 100;
        } else if (listVideo.size() == 2) {
            itemWidth = (displayWidth - DensityUtil.dip2px(mContext, 40)) / 2;
            itemHeight = itemWidth * 64 / 100;
        } else {
            itemWidth = (displayWidth - DensityUtil.dip2px(mContext, 60)) / 2;
            itemHeight = itemWidth * 66 / 100;
        }


    }

    public List<LookmeVideoModel> getList() {
        return listVideo;
    }

    public LookmeVideoModel getItem(int position) {
        return listVideo.get(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_item_video_thumbnail;
        ImageView iv_item_video_play;
        TextView tv_place_name;
        RelativeLayout rl_image;

        public MyViewHolder(View view) {
            super(view);
            rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            iv_item_video_play = (ImageView) view.findViewById(R.id.iv_item_video_play);
            tv_place_name = (TextView) view.findViewById(R.id.tv_item_video_place_name);
            iv_item_video_thumbnail = (ImageView) view.findViewById(R.id.iv_item_video_thumbnail);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The layout position is read at tap time, not captured at bind, so it
                        // matches the row as it is currently drawn.
                        int position = getLayoutPosition();//获得position再点击
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }

        public void resetWidthHeight() {
            ViewGroup.LayoutParams lp = rl_image.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            rl_image.setLayoutParams(lp);

            //播放按钮占14%
            int width = itemWidth * 14 / 100;
            ViewGroup.LayoutParams lp2 = iv_item_video_play.getLayoutParams();
            lp2.width = width;
            lp2.height = width;
            iv_item_video_play.setLayoutParams(lp2);
        }
    }
}
