/*
 * Lists camera VIP packages for the dialog shown once the free period is over, with each row
 * showing a formatted price, a unit, and optional concession text. The package list is given to
 * the constructor and read by reference. A single DecimalFormat is shared across binds for the
 * price text. Row taps are reported through an optional OnItemClickListener as the adapter
 * position.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerel.government.R;
import com.solrerel.government.model.CameraVipTypeModel;

import java.text.DecimalFormat;
import java.util.List;

public class LookmeChagesFreeOverAdapter extends RecyclerView.Adapter<LookmeChagesFreeOverAdapter.ItemViewHolder> {

    private List<CameraVipTypeModel> listVipPrice;
    private OnItemClickListener mOnItemClickListener = null;
    private LayoutInflater mLayoutInflater;
    /**
     * The "#.##" pattern prints at most two decimal places and drops trailing zeros: 30.0 becomes
     * "30", 12.5 becomes "12.5" and 9.999 rounds to "10".
     */
    private final DecimalFormat df;

    public LookmeChagesFreeOverAdapter(Context context,List<CameraVipTypeModel> listVipPrice) {
        this.listVipPrice = listVipPrice;
        mLayoutInflater = LayoutInflater.from(context);
        df = new DecimalFormat("#.##");
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.dialog_lookme_free_over_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CameraVipTypeModel bean = listVipPrice.get(position);
        // The price is formatted as a bare number and the unit text goes in its own view next to
        // it.
        holder.tv_money.setText(df.format(bean.getPrice()));
        holder.tv_unit.setText(bean.getCompany());
        // An empty or null concession text hides that view. Both branches run on every bind, so
        // recycled rows are reset.
        if (TextUtils.isEmpty(bean.getConcessionCopy())) {
            holder.tv_concession.setVisibility(View.GONE);
        } else {
            holder.tv_concession.setVisibility(View.VISIBLE);
            holder.tv_concession.setText(bean.getConcessionCopy());
        }
    }

    @Override
    public int getItemCount() {
        return listVipPrice.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_money;
        TextView tv_unit;
        TextView tv_concession;

        public ItemViewHolder(View view) {
            super(view);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            tv_concession = (TextView) view.findViewById(R.id.tv_concession);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are dropped when no listener is set. The position passed can be
                    // NO_POSITION (-1) during a pending adapter update.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });

        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
