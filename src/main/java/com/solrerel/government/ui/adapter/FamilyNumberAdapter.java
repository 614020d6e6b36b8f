/*
 * Shows the family accounts linked to a student as a checkable list. The list is fixed at
 * construction time. Each bind loads the avatar, writes the relation text, and decides from the
 * model's state whether the row shows a primary-account marker or a checkbox. A row tap toggles
 * the model's checked flag only for accounts with a state of null or 0. It then rebinds that row
 * so the checkbox follows the model, and informs the optional listener. The checked flags live in
 * the models themselves, so the caller reads the selection back from its own list.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.user.model.ParentBindForPrimary;
import com.solrerel.government.R;

import java.util.List;

/**
 * 家庭账号选择框
 */

public class FamilyNumberAdapter extends RecyclerView.Adapter<FamilyNumberAdapter.ItemViewHolder> {

    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Shared with the caller: checks made here change these model objects, and the size is read on
     * every count.
     */
    private List<ParentBindForPrimary> parentBindList;
    private String studentName;
    private LayoutInflater mLayoutInflater;

    public FamilyNumberAdapter(Context context, List<ParentBindForPrimary> parentBindList) {
        this.parentBindList = parentBindList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.item_family_num_selected, parent, false);
        ItemViewHolder holder = new ItemViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ParentBindForPrimary model = parentBindList.get(position);
        ImageLoaderHelper.displayImage(model.getImage_url(), holder.iv_head_portrait, R.drawable.default_user_head);
        // studentName is never assigned in this class, so it stays null. A null name is shown as
        // empty text before the relation.
        holder.tv_relation.setText((studentName == null ? "" : studentName) + model.getRelation());
        // The null test comes first because comparing an Integer with 0 unboxes it, and a null
        // would throw.
        Integer state = model.getState();
        // 主账号只显示标识，不可勾选
        if (state == null || state == 0) {
            holder.tv_primary_account.setVisibility(View.GONE);
            holder.cb_lookme_checked.setVisibility(View.VISIBLE);
        } else {
            holder.tv_primary_account.setVisibility(View.VISIBLE);
            holder.cb_lookme_checked.setVisibility(View.GONE);
        }

        // Bound from the model on every bind, so a recycled row never keeps the previous item's
        // check mark.
        holder.cb_lookme_checked.setChecked(model.isChecked()); //选中
    }

    @Override
    public int getItemCount() {
        return parentBindList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_relation;
        TextView tv_primary_account;
        ImageView iv_head_portrait;
        CheckBox cb_lookme_checked;

        public ItemViewHolder(View view) {
            super(view);
            tv_relation = (TextView) view.findViewById(R.id.tv_relation);
            tv_primary_account = (TextView) view.findViewById(R.id.tv_primary_account);
            iv_head_portrait = (ImageView) view.findViewById(R.id.iv_head_portrait);
            cb_lookme_checked = (CheckBox) view.findViewById(R.id.cb_lookme_checked);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The laid-out position is used to find the model whose checked flag is
                    // flipped.
                    int position = getLayoutPosition();
                    ParentBindForPrimary model = parentBindList.get(position);
                    Integer state = model.getState();
                    // Accounts with any other state, such as 1, ignore taps, which matches their
                    // hidden checkbox.
                    if (state == null || state == 0) {
                        model.setChecked(!model.isChecked());
                        // Rebinding this row is what updates the checkbox, since the click only
                        // changes the model.
                        notifyItemChanged(position);
                        // The listener is optional here; without one the toggle still happens.
                        if (null != mOnItemClickListener){
                            mOnItemClickListener.onItemClick(getAdapterPosition());
                        }
                    }

                }
            });
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

}
