/*
 * Purchase tip record whose comma-joined subject ids can be read as a list through
 * getSubjectIdList. The type and gift flags are boxed Integers and can be null.
 */
package com.lorbera.micro.lesson.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LessonBuyTipModel {

    // 科目id，多个以逗号分隔
    private String subjectIds;
    // 提示语
    private String tips;
    // 买的类型（1：单科；2：全科）
    private Integer type;
    // 是否是赠送（1：赠送；0：不赠送）
    private Integer ifGive;

    public String getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIfGive() {
        return ifGive;
    }

    public void setIfGive(Integer ifGive) {
        this.ifGive = ifGive;
    }

    /**
     * Returns null, not an empty list, when subjectIds is null or empty. Example: "3,7" gives
     * ["3","7"] and "3" gives ["3"].
     */
    public List<String> getSubjectIdList() {
        if (TextUtils.isEmpty(subjectIds)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // String.split drops trailing empty strings, so "3," yields just ["3"]. A doubled comma,
        // as in "3,,7", still keeps an empty middle entry.
        if (!subjectIds.contains(",")) {
            list.add(subjectIds);
        } else {
            String[] ids = subjectIds.split(",");
            for (String id : ids) {
                list.add(id);
            }
        }
        return list;
    }

}
