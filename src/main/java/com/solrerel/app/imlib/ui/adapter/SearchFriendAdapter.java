/*
 * Binds search result rows for the friend search list. A contact row shows the avatar, the main
 * display name and an optional second name. A group row shows a combined icon of up to nine member
 * images, the group name and a list of matched member names. Both kinds show a section title when
 * set, and a divider whose left margin depends on the row's full-line flag. Row clicks are passed
 * by layout position to one listener.
 */
package com.solrerel.app.imlib.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.utils.MyJImageLoader;
import com.hyphenate.chatuidemo.utils.MyMerge;
import com.hyphenate.easeui.domain.EaseUser;
import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.roundimage.RoundedImageView;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.app.imlib.IMGroupImgPreferences;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.model.SearchFriendModel;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendAdapter extends BaseAdapter<SearchFriendModel, SearchFriendAdapter.SearchFriendViewHolder> {
    private LayoutInflater mLayoutInflater;
    private String TAG = "SearchFriendAdapter";
    /**
     * Used only for group icons. Contact avatars go through ImageLoaderHelper with their own
     * placeholder.
     */
    MyJImageLoader imageLoader;

    public SearchFriendAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        imageLoader = new MyJImageLoader(mContext);
        imageLoader.configDefaultPic(R.color.group_icon_default_bg);
        imageLoader.configItemDefaultPic(R.drawable.default_user_head);
    }

    /**
     * While null, row clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;

    class SearchFriendViewHolder extends RecyclerView.ViewHolder {
        View line;
        View titleView;
        TextView title;
        RoundedImageView imgIcon;
        TextView textName;
        TextView textContent;

        public SearchFriendViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            titleView = itemView.findViewById(R.id.titleView);
            title = (TextView) itemView.findViewById(R.id.title);
            imgIcon = (RoundedImageView) itemView.findViewById(R.id.imgIcon);
            textName = (TextView) itemView.findViewById(R.id.textName);
            textContent = (TextView) itemView.findViewById(R.id.textContent);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The layout position matches the index into getList() that the activity
                        // reads.
                        mOnItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public SearchFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_search_friend_new, parent, false);
        return new SearchFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchFriendViewHolder holder, int position) {
        SearchFriendModel item = getList().get(position);
        if (item.getUser() != null) {
            EaseUser obj = item.getUser();
            ImageLoaderHelper.displayImage(obj.getAvatar(), holder.imgIcon, R.drawable.default_user_head);
            holder.textName.setText(obj.getNicknameShow());
            // The second line is hidden when there is no second name, and its text is cleared so a
            // recycled view keeps no stale name.
            if (obj.getNicknameShow2() != null) {
                holder.textContent.setVisibility(View.VISIBLE);
                holder.textContent.setText(obj.getNicknameShow2());
            } else {
                holder.textContent.setVisibility(View.GONE);
                holder.textContent.setText("");
            }
        } else if (item.getGroup() != null) {
            EMGroup obj = item.getGroup();
            String contain = item.getGroupContain();
            List<String> imags = IMGroupImgPreferences.getImgsByGroupId(obj.getGroupId());
            // The tile count is min(9, member count), and missing cached images are padded with
            // "". For example, 4 members with 2 cached images gives [img0, img1, "", ""], while 20
            // members gives 9 tiles.
            int max = 9;
            if (obj.getMemberCount() < max) {
                max = obj.getMemberCount();
            }
            List<String> show = new ArrayList<>();
            for (int i = 0; i < max; i++) {
                if (i < imags.size()) {
                    show.add(imags.get(i));
                } else {
                    show.add("");
                }
            }
            imageLoader.displayImages(show, holder.imgIcon, new MyMerge());

            holder.textName.setText(obj.getGroupName());
            // contain is null when the group matched only by name, and then the subtitle is
            // hidden.
            if (contain != null) {
                holder.textContent.setVisibility(View.VISIBLE);
                holder.textContent.setText(contain);
            } else {
                holder.textContent.setVisibility(View.GONE);
                holder.textContent.setText("");
            }
        }
        // Applied after either branch, so contact and group icons get the same corner radius.
        holder.imgIcon.setCornerRadius(500);

        // 设置分组标题
        if (item.getTitle() != null && !item.getTitle().equals("")) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.title.setText(item.getTitle());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        // The cast assumes the divider's parent is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
        if (item.isFullLineDiving()) {
            // Full-line rows (the last row of a section) use a 10 dp left margin, and all other
            // rows use 58 dp.
            params.leftMargin = DensityUtil.dip2px(mContext, 10);
        } else {
            params.leftMargin = DensityUtil.dip2px(mContext, 58);
        }
        holder.line.setLayoutParams(params);
    }

    /**
     * 项的点击监听
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked row's layout position in the adapter list.
         */
        void onItemClick(int position);
    }
}
