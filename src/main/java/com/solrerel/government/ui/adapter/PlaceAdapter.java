/*
 * Lists cities by name in a RecyclerView. The list starts as an empty ArrayList, so the count is
 * zero before any data arrives. setCityList replaces the list and notifies. A tap passes the
 * layout position to the onCityClick listener and then calls notifyDataSetChanged, so any change
 * the listener makes is redrawn for all rows. The listener must be set before any row is tapped,
 * because it is called without a null check.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerel.government.R;
import com.solrerel.government.model.CityMoudel;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starting from an empty list lets getItemCount call size() safely before setCityList runs.
     */
    private List<CityMoudel> cityList = new ArrayList<>();
    private onCityClick onCityClick;

    public PlaceAdapter(Context context) {
        this.context = context;
    }

    public void setOnCityClick(PlaceAdapter.onCityClick onCityClick) {
        this.onCityClick = onCityClick;
    }

    public List<CityMoudel> getCityList() {
        return cityList;
    }

    /**
     * The caller's list is stored by reference and every row is rebound. Passing null would make
     * getItemCount throw when the RecyclerView next asks for the count.
     */
    public void setCityList(List<CityMoudel> cityList) {
        this.cityList = cityList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);

        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        CityMoudel moudel = cityList.get(position);
        cityViewHolder.tv_city.setText(moudel.getName());
    }

    @Override
    public int getItemCount() {
        // No null guard is applied here, unlike the video adapters. This relies on cityList never
        // being null.
        return cityList.size();
    }

    class CityViewHolder extends RecyclerView.ViewHolder {

        TextView tv_city;

        public CityViewHolder(View itemView) {
            super(itemView);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, and the full refresh happens after it returns.
                    onCityClick.onCityClickListener(getLayoutPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface onCityClick {
        void onCityClickListener(int position);
    }
}
