/*
 * Shows video chapters as rows with a title, a duration text and a rounded cover image loaded by
 * Glide. getTimeStr turns each duration in seconds into "mm:ss" text. A tap on any row reports its
 * position through ItemClick, which has to be set before rows can be tapped.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonDirVideoModel;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailAdapter extends RecyclerView.Adapter<VideoDetailAdapter.VideoHolder> {

    private List<LessonDirVideoModel> lessonDirVideoModels=new ArrayList<>();
    private Context mContext;
    private final LayoutInflater inflater;
    private ItemClick itemClick;

    public VideoDetailAdapter(Context context){
        this.mContext=context;
        this.inflater=LayoutInflater.from(context);
    }

    public void setItemClick(ItemClick itemClick){
        this.itemClick=itemClick;
    }


    public List<LessonDirVideoModel> getLessonDirVideoModels() {
        return lessonDirVideoModels;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView. The caller must call
     * notifyDataSetChanged or a similar method afterwards for the rows to refresh.
     */
    public void setLessonDirVideoModels(List<LessonDirVideoModel> lessonDirVideoModels) {
        this.lessonDirVideoModels = lessonDirVideoModels;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = inflater.inflate(R.layout.item_video_detail,parent,false);
       return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        LessonDirVideoModel model = lessonDirVideoModels.get(position);
        holder.tv_title.setText(model.getChaperName());
        holder.tv_time.setText(getTimeStr(model.getVideoTime()));
        //加载图片
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20)).placeholder(R.drawable.video_clip_icon_preview_default)
                .error(R.drawable.video_clip_icon_preview_default);
        // RoundedCorners(20) rounds the bitmap with a 20-pixel radius. The same drawable shows
        // while loading and when the load fails. Glide.with(mContext) ties the request to that
        // context's lifecycle.
        Glide.with(mContext).load(model.getVideoImage()).apply(options).into(holder.im_cover);
    }

    @Override
    public int getItemCount() {
        return lessonDirVideoModels.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder{
        private final TextView tv_title,tv_time;
        private final ImageView im_cover;
        public VideoHolder(View view) {
            super(view);
             tv_title = view.findViewById(R.id.tv_title);
             tv_time = view.findViewById(R.id.tv_time);
             im_cover = view.findViewById(R.id.im_cover);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is the row's place as drawn. It matches the index into
                    // lessonDirVideoModels as long as the list has not changed since the last
                    // layout.
                    itemClick.onItemListener(getLayoutPosition());
                }
            });
        }

    }

    /**
     * Splits seconds into zero-padded minutes and seconds. For example, 125 gives m=2 and se=5, so
     * "02:05", and 3725 gives "62:05" because minutes are never wrapped into hours. Null, zero or
     * negative input returns an empty string.
     */
    public static String getTimeStr(Long s){
        if (null != s && s>0){
            long m = s / 60;
            String ms = m < 10 ? "0" + m : m + "";
            long se = s % 60;
            String ss = se < 10 ? "0" + se : se + "";
            return ms + ":" + ss;
        }else {
            return "";
        }

    }

    public interface ItemClick{
        void onItemListener(int position);
    }
}
