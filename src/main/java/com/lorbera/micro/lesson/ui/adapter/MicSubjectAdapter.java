/*
 * Shows a list of subject labels and highlights each one whose position equals its own
 * getMicroClickId value. A click passes the layout position to an onSubClick listener, which must
 * be set first. After that, every row is rebound, so the highlight shows any change the listener
 * made.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonSubjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 学科信息
 *
 */

public class MicSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before setSubjectList is called.
     */
    private List<LessonSubjectModel> subjectList = new ArrayList<>();//学科列表
    private onSubClick onSubClick;


    public MicSubjectAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置点击事件监听
     */
    public void setOnSubClick(MicSubjectAdapter.onSubClick onSubClick) {
        this.onSubClick = onSubClick;
    }

    public List<LessonSubjectModel> getSubjectList() {
        return subjectList;
    }

    /**
     * 替换数据源
     */
    public void setSubjectList(List<LessonSubjectModel> subjectList) {
        // Keeps the caller's list, not a copy, then rebinds all rows.
        this.subjectList = subjectList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the constructor's context; every row uses the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_subject, viewGroup, false);
        return new SubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SubjectViewHolder holder = (SubjectViewHolder) viewHolder;
        holder.tv_subject.setText(subjectList.get(i).getName());
        // A row is highlighted when its position equals its own microClickId. For example, the
        // item at position 2 with microClickId 2 gets orange text and the selected background,
        // while rows that don't match get the grey style.
        if (i == subjectList.get(i).getMicroClickId()) {
            holder.tv_subject.setTextColor(Color.parseColor("#FE5C13"));
            holder.tv_subject.setBackgroundResource(R.drawable.bg_subject_select);
        } else {
            holder.tv_subject.setTextColor(Color.parseColor("#333333"));
            holder.tv_subject.setBackgroundResource(R.drawable.bg_subject);
        }

    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView tv_subject;

        public SubjectViewHolder(View view) {
            super(view);
            tv_subject = view.findViewById(R.id.tv_subject);
            // Reads the position at click time, so a recycled holder reports the row it currently
            // shows.
            tv_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubClick.onSubjectClickListener(getLayoutPosition());
                    // Runs after the listener, so any selection change it made is redrawn on all
                    // rows.
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * 学科点击事件监听
     */
    public interface onSubClick {
        void onSubjectClickListener(int position);
    }


}
