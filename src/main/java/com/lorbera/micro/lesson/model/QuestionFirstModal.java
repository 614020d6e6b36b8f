/*
 * Holds one first-level reply to a question: author name and avatar, time, text, optional voice
 * and images, a star rating, like state and count, the author's role, and a list of second-level
 * replies. It implements Serializable, so a whole reply with its nested list can be written with
 * Java serialization. Two boolean accessors are computed from the String flags rather than
 * returned from stored fields.
 */
package com.lorbera.micro.lesson.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe 课程中心 bean--》课程详情---》回复
 *
 */
public class QuestionFirstModal implements Serializable {
    private String firstName;//第一个人的名字
    private String firstNameImage;
    private String createdOn;//评论时间
    private String voiceTime;//语音时间
    private String id;//评论的id
    private String ifLike;//是否赞过 0未赞  1赞
    private boolean isLike;//是否赞过 0未赞  1赞	
    /**
     * The like count is text, so arithmetic on it needs parsing first.
     */
    private String likeCount;//评论获得的赞数
    private String position;//学生的职位：老师or助教
    private String text;//评论的内容
    private String userId;//评论人的用户id
    private String voice;//语音地址
    private String images;//图片地址
    /**
     * The star rating is kept as text; no accessor here parses or bounds it.
     */
    private String point;//星星几星信息
    private String if_teacher;//标识（0：不是老师   1老师）
    private boolean isTeacher;//是否是老师标识（false：不是老师   true老师）
    /**
     * Serializing this object succeeds only if every element of this list is itself serializable;
     * otherwise NotSerializableException is thrown.
     */
    private ArrayList<QuestionSecondModal>  commentSecondList; //二级回复


    public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getFirstName() {
        return firstName;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getIfLike() {
		return ifLike;
	}
	public void setIfLike(String ifLike) {
		this.ifLike = ifLike;
	}
	/**
	 * Computed from ifLike alone: "1" gives true, while "0", any other text and null all give
	 * false, since calling equals on the literal avoids a null dereference.
	 */
	public boolean isLike() {
		return "1".equals(ifLike);
	}
	public void setLike(boolean isLike) {
		this.isLike = isLike;
	}
	public String getLikeCount() {
        return likeCount;
    }
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
    public String getPosition() {
        return position;
    }
    public void setPosition(String position) {
        this.position = position;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public ArrayList<QuestionSecondModal> getCommentSecondList() {
        return commentSecondList;
    }
    public void setCommentSecondList(ArrayList<QuestionSecondModal> commentSecondList) {
        this.commentSecondList = commentSecondList;
    }
	public String getIf_teacher() {
		return if_teacher;
	}
	public void setIf_teacher(String if_teacher) {
		this.if_teacher = if_teacher;
	}
	/**
	 * Reads the flag through getIf_teacher and returns true only for "1"; for example, "0" or null
	 * gives false.
	 */
	public boolean isTeacher() {
		return "1".equals(getIf_teacher());
	}
	public void setTeacher(boolean isTeacher) {
		this.isTeacher = isTeacher;
	}
	public String getVoice() {
		return voice;
	}
	public void setVoice(String voice) {
		this.voice = voice;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getFirstNameImage() {
		return firstNameImage;
	}
	public void setFirstNameImage(String firstNameImage) {
		this.firstNameImage = firstNameImage;
	}
	public String getVoiceTime() {
		return voiceTime;
	}
	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}
	public String getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}
	
}
