/*
 * Binds NoticeAndMsgModel entries from the list held by BaseAdapter into RecyclerView rows,
 * inflating one item_msg_top layout per holder. Each row shows a title, time, action, avatar,
 * optional content and an unread marker. Taps on the row body and on the delete view are passed to
 * one optional listener, together with the holder's current adapter position. The click handlers
 * read the listener field at click time, so it can be set before or after the rows are bound.
 */
package com.lorbera.user.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.user.R;
import com.lorbera.user.model.NoticeAndMsgModel;

public class MsgTopListAdapter extends BaseAdapter<NoticeAndMsgModel, MsgTopListAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String TAG = "MsgTopListAdapter";

    /**
     * Stays null until setOnItemClickListener is called; both click handlers ignore taps while it
     * is null.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public MsgTopListAdapter(Context context) {
        super(context);
        this.mContext = context;
        // Built once and reused for every holder this adapter creates.
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_msg_top, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The list comes from BaseAdapter; position must be below its size or get throws.
        NoticeAndMsgModel msg = getList().get(position);
        // Null fields become empty strings, so a recycled row never keeps the text of the item it
        // showed before.
        holder.tv_user_name.setText(msg.getTitle() == null ? "" : msg.getTitle());
        holder.tv_msg_time.setText(msg.getCreatedOn() == null ? "" : msg.getCreatedOn());
        holder.tv_action.setText(msg.getAction() == null ? "" : msg.getAction());
        // default_user_head is the placeholder for the avatar.
        ImageLoaderHelper.displayImage(msg.getImageUrl(), holder.iv_user_head, R.drawable.default_user_head);
        // Content is hidden when it is null or empty. Visibility is set on both branches because
        // holders are recycled.
        if (TextUtils.isEmpty(msg.getContent())) {
            holder.tv_msg_content.setVisibility(View.GONE);
        } else {
            holder.tv_msg_content.setVisibility(View.VISIBLE);
            holder.tv_msg_content.setText(msg.getContent());
        }
        // Unread marker rule: null or 0 shows the marker, and any other value, such as 1, hides
        // it.
        Integer status = msg.getIf_read();
        if (status == null || status == 0) {
            holder.tv_read_status.setVisibility(View.VISIBLE);
        } else {
            holder.tv_read_status.setVisibility(View.GONE);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_msg_item;
        ImageView iv_user_head;
        TextView tv_read_status;
        TextView tv_user_name;
        TextView tv_msg_time;
        TextView tv_msg_content;
        TextView tv_action;
        TextView tv_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_msg_item = (LinearLayout) itemView.findViewById(R.id.ll_msg_item);
            iv_user_head = (ImageView) itemView.findViewById(R.id.iv_user_head);
            tv_read_status = (TextView) itemView.findViewById(R.id.tv_read_status);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_msg_time = (TextView) itemView.findViewById(R.id.tv_msg_time);
            tv_msg_content = (TextView) itemView.findViewById(R.id.tv_msg_content);
            tv_action = (TextView) itemView.findViewById(R.id.tv_action);
            // The delete view is found under the id tv_notice_delete.
            tv_delete = (TextView) itemView.findViewById(R.id.tv_notice_delete);

            ll_msg_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        // getAdapterPosition is read at click time, so the index stays right after
                        // items above it are inserted or removed. RecyclerView returns NO_POSITION
                        // (-1) while the holder has no valid position.
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });

            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemDelete(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Callback contract for row taps and delete taps. Both receive the adapter position described
     * above.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);

        public void onItemDelete(int position);
    }
}
