/*
 * Fills grid cells for BaseGridAdapter with point-shop products; the base supplies each cell view,
 * its width and its position. Each cell shows the product name, its point price with a fixed
 * suffix, and an image. A tap opens IntegralShopDetailActivity with the product passed as the
 * "data" extra.
 */
package com.lorbera.user.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseGridAdapter;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.user.R;
import com.lorbera.user.model.PointProductModel;
import com.lorbera.user.ui.activity.integral.IntegralShopDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class IntegralShopAdapter extends BaseGridAdapter<PointProductModel> {

    public IntegralShopAdapter(Context context, int numColumns, int horizontalSpacing) {
        super(context, numColumns, horizontalSpacing);
        // Passes setDivingStyle a size of 10dp, converted to pixels for the screen density,
        // together with the transparent system colour.
        setDivingStyle(DensityUtil.dip2px(context, 10), android.R.color.transparent);
    }

    @Override
    public int getItemViewLayoutID() {
        return R.layout.item_integral_shop;
    }


    /**
     * Caches one ViewHolder per cell view, so findViewById runs only the first time a given view
     * is bound. Entries are keyed by view identity and are never removed.
     */
    Map<View, ViewHolder> viewHolderMap = new HashMap<>();


    @Override
    public void onBindView(View view, int width, int position) {
        final PointProductModel data = getList().get(position);
        if (!viewHolderMap.containsKey(view)) {
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolderMap.put(view, viewHolder);
        }
        ViewHolder holder = viewHolderMap.get(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Forces the cell to the width the grid computed for this position.
        params.width = width;
        view.setLayoutParams(params);
        holder.tv_name.setText(data.getName());
        holder.tv_score.setText(data.getPoint() + "K币");
        ImageLoaderHelper.displayImage(data.getImage(), holder.iv_pic, R.drawable.default_big_rect_image);
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IntegralShopDetailActivity.class);
                // The product travels under the key "data", so the detail screen must read it with
                // that same key. putExtra accepts it only because the model is Serializable or
                // Parcelable.
                intent.putExtra("data", data);
                mContext.startActivity(intent);
            }
        });
    }

    class ViewHolder {
        TextView tv_name, tv_score;
        ImageView iv_pic;
        LinearLayout ll_root;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_score = (TextView) view.findViewById(R.id.tv_score);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        }
    }
}
