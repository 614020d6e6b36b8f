/*
 * Stand-in for the project's fork of the EaseUI kit (served in no form with these members): the
 * @-mentions: a message mentions the current user when its "em_at_list" attribute names that user
 * or is "ALL"; the groups with an unread mention of the current user.
 */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class EaseAtMessageHelper {

    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

    private final Set<String> atMeGroupList = new HashSet<>();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public boolean isAtMeMsg(EMMessage message) {
        String atList = message.getStringAttribute("em_at_list", null);
        if (atList == null) {
            return false;
        }
        return "ALL".equalsIgnoreCase(atList)
                || Arrays.asList(atList.split(",")).contains(EMClient.getInstance().getCurrentUser());
    }

    public void removeAtMeGroup(String groupId) {
        atMeGroupList.remove(groupId);
    }
}
