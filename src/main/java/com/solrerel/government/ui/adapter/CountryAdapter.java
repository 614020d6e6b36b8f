/*
 * Lists names from a list of CountryMoudel items and reports the tapped row. setCityList swaps the
 * list and redraws all rows. Each bind writes the item's name into the row's text view. A click
 * first calls the registered listener with the row's position and then redraws every row, so
 * changes the listener makes to the models or the list show at once. The listener must be set
 * before a row is clicked.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerel.government.R;
import com.solrerel.government.model.CountryMoudel;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private onCityClick onCityClick;
    private Context context;
    /**
     * Begins empty, so the RecyclerView shows no rows until setCityList supplies data.
     */
    private List<CountryMoudel> cityList = new ArrayList<>();

    public CountryAdapter(Context context) {
        this.context = context;
    }

    public void setOnCityClick(CountryAdapter.onCityClick onCityClick) {
        this.onCityClick = onCityClick;
    }

    public List<CountryMoudel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CountryMoudel> cityList) {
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
        CityViewHolder simpleViewHolder = (CityViewHolder) holder;
        CountryMoudel moudel = cityList.get(position);
        simpleViewHolder.tv_city.setText(moudel.getName());

    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView tv_city;

        public CityViewHolder(View view) {
            super(view);
            tv_city = (TextView) view.findViewById(R.id.tv_city);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called before the redraw, so any state the listener changes is in place when
                    // the rows rebind.
                    onCityClick.onCityClickListener(getLayoutPosition());
                    // Rebinds every row, not only the tapped one, which lets the listener change
                    // any item.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface onCityClick {
        void onCityClickListener(int postion);
    }
}
