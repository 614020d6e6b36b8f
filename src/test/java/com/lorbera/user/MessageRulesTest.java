/*
 * Runs MsgListActivity against a LocalServer rule that answers requests with the queued JSON in
 * order, so each test can read exactly what was sent. page builds a result with a total and a run
 * of numbered rows. The paging test checks the first request's parameters, then that page 2 is
 * requested and nothing after it once all 21 rows are loaded. The read test checks that opening an
 * unread row sends one read request, that later opens send none, and that the list returns how
 * many rows were read.
 */
package com.lorbera.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.message.MsgListActivity;
import com.lorbera.user.ui.activity.message.NoticeDetailActivity;
import com.lorbera.user.ui.activity.message.NoticeSearchActivity;
import com.lorbera.user.utils.MessageHelper;
import com.solrerel.government.LocalServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static com.lorbera.user.MessagesTest.listIntent;
import static com.lorbera.user.MessagesTest.row;
import static com.lorbera.user.MessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message list rules that need to see what is sent (or not sent) to the server: the end of paging
 * and the read state.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    /**
     * As a rule, the server runs around each test; replies are queued in the order local.reply is
     * called.
     */
    @Rule
    public LocalServer local = new LocalServer();

    @Before
    public void setUp() {
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\",\"phone\":\"13800000001\"}", UserModel.class));
        // The starting unread count gives the screens a count to lower.
        MessageHelper.setRightMessageUnreadCount(4);
    }

    /**
     * A bare success reply, queued for the read request.
     */
    private static final String OK = "{\"code\":1000,\"info\":\"\",\"result\":\"ok\"}";

    /**
     * Example: page(21, 21, 1) gives total 21 and a single row with id m21 and title 第21条作业通知;
     * every row has if_read 1, so no row shows the new badge.
     */
    private static String page(int total, int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i == from ? "" : ",").append("{\"id\":\"m").append(i).append("\",\"title\":\"第").append(i)
                    .append("条作业通知\",\"content\":\"请按时完成。\",\"createdOn\":\"2026-03-02 18:20\",\"if_read\":1}");
        }
        return "{\"code\":1000,\"info\":\"\",\"result\":{\"total\":" + total + ",\"datas\":[" + rows + "]}}";
    }

    @Test
    public void loadsPagesOf20UntilTheLastAndAsksNoMore() throws Exception {
        // Two replies, the first 20 rows of 21 and then the last one; the test then checks that no
        // third request is made.
        local.reply(page(21, 1, 20));
        local.reply(page(21, 21, 1));
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, listIntent(MsgListActivity.class, 1, "作业")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        row(rows, 0);
        // The form body of the first request must carry page 1, a page size of 20 and type 1 from
        // listIntent.
        String first = local.server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(first, first.contains("page=1") && first.contains("count=20") && first.contains("type=1"));

        rows.scrollToPosition(20);
        // With 21 rows loaded, the footer is the 22nd item.
        LocalServer.await(() -> rows.getAdapter().getItemCount() == 22);  // 21 rows and the footer
        assertTrue(local.server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().contains("page=2"));
        rows.scrollToPosition(21);
        assertEquals("没有更多了", text(row(rows, 21), R.id.framework_load_more_text));
        // Scrolling at the footer again must not ask for page 3 because all 21 of 21 are loaded;
        // the sleep gives a stray request time to arrive before the count is read.
        rows.scrollBy(0, 200);
        row(rows, 21);
        Thread.sleep(300);
        assertEquals(2, local.server.getRequestCount());
    }

    @Test
    public void openingAnUnreadRowMarksItReadOnceAndReturnsTheCount() throws Exception {
        // m101 is unread (if_read 0) and m102 already read, so only the first row shows
        // iv_notice_new.
        local.reply("{\"code\":1000,\"info\":\"\",\"result\":{\"total\":2,\"datas\":["
                + "{\"id\":\"m101\",\"title\":\"数学作业已布置\",\"if_read\":0},"
                + "{\"id\":\"m102\",\"title\":\"作业提交提醒\",\"if_read\":1}]}}");
        local.reply(OK);
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, listIntent(MsgListActivity.class, 1, "作业")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.iv_notice_new).getVisibility());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.iv_notice_new).getVisibility());
        // Takes the list request off the queue so the next takeRequest returns the read request.
        local.server.takeRequest(10, TimeUnit.SECONDS);

        row(rows, 0).findViewById(R.id.ll_msg_item).performClick();
        LocalServer.await(() -> row(rows, 0).findViewById(R.id.iv_notice_new).getVisibility() == View.GONE);
        RecordedRequest read = local.server.takeRequest(10, TimeUnit.SECONDS);
        // The read request goes to the appMessage/read path and names the message and its type.
        assertTrue(read.getPath().endsWith("/sx/government/message/appMessage/read"));
        String body = read.getBody().readUtf8();
        assertTrue(body, body.contains("messageId=m101") && body.contains("type=1"));

        row(rows, 0).findViewById(R.id.ll_msg_item).performClick();   // opened again
        row(rows, 1).findViewById(R.id.ll_msg_item).performClick();   // read already
        // Neither reopening m101 nor opening the already-read m102 sends a request, so takeRequest
        // returns null after 300 ms.
        assertNull(local.server.takeRequest(300, TimeUnit.MILLISECONDS));

        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Back returns RESULT_OK with hasReadCount 1 for the one row read here, and msg_type 1 so
        // the caller knows which category to lower.
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("hasReadCount", -1));
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("msg_type", -1));
    }
}
