/*
 * Describes one message type with its icon, numeric type, unread count and display name, and maps
 * a type number to a display name. getMessageTypeName first looks in the type list returned by
 * UserPreferences. It falls back to a fixed table of Chinese names only when that list is null,
 * empty or has no matching entry. The MESSAGE_TYPE_ constants are the numeric codes compared in
 * that table.
 */
package com.lorbera.user.model;

import com.lorbera.framework.model.BaseModel;
import com.lorbera.user.UserPreferences;

import java.util.List;

public class MsgTypeModel extends BaseModel {

    /**
     * Codes are mostly small sequential numbers, with gaps at 8, 10 to 13 and 15; the platform
     * type sits apart at 8888.
     */
    public static final int MESSAGE_TYPE_NOTICE = 0;            // 教师通知
    public static final int MESSAGE_TYPE_RIGHT_ZUOYE = 1;      // 作业
    public static final int MESSAGE_TYPE_RIGHT_CHENGJI = 2;    //  成绩
    public static final int MESSAGE_TYPE_RIGHT_TIAOKE = 3;     // 调课
    public static final int MESSAGE_TYPE_RIGHT_SHIWU = 4;      // 事务
    public static final int MESSAGE_TYPE_RIGHT_QINGJIA = 5;    // 请假
    public static final int MESSAGE_TYPE_RIGHT_KAOQIN = 6;     // 考勤
    public static final int MESSAGE_TYPE_RIGHT_QITA = 7;       // 其它消息
    public static final int MESSAGE_TYPE_RIGHT_NEWS = 9;      // 资讯消息
    public static final int MESSAGE_TYPE_RIGHT_SYSTEM = 8888;   // 平台消息
    public static final int MESSAGE_TYPE_RIGHT_MICRO_LESSON = 14;//微课再现
    public static final int MESSAGE_TYPE_RIGHT_SCHOOL = 16;
    public static final int MESSAGE_TYPE_RIGHT_GROVERNMENT = 17;
    public static final int MESSAGE_TYPE_RIGHT_PRAISE = 18;//赞
    public static final int MESSAGE_TYPE_RIGHT_COMMENT = 19;//评论
    public static final int MESSAGE_TYPE_RIGHT_COLLECTED = 20;//收藏

    private String icon;

    private Integer type;

    private Integer count;

    private String typeName;


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the typeName of the first list entry whose type equals the argument, even when that
     * name is null. If nothing matches, the switch supplies a name. For example, 14 gives 课堂再现 and
     * 8888 gives 平台消息. Any code without a case, such as 0, 7, 16 or 20, gives 其他.
     */
    public static String getMessageTypeName(int type) {

        List<MsgTypeModel> list = UserPreferences.getMsgTypeList();

        if (list != null && list.size() > 0) {
            for (MsgTypeModel item : list) {
                // getType() returns an Integer, so this compares by unboxing to int, not by object
                // identity.
                if (item.getType() == type) {
                    return item.getTypeName();
                }
            }
        }


        String typeName = null;
        switch (type) {
            case MESSAGE_TYPE_RIGHT_ZUOYE:
                typeName = "作业";
                break;
            case MESSAGE_TYPE_RIGHT_CHENGJI:
                typeName = "成绩";
                break;
            case MESSAGE_TYPE_RIGHT_TIAOKE:
                typeName = "调课";
                break;
            case MESSAGE_TYPE_RIGHT_SHIWU:
                typeName = "事务";
                break;
            case MESSAGE_TYPE_RIGHT_QINGJIA:
                typeName = "请假";
                break;
            case MESSAGE_TYPE_RIGHT_KAOQIN:
                typeName = "考勤";
                break;
            case MESSAGE_TYPE_RIGHT_SYSTEM:
                typeName = "平台消息";
                break;
            case MESSAGE_TYPE_RIGHT_NEWS:
                typeName = "资讯";
                break;
            case MESSAGE_TYPE_RIGHT_MICRO_LESSON:
                typeName = "课堂再现";
                break;
            default:
                typeName = "其他";
                break;
        }
        return typeName;
    }
}
