/*
 * Wraps the message endpoints for listing, reading, marking, publishing and deleting messages.
 * Each method fills a parameter map, passes it through RequestEntityBuilder2.build, appends a path
 * to the private getMessageUrl base, and posts through ApiBase2 with the caller's callback. Most
 * methods use the post overload that takes a Context. setMessageReaded and setAllReaded use the
 * overload without one, so they can be called where no Context is at hand. No state is shared
 * between the methods.
 */
package com.lorbera.user.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.user.model.MessageCountUnread;
import com.lorbera.user.model.MsgTypeResultModel;
import com.lorbera.user.model.NoticeAndMsgModel;
import com.lorbera.user.model.NoticeAndMsgResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息
 */

public class ApiMessage {
    /**
     * This getter is private, so unlike the other API classes, callers outside this class cannot
     * read this base URL.
     */
    private static String getMessageUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/message";
    }

    /**
     * 4.1获取消息类别列表
     */
    public static void getMessageTypeList(Context context , final ApiBase.ResponseMoldel<MsgTypeResultModel> responseModel) {

        // No parameters are sent; the reply is parsed into MsgTypeResultModel.
        Map<String, String> params = new HashMap<String, String>();

        Map map = RequestEntityBuilder2.build(params); 
        String url = getMessageUrl() + "/getMessageType/shape1";
        ApiBase2.post(context,url,map,responseModel);
    }

    /**
     * 4.2获取消息内容列表
     */
    public static void getMessageDetailList234(Context context , int type,int page, int count,final ApiBase.ResponseMoldel<NoticeAndMsgResultModel> responseModel) {
        // page and count are passed through unchanged for server-side paging; no defaults or
        // bounds are applied here.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("page",page);
        params.put("count",count); 

        Map map = RequestEntityBuilder2.build(params); 
        String url = getMessageUrl() + "/userMessagePageList";
        ApiBase2.post(context,url,map,responseModel);
    }

    /**
     * 4.3获取系统消息内容列表
     */
    public static void getNoticeList234(Context context , int type,String title,int page,int count,final ApiBase.ResponseMoldel<NoticeAndMsgResultModel> responseModel) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        // A null or empty title leaves the "title" key out entirely rather than sending an empty
        // value, so the server sees no title filter.
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        params.put("page",page);
        params.put("count",count); 

        Map map = RequestEntityBuilder2.build(params); 
        String url = getMessageUrl() + "/systemMessagePageList";
        ApiBase2.post(context,url,map,responseModel);
    }

    /**
     * 4.4获取系统消息内容详情
     */
    public static void getNoticeDetail(Context context , String messageId,final ApiBase.ResponseMoldel<NoticeAndMsgModel> responseModel) {
        // System message detail: the key is messageId, and the path is /systemMessage/detail.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("messageId", messageId); 

        Map map = RequestEntityBuilder2.build(params); 
        String url = getMessageUrl() + "/systemMessage/detail";
        ApiBase2.post(context,url,map,responseModel);
    }

    /**
     * 4.5获取消息内容详情
     */
    public static void getMessageDetail(Context context , String messageId,final ApiBase.ResponseMoldel<NoticeAndMsgModel> responseModel) {
        // This sends the same messageId key as getNoticeDetail but posts to /userMessage/detail;
        // both reply with NoticeAndMsgModel.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("messageId", messageId); 

        Map map = RequestEntityBuilder2.build(params); 
        String url = getMessageUrl() + "/userMessage/detail";
        ApiBase2.post(context,url,map,responseModel);
    }


    public static void appMessagePageList(Context context , int type,int page, int count,final ApiBase.ResponseMoldel<NoticeAndMsgResultModel> responseModel) {
        // This takes the same type, page and count parameters as getMessageDetailList234 but posts
        // to /appMessagePageList.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("page",page);
        params.put("count",count); 

        Map map = RequestEntityBuilder2.build(params); 
        String url = getMessageUrl() + "/appMessagePageList";
        ApiBase2.post(context,url,map,responseModel);
    }

    /**
     * 4.6 消息已读 类型：0：系统消息，1：投诉消息，2：班级消息，3：帖子消息，4：赞消息，5：评论消息，6：回复消息，8：家校互动，
     */
    public static void setMessageReaded(String messageId, int type, final ApiBase.ResponseMoldel<Object> responseModel) {
        // Marks a single message as read; the type code tells the server which category the
        // messageId belongs to.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("messageId", messageId);
        params.put("type", type);

        Map map = RequestEntityBuilder2.build(params);
        String url = getMessageUrl() + "/appMessage/read";
        // This is the post overload without a Context, so the method needs no Context argument.
        ApiBase2.post(url, map, responseModel);
    }

    /**
     * 4.7所有消息已读
     */
    public static void setAllReaded(int type, final ApiBase.ResponseMoldel<Object> responseModel) {
        // Marks every message of the given type as read; only the type is sent.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);//0：系统消息，1：投诉消息，2：班级消息，3：帖子消息，4：赞消息，5：评论消息，6：回复消息，8：家校互动，

        Map map = RequestEntityBuilder2.build(params);
        String url = getMessageUrl() + "/readAll";
        ApiBase2.post(url, map, responseModel);
    }



    /**
     * 4.3老师发布系统消息
     */
    public static void teacherSaveSystemMessage(Context context, String content, String img, String classArray, final ApiBase.ResponseMoldel<Object> responseModel) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content",content); 
        // A null img is replaced with "", so the "img" key is always present in the request.
        params.put("img", img==null?"":img);
        params.put("classArray", classArray);

        Map map = RequestEntityBuilder2.build(params); 
        String url = getMessageUrl() + "/teacherSaveSystemMessage";
        ApiBase2.post(context,url,map,responseModel);
    }

    /**
     * 4.4领导发布系统消息
     */
    public static void leaderSaveSystemMessage(Context context, String content, String img, String g, String sides, final ApiBase.ResponseMoldel<Object> responseModel) {
        Map<String, Object> params = new HashMap<String, Object>();
        // As in teacherSaveSystemMessage, a null img is sent as "".
        params.put("content",content);
        params.put("img", img==null?"":img);
        // The parameter g is sent under the key "gradeArray".
        params.put("gradeArray", g);
        params.put("sides", sides);//1班级，2年级，

        Map map = RequestEntityBuilder2.build(params);
        String url = getMessageUrl() + "/leaderSaveSystemMessage";
        ApiBase2.post(context,url,map,responseModel);
    }


    /**
     * 14获取消息右上角未读次数
     */
    public static void getUnreadCount(Context context, final ApiBase.ResponseMoldel<MessageCountUnread> responseModel) {
        // No parameters are sent; the unread counts come back as MessageCountUnread.
        Map<String, String> params = new HashMap<String, String>();

        Map map = RequestEntityBuilder2.build(params);
        String url = getMessageUrl() + "/getUnreadCount";
        ApiBase2.post(context,url,map,responseModel);
    }

    /**
     * 删除消息内容详情
     */
    public static void deleteMessage(Context context, String messageId, int type, final ApiBase.ResponseMoldel<Object> responseModel) {
        // Deletion takes both messageId and type, the same pair that setMessageReaded sends.
        Map<String, Object> params = new HashMap<>();
        params.put("messageId", messageId);
        params.put("type", type);
        Map map = RequestEntityBuilder2.build(params);
        String url = getMessageUrl() + "/deleteMessage";
        ApiBase2.post(context, url, map, responseModel);
    }

}
