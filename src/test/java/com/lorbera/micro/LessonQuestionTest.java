package com.lorbera.micro;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.ui.InviteActicty;
import com.lorbera.micro.lesson.ui.LessonQuestionActivity;
import com.lorbera.micro.lesson.ui.PublishQuestionActivity;
import com.lorbera.micro.lesson.ui.QuestionDetailActivity;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lorbera.micro.MicroScreens.awaitToast;
import static com.lorbera.micro.MicroScreens.confirmDialog;
import static com.lorbera.micro.MicroScreens.row;
import static com.lorbera.micro.MicroScreens.started;
import static com.lorbera.micro.MicroScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lesson Q&A against the stand-in server: a lesson's or chapter's questions, the question thread
 * (replies two levels deep, deleting one's own, reply to a reply, following, inviting, rating the
 * remark once, closing) and its refusals, and inviting answerers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LessonQuestionTest {

    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
    }

    /** A question thread, as a question row or a message opens it, once its question is shown. */
    static QuestionDetailActivity thread(String dynamicId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class).putExtra("dynamicId", dynamicId);
        QuestionDetailActivity thread = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        RecyclerView list = thread.findViewById(R.id.ry_recyclerview);
        LocalServer.await(() -> !text(row(list, 0), R.id.tv_theme).isEmpty());
        return thread;
    }

    static View header(QuestionDetailActivity thread) throws Exception {
        return row(thread.findViewById(R.id.ry_recyclerview), 0);
    }

    @Test
    public void chapterQuestionsSwitchToAllOpenTheThreadAndAsk() throws Exception {
        // as the player starts it: the current chapter, with the switch to all questions
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonQuestionActivity.class)
                .putExtra("microId", "101").putExtra("isBuy", Integer.valueOf(1)).putExtra("chapterId", "c12").putExtra("is_all", 1);
        LessonQuestionActivity questions = Robolectric.buildActivity(LessonQuestionActivity.class, intent).setup().get();
        RecyclerView list = questions.findViewById(R.id.recyclerview);
        assertEquals("分数的通分为什么要找最小公倍数？", text(row(list, 0), R.id.tv_content));
        assertEquals("讨论中", text(row(list, 0), R.id.tv_status));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_ranking).getVisibility());
        assertEquals("异分母分数怎样比较大小？", text(row(list, 1), R.id.tv_content));

        StandIn.click(questions.findViewById(R.id.rb_question_all));
        LocalServer.await(() -> "约分和通分有什么区别？".equals(text(row(list, 1), R.id.tv_content)));
        assertEquals("讨论已关闭", text(row(list, 1), R.id.tv_status));
        StandIn.click(row(list, 1));
        assertEquals("d2", started(questions, QuestionDetailActivity.class).intent.getStringExtra("dynamicId"));

        StandIn.click(questions.findViewById(R.id.tv_question_ask));
        Intent ask = started(questions, PublishQuestionActivity.class).intent;
        assertEquals(1, ask.getIntExtra("type", 0));
        assertEquals("101", ask.getStringExtra("microId"));
        assertEquals("c12", ask.getStringExtra("chapterId"));
    }

    @Test
    public void ownQuestionRepliesDeletesFollowsInvitesRatesOnceAndCloses() throws Exception {
        QuestionDetailActivity thread = thread("d1");
        RecyclerView list = thread.findViewById(R.id.ry_recyclerview);
        assertEquals(View.VISIBLE, thread.findViewById(R.id.iv_menu).getVisibility());
        // replies two levels deep; delete only on the user's own
        View mine = row(list, 1);
        View others = row(list, 2);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_del).getVisibility());
        assertEquals(View.GONE, others.findViewById(R.id.btn_del).getVisibility());
        LinearLayout minesAnswers = mine.findViewById(R.id.ll_answer_view);
        assertEquals(1, minesAnswers.getChildCount());
        assertEquals(View.GONE, minesAnswers.getChildAt(0).findViewById(R.id.iv_del).getVisibility());
        assertEquals(View.VISIBLE, ((LinearLayout) others.findViewById(R.id.ll_answer_view)).getChildAt(0).findViewById(R.id.iv_del).getVisibility());

        // reply to the teacher's reply under the user's own answer
        StandIn.click(minesAnswers.getChildAt(0).findViewById(R.id.tv_sec_content));
        Intent reply = started(thread, PublishQuestionActivity.class).intent;
        assertEquals(3, reply.getIntExtra("type", 0));
        assertEquals("cf1", reply.getStringExtra("commentId"));
        assertEquals("3003", reply.getStringExtra("toId"));
        PublishQuestionActivity publish = Robolectric.buildActivity(PublishQuestionActivity.class, reply).setup().get();
        assertEquals("回复陈老师", ((android.widget.EditText) publish.findViewById(R.id.et_msg_content)).getHint().toString());
        ((android.widget.EditText) publish.findViewById(R.id.et_msg_content)).setText("明白了");
        StandIn.click(publish.findViewById(R.id.tv_publish));
        LocalServer.await(publish::isFinishing);
        shadowOf(thread).receiveResult(reply, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        LocalServer.await(() -> ((LinearLayout) row(list, 1).findViewById(R.id.ll_answer_view)).getChildCount() == 2);

        StandIn.click(header(thread).findViewById(R.id.tv_guanzhu));
        assertEquals("自己的问题不能取消关注哦~", ShadowToast.getTextOfLatestToast());
        StandIn.click(header(thread).findViewById(R.id.ll_invite));
        assertEquals("d1", started(thread, InviteActicty.class).intent.getStringExtra("dynamicId"));

        // rate the remark once
        StandIn.click(header(thread).findViewById(R.id.tv_pingfen));
        StandIn.click(ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_pingfen_confirm));
        awaitToast("评分成功");
        assertEquals("4.6", text(header(thread), R.id.tv_avggrade));
        StandIn.click(header(thread).findViewById(R.id.tv_pingfen));
        assertEquals("您已经评价过了哦!", ShadowToast.getTextOfLatestToast());

        StandIn.click(row(list, 1).findViewById(R.id.btn_del));
        confirmDialog();
        awaitToast("删除成功");

        StandIn.click(thread.findViewById(R.id.iv_menu));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandIn.click(menu.getContentView().findViewById(R.id.tv_close_question));
        awaitToast("您的问题已关闭");
        assertTrue(thread.isFinishing());
    }

    @Test
    public void closedQuestionRefusesRepliesAndSendsNothing() throws Exception {
        QuestionDetailActivity thread = thread("d2");
        assertEquals(View.GONE, header(thread).findViewById(R.id.ll_center_menu).getVisibility());
        assertEquals(View.GONE, thread.findViewById(R.id.iv_menu).getVisibility());
        StandIn.click(row(thread.findViewById(R.id.ry_recyclerview), 1).findViewById(R.id.tv_content));
        assertEquals("问题已被发布者关闭，不能回复喽!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(thread).getNextStartedActivityForResult());
    }

    @Test
    public void othersQuestionFollowsAndUnfollowsButRefusesInviteAndSecondRating() throws Exception {
        QuestionDetailActivity thread = thread("d3");
        StandIn.click(header(thread).findViewById(R.id.tv_guanzhu));
        awaitToast("关注成功");
        assertEquals("已关注", text(header(thread), R.id.tv_guanzhu));
        StandIn.click(header(thread).findViewById(R.id.tv_guanzhu));
        awaitToast("您取消了关注");
        assertEquals("关注问题", text(header(thread), R.id.tv_guanzhu));

        StandIn.click(header(thread).findViewById(R.id.ll_invite));
        assertEquals("只有自己提出的问题才能邀请别人回答哦!", ShadowToast.getTextOfLatestToast());
        StandIn.click(header(thread).findViewById(R.id.tv_pingfen));
        assertEquals("您已经评价过了哦!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(thread).getNextStartedActivityForResult());
    }

    @Test
    public void inviteMarksTheAnswererInvitedAndSkipsThoseAlreadyInvited() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteActicty.class).putExtra("dynamicId", "d1");
        InviteActicty invite = Robolectric.buildActivity(InviteActicty.class, intent).setup().get();
        RecyclerView list = invite.findViewById(R.id.ry_recyclerview);
        assertEquals("邀请", text(row(list, 0), R.id.tv_invite));
        assertEquals("已邀请", text(row(list, 1), R.id.tv_invite));
        StandIn.click(row(list, 0).findViewById(R.id.tv_invite));
        awaitToast("邀请成功");
        assertEquals("已邀请", text(row(list, 0), R.id.tv_invite));
    }
}
