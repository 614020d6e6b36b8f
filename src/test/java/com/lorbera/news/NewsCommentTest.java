/*
 * Drives NewsCommentActivcity for news item n101 under Robolectric and checks the comment list,
 * its two levels of replies, posting, liking and deleting. Each test builds a fresh screen with
 * comments() and reads rows of its RecyclerView through row and text. Where a step goes to the
 * server, the test waits with LocalServer.await for the toast that reports the outcome. send()
 * works on whichever dialog ShadowDialog recorded last, so it must follow the click that opens the
 * comment box. After onBackPressed, shadowOf reads the result the screen hands back.
 */
package com.lorbera.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorbera.news.ui.NewsCommentActivcity;
import com.solrerel.government.Dialogs;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.lorbera.news.NewsScreens.icon;
import static com.lorbera.user.MessagesTest.confirmDialog;
import static com.lorbera.user.MessagesTest.row;
import static com.lorbera.user.MessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comments of a news item (two levels of replies) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class NewsCommentTest {

    /**
     * Runs before every test method, so each screen built below is created after StandIn.start().
     */
    @Before
    public void setUp() {
        StandIn.start();
    }

    /** The comments as the detail opens them. */
    private static NewsCommentActivcity comments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivcity.class).putExtra("newsId", "n101");
        // setup() takes the activity through create, start and resume, so its views and first rows
        // can be read as soon as it returns.
        return Robolectric.buildActivity(NewsCommentActivcity.class, intent).setup().get();
    }

    private static ViewGroup replies(View row) {
        // Holds a row's first-level replies and, when there are more to show or hide, a trailing
        // view whose tv_zhankai is the expand or collapse label.
        return row.findViewById(R.id.ll_answer_view);
    }

    /** Types into the comment box shown last and sends it. */
    private static Dialog send(String content) {
        // Precondition: a click must already have opened the comment box in this test, or there is
        // no dialog to type into.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_input)).setText(content);
        // The box is returned so a caller can check that refused input leaves it open.
        StandIn.click(box.findViewById(R.id.bt_send));
        return box;
    }

    @Test
    public void repliesNestInTwoLevelsAndExpandAndCollapse() throws Exception {
        RecyclerView rows = comments().findViewById(R.id.recyclerview);
        View first = row(rows, 0);
        // 2 first-level replies holding 1 second-level reply each
        assertEquals("4回复", text(first, R.id.tv_question_num));
        // Collapsed, only the first first-level reply shows, plus the expand view: 4 replies in
        // all, 1 shown, so the label offers the other 3.
        assertEquals(2, replies(first).getChildCount());
        assertEquals("家长小吴", text(replies(first).getChildAt(0), R.id.tv_first_name));
        assertEquals("展开3条回复", text(replies(first).getChildAt(1), R.id.tv_zhankai));

        StandIn.click(replies(first).getChildAt(1));
        // The row is fetched again rather than reusing first, since the click may rebind it.
        View open = row(rows, 0);
        // Expanded: both first-level replies plus the collapse view make 3 children.
        assertEquals(3, replies(open).getChildCount());
        ViewGroup second = replies(open).getChildAt(0).findViewById(R.id.ll_second_answer);
        assertEquals(1, second.getChildCount());
        // A second-level reply is prefixed with @ and the author of the first-level reply it
        // answers.
        assertEquals("@家长小吴 时间不变，请关注学校通知。", text(second.getChildAt(0), R.id.tv_sec_content));
        assertEquals("收起", text(replies(open).getChildAt(2), R.id.tv_zhankai));
        StandIn.click(replies(open).getChildAt(2));
        // Collapsing returns to the one reply plus the expand view.
        assertEquals(2, replies(row(rows, 0)).getChildCount());

        // one reply shows without a button; none hides the replies
        assertEquals("1回复", text(row(rows, 1), R.id.tv_question_num));
        assertEquals(1, replies(row(rows, 1)).getChildCount());
        assertEquals("回复", text(row(rows, 2), R.id.tv_question_num));
        assertEquals(View.GONE, replies(row(rows, 2)).getVisibility());
    }

    @Test
    public void commentAndReplyAreAddedAndAnEmptyOneIsRefused() throws Exception {
        NewsCommentActivcity screen = comments();
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        row(rows, 2);
        StandIn.click(screen.findViewById(R.id.tv_input));
        // Whitespace-only content is refused with a toast and the box stays open, so the next
        // send() types into the same box.
        Dialog box = send("   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(box.isShowing());

        send("开学准备工作很细致");
        LocalServer.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The 3 rows grow to 4, with the new comment placed first and shown with a relative time.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("开学准备工作很细致", text(row(rows, 0), R.id.tv_content));
        assertEquals("刚刚", text(row(rows, 0), R.id.tv_time));

        // a reply to someone's second-level reply is addressed to them, under the same first-level reply
        View first = row(rows, 1);
        // Expands row 1 so its second first-level reply, and the second-level reply under it,
        // become reachable.
        StandIn.click(replies(first).getChildAt(1));
        View toLiu = ((ViewGroup) replies(row(rows, 1)).getChildAt(1).findViewById(R.id.ll_second_answer)).getChildAt(0);
        StandIn.click(toLiu.findViewById(R.id.tv_sec_content));
        // Clears the earlier success toast, so the wait below can only be met by the toast for
        // this reply.
        ShadowToast.reset();
        send("同意，活动很有意义");
        LocalServer.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ViewGroup under = replies(row(rows, 1)).getChildAt(1).findViewById(R.id.ll_second_answer);
        assertEquals(2, under.getChildCount());
        // The @ names the author of the clicked second-level reply, not the first-level reply that
        // holds it.
        assertEquals("@刘老师 同意，活动很有意义", text(under.getChildAt(1), R.id.tv_sec_content));

        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The total counts top-level comments only: 3 plus the new comment makes 4, and the
        // second-level reply adds nothing.
        assertEquals(4, shadowOf(screen).getResultIntent().getIntExtra("totalCount", 0));
    }

    @Test
    public void likeTogglesAndTheUsersOwnCommentIsDeleted() throws Exception {
        NewsCommentActivcity screen = comments();
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        StandIn.click(row(rows, 2).findViewById(R.id.iv_like));
        // Row 2 starts with 0 likes; each toggle waits for its own toast, so one step cannot be
        // satisfied by the other's message.
        LocalServer.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(row(rows, 2), R.id.tv_like_num));
        assertEquals(R.drawable.ic_zan_sel, icon(row(rows, 2), R.id.iv_like));
        StandIn.click(row(rows, 2).findViewById(R.id.iv_like));
        LocalServer.await(() -> "取消了点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(row(rows, 2), R.id.tv_like_num));
        assertEquals(R.drawable.ic_zan_nor, icon(row(rows, 2), R.id.iv_like));

        // The delete icon shows only on the user's own comments; row 0 is not one, row 1 is.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.iv_delete).getVisibility());
        StandIn.click(row(rows, 1).findViewById(R.id.iv_delete));
        // Deleting asks for confirmation first, and confirmDialog() accepts it.
        assertTrue(Dialogs.latestText().contains("确认要删除评论吗"));
        confirmDialog();
        LocalServer.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // 3 rows less the deleted one leaves 2, and the same count is handed back as totalCount.
        assertEquals(2, rows.getAdapter().getItemCount());
        screen.onBackPressed();
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("totalCount", 0));
    }
}
