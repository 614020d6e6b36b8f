/*
 * Renders a lesson directory as one flat list whose rows are a top header, chapter titles and
 * subchapters, with each row's kind chosen by its model's type. Subchapter rows that have videos
 * expand in place: tapping the row header flips the model's expanding flag and rebinds that one
 * row, which then attaches a nested list of videos. Nested adapters are built on first expansion
 * and cached by position, and video taps come back as a pair of parent and child positions.
 * Courseware taps report the subchapter position, and the header row shows an optional tip and a
 * set of knowledge tags.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonCoursewareModel;
import com.lorbera.micro.lesson.model.LessonDirChapterContentModel;
import com.lorbera.micro.lesson.model.LessonDirChapterModel;
import com.lorbera.micro.lesson.model.LessonDirVideoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LessonsDirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "LessonsDirAdapter_";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener = null;

    private List<LessonDirChapterModel> modelList;
    /**
     * These hold 7dp and 4dp converted to pixels for this context's screen density, computed once
     * in the constructor.
     */
    int paddingH, paddingV;

    /**
     * Keyed by adapter position, so entries stay tied to positions; they are dropped when the list
     * is replaced through setModelList.
     */
    private Map<Integer, LessonsDirChildAdapter> childAdapterMap;
    public LessonsDirAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        paddingH = DensityUtil.dip2px(context, 7.0F);
        paddingV = DensityUtil.dip2px(context, 4.0F);
        childAdapterMap = new HashMap<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<LessonDirChapterModel> getModelList() {
        return modelList;
    }

    public void setModelList(List<LessonDirChapterModel> modelList) {
        // Replaces the list by reference without notifying, and clears the child adapter cache.
        this.modelList = modelList;
        childAdapterMap.clear();
    }

    // View types: 1 = top header, 2 = chapter, anything else = subchapter
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        TLog.i(TAG, "onBindViewHolder()");
        final LessonDirChapterModel model = modelList.get(position);

        // The type is read again from the model, so the cast below matches the holder that
        // onCreateViewHolder created for the same type.
        final int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            TopViewHolder topHolder = (TopViewHolder) holder;
            bindTopViews(topHolder, model);
        } else if (itemViewType == 2) {
            ChapterViewHolder chapterHolder = (ChapterViewHolder) holder;
            chapterHolder.tv_name.setText(model.getName());
        } else {
            SubchapterViewHolder subchapterViewHolder = (SubchapterViewHolder) holder;
            subchapterViewHolder.tv_name.setText(model.getName());

            // Only an isNew of exactly 1 shows the new badge; null or any other value hides it.
            Integer isNew = model.getIsNew();
            if (isNew != null && isNew == 1) {
                subchapterViewHolder.iv_new.setVisibility(View.VISIBLE);
            } else {
                subchapterViewHolder.iv_new.setVisibility(View.GONE);
            }

            LessonDirChapterContentModel microlectureContent = model.getMicrolectureContent();
            // When the content object is null, the courseware label's visibility is not set here.
            // A non-empty file list shows the label, while an empty or null list uses INVISIBLE,
            // which keeps its space so the row layout does not shift.
            if (microlectureContent != null) {
                List<LessonCoursewareModel> courseFiles = microlectureContent.getFileList();

                if (courseFiles != null && courseFiles.size() > 0) {
                    subchapterViewHolder.tv_courseware.setVisibility(View.VISIBLE);
                } else {
                    subchapterViewHolder.tv_courseware.setVisibility(View.INVISIBLE);
                }
            }

            List<LessonDirVideoModel> videoList = model.getVideoList();
            // Rows without videos hide both the expand icon and the nested list. This matches the
            // header tap handler, which ignores rows with no videos.
            if (videoList == null || videoList.size() == 0) {
                subchapterViewHolder.iv_expand_status.setVisibility(View.GONE);
                subchapterViewHolder.recyclerview.setVisibility(View.GONE);
            } else {
                subchapterViewHolder.iv_expand_status.setVisibility(View.VISIBLE);
                boolean expanding = model.isExpanding();
                if (expanding) {
                    // While expanded, the icon shows the closing drawable and the nested list
                    // reuses the cached adapter for this position if one exists. The video list
                    // captured when that child adapter was created stays in use until setModelList
                    // clears the cache.
                    subchapterViewHolder.iv_expand_status.setImageResource(R.drawable.lesson_dir_closing);
                    LessonsDirChildAdapter childAdapter = childAdapterMap.get(position);
                    if (childAdapter == null) {
                        childAdapter = new LessonsDirChildAdapter(mContext, videoList);
                        childAdapter.setOnItemClickListener(new LessonsDirChildAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int childPosition) {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onVideoClick(position, childPosition);
                                }

                            }
                        });
                        childAdapterMap.put(position, childAdapter);
                    }
                    subchapterViewHolder.recyclerview.setAdapter(childAdapter);
                    subchapterViewHolder.recyclerview.setVisibility(View.VISIBLE);
                } else {
                    // Collapsed rows show the expanding drawable and hide the nested list, but
                    // keep the cached adapter.
                    subchapterViewHolder.iv_expand_status.setImageResource(R.drawable.lesson_dir_expanding);
                    subchapterViewHolder.recyclerview.setVisibility(View.GONE);
                }
            }
        }

    }

    private void bindTopViews(TopViewHolder holder, LessonDirChapterModel model) {
        String tip = model.getTryAndSeeInfo();
        if (TextUtils.isEmpty(tip)) {
            holder.tv_top_3.setVisibility(View.GONE);
        } else {
            holder.tv_top_3.setVisibility(View.VISIBLE);
            holder.tv_top_3.setText(tip);
        }

        // Clearing first matters because holders are reused; without it, each bind would add
        // another copy of the tags.
        holder.flowlayout.removeAllViews();
        List<String> knowledgeList = model.getKnowledgeList();
        if (knowledgeList != null && knowledgeList.size() > 0) {
            holder.flowlayout.setVisibility(View.VISIBLE);
            for (String title : knowledgeList) {
                // Each knowledge string gets its own inflated tag view with no parent, which is
                // then added to the flow layout.
                View inflate = View.inflate(mContext, R.layout.item_lesson_point, null);
                TextView tvFileName = (TextView) inflate.findViewById(R.id.tvFileName);
                tvFileName.setText(title);

                holder.flowlayout.addView(inflate);
            }

        } else {
            holder.flowlayout.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // modelList must be set before layout, since its size is read here.
        return modelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type value picks the row kind: 1 gives the header, 2 a chapter, and every
        // other value a subchapter row.
        return modelList.get(position).getType();
    }

    public static boolean emptyLesson(LessonDirChapterContentModel microlectureContent) {
        // Returns true when there is no content object or when its video URL is null or empty.
        return microlectureContent == null || TextUtils.isEmpty(microlectureContent.getVideoUrl());
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    class SubchapterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_new;
        LinearLayout ll_top;
        TextView tv_name;
        TextView tv_courseware;
        ImageView iv_expand_status;
        RecyclerView recyclerview;

        public SubchapterViewHolder(View itemView) {
            super(itemView);
            iv_new = (ImageView) itemView.findViewById(R.id.iv_new);
            ll_top = (LinearLayout) itemView.findViewById(R.id.ll_top);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_courseware = (TextView) itemView.findViewById(R.id.tv_courseware);
            iv_expand_status = (ImageView) itemView.findViewById(R.id.iv_expand_status);
            recyclerview = (RecyclerView) itemView.findViewById(R.id.recyclerview);

            // Each subchapter holder gets its own vertical linear layout manager. Nested scrolling
            // is turned off so the inner list does not scroll separately within the outer one.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            recyclerview.setLayoutManager(linearLayoutManager);
            recyclerview.setNestedScrollingEnabled(false);

            ll_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    LessonDirChapterModel smallChapterModel = modelList.get(position);
                    List<LessonDirVideoModel> videoList = smallChapterModel.getVideoList();
                    if (videoList == null || videoList.size() == 0) {
                        return;
                    }
                    // The flag lives on the model, so the expanded state survives scrolling and
                    // recycling. notifyItemChanged rebinds only this row to show or hide its
                    // videos.
                    smallChapterModel.setExpanding(!smallChapterModel.isExpanding());
                    notifyItemChanged(position);
                }
            });

            tv_courseware.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reports the subchapter's current layout position, not an index into its
                        // video list.
                        mOnItemClickListener.onCoursewareClick(getLayoutPosition());
                    }
                }
            });
        }
    }


    class TopViewHolder extends RecyclerView.ViewHolder {
        TextView tv_top_3;
        FlowLayout flowlayout;

        public TopViewHolder(View itemView) {
            super(itemView);
            tv_top_3 = (TextView) itemView.findViewById(R.id.tv_top_3);
            flowlayout = (FlowLayout) itemView.findViewById(R.id.flowlayout);
        }
    }

    public interface OnItemClickListener {
        void onCoursewareClick(int position);

        /**
         * postion is the subchapter row, and childPosition is the index within that row's video
         * list.
         */
        void onVideoClick(int postion, int childPosition);
    }
}
