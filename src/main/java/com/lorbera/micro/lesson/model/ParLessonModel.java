/*
 * Carries one course's full description between Android components by implementing Parcelable;
 * almost every field is a String, and one Object holds the microlecture content. The accessors
 * only read or write their fields. writeToParcel flattens the fields in a fixed sequence, and the
 * protected Parcel constructor reads them back in that same sequence. CREATOR is the hook the
 * framework calls to rebuild instances and arrays. The two int constants are class-level values
 * and are not part of the parcel.
 */
package com.lorbera.micro.lesson.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe 课程中心 bean
 *
 */
public class ParLessonModel implements Parcelable {
	/**
	 * Field declaration order does not matter for parceling; only the sequence in writeToParcel
	 * and the Parcel constructor counts. For example, className is declared last but travels
	 * ninth, right after classIds.
	 */
	private String bookType;
	private String bookTypeNumber;
	private String catalogueNumber;
	private String catalogueType;
	private String chapterNew;
	private String chapterNumber;
	/**
	 * Prices and counts such as chapterPrice, microOriginalPrice, microPresentPrice and
	 * people_number are stored as text; nothing here parses or validates them, so format checks
	 * fall to the code that reads them.
	 */
	private String chapterPrice;
	private String classIds;
	private String coverPicture;
	private String grade;
	private String gradeId;
	private String gradeName;
	private String hightBookType;
	private String id;
	/**
	 * ifAddContent and if_add_content are separate fields with their own accessors and their own
	 * parcel slots, so setting one leaves the other unchanged; the same holds for ifSerialize and
	 * if_have_serialize.
	 */
	private String ifAddContent;
	private String ifDeleted;
	private String ifMicroVip;
	private String ifOnline;
	private String ifSerialize;
	/**
	 * The if_ fields are kept as text, and no accessor converts them to booleans, so callers must
	 * compare strings and handle null.
	 */
	private String if_add_content;
	private String if_have_catalogue;
	private String if_have_serialize;
	private String if_self_build;
	private String if_submit;
	private String introduceImage;
	private String introduceText;
	private String key;
	/**
	 * Nothing in this class interprets this value; callers compare it to "0" as text, and null
	 * means it was never set.
	 */
	private String lastLearn;//0的代表全你那个没有学的，其余的代表章节id
	private String microOriginalPrice;//微课原价
	private String microPresentPrice;
	/**
	 * Declared as Object, but writeToParcel casts it to Parcelable, so it must hold null or a
	 * Parcelable instance; any other type makes parceling throw ClassCastException.
	 */
	private Object microlectureContent;
	private String name;
	private String people_number;
	private String source;
	private String stageId;
	private String state;
	private String structure;
	private String subjectId;//科目id
	private String subjectName;//科目名字
	private String teacherAchievement;//老师业绩
	private String teacherId;//老师id
	private String teacherName;//老师名字
	private String termName;//所属册数
	private String type;
	private String version;
	private String className;//年级名称

	/**
	 * Plain static int constants, so they are never written to or read from the parcel.
	 */
	public static final int STATUS_ONLINE = 1; // 在线购买 并且属于自己的微课
	public static final int STATUS_OFFLINE = 0; // 线下购买 并且属于自己的微课


	/**
	 * Accessors only read or write their field, with no validation; changing a value after
	 * parceling does not touch instances already rebuilt from that parcel.
	 */
	public String getBookType() {
		return bookType;
	}
	public void setBookType(String bookType) {
		this.bookType = bookType;
	}
	public String getBookTypeNumber() {
		return bookTypeNumber;
	}
	public void setBookTypeNumber(String bookTypeNumber) {
		this.bookTypeNumber = bookTypeNumber;
	}
	public String getCatalogueNumber() {
		return catalogueNumber;
	}
	public void setCatalogueNumber(String catalogueNumber) {
		this.catalogueNumber = catalogueNumber;
	}
	public String getCatalogueType() {
		return catalogueType;
	}
	public void setCatalogueType(String catalogueType) {
		this.catalogueType = catalogueType;
	}
	public String getChapterNew() {
		return chapterNew;
	}
	public void setChapterNew(String chapterNew) {
		this.chapterNew = chapterNew;
	}
	public String getChapterNumber() {
		return chapterNumber;
	}
	public void setChapterNumber(String chapterNumber) {
		this.chapterNumber = chapterNumber;
	}
	public String getChapterPrice() {
		return chapterPrice;
	}
	public void setChapterPrice(String chapterPrice) {
		this.chapterPrice = chapterPrice;
	}
	public String getClassIds() {
		return classIds;
	}
	public void setClassIds(String classIds) {
		this.classIds = classIds;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getCoverPicture() {
		return coverPicture;
	}
	public void setCoverPicture(String coverPicture) {
		this.coverPicture = coverPicture;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getGradeId() {
		return gradeId;
	}
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
	public String getGradeName() {
		return gradeName;
	}
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
	public String getHightBookType() {
		return hightBookType;
	}
	public void setHightBookType(String hightBookType) {
		this.hightBookType = hightBookType;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIfAddContent() {
		return ifAddContent;
	}
	public void setIfAddContent(String ifAddContent) {
		this.ifAddContent = ifAddContent;
	}
	public String getIfDeleted() {
		return ifDeleted;
	}
	public void setIfDeleted(String ifDeleted) {
		this.ifDeleted = ifDeleted;
	}
	public String getIfMicroVip() {
		return ifMicroVip;
	}
	public void setIfMicroVip(String ifMicroVip) {
		this.ifMicroVip = ifMicroVip;
	}
	public String getIfOnline() {
		return ifOnline;
	}
	public void setIfOnline(String ifOnline) {
		this.ifOnline = ifOnline;
	}
	public String getIfSerialize() {
		return ifSerialize;
	}
	public void setIfSerialize(String ifSerialize) {
		this.ifSerialize = ifSerialize;
	}
	public String getIf_add_content() {
		return if_add_content;
	}
	public void setIf_add_content(String if_add_content) {
		this.if_add_content = if_add_content;
	}
	public String getIf_have_catalogue() {
		return if_have_catalogue;
	}
	public void setIf_have_catalogue(String if_have_catalogue) {
		this.if_have_catalogue = if_have_catalogue;
	}
	public String getIf_have_serialize() {
		return if_have_serialize;
	}
	public void setIf_have_serialize(String if_have_serialize) {
		this.if_have_serialize = if_have_serialize;
	}
	public String getIf_self_build() {
		return if_self_build;
	}
	public void setIf_self_build(String if_self_build) {
		this.if_self_build = if_self_build;
	}
	public String getIf_submit() {
		return if_submit;
	}
	public void setIf_submit(String if_submit) {
		this.if_submit = if_submit;
	}
	public String getIntroduceImage() {
		return introduceImage;
	}
	public void setIntroduceImage(String introduceImage) {
		this.introduceImage = introduceImage;
	}
	public String getIntroduceText() {
		return introduceText;
	}
	public void setIntroduceText(String introduceText) {
		this.introduceText = introduceText;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getLastLearn() {
		return lastLearn;
	}
	public void setLastLearn(String lastLearn) {
		this.lastLearn = lastLearn;
	}
	public String getMicroOriginalPrice() {
		return microOriginalPrice;
	}
	public void setMicroOriginalPrice(String microOriginalPrice) {
		this.microOriginalPrice = microOriginalPrice;
	}
	public String getMicroPresentPrice() {
		return microPresentPrice;
	}
	public void setMicroPresentPrice(String microPresentPrice) {
		this.microPresentPrice = microPresentPrice;
	}
	/**
	 * Returns the stored Object as is, so callers cast it to the concrete type themselves.
	 */
	public Object getMicrolectureContent() {
		return microlectureContent;
	}
	public void setMicrolectureContent(Object microlectureContent) {
		this.microlectureContent = microlectureContent;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPeople_number() {
		return people_number;
	}
	public void setPeople_number(String people_number) {
		this.people_number = people_number;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getStageId() {
		return stageId;
	}
	public void setStageId(String stageId) {
		this.stageId = stageId;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getStructure() {
		return structure;
	}
	public void setStructure(String structure) {
		this.structure = structure;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getTeacherAchievement() {
		return teacherAchievement;
	}
	public void setTeacherAchievement(String teacherAchievement) {
		this.teacherAchievement = teacherAchievement;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getTermName() {
		return termName;
	}
	public void setTermName(String termName) {
		this.termName = termName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * An explicit no-argument constructor is needed because declaring the Parcel constructor stops
	 * Java from generating a default one; it leaves every field null.
	 */
	public ParLessonModel() {
	}

	/**
	 * Android looks up this public static field named CREATOR to unparcel the class.
	 * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
	 * of the requested size whose slots are all null.
	 */
	public static final Parcelable.Creator<ParLessonModel> CREATOR = new Parcelable.Creator<ParLessonModel>() {
		public ParLessonModel createFromParcel(Parcel source) {
			return new ParLessonModel(source);
		}

		public ParLessonModel[] newArray(int size) {
			return new ParLessonModel[size];
		}
	};

	/**
	 * Reports 0, meaning no CONTENTS_FILE_DESCRIPTOR flag is set for this object.
	 */
	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * Writes 46 values in a fixed sequence that the Parcel constructor must mirror exactly,
	 * because a Parcel carries no field names. Adding, removing or moving a field means changing
	 * both places at the same position. For example, if className were dropped here but still read
	 * there, className would receive coverPicture's value and every later field would shift by
	 * one.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// writeString accepts null and readString returns null for it, so unset Strings survive
		// the round trip as null.
		dest.writeString(this.bookType);
		dest.writeString(this.bookTypeNumber);
		dest.writeString(this.catalogueNumber);
		dest.writeString(this.catalogueType);
		dest.writeString(this.chapterNew);
		dest.writeString(this.chapterNumber);
		dest.writeString(this.chapterPrice);
		dest.writeString(this.classIds);
		dest.writeString(this.className);
		dest.writeString(this.coverPicture);
		dest.writeString(this.grade);
		dest.writeString(this.gradeId);
		dest.writeString(this.gradeName);
		dest.writeString(this.hightBookType);
		dest.writeString(this.id);
		dest.writeString(this.ifAddContent);
		dest.writeString(this.ifDeleted);
		dest.writeString(this.ifMicroVip);
		dest.writeString(this.ifOnline);
		dest.writeString(this.ifSerialize);
		dest.writeString(this.if_add_content);
		dest.writeString(this.if_have_catalogue);
		dest.writeString(this.if_have_serialize);
		dest.writeString(this.if_self_build);
		dest.writeString(this.if_submit);
		dest.writeString(this.introduceImage);
		dest.writeString(this.introduceText);
		dest.writeString(this.key);
		dest.writeString(this.lastLearn);
		dest.writeString(this.microOriginalPrice);
		dest.writeString(this.microPresentPrice);
		// The flags argument is forwarded, so the nested object is written with the same flags.
		// writeParcelable also records the object's class name, which tells the reader which type
		// to rebuild, and a null value is written as a null marker.
		dest.writeParcelable((Parcelable) this.microlectureContent, arg1);
		dest.writeString(this.name);
		dest.writeString(this.people_number);
		dest.writeString(this.source);
		dest.writeString(this.stageId);
		dest.writeString(this.state);
		dest.writeString(this.structure);
		dest.writeString(this.subjectId);
		dest.writeString(this.subjectName);
		dest.writeString(this.teacherAchievement);
		dest.writeString(this.teacherId);
		dest.writeString(this.teacherName);
		dest.writeString(this.termName);
		dest.writeString(this.type);
		dest.writeString(this.version);
	}

	/**
	 * Protected, so only this class, its subclasses and its package can build from a Parcel;
	 * CREATOR is the usual entry point. It reads in exactly the order writeToParcel wrote.
	 */
	protected ParLessonModel(Parcel in) {
		this.bookType = in.readString();
		this.bookTypeNumber = in.readString();
		this.catalogueNumber = in.readString();
		this.catalogueType = in.readString();
		this.chapterNew = in.readString();
		this.chapterNumber = in.readString();
		this.chapterPrice = in.readString();
		this.classIds = in.readString();
		this.className = in.readString();
		this.coverPicture = in.readString();
		this.grade = in.readString();
		this.gradeId = in.readString();
		this.gradeName = in.readString();
		this.hightBookType = in.readString();
		this.id = in.readString();
		this.ifAddContent = in.readString();
		this.ifDeleted = in.readString();
		this.ifMicroVip = in.readString();
		this.ifOnline = in.readString();
		this.ifSerialize = in.readString();
		this.if_add_content = in.readString();
		this.if_have_catalogue = in.readString();
		this.if_have_serialize = in.readString();
		this.if_self_build = in.readString();
		this.if_submit = in.readString();
		this.introduceImage = in.readString();
		this.introduceText = in.readString();
		this.key = in.readString();
		this.lastLearn = in.readString();
		this.microOriginalPrice = in.readString();
		this.microPresentPrice = in.readString();
		// The class loader of ParLessonModel is used to resolve the class named in the parcel; if
		// that loader cannot find a nested type, the read fails.
		this.microlectureContent = in.readParcelable(ParLessonModel.class
				.getClassLoader());
		this.name = in.readString();
		this.people_number = in.readString();
		this.source = in.readString();
		this.stageId = in.readString();
		this.state = in.readString();
		this.structure = in.readString();
		this.subjectId = in.readString();
		this.subjectName = in.readString();
		this.teacherAchievement = in.readString();
		this.teacherId = in.readString();
		this.teacherName = in.readString();
		this.termName = in.readString();
		this.type = in.readString();
		this.version = in.readString();
	}

}
