/*
 * Stand-in for the Hyphenate IM SDK (the IM cloud can't be had; the served SDK loads Android-only
 * native libraries): the group manager. The logged-in user's
 * groups are kept in memory; "from server" calls read them back.
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateMemberCanInvite
    }

    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private long lastGroupId = System.currentTimeMillis();

    EMGroupManager() {
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<>(groups.values());
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /**
     * fetchMembers is ignored; the members are always at hand.
     */
    public synchronized EMGroup getGroupFromServer(String groupId, boolean fetchMembers) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "The group does not exist");
        }
        return group;
    }

    public synchronized List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        checkLogin();
        return getAllGroups();
    }

    /**
     * The current user owns the new group; the other given users are its members.
     */
    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                                            EMGroupOptions option) throws HyphenateException {
        // desc, reason and option are dropped here; the SDK applies them to the new group.
        checkLogin();
        String owner = EMClient.getInstance().getCurrentUser();
        Set<String> members = new LinkedHashSet<>();
        for (String member : allMembers) {
            if (!owner.equals(member)) {
                members.add(member);
            }
        }
        EMGroup group = new EMGroup(String.valueOf(++lastGroupId), groupName, owner, new ArrayList<>(members));
        groups.put(group.getGroupId(), group);
        return group;
    }

    private void checkLogin() throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        }
    }

    synchronized void clear() {
        groups.clear();
    }
}
