/*
 * Binds assignment task models into the rows of a RecyclerView list. Each row shows the title, the
 * subject, either a deadline or a closed notice, a feedback status and a new marker, then either
 * the description text or up to two attachment previews. onCreateViewHolder inflates
 * item_task_list, and AssignTaskHolder looks up every child view once. onBindViewHolder then fills
 * those cached views from the model at the given position in the base adapter's list. Row taps go
 * to the single listener stored by setListener as layout positions.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.StringUtils;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.AssignTaskMoudel;

public class AssignTaskAdapter extends BaseAdapter<AssignTaskMoudel, AssignTaskAdapter.AssignTaskHolder> {

    private final LayoutInflater inflater;
    /**
     * Receives row taps; each setListener call replaces it, and it stays null until one is made.
     */
    private onItemClickListener listener = null;

    public AssignTaskAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }


    /**
     * Callback that receives the position of a tapped row, as reported by getLayoutPosition in the
     * holder.
     */
    public interface onItemClickListener {
        void onItem(int pos);
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public AssignTaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_task_list, parent, false);

        return new AssignTaskHolder(view);
    }

    @Override
    public void onBindViewHolder(AssignTaskHolder holder, int position) {
        // This model drives every view below; because holders are reused, each view that varies is
        // set on every branch.
        AssignTaskMoudel assignTaskMoudel = getList().get(position);
        holder.tv_title.setText(assignTaskMoudel.getTitle());
        holder.tv_subject.setText(assignTaskMoudel.getSubjectName());
        // A getIfClosed value of 1 replaces the deadline with a red "task closed" notice; any
        // other value shows the end date after a deadline label in grey.
        if (assignTaskMoudel.getIfClosed() == 1) {
            holder.tv_time.setText("任务已截止");
            holder.tv_time.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.tv_time.setText("截止时间：" + assignTaskMoudel.getEndDate());
            holder.tv_time.setTextColor(Color.parseColor("#999999"));
        }
        // A getIfSubmit value of 0 means no feedback is needed, shown in dark grey; any other
        // value shows green text that reads "already fed back" when getIfFeedback is 1 and
        // "feedback required" otherwise.
        if (assignTaskMoudel.getIfSubmit() == 0) {
            holder.tv_issubmit.setText("无需反馈");
            holder.tv_issubmit.setTextColor(Color.parseColor("#333333"));
        } else {
            if (assignTaskMoudel.getIfFeedback() == 1) {
                holder.tv_issubmit.setText("已反馈");
            } else {
                holder.tv_issubmit.setText("需要反馈");
            }
            holder.tv_issubmit.setTextColor(Color.parseColor("#00C250"));
        }

        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // between new and old tasks.
        if (assignTaskMoudel.getIfNew() == 1) {
            holder.tv_new.setVisibility(View.VISIBLE);
        } else {
            holder.tv_new.setVisibility(View.INVISIBLE);
        }

        // Every attachment view is hidden first because the holder may still show previews from a
        // previously bound row; the branches below only turn views on, never off.
        holder.tv_content.setVisibility(View.GONE);
        holder.rl_voice_one.setVisibility(View.GONE);
        holder.rl_voice_two.setVisibility(View.GONE);
        holder.ll_file_one.setVisibility(View.GONE);
        holder.ll_file_two.setVisibility(View.GONE);
        holder.ll_video_one.setVisibility(View.GONE);
        holder.ll_video_two.setVisibility(View.GONE);
        holder.ll_picture.setVisibility(View.GONE);
        holder.im_one.setVisibility(View.GONE);
        holder.im_two.setVisibility(View.GONE);

        // A non-blank description wins: it is shown alone and no attachment previews appear, even
        // if the model has attachments.
        if (!StringUtils.isBlank(assignTaskMoudel.getDescription())) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(assignTaskMoudel.getDescription());
        } else {
            // At most two attachment previews are shown, filled in order: video, image, voice, file
            //视屏
            int video = 0;
            // video counts the slots taken: one video fills one slot, two or more fill both.
            if (assignTaskMoudel.getVideoList().size() != 0) {
                if (assignTaskMoudel.getVideoList().size() < 2) {
                    video = 1;
                    holder.ll_video_one.setVisibility(View.VISIBLE);
                } else if (assignTaskMoudel.getVideoList().size() >= 2) {
                    video = 2;
                    holder.ll_video_one.setVisibility(View.VISIBLE);
                    holder.ll_video_two.setVisibility(View.VISIBLE);
                }
            }

            //图片
            int pic = video;
            // Images run only while a slot is free. If video already holds one slot, exactly one
            // image goes into im_one whatever the image count; if it holds none, one or two images
            // go in. pic ends as the total slots used, so 1 video and 3 images give video 1 and
            // pic 2, with only the first image loaded.
            if (video != 2 && assignTaskMoudel.getImageList().size() != 0) {
                // ll_picture contains im_one and im_two, so it must be visible for either image to
                // show.
                holder.ll_picture.setVisibility(View.VISIBLE);
                if (video == 1) {
                    pic = video + 1;
                    holder.im_one.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayImage(assignTaskMoudel.getImageList()
                            .get(0).getFile_path(), holder.im_one, R.drawable.ico_defpic);
                } else if (assignTaskMoudel.getImageList().size() < 2) {
                    pic = video + 1;
                    holder.im_one.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayImage(assignTaskMoudel.getImageList()
                            .get(0).getFile_path(), holder.im_one, R.drawable.ico_defpic);
                } else if (assignTaskMoudel.getImageList().size() >= 2) {
                    pic = 2;
                    holder.im_one.setVisibility(View.VISIBLE);
                    holder.im_two.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayImage(assignTaskMoudel.getImageList()
                            .get(0).getFile_path(), holder.im_one, R.drawable.ico_defpic);
                    ImageLoaderHelper.displayImage(assignTaskMoudel.getImageList()
                            .get(1).getFile_path(), holder.im_two, R.drawable.ico_defpic);
                }
            }


            //音频
            int voice = pic;
            // Voice follows the same rule on the remaining slots; when pic is already 2 the voice
            // list is skipped and voice stays 2.
            if (pic != 2 && assignTaskMoudel.getVoiceList().size() != 0) {
                if (pic == 1) {
                    voice = pic + 1;
                    holder.rl_voice_one.setVisibility(View.VISIBLE);
                } else if (assignTaskMoudel.getVoiceList().size() < 2) {
                    voice = pic + 1;
                    holder.rl_voice_one.setVisibility(View.VISIBLE);
                } else if (assignTaskMoudel.getVoiceList().size() >= 2) {
                    voice = 2;
                    holder.rl_voice_one.setVisibility(View.VISIBLE);
                    holder.rl_voice_two.setVisibility(View.VISIBLE);
                }
            }

            //文件
            if (voice != 2 && assignTaskMoudel.getFileList().size() != 0) {
                // Files take whatever is left: one file row when one slot is free, one or two rows
                // when none were used. For example, no videos or images, 1 voice and 5 files give
                // voice 1, so only ll_file_one shows.
                if (voice == 1) {
                    holder.ll_file_one.setVisibility(View.VISIBLE);
                } else if (assignTaskMoudel.getFileList().size() < 2) {
                    holder.ll_file_one.setVisibility(View.VISIBLE);
                } else if (assignTaskMoudel.getFileList().size() >= 2) {
                    holder.ll_file_one.setVisibility(View.VISIBLE);
                    holder.ll_file_two.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Caches every child view when the row is created, so binding does no lookups; the enclosing
     * adapter reads these fields directly.
     */
    class AssignTaskHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_new;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_issubmit;
        private LinearLayout ll_video_one;
        private LinearLayout ll_video_two;
        private LinearLayout ll_picture;
        private ImageView im_one;
        private ImageView im_two;
        private RelativeLayout rl_voice_one;
        private RelativeLayout rl_voice_two;
        private LinearLayout ll_file_one;
        private LinearLayout ll_file_two;
        private TextView tv_subject;

        public AssignTaskHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_new = (TextView) itemView.findViewById(R.id.tv_new);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_issubmit = (TextView) itemView.findViewById(R.id.tv_issubmit);
            ll_video_one = (LinearLayout) itemView.findViewById(R.id.ll_video_one);
            ll_video_two = (LinearLayout) itemView.findViewById(R.id.ll_video_two);
            ll_picture = (LinearLayout) itemView.findViewById(R.id.ll_picture);
            im_one = (ImageView) itemView.findViewById(R.id.im_one);
            im_two = (ImageView) itemView.findViewById(R.id.im_two);
            rl_voice_one = (RelativeLayout) itemView.findViewById(R.id.rl_voice_one);
            rl_voice_two = (RelativeLayout) itemView.findViewById(R.id.rl_voice_two);
            ll_file_one = (LinearLayout) itemView.findViewById(R.id.ll_file_one);
            ll_file_two = (LinearLayout) itemView.findViewById(R.id.ll_file_two);
            tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
            // A tap anywhere on the row reports getLayoutPosition, the row's place in the current
            // layout, to the listener from setListener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItem(getLayoutPosition());
                }
            });

        }
    }
}
