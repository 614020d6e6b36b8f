/*
 * Plain data holder for one subject in the course filter: its id, name and icon URL, plus two int
 * values for the course and task backgrounds.
 */
package com.lorbera.micro.lesson.model;

/**
 * @describe 课程中心 bean--》刷选科目
 *
 */
public class LessonSubjectModel {
	private String sid;			//科目id
	private String name;		//科目名称
	private String appImageUrl; //课程科目图标
	/**
	 * These two ints default to 0 when never set, unlike the String fields, which default to null.
	 */
	private int microClickId;   //课程背景
	private int taskClickId;	//任务背景
	public int getTaskClickId() {
		return taskClickId;
	}
	public void setTaskClickId(int taskClickId) {
		this.taskClickId = taskClickId;
	}
	public int getMicroClickId() {
		return microClickId;
	}
	public void setMicroClickId(int microClickId) {
		this.microClickId = microClickId;
	}
	public String getAppImageUrl() {
		return appImageUrl;
	}
	public void setAppImageUrl(String appImageUrl) {
		this.appImageUrl = appImageUrl;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	 
}
