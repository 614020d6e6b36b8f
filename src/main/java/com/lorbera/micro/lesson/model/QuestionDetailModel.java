/*
 * Plain data holder for the detail view of one student question: its title, text, images, optional
 * voice clip and duration, author, chapter, open state, reply counts and per-viewer flags, plus
 * the list of first-level replies and an attached DynamicRemarkOnVO. Accessors only store or
 * return fields, so every flag is raw text that callers interpret.
 */
package com.lorbera.micro.lesson.model;

import java.util.ArrayList;

/**
 * @describe 课程中心 bean--》课程详情----->学生问题二级界面
 *
 */
public class QuestionDetailModel {
	private String id;//id
	private String images;//图片
	private String title;//标题
	private String studentName;//学生名字
	private String createdOn;//时间
	private String text;//内容
	/**
	 * Both voice values are stored as text with no unit conversion, and they are null until set.
	 */
	private String voiceTime;//语音时间
	private String if_close;//是否关闭  0开启1关闭
	private String if_remarkOn;//回复的条数
	private String answerPeopleNumber;//回答的人数
	private String chapterName;//章节名称
	/**
	 * The per-viewer flags ifAttention, ifMyQuestion and isGrade are Strings. Testing them as
	 * "1".equals(value) treats null like any value other than 1, which matches the rule noted for
	 * isGrade.
	 */
	private String ifAttention;//是否关注 0未关注1关注
	private String studentImage;
	private String voice;//语音地址
	private String ifMyQuestion;//是否是我的问题  0不是  1是 （我的问题可以关闭问题）
	private String isGrade;//是否可以打赏    1开放 不传和不是1都不能打赏
	
	
	/**
	 * Null until setCommentFirstList is called, so callers iterating it should check for null
	 * first.
	 */
	private ArrayList<QuestionFirstModal> commentFirstList;
	private DynamicRemarkOnVO dynamicRemarkOnVO;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getIfAttention() {
		return ifAttention;
	}
	public void setIfAttention(String ifAttention) {
		this.ifAttention = ifAttention;
	}
	public String getStudentImage() {
		return studentImage;
	}
	public void setStudentImage(String studentImage) {
		this.studentImage = studentImage;
	}
	public String getVoice() {
		return voice;
	}
	public void setVoice(String voice) {
		this.voice = voice;
	}
	public DynamicRemarkOnVO getDynamicRemarkOnVO() {
		return dynamicRemarkOnVO;
	}
	public void setDynamicRemarkOnVO(DynamicRemarkOnVO dynamicRemarkOnVO) {
		this.dynamicRemarkOnVO = dynamicRemarkOnVO;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the
	 * returned reference changes this model's list.
	 */
	public ArrayList<QuestionFirstModal> getCommentFirstList() {
		return commentFirstList;
	}
	/**
	 * Stores the reference passed in, so later changes the caller makes to that list show up here
	 * too.
	 */
	public void setCommentFirstList(ArrayList<QuestionFirstModal> commentFirstList) {
		this.commentFirstList = commentFirstList;
	}
	public String getVoiceTime() {
		return voiceTime;
	}
	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}
	public String getIfMyQuestion() {
		return ifMyQuestion;
	}
	public void setIfMyQuestion(String ifMyQuestion) {
		this.ifMyQuestion = ifMyQuestion;
	}
	public String getIsGrade() {
		return isGrade;
	}
	public void setIsGrade(String isGrade) {
		this.isGrade = isGrade;
	}
	
	
}
