/*
 * Binds a list of LookmeVideoModel items into RecyclerView rows that show a name and a cover
 * thumbnail. Every thumbnail gets the same height, which is worked out from the screen width. The
 * constructor computes that height once, and each view holder applies it to its ImageView when
 * created. Taps go to an optional listener with the row's layout position. setList only swaps the
 * list reference and does not notify the RecyclerView, so the caller must trigger a refresh.
 * getItemCount treats a null list as empty, but getItem and binding need a list to have been set.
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

public class LookmeOtherAdapterInHome extends RecyclerView.Adapter<LookmeOtherAdapterInHome.MyViewHolder> {
    private String TAG = "LookmeOtherAdapterInHome";
    private int itemHeight;

    private List<LookmeVideoModel> listVideo;

    private OnItemClickListener mOnItemClickListener = null;
    private LayoutInflater mLayoutInflater;

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public LookmeOtherAdapterInHome(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // The height is (screen width − 30dp) / 1.77, cast to int, giving about a 16:9 box for a
        // row inset by 30dp in total. For example, a 1080px-wide screen where 30dp converts to
        // 90px gives (1080 − 90) / 1.77 ≈ 559.3, truncated to 559px.
        itemHeight = (int) ((DensityUtil.getDisplayWidth(context) - DensityUtil.dip2px(context, 30)) / 1.77);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_lookme_video, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LookmeVideoModel lookmeVideoModel = listVideo.get(position);
        // A null name is shown as empty text, so the row never displays a missing name.
        holder.tv_item_video_camara_name.setText(lookmeVideoModel.getName() == null ? "" : lookmeVideoModel.getName());

        //更新缩略图
        String liveCover = lookmeVideoModel.getLiveCover();
        // With no cover URL, the placeholder is set directly, so a recycled row cannot keep the
        // previous row's image. Otherwise the loader is given the same drawable as its default.
        if (TextUtils.isEmpty(liveCover)) {
            holder.iv_item_video_thumbnail.setImageResource(R.drawable.default_video_bg_large);
        } else {
            ImageLoaderHelper.displayImage(liveCover, holder.iv_item_video_thumbnail, R.drawable.default_video_bg_large);
        }
    }


    /**
     * Only the reference changes here; no notify call is made, so rows already on screen keep
     * their old data until the caller refreshes the adapter.
     */
    public void setList(List<LookmeVideoModel> list) {
        listVideo = list;
    }

    public List<LookmeVideoModel> getList() {
        return listVideo;
    }

    public LookmeVideoModel getItem(int position) {
        return listVideo.get(position);
    }

    @Override
    public int getItemCount() {
        return listVideo == null ? 0 : listVideo.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item_video_camara_name;
        ImageView iv_item_video_thumbnail;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_video_camara_name = (TextView) itemView.findViewById(R.id.tv_item_video_camara_name);
            iv_item_video_thumbnail = (ImageView) itemView.findViewById(R.id.iv_item_video_thumbnail);
            resetWidthHeight();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getLayoutPosition is the position as currently drawn. It can differ from
                        // the adapter position while updates are still pending.
                        int position = MyViewHolder.this.getLayoutPosition();
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }

        /**
         * This must run after the ImageView lookup. It overwrites only the height of the layout
         * params the view got when it was inflated with its parent.
         */
        public void resetWidthHeight() {
            ViewGroup.LayoutParams layoutParams = iv_item_video_thumbnail.getLayoutParams();
            layoutParams.height = itemHeight;
            iv_item_video_thumbnail.setLayoutParams(layoutParams);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
