/*
 * Feeds the top strip of message categories, using rows inflated from item_msg_menu_top. Each row
 * shows a category's name, its icon and a count badge taken from the constructor's list. A tap on
 * a whole row is passed back as an adapter position. The list is held as given, not copied, so
 * later changes to it show only after the caller notifies the adapter.
 */
package com.lorbera.user.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.user.R;
import com.lorbera.user.model.MsgTypeModel;

import java.util.List;

public class MsgMenuTopAdapter extends RecyclerView.Adapter<MsgMenuTopAdapter.ItemViewHolder> {

    private List<MsgTypeModel> msgTypes;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MsgMenuTopAdapter(Context context, List<MsgTypeModel> list) {
        this.mContext = context;
        this.msgTypes = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Only one listener is kept. A later call replaces it, and null silences taps.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_msg_menu_top, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        MsgTypeModel msgType = msgTypes.get(position);
        // Null names are shown as "", so a recycled row clears its previous label.
        holder.tv_msg_type_name.setText(msgType.getTypeName() == null ? "" : msgType.getTypeName());
        ImageLoaderHelper.displayImage(msgType.getIcon(), holder.iv_msg_type_icon, R.drawable.default_square_image);
        Integer count = msgType.getCount();
        // For example, a count of 12 shows "12", while a count of 0, a negative count or a missing
        // count hides the badge entirely.
        if (count != null && count > 0) {
            holder.tv_msg_num.setVisibility(View.VISIBLE);
            // Converted to text first, since setText with an int looks up a string resource with
            // that id.
            holder.tv_msg_num.setText(String.valueOf(count));
        } else {
            holder.tv_msg_num.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return msgTypes.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_msg_type_name, tv_msg_num;
        ImageView iv_msg_type_icon;

        public ItemViewHolder(View view) {
            super(view);
            tv_msg_type_name = (TextView) view.findViewById(R.id.tv_msg_type_name);
            tv_msg_num = (TextView) view.findViewById(R.id.tv_msg_num);
            iv_msg_type_icon = (ImageView) view.findViewById(R.id.iv_msg_type_icon);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read at tap time, so it matches the list even after
                        // items move. RecyclerView gives NO_POSITION (-1) for a row that has
                        // already been removed.
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
