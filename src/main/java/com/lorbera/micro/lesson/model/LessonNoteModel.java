/*
 * Holds one lesson note with plain getters and setters and no logic. It carries the note's title
 * and text, the playback point where it was taken, and the chapter and video it belongs to, so a
 * list can show it and a player can find that video again. All fields start null or false until
 * set.
 */
package com.lorbera.micro.lesson.model;

/**
 * 视频笔记：time 为记笔记时的播放进度（秒），type 1 为视频笔记；expand 只在界面上用
 */
public class LessonNoteModel {

    private String id;
    private String title;
    private String content;
    /**
     * Boxed Long, so an unset time is null rather than 0, and code that unboxes it must check for
     * null first.
     */
    private Long time;
    /**
     * Boxed like time, so a test for type 1 needs a null-aware form such as
     * Integer.valueOf(1).equals(type).
     */
    private Integer type;
    private String chapterId;
    private String chapterName;
    private String videoId;
    private String videoUrl;
    private boolean prepareLesson;
    private boolean expand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isPrepareLesson() {
        return prepareLesson;
    }

    public void setPrepareLesson(boolean prepareLesson) {
        this.prepareLesson = prepareLesson;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
