/*
 * Lists food purchase records, showing each record's food names, purchase date, purchase count,
 * total weight in jin and supplier. Only the detail text in each row is clickable. Tapping it
 * sends the row's layout position to the listener set through setOnItemClickListener. The rest of
 * the row does not respond to taps.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.solrerel.government.R;
import com.solrerel.government.model.FoodSourceMoudel;

public class SourceAdapter extends BaseAdapter<FoodSourceMoudel, SourceAdapter.SourceHolder> {

    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(SourceAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public SourceAdapter(Context context) {
        super(context);
    }


    @Override
    public SourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source, parent, false);
        return new SourceHolder(view);
    }

    @Override
    public void onBindViewHolder(SourceHolder holder, int position) {
        FoodSourceMoudel moudel= getList().get(position);
        holder.tv_title.setText(moudel.getFoodNames());
        holder.tv_date.setText(moudel.getPurchaseDate());
        // Joining with an empty string turns the count into a String, so setText shows it as text.
        // A bare int would pick the setText overload that takes a resource id.
        holder.tv_number.setText(""+moudel.getBuyCount());
        // Adds the jin unit after the weight, so a weight of 12.5 shows as "12.5斤".
        holder.tv_all_num.setText(moudel.getSumWeight()+"斤");
        holder.tv_provider.setText(moudel.getSupplier());
    }

    class SourceHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;
        private final TextView tv_date;
        private final TextView tv_number;
        private final TextView tv_all_num;
        private final TextView tv_provider;
        /**
         * The only view in the row that gets a click handler.
         */
        private final TextView tv_to_detail;

        public SourceHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_all_num = (TextView) view.findViewById(R.id.tv_all_num);
            tv_provider = (TextView) view.findViewById(R.id.tv_provider);
            tv_to_detail = (TextView) view.findViewById(R.id.tv_to_detail);

            // The listener is on the detail text alone, so taps elsewhere on the row do nothing.
            tv_to_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    public interface onItemClickListener{
        void onItemClick(int position);
    }
}
