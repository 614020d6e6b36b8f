/*
 * Collects the camera entries for the live list in four groups: class, other, repast and food.
 * Each group is a separate list of LookmeVideoModel. The class has no logic; each getter hands
 * back the stored list itself, so callers that modify it change this model. The sample above shows
 * only three of the keys, and every entry in it has the same set of fields.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 列表数据
 */

public class LookmeListModel {
    /**
     * classCameraPlatfromList : [{"camera":"","cameraDetail":"	","id":0,"cameraName":"","ifSchool":0,"cameraType":"","onlyMessageName":"","teacher":"","class":"","expire":0,"manger":"","cameraVip":0,"cameraId":"","state":0,"teacherId":0,"headImage":""}]
     * otherCameraPlatfromList : [{"camera":"","cameraDetail":"	","id":0,"cameraName":"","ifSchool":0,"cameraType":"","onlyMessageName":"","teacher":"","class":"","expire":0,"manger":"","cameraVip":0,"cameraId":"","state":0,"teacherId":0,"headImage":""}]
     * repastCameraPlatfromList : [{"camera":"","cameraDetail":"	","id":0,"cameraName":"","ifSchool":0,"cameraType":"","onlyMessageName":"","teacher":"","class":"","expire":0,"manger":"","cameraVip":0,"cameraId":"","state":0,"teacherId":0,"headImage":""}]
     */

    private List<LookmeVideoModel> classCameraPlatfromList;
    /**
     * Any of the four lists that was never set stays null, not empty, so callers iterating a group
     * must check for null first.
     */
    private List<LookmeVideoModel> otherCameraPlatfromList;
    private List<LookmeVideoModel> repastCameraPlatfromList;
    /**
     * The food group does not appear in the sample above. It works the same way as the other three
     * lists.
     */
    private List<LookmeVideoModel> foodCameraPlatfromList;

    public List<LookmeVideoModel> getClassCameraPlatfromList() {
        return classCameraPlatfromList;
    }

    public void setClassCameraPlatfromList(List<LookmeVideoModel> classCameraPlatfromList) {
        this.classCameraPlatfromList = classCameraPlatfromList;
    }

    public List<LookmeVideoModel> getOtherCameraPlatfromList() {
        return otherCameraPlatfromList;
    }

    public void setOtherCameraPlatfromList(List<LookmeVideoModel> otherCameraPlatfromList) {
        this.otherCameraPlatfromList = otherCameraPlatfromList;
    }

    public List<LookmeVideoModel> getRepastCameraPlatfromList() {
        return repastCameraPlatfromList;
    }

    public void setRepastCameraPlatfromList(List<LookmeVideoModel> repastCameraPlatfromList) {
        this.repastCameraPlatfromList = repastCameraPlatfromList;
    }

    public List<LookmeVideoModel> getFoodCameraPlatfromList() {
        return foodCameraPlatfromList;
    }

    public void setFoodCameraPlatfromList(List<LookmeVideoModel> foodCameraPlatfromList) {
        this.foodCameraPlatfromList = foodCameraPlatfromList;
    }
}
