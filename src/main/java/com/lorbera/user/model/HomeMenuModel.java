/*
 * Describes one home-menu button and parses a JSON array of such buttons into a list. The BUTTON_
 * constants are the code strings a button may carry, so any comparison against them depends on the
 * exact spelling, including schooSafe. parseJsonToList uses Gson reflection, which fills fields by
 * their exact names. The JSON keys must therefore read imgeUrl and imgeText as spelled here, and
 * keys with no matching field are ignored.
 */
package com.lorbera.user.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/*
二版 基础数据
 */
public class HomeMenuModel {
    /**
     * Button code values; each must equal the code string in the data character for character,
     * with case counting.
     */
    public static final String BUTTON_DO_HOMEWORK = "doHomework";// 做作业
    public static final String BUTTON_WHERE = "where";// 考勤


    public static final String BUTTON_MICRO = "micro";// 微课
    public static final String BUTTON_SUBSTITUTE = "substitute";// 代收
    public static final String BUTTON_SYLLABUS = "syllabus";// 课程表
    public static final String BUTTON_SCORE = "score";// 成绩
    public static final String BUTTON_SCORE_ANALYSIS = "scoreAnalysis";// 成绩分析
    public static final String BUTTON_HABIT = "habit";// 习惯养成
    public static final String BUTTON_GROWTH_RECORD = "growthRecord";// 成长档案
    public static final String BUTTON_CLASS_CIRCLE = "classCircle";// 班级圈动
    public static final String BUTTON_CLASS_PHOTOS = "classPhotos";// 班级相册
    public static final String BUTTON_LOOKBACK = "lookBack";// 回顾课堂
    public static final String BUTTON_NEW_PUBLICANNOUNCMENT = "publicAnnouncement";//公共公告
    public static final String BUTTON_NEW_CONSULTINGCENTER = "consultingCenter";//资讯
    public static final String BUTTON_LOOKME = "lookme";//径头成长
    public static final String BUTTON_NEW_MAILBOX = "mailbox";//邮箱
    public static final String BUTTON_NEW_INTERCOM = "intercom";//对讲机
    public static final String BUTTON_NEW_EARLYWARNING = "earlyWarning";//监控
    public static final String BUTTON_NEW_SCHOOLSAFE = "schooSafe";//校园安防
    public static final String BUTTON_NEW_VIOLATIONTICKET = "violationTicket";//校园违纪
    public static final String BUTTON_NEW_REPORT = "report";//日常上报
    public static final String BUTTON_CHILD_FAMILY = "myFamily";//我的家庭
    public static final String BUTTON_CHILD_LOCATION = "myLocation";//我的去向
    public static final String BUTTON_CHILD_WRONG = "myWrong";//我的错题
    public static final String BUTTON_CHILD_RECORD = "myRecord";//我的记录
    public static final String BUTTON_CHILD_BABY = "myBaby";//我的宝贝


    /**
     * code : schooSafe
     * id : 40288137574b4fa401574cae466300b4
     * imgeUrl : /resources/14280/upload/images/20170602062840001.png
     */

    private String id;
    private String code;
    private String name;
    private String imgeUrl;
    /**
     * jumpType and imageWidth are boxed Integers, so they stay null when the JSON omits them,
     * unlike the int field below.
     */
    private Integer jumpType;
    private String jumpUrl;
    private Integer imageWidth;
    private String imgeText;

    /**
     * As a primitive int, isChangeClass reads 0 (not allowed) whenever the JSON leaves it out.
     */
    private int isChangeClass;//是否允许切换班级  1: 允许  0: 不允许


    public int getIsChangeClass() {
        return isChangeClass;
    }

    public void setIsChangeClass(int isChangeClass) {
        this.isChangeClass = isChangeClass;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgeUrl() {
        return imgeUrl;
    }

    public void setImgeUrl(String imgeUrl) {
        this.imgeUrl = imgeUrl;
    }

    public Integer getJumpType() {
        return jumpType;
    }

    public void setJumpType(Integer jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getImgeText() {
        return imgeText;
    }

    public void setImgeText(String imgeText) {
        this.imgeText = imgeText;
    }

    /**
     * Builds a Gson instance and a TypeToken so that each element of a JSON array becomes a
     * HomeMenuModel. For example, an array of two objects yields a two-element list. Any
     * exception, such as one from malformed JSON, is caught and turned into null, so callers must
     * check for null as well as for an empty list.
     */
    public static List<HomeMenuModel> parseJsonToList(String str) {
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps List<HomeMenuModel> available at runtime. A
            // plain List type would leave the elements as generic maps instead of HomeMenuModel
            // objects.
            Type listType = new TypeToken<List<HomeMenuModel>>() {
            }.getType();
            return gson.fromJson(str, listType);
        } catch (Exception e) {
            return null;
        }
    }
}
