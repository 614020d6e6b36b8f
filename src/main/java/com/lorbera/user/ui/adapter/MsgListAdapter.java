/*
 * Lists notices and messages with a title, a time, the content and an unread marker. Row taps and
 * delete taps go to the one OnItemClickListener set by the caller. The listeners are attached once
 * in each holder and report getAdapterPosition at click time, so the caller looks the item up in
 * the current list itself. With no listener set, both taps are ignored.
 */
package com.lorbera.user.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.user.R;
import com.lorbera.user.model.NoticeAndMsgModel;

public class MsgListAdapter extends BaseAdapter<NoticeAndMsgModel, MsgListAdapter.MyViewHolder> {
    private LayoutInflater mLayoutInflater;

    public MsgListAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Callbacks for a tap on the whole row and a tap on its delete control. Both receive the
     * adapter position, which RecyclerView reports as NO_POSITION (-1) for a row no longer in the
     * data.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemDelete(int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_msg, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NoticeAndMsgModel noticeModel = getList().get(position);
        // Null fields become empty strings, so a recycled row never keeps the text of the message
        // it showed before.
        holder.tv_msg_title.setText(noticeModel.getTitle() == null ? "" : noticeModel.getTitle());
        holder.tv_msg_time.setText(noticeModel.getCreatedOn() == null ? "" : noticeModel.getCreatedOn());
        holder.tv_msg_desc.setText(noticeModel.getContent() == null ? "" : noticeModel.getContent());
        Integer ifRead = noticeModel.getIf_read();
        // A missing read flag counts as unread: null or 0 shows the marker, and any other value,
        // such as 1, hides it.
        if(ifRead == null || ifRead == 0){
            holder.iv_notice_new.setVisibility(View.VISIBLE);
        }else{
            holder.iv_notice_new.setVisibility(View.GONE);
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_msg_item;
        TextView tv_msg_title, tv_msg_time, tv_msg_desc, tv_delete,iv_notice_new;

        public MyViewHolder(View view) {
            super(view);
            ll_msg_item = (LinearLayout) view.findViewById(R.id.ll_msg_item);
            tv_msg_title = (TextView) view.findViewById(R.id.tv_msg_title);
            tv_msg_time = (TextView) view.findViewById(R.id.tv_msg_time);
            tv_msg_desc = (TextView) view.findViewById(R.id.tv_msg_desc);
            tv_delete = (TextView) view.findViewById(R.id.tv_notice_delete);
            iv_notice_new = (TextView)view.findViewById(R.id.iv_notice_new);

            // The listeners are set here rather than in onBindViewHolder, so each holder gets just
            // one listener and the position is read only when the click happens.
            ll_msg_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemDelete(getAdapterPosition());
                    }
                }
            });
        }
    }
}
