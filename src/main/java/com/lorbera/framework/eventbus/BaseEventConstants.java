package com.lorbera.framework.eventbus;

/**
 * 广播常量
 */
public class BaseEventConstants {

    /**
     * 关闭所有的activity
     */
    public static final int EVENTCODE_CLOSE_ALL_ACTIVITY = -1;

    /**
     * 返回主页面
     */
    public static final int EVENTCODE_BACK_TO_MAIN = -2;

    /**
     * 服务器出现故障
     */
    public static final int EVENTCODE_SERVER_POWER_DOWN = -3;

    /**
     * 主页面当前宝贝改变
     */
    public static final int EVENTCODE_MAIN_CURRENT_STUDENT_CHAGED = -113;

    /**
     * 主页面当前账号改变
     */
    public static final int EVENTCODE_MAIN_PRIMARY_ACCOUNT_CHAGED = -114;

    /**
     * 主页面 宝贝信息修改
     */
    public static final int EVENTCODE_MAIN_STUDENT_INFO_CHANGED = -115;

    /**
     * 查看客户服务套餐时，价格改变
     */
    public static final int EVENTCODE_LOOK_ME_PACKAGE_PRICE_CHANGED = -116;

    /**
     * 在校生活模块刷新
     */
    public static final int EVENTCODE_SCHOOL_LIFE_BACK = -117;

    /**
     * 标签详情刷新
     */
    public static final int EVENTCODE_TAG_DETAIL_BACK = -118;

    /**
     * 微信授权
     */
    public static final int EVENTCODE_WX_AUTHOR = -120;

    /**
     * 返回 咨讯详情刷新,美文记录详情刷新,优育专栏详情刷新
     * 在首页显示 评论人数.点赞人数改变时的事件
     */
    public static final int EVENTCODE_NEWS_PRAISE_NUM_CHANGED_IN_HOME = -121;

    /**
     * 返回 咨讯详情刷新,美文记录详情刷新,优育专栏详情刷新
     * 在收藏中显示 评论人数.点赞人数改变时的事件
     */
    public static final int EVENTCODE_NEWS_PRAISE_NUM_CHANGED_IN_COLLECTED = -120;

    /**
     * 返回 问答详情刷新
     * 在问答列表显示 评论人数.点赞人数改变时的事件
     */
    public static final int EVENTCODE_QUESTION_DETAIL_BACK = -122;

    /**
     * 返回 咨讯详情刷新,美文记录详情刷新,优育专栏详情刷新
     */
    public static final int EVENTCODE_NEWS_DETAIL_BACK = -119;

    /**
     * 接收到推送的消息
     */
    public static final int EVENTCODE_RECEIVE_NOTICE_FROM_PUSH = -1001;
}
