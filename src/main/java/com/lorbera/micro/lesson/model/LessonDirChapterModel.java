/*
 * Holds one chapter entry of the lesson directory and flattens its two nested content blocks into
 * a single list of video entries. Callers fill the fields through setters and then call
 * parseVideoList, which runs getVideoListByLessonDirContent and stores the result in videoList.
 * LessonDirVideoAdapter later reads that list when it binds the chapter row. The class reports its
 * directory view type and is written to and read from a Parcel, field by field in one fixed order.
 */
package com.lorbera.micro.lesson.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LessonDirChapterModel implements Parcelable, LessonDirItemType {

    /**
     * Values for the type field; a null type reads back through getType as 0, the same as
     * TYPE_SUBCHAPTER. These are separate from the LessonDirItemType view-type numbers, so
     * TYPE_CHAPTER (2) is not the same thing as LessonDirItemType.video (2).
     */
    public final static int TYPE_SUBCHAPTER = 0;
    public final static int TYPE_TOP = 1;
    public final static int TYPE_CHAPTER = 2;

    private boolean expanding;

    private LessonDirVideoModel currentVideo;
    private String chapterNumStr;
    private String chapterStatus;
    private String tryAndSeeInfo;
    private List<String> knowledgeList;
    private Integer type;
    private String catalogueId;
    private String id;
    private Integer ifBuy;
    private Integer ifGrade;
    private Integer isNew;
    private String name;
    private Integer sort;
    /**
     * Null until parseVideoList or setVideoList runs. LessonDirVideoAdapter calls size() on this
     * list for each bound chapter row, so it must be set before the row is shown.
     */
    private List<LessonDirVideoModel> videoList;

    /**
     * Neither content block is written to the Parcel, so a copy rebuilt from a Parcel has both
     * blocks null and getVideoListByLessonDirContent returns an empty list for it; the videoList
     * written alongside still carries the flattened entries.
     */
    private LessonDirChapterContentModel microlectureContent;
    private LessonDirChapterContentModel microlecturePreviewContentVO;

    public LessonDirChapterModel() {
    }

    public Integer getType() {
        // A missing type is reported as 0 rather than null, so callers may unbox the result
        // directly; setType(null) followed by getType() gives 0.
        return type == null ? 0 : type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getCatalogueId() {
        return catalogueId;
    }

    public void setCatalogueId(String catalogueId) {
        this.catalogueId = catalogueId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getIfBuy() {
        return ifBuy;
    }

    public void setIfBuy(Integer ifBuy) {
        this.ifBuy = ifBuy;
    }

    public Integer getIfGrade() {
        return ifGrade;
    }

    public void setIfGrade(Integer ifGrade) {
        this.ifGrade = ifGrade;
    }

    public LessonDirChapterContentModel getMicrolectureContent() {
        return microlectureContent;
    }

    public void setMicrolectureContent(LessonDirChapterContentModel microlectureContent) {
        this.microlectureContent = microlectureContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getChapterNumStr() {
        return chapterNumStr;
    }

    public void setChapterNumStr(String chapterNumStr) {
        this.chapterNumStr = chapterNumStr;
    }

    public String getChapterStatus() {
        return chapterStatus;
    }

    public void setChapterStatus(String chapterStatus) {
        this.chapterStatus = chapterStatus;
    }

    public String getTryAndSeeInfo() {
        return tryAndSeeInfo;
    }

    public void setTryAndSeeInfo(String tryAndSeeInfo) {
        this.tryAndSeeInfo = tryAndSeeInfo;
    }

    public List<String> getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(List<String> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    public LessonDirChapterContentModel getMicrolecturePreviewContentVO() {
        return microlecturePreviewContentVO;
    }

    public void setMicrolecturePreviewContentVO(LessonDirChapterContentModel microlecturePreviewContentVO) {
        this.microlecturePreviewContentVO = microlecturePreviewContentVO;
    }

    public boolean isExpanding() {
        return expanding;
    }

    public void setExpanding(boolean expanding) {
        this.expanding = expanding;
    }

    public List<LessonDirVideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<LessonDirVideoModel> videoList) {
        this.videoList = videoList;
    }

    public Integer getIsNew() {
        return isNew;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public LessonDirVideoModel getCurrentVideo() {
        return currentVideo;
    }

    public void setCurrentVideo(LessonDirVideoModel currentVideo) {
        this.currentVideo = currentVideo;
    }

    /**
     * Builds a new list on each call: preview children come first, then regular content children,
     * and each is stamped with this chapter's id, name, ifBuy and ifGrade. For example, two
     * preview children and three content children give five entries, with the preview ones at
     * indexes 0 and 1. A null or empty block adds nothing, so with both blocks null the result is
     * an empty, non-null list.
     */
    public List<LessonDirVideoModel> getVideoListByLessonDirContent() {

        List<LessonDirVideoModel> tmpList = new ArrayList<>();

        if (microlecturePreviewContentVO != null) {
            List<LessonDirVideoModel> tmpPreviewList = microlecturePreviewContentVO.getMicrolectureContentPreviewChildList();

            if (tmpPreviewList != null && tmpPreviewList.size() > 0) {
                for (LessonDirVideoModel videoModel : tmpPreviewList) {
                    // tmp is the same object as the list element, not a copy, so the setters below
                    // also change the entries held inside the content block, and a second call
                    // returns those same objects again.
                    LessonDirVideoModel tmp = videoModel;

                    tmp.setChapterId(id);
                    tmp.setChaperName(name);
                    tmp.setIfBuy(ifBuy);
                    tmp.setIfGrade(ifGrade);

                    tmpList.add(tmp);
                }
            }

        }

        if (microlectureContent != null) {
            List<LessonDirVideoModel> tmpContentList = microlectureContent.getMicrolectureContentChildList();

            if (tmpContentList != null && tmpContentList.size() > 0) {

                for (LessonDirVideoModel videoModel : tmpContentList) {
                    LessonDirVideoModel tmp = videoModel;

                    tmp.setChapterId(id);
                    tmp.setChaperName(name);
                    tmp.setIfBuy(ifBuy);
                    tmp.setIfGrade(ifGrade);

                    tmpList.add(tmp);
                }
            }
        }

        return tmpList;
    }

    /**
     * Replaces any list given earlier through setVideoList. Call it after the content blocks and
     * id, name, ifBuy and ifGrade are set, because those values are copied into the entries at
     * this moment and later changes are not passed on.
     */
    public void parseVideoList() {
        videoList = getVideoListByLessonDirContent();
    }


    @Override
    public int getViewType() {
        // Value 1, which makes LessonDirVideoAdapter inflate item_lesson_dir_selction and bind
        // this object to a SubchapterViewHolder.
        return LessonDirItemType.selction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, field for
        // field; a field added, removed or moved on one side only shifts every later read.
        dest.writeByte((byte) (this.expanding ? 1 : 0));
        dest.writeParcelable(this.currentVideo, flags);
        dest.writeString(this.chapterNumStr);
        dest.writeString(this.chapterStatus);
        dest.writeString(this.tryAndSeeInfo);
        dest.writeStringList(this.knowledgeList);
        // Each nullable Integer is written as a presence byte, 0 for null, and the int follows
        // only when the value is present; a null sort therefore writes just one byte.
        if (this.type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.type);
        }
        dest.writeString(this.catalogueId);
        dest.writeString(this.id);
        if (this.ifBuy == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.ifBuy);
        }
        if (this.ifGrade == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.ifGrade);
        }
        if (this.isNew == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.isNew);
        }
        dest.writeString(this.name);
        if (this.sort == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sort);
        }
        dest.writeTypedList(this.videoList);
    }

    protected LessonDirChapterModel(Parcel in) {
        this.expanding = in.readByte() != 0;
        this.currentVideo = in.readParcelable(LessonDirVideoModel.class.getClassLoader());
        this.chapterNumStr = in.readString();
        this.chapterStatus = in.readString();
        this.tryAndSeeInfo = in.readString();
        this.knowledgeList = in.createStringArrayList();
        // A presence byte of 0 restores null without reading an int, mirroring the write side.
        if (in.readByte() == 0) {
            this.type = null;
        } else {
            this.type = in.readInt();
        }
        this.catalogueId = in.readString();
        this.id = in.readString();
        if (in.readByte() == 0) {
            this.ifBuy = null;
        } else {
            this.ifBuy = in.readInt();
        }
        if (in.readByte() == 0) {
            this.ifGrade = null;
        } else {
            this.ifGrade = in.readInt();
        }
        if (in.readByte() == 0) {
            this.isNew = null;
        } else {
            this.isNew = in.readInt();
        }
        this.name = in.readString();
        if (in.readByte() == 0) {
            this.sort = null;
        } else {
            this.sort = in.readInt();
        }
        // The elements are rebuilt through LessonDirVideoModel.CREATOR, so each is a new object
        // that is not shared with any content block.
        this.videoList = in.createTypedArrayList(LessonDirVideoModel.CREATOR);
    }

    public static final Parcelable.Creator<LessonDirChapterModel> CREATOR = new Parcelable.Creator<LessonDirChapterModel>() {
        @Override
        public LessonDirChapterModel createFromParcel(Parcel source) {
            return new LessonDirChapterModel(source);
        }

        @Override
        public LessonDirChapterModel[] newArray(int size) {
            return new LessonDirChapterModel[size];
        }
    };
}
