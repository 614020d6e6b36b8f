package com.lorbera.micro.lesson.model;

/**
 * The course's trial settings (microlectureSystemVO): a single-structure course may be watched for
 * singleMinue minutes; any other for routineMinue minutes when routineType is 1, or else its first
 * chapterNumber chapters are free. The texts describe the trial to the user.
 */
public class LessonTryAndSeeModel {

    /**
     * Minutes of trial for a single-structure course; for example, 5 is 300 seconds of playback.
     * All fields here are boxed and may be null.
     */
    private Integer singleMinue;
    private Integer routineMinue;
    /**
     * Compare with Integer.valueOf(1).equals(routineType). Any other value, null included, selects
     * the free-chapter rule.
     */
    private Integer routineType;
    /**
     * With 2, the first two chapters are free and from the third on a purchase is needed.
     */
    private Integer chapterNumber;
    private String singleText;
    private String routineText;

    public Integer getSingleMinue() {
        return singleMinue;
    }

    public void setSingleMinue(Integer singleMinue) {
        this.singleMinue = singleMinue;
    }

    public Integer getRoutineMinue() {
        return routineMinue;
    }

    public void setRoutineMinue(Integer routineMinue) {
        this.routineMinue = routineMinue;
    }

    public Integer getRoutineType() {
        return routineType;
    }

    public void setRoutineType(Integer routineType) {
        this.routineType = routineType;
    }

    public Integer getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(Integer chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getSingleText() {
        return singleText;
    }

    public void setSingleText(String singleText) {
        this.singleText = singleText;
    }

    public String getRoutineText() {
        return routineText;
    }

    public void setRoutineText(String routineText) {
        this.routineText = routineText;
    }
}
