/*
 * Renders a lesson directory as one flat RecyclerView list in which each chapter model's getType
 * picks one of three rows: a header with try-and-see text and knowledge-point labels, a chapter
 * title, or a subchapter lesson row. onCreateViewHolder, getItemViewType and onBindViewHolder all
 * switch on the same type codes, so the holder casts in onBindViewHolder hold only while that
 * mapping matches. A subchapter row compares a formal and a preview content model, each counted as
 * absent when null or lacking a video URL, to set its colour, icons and duration. Taps on
 * subchapter rows reach OnItemClickListener with the row's layout position, which indexes back
 * into modelList.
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

import com.lorbera.framework.ui.widgets.FlowLayout;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonCoursewareModel;
import com.lorbera.micro.lesson.model.LessonDirChapterContentModel;
import com.lorbera.micro.lesson.model.LessonDirChapterModel;

import java.util.List;

public class LessonsDirAdapterBackup extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG = "LessonsDirAdapter";

    private OnItemClickListener mOnItemClickListener = null;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Rows in display order; adapter positions, view types and listener callback positions are all
     * indexes into this list, and it must be set before the RecyclerView asks for its item count.
     */
    private List<LessonDirChapterModel> modelList;

    int paddingH;
    int paddingV;


    /**
     * The inflater is built once here and reused for every row created in onCreateViewHolder.
     */
    public LessonsDirAdapterBackup(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        paddingH = DensityUtil.dip2px(context, 7);
        paddingV = DensityUtil.dip2px(context, 4);

    }

    /**
     * Null is allowed; the row and courseware click handlers check for it before forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public List<LessonDirChapterModel> getModelList() {
        return modelList;
    }

    /**
     * Stores the reference only and does not notify the RecyclerView, so callers need a notify
     * call after swapping lists.
     */
    public void setModelList(List<LessonDirChapterModel> modelList) {
        this.modelList = modelList;
    }

    /**
     * viewType is the value getItemViewType read from the model, so an unknown type code falls
     * into the subchapter layout rather than failing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 = top header, 2 = chapter, anything else = subchapter
        if (viewType == 1) {
            View view = mLayoutInflater.inflate(R.layout.item_lesson_dir_top, parent, false);
            return new TopViewHolder(view);
        } else if (viewType == 2) {
            View view = mLayoutInflater.inflate(R.layout.item_lesson_dir_chapter, parent, false);
            return new ChapterViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_lesson_dir_subchapter, parent, false);
            return new SubchapterViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        LessonDirChapterModel model = modelList.get(position);

        // The type is re-read from the same model, so each branch's cast matches the holder
        // onCreateViewHolder built for that code.
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            TopViewHolder hd = (TopViewHolder) holder;

            bindTopViews(hd, model);

        } else if (viewType == 2) {
            ChapterViewHolder hd = (ChapterViewHolder) holder;

            // set views
            hd.tv_name.setText(model.getName());

        } else {
            SubchapterViewHolder hd = (SubchapterViewHolder) holder;

            // set views
            hd.tv_name.setText(model.getName());

            LessonDirChapterContentModel formalContent = model.getMicrolectureContent(); // 正课
            LessonDirChapterContentModel previewContent = model.getMicrolecturePreviewContentVO(); // 预习

            // A content counts as empty when it is null or its video URL is null or empty, so a
            // content with a duration but no URL still takes the no-video path.
            boolean formalContentIsEmpty = emptyLesson(formalContent);
            boolean previewContentIsEmpty = emptyLesson(previewContent);

            // Neither lesson is playable, so the row is greyed with placeholder text; INVISIBLE
            // keeps the icons' space so the name stays aligned, while the type switcher is GONE
            // and takes no space.
            if (formalContentIsEmpty && previewContentIsEmpty) {
                // 两个都没有
                hd.tv_time.setText("暂无视频");
                hd.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_default_color_gray_light));
                hd.iv_lesson_status.setVisibility(View.INVISIBLE);
                hd.tv_courseware.setVisibility(View.INVISIBLE);
                hd.iv_lesson_pre.setVisibility(View.INVISIBLE);
                hd.ll_lesson_type.setVisibility(View.GONE);
            } else {
                // Holders are recycled, so the normal colour and status icon are restored here
                // after an earlier bind may have greyed this row.
                hd.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_default_color));
                hd.iv_lesson_status.setVisibility(View.VISIBLE);

                // Only the formal lesson exists, so the preview marker and type switcher are
                // hidden and the formal duration is shown.
                if (previewContentIsEmpty) {

                    hd.iv_lesson_pre.setVisibility(View.INVISIBLE);

                    hd.ll_lesson_type.setVisibility(View.GONE);

                    long formalContentTime = formalContent.getTime();
                    hd.tv_time.setText(getTimeStr(formalContentTime));

                } else if (formalContentIsEmpty) {
                    // 只有预习颗
                    hd.iv_lesson_pre.setVisibility(View.VISIBLE);
                    hd.ll_lesson_type.setVisibility(View.GONE);

                    // The duration comes from the preview content, the only one with a video.
                    long previewContentTime = previewContent.getTime();
                    hd.tv_time.setText(getTimeStr(previewContentTime));

                } else {
                    // 两个都有
                    hd.iv_lesson_pre.setVisibility(View.VISIBLE);
                    // With both lessons present the type switcher appears and the label shows the
                    // formal duration, e.g. a formal time of 754 seconds gives "12:34".
                    hd.ll_lesson_type.setVisibility(View.VISIBLE);
                    hd.tv_time.setText(getTimeStr(formalContent.getTime()));

                }

                // set play status
                setPlayStatus(model, hd, formalContent, previewContent);

                // The courseware label depends on the formal content only: it is shown when that
                // content's file list has at least one entry.
                if (formalContent != null) {
                    List<LessonCoursewareModel> fileList = formalContent.getFileList();
                    if (fileList != null && fileList.size() > 0) {
                        hd.tv_courseware.setVisibility(View.VISIBLE);
                    } else {
                        hd.tv_courseware.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }

    }

    /**
     * Fills the header row; every view it touches is set on both branches, so a recycled header
     * shows no stale text or labels.
     */
    private void bindTopViews(TopViewHolder hd, LessonDirChapterModel model) {
        // 试看信息
        String tryAndSeeInfo = model.getTryAndSeeInfo();
        if (TextUtils.isEmpty(tryAndSeeInfo)) {
            hd.tv_top_3.setVisibility(View.GONE);
        } else {
            hd.tv_top_3.setVisibility(View.VISIBLE);
            hd.tv_top_3.setText(tryAndSeeInfo);
        }

        // Clears labels left by a previous bind of this recycled holder; without this, knowledge
        // points would pile up on every rebind.
        hd.flowlayout.removeAllViews();
        // 知识点列表
        List<String> knowledgeList = model.getKnowledgeList();
        if (knowledgeList != null && knowledgeList.size() > 0) {
            hd.flowlayout.setVisibility(View.VISIBLE);
            for (String pt : knowledgeList
                    ) {
                // Each point gets its own inflated label; with a null parent the layout root's XML
                // layout attributes are not applied, so the label is added with the FlowLayout's
                // default layout params.
                View inflate = View.inflate(mContext, R.layout.item_lesson_point, null);
                TextView tvFileName = (TextView) inflate.findViewById(R.id.tvFileName);
                tvFileName.setText(pt);
                hd.flowlayout.addView(inflate);
            }
        } else {
            hd.flowlayout.setVisibility(View.GONE);
        }

    }

    private void setPlayStatus(LessonDirChapterModel model, SubchapterViewHolder hd, LessonDirChapterContentModel formalContent, LessonDirChapterContentModel previewContent) {
    }

    /**
     * Formats a duration in seconds as zero-padded minutes and seconds with no hour field: 125
     * gives "02:05", 3725 gives "62:05", and null, zero or negative input gives an empty string.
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

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * The model's own type code is the view type, so header, chapter and subchapter rows are
     * decided entirely by the data.
     */
    @Override
    public int getItemViewType(int position) {
        return modelList.get(position).getType();
    }

    /**
     * Shared absence rule for lesson content; the row click handler uses it too, so binding and
     * tap routing agree on which lesson exists.
     */
    public static boolean emptyLesson(LessonDirChapterContentModel contentModel) {
        return null == contentModel || TextUtils.isEmpty(contentModel.getVideoUrl());
    }

    /**
     * Holds the header's try-and-see text and the FlowLayout that receives one label per knowledge
     * point.
     */
    class TopViewHolder extends RecyclerView.ViewHolder {

        TextView tv_top_3;
        FlowLayout flowlayout;

        public TopViewHolder(View itemView) {
            super(itemView);

            tv_top_3 = (TextView) itemView.findViewById(R.id.tv_top_3);
            flowlayout = (FlowLayout) itemView.findViewById(R.id.flowlayout);
        }
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        public ChapterViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Holds a lesson row; its click listeners are set once at creation and find the current row
     * through getLayoutPosition, so they stay correct as the holder is rebound.
     */
    class SubchapterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_lesson_type;
        TextView tv_lesson_type_formal;
        TextView tv_lesson_type_pre;
        LinearLayout ll_top;
        ImageView iv_lesson_pre;
        ImageView iv_lesson_status;
        TextView tv_name;
        TextView tv_time;
        TextView tv_courseware; // 课件

        public SubchapterViewHolder(View itemView) {
            super(itemView);

            ll_top = (LinearLayout) itemView.findViewById(R.id.ll_top);
            iv_lesson_pre = (ImageView) itemView.findViewById(R.id.iv_lesson_pre);
            iv_lesson_status = (ImageView) itemView.findViewById(R.id.iv_lesson_status);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_courseware = (TextView) itemView.findViewById(R.id.tv_courseware); // 课件
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

            // Tapping the row opens the formal lesson when it has a video, else the preview
            // lesson, e.g. a row whose formal content is null reports onPrepareLessonClick.
            ll_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {

                        int p = getLayoutPosition();
                        LessonDirChapterModel model = modelList.get(p);
                        LessonDirChapterContentModel contentModel = model.getMicrolectureContent();
                        boolean formalContentIsEmpty = emptyLesson(contentModel);

                        if (formalContentIsEmpty) {
                            mOnItemClickListener.onPrepareLessonClick(p);
                        } else {
                            mOnItemClickListener.onFormalLessonClick(p);
                        }
                    }
                }
            });
            tv_lesson_type_formal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onFormalLessonClick(getLayoutPosition());
                }
            });
            tv_lesson_type_pre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onPrepareLessonClick(getLayoutPosition());
                }
            });
            tv_courseware.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {

                        mOnItemClickListener.onCoursewareClick(getLayoutPosition());
                    }
                }
            });

        }
    }


    /**
     * Callbacks carry the adapter position; receivers read the directory list at that index to
     * reach the chapter model.
     */
    public interface OnItemClickListener {
        void onFormalLessonClick(int position);

        void onPrepareLessonClick(int position);

        void onCoursewareClick(int position);
    }

}
