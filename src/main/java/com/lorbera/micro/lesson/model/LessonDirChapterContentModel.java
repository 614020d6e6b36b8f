/*
 * Chapter content record holding files, knowledge text, a time, a video address and two lists of
 * LessonDirVideoModel children. Its one piece of logic is getKnowledgeList. That method splits
 * knowledgeContent and knowledgePointsStr on the "||" separator through the private getKnowledge
 * helper. It then joins the two results, with the content entries first.
 */
package com.lorbera.micro.lesson.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LessonDirChapterContentModel {

    private String chapterId;
    private List<LessonCoursewareModel> fileList;
    private String id;
    //知识点内容
    private String knowledgeContent;
    private String knowledgePoints;
    /**
     * Parsed by getKnowledgeList together with knowledgeContent. The knowledgePoints field above
     * is not read by that method.
     */
    private String knowledgePointsStr;
    private String microlectureId;
    /**
     * Boxed Long, null when unset.
     */
    private Long time;
    //视频播放地址
    private String videoUrl;
    /**
     * Two separate lists of the same type, and neither is read by this class's logic.
     */
    private List<LessonDirVideoModel> microlectureContentChildList;
    private List<LessonDirVideoModel> microlectureContentPreviewChildList;


    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public List<LessonCoursewareModel> getFileList() {
        return fileList;
    }

    public void setFileList(List<LessonCoursewareModel> fileList) {
        this.fileList = fileList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKnowledgeContent() {
        return knowledgeContent;
    }

    public void setKnowledgeContent(String knowledgeContent) {
        this.knowledgeContent = knowledgeContent;
    }

    public String getKnowledgePoints() {
        return knowledgePoints;
    }

    public void setKnowledgePoints(String knowledgePoints) {
        this.knowledgePoints = knowledgePoints;
    }

    public String getKnowledgePointsStr() {
        return knowledgePointsStr;
    }

    public void setKnowledgePointsStr(String knowledgePointsStr) {
        this.knowledgePointsStr = knowledgePointsStr;
    }

    public String getMicrolectureId() {
        return microlectureId;
    }

    public void setMicrolectureId(String microlectureId) {
        this.microlectureId = microlectureId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<LessonDirVideoModel> getMicrolectureContentChildList() {
        return microlectureContentChildList;
    }

    public void setMicrolectureContentChildList(List<LessonDirVideoModel> microlectureContentChildList) {
        this.microlectureContentChildList = microlectureContentChildList;
    }

    public List<LessonDirVideoModel> getMicrolectureContentPreviewChildList() {
        return microlectureContentPreviewChildList;
    }

    public void setMicrolectureContentPreviewChildList(List<LessonDirVideoModel> microlectureContentPreviewChildList) {
        this.microlectureContentPreviewChildList = microlectureContentPreviewChildList;
    }

    /**
     * Returns null only when both sources are empty. If just one has text, the result holds only
     * that one's entries. Example: content "A||B" and points "C" give [A, B, C].
     */
    public List<String> getKnowledgeList() {
        if(TextUtils.isEmpty(knowledgeContent) && TextUtils.isEmpty(knowledgePointsStr)){
            return null;
        }
        List<String> knowledgeList = new ArrayList<>();
        List<String> knowledgelist1 = getKnowledge(knowledgeContent);
        // The helper returns null for empty input, so each result is null-checked before addAll.
        // The combined list can still end up empty: content "||" with empty points yields [].
        if(knowledgelist1 != null && knowledgelist1.size()>0){
            knowledgeList.addAll(knowledgelist1);
        }
        List<String> knowledgelist2 = getKnowledge(knowledgePointsStr);
        if(knowledgelist2 != null && knowledgelist2.size()>0){
            knowledgeList.addAll(knowledgelist2);
        }
        return knowledgeList;
    }

    /**
     * 知识点内容，是以“||”来分割
     */
    private List<String> getKnowledge(String str){
        if(TextUtils.isEmpty(str)){
            return  null;
        }
        List<String> knowledgelist = new ArrayList<>();
        // Without the separator, the whole string becomes one entry, even if it contains a single
        // "|".
        if(!str.contains("||")){
            knowledgelist.add(str);
        }else{
            // split takes a regex, so each pipe is escaped. Blank pieces from leading or doubled
            // separators are dropped by the isEmpty check. Example: "A||||B" splits to [A, "", B]
            // and returns [A, B].
            String[] knowledges = str.split("\\|\\|");
            for (String knowledge:knowledges) {
                if(!TextUtils.isEmpty(knowledge)){
                    knowledgelist.add(knowledge);
                }
            }
        }
        return knowledgelist;
    }
}
