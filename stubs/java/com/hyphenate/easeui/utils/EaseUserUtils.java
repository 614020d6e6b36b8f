/*
 * Stand-in for the project's fork of the EaseUI kit (served in no form with these members): users
 * looked up through ImHelper, and the names they show in a contact group (class).
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.chatuidemo.ImHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.solrerel.app.imlib.IMFriendPreferences;
import com.solrerel.app.imlib.model.GroupUserModel;

import java.util.List;

public class EaseUserUtils {

    public static EaseUser getUserInfo(String username) {
        return ImHelper.getInstance().getUserInfo(username);
    }

    public static void setNickName(EaseUser user) {
        setNickName(user, null);
    }

    /**
     * Shows the user under the name the contact group groupId gives it (with no group: the first
     * contact group that names it), the nickname second when it differs; with no such name, under
     * its nickname alone.
     */
    public static void setNickName(EaseUser user, String groupId) {
        String name = null;
        List<GroupUserModel> groups = IMFriendPreferences.getFriendGroup();
        if (groups != null) {
            for (GroupUserModel group : groups) {
                if ((groupId == null || groupId.equals(group.getGroupId())) && group.getUserNames() != null) {
                    name = group.getUserNames().get(user.getUsername());
                    if (name != null || groupId != null) {
                        break;
                    }
                }
            }
        }
        if (name == null || name.length() == 0 || name.equals(user.getNickname())) {
            user.setNicknameShow(user.getNickname());
            user.setNicknameShow2(null);
        } else {
            user.setNicknameShow(name);
            user.setNicknameShow2(user.getNickname());
        }
    }

    /**
     * The contact group (class) whose IM group is hxGroupId, or null.
     */
    public static GroupUserModel getContactGroupByHxGroupId(String hxGroupId) {
        List<GroupUserModel> groups = IMFriendPreferences.getFriendGroup();
        if (groups != null) {
            for (GroupUserModel group : groups) {
                if (group.getHxGroupId() != null && group.getHxGroupId().equals(hxGroupId)) {
                    return group;
                }
            }
        }
        return null;
    }
}
