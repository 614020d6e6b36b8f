/*
 * Binds a list of video course models into rows of item_mv_home, showing a thumbnail, title,
 * author, a grade and subject line, a price and a study button whose look depends on whether the
 * course is paid for. Rows come from the base adapter's getList(), which is read by position both
 * when binding and when a row is tapped. A tap opens MvDetailActivity with the row's id as an
 * extra, and the constructor flag decides which model field supplies that id.
 */
package com.lorbera.micro.video.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.video.R;
import com.lorbera.micro.video.model.MvHomeModel;
import com.lorbera.micro.video.ui.MvDetailActivity;

public class MvHomeAdapter extends BaseAdapter<MvHomeModel,MvHomeAdapter.MyViewHolder>{

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * When true, taps send the model's micro_class_id instead of its id; the single-argument
     * constructor leaves it false.
     */
    private boolean isMyVideo = false;

    public MvHomeAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }
    public MvHomeAdapter(Context context,boolean isMyVideo) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.isMyVideo = isMyVideo;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_mv_home, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MvHomeModel mvHomeModel = getList().get(position);
        //缩略图
        ImageLoaderHelper.displayImage(mvHomeModel.getImge(), holder.iv_mv_thumbnail,R.drawable.default_square_image);
        holder.tv_mv_title.setText(mvHomeModel.getName() == null ? "":mvHomeModel.getName());
        holder.tv_mv_author.setText(mvHomeModel.getAuthor()==null?"":mvHomeModel.getAuthor());
        holder.tv_mv_grade_and_subjecName.setText(getGradeAndSubjecName(mvHomeModel));
        holder.tv_mv_price.setText("￥"+mvHomeModel.getPrice());

        // The null check has to come first because comparing with 1 unboxes the value. Only
        // exactly 1 counts as purchased, and null or any other number falls to the study branch.
        if (mvHomeModel.getIfPay()!=null && mvHomeModel.getIfPay()==1){
            holder.btn_mv_to_study.setText("  已购买  ");
            // Both branches set text, background and text colour, since a recycled holder would
            // otherwise keep the other state's styling.
            holder.btn_mv_to_study.setBackgroundResource(R.drawable.border_gray_in_mv_home);
            holder.btn_mv_to_study.setTextColor(mContext.getResources().getColor(R.color.text_default_color));
        }else {
            holder.btn_mv_to_study.setText("马上学习");
            holder.btn_mv_to_study.setBackgroundResource(R.drawable.bg_view_clickble_mv_study);
            holder.btn_mv_to_study.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Joins grade and subject with " | " and drops whichever is null or empty. For example, "Grade
     * 3" and "Math" give "Grade 3 | Math", "Grade 3" alone gives "Grade 3", and both empty give
     * "".
     */
    private String getGradeAndSubjecName(MvHomeModel mvHomeModel) {
        String grade = mvHomeModel.getGrade();
        String subjecName = mvHomeModel.getSubjecName();
        if (TextUtils.isEmpty(grade) && TextUtils.isEmpty(subjecName)){
            return "";
        }

        if (!TextUtils.isEmpty(grade) && !TextUtils.isEmpty(subjecName)){
            return grade+" | "+subjecName;
        }

        if (!TextUtils.isEmpty(grade)){
            return grade;
        }

        // Reached only when grade is empty and subject is not, so the subject is returned alone.
        return subjecName;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run right after the super constructor call, so itemView is already
         * set when these lookups happen.
         */
        ImageView iv_mv_thumbnail = (ImageView) itemView.findViewById(R.id.iv_mv_thumbnail);
        TextView tv_mv_title = (TextView) itemView.findViewById(R.id.tv_mv_title);
        TextView tv_mv_author = (TextView) itemView.findViewById(R.id.tv_mv_author);
        TextView tv_mv_grade_and_subjecName = (TextView) itemView.findViewById(R.id.tv_mv_grade_and_subjecName);
        TextView tv_mv_price = (TextView) itemView.findViewById(R.id.tv_mv_price);
        Button btn_mv_to_study = (Button) itemView.findViewById(R.id.btn_mv_to_study);

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so the
                    // tap maps to the item the row currently shows.
                    MvHomeModel mvHomeModel = getList().get(getLayoutPosition());
                    String mvId = "";
                    if (isMyVideo){
                        //如果是我的视频,取micro_class_id字段
                        mvId = mvHomeModel.getMicro_class_id();
                    }else {
                        mvId = mvHomeModel.getId();
                    }
                    Intent intent = new Intent(mContext, MvDetailActivity.class);
                    // The id travels under the extra key "microId", so the receiving screen has to
                    // use that same key to get it.
                    intent.putExtra("microId",mvId);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
