/*
 * Lists lesson courseware files with a name, a formatted size and a type icon picked from the file
 * extension. The list is passed in at construction and held as given, and no setter replaces it. A
 * row tap reports the layout position to onOpenFileClick on the listener from
 * setmOnItemClickListener, and is ignored while no listener is set.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.utils.FileUtils;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonCoursewareModel;

import java.util.List;

public class LessonCoursewareAdapter extends RecyclerView.Adapter<LessonCoursewareAdapter.MyViewHolder>{

    private LayoutInflater mLayoutInflater;
    private List<LessonCoursewareModel> listData;
    private OnItemClickListener mOnItemClickListener = null;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public LessonCoursewareAdapter(Context context, List<LessonCoursewareModel> listData) {

        mLayoutInflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    /**
     * Takes the text after the last dot, lowercases it and maps it to a drawable; unknown
     * extensions get file_type_null. With no dot, lastIndexOf returns -1, so the whole name is
     * used. For example, "Notes.PDF" gives file_type_pdf, while "README" and "a.tar.gz" fall to
     * the default. fileName must be non-null. Being static, the method works without an adapter
     * instance.
     */
    public static int getIconResourceId(String fileName) { //根据文件名取图标
        fileName = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        int imageID;

        switch (fileName) {
            case "ppt":
            case "pptx":
                imageID = R.drawable.file_type_ppt;
                break;
            case "doc":
            case "docx":
                imageID = R.drawable.file_type_word;
                break;
            case "pdf":
                imageID = R.drawable.file_type_pdf;
                break;
            case "txt":
                imageID = R.drawable.file_type_txt;
                break;
            case "xls":
            case "xlsx":
                imageID = R.drawable.file_type_excel;
                break;
            default:
                imageID = R.drawable.file_type_null;
                break;
        }

        return imageID;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_lesson_courseware, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        LessonCoursewareModel lessonCoursewareModel = listData.get(position);

        holder.tv_title.setText(lessonCoursewareModel.getFile_name());
        holder.tv_size.setText(FileUtils.getFileSizeStr(lessonCoursewareModel.getFile_size()));
        // The icon comes from the same file name shown as the title, so renaming changes both.
        holder.iv_icon.setImageResource(getIconResourceId(lessonCoursewareModel.getFile_name()));
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return listData == null ? 0 : listData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_size;
        ImageView iv_icon;

        public MyViewHolder(View view) {
            super(view);

            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_size = (TextView) view.findViewById(R.id.tv_size);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);

            // The whole row is the tap target for opening the file at its layout position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onOpenFileClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onOpenFileClick(int index);
    }


}
