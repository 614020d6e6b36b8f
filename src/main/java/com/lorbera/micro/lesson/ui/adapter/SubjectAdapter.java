/*
 * Shows subject names as tappable labels and highlights the one whose model marks it as chosen.
 * Every list swap and every tap redraws all rows. A tap first reports its position through the
 * onSubClick callback and then redraws, so the callback has to update the models' taskClickId
 * values for the highlight to move.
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

public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private onSubClick onSubClick;
    /**
     * Starts empty so getItemCount returns 0 before setSubjectList runs. The list passed in later
     * is kept by reference.
     */
    private List<LessonSubjectModel> subjectList=new ArrayList<>();


    public SubjectAdapter(Context context) {
        this.context = context;
    }

    public void setOnSubClick(SubjectAdapter.onSubClick onSubClick) {
        this.onSubClick = onSubClick;
    }

    public List<LessonSubjectModel> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<LessonSubjectModel> subjectList) {
        this.subjectList = subjectList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subject,parent,false);
        return new SubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubjectViewHolder subjectViewHolder = (SubjectViewHolder) holder;
        subjectViewHolder.tv_subject.setText(subjectList.get(position).getName());
        // A row is highlighted only when its own taskClickId equals its position. For example, a
        // model at position 2 holding taskClickId 2 gets the selected text color and background,
        // while -1 or any other index leaves it plain.
        if (position==subjectList.get(position).getTaskClickId()){
            subjectViewHolder.tv_subject.setTextColor(Color.parseColor("#FE5C13"));
            subjectViewHolder.tv_subject.setBackgroundResource(R.drawable.bg_subject_select);
        }else {
            subjectViewHolder.tv_subject.setTextColor(Color.parseColor("#333333"));
            subjectViewHolder.tv_subject.setBackgroundResource(R.drawable.bg_subject);
        }

    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder{
        TextView tv_subject;
        public SubjectViewHolder(View view) {
            super(view);
            tv_subject = view.findViewById(R.id.tv_subject);

            tv_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is the row's place as currently drawn. The callback runs
                    // before the full rebind, so state it changes shows in the redrawn rows.
                    onSubClick.onSubjectClickListener(getLayoutPosition());
                    notifyDataSetChanged();

                }
            });
        }
    }


    public interface onSubClick{
        void onSubjectClickListener(int position);
    }


}
