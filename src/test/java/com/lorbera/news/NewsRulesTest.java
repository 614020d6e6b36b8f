/*
 * Checks what the news screens send to the server, and when, using a LocalServer rule whose
 * MockWebServer answers by the end of the request path. Each answer() call stores a reply body in
 * the shared replies map and installs a dispatcher that serves the first stored suffix matching
 * the path. Any path without a stored reply gets a failure reply carrying a message. Tests then
 * read requests with takeRequest, or wait on the screens with LocalServer.await, to check what was
 * sent: request parameters, nothing at all, a failure dialog, or a reload.
 */
package com.lorbera.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lorbera.news.ui.NewsCommentActivcity;
import com.lorbera.news.ui.NewsDetailActivcity;
import com.lorbera.news.ui.TagDetailActivity;
import com.lorbera.news.ui.TagListActivity;
import com.solrerel.government.Dialogs;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.lorbera.user.MessagesTest.confirmDialog;
import static com.lorbera.user.MessagesTest.text;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What the news screens send and when, on a test server that answers by path.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

    @Rule
    public LocalServer local = new LocalServer();

    /**
     * Path suffix to full reply body; a later answer() for the same suffix replaces the earlier
     * reply, as the tag test does for /tag/myList.
     */
    private final Map<String, String> replies = new HashMap<>();

    /** Answers each path with the reply set for the end of its path. */
    private void answer(String pathEnd, String result) {
        // Wraps the result in a success envelope with code 1000 and an empty info.
        replies.put(pathEnd, "{\"code\":1000,\"info\":\"\",\"result\":" + result + "}");
        // A dispatcher is installed on every call, but each one reads the same map, so every
        // suffix answered so far keeps being served.
        local.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, String> reply : replies.entrySet()) {
                    // Matching is by suffix, so "/detail" also answers a path such as
                    // "/tag/detail"; HashMap order decides between keys when several suffixes fit
                    // one path.
                    if (request.getPath().endsWith(reply.getKey())) {
                        return new MockResponse().setBody(reply.getValue());
                    }
                }
                // Every path left unanswered gets failure code 1001 with an info text, which is
                // what the n404 detail shows in its dialog.
                return new MockResponse().setBody("{\"code\":1001,\"info\":\"该资讯已下线\"}");
            }
        });
    }

    @Test
    public void aPushedCommentMarksItsMessageRead() throws Exception {
        answer("/comment/page", "{\"total\":0,\"datas\":[]}");
        answer("/appMessage/read", "\"ok\"");
        // as MessageActionUtil opens it for "headline_to_comment"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivcity.class)
                .putExtra("newsId", "n101").putExtra("commentId", "c2").putExtra("fromPush", true)
                .putExtra("messageId", "m9").putExtra("messageType", 19);
        Robolectric.buildActivity(NewsCommentActivcity.class, intent).setup();
        String sent = "";
        // The two requests may come in either order, so each is appended as one line of the form
        // path?body and the whole text is searched.
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = local.server.takeRequest(10, TimeUnit.SECONDS);
            sent += request.getPath() + "?" + request.getBody().readUtf8() + "\n";
        }
        // (?s) lets .* cross lines, while [^\n]* keeps each parameter check inside one request's
        // line.
        assertTrue(sent, sent.matches("(?s).*/headline/comment/page\\?[^\\n]*commentId=c2.*"));
        assertTrue(sent, sent.matches("(?s).*/message/appMessage/read\\?[^\\n]*messageId=m9.*"));
        assertTrue(sent, sent.matches("(?s).*/message/appMessage/read\\?[^\\n]*type=19.*"));
    }

    @Test
    public void anEmptyCommentOnTheDetailSendsNothing() throws Exception {
        answer("/detail", "{\"id\":\"n101\",\"title\":\"标题\",\"content\":\"<p>正文</p>\",\"ifOriginal\":0}");
        answer("/recommend", "[]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivcity.class).putExtra("newsId", "n101");
        NewsDetailActivcity detail = Robolectric.buildActivity(NewsDetailActivcity.class, intent).setup().get();
        // The detail's first two requests are taken here, so only a request from the send could
        // remain in the queue.
        local.server.takeRequest(10, TimeUnit.SECONDS);
        local.server.takeRequest(10, TimeUnit.SECONDS);
        LocalServer.await(() -> text(detail.findViewById(R.id.rootView), R.id.tv_title).length() > 0);
        StandIn.click(detail.findViewById(R.id.ll_publish_comment));
        ((EditText) detail.findViewById(R.id.et_comment)).setText("  \n ");
        StandIn.click(detail.findViewById(R.id.btn_send_comment));
        // Whitespace and a newline count as empty: no request arrives within 300 ms.
        assertNull(local.server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aDetailThatFailsToLoadSaysWhyAndCloses() throws Exception {
        answer("/recommend", "[]");
        // No reply is stored for /detail, so loading n404 gets the failure reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivcity.class).putExtra("newsId", "n404");
        NewsDetailActivcity detail = Robolectric.buildActivity(NewsDetailActivcity.class, intent).setup().get();
        LocalServer.await(() -> Dialogs.latestText() != null && Dialogs.latestText().contains("该资讯已下线"));
        confirmDialog();
        // Confirming the dialog closes the screen; finishing is awaited rather than checked at
        // once.
        LocalServer.await(detail::isFinishing);
    }

    @Test
    public void followedTagsReloadWhenAFollowChanges() throws Exception {
        answer("/tag/myList", "[{\"id\":1,\"name\":\"校园安全\"},{\"id\":2,\"name\":\"招生入学\"}]");
        TagListActivity list = Robolectric.setupActivity(TagListActivity.class);
        RecyclerView tags = list.findViewById(R.id.recyclerview);
        LocalServer.await(() -> tags.getAdapter().getItemCount() == 2);

        // the user follows a third tag and comes back from it
        answer("/tag/detail", "{\"count\":5,\"ifConcern\":\"0\",\"tagName\":\"课后服务\",\"pageBean\":{\"total\":0,\"datas\":[]}}");
        answer("/tag/concern", "\"ok\"");
        answer("/tag/myList", "[{\"id\":1,\"name\":\"校园安全\"},{\"id\":2,\"name\":\"招生入学\"},{\"id\":3,\"name\":\"课后服务\"}]");
        TagDetailActivity tag = TagTest.tagDetail("tag", 3, "课后服务");
        LocalServer.await(() -> "5".equals(text(tag.findViewById(R.id.ll_top_view), R.id.tv_num)));
        StandIn.click(tag.findViewById(R.id.iv_guanzhu));
        // Following raises the shown follower count from 5 to 6.
        LocalServer.await(() -> "6".equals(text(tag.findViewById(R.id.ll_top_view), R.id.tv_num)));
        tag.onBackPressed();
        // Coming back after a follow change makes the list reload from /tag/myList, here with 3
        // tags.
        LocalServer.await(() -> tags.getAdapter().getItemCount() == 3);

        // once no tag is followed any more, the reload empties the list
        answer("/tag/myList", "[]");
        // With /tag/myList now answering an empty array, another back press reloads the list,
        // which empties it rather than keeping the old rows.
        tag.onBackPressed();
        LocalServer.await(() -> tags.getAdapter().getItemCount() == 0);
    }
}
