/*
 * Binds activity models from BaseAdapter's getList() into RecyclerView rows. Each row shows a
 * square image box sized from the screen width, and a status badge chosen from the activity state
 * and then overridden by the visibility flag. It also shows people counts, the title, city and
 * times, and a row of tag views built from a comma-separated label string. Tapping a row opens
 * ChargeActivityesDetailBaseActivity with the activity id and a 0/1 flag for whether a video URL
 * is present.
 */
package com.lorbera.charge_activityes.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.charge_activityes.model.ChargeActivityModel;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesDetailBaseActivity;
import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.FlowLayout;
import com.lorbera.framework.ui.widgets.roundimage.RoundedImageView;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.kyd_charge_activities.R;

public class ChargeActivityAdapter extends BaseAdapter<ChargeActivityModel, ChargeActivityAdapter.MyViewHolder> {

    private OnItemClickListener mOnItemClickListener = null;
    
    private LayoutInflater mLayoutInflater;
    private int itemHeight;

    public ChargeActivityAdapter(Context context) {
        super(context);

        this.mLayoutInflater = LayoutInflater.from(context);

        // Computed once per adapter as 29% of the display width in integer math, multiplying
        // before dividing. For example, a width of 1080 gives 31320 / 100 = 313 px.
        itemHeight = DensityUtil.getDisplayWidth(context) * 29/100;
    }


    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_charge_activity, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ChargeActivityModel data = getList().get(position);

        ViewGroup.LayoutParams layoutParams = holder.rl_image_container.getLayoutParams();
        // Setting both width and height makes the image container square, whatever size the item
        // layout declares.
        layoutParams.width = layoutParams.height = itemHeight;
        holder.rl_image_container.setLayoutParams(layoutParams);

        // States 2 and 5 get the "on" badge background with their own label. Every other state
        // gets the "off" background, and states 1, 3, 4 and 6 each get a label.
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
        // This runs after the state check, so an if_show of 0 overrides any state with the off
        // background and the same label used for state 1.
        if (data.getIf_show()==0) {
            holder.tv_status.setBackgroundResource(R.drawable.bg_charge_activity_status_off);
            holder.tv_status.setText("已下架");
        }




        ImageLoaderHelper.displayImage(data.getActivity_url(),holder.image,R.drawable.default_big_rect_image);

        // The total prefix is added only for a positive count. A total of 50 with 12 applicants
        // gives "总人数50 已报名12", while a total of 0 gives "已报名12".
        String count_peopleStr = "";
        if (data.getCount_people()>0) {
            count_peopleStr = "总人数"+data.getCount_people()+" ";
        }
        holder.tv_num.setText(count_peopleStr+"已报名"+ data.getNumber_of_applicants());
        holder.tv_name.setText(data.getActivity_title());
        holder.tv_city.setText(data.getHost_city());
        holder.tv_start_time.setText(data.getStart_time());
        holder.tv_end_time.setText(data.getOver_time());

        // Holders are recycled, so the tags are cleared on every bind. Without this, tags from
        // earlier rows would pile up in the FlowLayout.
        holder.flow_layout.removeAllViews();

        if (data.getLabel()!=null && !data.getLabel().equals("")) {
            // String.split drops trailing empty pieces but keeps inner ones, so "a,,b" produces an
            // empty tag between a and b.
            String[] lables = data.getLabel().split(",");

            for (String lable:lables) {

                LinearLayout ll_node = new LinearLayout(mContext);

                ll_node.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Each tag sits in its own wrapper whose right and bottom padding, in pixels,
                // spaces the tags apart inside the FlowLayout.
                ll_node.setPadding(0, 0, 10, 3);

                TextView textView = new TextView(mContext);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setText(lable);
                // setTextSize(float) takes scaled pixels, while setPadding takes raw pixels, so
                // the padding does not scale with density.
                textView.setTextSize(12);
                textView.setPadding(10,5,10,5);
                textView.setTextColor(Color.parseColor("#FB511F"));
                textView.setBackgroundResource(R.drawable.border_charge_activity_tag);

                ll_node.addView(textView);

                holder.flow_layout.addView(ll_node);
            }
        }

        // A new listener is set on every bind and captures this position's data, so a recycled row
        // opens the activity it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is 1 only when the video string is non-null and non-empty; otherwise it
                // is 0.
                int has_movie = 0;
                if (data.getActivity_video()!=null && !data.getActivity_video().equals("")) {
                    has_movie=1;
                }
                ChargeActivityesDetailBaseActivity.startActivity(mContext, data.getId(), has_movie);
            }
        });
    }


    /**
     * Looks up the row's child views once per inflated row so that bind avoids repeated
     * findViewById. Every id must exist in item_charge_activity, or the field is null and binding
     * fails.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        RelativeLayout rl_image_container;
        RoundedImageView image;
        TextView tv_status;
        TextView tv_num;
        TextView tv_name;
        TextView tv_city;
        TextView tv_start_time;
        TextView tv_end_time;
        FlowLayout flow_layout;

        public MyViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;

            this.rl_image_container = (RelativeLayout) rootView.findViewById(R.id.rl_image_container);
            this.image = (RoundedImageView) rootView.findViewById(R.id.iv_image);
            this.tv_status = (TextView) rootView.findViewById(R.id.tv_status);
            this.tv_num = (TextView) rootView.findViewById(R.id.tv_num);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_city = (TextView) rootView.findViewById(R.id.tv_city);
            this.tv_start_time = (TextView) rootView.findViewById(R.id.tv_start_time);
            this.tv_end_time = (TextView) rootView.findViewById(R.id.tv_end_time);
            this.flow_layout = (FlowLayout) rootView.findViewById(R.id.flow_layout);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
