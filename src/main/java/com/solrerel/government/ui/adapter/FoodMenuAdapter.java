/*
 * Shows a week's menu in a RecyclerView, one row per WeekFoodMenuModel, filling five text views of
 * item_food_menu with the weekday, date, breakfast, lunch and dinner. setList replaces the whole
 * data set and redraws. onCreateViewHolder inflates a row, and FoodMenuHolder looks up its five
 * views once. onBindViewHolder then only copies the model's strings into those views.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerel.government.R;
import com.solrerel.government.model.WeekFoodMenuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 本周菜谱：每天一行，早餐、午餐、晚餐
 */

public class FoodMenuAdapter extends RecyclerView.Adapter<FoodMenuAdapter.FoodMenuHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before setList is called. setList stores the
     * caller's list as is, and it must not be null because getItemCount calls size on it.
     */
    private List<WeekFoodMenuModel> list = new ArrayList<>();
    private final LayoutInflater inflater;

    public FoodMenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<WeekFoodMenuModel> list) {
        this.list = list;
        // The whole list may have changed, so every row is rebound rather than only the changed
        // ones.
        notifyDataSetChanged();
    }

    @Override
    public FoodMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_food_menu, parent, false);
        return new FoodMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(FoodMenuHolder holder, int position) {
        // The RecyclerView passes a position from 0 to getItemCount() - 1 of the current list.
        WeekFoodMenuModel model = list.get(position);
        holder.tv_week.setText(model.getWeek());
        holder.tv_date.setText(model.getDayTime());
        holder.tv_breakfast.setText(model.getBreakfast());
        holder.tv_lunch.setText(model.getLunch());
        holder.tv_dinner.setText(model.getDinner());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FoodMenuHolder extends RecyclerView.ViewHolder {
        private final TextView tv_week;
        private final TextView tv_date;
        private final TextView tv_breakfast;
        private final TextView tv_lunch;
        private final TextView tv_dinner;

        public FoodMenuHolder(View view) {
            super(view);
            tv_week = (TextView) view.findViewById(R.id.tv_week);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_breakfast = (TextView) view.findViewById(R.id.tv_breakfast);
            tv_lunch = (TextView) view.findViewById(R.id.tv_lunch);
            tv_dinner = (TextView) view.findViewById(R.id.tv_dinner);
        }
    }
}
