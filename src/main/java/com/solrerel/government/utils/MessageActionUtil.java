/*
 * Routes a tapped push message to the screen for its type key. The seven-argument
 * handleMessgeAction first asks needSwichChild whether a child-account switch is needed, and that
 * check returns true for any student id. So this overload packs the type key, url, params as JSON
 * and student id into an intent for MainActivity. The six-argument overload switches on the type
 * key. Some keys open an internal web page through WebStart, and others start a native activity
 * with an id read from paramMap. An empty key, an unknown key or a missing id falls back to
 * MainActivity through toMain, and the empty-key and missing-id cases are also reported as caught
 * exceptions.
 */
package com.solrerel.government.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorbera.framework.utils.CrashReportUtil;
import com.lorbera.micro.lesson.ui.LessonDetailsActivity;
import com.lorbera.micro.lesson.ui.QuestionDetailActivity;
import com.lorbera.micro.lesson.ui.SubjectRepresentativeDetailActivity;
import com.lorbera.micro.lesson.ui.TaskDetailsActivity;
import com.lorbera.news.ui.NewsCommentActivcity;
import com.lorbera.news.ui.NewsDetailActivcity;
import com.solrerel.government.ui.activity.GrowthRecordDetailActivity;
import com.solrerel.government.ui.activity.MainActivity;
import com.solrerel.government.ui.activity.PickupHomeActivity;

import java.util.Map;

public class MessageActionUtil {
    /**
     * Keys read from paramMap by the native cases below, each naming the id that its case passes
     * on to the target screen.
     */
    public static final String PARAM_KEY_NEWS_ID = "headlineId";
    public static final String PARAM_KEY_NEWS_COMMENT_ID = "commentId";
    public static final String PARAM_KEY_TASK_ID = "previewTaskId";
    public static final String PARAM_KEY_MICRO_LESSON_QUESTION_ID = "dynamicId";
    public static final String PARAM_KEY_MICRO_ID = "microId";
    public static final String PARAM_KEY_MICRO_LESSON_PUSH_RECORD_ID = "pushRecordId";

    public static void handleMessgeAction(Context context, String typeKey, String url, Map<String, String> paramMap, String studentId, String messageId, int messageType) {
        boolean needSwichChild = needSwichChild(studentId);
        //子账号处理
        if (needSwichChild) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("message_woher", 1);
            intent.putExtra("message_type_key", typeKey);
            intent.putExtra("message_url", url);
            // The whole map travels as one Gson JSON string. A null or empty map adds no
            // message_params extra at all.
            if (paramMap != null && !paramMap.isEmpty()) {
                Gson gson = new Gson();
                intent.putExtra("message_params", gson.toJson(paramMap));
            }
            intent.putExtra("message_student_id", studentId);
            // NEW_TASK lets a Context that is not an activity start the screen. CLEAR_TOP reuses
            // an existing MainActivity by clearing the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            // On this path the message is handled directly in the current account, and the student
            // id is not passed on.
            handleMessgeAction(context, typeKey, url, paramMap, messageId, messageType);
        }
    }

    /**
     * Handles the message without an account switch. The headline and micro cases call containsKey
     * on paramMap, so paramMap must be non-null whenever typeKey names one of those cases.
     */
    public static void handleMessgeAction(Context context, String typeKey, String url, Map<String, String> paramMap, String messageId, int messageType) {
        // A null or empty key cannot be routed, so the user lands on the main screen and the case
        // is reported.
        if (TextUtils.isEmpty(typeKey)) {
            toMain(context);
            CrashReportUtil.postCatchedException("typeKey 为空");
            return;
        }
        switch (typeKey) {
            case "page_usual": {
                // page_usual opens the page named by url itself and adds paramMap as extra values.
                WebStart.startAppWeb(context, url, paramMap);
                break;
            }
            case "parent_homework_home": //家庭小作业
            {
                // Homework opens a fixed page but still forwards every message parameter.
                WebStart.startAppWeb(context, "homework-detail-forward", paramMap);
                break;
            }
            // These four keys open fixed pages and forward no message parameters.
            case "parent_clocking":
                WebStart.startAppWeb(context, "student-attence-list");
                break;
            case "parent_receive_vacate":
                WebStart.startAppWeb(context, "student-apply-leave-list");
                break;
            case "parent_score":
                WebStart.startAppWeb(context, "score-analysis-detail");
                break;
            case "parent_payment":
                WebStart.startAppWeb(context, "student-apply-payment-list");
                break;
            case "type_growth":
                // These two native screens are started with no extras.
                context.startActivity(new Intent(context, GrowthRecordDetailActivity.class));
                break;
            case "parent_type_pickup":
                context.startActivity(new Intent(context, PickupHomeActivity.class));
                break;
            case "headline_no_video":
            case "headline_with_video": {
                String newsId = null;
                // Both headline variants open the same news detail screen. A missing or empty
                // headlineId sends the user to the main screen instead.
                if (paramMap.containsKey(PARAM_KEY_NEWS_ID)) {
                    newsId = paramMap.get(PARAM_KEY_NEWS_ID);
                }
                if (!TextUtils.isEmpty(newsId)) {
                    NewsDetailActivcity.startActivity(context, newsId);
                } else {
                    toMain(context);
                    CrashReportUtil.postCatchedException("newsId == null");
                }
                break;
            }
            case "headline_to_comment": {
                String newsId = null;
                if (paramMap.containsKey(PARAM_KEY_NEWS_ID)) {
                    newsId = paramMap.get(PARAM_KEY_NEWS_ID);
                }
                String commentId = null;
                if (paramMap.containsKey(PARAM_KEY_NEWS_ID)) {
                    commentId = paramMap.get(PARAM_KEY_NEWS_COMMENT_ID);
                }
                if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(commentId)) {
                    // fromPush, messageId and messageType go to the comment screen with both ids.
                    // MainActivity.updateUnreadMessge is set only on this path.
                    Intent intent = new Intent(context, NewsCommentActivcity.class);
                    intent.putExtra("newsId", newsId);
                    intent.putExtra("commentId", commentId);
                    intent.putExtra("fromPush", true);
                    intent.putExtra("messageId", messageId);
                    intent.putExtra("messageType", messageType);
                    context.startActivity(intent);
                    MainActivity.updateUnreadMessge = true;
                } else {
                    toMain(context);
                    CrashReportUtil.postCatchedException("newsId == null");
                }
                break;
            }
            // Refund notices are consumed with no navigation.
            case "deposit_refund_notify": {
                break;
            }
            //教学任务详情
            case "micro_preview_detail": {
                // The previewTaskId value is passed on under the extra name taskId.
                String taskId = null;
                if (paramMap.containsKey(PARAM_KEY_TASK_ID)) {
                    taskId = paramMap.get(PARAM_KEY_TASK_ID);
                }
                if (!TextUtils.isEmpty(taskId)) {
                    Intent intent = new Intent(context, TaskDetailsActivity.class);
                    intent.putExtra("taskId", taskId);
                    context.startActivity(intent);
                } else {
                    toMain(context);
                    CrashReportUtil.postCatchedException("taskId == null");
                }
                break;
            }
            //微课详情
            case "micro_lecture_detail": {
                String lessonId = null;
                // The microId value is passed on under the extra name micro_id.
                if (paramMap.containsKey(PARAM_KEY_MICRO_ID)) {
                    lessonId = paramMap.get(PARAM_KEY_MICRO_ID);
                }
                if (!TextUtils.isEmpty(lessonId)) {
                    Intent intent = new Intent(context, LessonDetailsActivity.class);
                    intent.putExtra("micro_id", lessonId);
                    context.startActivity(intent);
                } else {
                    toMain(context);
                    CrashReportUtil.postCatchedException("microId == null");
                }
                break;
            }
            //微课老师提问详情
            case "micro_dynamic_detail": {

                String lessonQuestionId = null;
                // The dynamicId value is passed on under the same name.
                if (paramMap.containsKey(PARAM_KEY_MICRO_LESSON_QUESTION_ID)) {
                    lessonQuestionId = paramMap.get(PARAM_KEY_MICRO_LESSON_QUESTION_ID);
                }
                if (!TextUtils.isEmpty(lessonQuestionId)) {
                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    intent.putExtra("dynamicId", lessonQuestionId);
                    context.startActivity(intent);
                } else {
                    toMain(context);
                    CrashReportUtil.postCatchedException("questionId == null");
                }
                break;
            }
            //微课代表展示详情
            case "micro_student_push": {
                String recoredId = null;
                // The pushRecordId value is handed to the activity's own start helper.
                if (paramMap.containsKey(PARAM_KEY_MICRO_LESSON_PUSH_RECORD_ID)) {
                    recoredId = paramMap.get(PARAM_KEY_MICRO_LESSON_PUSH_RECORD_ID);
                }
                if (!TextUtils.isEmpty(recoredId)) {
                    SubjectRepresentativeDetailActivity.startActivity(context, recoredId);
                } else {
                    toMain(context);
                    CrashReportUtil.postCatchedException("recordId == null");
                }
                break;
            }
            // Unknown keys fall back to the main screen without a crash report.
            default: {
                toMain(context);
            }
        }
    }

    /**
     * This is the shared fallback for the empty-key, missing-id and unknown-key paths. It uses the
     * same flags as the switch branch, so it works from a Context that is not an activity.
     */
    private static void toMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private static boolean needSwichChild(String studentId) {
        return true;
    }
}
