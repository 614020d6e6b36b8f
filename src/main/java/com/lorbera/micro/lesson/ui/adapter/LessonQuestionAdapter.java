/*
 * Renders lesson discussion questions as clickable RecyclerView rows, each with an optional
 * top-three ranking strip. Binding fills the author avatar and text fields, then sets the
 * discussion and teacher-review status text and colour from two "1"/other flags. When the
 * question's remark object lists ranked students, it resets the three ranking slots and fills each
 * slot whose rank is 1, 2 or 3. Row taps are wired once per holder and reported to an optional
 * OnItemClickListener as a layout position.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.lorbera.micro.lesson.model.RankStudentVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LessonQuestionAdapter extends BaseAdapter<LessonQuestionModel, LessonQuestionAdapter.ItemViewHolder> {
	private LayoutInflater mLayoutInflater;
	private OnItemClickListener mOnItemClickListener = null;

	public LessonQuestionAdapter(Context context) {
		super(context);
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mLayoutInflater.inflate(R.layout.item_lesson_question, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		LessonQuestionModel model = getList().get(position);

		ImageLoaderHelper.displayImage(model.getStudentImage(), holder.iv_user_head, R.drawable.default_user_head);

		holder.tv_name.setText(model.getStudentName());
		holder.tv_time.setText(model.getCreatedOn());
		holder.tv_content.setText(model.getText());
		// Set even when the chapter name is null or empty; this adapter never changes the label's
		// visibility.
		holder.tv_subject_name.setText(model.getChapterName());
		holder.tv_question_num.setText(String.format("%s人回答", model.getAnswerPeopleNumber()));

		// Both flags are compared with equals, so each must be non-null, and any value other than
		// "1" takes the second branch. Both status views get text and colour in every branch, so a
		// reused holder never shows another question's state.
		if (model.getIf_close().equals("1")) {//1--是（关闭）  2-否（开启）
			holder.tv_status.setText("讨论已关闭");
			holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.lesson_question_grey));
		} else {
			holder.tv_status.setText("讨论中");
			holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.lesson_question_green));
		}
		if (model.getIf_remarkOn().equals("1")) {//1--是，2--否
			holder.tv_teacher_status.setText("教师已点评");
			holder.tv_teacher_status.setTextColor(mContext.getResources().getColor(R.color.lesson_question_green));
		} else {
			holder.tv_teacher_status.setText("教师未点评");
			holder.tv_teacher_status.setTextColor(mContext.getResources().getColor(R.color.lesson_question_grey));
		}


		// The strip is shown only when the remark object exists and holds at least one ranked
		// student. A null object, a null list or an empty list hides it.
		if (model.getDynamicRemarkOnVO()!=null&&model.getDynamicRemarkOnVO().getRankStudent()!=null&&model.getDynamicRemarkOnVO().getRankStudent().size()>0){
			holder.ll_ranking.setVisibility(View.VISIBLE);
			// Slots that no student fills are cleared to an empty name and the default avatar.
			holder.tv_jin.setText("");
			holder.tv_yin.setText("");
			holder.tv_tong.setText("");
			// Avatar loads started for the holder's previous question are cancelled, so a late
			// image cannot overwrite this row's slots.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_jin);
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_yin);
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_tong);
			holder.iv_jin.setImageResource(R.drawable.ic_ranking_avatar_default);
			holder.iv_yin.setImageResource(R.drawable.ic_ranking_avatar_default);
			holder.iv_tong.setImageResource(R.drawable.ic_ranking_avatar_default);
			// Each student picks a slot by rank: 1 goes to tv_jin/iv_jin, 2 to tv_yin/iv_yin and 3
			// to tv_tong/iv_tong. Any other rank leaves tv and iv null and is skipped. For ranks
			// {1, 3}, the first and third slots are filled and the middle slot keeps the cleared
			// default. If two students share a rank, the later one's name replaces the earlier one
			// and its image load is started on the same view.
			for(RankStudentVO item:model.getDynamicRemarkOnVO().getRankStudent() ){
				TextView tv = null;
				ImageView iv = null;
				if (item.getRank()==1){
					tv=holder.tv_jin;
					iv=holder.iv_jin;
				}else if (item.getRank()==2){
					tv=holder.tv_yin;
					iv=holder.iv_yin;
				}else if (item.getRank()==3){
					tv=holder.tv_tong;
					iv=holder.iv_tong;
				}
				if (tv!=null){
					tv.setText(item.getStudentName());
				}
				if (iv!=null){
					// The default avatar is shown while loading, on failure and for an empty URI.
					// Images are cached both in memory and on disk, and the options object is
					// rebuilt for every ranked student.
					ImageLoader.getInstance().displayImage(item.getStudentImage(), iv, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
							.showImageForEmptyUri(R.drawable.ic_ranking_avatar_default).showImageOnFail(R.drawable.ic_ranking_avatar_default).showImageOnLoading(R.drawable.ic_ranking_avatar_default)
							.build());
				}
			}
		}else {
			holder.ll_ranking.setVisibility(View.GONE);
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

			// Set once per holder. The position is read at tap time, so the listener receives
			// where the row currently sits and must look up the item itself.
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

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
