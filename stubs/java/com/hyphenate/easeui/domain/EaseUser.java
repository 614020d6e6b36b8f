/*
 * Stand-in for the project's fork of the EaseUI kit (served in no form with these members): a
 * user of the IM, with the name shown for it (set by EaseUserUtils.setNickName) and its initial
 * letter for sorting.
 */
package com.hyphenate.easeui.domain;

import net.sourceforge.pinyin4j.PinyinHelper;

public class EaseUser {

    private String username;
    private String nickname;
    private String avatar;
    private String nicknameShow;
    private String nicknameShow2;
    private boolean teacherHead;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The username while no nickname is known.
     */
    public String getNickname() {
        return nickname != null ? nickname : username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The name shown for the user; the nickname until one is set.
     */
    public String getNicknameShow() {
        return nicknameShow != null ? nicknameShow : getNickname();
    }

    public void setNicknameShow(String nicknameShow) {
        this.nicknameShow = nicknameShow;
    }

    /**
     * A second name shown under the first, or null.
     */
    public String getNicknameShow2() {
        return nicknameShow2;
    }

    public void setNicknameShow2(String nicknameShow2) {
        this.nicknameShow2 = nicknameShow2;
    }

    public boolean isTeacherHead() {
        return teacherHead;
    }

    public void setTeacherHead(boolean teacherHead) {
        this.teacherHead = teacherHead;
    }

    /**
     * The upper-case first letter of the shown name (of its pinyin for a Chinese character), "#"
     * for anything else.
     */
    public String getInitialLetter() {
        String name = getNicknameShow();
        if (name == null || name.length() == 0) {
            return "#";
        }
        char first = name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyin != null && pinyin.length > 0) {
            first = pinyin[0].charAt(0);
        }
        first = Character.toUpperCase(first);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
