/*
 * Holds one message record (class, school, student, sender and content fields) and makes it
 * Parcelable so it can be passed between Android components. writeToParcel writes the twenty
 * fields in a fixed order, and the protected Parcel constructor reads them back in exactly that
 * order. CREATOR calls that constructor when the system rebuilds the object. The nested
 * ParamsMapBean travels through writeParcelable and carries no data of its own. The public
 * no-argument constructor gives an empty instance to be filled through the setters.
 */
package com.lorbera.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewMsgMoudel implements Parcelable {
    /**
     * Int fields default to 0 and String fields to null until set. Both survive the parcel round
     * trip unchanged.
     */
    private int clazzId;
    private String clazzName;
    private String content;
    private String createdOn;
    private int from_type;
    private int gradeId;
    private String id;
    private int if_read;
    private String nickName;
    private String officeInfo;
    /**
     * params_map is a nested Parcelable object, so it is written and read with writeParcelable and
     * readParcelable rather than as a string.
     */
    private ParamsMapBean params_map;
    private String picture;
    private String relation;
    private String roleInfo;
    private int schoolId;
    private String studentName;
    private int student_id;
    private String title;
    private String type_key;
    private String url;

    public int getClazzId() {
        return clazzId;
    }

    public void setClazzId(int clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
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

    public int getFrom_type() {
        return from_type;
    }

    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIf_read() {
        return if_read;
    }

    public void setIf_read(int if_read) {
        this.if_read = if_read;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOfficeInfo() {
        return officeInfo;
    }

    public void setOfficeInfo(String officeInfo) {
        this.officeInfo = officeInfo;
    }

    public ParamsMapBean getParams_map() {
        return params_map;
    }

    public void setParams_map(ParamsMapBean params_map) {
        this.params_map = params_map;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(String roleInfo) {
        this.roleInfo = roleInfo;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_key() {
        return type_key;
    }

    public void setType_key(String type_key) {
        this.type_key = type_key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public NewMsgMoudel() {
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only case this flag marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is a contract with the Parcel constructor below. The parcel stores no field
     * names, so each read expects the same type at the same position. Adding a field means
     * inserting its write and its read at the same spot. Swapping two String writes would silently
     * swap their values, and moving an int past a String would throw off every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.clazzId);
        dest.writeString(this.clazzName);
        dest.writeString(this.content);
        dest.writeString(this.createdOn);
        dest.writeInt(this.from_type);
        dest.writeInt(this.gradeId);
        dest.writeString(this.id);
        dest.writeInt(this.if_read);
        dest.writeString(this.nickName);
        dest.writeString(this.officeInfo);
        // writeParcelable records the class name before the contents, which is what lets
        // readParcelable pick the right CREATOR; a null params_map is written and read back as
        // null.
        dest.writeParcelable(this.params_map, flags);
        dest.writeString(this.picture);
        dest.writeString(this.relation);
        dest.writeString(this.roleInfo);
        dest.writeInt(this.schoolId);
        dest.writeString(this.studentName);
        dest.writeInt(this.student_id);
        dest.writeString(this.title);
        dest.writeString(this.type_key);
        dest.writeString(this.url);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. For example, the first readInt
     * recovers clazzId and the following readString recovers clazzName.
     */
    protected NewMsgMoudel(Parcel in) {
        this.clazzId = in.readInt();
        this.clazzName = in.readString();
        this.content = in.readString();
        this.createdOn = in.readString();
        this.from_type = in.readInt();
        this.gradeId = in.readInt();
        this.id = in.readString();
        this.if_read = in.readInt();
        this.nickName = in.readString();
        this.officeInfo = in.readString();
        // The ParamsMapBean class loader is passed so readParcelable can find that class and its
        // CREATOR while unparceling.
        this.params_map = in.readParcelable(ParamsMapBean.class.getClassLoader());
        this.picture = in.readString();
        this.relation = in.readString();
        this.roleInfo = in.readString();
        this.schoolId = in.readInt();
        this.studentName = in.readString();
        this.student_id = in.readInt();
        this.title = in.readString();
        this.type_key = in.readString();
        this.url = in.readString();
    }

    /**
     * Android requires a public static CREATOR on every Parcelable. createFromParcel delegates to
     * the Parcel constructor, and newArray supplies typed arrays when an array of these records is
     * unparcelled.
     */
    public static final Parcelable.Creator<NewMsgMoudel> CREATOR = new Parcelable.Creator<NewMsgMoudel>() {
        @Override
        public NewMsgMoudel createFromParcel(Parcel source) {
            return new NewMsgMoudel(source);
        }

        @Override
        public NewMsgMoudel[] newArray(int size) {
            return new NewMsgMoudel[size];
        }
    };

    /**
     * Empty Parcelable for params_map. It writes nothing and reads nothing, so a round trip always
     * yields a fresh empty instance.
     */
    public static class ParamsMapBean implements Parcelable {
        public ParamsMapBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected ParamsMapBean(Parcel in) {
        }

        /**
         * Lets readParcelable in the outer class rebuild this type once the class loader has found
         * it.
         */
        public static final Parcelable.Creator<ParamsMapBean> CREATOR = new Parcelable.Creator<ParamsMapBean>() {
            @Override
            public ParamsMapBean createFromParcel(Parcel source) {
                return new ParamsMapBean(source);
            }

            @Override
            public ParamsMapBean[] newArray(int size) {
                return new ParamsMapBean[size];
            }
        };
    }
}
