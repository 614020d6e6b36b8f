/*
 * Renders lesson models into rows with a cover image, name, last watched entry, latest chapter,
 * term, grade and subject, and a star rating. onCreateViewHolder inflates item_lessons, and
 * ItemViewHolder caches the child views. onBindViewHolder fills them from the base adapter's list
 * by position. Taps on the whole row go to the listener from setOnItemClickListener as layout
 * positions, and are dropped while no listener is set.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.CustomRatingBar;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.ParLessonModel;

public class LessonAdapter extends BaseAdapter<ParLessonModel, LessonAdapter.ItemViewHolder> {

    private LayoutInflater mLayoutInflater;
    private String TAG = "LessonsHomeAdapter";
    private OnItemClickListener mOnItemClickListener = null;
    private boolean isFromLecturerDetail;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public LessonAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Same as the one-argument constructor, but also records isFromLecturerDetail.
     */
    public LessonAdapter(Context context, boolean isFromLecturerDetail) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.isFromLecturerDetail = isFromLecturerDetail;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_lessons, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ParLessonModel parLessonModel = getList().get(position);

        holder.tv_name.setText(parLessonModel.getName());
        // A null lastLearn shows a fixed "no recent viewing" text after the same label, rather
        // than the literal null.
        if (parLessonModel.getLastLearn() != null) {
            holder.tv_last_see.setText("最近观看："+parLessonModel.getLastLearn());
        } else {
            holder.tv_last_see.setText("最近观看：最近无观看");
        }
        // TextUtils.isEmpty treats both null and "" as missing, so either one shows a "no update
        // yet" text.
        holder.tv_last_update.setText(TextUtils.isEmpty(parLessonModel.getChapterNew()) ? "暂无更新" : parLessonModel.getChapterNew());
        holder.tv_term.setText(parLessonModel.getTermName());
        // The grade name and subject name are joined with no separator.
        holder.tv_grade.setText(parLessonModel.getGradeName() + parLessonModel.getSubjectName());
        holder.tv_star.setText(parLessonModel.getGrade());
        // The same grade string feeds the star text and, once parsed with Float.parseFloat, the
        // rating bar. It must therefore hold a decimal number such as "4.5"; a null or non-numeric
        // value throws here.
        holder.rating_bar.setStar(Float.parseFloat(parLessonModel.getGrade()));

        ImageLoaderHelper.displayImage(parLessonModel.getCoverPicture(), holder.iv_cover_picture, R.drawable.default_big_rect_image);

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_last_see;
        TextView tv_last_update;
        TextView tv_term;
        TextView tv_star;
        CustomRatingBar rating_bar;
        TextView tv_grade;
        ImageView iv_cover_picture;

        public ItemViewHolder(View view) {
            super(view);

            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_last_see = (TextView) view.findViewById(R.id.tv_last_see);
            tv_last_update = (TextView) view.findViewById(R.id.tv_last_update);
            tv_term = (TextView) view.findViewById(R.id.tv_term);
            tv_star = (TextView) view.findViewById(R.id.tv_star);
            rating_bar = (CustomRatingBar) view.findViewById(R.id.rating_bar);
            // The bar is made non-clickable because here it only displays the grade bound in
            // onBindViewHolder.
            rating_bar.setClickable(false);
            tv_grade = (TextView) view.findViewById(R.id.tv_grade);
            iv_cover_picture = (ImageView)view.findViewById(R.id.iv_cover_picture);
            // The whole row is the tap target, and each tap reports the row's current layout
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });

        }
    }

    public interface OnItemClickListener{
        void onItemClick(int index);
    }
}
