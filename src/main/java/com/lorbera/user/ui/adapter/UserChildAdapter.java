/*
 * Shows a user home menu in which position 0 is a child row and every later position is a menu
 * row, both built from HomeMenuModel. The view type depends only on the position, not on the model
 * data. Menu rows show a name and icon, plus a check badge for the item named "宝贝信息" that
 * isChangeClass controls. Only menu rows pass taps to the listener, with their layout position.
 * The list is set through setList and held by reference.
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
import com.lorbera.user.model.HomeMenuModel;

import java.util.List;

public class UserChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private List<HomeMenuModel> listHomeMenu;

    /**
     * getItemViewType returns these constants, and onCreateViewHolder and onBindViewHolder compare
     * against them.
     */
    private final int TYPE_CHILD = 0;  //孩子类型
    private final int TYPE_MENU = 1;   //菜单类型

    public UserChildAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setList(List<HomeMenuModel> list) {
        // Stores the reference only and does not notify the RecyclerView.
        this.listHomeMenu = list;
    }

    public List<HomeMenuModel> getList() {
        return listHomeMenu;
    }

    public HomeMenuModel getItem(int position) {
        // No null or range check: a null list or an out-of-range position throws.
        return listHomeMenu.get(position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than TYPE_CHILD builds a menu holder.
        if (viewType == TYPE_CHILD) {
            View view = mLayoutInflater.inflate(R.layout.item_child, parent, false);
            return new ChildViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_child_menu, parent, false);
            return new MenuViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeMenuModel data = listHomeMenu.get(position);
        // The type is recomputed from position with the same rule as getItemViewType, so the cast
        // below matches the holder that was created.
        if (getItemViewType(position) == TYPE_CHILD) {
            ChildViewHolder viewHolder = (ChildViewHolder) holder;
            viewHolder.tv_item_home_menu_name.setText(data.getName());

            // The child row uses the user-head placeholder, and menu rows use the square
            // placeholder.
            ImageLoaderHelper.displayImage(data.getImgeUrl(), viewHolder.iv_item_home_menu_icon, R.drawable.default_user_head);

        } else {
            // Menu rows need a non-null name, because equals is called on it. The match is exact.
            if (data.getName().equals("宝贝信息")) {
                // 0 hides the badge and 1 shows it. Other values, and rows with other names, leave
                // its visibility as the layout or an earlier bind of this holder set it.
                if (data.getIsChangeClass() == 0) {
                    ((MenuViewHolder) holder).tv_isCheck.setVisibility(View.GONE);
                } else if (data.getIsChangeClass() == 1) {
                    ((MenuViewHolder) holder).tv_isCheck.setVisibility(View.VISIBLE);
                }
            }
            MenuViewHolder viewHolder = (MenuViewHolder) holder;
            viewHolder.tv_item_home_menu_name.setText(data.getName());

            ImageLoaderHelper.displayImage(data.getImgeUrl(), viewHolder.iv_item_home_menu_icon, R.drawable.default_square_image);
        }
    }

    @Override
    public int getItemCount() {
        return null == listHomeMenu ? 0 : listHomeMenu.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For a list of 4 items, position 0 is the child row and positions 1 to 3 are menu rows.
        // An empty list gives no rows, so no binds happen.
        if (position == 0) {
            return TYPE_CHILD;
        } else {
            return TYPE_MENU;
        }
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_home_menu_name;
        TextView tv_isCheck;
        ImageView iv_item_home_menu_icon;

        public MenuViewHolder(View itemView) {
            super(itemView);
            tv_item_home_menu_name = (TextView) itemView.findViewById(R.id.tv_item_home_menu_name);
            iv_item_home_menu_icon = (ImageView) itemView.findViewById(R.id.iv_item_home_menu_icon);
            tv_isCheck = (TextView) itemView.findViewById(R.id.tv_isCheck);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        // The position counts the child row, so the first menu item reports 1.
                        int position = getLayoutPosition();
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * No click listener is set here, so taps on the child row never reach mOnItemClickListener.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_home_menu_name;
        ImageView iv_item_home_menu_icon;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tv_item_home_menu_name = (TextView) itemView.findViewById(R.id.tv_item_home_menu_name);
            iv_item_home_menu_icon = (ImageView) itemView.findViewById(R.id.iv_item_home_menu_icon);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
