/*
 * Plain data holder for one student question as listed in the course centre: the question text and
 * images, the asker's name and avatar, its chapter, its open or closed state and its reply counts.
 * Accessors only read or write fields, with no checks or conversions. A DynamicRemarkOnVO object
 * can be attached as a nested value.
 */
package com.lorbera.micro.lesson.model;

/**
 * @describe 课程中心 bean--》学生问题
 *
 */
public class LessonQuestionModel {
	private String id;// id
	private String images;//图片
	private String studentName;// 学生名字
	private String createdOn;// 时间
	private String text;// 内容
	/**
	 * The open/closed flag is kept as a String, so callers test it by string comparison; a null
	 * value matches neither 0 nor 1.
	 */
	private String if_close;// 是否关闭 0开启1关闭
	/**
	 * This count and the one below arrive as Strings rather than numbers, so any arithmetic or
	 * sorting needs parsing first, and an unset count is null.
	 */
	private String if_remarkOn;// 回复的条数
	private String answerPeopleNumber;// 回答的人数
	private String chapterName;//章节名称
	private String studentImage;
	private DynamicRemarkOnVO dynamicRemarkOnVO;
	public DynamicRemarkOnVO getDynamicRemarkOnVO() {
		return dynamicRemarkOnVO;
	}
	public void setDynamicRemarkOnVO(DynamicRemarkOnVO dynamicRemarkOnVO) {
		this.dynamicRemarkOnVO = dynamicRemarkOnVO;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public String getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIf_close() {
		return if_close;
	}
	public void setIf_close(String if_close) {
		this.if_close = if_close;
	}
	public String getIf_remarkOn() {
		return if_remarkOn;
	}
	public void setIf_remarkOn(String if_remarkOn) {
		this.if_remarkOn = if_remarkOn;
	}
	public String getAnswerPeopleNumber() {
		return answerPeopleNumber;
	}
	public void setAnswerPeopleNumber(String answerPeopleNumber) {
		this.answerPeopleNumber = answerPeopleNumber;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public String getStudentImage() {
		return studentImage;
	}
	public void setStudentImage(String studentImage) {
		this.studentImage = studentImage;
	}
	
	

}
