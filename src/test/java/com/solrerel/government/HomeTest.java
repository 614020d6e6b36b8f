/*
 * Drives MainActivity's home tab against the local server. It covers menu routing, banner taps,
 * paged headlines with pull to refresh and load more, like counts patched from a result and an
 * event, the unread badge, and a cached menu shown when the server sends none. setUp starts the
 * server, stores a logged-in user and clears the cached menu. openHome waits for the menu adapter
 * and the first ten headlines. Taps go through StandIn, and started screens are read from the
 * activity's shadow queue.
 */
package com.solrerel.government;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.activity.NativeWebActivity;
import com.lorbera.framework.ui.activity.WebActivity;
import com.lorbera.micro.lesson.ui.MainMicroLessonActivity;
import com.lorbera.news.model.NewsModel;
import com.lorbera.news.ui.NewsDetailActivcity;
import com.lorbera.news.ui.NewsListActivcity;
import com.lorbera.news.ui.adapter.NewsListAdapter;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.HomeMenuModel;
import com.lorbera.user.model.MsgTypeModel;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.message.MsgListActivity;
import com.lorbera.user.ui.activity.message.NewMsgActivityActivity;
import com.lorbera.user.utils.MessageHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solrerel.government.ui.activity.EarlyWarnActivity;
import com.solrerel.government.ui.activity.LetterActivity;
import com.solrerel.government.ui.activity.MainActivity;
import com.solrerel.government.ui.activity.NoticeActivity;
import com.solrerel.government.ui.activity.PunishActivity;
import com.solrerel.government.ui.activity.ReportActivity;
import com.solrerel.government.ui.activity.SchoolListActivity;
import com.solrerel.government.ui.adapter.HomeMenuAdapter;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab in MainActivity against the stand-in server: menu, banners, headlines, messages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by each test, because tapMenu and pull read it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        // Clears the cached menu so each test sees the server's menu. The last test stores its own
        // menu instead.
        UserPreferences.removeHomeMenuList();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * MainActivity with its home tab loaded (menu and first page of headlines).
     */
    static MainActivity openHome() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView menu = main.findViewById(R.id.recyclerview_menu);
        // Waits for the menu adapter and for the first page of ten headlines. In the paging test,
        // load more adds two to these ten.
        LocalServer.await(() -> menu.getAdapter() != null && headlines(main).getItemCount() == 10);
        return main;
    }

    static NewsListAdapter headlines(Activity main) {
        // The cast is unchecked, so the headline list must use NewsListAdapter.
        return (NewsListAdapter) ((RecyclerView) main.findViewById(R.id.recyclerview_info)).getAdapter();
    }

    private Intent tapMenu(String name) {
        RecyclerView menu = main.findViewById(R.id.recyclerview_menu);
        HomeMenuAdapter adapter = (HomeMenuAdapter) menu.getAdapter();
        // Matches entries by name. The tap goes to the laid-out row at that position, so the entry
        // has to be on screen.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getName().equals(name)) {
                StandIn.click(menu.findViewHolderForAdapterPosition(i).itemView);
                // Null when the tap started nothing, which the test expects for entries that only
                // toast or do nothing.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // An entry missing from the menu fails the test with its name as the message.
        throw new AssertionError(name);
    }

    @Test
    public void eachMenuItemOpensWhatItsCodeAndJumpTypeSay() throws Exception {
        main = openHome();
        // Pairs each menu name with the native screen its tap must start.
        Object[][] native1 = {{"校园安全", SchoolListActivity.class}, {"日常上报", ReportActivity.class},
                {"资讯中心", NewsListActivcity.class}, {"局长信箱", LetterActivity.class}, {"预警信息", EarlyWarnActivity.class},
                {"公示公告", NoticeActivity.class}, {"违规处罚", PunishActivity.class}, {"微课", MainMicroLessonActivity.class}};
        for (Object[] route : native1) {
            assertEquals(((Class) route[1]).getName(), tapMenu((String) route[0]).getComponent().getClassName());
        }
        // This entry starts nothing and shows the not-yet-open toast checked below.
        assertNull(tapMenu("对讲机"));
        assertEquals("该功能暂未开通，敬请期待！", ShadowToast.getTextOfLatestToast());
        // a code this version does not know opens nothing
        assertNull(tapMenu("成长档案"));

        // A web entry opens NativeWebActivity. Its url must carry page=student-attence-list after
        // the ? and grade=3 somewhere after that.
        Intent web = tapMenu("考勤统计");
        assertEquals(NativeWebActivity.class.getName(), web.getComponent().getClassName());
        // The url is the failure message, so a mismatch prints it.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").matches(".*\\?page=student-attence-list&.*grade=3.*"));
        // An outside link opens WebActivity with a url ending in the page path.
        Intent outside = tapMenu("教育局官网");
        assertEquals(WebActivity.class.getName(), outside.getComponent().getClassName());
        assertTrue(outside.getStringExtra("url").endsWith("/pages/bureau.html"));
        // This entry starts nothing and shows its hotline toast instead.
        assertNull(tapMenu("服务热线"));
        assertEquals("请拨打 12345 转教育局", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannersAreShownAndATapIsRoutedByItsType() throws Exception {
        main = openHome();
        // Views.find looks inside the banner widget for its ViewPager.
        ViewPager banners = Views.find(main.findViewById(R.id.flybanner), ViewPager.class);
        // The banner adapter appears only after the banner list arrives, and three pages are
        // expected.
        LocalServer.await(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        // The first page's tap is routed by its banner type to the news detail screen, carrying
        // the item's id.
        banners.getChildAt(0).performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivcity.class.getName(), news.getComponent().getClassName());
        assertEquals("n1", news.getStringExtra("newsId"));
    }

    /**
     * A pull (its animation runs on the clock), then the headlines it loads.
     */
    private void pull(Runnable gesture, int headlines) throws Exception {
        gesture.run();
        // The pull's animation runs on the main looper clock, so a one-second idle lets it reach
        // the load.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LocalServer.await(() -> headlines(main).getItemCount() == headlines);
        // A second idle runs whatever the layout posts after the load, before the next pull
        // starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void headlinesComeInPagesAndRefreshFromTheFirst() throws Exception {
        main = openHome();
        SmartRefreshLayout refresh = main.findViewById(R.id.ptrFrame);
        // Load more appends two headlines to the first page's ten, giving twelve.
        pull(refresh::autoLoadMore, 12);
        // Refresh reloads from the first page and replaces the list, so the count falls back to
        // ten.
        pull(refresh::autoRefresh, 10);

        pull(refresh::autoLoadMore, 12);
        Map<String, String> action = new HashMap<>();
        action.put("actionName", "home-refresh");
        // An event with code -1000 and actionName home-refresh also reloads from the first page:
        // twelve rows drop back to ten.
        EventBus.getDefault().post(new EventCenter<>(-1000, action));
        LocalServer.await(() -> headlines(main).getItemCount() == 10);
    }

    @Test
    public void aHeadlineTapOpensItsDetailAndLikesArePatched() throws Exception {
        main = openHome();
        RecyclerView list = main.findViewById(R.id.recyclerview_info);
        // Position 1 is the second headline, n2.
        StandIn.click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("n2", detail.getStringExtra("newsId"));
        // The result reports one like change for position 1. The item is patched in place without
        // a reload: one like plus one gives two.
        shadowOf(main).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("position", 1).putExtra("likeChangedNum", 1));
        NewsModel n2 = headlines(main).getList().get(1);
        assertEquals(2, (int) n2.getLikeCount());

        Map<String, Object> like = new HashMap<>();
        like.put("id", "n2");
        like.put("if_like", 0);
        // Event -120 for n2 with if_like 0 takes one like back, so the count goes from two to one.
        EventBus.getDefault().post(new EventCenter<>(-120, like));
        // n2 is the same object the adapter holds, so polling it sees the patch.
        LocalServer.await(() -> n2.getLikeCount() == 1);
    }

    @Test
    public void theUnreadBadgeFollowsTheCountAndOpensTheMessages() throws Exception {
        main = openHome();
        TextView badge = main.findViewById(R.id.tv_home_message_count);
        // The badge shows the unread count from the server, three here.
        LocalServer.await(() -> "3".equals(badge.getText().toString()));
        // With the count set to zero, the badge is expected to hide only after event 105 is
        // posted.
        MessageHelper.setRightMessageUnreadCount(0);
        EventBus.getDefault().post(new EventCenter<>(105));
        LocalServer.await(() -> badge.getVisibility() == View.GONE);
        StandIn.click(main.findViewById(R.id.ll_home_msg));
        assertEquals(NewMsgActivityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCachedMenuAndTheSchoolSafetyPanelShowWithoutTheServersMenu() throws Throwable {
        // A separate LocalServer with its own dispatcher. Only the message-type request gets a
        // body, and every other path, the menu included, gets 404.
        LocalServer local = new LocalServer();
        local.before();
        local.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("/message/getMessageType/shape1")) {
                    return new MockResponse().setBody("{\"code\":1000,\"info\":\"\",\"result\":{\"typeList0\":["
                            + "{\"type\":1,\"typeName\":\"作业\",\"count\":0},{\"type\":17,\"typeName\":\"学校安全\",\"count\":2}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // the menu of the last start shows while the server gives none
        UserPreferences.setHomeMenuList(HomeMenuModel.parseJsonToList("[{\"code\":\"report\",\"name\":\"日常上报\",\"jumpType\":1}]"));
        // The menu was cached before the activity was built, so its single entry shows even though
        // the server's menu request fails.
        main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recyclerview_menu)).getAdapter().getItemCount());
        TextView state = main.findViewById(R.id.tv_school_state);
        // Type 17 has a count of 2, so the school-safety panel switches to the new-message text
        // and shows its marker.
        LocalServer.await(() -> "发布新的消息了，快来看看吧～".equals(state.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_has).getVisibility());
        // Tapping the panel opens the message list for that type, with type 17 carried in the
        // serializable extra.
        StandIn.click(main.findViewById(R.id.rl_attendance_panel));
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(17, (int) ((MsgTypeModel) list.getSerializableExtra("msg_model")).getType());
        // Stops this test's server. It runs only if every assertion above passes.
        local.after();
    }
}
