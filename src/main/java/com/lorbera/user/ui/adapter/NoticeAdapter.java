/*
 * Binds notice items (NoticeAndMsgModel from BaseAdapter's list) into either a normal layout or a
 * search-result layout, chosen once by the isSearch flag. The fragment constructor sends delete
 * taps to TabNoticeFragment.deleteMessage. The Activity constructor leaves fragment null and sets
 * isSearch, and search mode skips delete wiring. Row taps go to an optional OnItemClickListener
 * with the holder's adapter position.
 */
package com.lorbera.user.ui.adapter;

import android.app.Activity;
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
import com.lorbera.framework.utils.TLog;
import com.lorbera.user.R;
import com.lorbera.user.model.NoticeAndMsgModel;
import com.lorbera.user.ui.fragment.TabNoticeFragment;

public class NoticeAdapter extends BaseAdapter<NoticeAndMsgModel, NoticeAdapter.MyViewHolder> {
    private TabNoticeFragment fragment;
    private String TAG = "NoticeAdapter";
    private LayoutInflater mLayoutInflater;
    /**
     * False unless the Activity constructor sets it. When true it selects the search layout and
     * skips delete binding.
     */
    private boolean isSearch;

    private OnItemClickListener mOnItemClickListener = null;

    public NoticeAdapter(TabNoticeFragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
        // Uses the inherited mContext after the super call has run, so it must come after
        // super(...).
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public NoticeAdapter(Activity fragment, Boolean isSearch) {
        super(fragment);
        // The Boolean argument is unboxed here, so passing null throws NullPointerException.
        this.isSearch = isSearch;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is decided per adapter, not per row, so every row uses the same view type.
        int layoutId = isSearch ? R.layout.item_notice_search : R.layout.item_notice;
        View view = mLayoutInflater.inflate(layoutId, parent, false);
        TLog.i(TAG, "onCreateViewHolder -- ");
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        NoticeAndMsgModel notice = getList().get(position);
        ImageLoaderHelper.displayImage(notice.getImageUrl(), holder.iv_user_head, R.drawable.default_user_head);
        holder.tv_publisher.setText(notice.getNickName() == null ? "" : notice.getNickName());
        holder.tv_role.setText(notice.getRoleInfo() == null ? "" : notice.getRoleInfo());
        String title = notice.getTitle();
        // The title view is hidden for a null or empty title and shown again otherwise, which
        // resets recycled rows.
        if (TextUtils.isEmpty(title)) {
            holder.tv_notice_title.setVisibility(View.GONE);
        } else {
            holder.tv_notice_title.setText(title);
            holder.tv_notice_title.setVisibility(View.VISIBLE);
        }
        holder.tv_time.setText(notice.getCreatedOn() == null ? "" : notice.getCreatedOn());
        // Only null content gets the placeholder text. An empty string is shown as an empty line.
        holder.tv_notice_content.setText(notice.getContent() == null ? "<无描述>" : notice.getContent());
        // Same unread rule as the message list: null or 0 shows the new marker, and anything else
        // hides it.
        Integer status = notice.getIf_read();
        if (status == null || status == 0) {
            holder.iv_notice_new.setVisibility(View.VISIBLE);
        } else {
            holder.iv_notice_new.setVisibility(View.GONE);
        }
        Integer ifFile = notice.getIfFile();
        // The attachment icon shows only when ifFile is exactly 1. Null, 0 or any other value
        // hides it.
        if (ifFile != null && ifFile == 1) {
            holder.iv_has_accessory.setVisibility(View.VISIBLE);
        } else {
            holder.iv_has_accessory.setVisibility(View.GONE);
        }
        // Search rows return here, so this adapter gives their delete view no listener.
        if (isSearch) {
            return;
        }
        // A new listener replaces the previous one on each bind. It captures the position at bind
        // time, unlike the row tap, which reads getAdapterPosition when clicked.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fragment is null for adapters built with the Activity constructor.
                if (null != fragment) {
                    fragment.deleteMessage(position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the inherited itemView field.
         */
        View itemView;
        ImageView iv_user_head;
        View iv_notice_new;
        TextView tv_publisher;
        TextView tv_role;
        ImageView iv_has_accessory;
        TextView tv_time;
        TextView tv_notice_title;
        TextView tv_notice_content;
        TextView tv_delete;
        LinearLayout ll_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ll_item = (LinearLayout) this.itemView.findViewById(R.id.ll_item);
            iv_user_head = (ImageView) this.itemView.findViewById(R.id.iv_user_head);
            // Cast only to View, so the new marker can be any view class in the layout.
            iv_notice_new = (View) this.itemView.findViewById(R.id.iv_notice_new);
            tv_publisher = (TextView) this.itemView.findViewById(R.id.tv_notice_teacher_publisher);
            tv_role = (TextView) this.itemView.findViewById(R.id.tv_notice_publisher_role);
            iv_has_accessory = (ImageView) this.itemView.findViewById(R.id.iv_has_accessory);
            tv_time = (TextView) this.itemView.findViewById(R.id.tv_notice_time_1);
            tv_notice_title = (TextView) this.itemView.findViewById(R.id.tv_notice_title);
            tv_notice_content = (TextView) this.itemView.findViewById(R.id.tv_notice_content);
            tv_delete = (TextView) this.itemView.findViewById(R.id.tv_notice_delete);

            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
