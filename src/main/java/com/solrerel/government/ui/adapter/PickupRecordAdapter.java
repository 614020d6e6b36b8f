/*
 * Renders pickup records as rows with an expandable details section and styling that depends on
 * the status. Each bind sets the header text and restores the open or closed state from the
 * model's isOpen flag. It then styles the status badge by applyState and loads images with
 * ImageLoaderHelper, which can be tapped to preview when a URL is present. The expanded state
 * lives in the model, so it survives holder recycling; tapping the toggle flips the flag and hands
 * the position to dataSetChangeItemChanged. The Context must be a PickupHomeActivity, because it
 * is cast to Activity for previews and to PickupHomeActivity for confirm.
 */
package com.solrerel.government.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.government.R;
import com.solrerel.government.model.PickupModel;
import com.solrerel.government.ui.activity.PickupHomeActivity;

import me.iwf.photopicker.PhotoPreview;

public class PickupRecordAdapter extends
        BaseAdapter<PickupModel, PickupRecordAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int colorApplying;
    private int colorComplete;
    private int colorWaitToConfirm;


    public PickupRecordAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;

        // The three status colors are resolved once here rather than on every bind.
        colorApplying = this.mContext.getResources().getColor(R.color.global_color);
        colorComplete = this.mContext.getResources().getColor(R.color.pickup_status_text_complite);
        colorWaitToConfirm = this.mContext.getResources().getColor(R.color.pickup_status_text_wait_to_confirm);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_pickup_record,
                parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final PickupModel pickupModel = getList().get(position);

        // The student name and relation are joined with no separator between them.
        holder.tv_pickup_relation_name.setText(pickupModel.getStudentName() + pickupModel.getRelation());
        // Both branches set the details visibility and the arrow image, so a recycled holder never
        // keeps the previous row's expanded state.
        if (pickupModel.isOpen()) {
            holder.ll_pickup_details.setVisibility(View.VISIBLE);
            holder.iv_pickup_arrows.setImageResource(R.drawable.pickup_arrows_up);
        } else {
            holder.ll_pickup_details.setVisibility(View.GONE);
            holder.iv_pickup_arrows.setImageResource(R.drawable.pickup_arrows_down);
        }

        holder.tv_pickup_pick_time.setText("接送日期：" + pickupModel.getRelayDate());
        // applyState is an Integer that the switch below unboxes, so a null state throws
        // NullPointerException during binding.
        final Integer applyState = pickupModel.getApplyState();
        holder.tv_pickup_status.setText(PickupModel.getStatusStr(applyState));

        holder.tv_pickup_desc.setText(pickupModel.getContent() == null ? "" : pickupModel.getContent());
        holder.tv_pickup_apply_for_time.setText(pickupModel.getCreatedOn() != null ? pickupModel.getCreatedOn() : "");

        final String iamgeUrlPicker = pickupModel.getRelayPicSt();
        // The loader is called even for an empty URL, with the pickup placeholder as its default
        // image.
        ImageLoaderHelper.displayImage(iamgeUrlPicker, holder.iv_pickup_picker_head, R.drawable.default_image_in_pickup);//设置申请人图片
        if (TextUtils.isEmpty(iamgeUrlPicker)) {
            holder.iv_pickup_picker_head.setClickable(false);
        } else {
            holder.iv_pickup_picker_head.setClickable(true);
            holder.iv_pickup_picker_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview.showSinglePic((Activity) mContext, iamgeUrlPicker);
                }
            });
        }

        // 0 hides the bottom section and uses the green badge. 1 hides it and uses the gray badge.
        // 2 shows teacher details plus the confirm button with the red badge. Any other value
        // shows teacher details but hides the confirm button. For example, a state of 3 takes the
        // default branch.
        switch (applyState) {
            case 0://审核中
                holder.rl_bottom_container.setVisibility(View.GONE);
                holder.tv_pickup_status.setTextColor(colorApplying);
                holder.tv_pickup_status.setBackgroundResource(R.drawable.bg_pickup_status_green);
                break;
            case 1://已完成
                holder.rl_bottom_container.setVisibility(View.GONE);
                holder.tv_pickup_status.setTextColor(colorComplete);
                holder.tv_pickup_status.setBackgroundResource(R.drawable.bg_pickup_status_gray);
                break;
            case 2://待确认
                holder.rl_bottom_container.setVisibility(View.VISIBLE);
                holder.tv_pickup_status.setTextColor(colorWaitToConfirm);
                holder.tv_pickup_status.setBackgroundResource(R.drawable.bg_pickup_status_red);
                // The bottom views are filled only in the branches where rl_bottom_container is
                // made visible.
                setBottomViews(holder, pickupModel);
                holder.btn_pickup_confirm.setVisibility(View.VISIBLE);
                // The click captures the record id and the position fixed at bind time, and passes
                // both to PickupHomeActivity.confirm.
                holder.btn_pickup_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PickupHomeActivity) mContext).confirm(pickupModel.getId(), position);
                    }
                });
                break;
            default:
                holder.rl_bottom_container.setVisibility(View.VISIBLE);
                holder.tv_pickup_status.setTextColor(colorComplete);
                holder.tv_pickup_status.setBackgroundResource(R.drawable.bg_pickup_status_gray);
                setBottomViews(holder, pickupModel);
                holder.btn_pickup_confirm.setVisibility(View.GONE);
                break;
        }

        //点击打开底部详情
        holder.ll_pickup_toggle_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the model and not on the view. The next bind of this row
                // then reads it in the isOpen check, after the bound position goes to
                // dataSetChangeItemChanged.
                boolean open = pickupModel.isOpen();
                pickupModel.setOpen(!open);
                dataSetChangeItemChanged(position);
            }
        });
    }

    /**
     * 设置底部相关的view，例如老师的相关信息
     *
     * @param holder
     * @param pickupModel
     */
    private void setBottomViews(final MyViewHolder holder, PickupModel pickupModel) {
        // A null teacher name or update time is shown as empty text rather than passed to setText.
        holder.tv_pickup_teacher_name.setText(pickupModel.getTeacherName() == null ? "" : pickupModel.getTeacherName());
        holder.tv_pickup_finish_time.setText(pickupModel.getUpdatedOn() != null ? pickupModel.getUpdatedOn() : "");

        final String imageUrlRelayPicEd = pickupModel.getRelayPicEd();
        ImageLoaderHelper.displayImage(imageUrlRelayPicEd, holder.iv_pickup_picker_head_2, R.drawable.default_image_in_pickup);//设置老师图片
        // This follows the same rule as the applicant image: it is tappable for a full preview
        // only when a teacher image URL exists.
        if (TextUtils.isEmpty(imageUrlRelayPicEd)) {
            holder.iv_pickup_picker_head_2.setClickable(false);
        } else {
            holder.iv_pickup_picker_head_2.setClickable(true);
            holder.iv_pickup_picker_head_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview.showSinglePic((Activity) mContext, imageUrlRelayPicEd);
                }
            });
        }
    }


    /**
     * The view lookups run as field initializers, which Java executes after super(view) returns.
     * itemView is therefore already set when each findViewById runs.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_pickup_toggle_details = (LinearLayout) itemView.findViewById(R.id.ll_pickup_toggle_details);
        LinearLayout ll_pickup_details = (LinearLayout) itemView.findViewById(R.id.ll_pickup_details);

        TextView tv_pickup_relation_name = (TextView) itemView.findViewById(R.id.tv_pickup_relation_name);
        TextView tv_pickup_pick_time = (TextView) itemView.findViewById(R.id.tv_pickup_pick_time);
        TextView tv_pickup_status = (TextView) itemView.findViewById(R.id.tv_pickup_status);
        TextView tv_pickup_desc = (TextView) itemView.findViewById(R.id.tv_pickup_desc);

        TextView tv_pickup_apply_for_time = (TextView) itemView.findViewById(R.id.tv_pickup_apply_for_time);
        TextView tv_pickup_teacher_name = (TextView) itemView.findViewById(R.id.tv_pickup_teacher_name);
        RelativeLayout rl_bottom_container = (RelativeLayout) itemView.findViewById(R.id.rl_bottom_container);

        ImageView iv_pickup_picker_head = (ImageView) itemView.findViewById(R.id.iv_pickup_picker_head);
        ImageView iv_pickup_picker_head_2 = (ImageView) itemView.findViewById(R.id.iv_pickup_picker_head_2);
        ImageView iv_pickup_arrows = (ImageView) itemView.findViewById(R.id.iv_pickup_arrows);

        Button btn_pickup_confirm = (Button) itemView.findViewById(R.id.btn_pickup_confirm);

        TextView tv_pickup_finish_time = (TextView) itemView.findViewById(R.id.tv_pickup_finish_time);

        public MyViewHolder(View view) {
            super(view);
        }
    }

}
