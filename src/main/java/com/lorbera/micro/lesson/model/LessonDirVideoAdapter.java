/*
 * Shows a mixed list of directory entries in a RecyclerView, one row per LessonDirItemType
 * element. getItemViewType takes each element's getViewType, and onCreateViewHolder uses that
 * number to choose one of three layouts and holder classes. onBindViewHolder then casts the
 * element back to the model class that matches the holder and fills in its name. A tap on any row
 * reports the row's layout position to the registered onDirItemListener.
 */
package com.lorbera.micro.lesson.model;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbera.micro.lesson.R;

import java.util.ArrayList;

public class LessonDirVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setLessonList is called.
     */
    private ArrayList<LessonDirItemType> lessonList = new ArrayList<>();
    private Context context;
    private onDirItemListener onDirItemListener;

    public LessonDirVideoAdapter(Context context) {
        this.context = context;
    }

    public LessonDirVideoAdapter.onDirItemListener getOnDirItemListener() {
        return onDirItemListener;
    }

    public void setOnDirItemListener(LessonDirVideoAdapter.onDirItemListener onDirItemListener) {
        this.onDirItemListener = onDirItemListener;
    }

    public ArrayList<LessonDirItemType> getLessonList() {
        return lessonList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws all rows; if that list, or
     * the one returned by getLessonList, is changed later, the caller must notify the adapter.
     */
    public void setLessonList(ArrayList<LessonDirItemType> lessonList) {
        this.lessonList = lessonList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return lessonList.get(position).getViewType();
    }


    class ChapterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        public ChapterViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after the holder
                    // was created still receives taps; with no listener the tap is ignored.
                    if (onDirItemListener != null) {
                        // The layout position is used as an index into lessonList, and it matches
                        // only while every change to that list has been notified.
                        onDirItemListener.videoClickListener(getLayoutPosition());
                    }
                }
            });
        }
    }

    class SubchapterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        public SubchapterViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDirItemListener != null) {
                        onDirItemListener.videoClickListener(getLayoutPosition());
                    }
                }
            });
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        public VideoViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDirItemListener != null) {
                        onDirItemListener.videoClickListener(getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // View type 1 maps to SubchapterViewHolder, 2 to VideoViewHolder and 0 to
        // ChapterViewHolder, each with its own layout.
        switch (viewType) {
            case LessonDirItemType.selction: {
                View view = inflater.inflate(R.layout.item_lesson_dir_selction, parent, false);
                return new SubchapterViewHolder(view);
            }

            case LessonDirItemType.video: {
                View view = inflater.inflate(R.layout.item_lesson_dir_video_child, parent, false);
                return new VideoViewHolder(view);
            }

            case LessonDirItemType.element: {
                View view = inflater.inflate(R.layout.item_lesson_dir_chapters, parent, false);
                return new ChapterViewHolder(view);
            }

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LessonDirItemType vo = lessonList.get(position);

        // The holder class decides the cast, so an element whose getViewType is 0 must be a
        // LessonDirUnitModel, 1 a LessonDirChapterModel and 2 a LessonDirVideoModel, or a
        // ClassCastException is thrown. Because the holder classes are distinct, only one of these
        // three blocks runs for any holder.
        if (holder instanceof ChapterViewHolder) {
            ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;

            LessonDirUnitModel model = (LessonDirUnitModel) vo;
            chapterViewHolder.tv_name.setText(model.getName());

        }

        if (holder instanceof SubchapterViewHolder) {
            SubchapterViewHolder subchapterViewHolder = (SubchapterViewHolder) holder;

            LessonDirChapterModel model = (LessonDirChapterModel) vo;
            subchapterViewHolder.tv_name.setText(model.getName());

            // Needs a non-null videoList. A chapter with at least one video gets #333333 text, and
            // one with none gets the lighter #999999. Both branches set a colour because holders
            // are reused; setting it in only one branch would leave the previous row's colour on a
            // recycled view.
            if (model.getVideoList().size() > 0) {
                subchapterViewHolder.tv_name.setTextColor(Color.parseColor("#333333"));
            } else {
                subchapterViewHolder.tv_name.setTextColor(Color.parseColor("#999999"));
            }
        }

        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            LessonDirVideoModel model = (LessonDirVideoModel) vo;
            videoViewHolder.tv_name.setText(model.getName());

        }
    }

    @Override
    public int getItemCount() {
        return lessonList.size();
    }

    public interface onDirItemListener {
        void videoClickListener(int position);
    }
}
