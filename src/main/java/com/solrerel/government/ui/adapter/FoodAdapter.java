/*
 * Lists food items, each with its name and weight. setFoodInfoList swaps the list and redraws
 * every row. Each bind reads the item at that position and writes its name and its weight followed
 * by the unit 斤. There is no click handling, so the list is display only.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerel.government.R;
import com.solrerel.government.model.FoodSourceDetailMoudel;

import java.util.ArrayList;
import java.util.List;

/**
 * 食品
 */

public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.FoodHolder> {
    /**
     * Starts empty, so the adapter has zero rows until data arrives.
     */
    private List<FoodSourceDetailMoudel.FoodInfoListBean> foodInfoList = new ArrayList<>();
    private final LayoutInflater inflater;

    public FoodAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<FoodSourceDetailMoudel.FoodInfoListBean> getFoodInfoList() {
        return foodInfoList;
    }

    public void setFoodInfoList(List<FoodSourceDetailMoudel.FoodInfoListBean> foodInfoList) {
        this.foodInfoList = foodInfoList;
        notifyDataSetChanged();
    }

    @Override
    public FoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_food, parent, false);
        return new FoodHolder(view);
    }

    @Override
    public void onBindViewHolder(FoodHolder holder, int position) {
        holder.tv_name.setText(foodInfoList.get(position).getFoodName());
        // The unit is appended to whatever getWeight returns; a weight of 2.5 shows as 2.5斤.
        holder.tv_weight.setText(foodInfoList.get(position).getWeight()+"斤");
    }

    @Override
    public int getItemCount() {
        return foodInfoList.size();
    }

    class FoodHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_weight;

        public FoodHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_weight = (TextView) view.findViewById(R.id.tv_weight);
        }
    }
}
