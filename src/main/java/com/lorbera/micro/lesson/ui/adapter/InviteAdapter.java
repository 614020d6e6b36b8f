/*
 * Lists invitable people with an avatar, name, post and an invite button whose text and style
 * follow each model's invite flag. Rows come from the base adapter's list. A tap on the button
 * goes to the listener set by setmOnItemClickListener as a layout position, and is ignored while
 * no listener is set.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.InviteModel;

public class InviteAdapter extends BaseAdapter<InviteModel, InviteAdapter.ItemViewHolder> {

    /**
     * Kept so binding can reach resources for colors and drawables.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public InviteAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_invite, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        InviteModel inviteModel = getList().get(position);
        ImageLoaderHelper.displayImage(inviteModel.getImageUrl(), holder.iv_head, R.drawable.default_user_head);
        holder.tv_name.setText(inviteModel.getName());
        holder.tv_post.setText(inviteModel.getPost());
        // The flag is compared as a string. Exactly "1" shows the already-invited text in
        // invite_txt on bg_al_invite; any other value shows the invite text in white on bg_invite.
        // Both branches set text, color and background, so a recycled holder never keeps the other
        // state.
        if (inviteModel.getIfInvite().equals("1")) {
            holder.tv_invite.setText("已邀请");
            holder.tv_invite.setTextColor(mContext.getResources().getColor(R.color.invite_txt));
            holder.tv_invite.setBackground(mContext.getResources().getDrawable(R.drawable.bg_al_invite));
        } else {
            holder.tv_invite.setText("邀请");
            holder.tv_invite.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_invite.setBackground(mContext.getResources().getDrawable(R.drawable.bg_invite));
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_head;
        TextView  tv_name;
        TextView  tv_post;
        TextView  tv_invite;

        public ItemViewHolder(View view){
            super(view);

            iv_head=(ImageView)view.findViewById(R.id.iv_head);
            tv_name=(TextView)view.findViewById(R.id.tv_name);
            tv_post=(TextView)view.findViewById(R.id.tv_post);
            tv_invite=(TextView)view.findViewById(R.id.tv_invite);

            // Only the button reacts to taps; a tap elsewhere in the row is not handled here.
            tv_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });

        }
    }

    public interface OnItemClickListener{
        void onItemClick(int index);
    }
}
