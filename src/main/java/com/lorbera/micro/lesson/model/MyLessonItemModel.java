/*
 * Plain data holder for one entry in the user's own course list: id, name, cover picture,
 * serialisation flag, progress text and VIP purchase state, with direct field accessors only.
 */
package com.lorbera.micro.lesson.model;

/**
 * @describe 课程中心 bean--》我的课程
 *
 */
public class MyLessonItemModel {
	private String id;			//课程id
	private String ifSerialize;	//是否连载课
	private String name;		//课程名称
	private String progressBar;	//进度条
	private String coverPicture;//课程图片
	/**
	 * Boxed Integer: it is null when unset, so comparing it to 0 or unboxing it needs a null check
	 * first, or a NullPointerException follows.
	 */
	private Integer ifMicroVip;//是否购买vip：0：没购买  其他数字：已经购买vip
	
	public String getCoverPicture() {
		return coverPicture;
	}
	public void setCoverPicture(String coverPicture) {
		this.coverPicture = coverPicture;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIfSerialize() {
		return ifSerialize;
	}
	public void setIfSerialize(String ifSerialize) {
		this.ifSerialize = ifSerialize;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProgressBar() {
		return progressBar;
	}
	public void setProgressBar(String progressBar) {
		this.progressBar = progressBar;
	}
	public Integer getIfMicroVip() {
		return ifMicroVip;
	}
	public void setIfMicroVip(Integer ifMicroVip) {
		this.ifMicroVip = ifMicroVip;
	}
	
}
