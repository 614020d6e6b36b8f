/*
 * Shows sample photos of food items in a grid, with the food name under each square image, and
 * reports taps on the image. The adapter is given the grid's GridLayoutManager so that on each
 * bind it can size the image from the grid's current width and span count. setFoodInfoList swaps
 * the list and redraws all rows. A tap on the image passes the bound position to the listener, so
 * the listener must be set before images are tapped.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbera.framework.ui.widgets.roundimage.RoundedImageView;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.government.R;
import com.solrerel.government.model.FoodSourceDetailMoudel;

import java.util.ArrayList;
import java.util.List;

/**
 * 食品样例图片
 * item_food_demo
 */

public class FoodDemoAdapter extends RecyclerView.Adapter<FoodDemoAdapter.FoodDemoHolder> {
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Read on every bind for its current width and span count.
     */
    private GridLayoutManager glm;//布局管理器
    private Context context;
    private List<FoodSourceDetailMoudel.FoodInfoListBean> foodInfoList = new ArrayList<>();
    private final LayoutInflater inflater;

    public FoodDemoAdapter(Context context, GridLayoutManager glm) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.glm = glm;

    }

    public List<FoodSourceDetailMoudel.FoodInfoListBean> getFoodInfoList() {
        return foodInfoList;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setFoodInfoList(List<FoodSourceDetailMoudel.FoodInfoListBean> foodInfoList) {
        this.foodInfoList = foodInfoList;
        notifyDataSetChanged();
    }

    @Override
    public FoodDemoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_food_demo, parent, false);
        return new FoodDemoHolder(view);
    }

    @Override
    public void onBindViewHolder(FoodDemoHolder holder, final int position) {
        holder.tv_name.setText(foodInfoList.get(position).getFoodName());
        ViewGroup.LayoutParams lp = holder.im_demo.getLayoutParams();
        // The grid width minus 15 dp is shared equally among the columns. For example, at 1080 px,
        // a density of 3 (45 px) and 3 spans, each column gets (1080 - 45) / 3 = 345 px.
        int parentWidth = (glm.getWidth() - DensityUtil.dip2px(context, 15)) / glm.getSpanCount();
        // 设置图片高度 = 宽度
        lp.height = parentWidth - holder.itemView.getPaddingLeft() - holder.itemView.getPaddingRight();

        // The width is left as the layout defines it. Only the height is set, to the column width
        // minus the item's left and right padding; with 10 px padding on each side that is 345 -
        // 20 = 325 px.
        holder.im_demo.setLayoutParams(lp);
        ImageLoaderHelper.displayImage(foodInfoList.get(position).getSampleRetention(), holder.im_demo, R.drawable.default_image_in_pickup);

        holder.im_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, which stays correct because
                // setFoodInfoList redraws every row whenever the list changes.
                mOnItemClickListener.onSeeBigPhotoClick(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return foodInfoList.size();
    }

    class FoodDemoHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final RoundedImageView im_demo;

        public FoodDemoHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            im_demo = (RoundedImageView) view.findViewById(R.id.im_demo);
        }
    }

    public interface OnItemClickListener {
        void onSeeBigPhotoClick(int i);
    }


}
