/*
 * Shows the videos of one subchapter as a single-type RecyclerView list of video models. Each row
 * shows the name and a zero-padded duration, or placeholder text when the video URL is empty; the
 * model's playing flag then picks the status icon and the final name colour. Row taps reach
 * OnItemClickListener with the layout position. The static getTimeStr here is also called from
 * LessonsNoteAdapter.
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

import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonDirVideoModel;

import java.util.List;

public class LessonsDirChildAdapter extends RecyclerView.Adapter<LessonsDirChildAdapter.ItemViewHolder> {

    private String TAG = "LessonsDirChildAdapter_";

    private OnItemClickListener mOnItemClickListener = null;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<LessonDirVideoModel> modelList;


    /**
     * The list is kept by reference and must be non-null, since getItemCount and binding read it
     * directly.
     */
    public LessonsDirChildAdapter(Context context, List<LessonDirVideoModel> modelList) {
        TLog.i(TAG, "LessonsDirChildAdapter()");
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.modelList = modelList;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public List<LessonDirVideoModel> getModelList() {
        return modelList;
    }

    /**
     * Replaces the reference without notifying the RecyclerView; callers trigger the refresh.
     */
    public void setModelList(List<LessonDirVideoModel> modelList) {
        this.modelList = modelList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.item_lesson_dir_subchapter_child, parent, false);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        LessonDirVideoModel model = modelList.get(position);
        holder.tv_name.setText(model.getName());
        // The preview marker is always hidden in this list, and is reset on each bind because
        // holders are recycled.
        holder.iv_lesson_pre.setVisibility(View.INVISIBLE);

        // A null or empty URL hides the status icon and shows placeholder text instead of a
        // duration.
        if (TextUtils.isEmpty(model.getVideoUrl())) {
            holder.tv_time.setText("暂无视频");
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_default_color_gray_light));
            holder.iv_lesson_status.setVisibility(View.INVISIBLE);

        } else {
            holder.tv_time.setText(getTimeStr(model.getVideoTime()));
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_default_color_gray));
            holder.iv_lesson_status.setVisibility(View.VISIBLE);
        }

        // This runs after the URL check, so the play state decides the name colour on screen: the
        // global colour while playing, the default colour otherwise.
        if (model.isPlaying()) {
            holder.iv_lesson_status.setImageResource(R.drawable.lesson_dir_status_playing);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.global_color));
        } else {
            holder.iv_lesson_status.setImageResource(R.drawable.lesson_dir_status_normal);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_default_color));
        }

    }


    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Same formatting as the directory adapter: 59 seconds gives "00:59", 600 gives "10:00", and
     * null or non-positive input gives an empty string.
     */
    public static String getTimeStr(Long longSec) {
        String lesson_time_str = "";
        if (longSec != null && longSec > 0) {

            long min = longSec / 60;

            String min_str = min < 10 ? "0" + min : min + "";
            long sec = longSec % 60;
            String sec_str = sec < 10 ? "0" + sec : sec + "";
            lesson_time_str = min_str + ":" + sec_str;
        }

        return lesson_time_str;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_lesson_pre;
        ImageView iv_lesson_status;
        TextView tv_name;
        TextView tv_time;

        public ItemViewHolder(View itemView) {
            super(itemView);

            iv_lesson_pre = (ImageView) itemView.findViewById(R.id.iv_lesson_pre);
            iv_lesson_status = (ImageView) itemView.findViewById(R.id.iv_lesson_status);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

            // The listener is set once per holder; getLayoutPosition finds the row currently
            // bound, and a null listener ignores the tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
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
