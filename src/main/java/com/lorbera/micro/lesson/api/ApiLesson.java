/*
 * Static request helpers for the lesson screens. Each method puts its arguments into a fresh
 * HashMap and passes that map to RequestEntityBuilder2.build. It then hands the built map, an
 * endpoint URL and the caller's typed ResponseMoldel to ApiBase2.post. Each URL is one of four
 * base paths on BaseRequestConst.HOST_SERVER plus an action path. The class keeps no state, so
 * calls can come in any order, and since every method returns void, results reach the caller only
 * through the handler.
 */
package com.lorbera.micro.lesson.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase.ResponseMoldel;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.micro.lesson.model.ExercisesModel;
import com.lorbera.micro.lesson.model.InviteModel;
import com.lorbera.micro.lesson.model.LecturerModel;
import com.lorbera.micro.lesson.model.LessonBuySubjectResultModel;
import com.lorbera.micro.lesson.model.LessonBuyTimeResultModel;
import com.lorbera.micro.lesson.model.LessonBuyTipModel;
import com.lorbera.micro.lesson.model.LessonBuyTypeModel;
import com.lorbera.micro.lesson.model.LessonConfigModel;
import com.lorbera.micro.lesson.model.LessonDirUnitModel;
import com.lorbera.micro.lesson.model.LessonIntroModel;
import com.lorbera.micro.lesson.model.LessonLearningRecordModel;
import com.lorbera.micro.lesson.model.LessonNoteResultModel;
import com.lorbera.micro.lesson.model.LessonPlaceOrderModel;
import com.lorbera.micro.lesson.model.LessonPlaceOrderVipModel;
import com.lorbera.micro.lesson.model.MicLessonResultModel;
import com.lorbera.micro.lesson.model.LessonSubjectModel;
import com.lorbera.micro.lesson.model.MicLessonResultModel;
import com.lorbera.micro.lesson.model.MicroStudentVO;
import com.lorbera.micro.lesson.model.MyLessonModel;
import com.lorbera.micro.lesson.model.MyOrderListModel;
import com.lorbera.micro.lesson.model.QuestionDetailModel;
import com.lorbera.micro.lesson.model.QuestionFirstModal;
import com.lorbera.micro.lesson.model.QuestionListModel;
import com.lorbera.micro.lesson.model.QuestionSecondModal;
import com.lorbera.micro.lesson.model.SubjectRepresentativeDetailModel;
import com.lorbera.micro.lesson.model.TaskDetailsMoudel;
import com.lorbera.micro.lesson.model.TaskResultMoudel;
import com.lorbera.micro.lesson.model.TremListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * To add an endpoint, follow the same pattern: fill a HashMap, build it, and post to a base URL
 * plus path. The handler's type argument is the only place this class states which model a
 * response maps to.
 */
public class ApiLesson {

    /**
     * Base for course browsing, notes, learning records and lesson orders. It is rebuilt on every
     * call, so it reads HOST_SERVER when the request is made; for example, getTremList posts to
     * HOST_SERVER + "/micro/parentMicro/getTermList".
     */
    public static String getLessonUrl() {
        return BaseRequestConst.HOST_SERVER + "/micro/parentMicro";
    }

    /**
     * Base for the four preview-task calls: submitTask, getTaskSubject, getTaskDetails and
     * getAssignTaskList.
     */
    public static String getTaskUrl() {
        return BaseRequestConst.HOST_SERVER + "/micro/parentPreviewTask";
    }

    /**
     * Base for order history, refunds, purchase options and subject or time orders. With
     * microOrderPageList the final URL is HOST_SERVER +
     * "/micro/parentMicroSubjectPrice/microOrderPageList".
     */
    public static String getLessonBuyUrl() {
        return BaseRequestConst.HOST_SERVER + "/micro/parentMicroSubjectPrice";
    }

    /**
     * Base for the question-and-answer calls. Its segment order is "/parent/micro", the reverse of
     * the "/micro/parent..." prefix of the other three bases, so it must not be merged with
     * getLessonUrl.
     */
    public static String getBaseUrl() {
        return BaseRequestConst.HOST_SERVER + "/parent/micro";
    }

    /**
     * 提交任务
     *
     * @param context
     * @param taskId      任务ID
     * @param description 文本
     * @param images      图片
     * @param videos      视频
     * @param voices      音频
     * @param files       文件
     * @param handler
     */
    public static void submitTask(Context context, String taskId, String description, String images, String videos, String voices, String files, final ResponseMoldel<Object> handler) {
        // All six keys are put unconditionally, so a null argument becomes a null value under its
        // key rather than a missing key. Each media argument is a single String, so several items
        // must be encoded into it by the caller.
        Map<String, Object> param = new HashMap<>();
        param.put("taskId", taskId);
        param.put("description", description);
        param.put("images", images);
        param.put("videos", videos);
        param.put("voices", voices);
        param.put("files", files);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        // Posts to HOST_SERVER + "/micro/parentPreviewTask/replyPublishTask". The handler is typed
        // Object, so no response model is declared for this call.
        ApiBase2.post(context, getTaskUrl() + "/replyPublishTask", request, handler);
    }

    /**
     * 获取学科列表
     *
     * @param context
     * @param handler
     */
    public static void getTaskSubject(Context context, ResponseMoldel<List<LessonSubjectModel>> handler) {
        // The empty map still goes through RequestEntityBuilder2.build, which keeps this call on
        // the same request format as calls with parameters. getSubject uses the same "/getSubject"
        // action but on the lesson base and with a stageState.
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getTaskUrl() + "/getSubject", request, handler);
    }


    public static void getTaskDetails(Context context, String id, ResponseMoldel<TaskDetailsMoudel> handler) {
        Map<String, Object> param = new HashMap<>();
        // The key is "Id" with a capital I, unlike the lowercase "id" used by the note and comment
        // calls. Map keys are case-sensitive, so this exact spelling is what gets sent.
        param.put("Id", id);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getTaskUrl() + "/getPublishTaskInfo", request, handler);
    }


    /**
     * 获取布置任务列表
     */
    public static void getAssignTaskList(Context context, String subjectId, int type, int state, int page, int count, final ResponseMoldel<TaskResultMoudel> handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("subjectId", subjectId);
        // type, state, page and count are ints, boxed to Integer when put. They are always
        // included, so there is no unset filter; callers must pass a concrete value for each.
        param.put("type", type);
        param.put("state", state);
        param.put("page", page);
        param.put("count", count);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getTaskUrl() + "/pagePreviewTask", request, handler);
    }

    /**
     * 获取学期列表
     *
     * @param context
     * @param handler
     */
    public static void getTremList(Context context, ResponseMoldel<ArrayList<TremListModel>> handler) {
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        // Same empty-parameter pattern as getTaskSubject but on the lesson base. The result is
        // declared as an ArrayList rather than a List.
        ApiBase2.post(context, getLessonUrl() + "/getTermList", request, handler);
    }

    /**
     * 获取AI练习
     */
    public static void getAiExercises(Context context, String microId, final ResponseMoldel<ArrayList<ExercisesModel>> handler) {
        Map<String, Object> param = new HashMap<>();
        // Only the lesson id is sent; the exercises come back as an ArrayList of ExercisesModel
        // through the handler.
        param.put("microId", microId);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/getAiExercises", request, handler);
    }

    /**
     * 获取微课列表
     *
     * @param context
     * @param page    页码
     * @param handler
     */
    public static void pageListMicro(Context context, String subjectId, String termId, int page, int count, final ResponseMoldel<MicLessonResultModel> handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("subjectId", subjectId);
        // TextUtils.isEmpty is true for both null and "", so either value leaves the termId key
        // out entirely. For example, termId "" gives a map holding only subjectId, page and count.
        // subjectId gets no such check and is put even when null.
        if (!TextUtils.isEmpty(termId)) {
            param.put("termId", termId);
        }
        param.put("page", page);
        param.put("count", count);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/pageListMicro", request, handler);
    }

    /**
     * 获取微课配置项
     *
     * @param context
     * @param handler
     */
    public static void getMicroConfig(Context context, ResponseMoldel<LessonConfigModel> handler) {
        // A parameterless read like getLearningRecord; the configuration arrives as a single
        // LessonConfigModel.
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/getMicroConfig", request, handler);
    }

    /**
     * 微课充值下单
     *
     * @param context
     * @param price   金额
     * @param type    支付类型
     * @param handler
     */
    public static void addMicroVipOrder(Context context, int price, int type, ResponseMoldel<LessonPlaceOrderVipModel> handler) {
        Map<String, Object> param = new HashMap<>();
        // price is an int here, while addSubjectOrder and addTimeOrder take a double and
        // addMicroOrder takes an Integer. Whatever number the caller passes is sent unchanged,
        // with no unit conversion in this method.
        param.put("price", price);
        param.put("type", type);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/addMicroVipOrder", request, handler);
    }

    /**
     * 获取学习纪录
     *
     * @param context
     * @param handler
     */
    public static void getLearningRecord(Context context, ResponseMoldel<LessonLearningRecordModel> handler) {
        // No parameters are sent; which learner's record is returned is not chosen by anything in
        // this map.
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/getLearningRecord", request, handler);
    }

    /**
     * 获取学科列表
     *
     * @param context
     * @param handler
     */
    public static void getSubject(Context context, int stageState, ResponseMoldel<List<LessonSubjectModel>> handler) {
        Map<String, Object> param = new HashMap<>();
        // stageState is the only filter and is always sent as a boxed Integer; the action path
        // matches getTaskSubject, but the lesson base makes it a different endpoint.
        param.put("stageState", stageState);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/getSubject", request, handler);
    }

    /**
     * 按名称查询微课列表
     */
    public static void queryPageListMicro(Context context, String name, Integer type, int page, int count, ResponseMoldel<MicLessonResultModel> handler) {
        Map<String, Object> param = new HashMap<>();
        // type is a boxed Integer, so null is stored as a null value instead of being omitted. In
        // this class only termId and chapteId get an emptiness check before being put.
        param.put("name", name);//名字
        param.put("type", type);
        param.put("page", page);
        param.put("count", count);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/queryPageListMicro", request, handler);
    }


    /**
     * 获取本课微课数据
     *
     * @param context
     * @param microId 微课ID
     * @param handler
     */
    public static void getMicroInfo(Context context, String microId, ResponseMoldel<LessonIntroModel> handler) {
        Map<String, Object> param = new HashMap<>();
        // Sends only microId; the description model for one lesson comes back as LessonIntroModel.
        param.put("microId", microId);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/getMicroInfo", request, handler);
    }

    /**
     * Looks up a representative for one lesson by microId on the lesson base; the result type is
     * MicroStudentVO, not a list.
     */
    public static void getSubjectRepresentative(Context context, String microId, ResponseMoldel<MicroStudentVO> handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("microId", microId);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/getSubjectRepresentative", request, handler);
    }

    /**
     * Sends a free-text summary for one lesson; content is put as given, with no length or
     * emptiness check here.
     */
    public static void addSummary(Context context, String microId, String content, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("microId", microId);
        param.put("content", content);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/addSummary", request, handler);
    }

    /**
     * 获取具体同学记录
     *
     * @param context
     * @param pushRecordId
     * @param handler
     */
    public static void getStudentPush(Context context, String pushRecordId, ResponseMoldel<SubjectRepresentativeDetailModel> handler) {
        Map<String, Object> param = new HashMap<>();
        // The record is picked by pushRecordId alone, with no microId, so the id must identify the
        // record on its own.
        param.put("pushRecordId", pushRecordId);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/getStudentPush", request, handler);
    }

    /**
     * Combines a teacherId lookup with page and count paging in one request; the whole result
     * arrives as one LecturerModel.
     */
    public static void getTeacherInfo(Context context, String teacherId, int page, int count, ResponseMoldel<LecturerModel> handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("teacherId", teacherId);
        param.put("page", page);
        param.put("count", count);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/getTeacherInfo", request, handler);
    }

    /*
     * 获取本课目录
     * @param microId 微课ID
     * @param handler
     */
    public static void getCatalogue(Context context, String microId, ResponseMoldel<List<LessonDirUnitModel>> handler) {
        Map<String, Object> param = new HashMap<>();
        // Returns the lesson's directory as a list of LessonDirUnitModel, keyed only by microId.
        param.put("microId", microId);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/getCatalogue", request, handler);
    }

    /*
     * 开始购买
     * @param microId 微课ID
     */
    public static void addMicroOrder(Context context, String microId, String chapterId, Integer type, Integer price, String key, ResponseMoldel<LessonPlaceOrderModel> handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("microId", microId);
        // chapterId goes in under the key "chapteId". addLearningRecord, addMicroNote,
        // getMicroNoteList and addMicroGrade use the same spelling, while getCommentPageList and
        // addDynamic use "chapterId". Renaming the key string changes the field sent.
        param.put("chapteId", chapterId);
        param.put("type", type);
        // type and price are boxed Integer parameters, so a null passes straight into the map as a
        // null value; key is put the same way.
        param.put("price", price);
        param.put("key", key);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/addMicroOrder", request, handler);
    }

    /**
     * 添加学生学习信息
     *
     * @param structure
     * @param microId
     * @param chapterId
     * @param contentId
     * @param type
     * @param time
     * @param handler
     */
    public static void addLearningRecord(Integer structure, String microId, String chapterId, String contentId, int type, long time, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        // structure is a boxed Integer that may be null, and time is a long boxed to Long.
        // chapterId again uses the "chapteId" key.
        param.put("structure", structure);
        param.put("microId", microId);
        param.put("chapteId", chapterId);
        param.put("contentId", contentId);
        param.put("type", type);
        param.put("time", time);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        // This method has no Context parameter, so it calls the ApiBase2.post form that takes only
        // the URL, request and handler.
        ApiBase2.post(getLessonUrl() + "/addLearningRecord", request, handler);
    }

    /**
     * Like addLearningRecord, this posts without a Context. It sends the name under the
     * capitalized key "ObjectName" and expects a String result in the handler.
     */
    public static void getMicroUrlByObjectName(String objectName, ResponseMoldel<String> handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("ObjectName", objectName);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(getLessonUrl() + "/getMicroUrlByObjectName", request, handler);
    }

    /**
     * 添加笔记
     *
     * @param context
     * @param microId
     * @param chapterId
     * @param contentId
     * @param type
     * @param title
     * @param content
     * @param time
     * @param handler
     */
    public static void addMicroNote(Context context, String microId, String chapterId, String contentId, int type, String title, String content, long time, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        // All fields are put unconditionally; chapterId uses the "chapteId" key and time is boxed
        // to Long, so a note's position is sent as given.
        param.put("microId", microId);
        param.put("chapteId", chapterId);
        param.put("contentId", contentId);
        param.put("type", type);
        param.put("title", title);
        param.put("content", content);
        param.put("time", time);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/addMicroNote", request, handler);
    }

    /**
     * 修改笔记
     *
     * @param context
     * @param id
     * @param title
     * @param content
     * @param handler
     */
    public static void changeMicroNote(Context context, String id, String title, String content, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        // The action path is "/updateMicroNote", which differs from the method name, so search by
        // the path string when matching this to the server.
        param.put("id", id);
        param.put("title", title);
        param.put("content", content);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/updateMicroNote", request, handler);
    }

    /**
     * 删除笔记
     *
     * @param context
     * @param id
     * @param handler
     */
    public static void deletedMicroNote(Context context, String id, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        // Deletes by note id only, under the lowercase key "id"; the handler receives an Object,
        // so no result model is declared.
        param.put("id", id);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/deletedMicroNote", request, handler);
    }


    /**
     * 获取笔记列表
     *
     * @param context
     * @param microId
     * @param chapterId
     * @param handler
     */
    public static void getMicroNoteList(Context context, String contentId, String microId, String chapterId, int page, int count, ResponseMoldel<LessonNoteResultModel> handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("microId", microId);
        // chapteId is sent only when chapterId is neither null nor "", so notes can be listed for
        // a whole lesson. contentId gets no check and is put even when null or empty.
        if (!TextUtils.isEmpty(chapterId)) {
            param.put("chapteId", chapterId);
        }
        param.put("page", page);
        param.put("contentId", contentId);
        param.put("count", count);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/getMicroNoteList", request, handler);
    }

    /**
     * 打分
     *
     * @param context
     * @param type
     * @param microId
     * @param chapterId
     * @param grade
     * @param handler
     */
    public static void addMicroGrade(Context context, Integer type, String microId, String chapterId, int grade, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        // grade is an int here, while addRemarkOnGrade sends a float; type is a boxed Integer and
        // may be null.
        param.put("type", type);
        param.put("microId", microId);
        param.put("chapteId", chapterId);
        param.put("grade", grade);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/addMicroGrade", request, handler);
    }

    /**
     * 获取问答列表
     *
     * @param context
     * @param microId
     * @param chapterId
     * @param handler
     */
    public static void getCommentPageList(Context context, String ifLookMe, String microId, String chapterId, int page, int count, ResponseMoldel<QuestionListModel> handler) {
        Map<String, Object> param = new HashMap<>();
        // ifLookMe is a String, not a boolean, and is sent as given. This list uses the
        // "chapterId" spelling with no emptiness check, unlike getMicroNoteList.
        param.put("ifLookMe", ifLookMe);//自己发的
        param.put("microId", microId);//id
        param.put("chapterId", chapterId);
        param.put("page", page);
        param.put("count", count);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/appPageList", request, handler);
    }

    /**
     * 发表问答
     *
     * @param context
     * @param title
     * @param text
     * @param images
     * @param microId
     * @param chapterId
     * @param voice
     * @param voiceTime
     * @param handler
     */
    public static void addDynamic(Context context, String title, String text, String images, String microId, String chapterId, String voice, String voiceTime, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        // voiceTime is a String rather than a number, and every field, including images and voice,
        // is put even when null.
        param.put("title", title);
        param.put("text", text);
        param.put("images", images);
        param.put("microId", microId);
        param.put("chapterId", chapterId);
        param.put("voice", voice);
        param.put("voiceTime", voiceTime);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/addDynamic", request, handler);
    }

    /**
     * 问答点赞
     *
     * @param context
     * @param dynamicId
     * @param handler
     */
    public static void addDynamicLike(Context context, String dynamicId, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        // addDynamicLike, addDynamicFristLike and addDynamicSecondLike send the identical
        // single-key map, so only the action path chooses which like endpoint runs.
        param.put("dynamicId", dynamicId);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/addDynamicLike", request, handler);
    }

    /**
     * 一次点赞
     *
     * @param context
     * @param dynamicId
     * @param handler
     */
    public static void addDynamicFristLike(Context context, String dynamicId, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("dynamicId", dynamicId);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/addDynamicFristLike", request, handler);
    }

    /**
     * 二次点赞
     *
     * @param context
     * @param dynamicId
     * @param handler
     */
    public static void addDynamicSecondLike(Context context, String dynamicId, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("dynamicId", dynamicId);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/addDynamicSecondLike", request, handler);
    }

    /**
     * 发表问答回答
     *
     * @param context
     * @param dynamicId
     * @param text
     * @param images
     * @param voice
     * @param voiceTime
     * @param handler
     */
    public static void addCommentFirst(Context context, String dynamicId, String text, String images, String voice, String voiceTime, ResponseMoldel<QuestionFirstModal> handler) {
        Map<String, Object> param = new HashMap<>();
        // Posts an answer to the question named by dynamicId; unlike the other write calls here,
        // the handler expects a QuestionFirstModal back rather than Object.
        param.put("dynamicId", dynamicId);
        param.put("text", text);
        param.put("images", images);
        param.put("voice", voice);
        param.put("voiceTime", voiceTime);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/addCommentFirst", request, handler);
    }

    /**
     * 问答补充(追问)
     *
     * @param context
     * @param toId
     * @param commentId
     * @param handler
     */
    public static void addCommentSecond(Context context, String toId, String commentId, String text, String images, String voice, String voiceTime, ResponseMoldel<QuestionSecondModal> handler) {
        Map<String, Object> param = new HashMap<>();
        // Both toId and commentId are sent, so a follow-up names the answer it belongs to and a
        // target separately; the reply comes back as QuestionSecondModal.
        param.put("toId", toId);
        param.put("commentId", commentId);
        param.put("text", text);
        param.put("images", images);
        param.put("voice", voice);
        param.put("voiceTime", voiceTime);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/addCommentSecond", request, handler);
    }

    /**
     * 获取我的订单列表
     *
     * @param context
     * @param page    页码
     * @param handler
     */
    public static void microOrderPageList(Context context, int page, int count, final ResponseMoldel<MyOrderListModel> handler) {
        Map<String, Object> param = new HashMap<>();
        // Only paging values are sent; this listing lives on the purchase base, not the lesson
        // base.
        param.put("page", page);
        param.put("count", count);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonBuyUrl() + "/microOrderPageList", request, handler);
    }


    /**
     * 申请退费
     *
     * @param context
     * @param orderNumber 订单号
     * @param handler
     */
    public static void applyRefund(Context context, String orderNumber, final ResponseMoldel<String> handler) {
        Map<String, Object> param = new HashMap<>();
        // The order is identified by orderNumber alone, and the handler is typed String rather
        // than a model.
        param.put("orderNumber", orderNumber);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonBuyUrl() + "/applyRefund", request, handler);
    }

    /**
     * 我的微课
     *
     * @param context
     * @param page    页码
     * @param handler
     */
    public static void myListMicro(Context context, int page, int count, final ResponseMoldel<MyLessonModel> handler) {
        Map<String, Object> param = new HashMap<>();
        // Paged list of the user's own lessons on the lesson base, returned as MyLessonModel.
        param.put("page", page);
        param.put("count", count);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/myListMicro", request, handler);
    }

    /**
     * 我的微课推荐
     *
     * @param context
     * @param subjectId 学科id
     * @param page      页码
     * @param handler
     */
    public static void myLearningRecord(Context context, String subjectId, int page, int count, ResponseMoldel<MicLessonResultModel> handler) {
        Map<String, Object> param = new HashMap<>();
        // The action path is "/myLearningRecord", a different endpoint from getLearningRecord. Its
        // result type is MicLessonResultModel, the same one pageListMicro uses.
        param.put("subjectId", subjectId);
        param.put("page", page);
        param.put("count", count);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonUrl() + "/myLearningRecord", request, handler);
    }

    /*获取问题详情*/
    public static void getDynamicMicroInfo(Context context, String dynamicId, ResponseMoldel<QuestionDetailModel> handler) {
        Map<String, Object> param = new HashMap<>();
        // Detail lookup for one question by dynamicId on the question base.
        param.put("dynamicId", dynamicId);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/getDynamicMicroInfo", request, handler);
    }

    /*关注问题*/
    public static void addAttention(Context context, String dynamicId, String state, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        // state is passed as a String and sent unchanged alongside dynamicId.
        param.put("dynamicId", dynamicId);
        param.put("state", state);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/addAttention", request, handler);
    }

    /*关闭问题*/
    public static void closeDynamic(Context context, String id, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        // closeDynamic takes the question id under the key "id", while most other question calls
        // use "dynamicId".
        param.put("id", id);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/closeDynamic", request, handler);
    }

    /*查询可邀请人员列表*/
    public static void getInviteAnswerUser(Context context, String dynamicId, ResponseMoldel<List<InviteModel>> handler) {
        Map<String, Object> param = new HashMap<>();
        // Returns candidate users for one question as a list of InviteModel.
        param.put("dynamicId", dynamicId);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/getInviteAnswerUser", request, handler);
    }

    /*邀请回答＋旁观用户标记*/
    public static void inviteAnswer(Context context, String dynamicId, String type, String userId, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        // type is a String sent unchanged, so this one call covers whichever kinds of marking the
        // server accepts for the given userId.
        param.put("dynamicId", dynamicId);
        param.put("type", type);
        param.put("userId", userId);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/inviteAnswer", request, handler);
    }


    /*提交评分*/
    public static void addRemarkOnGrade(Context context, String remarkOnId, float grade, ResponseMoldel<String> handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("remarkOnId", remarkOnId);
        // grade is a float, boxed to Float when put, unlike the int grade in addMicroGrade.
        param.put("grade", grade);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/addRemarkOnGrade", request, handler);
    }


    /*一次删除*/
    public static void deletedCommentFirst(Context context, String id, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        // First-level and second-level comment deletes send the same "id" map; only the action
        // path differs.
        param.put("id", id);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/deletedCommentFirst", request, handler);
    }


    /*二次删除*/
    public static void deletedCommentSecond(Context context, String id, ResponseMoldel<Object> handler) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getBaseUrl() + "/deletedCommentSecond", request, handler);
    }

    /**
     * 获取课程购买种类
     * 微课购买列表
     *
     * @param context
     * @param handler
     */
    public static void listChargeModel(Context context, ResponseMoldel<List<LessonBuyTypeModel>> handler) {
        Map<String, Object> param = new HashMap<>();
        // Parameterless list of purchase options on the purchase base.
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonBuyUrl() + "/listChargeModel", request, handler);
    }

    /**
     * 获取课时充值信息
     *
     * @param context
     * @param handler
     */
    public static void getTimeBuyDetail(Context context, ResponseMoldel<LessonBuyTimeResultModel> handler) {
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        // Parameterless read of time-purchase details, returned as LessonBuyTimeResultModel.
        ApiBase2.post(context, getLessonBuyUrl() + "/getTimeBuyDetail", request, handler);
    }

    /**
     * 获取学科课程信息
     *
     * @param context
     * @param handler
     */
    public static void getSubjectBuyDetail(Context context, ResponseMoldel<LessonBuySubjectResultModel> handler) {
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        // Parameterless read of subject-purchase details, returned as LessonBuySubjectResultModel.
        ApiBase2.post(context, getLessonBuyUrl() + "/getSubjectBuyDetail", request, handler);
    }

    /**
     * 添加学科订单
     *
     * @param price       课程价格
     * @param productId   课程id
     * @param subjectType 学科类型
     * @param padType     支付方式
     * @param handler
     */
    public static void addSubjectOrder(Context context, double price, String productId, int subjectType, String padType, ResponseMoldel<LessonPlaceOrderModel> handler) {
        Map<String, Object> param = new HashMap<>();
        // price is a double, boxed to Double, so fractional amounts are sent as they are.
        // subjectType is an int, while padType is a String.
        param.put("price", price);
        param.put("productId", productId);
        param.put("subjectType", subjectType);
        param.put("padType", padType);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonBuyUrl() + "/addSubjectOrder", request, handler);
    }

    /**
     * 添加课时订单
     *
     * @param price       课程价格
     * @param productId   课程id
     * @param padType     支付方式
     * @param handler
     */
    public static void addTimeOrder(Context context, double price, String productId, String padType, ResponseMoldel<LessonPlaceOrderModel> handler) {
        Map<String, Object> param = new HashMap<>();
        // Same fields as addSubjectOrder minus subjectType, posted to "/addTimeOrder" and answered
        // with the same LessonPlaceOrderModel.
        param.put("price", price);
        param.put("productId", productId);
        param.put("padType", padType);
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonBuyUrl() + "/addTimeOrder", request, handler);
    }

    /**
     * Parameterless list of purchase tips on the purchase base, returned as a list of
     * LessonBuyTipModel.
     */
    public static void listMicroTips(Context context, ResponseMoldel<List<LessonBuyTipModel>> handler) {
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> request = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getLessonBuyUrl() + "/listMicroTips", request, handler);
    }
}
