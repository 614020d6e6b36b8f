/*
 * Lists camera VIP packages in a dialog, showing each package's name and an optional promotional
 * hint. The package list is passed into the constructor and read by reference on each bind and
 * count. Taps on a row are reported to an optional OnItemClickListener as the adapter position.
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

import java.util.List;

public class LookmeChagesAdapter extends RecyclerView.Adapter<LookmeChagesAdapter.ItemViewHolder> {

    /**
     * Required to be non-null, because getItemCount and onBindViewHolder use it without a check.
     */
    private List<CameraVipTypeModel> listVipPrice;
    private OnItemClickListener mOnItemClickListener = null;
    private LayoutInflater mLayoutInflater;

    public LookmeChagesAdapter(Context context,List<CameraVipTypeModel> listVipPrice) {
        this.listVipPrice = listVipPrice;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.dialog_lookme_chages_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CameraVipTypeModel bean = listVipPrice.get(position);
        holder.tv_package_name.setText(bean.getNameInfo());
        // An empty or null concession text hides the hint line. Otherwise it is shown and filled
        // in, and setting both states clears the hint left on recycled rows.
        if (TextUtils.isEmpty(bean.getConcessionCopy())) {
            holder.tv_package_hint.setVisibility(View.GONE);
        } else {
            holder.tv_package_hint.setVisibility(View.VISIBLE);
            holder.tv_package_hint.setText(bean.getConcessionCopy());
        }
    }

    @Override
    public int getItemCount() {
        return listVipPrice.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_package_name;
        TextView tv_package_hint;

        public ItemViewHolder(View view) {
            super(view);
            tv_package_name = (TextView) view.findViewById(R.id.tv_package_name);
            tv_package_hint = (TextView) view.findViewById(R.id.tv_package_hint);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener registered, taps are ignored.
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update
                        // is pending, and it is passed on as is.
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
