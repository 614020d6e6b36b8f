/*
 * Binds activity models from getList() into rows of item_charge_activity_my. It uses the same
 * square image sizing, status badge rules and tap-to-detail behaviour as the general activity
 * list. Each row shows the image, title, city and start and end times, without people counts or
 * tags. The adapter takes no external click callback: a tap always opens
 * ChargeActivityesDetailBaseActivity with the id and a video flag.
 */
package com.lorbera.charge_activityes.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.charge_activityes.model.ChargeActivityModel;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesDetailBaseActivity;
import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.roundimage.RoundedImageView;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.kyd_charge_activities.R;

public class ChargeActivityMyAdapter extends BaseAdapter<ChargeActivityModel, ChargeActivityMyAdapter.MyViewHolder> {

    
    private LayoutInflater mLayoutInflater;
    private int itemHeight;

    public ChargeActivityMyAdapter(Context context) {
        super(context);

        this.mLayoutInflater = LayoutInflater.from(context);

        // The side length is 29% of the display width in integer math, computed once. For example,
        // a width of 720 gives 20880 / 100 = 208 px.
        itemHeight = DensityUtil.getDisplayWidth(context) * 29/100;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_charge_activity_my, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ChargeActivityModel data = getList().get(position);

        ViewGroup.LayoutParams layoutParams = holder.rl_image_container.getLayoutParams();
        // Assigning the same value to width and height keeps the image box square on every bind.
        layoutParams.width = layoutParams.height = itemHeight;
        holder.rl_image_container.setLayoutParams(layoutParams);

        // States 2 and 5 use the "on" badge background. Every other state uses "off", with labels
        // defined only for states 1, 3, 4 and 6.
        if (data.getActivity_state()==2||data.getActivity_state()==5) {
            holder.tv_status.setBackgroundResource(R.drawable.bg_charge_activity_status_on);
            if (data.getActivity_state()==2 )holder.tv_status.setText("报名中");
            else if (data.getActivity_state()==5)holder.tv_status.setText("进行中");
        }else {
            holder.tv_status.setBackgroundResource(R.drawable.bg_charge_activity_status_off);
            if (data.getActivity_state()==1) holder.tv_status.setText("已下架");
            else if (data.getActivity_state()==3) holder.tv_status.setText("已截止");
            else if (data.getActivity_state()==4) holder.tv_status.setText("人数已满");
            else if (data.getActivity_state()==6) holder.tv_status.setText("已结束");
        }
        // This must come after the state mapping: an if_show of 0 replaces both the background and
        // the text with the state-1 label.
        if (data.getIf_show()==0) {
            holder.tv_status.setBackgroundResource(R.drawable.bg_charge_activity_status_off);
            holder.tv_status.setText("已下架");
        }


        ImageLoaderHelper.displayImage(data.getActivity_url(),holder.image,R.drawable.default_big_rect_image);

        holder.tv_name.setText(data.getActivity_title());
        holder.tv_city.setText(data.getHost_city());
        holder.tv_start_time.setText(data.getStart_time());
        holder.tv_end_time.setText(data.getOver_time());


        // The listener is rebound with this row's data on each bind, so a recycled holder never
        // opens the previous row's activity.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The video flag becomes 1 only for a non-null, non-empty video string. The detail
                // screen receives it together with the id.
                int has_movie = 0;
                if (data.getActivity_video()!=null && !data.getActivity_video().equals("")) {
                    has_movie=1;
                }
                ChargeActivityesDetailBaseActivity.startActivity(mContext, data.getId(), has_movie);
            }
        });
    }


    /**
     * Caches this row's views once. Its ids must match item_charge_activity_my, and it holds no
     * count or tag views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        RelativeLayout rl_image_container;
        RoundedImageView image;
        TextView tv_status;
        TextView tv_name;
        TextView tv_city;
        TextView tv_start_time;
        TextView tv_end_time;

        public MyViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;

            this.rl_image_container = (RelativeLayout) rootView.findViewById(R.id.rl_image_container);
            this.image = (RoundedImageView) rootView.findViewById(R.id.iv_image);
            this.tv_status = (TextView) rootView.findViewById(R.id.tv_status);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_city = (TextView) rootView.findViewById(R.id.tv_city);
            this.tv_start_time = (TextView) rootView.findViewById(R.id.tv_start_time);
            this.tv_end_time = (TextView) rootView.findViewById(R.id.tv_end_time);
        }
    }


}
