/*
 * Fills a ListView with paid-activity cards and opens the activity detail screen when a card is
 * tapped. The constructor fixes one image height from the screen width. setList only stores the
 * list. getView inflates a row, builds a holder for it, and then fills the card. It sets a status
 * badge from the activity state and the show flag, the cover image, the applicant count, the text
 * fields, and a row of tag chips split from a comma-separated label string. The click handler
 * captures that row's model and starts the detail activity with its id and a video flag.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.charge_activityes.model.ChargeActivityModel;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesDetailBaseActivity;
import com.lorbera.framework.ui.widgets.FlowLayout;
import com.lorbera.framework.ui.widgets.roundimage.RoundedImageView;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.government.R;

import java.util.List;

public class ChargeActivityHomeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChargeActivityModel> list;
    /**
     * Shared by every card so all image areas have the same height, whatever the image size.
     */
    private int itemHeight;
    private LayoutInflater mLayoutInflater;

    public ChargeActivityHomeAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        int parentWidth = DensityUtil.getDisplayWidth(mContext);
        // Integer arithmetic: a 1080 px wide display gives 1080 * 52 / 100 = 561 px, with the
        // fraction dropped.
        itemHeight = parentWidth * 52 / 100;
    }

    /**
     * No notifyDataSetChanged here, so the caller must refresh the ListView after calling it. The
     * list must be set before getCount runs.
     */
    public void setList(List<ChargeActivityModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so its tag starts empty and the block below always
        // creates and stores a holder for it.
        View view = mLayoutInflater.inflate(R.layout.item_charge_activity_home, parent, false);
        MyViewHolder holder = null;
        if (view.getTag() == null) {
            holder = new MyViewHolder(view);
            view.setTag(holder);
        }
        final ChargeActivityModel data = list.get(position);

        // Applies the precomputed height to the image container each time, so the card keeps the
        // width-based aspect.
        ViewGroup.LayoutParams lp = holder.rl_image_container.getLayoutParams();
        lp.height = itemHeight;
        holder.rl_image_container.setLayoutParams(lp);

        // States 2 and 5 use the "on" badge. Every other state uses the "off" badge.
        if (data.getActivity_state() == 2 || data.getActivity_state() == 5) {  // 报名中、进行中
            holder.tv_status.setBackgroundResource(R.drawable.bg_charge_activity_status_on);
            if (data.getActivity_state() == 2) {
                holder.tv_status.setText("报名中");
            } else if (data.getActivity_state() == 5) {
                holder.tv_status.setText("进行中");
            }
        } else {  // 已下架、已截止、人数已满、已结束
            holder.tv_status.setBackgroundResource(R.drawable.bg_charge_activity_status_off);
            // Only states 1, 3, 4 and 6 get a text. Any other state keeps the off background and
            // whatever text the layout defines.
            if (data.getActivity_state() == 1) {
                holder.tv_status.setText("已下架");
            } else if (data.getActivity_state() == 3) {
                holder.tv_status.setText("已截止");
            } else if (data.getActivity_state() == 4) {
                holder.tv_status.setText("人数已满");
            } else if (data.getActivity_state() == 6) {
                holder.tv_status.setText("已结束");
            }
        }
        // Runs after the state branch, so an if_show of 0 replaces both badge and text with 已下架
        // even when the state is 2 or 5.
        if (data.getIf_show() == 0) {
            holder.tv_status.setBackgroundResource(R.drawable.bg_charge_activity_status_off);
            holder.tv_status.setText("已下架");
        }

        // 活动图片
        ImageLoaderHelper.displayImage(data.getActivity_url(), holder.image, R.drawable.default_big_rect_image);
        String ver = "";
        // The total is shown only when positive. For example, a total of 30 and 12 applicants
        // reads 总人数30 已报名12, and a total of 0 reads 已报名12.
        if (data.getCount_people() > 0) {
            ver = "总人数" + data.getCount_people() + " ";
        }
        holder.tv_num.setText(ver + "已报名" + data.getNumber_of_applicants());
        holder.tv_name.setText(data.getActivity_title());
        holder.tv_city.setText(data.getHost_city());
        holder.tv_start_time.setText(data.getStart_time());
        holder.tv_end_time.setText(data.getOver_time());

        // 流布局
        holder.flow_layout.removeAllViews();
        // Checking for null first avoids calling equals on null. An empty label adds no chips.
        if (data.getLabel() != null && !data.getLabel().equals("")) {
            // Each comma-separated piece becomes one chip. "a,b" gives two chips, and an empty
            // piece between two commas still yields an empty chip.
            String[] arr = data.getLabel().split(",");
            for (String str : arr) {
                LinearLayout linearLayout = new LinearLayout(mContext);
                ViewGroup.LayoutParams lp_layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(lp_layout);
                // The right padding of 10 px on the wrapper spaces neighbouring chips, because the
                // chip's own background would otherwise touch the next one.
                linearLayout.setPadding(0, 0, 10, 0);
                TextView tv = new TextView(mContext);
                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(tv_lp);
                tv.setText(str);
                tv.setTextSize(12);
                // Padding is in pixels, while setTextSize(12) is in sp.
                tv.setPadding(10, 5, 10, 5);
                tv.setTextColor(Color.parseColor("#FB511F"));
                tv.setBackgroundResource(R.drawable.border_charge_activity_tag);
                linearLayout.addView(tv);

                holder.flow_layout.addView(linearLayout);
            }
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives 1 when the activity has a non-empty video address,
                // otherwise 0.
                int is_video = 0;
                if (data.getActivity_video() != null && !data.getActivity_video().equals("")) {
                    is_video = 1;
                }
                ChargeActivityesDetailBaseActivity.startActivity(mContext, data.getId(), is_video);
            }
        });
        return view;
    }

    /**
     * Used only as a holder of looked-up child views stored in the row tag. It is never handed to
     * a RecyclerView.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        RelativeLayout rl_image_container;
        RoundedImageView image;  // 活动图片
        TextView tv_status;  // 活动状态
        TextView tv_num;  // 报名人数
        TextView tv_name;  // 活动名称
        TextView tv_city;  // 活动所在城市地址
        TextView tv_start_time; // 报名开始时间
        TextView tv_end_time;  // 报名结束时间
        FlowLayout flow_layout;  // 活动tab


        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            rl_image_container = (RelativeLayout) itemView.findViewById(R.id.rl_image_container);
            image = (RoundedImageView) itemView.findViewById(R.id.iv_image);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
            tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);
            tv_end_time = (TextView) itemView.findViewById(R.id.tv_end_time);
            flow_layout = (FlowLayout) itemView.findViewById(R.id.flow_layout);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
