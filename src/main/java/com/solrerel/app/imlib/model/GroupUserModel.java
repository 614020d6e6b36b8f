package com.solrerel.app.imlib.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 类型: 好友分组（班级），及其在环信里的群组
 */
public class GroupUserModel implements Serializable {

    String groupId;
    String groupName;
    /**
     * 环信群组 id
     */
    String hxGroupId;
    /**
     * 班主任的用户 id
     */
    String headerTeacherId;
    List<String> userIds;
    /**
     * 本组里对成员的称呼，按用户 id，例如 "王小明家长"
     */
    Map<String, String> userNames;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getHxGroupId() {
        return hxGroupId;
    }

    public String getHeaderTeacherId() {
        return headerTeacherId;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public Map<String, String> getUserNames() {
        return userNames;
    }
}
