/*
 * Holds one video entry of the lesson directory and moves it through a Parcel. chapterId,
 * chaperName, ifBuy and ifGrade are filled from the owning chapter when LessonDirChapterModel
 * flattens its content blocks, and playing is a mutable per-item flag. getViewType reports 2, so
 * LessonDirVideoAdapter shows the entry in a VideoViewHolder with its name.
 */
package com.lorbera.micro.lesson.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonDirVideoModel implements Parcelable, LessonDirItemType {

    public final static int TYPE_FORMAL = 1;
    public final static int TYPE_PREPARE = 2;

    /**
     * Set from the owning LessonDirChapterModel's id and name in getVideoListByLessonDirContent,
     * replacing any value already there.
     */
    private String chapterId;
    private String chaperName;

    /**
     * Boxed, so a missing value stays null; the getters return it unchanged, so callers that unbox
     * it need a null check.
     */
    private Integer ifGrade;
    private Integer ifBuy;
    private Integer videoListId;
    private String id;

    private String order;

    private String contentId;
    private String name;
    private String videoImage;
    private Long videoTime;
    private String videoUrl;

    /**
     * Defaults to false; it is parcelled, so a copy rebuilt from a Parcel keeps its value.
     */
    private boolean playing;

    public String getChaperName() {
        return chaperName;
    }

    public void setChaperName(String chaperName) {
        this.chaperName = chaperName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public Integer getIfGrade() {
        return ifGrade;
    }

    public void setIfGrade(Integer ifGrade) {
        this.ifGrade = ifGrade;
    }

    public Integer getIfBuy() {
        return ifBuy;
    }

    public void setIfBuy(Integer ifBuy) {
        this.ifBuy = ifBuy;
    }

    public Integer getVideoListId() {
        return videoListId;
    }

    public void setVideoListId(Integer videoListId) {
        this.videoListId = videoListId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public LessonDirVideoModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public Long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(Long videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in an order that differs from the declaration order, with playing
        // third; the Parcel constructor reads them back in this same order, so any change must be
        // made on both sides.
        dest.writeString(this.chapterId);
        dest.writeString(this.chaperName);
        dest.writeByte(this.playing ? (byte) 1 : (byte) 0);
        // writeValue stores a type tag before the value and handles null itself, so these boxed
        // fields need no separate presence byte of the kind LessonDirChapterModel writes.
        dest.writeValue(this.ifBuy);
        dest.writeValue(this.ifGrade);
        dest.writeValue(this.videoListId);
        dest.writeString(this.id);
        dest.writeString(this.order);
        dest.writeString(this.contentId);
        dest.writeString(this.name);
        dest.writeString(this.videoImage);
        dest.writeValue(this.videoTime);
        dest.writeString(this.videoUrl);
    }

    protected LessonDirVideoModel(Parcel in) {
        this.chapterId = in.readString();
        this.chaperName = in.readString();
        this.playing = in.readByte() != 0;
        // readValue returns the boxed value or null, and the cast must match the type that was
        // written; videoTime, written as a Long, is read back with a Long cast.
        this.ifBuy = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ifGrade = (Integer) in.readValue(Integer.class.getClassLoader());
        this.videoListId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.id = in.readString();
        this.order = in.readString();
        this.contentId = in.readString();
        this.name = in.readString();
        this.videoImage = in.readString();
        this.videoTime = (Long) in.readValue(Long.class.getClassLoader());
        this.videoUrl = in.readString();
    }

    public static final Parcelable.Creator<LessonDirVideoModel> CREATOR = new Parcelable.Creator<LessonDirVideoModel>() {
        @Override
        public LessonDirVideoModel createFromParcel(Parcel source) {
            return new LessonDirVideoModel(source);
        }

        @Override
        public LessonDirVideoModel[] newArray(int size) {
            return new LessonDirVideoModel[size];
        }
    };

    @Override
    public int getViewType() {
        // Value 2, which LessonDirVideoAdapter maps to item_lesson_dir_video_child.
        return LessonDirItemType.video;
    }
}
