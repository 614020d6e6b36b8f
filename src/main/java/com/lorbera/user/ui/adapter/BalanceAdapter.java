/*
 * Shows balance history rows in a RecyclerView. Each row takes a BalanceModel from the base
 * adapter's list and shows a signed amount, a product type and a time, using a row inflated from
 * item_balance.
 */
package com.lorbera.user.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.user.R;
import com.lorbera.user.model.BalanceModel;

public class BalanceAdapter extends BaseAdapter<BalanceModel, BalanceAdapter.BalanceHolder> {
    public BalanceAdapter(Context context) {
        super(context);
    }

    @Override
    public BalanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the row still gets
        // layout params from parent.
        View view =  LayoutInflater.from(mContext).inflate(R.layout.item_balance,parent,false);
        return new BalanceHolder(view);
    }

    @Override
    public void onBindViewHolder(BalanceHolder holder, int position) {
        BalanceModel balanceModel=getList().get(position);
        // State 2 gets a minus sign and any other state, including 0, gets a plus sign, each
        // followed by a fixed unit suffix. For example, price 5 with state 2 shows "-5" and then
        // the suffix.
        if(balanceModel.getState()==2){
            holder.tv_kmoney_water.setText("-"+balanceModel.getPrice()+"个");
        }else{
            holder.tv_kmoney_water.setText("+"+balanceModel.getPrice()+"个");
        }
        // The product type is still written into the hidden view, so showing it later only needs a
        // visibility change.
        holder.tv_action_name.setVisibility(View.GONE);
        holder.tv_action_name.setText(balanceModel.getProductType());
        holder.tv_time.setText(balanceModel.getTime());
    }

    class BalanceHolder extends RecyclerView.ViewHolder{

        TextView tv_kmoney_water;
        TextView tv_action_name;
        TextView tv_time;

        public BalanceHolder(View itemView) {
            super(itemView);
            tv_kmoney_water=(TextView)itemView.findViewById(R.id.tv_kmoney_water);
            tv_action_name=(TextView)itemView.findViewById(R.id.tv_action_name);
            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
        }
    }
}
