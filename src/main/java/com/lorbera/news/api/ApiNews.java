package com.lorbera.news.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.news.model.InsertModel;
import com.lorbera.news.model.NewsCommentTotalModel;
import com.lorbera.news.model.NewsDetailModel;
import com.lorbera.news.model.NewsModel;
import com.lorbera.news.model.NewsTotalModel;
import com.lorbera.news.model.TagDetailModel;
import com.lorbera.news.model.TagNewsModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests for the headline service; every call adds its arguments, passes them through
 * RequestEntityBuilder2.build, and posts to a path under the headline base URL.
 */
public class ApiNews {

    public static String getNewsUrl() {
        // The base URL is read from HOST_SERVER on every call, so a changed host applies to later
        // requests.
        return BaseRequestConst.HOST_SERVER + "/sx/government/headline";
    }

    /**
     * 获取新闻列表
     *
     * @param cxt
     * @param type     类型
     * @param page     分页标识
     * @param rows     分页大小
     * @param moldel
     */
    public static void listNews(Context cxt, int type, int page, int rows, ApiBase.ResponseMoldel<NewsTotalModel> moldel) {
        Map<String, Object> args = new HashMap<>();
        args.put("page", page);
        args.put("rows", rows);
        args.put("type", type);
        // The built map replaces the raw arguments; only what build returns is posted.
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/page";
        ApiBase2.post(cxt, url, args, moldel);

    }

    /**
     * 获取收藏的新闻列表
     *
     * @param cxt
     * @param page     分页标识
     * @param rows     分页大小
     * @param moldel
     */
    public static void listNewsCollect(Context cxt, int page, int rows, ApiBase.ResponseMoldel<NewsTotalModel> moldel) {
        Map<String, Object> args = new HashMap<>();
        args.put("page", page);
        args.put("rows", rows);
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/collect/page";
        ApiBase2.post(cxt, url, args, moldel);

    }

    /**
     * 获取新闻详情
     *
     * @param cxt
     * @param headlineId 新闻id
     * @param moldel
     */
    public static void detail(Context cxt, String headlineId, ApiBase.ResponseMoldel<NewsDetailModel> moldel) {
        Map<String, Object> args = new HashMap<>();
        args.put("headlineId", headlineId);
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/detail";
        ApiBase2.post(cxt, url, args, moldel);

    }

    /**
     * 收藏
     *
     * @param cxt
     * @param headlineId 新闻id
     * @param moldel
     */
    public static void collect(Context cxt, String headlineId, ApiBase.ResponseMoldel<Object> moldel) {
        Map<String, Object> args = new HashMap<>();
        args.put("headlineId", headlineId);
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/collect";
        ApiBase2.post(cxt, url, args, moldel);

    }

    /**
     * 点赞
     *
     * @param cxt
     * @param headlineId 新闻id
     * @param moldel
     */
    public static void praise(Context cxt, String headlineId, ApiBase.ResponseMoldel<Object> moldel) {
        Map<String, Object> args = new HashMap<>();
        args.put("headlineId", headlineId);
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/like";
        ApiBase2.post(cxt, url, args, moldel);

    }

    /**
     * 评论新闻
     *
     * @param cxt
     * @param headlineId 新闻id
     * @param commentId  评论id（二级评论时需要）
     * @param content    评论内容
     * @param toName     toName
     * @param moldel
     */
    public static void commentInsert(Context cxt, String headlineId, String commentId, String content, String toName, ApiBase.ResponseMoldel<InsertModel> moldel) {
        Map<String, Object> args = new HashMap<>();
        args.put("headlineId", headlineId);
        // The parameter is always sent; reply calls pass a comment id, while the shorter overloads
        // pass "" for a top-level comment.
        args.put("commentId", commentId);
        args.put("content", content);
        // The one place toName is set; the shorter overloads always send "".
        args.put("toName", toName);
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/comment/insert";
        ApiBase2.post(cxt, url, args, moldel);

    }

    /**
     * 评论新闻
     *
     * @param cxt
     * @param headlineId 新闻id
     * @param commentId  评论id（二级评论时需要）
     * @param content    评论内容
     * @param moldel
     */
    public static void commentInsert(Context cxt, String headlineId, String commentId, String content, ApiBase.ResponseMoldel<InsertModel> moldel) {
        // Same as the full form with toName set to "".
        commentInsert(cxt, headlineId, commentId, content, "", moldel);

    }

    /**
     * 评论新闻
     *
     * @param cxt
     * @param headlineId 新闻id
     * @param content    评论内容
     * @param moldel
     */
    public static void commentInsert(Context cxt, String headlineId, String content, ApiBase.ResponseMoldel<InsertModel> moldel) {
        // Top-level comment: commentId and toName are both sent as "".
        commentInsert(cxt, headlineId, "", content, moldel);

    }

    /**
     * 评论列表
     *
     * @param cxt
     * @param headlineId 新闻id
     * @param commentId  评论id（二级评论时需要）
     * @param page       分页标识
     * @param rows       分页大小
     * @param moldel
     */
    public static void comments(Context cxt, String headlineId, String commentId, int page, int rows, ApiBase.ResponseMoldel<NewsCommentTotalModel> moldel) {
        Map<String, Object> args = new HashMap<>();
        args.put("headlineId", headlineId);
        args.put("page", page);
        args.put("rows", rows);
        // A comment id here asks for the replies to that comment, as the parameter doc notes.
        args.put("commentId", commentId);
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/comment/page";
        ApiBase2.post(cxt, url, args, moldel);
    }

    /**
     * 评论点赞
     *
     * @param cxt
     * @param commentId 评论id
     * @param moldel
     */
    public static void commentLike(Context cxt, String commentId, ApiBase.ResponseMoldel<Object> moldel) {
        Map<String, Object> args = new HashMap<>();
        args.put("commentId", commentId);
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/comment/like";
        ApiBase2.post(cxt, url, args, moldel);

    }

    /**
     * 删除评论
     *
     * @param cxt
     * @param commentId 评论id
     * @param moldel
     */
    public static void commentDelete(Context cxt, String commentId, ApiBase.ResponseMoldel<Object> moldel) {
        Map<String, Object> args = new HashMap<>();
        args.put("commentId", commentId);
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/comment/delete";
        ApiBase2.post(cxt, url, args, moldel);

    }

    /**
     * 推荐阅读
     *
     * @param cxt
     * @param headlineId   id
     * @param moldel
     */
    public static void getRecommendList(Context cxt, String headlineId, ApiBase.ResponseMoldel<List<NewsModel>> moldel) {
        Map<String, Object> args = new HashMap<>();
        args.put("headlineId", headlineId);
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/recommend";
        ApiBase2.post(cxt, url, args, moldel);

    }

    /**
     * 获取我的标签列表
     *
     * @param cxt
     * @param moldel
     */
    public static void getMyList(Context cxt, ApiBase.ResponseMoldel<List<TagNewsModel>> moldel) {
        Map<String, Object> args = new HashMap<>();
        // No arguments of its own; only what build adds is sent.
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/tag/myList";
        ApiBase2.post(cxt, url, args, moldel);

    }

    /**
     * 标签新闻详情
     *
     * @param cxt
     * @param tagId
     * @param page
     * @param rows
     * @param moldel
     */
    public static void getTagDetail(Context cxt, int tagId, int page, int rows, ApiBase.ResponseMoldel<TagDetailModel> moldel) {
        Map<String, Object> args = new HashMap<>();
        // tagId, page and rows are sent as ints, unlike the String ids in the calls above.
        args.put("tagId", tagId);
        args.put("page", page);
        args.put("rows", rows);
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/tag/detail";
        ApiBase2.post(cxt, url, args, moldel);

    }

    /**
     * 关注标签
     *
     * @param cxt
     * @param tagId   标签id
     * @param moldel
     */
    public static void setConcern(Context cxt, int tagId, ApiBase.ResponseMoldel<Object> moldel) {
        Map<String, Object> args = new HashMap<>();
        args.put("tagId", tagId);
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/tag/concern";
        ApiBase2.post(cxt, url, args, moldel);

    }

    /**
     * 类型新闻详情
     *
     * @param cxt
     * @param categoryId
     * @param page
     * @param rows
     * @param moldel
     */
    public static void getCategoryDetail(Context cxt, int categoryId, int page, int rows, ApiBase.ResponseMoldel<NewsTotalModel> moldel) {
        Map<String, Object> args = new HashMap<>();
        // The response is parsed as NewsTotalModel, the same type as listNews, so both lists can
        // share parsing code.
        args.put("categoryId", categoryId);
        args.put("page", page);
        args.put("rows", rows);
        args = RequestEntityBuilder2.build(args);
        String url = getNewsUrl() + "/category/detail";
        ApiBase2.post(cxt, url, args, moldel);

    }


}
