/*
 * Lists lessons as clickable RecyclerView cards. Binding fills the lesson name and the
 * last-watched and latest-update lines, using fallback text when they are missing. It also fills
 * the term, the grade and subject, and a numeric score shown both as text and on a star bar. The
 * cover picture is loaded through ImageLoaderHelper. Row taps go to an optional
 * OnItemClickListener as a layout position.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.CustomRatingBar;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.ParLessonModel;

public class LessonsAdapter extends BaseAdapter<ParLessonModel, LessonsAdapter.ItemViewHolder> {
	private LayoutInflater mLayoutInflater;
	private OnItemClickListener mOnItemClickListener = null;
    private String TAG = "LessonsAdapter";
	private boolean isTabMy;

	public LessonsAdapter(Context context) {
		super(context);
		mLayoutInflater = LayoutInflater.from(context);
	}

	public LessonsAdapter(Context context, boolean isTabMy) {
		super(context);
		mLayoutInflater = LayoutInflater.from(context);
		this.isTabMy = isTabMy;
	}


	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mLayoutInflater.inflate(R.layout.item_lessons, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		ParLessonModel model = getList().get(position);
		holder.tv_name.setText(model.getName());
        // Only null selects the "最近无观看" fallback; an empty string still prints the label with
        // nothing after it.
        if(model.getLastLearn() != null ){
            holder.tv_last_see.setText("最近观看："+model.getLastLearn());
        }else{
            holder.tv_last_see.setText("最近观看：最近无观看");
        }
		// Here both null and empty count as no update, because TextUtils.isEmpty checks for both.
		holder.tv_last_update.setText(TextUtils.isEmpty(model.getChapterNew()) ? "暂无更新" : model.getChapterNew());
		holder.tv_term.setText(model.getTermName());
		// The grade and subject names are joined with no separator, and a null part appears as the
		// text "null".
		holder.tv_grade.setText(model.getGradeName() + model.getSubjectName());
		holder.tv_star.setText(model.getGrade());
		// The grade string must parse as a float. A null value throws NullPointerException and
		// non-numeric text throws NumberFormatException. A value such as "4.5" is both printed as
		// text and passed to setStar as 4.5.
		holder.rating_bar.setStar(Float.parseFloat(model.getGrade()));

		ImageLoaderHelper.displayImage(model.getCoverPicture(), holder.iv_cover_picture, R.drawable.default_big_rect_image);
	}



	class ItemViewHolder extends RecyclerView.ViewHolder {
		TextView tv_name;
		TextView tv_last_see;
		TextView tv_grade;
		TextView tv_star;
		CustomRatingBar rating_bar;
		ImageView iv_cover_picture;
		TextView tv_last_update;
		TextView tv_term;

		LinearLayout ll_last_learn;
		TextView tv_last_learn;


		public ItemViewHolder(View view) {
			super(view);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_last_see = (TextView) view.findViewById(R.id.tv_last_see);
			tv_grade = (TextView) view.findViewById(R.id.tv_grade);
			tv_star = (TextView) view.findViewById(R.id.tv_star);
			rating_bar = (CustomRatingBar) view.findViewById(R.id.rating_bar);
			// Marked non-clickable once, when the holder is created, so binding does not need to
			// repeat it.
			rating_bar.setClickable(false);
			iv_cover_picture = (ImageView) view.findViewById(R.id.iv_cover_picture);
			tv_last_update = (TextView) view.findViewById(R.id.tv_last_update);
			tv_term = (TextView) view.findViewById(R.id.tv_term);

			ll_last_learn = (LinearLayout) view.findViewById(R.id.ll_last_learn);
			tv_last_learn = (TextView) view.findViewById(R.id.tv_last_learn);

			// Registered once per holder. getLayoutPosition is read at tap time, and the listener
			// must map it back to the list itself.
			view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (mOnItemClickListener != null) {
									mOnItemClickListener.onItemClick(getLayoutPosition());
								}
							}
						});
		}
	}

	/**
	 * Receives only the position; the caller resolves the lesson model from it.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
