/*
 * Shows a list of image URLs as square tiles in a grid and reports taps by position so the host
 * can open the full-size image. The grid's GridLayoutManager is kept so that each tile's height
 * can be worked out from the grid's width and span count at bind time. setPunishList replaces the
 * whole URL list and triggers a full rebind. Each tile loads its image with a default placeholder
 * drawable.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbera.framework.ui.widgets.roundimage.RoundedImageView;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.government.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 处罚详情  图片
 */
public class PunishImgAdapter extends RecyclerView.Adapter<PunishImgAdapter.PunishImgHolder> {

    private final LayoutInflater inflater;
    private Context context;
    private GridLayoutManager glm;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; setPunishList stores the
     * caller's list instance itself, not a copy.
     */
    private List<String> PunishList = new ArrayList<>();

    public PunishImgAdapter(Context context, GridLayoutManager glm) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.glm = glm;
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    public List<String> getPunishList() {
        return PunishList;
    }

    public void setPunishList(List<String> punishList) {
        PunishList = punishList;
        // Refreshes every row; no per-item change events are sent.
        notifyDataSetChanged();
    }

    @Override
    public PunishImgHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_punish_img, viewGroup, false);
        return new PunishImgHolder(view);
    }

    @Override
    public void onBindViewHolder(PunishImgHolder viewHolder, int i) {
        //设置正方形高度
        ViewGroup.LayoutParams layoutParams = viewHolder.im_demo.getLayoutParams();
        // Tile height is (grid width minus 20dp) divided by the span count, using integer
        // division, so the tile matches its column width. For example, a 740px grid at 3x density
        // (20dp = 60px) with 4 spans gives (740 - 60) / 4 = 170px.
        layoutParams.height = (glm.getWidth() - DensityUtil.dip2px(context, 20)) / glm.getSpanCount();
        viewHolder.im_demo.setLayoutParams(layoutParams);
        //加载图片
        ImageLoaderHelper.displayImage(PunishList.get(i), viewHolder.im_demo, R.drawable.default_image_in_pickup);
    }

    @Override
    public int getItemCount() {
        return PunishList.size();
    }

    class PunishImgHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView im_demo;

        public PunishImgHolder(View itemView) {
            super(itemView);
            im_demo = (RoundedImageView) itemView.findViewById(R.id.im_demo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the layout position at the moment of the click, so it follows the
                    // row's current place in the grid.
                    onItemClick.onSeeBigImg(getLayoutPosition());//查看大图
                }
            });
        }
    }

    public interface OnItemClick {
        void onSeeBigImg(int postion);
    }
}
