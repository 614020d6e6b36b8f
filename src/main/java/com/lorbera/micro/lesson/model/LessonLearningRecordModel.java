/*
 * Plain data holder for one learning-progress record: the ids of the content, chapter and
 * microlecture, the chapter name and cover picture, and where playback last stopped. It has no
 * logic. Every accessor reads or writes its field directly, and every field is null until its
 * setter runs.
 */
package com.lorbera.micro.lesson.model;

/**
 * @describe 课程中心 bean--》学习记录
 *
 */
public class LessonLearningRecordModel {
	private String contentId;
	private String chapterId;
	private String chapterName;
	private String coverPicture;
	private String microlectureId;
	private String microlectureInfo;
	/**
	 * Boxed Long, so it stays null when no position was set; auto-unboxing it to a long in that
	 * case throws NullPointerException.
	 */
	private Long time;//上次看到的位置（秒）
	private String videoUrl;//上次看的视频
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
	public String getCoverPicture() {
		return coverPicture;
	}
	public void setCoverPicture(String coverPicture) {
		this.coverPicture = coverPicture;
	}
	public String getMicrolectureId() {
		return microlectureId;
	}
	public void setMicrolectureId(String microlectureId) {
		this.microlectureId = microlectureId;
	}
	public String getMicrolectureInfo() {
		return microlectureInfo;
	}
	public void setMicrolectureInfo(String microlectureInfo) {
		this.microlectureInfo = microlectureInfo;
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
	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	
	
	

}
