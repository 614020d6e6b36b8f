/*
 * Renders a lesson detail page as one flat RecyclerView list of mixed rows: an intro header,
 * titles, units, sections, videos and an empty placeholder. Each row's item reports its own view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder binds a row only
 * when both the holder class and the data class match. Video rows get their total by scanning back
 * to the nearest section row. The header's study button depends on the purchase flag, the total
 * video count passed to the constructor and the last learning record. Clicks go to a single
 * onItemClickListener, which must be set before any row is clicked.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.FirstMoudel;
import com.lorbera.micro.lesson.model.LessonCoursewareModel;
import com.lorbera.micro.lesson.model.LessonDirChapterContentModel;
import com.lorbera.micro.lesson.model.LessonDirChapterModel;
import com.lorbera.micro.lesson.model.LessonDirItemType;
import com.lorbera.micro.lesson.model.LessonDirUnitModel;
import com.lorbera.micro.lesson.model.LessonDirVideoModel;
import com.lorbera.micro.lesson.model.LessonIntroModel;
import com.lorbera.micro.lesson.model.MicroStudentVO;
import com.lorbera.micro.lesson.model.LessonLearningRecordModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 课程详情
 *
 */

public class LessonsParticularsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used by Glide to load the class representative's avatar in the header row.
     */
    private Context context;
    /**
     * 单元
     */
    private static final int TYPE_TOP = 0;
    /**
     * 节
     */
    private static final int TYPE_ITEM = 1;
    /**
     * 微课视频
     */
    private static final int TYPE_VIDEO = 2;

    /**
     * Title row type; its layout shows a FirstMoudel title name.
     */
    private static final int TYPE_FIRST = 4;

    /**
     * empty状态
     */
    private static final int TYPE_EMPTY = 5;
    /**
     * Shared across rows and overwritten each time a section row binds. Video rows take their
     * total from the nearest section above them instead.
     */
    private int videoSize; //每个课程组的视频数量


    /**
     * Flat list of rows in display order, with units, sections and videos interleaved;
     * getSectionVideoSize depends on each video row coming after its section.
     */
    private ArrayList<LessonDirItemType> list = new ArrayList<>();
    /**
     * Receives every row click; the view holders read this field when clicked, not when created.
     */
    private onItemClickListener onItemClickListener;
    /**
     * Total video count of the lesson; the header's study button is shown only when this is above
     * 0.
     */
    private int allVideoSize; //视频总数

    public LessonsParticularsAdapter(Context context, int allVideoSize) {
        this.context = context;
        this.allVideoSize = allVideoSize;
    }

    /**
     * 设置点击事件监听
     */
    public void setOnItemClickListener(LessonsParticularsAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 替换数据源
     */
    public void replaceData(ArrayList<LessonDirItemType> items) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list appear
        // on the next bind; notifyDataSetChanged rebinds every visible row.
        this.list = items;
        notifyDataSetChanged();
    }

    /**
     * 返回数据源
     */
    public ArrayList<LessonDirItemType> getList() {
        // Returns the live list the adapter binds, not a copy.
        return list;
    }


    @NonNull

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type maps to one layout and one holder; view type 3 inflates
        // item_lesson_detail_top and builds the header row.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case TYPE_TOP:
                view = inflater.inflate(R.layout.item_lesson_detail_chapter, parent, false);
                return new ChapterViewHolder(view);
            case TYPE_ITEM: //默认单元
                view = inflater.inflate(R.layout.item_lesson_detail_subchapter, parent, false);
                return new SubchapterViewHolder(view);

            case TYPE_EMPTY:
                view = inflater.inflate(R.layout.empty_lesson, parent, false);
                return new EmptyViewHolder(view);
            case TYPE_VIDEO:
                view = inflater.inflate(R.layout.item_lesson_details_subchapter_child, parent, false);
                return new VideoViewHolder(view);

            case 3:
                view = inflater.inflate(R.layout.item_lesson_detail_top, parent, false);
                return new TopViewHolder(view);

            case TYPE_FIRST:
                view = inflater.inflate(R.layout.item_lesson_detail_title, parent, false);
                return new FirstHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each block below checks both the holder class and the data class, so an item whose view
        // type does not match its class leaves the row unbound instead of throwing a
        // ClassCastException.
        LessonDirItemType data = list.get(position);
        if (holder instanceof ChapterViewHolder && data instanceof LessonDirUnitModel) {
            ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
            LessonDirUnitModel model = (LessonDirUnitModel) data;
            chapterViewHolder.tv_name.setText(model.getName());
        }

        if (holder instanceof SubchapterViewHolder && data instanceof LessonDirChapterModel) {
            SubchapterViewHolder viewHolder = (SubchapterViewHolder) holder;
            LessonDirChapterModel model = (LessonDirChapterModel) data;
            List<LessonDirVideoModel> videoList = model.getVideoList();
            // Records the count of the section bound most recently. A null list counts as 0.
            videoSize = videoList != null ? videoList.size() : 0; //每个课程的视频数量
            viewHolder.tv_name.setText(model.getName());
            // Builds the section label from the sort value; for example, sort 3 gives "第3节".
            viewHolder.tv_lesson_positon.setText("第" + model.getSort() + "节");
            if (videoList != null) {
                viewHolder.tv_video_count.setText("共"  + videoList.size() + "个视频");
            }

            //是否有课件
            LessonDirChapterContentModel microlectureContent = model.getMicrolectureContent();
            // Courseware is shown when the content has at least one file. INVISIBLE keeps the
            // space the label takes. When there is no content model, the visibility is not
            // touched.
            if (microlectureContent != null) {
                List<LessonCoursewareModel> fileList = microlectureContent.getFileList();
                if (fileList != null && fileList.size() > 0) {
                    viewHolder.tv_courseware.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_courseware.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (holder instanceof VideoViewHolder && data instanceof LessonDirVideoModel) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            LessonDirVideoModel model = (LessonDirVideoModel) data;
            // The total here is the video count of the nearest section above this row. For example,
            // order 2 with 5 videos shows "视频  2/5".
            viewHolder.tv_video_sort.setText("视频  " + model.getOrder() + "/" + getSectionVideoSize(position));  //每个节的第几个视频
            viewHolder.tv_name.setText(model.getName());
            ImageLoaderHelper.displayImage(model.getVideoImage(), viewHolder.im_video_cover, R.drawable.ico_defpic);
            // A video without a URL shows a placeholder text and hides the status icon; otherwise
            // the duration is formatted by getTimeStr.
            if (TextUtils.isEmpty(model.getVideoUrl())) {
                viewHolder.tv_time.setText("暂无视频");
                viewHolder.iv_lesson_status.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_time.setText(getTimeStr(model.getVideoTime()));
                viewHolder.iv_lesson_status.setVisibility(View.VISIBLE);
            }
        }

        if (holder instanceof TopViewHolder && data instanceof LessonIntroModel) {
            TopViewHolder itemHolder = (TopViewHolder) holder;
            LessonIntroModel model = (LessonIntroModel) data;
            // Falls back to a fixed text when there is no latest chapter name.
            itemHolder.tv_subjet.setText(TextUtils.isEmpty(model.getChapterNew()) ? "暂无更新" : "最近更新：" + model.getChapterNew());
            itemHolder.tv_content.setText(model.getIntroduceText());
            ImageLoaderHelper.displayImage(model.getCoverPicture(), itemHolder.im_cover, R.drawable.ico_defpic);
            itemHolder.tv_student_num.setText(model.getStudyTime());
            itemHolder.tv_new_note.setText(model.getNoteNumber() + "篇");
            itemHolder.tv_talk_num.setText(model.getCommentNumber() + "次");

            //填充头像
            RequestOptions options = RequestOptions.circleCropTransform();

            LessonLearningRecordModel microlectureLearningRecordVO = model.getMicrolectureLearningRecordVO();

            //已购买微课且有视频时，判断是否有记录
            if (model.getIfBuy() != null && model.getIfBuy() == 1 && allVideoSize > 0) {
                // Shown again when the page reloads after the lesson was bought in the player.
                itemHolder.tv_star.setVisibility(View.VISIBLE);
                // Without a usable record the button reads 开始学习; otherwise it reads 继续学习 followed
                // by the last chapter name in brackets.
                if (!hasLastLearningRecord(microlectureLearningRecordVO)) {
                    itemHolder.tv_star.setText("开始学习");
                } else {
                    itemHolder.tv_star.setText("继续学习(" + microlectureLearningRecordVO.getChapterName() + ")");
                }
            } else {
                itemHolder.tv_star.setVisibility(View.GONE);
            }

            // The click chooses start or continue by comparing the button text set above, so that
            // text and this check must stay in step.
            itemHolder.tv_star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemHolder.tv_star.getText().toString().equals("开始学习")) {
                        onItemClickListener.onStartStudy(true);
                    } else {
                        onItemClickListener.onStartStudy(false);
                    }
                }
            });

            //举报老师课程
            itemHolder.ll_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onResport();
                }
            });

            // With no representative, a bundled avatar and a fixed label replace the student's
            // photo and name.
            MicroStudentVO microStudentVO = model.getMicroStudentVO();
            if (microStudentVO != null) {
                Glide.with(context)
                        .load(microStudentVO.getImageUrl())//图片地址
                        .apply(options)
                        .into(itemHolder.im_represent);
                itemHolder.tv_represent_name.setText("今日课代表："+microStudentVO.getName());
            } else {
                Glide.with(context)
                        .load(R.drawable.ic_boy)
                        .apply(options)
                        .into(itemHolder.im_represent);
                itemHolder.tv_represent_name.setText("暂无课代表");
            }


            //选中课代表
            itemHolder.tv_to_resport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // microStudentVO may be null here. It is captured as it was at bind time and
                    // passed along with the clicked view and the header's tv_resport label.
                    onItemClickListener.onToResport(microStudentVO, view, itemHolder.tv_resport);
                }
            });
        }

        // Title rows show only the model's title name.
        if (holder instanceof FirstHolder && data instanceof FirstMoudel) {
            FirstHolder itemHolder = (FirstHolder) holder;
            FirstMoudel model = (FirstMoudel) data;
            itemHolder.tv_name.setText(model.getTitleName());
        }
    }

    private boolean isZongjieExpired(String szltTime) {
        try {
            Calendar currentTime = Calendar.getInstance();
            String[] split = szltTime.split(":");
            Calendar nextTime = Calendar.getInstance();
            nextTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
            nextTime.set(Calendar.MINUTE, Integer.parseInt(split[1]));
            return !currentTime.before(nextTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when a record exists, its chapter id is neither empty nor "0", and its time is
     * non-null and above 0. For example, a record with chapter id "12" and time 0 counts as no
     * record.
     */
    private boolean hasLastLearningRecord(LessonLearningRecordModel microlectureLearningRecordVO) {
        if (microlectureLearningRecordVO == null) {
            return false;
        } else {
            String id = microlectureLearningRecordVO.getChapterId();
            if (TextUtils.isEmpty(id) || id.equals("0")) {
                return false;
            } else {
                Long time = microlectureLearningRecordVO.getTime();
                if (time == null || time <= 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Video count of the nearest section row above the given position.
     */
    private int getSectionVideoSize(int position) {
        // Walks upward from the row just above; the first section found supplies the count, and a
        // null video list gives 0. Example: for rows [unit, section with 5 videos, video, video],
        // position 3 stops at index 1 and returns 5.
        for (int i = position - 1; i >= 0; i--) {
            LessonDirItemType item = list.get(i);
            if (item instanceof LessonDirChapterModel) {
                List<LessonDirVideoModel> videoList = ((LessonDirChapterModel) item).getVideoList();
                return videoList != null ? videoList.size() : 0;
            }
        }
        // Reached only when no section comes before the position; the count of the section bound
        // most recently is used then.
        return videoSize;
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its own row type, so each model's getViewType must return one of the
        // TYPE_ constants or the literal 3 handled in onCreateViewHolder.
        return list.get(position).getViewType();
    }

    /**
     * 顶部
     */
    class TopViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_subjet;
        private final TextView tv_content;
        private final ImageView im_cover;
        private final TextView tv_student_num;
        private final TextView tv_new_note;
        private final TextView tv_talk_num;
        private final TextView tv_star;
        private final ImageView im_represent;
        private final TextView tv_represent_name;
        private final TextView tv_resport;
        private final TextView tv_to_resport;
        private final LinearLayout ll_report;

        /**
         * Looks up every header view once, so binding does not repeat findViewById calls.
         */
        public TopViewHolder(View itemView) {
            super(itemView);
            tv_subjet = itemView.findViewById(R.id.tv_subjet);
            tv_content = itemView.findViewById(R.id.tv_content);
            im_cover = itemView.findViewById(R.id.im_cover);
            tv_student_num = itemView.findViewById(R.id.tv_student_num);
            tv_new_note = itemView.findViewById(R.id.tv_new_note);
            tv_talk_num = itemView.findViewById(R.id.tv_talk_num);
            tv_star = itemView.findViewById(R.id.tv_star);
            im_represent = itemView.findViewById(R.id.im_represent);
            tv_represent_name = itemView.findViewById(R.id.tv_represent_name);
            tv_resport = itemView.findViewById(R.id.tv_resport);
            tv_to_resport = itemView.findViewById(R.id.tv_to_resport);
            ll_report = itemView.findViewById(R.id.ll_report);
        }
    }


    /**
     * 单元
     */
    class ChapterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }


    /**
     * 节
     */
    class SubchapterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_lesson_positon;
        TextView tv_courseware;
        ImageView iv_expand_status;
        TextView tv_video_count;
        RecyclerView recyclerview;

        public SubchapterViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_lesson_positon = itemView.findViewById(R.id.tv_lesson_positon);
            tv_courseware = itemView.findViewById(R.id.tv_courseware);
            iv_expand_status = itemView.findViewById(R.id.iv_expand_status);
            tv_video_count = itemView.findViewById(R.id.tv_video_count);
            recyclerview = itemView.findViewById(R.id.recyclerview);
            // Attached once per holder. It reports the holder's current layout position, so it
            // still points at the right row after the holder is rebound to another item.
            tv_courseware.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onCoursewareClick(getLayoutPosition());
                }
            });
        }
    }

    /**
     * 视频
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_lesson_status;
        TextView tv_name;
        TextView tv_time;
        ImageView im_video_cover;
        TextView tv_video_sort;

        public VideoViewHolder(View itemView) {
            super(itemView);
            iv_lesson_status = itemView.findViewById(R.id.iv_lesson_status);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            im_video_cover = itemView.findViewById(R.id.im_video_cover);
            tv_video_sort = itemView.findViewById(R.id.tv_video_sort);
            // The whole video row is clickable, and the position is read at click time for the
            // same reason.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.videoItemClick(getLayoutPosition());
                }
            });
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The empty state has nothing to bind; only the layout is shown.
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, header and title rows included.
        return list.size();
    }

    /**
     * 点击事件监听
     */
    public interface onItemClickListener {
        /**
         * Receives the layout position of the clicked video row.
         */
        void videoItemClick(int pos);

        void onCoursewareClick(int pos); //点击课件

        void onResport();//举报课程

        /**
         * Receives the representative (possibly null), the clicked view and the header's
         * tv_resport label.
         */
        void onToResport(MicroStudentVO microStudentVO, View view, TextView textView);

        /**
         * true when the button read 开始学习, false when it offered to continue.
         */
        void onStartStudy(boolean isStart); //开始学习

    }


    /**
     * 标题
     */
    class FirstHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;

        public FirstHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }


    /**
     * 格式化
     */
    public static String getTimeStr(Long values) {
        // Null or non-positive input gives an empty string.
        if (values == null || values <= 0) return "";
        // Splits the value by 60 and pads both parts to two digits; for example, 125 gives
        // "02:05". The first part has no upper limit, so 3725 gives "62:05".
        long s = (values / 60);
        String sStr = "";
        if (s < 10) sStr = "0" + s;
        else sStr = "" + s;

        long ms = (values % 60);
        String msStr = "";
        if (ms < 10) msStr = "0" + ms;
        else msStr = "" + ms;
        return sStr + ":" + msStr;
    }
}
