/*
 * Shows a horizontal strip of lesson subjects, each as a fixed-size card with a background image
 * and a subject name. The strip always has at least four cells, and positions past the real list
 * are filled with empty placeholder cards through a second view type. Card size comes from scaling
 * a 750-unit-wide design to the display width. Tapping a real card opens the micro lesson screen
 * on that subject's id.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.lesson.model.LessonSubjectModel;
import com.lorbera.micro.lesson.ui.MainMicroLessonActivity;
import com.solrerel.government.R;

import java.util.ArrayList;
import java.util.List;

public class HomeMicroAdapter extends RecyclerView.Adapter<HomeMicroAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Starts as an empty list so that getItemCount and getItemViewType work before setList is
     * called.
     */
    private List<LessonSubjectModel> list = new ArrayList<>();
    private HomeMicroAdapter.OnItemClickListener mOnItemClickListener = null;
    private int itemWidth;
    private int itemHeight;


    public HomeMicroAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        double width = DensityUtil.getDisplayWidth(mContext);
        // Scale from a 750-wide design to the display. For example, 1080px gives k = 1.44.
        double k = width / 750D;

        // With k = 1.44: 222 * 1.44 = 319.68, so the card is 319px wide, and 242 * 1.44 = 348.48,
        // so it is 348px high.
        itemWidth = (int) (222D * k);
        itemHeight = (int) (242D * k);
    }

    public void setList(List<LessonSubjectModel> list) {
        this.list = list;
    }

    public void setmOnItemClickListener(HomeMicroAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public HomeMicroAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 0 is a real subject and any other type is a placeholder. The types come from
        // getItemViewType.
        if (viewType == 0) {
            view = mLayoutInflater.inflate(R.layout.item_home_micro, parent, false);
        } else {
            view = mLayoutInflater.inflate(R.layout.item_home_micro_empty, parent, false);
        }

        return new HomeMicroAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeMicroAdapter.MyViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            LessonSubjectModel model = list.get(position);
            ImageLoaderHelper.displayImage(model.getAppImageUrl(), holder.iv_subject_bg, R.drawable.default_square_image);
            holder.tv_subject.setText(model.getName());

            // The color is chosen by matching the name as displayed against a fixed set of subject
            // names, each with its own color resource. A name outside that set keeps whatever text
            // color the view already had.
            String tag_name = holder.tv_subject.getText().toString();

            if (tag_name.equals("语文")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_yuwen));
            } else if (tag_name.equals("数学")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_shuxu));
            } else if (tag_name.equals("英语")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_yinyu));
            } else if (tag_name.equals("历史")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_lishi));
            } else if (tag_name.equals("物理")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_wuli));
            } else if (tag_name.equals("体育")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_tiyu));
            } else if (tag_name.equals("幼儿园")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_youeryuan));
            } else if (tag_name.equals("美术")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_meishu));
            } else if (tag_name.equals("政治")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_zhengzhi));
            } else if (tag_name.equals("地理")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_dili));
            } else if (tag_name.equals("生物")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_shengwu));
            } else if (tag_name.equals("化学")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_huaxue));
            } else if (tag_name.equals("科学")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_kexue));
            } else if (tag_name.equals("音乐")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_yinyue));
            } else if (tag_name.equals("其他")) {
                holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.homework_item_to_complete_qita));
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MainMicroLessonActivity.class);
                    // The model is captured at bind time, so each rebind replaces the listener
                    // with one for the current subject.
                    intent.putExtra("defaultSubjectId", model.getSid());
                    mContext.startActivity(intent);
                }
            });

        } else {
            // Placeholders clear the click listener so that a recycled view does not keep a tap
            // handler from an earlier subject.
            holder.itemView.setOnClickListener(null);
        }

        // Cast to RecyclerView.LayoutParams is needed for the margins. Every card, placeholders
        // included, gets the same scaled width and height.
        RecyclerView.LayoutParams imageParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        imageParams.width = itemWidth;
        imageParams.height = itemHeight;
        // The first card gets a 7dp left margin and the last card a 7dp right margin. Other cards
        // have their right margin reset to 0, since a recycled last card would otherwise keep its
        // margin.
        if (position == 0) {
            imageParams.leftMargin = DensityUtil.dip2px(mContext, 7);
        } else if (position == getItemCount() - 1) {
            imageParams.rightMargin = DensityUtil.dip2px(mContext, 7);
        } else {
            imageParams.rightMargin = 0;
        }

        holder.itemView.setLayoutParams(imageParams);
    }

    @Override
    public int getItemViewType(int position) {
        int type;

        // Positions beyond the real list, which exist only because of the four-cell minimum,
        // become placeholders (type 1).
        if (position < list.size()) {
            type = 0;
        } else {
            type = 1;
        }

        return type;
    }


    @Override
    public int getItemCount() {
        // At least four cells. For example, 2 subjects give 4 cells, with positions 2 and 3 as
        // placeholders, while 6 subjects give 6 cells.
        return Math.max(list.size(), 4);
    }


    /**
     * Valid only for positions below the real list size. Placeholder positions have no model.
     */
    public LessonSubjectModel getItem(int position) {
        return list.get(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_subject_bg;
        TextView tv_subject;

        public MyViewHolder(View view) {
            super(view);
            iv_subject_bg = (ImageView) view.findViewById(R.id.iv_subject_bg);
            tv_subject = (TextView) view.findViewById(R.id.tv_subject);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
