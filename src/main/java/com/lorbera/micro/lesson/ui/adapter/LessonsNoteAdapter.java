/*
 * Binds note models from BaseAdapter's list into rows showing a title, note text, a video
 * timestamp and an expand label. Notes of at least EXPAND_THRESHOLD characters show the expand
 * label and are clipped to two lines unless the model's expand flag is set, so the expanded state
 * lives in the model and survives holder recycling. Timestamps use
 * LessonsDirChildAdapter.getTimeStr, with "00:00" for missing or non-positive times. Taps on the
 * row, the play icon and the more button reach OnItemClickListener with the layout position.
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
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonNoteModel;

public class LessonsNoteAdapter extends BaseAdapter<LessonNoteModel, LessonsNoteAdapter.ItemViewHolder> {

    private String TAG = "LessonsNoteAdapter";
    private OnItemClickListener mOnItemClickListener = null;
    private LayoutInflater mLayoutInflater;

    /**
     * Length in chars at or above which a note gets the expand label: 49 characters shows no
     * label, 50 shows it.
     */
    static final int EXPAND_THRESHOLD = 50;

    public LessonsNoteAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_lesson_note, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Row data comes from BaseAdapter's list, indexed by adapter position.
        LessonNoteModel bean = getList().get(position);
        {
            // A null title shows fixed fallback text.
            holder.lesson_name.setText(bean.getTitle() == null ? "无" : bean.getTitle());
            holder.lesson_name.setText(bean.getTitle() == null ? "无" : bean.getTitle());

            String content = bean.getContent();
            // Null content becomes empty text, so the length check and setText never see null.
            content = content == null ? "" : content;
            holder.tv_note_content.setText(content);

            // Long notes follow the model's expand flag: collapsed shows two lines with the
            // matching label text, expanded lifts the cap to 999 lines.
            if (showExpandTxt(content)) {
                holder.tv_expand.setVisibility(View.VISIBLE);
                String expandTxt = bean.isExpand() ? "收起" : "展开";
                holder.tv_expand.setText(expandTxt);
                if (bean.isExpand()) {
                    holder.tv_note_content.setMaxLines(999);
                } else {
                    holder.tv_note_content.setMaxLines(2);
                }
            } else {
                // Short notes always show in full; the line cap is reset because a recycled holder
                // may still carry the two-line limit.
                holder.tv_expand.setVisibility(View.GONE);
                holder.tv_note_content.setMaxLines(999);
            }

            // getTimeStr returns empty for null, zero or negative times, so those show "00:00",
            // while e.g. 65 seconds shows "01:05".
            String lesson_time_str = LessonsDirChildAdapter.getTimeStr(bean.getTime());
            if (TextUtils.isEmpty(lesson_time_str)) {
                holder.lesson_time.setText("00:00");
            } else {
                holder.lesson_time.setText(lesson_time_str);
            }
        }


    }

    /**
     * Null content counts as short.
     */
    public static boolean showExpandTxt(String content) {
        return content != null && content.length() >= EXPAND_THRESHOLD;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_note_play;
        TextView lesson_name;
        TextView tv_note_content;
        TextView tv_expand;
        TextView lesson_time;
        ImageView im_more;

        public ItemViewHolder(View itemView) {
            super(itemView);

            iv_note_play = (ImageView) itemView.findViewById(R.id.iv_note_play);
            lesson_name = (TextView) itemView.findViewById(R.id.lesson_name);
            lesson_time = (TextView) itemView.findViewById(R.id.lesson_time);
            tv_note_content = (TextView) itemView.findViewById(R.id.tv_note_content);
            tv_expand = (TextView) itemView.findViewById(R.id.tv_expand);

            im_more = (ImageView) itemView.findViewById(R.id.im_more);

            // The more button passes the tapped view along with the position.
            im_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemMore(getLayoutPosition(), v);
                    }
                }
            });

            iv_note_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onVideoClick(getLayoutPosition());
                    }
                }
            });

            // Taps elsewhere on the row report onItemClick; the play icon and more button have
            // their own listeners.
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

        void onItemMore(int position, View v);

        void onVideoClick(int position);
    }


}
