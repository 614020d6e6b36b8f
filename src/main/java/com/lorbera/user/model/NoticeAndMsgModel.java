/*
 * Carries one notice or message item between Android components. It is a plain bean of strings,
 * nullable Integers and lists that implements Parcelable, so it can travel inside an Intent or
 * Bundle. writeToParcel and the protected Parcel constructor must stay in lockstep, writing and
 * reading the same fields in the same order, because a Parcel holds no field names. CREATOR is the
 * entry point Android uses to rebuild instances. The string and int constants name values for the
 * action and from_type fields, plus two entry-source codes.
 */
package com.lorbera.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * Only fields handled in writeToParcel survive parcelling. params_map, relevance and businessType
 * are not written, so a copy rebuilt from a Parcel has them null.
 */
public class NoticeAndMsgModel implements Parcelable {
    //页面通话action
    public static final String ACTION_TYPE_PAGE_USUAL = "page_usual";
    //家长成绩
    public static final String ACTION_TYPE_PARENT_SCORE = "parent_score";
    //接送通知
    public static final String ACTION_TYPE_PICKUP = "parent_type_pickup";
    //假条处理
    public static final String ACTION_TYPE_PARENT_RECEIVE_VACATE = "parent_receive_vacate";
    //考勤
    public static final String ACTION_TYPE_CLOCKING = "parent_clocking";
    //成长
    public static final String ACTION_TYPE_GROWTH = "type_growth";
    //作业通知
    public static final String ACTION_TYPE_HOMEWORK = "parent_homework_home";
    //缴费通知
    public static final String ACTION_TYPE_PARENT_PAYMENT = "parent_payment";
    //教学助手
    public static final String ACTION_TYPE_MICRO_LESSON = "micro_student_push";
    // 跳转至微讲座详情
    public final static String ACTION_TYPE_MICRO_LECTURE_DETAIL = "micro_lecture_detail";
    // 跳转至微预习详情
    public final static String ACTION_TYPE_MICRO_PREVIEW_DETAIL = "micro_preview_detail";
    // 跳转至微动态详情
    public final static String ACTION_TYPE_MICRO_DYNAMIC_DETAIL = "micro_dynamic_detail";
    //跳入无视频资讯信息
    public static final String ACTION_TYPE_HEADLINE_NO_VIDEO = "headline_no_video";
    //跳入带视频资讯信息
    public static final String ACTION_TYPE_HEADLINE_WITH_VIDEO = "headline_with_video";
    //跳入带评论(同无视频资讯)
    public static final String ACTION_TYPE_HEADLINE_COMMENT = "headline_to_comment";
    //保证金退还通知
    public static final String ACTION_TYPE_DEPOSIT_REFUND_NOTIFY = "deposit_refund_notify";
    /*2：老师 3：年级组长 1：内勤 4:系统消息*/
    public static final int FROM_TYPE_OFFICE = 1, FROM_TYPE_TEACHER = 2, FROM_TYPE_LEADER =3 , FROM_TYPE_SYSTEM = 4;


    /**
     * These share the numbers 1 and 2 with FROM_TYPE_OFFICE and FROM_TYPE_TEACHER, so a bare int
     * does not tell which set it belongs to.
     */
    public static final int FROM_MSG_LIST = 1;   // 从消息列表进来
    public static final int FROM_PUSH = 2;       // 从推送进来

    private String id;
    private String content;
    private String createdOn;

    /**
     * Declared as a nullable Integer rather than int, so a missing value stays null instead of
     * turning into 0.
     */
    private Integer if_read;
    private String url;


    // 查看更多需要传给对方
    private String student_id;
    private String imageUrl;
    private Map<String, String> params_map;

    private String title;

    private String action;
    private String relevance;

    /*2：老师 3：年级组长 1：内勤 4:系统消息*/
    private Integer from_type;
    private String nickName; // 老师昵称
    private String roleInfo;// 年级、班级
    private String officeInfo; // 内勤

    /*1有附件  0没有附件*/
    private Integer ifFile;
    /*附件集合*/
    private List<NoticeFileModel> file;



    private List<String> picture; // 图片之类的

    /** 假条处理的时候需要 */
    private String type_key;

    // 模块类型
    private Integer businessType;


    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them.
     * Adding, removing or reordering a field on one side but not the other shifts every later read
     * onto the wrong bytes.
     */
    protected NoticeAndMsgModel(Parcel in) {
        id = in.readString();
        content = in.readString();
        createdOn = in.readString();
        // This is a presence byte: 0 means the Integer was null and nothing follows, and any other
        // value means an int follows. For example, if_read = 1 is written as byte 1 then int 1 and
        // read back as 1, while null is written as byte 0 alone.
        if (in.readByte() == 0) {
            if_read = null;
        } else {
            if_read = in.readInt();
        }
        // picture sits between if_read and from_type both here and in writeToParcel; only the
        // position links the two sides, not the name.
        picture = in.createStringArrayList();
        if (in.readByte() == 0) {
            from_type = null;
        } else {
            from_type = in.readInt();
        }
        title = in.readString();
        nickName = in.readString();
        roleInfo = in.readString();
        if (in.readByte() == 0) {
            ifFile = null;
        } else {
            ifFile = in.readInt();
        }
        // Elements are rebuilt through NoticeFileModel.CREATOR to match writeTypedList on the
        // write side, so NoticeFileModel must itself be Parcelable.
        file = in.createTypedArrayList(NoticeFileModel.CREATOR);
        type_key = in.readString();
        student_id = in.readString();
        officeInfo = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        action = in.readString();
    }

    /**
     * Writes fields in the same sequence the constructor reads them. Each nullable Integer becomes
     * a marker byte plus, when non-null, its int value, because writeInt cannot take null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(createdOn);
        if (if_read == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(if_read);
        }
        dest.writeStringList(picture);
        if (from_type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(from_type);
        }
        dest.writeString(title);
        dest.writeString(nickName);
        dest.writeString(roleInfo);
        if (ifFile == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ifFile);
        }
        dest.writeTypedList(file);
        dest.writeString(type_key);
        dest.writeString(student_id);
        dest.writeString(officeInfo);
        dest.writeString(url);
        dest.writeString(imageUrl);
        // action is the last field written, so a field appended here must also be read after
        // action in the constructor.
        dest.writeString(action);
    }

    /**
     * Returns 0 because no field is a file descriptor that needs special marshalling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel the class.
     * createFromParcel delegates to the protected constructor, and newArray supplies typed arrays
     * when an array of these is parcelled.
     */
    public static final Creator<NoticeAndMsgModel> CREATOR = new Creator<NoticeAndMsgModel>() {
        @Override
        public NoticeAndMsgModel createFromParcel(Parcel in) {
            return new NoticeAndMsgModel(in);
        }

        @Override
        public NoticeAndMsgModel[] newArray(int size) {
            return new NoticeAndMsgModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public Integer getIf_read() {
        return if_read;
    }

    public void setIf_read(Integer if_read) {
        this.if_read = if_read;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public Integer getFrom_type() {
        return from_type;
    }

    public void setFrom_type(Integer from_type) {
        this.from_type = from_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public String getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(String roleInfo) {
        this.roleInfo = roleInfo;
    }

    public Integer getIfFile() {
        return ifFile;
    }

    public void setIfFile(Integer ifFile) {
        this.ifFile = ifFile;
    }

    public List<NoticeFileModel> getFile() {
        return file;
    }

    public void setFile(List<NoticeFileModel> file) {
        this.file = file;
    }

    public String getType_key() {
        return type_key;
    }

    public void setType_key(String type_key) {
        this.type_key = type_key;
    }


    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getOfficeInfo() {
        return officeInfo;
    }

    public void setOfficeInfo(String officeInfo) {
        this.officeInfo = officeInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams_map() {
        return params_map;
    }

    public void setParams_map(Map<String, String> params_map) {
        this.params_map = params_map;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public String getRelevance() {
        return relevance;
    }

    public void setRelevance(String relevance) {
        this.relevance = relevance;
    }
}
