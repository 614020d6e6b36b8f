/*
 * Renders lesson discussion questions as clickable RecyclerView rows. Binding loads the student
 * avatar through ImageLoaderHelper with a default head image and fills the name, time, text and
 * answer count. It shows the chapter name only when present. It maps two "1"/other flags to the
 * discussion status text and the teacher-review status text. Row taps are wired once per holder in
 * its constructor and passed to an optional OnItemClickListener as a layout position.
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
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonQuestionModel;

public class LessonQueAdapter extends BaseAdapter<LessonQuestionModel, LessonQueAdapter.ItemViewHolder> {
	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater mLayoutInflater;
	private OnItemClickListener mOnItemClickListener = null;

	public LessonQueAdapter(Context context) {
		super(context);
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mLayoutInflater.inflate(R.layout.item_lesson_que, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		LessonQuestionModel model = getList().get(position);

		ImageLoaderHelper.displayImage(model.getStudentImage(), holder.iv_user_head, R.drawable.default_user_head);

		holder.tv_name.setText(model.getStudentName());
		holder.tv_time.setText(model.getCreatedOn());
		holder.tv_content.setText(model.getText());
        // The label is hidden when the chapter name is null or empty, so no blank line takes up
        // space. The visible branch sets visibility again because a reused holder may have been
        // hidden for an earlier question.
        if (TextUtils.isEmpty(model.getChapterName())) {
            holder.tv_subject_name.setVisibility(View.GONE);
        } else {
            holder.tv_subject_name.setVisibility(View.VISIBLE);
            holder.tv_subject_name.setText(model.getChapterName());
        }
		// %s takes the answer count as it is, so a count of 5 renders as "5人回答".
		holder.tv_question_num.setText(String.format("%s人回答", model.getAnswerPeopleNumber()));

		// Any value other than "1" is treated as open, not only "2". The flag must be non-null
		// because equals is called on it. Both branches set text and colour so that a recycled
		// holder shows this question's state.
		if (model.getIf_close().equals("1")) {//1--是（关闭）  2-否（开启）
			holder.tv_status.setText("讨论已关闭");
			holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.lesson_question_grey));
		} else {
			holder.tv_status.setText("讨论中");
			holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.lesson_question_green));
		}
		// As above, any value other than "1" counts as not reviewed, and the flag must be
		// non-null.
		if (model.getIf_remarkOn().equals("1")) {//1--是，2--否
			holder.tv_teacher_status.setText("教师已点评");
		} else {
			holder.tv_teacher_status.setText("教师未点评");
			holder.tv_teacher_status.setTextColor(mContext.getResources().getColor(R.color.lesson_question_green));
		}

	}


	class ItemViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_user_head;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		TextView tv_subject_name;
		TextView tv_question_num;
		TextView tv_status;
		TextView tv_teacher_status;

		private LinearLayout ll_ranking;

		private ImageView iv_jin;
		private ImageView iv_yin;
		private ImageView iv_tong;

		private TextView tv_jin;
		private TextView tv_yin;
		private TextView tv_tong;


		public ItemViewHolder(View view) {
			super(view);
			iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_subject_name = (TextView) view.findViewById(R.id.tv_subject_name);
			tv_question_num = (TextView) view.findViewById(R.id.tv_question_num);
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			tv_teacher_status = (TextView) view.findViewById(R.id.tv_teacher_status);
			ll_ranking = (LinearLayout) view.findViewById(R.id.ll_ranking);
			iv_jin = (ImageView) view.findViewById(R.id.iv_jin);
			iv_yin = (ImageView) view.findViewById(R.id.iv_yin);
			iv_tong = (ImageView) view.findViewById(R.id.iv_tong);
			tv_jin = (TextView) view.findViewById(R.id.tv_jin);
			tv_yin = (TextView) view.findViewById(R.id.tv_yin);
			tv_tong = (TextView) view.findViewById(R.id.tv_tong);

			// Set once per holder rather than on each bind. getLayoutPosition is read when the tap
			// happens, so the listener gets the row's current position and must look up the item
			// itself.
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
	 * Receives the tapped row's layout position, not the model.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
