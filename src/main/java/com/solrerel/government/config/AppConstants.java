/*
 * Holds static settings shared across the app: IM keys, interface hosts for a main, dev and test
 * environment, an app type, event bus codes, H5 page addresses, order display names and a WX app
 * id. Nothing in this class picks one environment; callers choose the constant they read. The
 * event codes 1001 and 1002 here differ from the -1000 and 1005 in AppEventConstants.
 */
package com.solrerel.government.config;

public class AppConstants {
    // IM AppKey
    public static String IM_KEY = "YOUR_IM_APP_KEY";
    /**
     * Like IM_KEY, this is a mutable static, so it can be reassigned at runtime. The final String
     * and int constants in this class are compile-time constants, which javac inlines into the
     * classes that read them, so changing one requires recompiling those callers.
     */
    public static String IM_KEY_TEST = "YOUR_IM_APP_KEY_TEST";
    //接口域名
    public static final String HOST_SERVER = "https://api.sample-campus.example";
    /**
     * The dev, test and notify variants sit beside the main host with no selection logic;
     * whichever constant a caller names is the one used.
     */
    public static final String HOST_DEV_SERVER = "http://203.0.113.10:8766";
    public static final String HOST_TEST_SERVER = "https://stg.sample-campus.example";
    public static final String HOST_DEV_SERVER_ALIPAY_NOTIFY = "http://203.0.113.10:9001";
    //App Type 1：老师 2：政府
    public static final int APP_TYPE = 2;
    //------------------------------------------------event bus------------------------------------------
    //看我vip购买成功
    public static final int EVENTCODE_LOOKME_VIP_BUY_SUCCESS = 1002;
    //视频缩略图变更
    public static final int EVENTCODE_VIDEO_THUMBNAIL_CHANGED = 1001;

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    //H5相关域名  必须有index.html
    public static final String H5_SERVER = "https://static-assets.example/app-government/index.html";//正式
    public static final String H5_DEV_SERVER = "http://192.168.1.200:8989/app-government/index.html";
    public static final String H5_TEST_SERVER = "https://static-assets.example/app-government-test/index.html";

    //微信相关接口
    public static final String WX_SERVER = "https://wx.sample-campus.example";
    /**
     * As with the host and H5 groups, the WX addresses come as a main, dev and test trio.
     */
    public static final String WX_DEV_SERVER = "http://tst.sample-campus.example";
    public static final String WX_TEST_SERVER = "http://stg.sample-campus.example";

    /**
     * The display names for the two kinds of order; they are plain Chinese strings used as shown.
     */
    public static final String ORDER_NAME_LOOKME = "同步课堂直播";
    public static final String ORDER_NAME_LOOKME_VIP = "看我包月包年套餐";
}
