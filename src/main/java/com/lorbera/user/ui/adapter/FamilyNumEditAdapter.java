/*
 * Edits a list of family phone bindings in place. Each row shows a relation, an avatar and a
 * phone, and the EditText writes every change straight back into the ParentBindModel at the row's
 * adapter position, so the caller reads edited numbers from the same list it passed in. Editable
 * rows get a clear button that shows only while the field has text. Locked rows get a confirm icon
 * and a disabled field. Listeners are attached once per holder and find their model through
 * getAdapterPosition when the event fires.
 */
package com.lorbera.user.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.user.R;
import com.lorbera.user.model.ParentBindModel;

import java.util.List;

public class FamilyNumEditAdapter extends RecyclerView.Adapter<FamilyNumEditAdapter.ItemViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so edits made in rows land in it directly.
     */
    private List<ParentBindModel> parentBindList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public FamilyNumEditAdapter(Context context, List<ParentBindModel> list) {
        mContext = context;
        parentBindList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_family_num_edit, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ParentBindModel parentBindModel = parentBindList.get(position);
        holder.tv_relation.setText(parentBindModel.getRelation());
        // setText fires the watcher below, which writes the same phone back to the model and sets
        // the clear icon from the text length. The branch that follows then overrides that icon
        // for the row's mode.
        holder.et_phone.setText(parentBindModel.getPhone());
        if (parentBindModel.isEditable()) {
            holder.iv_icon_ok.setVisibility(View.GONE);
            holder.et_phone.setEnabled(true);
            // An empty or null phone hides the clear icon. For example, "" shows no icon while
            // "138" shows it.
            if (TextUtils.isEmpty(parentBindModel.getPhone())) {
                holder.iv_icon_delete.setVisibility(View.GONE);
            } else {
                holder.iv_icon_delete.setVisibility(View.VISIBLE);
            }
        } else {
            // Locked rows never show the clear icon, even when a phone is present.
            holder.iv_icon_ok.setVisibility(View.VISIBLE);
            holder.iv_icon_delete.setVisibility(View.GONE);
            holder.et_phone.setEnabled(false);
        }
        ImageLoaderHelper.displayImage(parentBindModel.getImageUrl(), holder.iv_head_portrait, R.drawable.default_user_head);

    }

    @Override
    public int getItemCount() {
        return parentBindList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_relation;
        EditText et_phone;
        ImageView iv_head_portrait, iv_icon_ok, iv_icon_delete;

        public ItemViewHolder(View view) {
            super(view);
            tv_relation = (TextView) view.findViewById(R.id.tv_relation);
            et_phone = (EditText) view.findViewById(R.id.et_phone);
            iv_head_portrait = (ImageView) view.findViewById(R.id.iv_head_portrait);
            iv_icon_ok = (ImageView) view.findViewById(R.id.iv_icon_ok);
            iv_icon_delete = (ImageView) view.findViewById(R.id.iv_icon_delete);
            iv_icon_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text also fires afterTextChanged, which already stores "" and
                    // hides the icon. The next two lines then do the same directly.
                    et_phone.setText("");
                    parentBindList.get(getAdapterPosition()).setPhone("");
                    iv_icon_delete.setVisibility(View.GONE);
                }
            });
            et_phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This runs for user typing and for setText calls from code alike, which keeps
                    // the model in step with whatever the field shows.
                    if (s.length() > 0) {
                        iv_icon_delete.setVisibility(View.VISIBLE);
                    } else {
                        iv_icon_delete.setVisibility(View.GONE);
                    }
                    parentBindList.get(getAdapterPosition()).setPhone(s.toString());
                }
            });
        }
    }
}
