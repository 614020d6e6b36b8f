/*
 * Mutable holder for a search result that keeps an EaseUser and an EMGroup side by side, either of
 * which may stay null, plus a title, a groupContain string and a fullLineDiving flag that starts
 * false. The fields are package-visible and are set or read through plain getters and setters with
 * no checks.
 */
package com.solrerel.app.imlib.model;

import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;

public class SearchFriendModel {

    EaseUser  user;
    EMGroup   group;
    String    title;
    String groupContain;
    boolean fullLineDiving = false;

    public EaseUser getUser() {
        return user;
    }

    public void setUser(EaseUser user) {
        this.user = user;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public EMGroup getGroup() {
        return group;
    }

    public void setGroup(EMGroup group) {
        this.group = group;
    }

    public String getGroupContain() {
        return groupContain;
    }

    public void setGroupContain(String groupContain) {
        this.groupContain = groupContain;
    }

    public boolean isFullLineDiving() {
        return fullLineDiving;
    }

    public void setFullLineDiving(boolean fullLineDiving) {
        this.fullLineDiving = fullLineDiving;
    }
}
