/*
 * Checks the news list and the news detail under Robolectric against the StandIn server. The list
 * is paged to its end and then refreshed, and a row click opens the detail. detail() builds a
 * NewsDetailActivcity and returns only once its title is filled, so each detail test starts from a
 * loaded article. The tests then follow the screen's outgoing paths: started intents, results,
 * event-bus posts, popups and WebView link handling. The font size preference is reset before each
 * test, so the HTML check does not depend on a size stored by another test.
 */
package com.lorbera.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.news.ui.NewsCommentActivcity;
import com.lorbera.news.ui.NewsDetailActivcity;
import com.lorbera.news.ui.NewsListActivcity;
import com.lorbera.news.ui.TagDetailActivity;
import com.lorbera.user.UserPreferences;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.lorbera.news.NewsScreens.icon;
import static com.lorbera.user.MessagesTest.row;
import static com.lorbera.user.MessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news list and the news detail against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsListAndDetailTest {

    @Before
    public void setUp() {
        StandIn.start();
        // The detail embeds the stored size in its HTML as changeFontSize(0), and the font test
        // changes it to 2, so the size is set back here.
        UserPreferences.setNewsFontSize(0);
    }

    /** The detail as NewsDetailActivcity.startActivity opens it, once the article is shown. */
    static NewsDetailActivcity detail(Intent intent) throws Exception {
        NewsDetailActivcity detail = Robolectric.buildActivity(NewsDetailActivcity.class, intent).setup().get();
        // The article arrives asynchronously, so the wait lasts until the title text is non-empty;
        // the other fields are read only after that.
        LocalServer.await(() -> text(detail.findViewById(R.id.rootView), R.id.tv_title).length() > 0);
        return detail;
    }

    static Intent detailIntent(String newsId) {
        // Callers chain further extras onto this intent, such as the position and isFromCollected
        // extras the collected list passes.
        return new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivcity.class).putExtra("newsId", newsId);
    }

    @Test
    public void listPagesToTheEndRefreshesAndOpensTheDetail() throws Exception {
        NewsListActivcity list = Robolectric.setupActivity(NewsListActivcity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertEquals("全市中小学春季开学工作会议召开", text(row(rows, 0), R.id.tv_title));
        assertEquals("浏览：1万", text(row(rows, 1), R.id.tv_view_num));
        // The first page holds 20 rows.
        assertEquals(20, rows.getAdapter().getItemCount());

        // 25 rows in all: the 20 of the first page plus 5 from the next, and paging to the end
        // shows no toast.
        NewsScreens.pageToTheEnd(rows, 25);
        assertNull(ShadowToast.getLatestToast());

        // pulled down (without the header's animations, which a paused clock never ends)
        PtrFrameLayout ptrFrame = list.findViewById(R.id.ptrFrame);
        // Zero close durations keep the refresh header from waiting on animations the paused clock
        // would never finish.
        ptrFrame.setDurationToClose(0);
        ptrFrame.setDurationToCloseHeader(0);
        ptrFrame.autoRefresh(true, 0);
        // A refresh replaces the 25 paged rows with a fresh first page of 20.
        LocalServer.await(() -> rows.getAdapter().getItemCount() == 20);

        // Scrolling back to the top makes row 0 the first laid-out row before it is clicked.
        rows.scrollToPosition(0);
        StandIn.click(row(rows, 0));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailActivcity.class.getName(), opened.getComponent().getClassName());
        assertEquals("n101", opened.getStringExtra("newsId"));
    }

    @Test
    public void detailShowsTheArticleItsTagsAndRecommendedReading() throws Exception {
        NewsDetailActivcity detail = detail(detailIntent("n101"));
        View root = detail.findViewById(R.id.rootView);
        assertEquals("全市中小学春季开学工作会议召开", text(root, R.id.tv_title));
        assertEquals("市教育局", text(root, R.id.tv_from));
        assertEquals("教育动态", text(root, R.id.tv_type));
        // The original-article marker is shown for this item.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_original).getVisibility());
        assertEquals("3", text(root, R.id.tv_comment_count));
        // The article body goes into the WebView through loadDataWithBaseURL, and the stored font
        // size of 0 is embedded as a script call.
        String html = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<p>为做好春季开学工作"));
        assertTrue(html.contains("changeFontSize(0)"));

        LinearLayout tags = detail.findViewById(R.id.ll_tag_view);
        assertEquals(2, tags.getChildCount());
        // Tag labels are wrapped in #, but the title passed to TagDetailActivity is the bare name,
        // with type "tag" and the tag's id 1.
        assertEquals("#校园安全#", ((TextView) tags.getChildAt(0)).getText().toString());
        StandIn.click(tags.getChildAt(0));
        Intent tag = shadowOf(detail).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("tag", tag.getStringExtra("type"));
        assertEquals(1, tag.getIntExtra("id", 0));
        assertEquals("校园安全", tag.getStringExtra("title"));

        LinearLayout recommended = detail.findViewById(R.id.ll_news_view);
        // Recommended reading loads separately from the article, so the test waits until its 3
        // views are added.
        LocalServer.await(() -> recommended.getChildCount() == 3);
        assertEquals("0", text(recommended.getChildAt(0), R.id.tv_praise_num));
        assertEquals("1 +", text(recommended.getChildAt(0), R.id.tv_more_pic_hint));
        StandIn.click(recommended.getChildAt(1));
        // A recommended item opens another detail for its own id.
        assertEquals("n103", shadowOf(detail).getNextStartedActivity().getStringExtra("newsId"));
        StandIn.click(detail.findViewById(R.id.rl_comment));
        // The comment screen is started for a result, which is how its totalCount comes back to
        // this screen.
        Intent comments = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(NewsCommentActivcity.class.getName(), comments.getComponent().getClassName());
        assertEquals("n101", comments.getStringExtra("newsId"));

        // the category label opens the category's news (another screen: one start of a kind a second)
        NewsDetailActivcity again = detail(detailIntent("n101"));
        StandIn.click(again.findViewById(R.id.tv_type));
        Intent category = shadowOf(again).getNextStartedActivity();
        assertEquals("category", category.getStringExtra("type"));
        // The category click passes type "category", the category's id 3 and its name as the
        // title.
        assertEquals(3, category.getIntExtra("id", 0));
        assertEquals("教育动态", category.getStringExtra("title"));
    }

    @Test
    public void videoArticleShowsThePlayerInTheTopBar() throws Exception {
        NewsDetailActivcity detail = detail(detailIntent("n103"));
        // n103 is a video article: the player replaces the text title in the top bar.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.videoplayer).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.title_text).getVisibility());
        assertEquals(R.drawable.titlebar_left, icon(detail.findViewById(R.id.rootView), R.id.iv_common_back));
        int width = detail.getResources().getDisplayMetrics().widthPixels;
        // The top container is sized 16:9 from the screen width with integer division: 1080 px
        // wide gives 1080 * 720 / 1280 = 607 px.
        assertEquals(width * 720 / 1280, detail.findViewById(R.id.rl_top_container).getLayoutParams().height);
    }

    @Test
    public void likeAndCollectToggleAndPostTheirEvents() throws Exception {
        // Registered before the detail is built, so events posted while it loads are caught too.
        NewsScreens.Events events = new NewsScreens.Events();
        // as the collected list opens it
        NewsDetailActivcity detail = detail(detailIntent("n101").putExtra("position", 5).putExtra("isFromCollected", true));
        View root = detail.findViewById(R.id.rootView);

        StandIn.click(detail.findViewById(R.id.iv_praise));
        LocalServer.await(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.news_praise_on, icon(root, R.id.iv_praise));
        // The like posts two events whose data are equal maps holding the news id and if_like = 1.
        Map<?, ?> like = (Map<?, ?>) events.find(-121).getData();
        assertEquals("n101", like.get("id"));
        assertEquals(1, like.get("if_like"));
        assertEquals(like, events.find(-120).getData());

        StandIn.click(detail.findViewById(R.id.iv_collection));
        LocalServer.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.news_detail_collection_on, icon(root, R.id.iv_collection));
        // Collecting posts its own event; the test checks only that it was posted.
        assertTrue(events.find(-119) != null);
        // A second click un-collects and returns the icon to its off state.
        StandIn.click(detail.findViewById(R.id.iv_collection));
        LocalServer.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.news_detail_collection_off, icon(root, R.id.iv_collection));

        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(5, shadowOf(detail).getResultIntent().getIntExtra("position", -1));
        // The result echoes the position it was opened with (5) and the net like change: 1 after a
        // single like.
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("likeChangedNum", 0));
        // EventBus.getDefault() is process-wide, so the collector is unregistered to stop it
        // receiving events in later tests.
        events.close();
    }

    @Test
    public void commentFromTheBottomBarCountsUp() throws Exception {
        NewsDetailActivcity detail = detail(detailIntent("n101"));
        // Opens the bottom edit bar in place of the bottom menu.
        StandIn.click(detail.findViewById(R.id.ll_publish_comment));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom_comment_edit).getVisibility());
        ((EditText) detail.findViewById(R.id.et_comment)).setText("开学准备工作很细致");
        StandIn.click(detail.findViewById(R.id.btn_send_comment));
        LocalServer.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment count goes from 3 to 4 once the send succeeds.
        assertEquals("4", text(detail.findViewById(R.id.rootView), R.id.tv_comment_count));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom_menu).getVisibility());
        // After sending, the bottom menu returns and the input is cleared.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void fontSizeAndSharePopups() throws Exception {
        NewsDetailActivcity detail = detail(detailIntent("n101"));
        StandIn.click(detail.findViewById(R.id.iv_menu));
        PopupWindow font = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(font.isShowing());
        SeekBar seekBar = font.getContentView().findViewById(R.id.seekbar_font);
        // the finger leaves the bar at 60: it snaps to the nearest size
        seekBar.setProgress(60);
        // Lifting the finger through the bar's own touch listener is what triggers the snap;
        // setProgress alone does not.
        shadowOf(seekBar).getOnTouchListener().onTouch(seekBar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Advances the paused main looper 200 ms so the screen's delayed work after the touch runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(66, seekBar.getProgress());
        assertEquals(2, UserPreferences.getNewsFontSize());
        // The new size 2 is stored in the preferences and applied to the already loaded article
        // through a javascript: URL.
        assertEquals("javascript:changeFontSize(2)", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        StandIn.click(font.getContentView().findViewById(R.id.tv_popup_cancel));
        assertFalse(font.isShowing());

        StandIn.click(detail.findViewById(R.id.iv_share));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Sharing opens a different popup from the font one.
        assertTrue(share != font && share.isShowing());
        StandIn.click(share.getContentView().findViewById(R.id.tv_share_to_wechat));
        assertFalse(share.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // After the share choice and an idled looper, the detail is still open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void articleLinksGoToTheirHandlers() throws Exception {
        NewsDetailActivcity detail = detail(detailIntent("n101"));
        // the app's listener, with its banner clicks noted
        Field field = FrameworkLibManager.class.getDeclaredField("libListener");
        // libListener is a static field, so the proxy set here affects every caller until it is
        // put back at the end of the test.
        field.setAccessible(true);
        Object app = field.get(null);
        List<Object[]> bannerClicks = new ArrayList<>();
        // The proxy records the arguments of each bannerClick call and forwards every call,
        // bannerClick included, to the listener the app installed.
        field.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{FrameworkLibManager.FrameworkLibListener.class}, (proxy, method, args) -> {
            if (method.getName().equals("bannerClick")) {
                bannerClicks.add(args);
            }
            return method.invoke(app, args);
        }));
        WebView webView = detail.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "kyd://businessType=4&relevance=n103"));
        assertEquals(1, bannerClicks.size());
        assertEquals(4, bannerClicks.get(0)[1]);
        assertEquals("n103", bannerClicks.get(0)[2]);
        assertEquals("n103", shadowOf(detail).getNextStartedActivity().getStringExtra("newsId"));

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:12345"));
        // A tel: link is consumed and started as an intent carrying the same URI as data.
        assertEquals("tel:12345", shadowOf(detail).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/"));
        // An https link is consumed too, but starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Puts back the app's own listener.
        field.set(null, app);
    }
}
