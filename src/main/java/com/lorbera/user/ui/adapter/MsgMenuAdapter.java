/*
 * Shows message categories as rows, each with an icon, a name and an unread badge, read from the
 * list given to the constructor. Row taps are reported by adapter position to an optional
 * OnItemClickListener. The list is kept by reference, so after changing it the caller must notify
 * the adapter before the rows update.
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

public class MsgMenuAdapter extends RecyclerView.Adapter<MsgMenuAdapter.ItemViewHolder> {

    private List<MsgTypeModel> msgTypes;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MsgMenuAdapter(Context context, List<MsgTypeModel> list) {
        this.mContext = context;
        this.msgTypes = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Replaces any earlier listener. Passing null turns tap reporting off.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_msg_menu, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        MsgTypeModel msgType = msgTypes.get(position);

        ImageLoaderHelper.displayImage(msgType.getIcon(), holder.iv_msg_type_icon, R.drawable.default_square_image);

        // A null type name becomes "", so a reused row does not keep an old name.
        holder.tv_msg_type_name.setText(msgType.getTypeName() == null ? "" : msgType.getTypeName());

        Integer count = msgType.getCount();
        // The badge shows only for a positive count. A count of 3 shows "3", while null, 0 or a
        // negative count hides the badge.
        if (count != null && count > 0) {
            holder.tv_msg_num.setVisibility(View.VISIBLE);
            // String.valueOf is needed because setText(int) would treat the number as a string
            // resource id.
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
            // Registered once per holder on the whole row, and the position is read only when the
            // tap happens. A tap with no listener set does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
