/*
 * Lists purchasable packages as selectable cards, each with a formatted price, concession text, a
 * type line and an optional label badge. The adapter keeps no selection of its own. The card
 * background follows each model's isChecked flag, so the caller changes that flag and rebinds to
 * move the highlight. Taps go to an optional listener along with the holder's layout position.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerel.government.R;
import com.solrerel.government.model.CameraVipTypeModel;

import java.text.DecimalFormat;
import java.util.List;

public class LookmeDiscountPackageAdapter extends RecyclerView.Adapter<LookmeDiscountPackageAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener = null;

    private List<CameraVipTypeModel> listVipType;
    /**
     * Formats with at most two decimals and no trailing zeros, using DecimalFormat's default
     * half-even rounding. For example, 19.9 prints "19.9", 30.0 prints "30" and 9.999 prints "10".
     */
    private DecimalFormat df = null;

    public LookmeDiscountPackageAdapter(Context context, List<CameraVipTypeModel> listVipType) {
        mLayoutInflater = LayoutInflater.from(context);
        // A null list is accepted here; getItemCount then reports zero rows.
        this.listVipType = listVipType;
        df = new DecimalFormat("#.##");
    }


    /**
     * Only the list is replaced. No change notification is sent, so rows already on screen keep
     * their old content until they are rebound.
     */
    public void setList(List<CameraVipTypeModel> listVipType) {
        this.listVipType = listVipType;
    }

    public List<CameraVipTypeModel> getList() {
        return listVipType;
    }

    public CameraVipTypeModel getItem(int position) {
        return listVipType.get(position);
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_lookme_discount_package, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        CameraVipTypeModel visie = listVipType.get(position);
        // The price goes through the shared two-decimal format, so whole amounts show without a
        // decimal point.
        holder.tv_money.setText(df.format(visie.getPrice()));
        holder.tv_concession.setText(visie.getConcessionCopy());
        // The type line is the character 包 followed by the model's company value.
        holder.tv_type.setText("包" + visie.getCompany());
        // Raised above its sibling views so that the badge draws over the rest of the card.
        holder.tv_tip.bringToFront();
        // The background is picked again on every bind, so a recycled holder never keeps the
        // highlight of a different package.
        int bg = visie.isChecked() ? R.drawable.bg_look_menu : R.drawable.bg_look_menu_false;
        holder.ll_lookme_ischeck.setBackgroundResource(bg);
        // An empty or null label hides the badge. GONE also removes the space the badge would
        // take.
        if (TextUtils.isEmpty(visie.getLabel())) {
            holder.tv_tip.setVisibility(View.GONE);
        } else {
            holder.tv_tip.setText(visie.getLabel());
            holder.tv_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return listVipType == null ? 0 : listVipType.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_type, tv_tip, tv_money, tv_concession;
        LinearLayout ll_lookme_ischeck;

        public MyViewHolder(View view) {
            super(view);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_tip = (TextView) view.findViewById(R.id.tv_tip);
            ll_lookme_ischeck = (LinearLayout) view.findViewById(R.id.ll_lookme_ischeck);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_concession = (TextView) view.findViewById(R.id.tv_concession);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }
}
