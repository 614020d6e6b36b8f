/*
 * Models one grade and its class names for a two-level picker. The static helpers split a list of
 * grades into index-aligned lists: the i-th inner list from getAllClazzList belongs to the i-th
 * name from getGradeList.
 */
package com.lorbera.user.model;

import java.util.ArrayList;
import java.util.List;

public class PickerGradeModel {

    public String gradeName;
    public List<String> clazzList;

    public static List<String> getGradeList(List<PickerGradeModel> gradeModelList) {
        List<String> gradeNameList = new ArrayList<String>();
        for (PickerGradeModel pickerGradeModel : gradeModelList) {
            gradeNameList.add(pickerGradeModel.gradeName);
        }
        return gradeNameList;
    }

    /**
     * Adds each grade's own clazzList reference as it is, so a null clazzList yields a null entry
     * and later changes to a grade's list show through.
     */
    public static List<List<String>> getAllClazzList(List<PickerGradeModel> gradeModelList) {
        List<List<String>> clazzList = new ArrayList<List<String>>();
        for (PickerGradeModel pickerGradeModel : gradeModelList) {
            clazzList.add(pickerGradeModel.clazzList);
        }
        return clazzList;
    }

}
