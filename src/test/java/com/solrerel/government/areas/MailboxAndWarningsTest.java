/*
 * Drives the mailbox and early-warning screens under Robolectric as a type-1 user, asserting on
 * their rendered rows, the screens they start and the requests they send. Each list test starts
 * its screen the way the home menu does, reads rows through Areas.row, which waits for layout, and
 * clicks through to a detail. The reply test owns a LocalServer, queues its responses in the order
 * the detail and reply screens make their requests, and releases the server in finally. The letter
 * and warning list tests queue no responses of their own and assert only on the rows they expect
 * to find.
 */
package com.solrerel.government.areas;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.solrerel.government.Dialogs;
import com.solrerel.government.LocalServer;
import com.solrerel.government.R;
import com.solrerel.government.StandIn;
import com.solrerel.government.ui.activity.EarlyWarnActivity;
import com.solrerel.government.ui.activity.LetterActivity;
import com.solrerel.government.ui.activity.LetterDetailActivity;
import com.solrerel.government.ui.activity.ReturnLetterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import static com.solrerel.government.areas.Areas.row;
import static com.solrerel.government.areas.Areas.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mailbox ("mailbox": letters, read dots, a reply) and early warnings ("earlyWarning").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailboxAndWarningsTest {

    /**
     * Runs before each test, so every screen sees a stored type-1 user with province 13, city 1301
     * and county 130104; Areas.user also calls StandIn.start before storing it.
     */
    @Before
    public void setUp() {
        Areas.user(1);
    }

    @Test
    public void lettersShowUnreadDotsAndReloadAfterADetail() throws Exception {
        // Built with a plain intent and no extras, so the list loads its first page with no
        // filter.
        LetterActivity list = Areas.fromHome(LetterActivity.class);
        RecyclerView rows = list.findViewById(R.id.ry_letter);
        // The dot view_isnew is GONE on the first letter and VISIBLE on the second, which is the
        // one opened below.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.view_isnew).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.view_isnew).getVisibility());
        // Clicking the unread row starts the detail for a result and passes the letter's id, 32,
        // as the int extra letterId.
        StandIn.click(row(rows, 1));
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LetterDetailActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(32, open.intent.getIntExtra("letterId", 0));

        // Any result, even RESULT_CANCELED with no data, makes the list drop its rows; row 1 is
        // back only after the reload, which Areas.row waits for.
        shadowOf(list).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, rows.getAdapter().getItemCount()); // cleared, then page 1 again
        assertEquals("赵家长", text(row(rows, 1), R.id.tv_title));
    }

    @Test
    public void aReplyReachesTheServerAndTheLetterShowsReplied() throws Throwable {
        // Each test gets a fresh LocalServer; before() must run before any reply is queued, and
        // after() in finally releases it even when an assertion fails.
        LocalServer local = new LocalServer();
        local.before();
        try {
            // Feeds the detail's first load: with ifReturn 0 the button reads 立即回复, which the
            // await below waits for.
            local.reply("{\"code\":1000,\"info\":\"\",\"result\":{\"userName\":\"赵家长\",\"content\":\"食堂的菜价能否公示？\",\"ifReturn\":0}}");
            LetterDetailActivity detail = Robolectric.buildActivity(LetterDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), LetterDetailActivity.class).putExtra("letterId", 32)).setup().get();
            View root = detail.getWindow().getDecorView();
            LocalServer.await(() -> "立即回复".equals(text(root, R.id.tv_reply)));
            StandIn.click(detail.findViewById(R.id.tv_reply));
            // The reply screen is started for a result; this same intent carries RESULT_OK back to
            // the detail further down.
            ShadowActivity.IntentForResult toReply = shadowOf(detail).getNextStartedActivityForResult();

            ReturnLetterActivity reply = Robolectric.buildActivity(ReturnLetterActivity.class, toReply.intent).setup().get();
            // Sending with an empty box only toasts: the request count stays at 1, which is the
            // detail's load.
            StandIn.click(reply.findViewById(R.id.tv_send));
            assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
            assertEquals(1, local.server.getRequestCount());
            ((EditText) reply.findViewById(R.id.et_return)).setText("已安排公示");
            // The counter shows the typed length over a 200-character limit; 已安排公示 is 5
            // characters, hence 5/200.
            assertEquals("5/200", text(reply.getWindow().getDecorView(), R.id.tv_current_result));
            // Queued before the second tap, so the send request gets a success with a null result.
            local.reply("{\"code\":1000,\"info\":\"\",\"result\":null}");
            Thread.sleep(1100); // the send button ignores a second tap within a second
            StandIn.click(reply.findViewById(R.id.tv_send));
            LocalServer.await(reply::isFinishing);
            assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
            // The first recorded request is the detail's load and is skipped; the second is the
            // reply's form body, URL-decoded so the Chinese text and id=32 can be matched.
            local.server.takeRequest();
            String sent = URLDecoder.decode(local.server.takeRequest().getBody().readUtf8(), "UTF-8");
            assertTrue(sent, sent.contains("content=已安排公示") && sent.contains("id=32"));

            // Queued for the reload the detail makes when the reply result arrives; ifReturn 1
            // with returnContent turns the label to 已回复 and shows the ll_return block.
            local.reply("{\"code\":1000,\"info\":\"\",\"result\":{\"userName\":\"赵家长\",\"returnContent\":\"已安排公示\",\"ifReturn\":1}}");
            shadowOf(detail).receiveResult(toReply.intent, Activity.RESULT_OK, null);
            LocalServer.await(() -> "已回复".equals(text(root, R.id.tv_reply)));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_return).getVisibility());
            assertEquals("已安排公示", text(root, R.id.tv_return_content));
        } finally {
            local.after();
        }
    }

    @Test
    public void warningsInPagesShowTheirDetailAndTurnRead() throws Exception {
        // Row 1 is already read and row 0 unread before any click.
        EarlyWarnActivity list = Areas.fromHome(EarlyWarnActivity.class);
        RecyclerView rows = list.findViewById(R.id.ry_warn);
        assertEquals("设备", text(row(rows, 1), R.id.tv_content));
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.view_isnew).getVisibility());
        View first = row(rows, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_isnew).getVisibility());
        // Clicking the unread warning shows its text in a dialog and then hides its dot; both are
        // awaited rather than asserted at once.
        StandIn.click(first);
        LocalServer.await(() -> Dialogs.latestText() != null && Dialogs.latestText().contains("午餐未按规定留样"));
        // row(rows, 0) is looked up again on each poll, since the list may bind a new holder for
        // position 0.
        LocalServer.await(() -> row(rows, 0).findViewById(R.id.view_isnew).getVisibility() == View.GONE);
    }
}
