/*
 * Holds a flat set of Strings, boxed Integers and three nested objects, each behind a plain getter
 * and setter with no defaults or checks, so any field that was never set reads back as null. It
 * takes part in the directory item list by reporting view type 3 through getViewType. Unlike the
 * chapter and video models it does not implement Parcelable, so it cannot be written to a Parcel
 * or stored in a Bundle as a Parcelable.
 */
package com.lorbera.micro.lesson.model;

public class LessonIntroModel implements LessonDirItemType {

    private String id;
    private String name;
    /**
     * structure, ifSerialize and the other Integer fields are boxed, so a value missing from the
     * source stays null; a caller that unboxes one, for example in a comparison with an int,
     * throws NullPointerException on null.
     */
    private Integer structure;
    private String introduceText;
    private Integer ifSerialize;
    private String coverPicture;
    /**
     * grade is a String while goodGrade, mediumGrade and negativeGrade are Integers, so their
     * values cannot be compared or assigned across without conversion; gradeName is a separate
     * String.
     */
    private String grade;
    private String teacherId;
    private String teacherName;
    private String teacherAchievement;
    private String teacherImage;
    private String gradeName;
    private Integer goodGrade;
    private Integer mediumGrade;
    private Integer negativeGrade;
    private String introduceImage;
    /**
     * The three price fields are Integers and hold whole numbers only; this class does no
     * conversion or formatting of them.
     */
    private Integer chapterPrice;
    private Integer microOriginalPrice;
    private Integer microPresentPrice;
    private String subjectName;
    private String chapterNew;

    /**
     * Nested objects are held by reference: each getter returns the same instance that was given
     * to its setter, so changes made through that instance also show in this model.
     */
    private LessonTryAndSeeModel microlectureSystemVO;

    /**
     * commentNumber, noteNumber and studyTime are kept as Strings exactly as set, so arithmetic on
     * them needs parsing first, and parsing fails on null or non-numeric text.
     */
    private String commentNumber;
    private String noteNumber;
    private String studyTime;

    /**
     * ifBuy, ifPackage and ifMicroVip are boxed Integers like the others, so a missing flag reads
     * back as null rather than 0.
     */
    private Integer ifBuy;

    private Integer ifPackage;
    private Integer ifMicroVip;

    private LessonLearningRecordModel microlectureLearningRecordVO;
    private MicroStudentVO microStudentVO;

    public MicroStudentVO getMicroStudentVO() {
        return microStudentVO;
    }

    public void setMicroStudentVO(MicroStudentVO microStudentVO) {
        this.microStudentVO = microStudentVO;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getNoteNumber() {
        return noteNumber;
    }

    public void setNoteNumber(String noteNumber) {
        this.noteNumber = noteNumber;
    }

    public String getChapterNew() {
        return chapterNew;
    }

    public void setChapterNew(String chapterNew) {
        this.chapterNew = chapterNew;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStructure() {
        return structure;
    }

    public void setStructure(Integer structure) {
        this.structure = structure;
    }

    public String getIntroduceText() {
        return introduceText;
    }

    public void setIntroduceText(String introduceText) {
        this.introduceText = introduceText;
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

    public String getTeacherImage() {
        return teacherImage;
    }

    public void setTeacherImage(String teacherImage) {
        this.teacherImage = teacherImage;
    }

    public Integer getChapterPrice() {
        return chapterPrice;
    }

    public void setChapterPrice(Integer chapterPrice) {
        this.chapterPrice = chapterPrice;
    }

    public Integer getMicroOriginalPrice() {
        return microOriginalPrice;
    }

    public void setMicroOriginalPrice(Integer microOriginalPrice) {
        this.microOriginalPrice = microOriginalPrice;
    }

    public Integer getMicroPresentPrice() {
        return microPresentPrice;
    }

    public void setMicroPresentPrice(Integer microPresentPrice) {
        this.microPresentPrice = microPresentPrice;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public Integer getGoodGrade() {
        return goodGrade;
    }

    public void setGoodGrade(Integer goodGrade) {
        this.goodGrade = goodGrade;
    }

    public Integer getMediumGrade() {
        return mediumGrade;
    }

    public void setMediumGrade(Integer mediumGrade) {
        this.mediumGrade = mediumGrade;
    }

    public Integer getNegativeGrade() {
        return negativeGrade;
    }

    public void setNegativeGrade(Integer negativeGrade) {
        this.negativeGrade = negativeGrade;
    }

    public String getIntroduceImage() {
        return introduceImage;
    }

    public void setIntroduceImage(String introduceImage) {
        this.introduceImage = introduceImage;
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

    public String getTeacherAchievement() {
        return teacherAchievement;
    }

    public void setTeacherAchievement(String teacherAchievement) {
        this.teacherAchievement = teacherAchievement;
    }

    public Integer getIfSerialize() {
        return ifSerialize;
    }

    public void setIfSerialize(Integer ifSerialize) {
        this.ifSerialize = ifSerialize;
    }

    public LessonTryAndSeeModel getMicrolectureSystemVO() {
        return microlectureSystemVO;
    }

    public void setMicrolectureSystemVO(LessonTryAndSeeModel microlectureSystemVO) {
        this.microlectureSystemVO = microlectureSystemVO;
    }

    public LessonLearningRecordModel getMicrolectureLearningRecordVO() {
        return microlectureLearningRecordVO;
    }

    public void setMicrolectureLearningRecordVO(LessonLearningRecordModel microlectureLearningRecordVO) {
        this.microlectureLearningRecordVO = microlectureLearningRecordVO;
    }

    public Integer getIfBuy() {
        return ifBuy;
    }

    public void setIfBuy(Integer ifBuy) {
        this.ifBuy = ifBuy;
    }

    public Integer getIfPackage() {
        return ifPackage;
    }

    public void setIfPackage(Integer ifPackage) {
        this.ifPackage = ifPackage;
    }

    public Integer getIfMicroVip() {
        return ifMicroVip;
    }

    public void setIfMicroVip(Integer ifMicroVip) {
        this.ifMicroVip = ifMicroVip;
    }

    @Override
    public int getViewType() {
        // Value 3, distinct from the 0, 1 and 2 used by unit, chapter and video entries, so rows
        // of this kind can be told apart by view type alone.
        return LessonDirItemType.top;
    }
}
