/*
 * Shows a grid of home menu entries, each with a name, an optional tag label and an icon loaded
 * from a URL. Icon and cell sizes are worked out once in each view holder from the screen width
 * and the current item count, using getSpanCount to find how many cells share a row. Callers
 * supply the list through setList and receive taps as positions through OnItemClickListener. The
 * list is held by reference, so getItem and onBindViewHolder read whatever the caller's list holds
 * at that moment.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.user.model.HomeMenuModel;
import com.solrerel.government.R;

import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<HomeMenuModel> listHomeMenu;
    private HomeMenuAdapter.OnItemClickListener mOnItemClickListener = null;

    /**
     * Usable width in pixels: the display width minus 10dp. It is fixed when the adapter is built
     * and is the base for every icon and cell size.
     */
    private int recyclerViewWidth;

    static String TAG = "HomeMenuAdapter_";


    public HomeMenuAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;

        // Example: a 1080px display at density 3 gives 1080 - 30 = 1050.
        recyclerViewWidth = DensityUtil.getDisplayWidth(mContext) - DensityUtil.dip2px(mContext, 10);
    }

    public void setList(List<HomeMenuModel> listHomeMenu) {
        this.listHomeMenu = listHomeMenu;
    }

    public List<HomeMenuModel> getList() {
        return listHomeMenu;
    }

    public HomeMenuModel getItem(int position) {
        return listHomeMenu.get(position);
    }

    public void setmOnItemClickListener(HomeMenuAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public HomeMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeMenuAdapter.MyViewHolder holder;

        // The view is inflated without attaching to parent so that the holder can change its
        // layout params before RecyclerView adds it.
        View view = mLayoutInflater.inflate(R.layout.item_home_menu, parent, false);
        holder = new HomeMenuAdapter.MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(HomeMenuAdapter.MyViewHolder holder, int position) {
        HomeMenuModel homeMenu = listHomeMenu.get(position);
        holder.tv_item_home_menu_name.setText(homeMenu.getName());
        String imgeText = homeMenu.getImgeText();
        // Both branches set visibility because a recycled holder may still have the tag shown from
        // an earlier item.
        if(TextUtils.isEmpty(imgeText)){
            holder.tv_tag.setVisibility(View.GONE);
        }else{
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_tag.setText(imgeText);
        }
        // The default square drawable is passed as the placeholder while the image loads.
        ImageLoaderHelper.displayImage(homeMenu.getImgeUrl(), holder.iv_item_home_menu_icon, R.drawable.default_square_image);
    }

    @Override
    public int getItemCount() {
        // With no list set yet the grid is empty instead of throwing.
        return listHomeMenu == null ? 0: listHomeMenu.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_home_menu_name;
        ImageView iv_item_home_menu_icon;
        RelativeLayout rl_container;
        TextView tv_tag;

        public MyViewHolder(final View view) {
            super(view);
            TLog.i(TAG, "MyViewHolder()");

            tv_item_home_menu_name = (TextView) view.findViewById(R.id.tv_item_home_menu_name);
            iv_item_home_menu_icon = (ImageView) view.findViewById(R.id.iv_item_home_menu_icon);
            rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
            tv_tag = (TextView) view.findViewById(R.id.tv_tag);

            // The integer division runs before the multiply. With a width of 1050: 1050/4 = 262,
            // then 262 * 0.55 = 144.1, truncated to a 144px square icon.
            int iconWidth = new Double(recyclerViewWidth/4 * 0.55D).intValue();
            ViewGroup.LayoutParams imageParams = iv_item_home_menu_icon.getLayoutParams();
            imageParams.width = iconWidth;
            imageParams.height = iconWidth;
            iv_item_home_menu_icon.setLayoutParams(imageParams);

            // Uses the item count at the time this holder is created, so a later change in list
            // size does not resize holders that already exist. With 8 items the span is 4, so with
            // 1050px each cell gets at most 262px.
            int maxWidth = recyclerViewWidth/getSpanCount(getItemCount());
            int itemWidth = iconWidth+DensityUtil.dip2px(mContext, 40);
            // The cell wants the icon plus 40dp, for example 144 + 120 = 264px at density 3, and
            // is capped at the span width, which gives 262.
            itemWidth = Math.min(itemWidth, maxWidth);

            ViewGroup.LayoutParams containerParams = rl_container.getLayoutParams();
            containerParams.width = itemWidth;
            containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rl_container.setLayoutParams(containerParams);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Layout position is read when the tap happens, not captured at bind time,
                        // so it stays correct after items move.
                        int position = getLayoutPosition();
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Columns per row for a given list size. Up to five items share one row, six are laid out as 3
     * + 3, and seven or more use four columns. A size of 0 returns 0.
     */
    public static int getSpanCount(final int listsSize) {
        TLog.i(TAG, "getSpanCount -- listsSize: " + listsSize);
        int spanCount = 0;
        if (listsSize <= 5) {
            spanCount = listsSize;
        } else if (listsSize == 6) {
            spanCount = 3;
        } else {
            spanCount = 4;
        }

        return spanCount;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
