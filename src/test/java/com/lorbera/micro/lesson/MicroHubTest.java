/*
 * Exercises the micro-lesson hub, search and my orders under Robolectric, logged in as user 1001.
 * hub() opens MainMicroLessonActivity and waits for the term name. page() and find() locate a
 * tab's fragment view, because pages share view ids. popup() lays out the latest popup window so
 * its list rows exist before they are tapped, and text(), confirm() and findText() serve the other
 * test classes in this package too. vipHintFollowsTheTipType runs its own LocalServer per tip,
 * with a dispatcher that holds every reply until the hub is set up. settle() runs after each test,
 * and also inside that loop, to wait out any showing dialog.
 */
package com.lorbera.micro.lesson;

import android.content.Intent;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.micro.lesson.model.LessonBuyTypeModel;
import com.lorbera.micro.lesson.ui.LessonBuyActivity2;
import com.lorbera.micro.lesson.ui.LessonDetailsActivity;
import com.lorbera.micro.lesson.ui.MainMicroLessonActivity;
import com.lorbera.micro.lesson.ui.MyOrderActivity;
import com.lorbera.micro.lesson.ui.SearchActivity;
import com.lorbera.micro.lesson.ui.TaskDetailsActivity;
import com.lorbera.micro.lesson.ui.fragment.MicroLessonListFragment;
import com.lorbera.micro.lesson.ui.fragment.TabMyChildFragment;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.ScanToLoginActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import static com.solrerel.government.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The micro-lesson hub (term, three tabs, subject filter, menus), search and my orders against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicroHubTest {

    /**
     * History page 0 makes the hub open on its first tab. hubReopensOnTheTabLeftLast sets 2
     * instead and then finds TabMyChildFragment's page.
     */
    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        UserPreferences.setHistoryPage(0);
    }

    /** Lets the requests a test leaves running come back before the next test starts. */
    @After
    public void settle() throws Exception {
        // Passes when no dialog was ever shown or when the latest one is hidden, so a test can end
        // while a loading dialog is still up.
        LocalServer.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Casts the found view to TextView, so an id that is absent or not a TextView throws instead
     * of returning text.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The content of the popup shown last, laid out at a phone's width. */
    static View popup() {
        // Measures at an exact width of 1080 with unspecified height, then lays out. Without a
        // layout pass a RecyclerView in the popup has no child rows, and
        // findViewHolderForAdapterPosition would return null.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = window.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        return content;
    }

    /** The view of the hub's tab page of a fragment class (the pages share view ids). */
    static View page(MainMicroLessonActivity hub, Class<?> fragment) throws Exception {
        // Selecting a tab does not make its fragment and view exist at once, so this polls until
        // both are present.
        LocalServer.await(() -> find(hub, fragment) != null && find(hub, fragment).getView() != null);
        return find(hub, fragment).getView();
    }

    /**
     * Returns the first fragment of the manager that is an instance of the class, subclasses
     * included, or null when there is none; page keeps polling on null.
     */
    private static Fragment find(MainMicroLessonActivity hub, Class<?> fragment) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Returns only once tv_my_lesson, read from the decor view, shows 2026春季学期, which means the
     * term reply has arrived and been bound.
     */
    private static MainMicroLessonActivity hub() throws Exception {
        MainMicroLessonActivity hub = Robolectric.setupActivity(MainMicroLessonActivity.class);
        LocalServer.await(() -> "2026春季学期".equals(text(hub.getWindow().getDecorView(), R.id.tv_my_lesson)));
        return hub;
    }

    /**
     * The first task row shows its title and 需要反馈, the second shows it has closed, and the first
     * tab's view_new badge becomes visible.
     */
    @Test
    public void hubShowsTheTermAndTasksAndItsMenusHandOn() throws Exception {
        MainMicroLessonActivity hub = hub();
        RecyclerView tasks = hub.findViewById(R.id.rv_previewTask);
        View first = row(tasks, 0);
        assertEquals("预习《分数的初步认识》", text(first, R.id.tv_title));
        assertEquals("需要反馈", text(first, R.id.tv_issubmit));
        assertEquals("任务已截止", text(row(tasks, 1), R.id.tv_time));
        TabLayout tabs = hub.findViewById(R.id.tab_title);
        LocalServer.await(() -> tabs.getTabAt(0).getCustomView().findViewById(R.id.view_new).getVisibility() == View.VISIBLE);

        // Tapping a task row opens TaskDetailsActivity with the row's taskId, task1.
        StandIn.click(first);
        Intent task = shadowOf(hub).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("task1", task.getStringExtra("taskId"));

        // the task menu switches to the history list
        StandIn.click(hub.findViewById(R.id.im_more_task));
        // popup() is needed here so the menu's tv_history is laid out before it is tapped. The
        // list then reloads, and its first title changes to 复习加减法.
        StandIn.click(popup().findViewById(R.id.tv_history));
        LocalServer.await(() -> "复习加减法".equals(text(row(tasks, 0), R.id.tv_title)));

        StandIn.click(hub.findViewById(R.id.iv_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        StandIn.click(hub.findViewById(R.id.iv_scan_for_login));
        assertEquals(ScanToLoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        StandIn.click(hub.findViewById(R.id.iv_more));
        StandIn.click(popup().findViewById(R.id.tv_my_order));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Lesson tab: term picker, lesson list, VIP hint, lesson and buy screens, subject filter, and
     * hiding the hint.
     */
    @Test
    public void lessonTabFiltersBySubjectShowsTheVipHintAndOpensLessonsAndTheBuyScreen() throws Exception {
        MainMicroLessonActivity hub = hub();
        TabLayout tabs = hub.findViewById(R.id.tab_title);
        tabs.getTabAt(1).select();
        View page = page(hub, MicroLessonListFragment.class);
        RecyclerView lessons = page.findViewById(R.id.recyclerview);
        // the term picker lists the terms; choosing one loads the lessons of that term
        StandIn.click(hub.findViewById(R.id.ll_select_term));
        // The picker is a dialog, not a popup, so its term list comes from ShadowDialog; row 1
        // holds 2025秋季学期 and row 0 is chosen.
        RecyclerView terms = ShadowDialog.getLatestDialog().findViewById(R.id.ry_trem);
        assertEquals("2025秋季学期", text(row(terms, 1), R.id.tv_trem));
        StandIn.click(row(terms, 0));
        // Waits for at least three lessons because the list fills from a reply; the first is
        // 分数的初步认识.
        LocalServer.await(() -> lessons.getAdapter().getItemCount() >= 3);
        assertEquals("分数的初步认识", text(row(lessons, 0), R.id.tv_name));
        LocalServer.await(() -> "已开通数学会员，有效期至2026-08-31".equals(text(page, R.id.tv_time)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_atten).getVisibility());

        StandIn.click(row(lessons, 0));
        Intent lesson = shadowOf(hub).getNextStartedActivity();
        assertEquals(LessonDetailsActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("m1", lesson.getStringExtra("micro_id"));

        // The buy button passes the buy types as a parcelable list whose first entry is 按时间购买.
        StandIn.click(page.findViewById(R.id.tv_buy_lesson));
        Intent buy = shadowOf(hub).getNextStartedActivity();
        assertEquals(LessonBuyActivity2.class.getName(), buy.getComponent().getClassName());
        ArrayList<Parcelable> types = buy.getParcelableArrayListExtra("list_buy_type");
        assertEquals("按时间购买", ((LessonBuyTypeModel) types.get(0)).getName());

        // the arrow of the tab opens the subject filter; 语文 reloads the list
        StandIn.click(tabs.getTabAt(1).getCustomView().findViewById(R.id.im_show));
        RecyclerView subjects = popup().findViewById(R.id.ry_subject);
        // Adapter position 2 is used because the popup has been laid out; that row's tv_subject is
        // the tap target.
        StandIn.click(subjects.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_subject));
        LocalServer.await(() -> "春晓 古诗朗读".equals(text(row(lessons, 0), R.id.tv_name)));

        // Tapping im_hint_news hides the whole rl_atten hint.
        StandIn.click(page.findViewById(R.id.im_hint_news));
        assertEquals(View.GONE, page.findViewById(R.id.rl_atten).getVisibility());
    }

    @Test
    public void hubReopensOnTheTabLeftLast() throws Exception {
        // Tab index 2 is stored, so the hub reopens on the TabMyChildFragment page.
        UserPreferences.setHistoryPage(2);
        MainMicroLessonActivity hub = hub();
        RecyclerView mine = page(hub, TabMyChildFragment.class).findViewById(R.id.recyclerview);
        LocalServer.await(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() >= 1);
        assertEquals("分数的初步认识", text(row(mine, 0), R.id.tv_name));
        ((TabLayout) hub.findViewById(R.id.tab_title)).getTabAt(1).select();
        // The stored page is read straight after finish(), with no further lifecycle steps driven,
        // and must then be 1, the tab selected last.
        hub.finish();
        assertEquals(1, UserPreferences.getHistoryPage());
    }

    @Test
    public void searchIgnoresABlankQueryAndSearchesByNameAndByLecturer() throws Exception {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        MultiStateView state = search.findViewById(R.id.multiStateView);
        // Two spaces count as blank: the search leaves the empty state rather than sending a
        // query.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, state.getViewState());

        box.setText("分数");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.recyclerview_notice);
        LocalServer.await(() -> results.getAdapter().getItemCount() >= 1 && state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        assertEquals("分数的初步认识", text(row(results, 0), R.id.tv_name));

        // The text is set before the tab switch, so the lecturer search started by selecting tab 1
        // uses it. The second result, 认识钟表, opens with micro_id m2.
        box.setText("王老师");
        ((TabLayout) search.findViewById(R.id.tablayout)).getTabAt(1).select();
        LocalServer.await(() -> results.getAdapter().getItemCount() >= 2 && "认识钟表".equals(text(row(results, 1), R.id.tv_name)));
        StandIn.click(row(results, 1));
        assertEquals("m2", shadowOf(search).getNextStartedActivity().getStringExtra("micro_id"));
    }

    /**
     * Rows 0–2 show a refundable paid order, a refund in progress and a refunded order. The refund
     * tap needs a confirm before the toast.
     */
    @Test
    public void myOrdersShowTheirRefundStateAndApplyForARefund() throws Exception {
        MyOrderActivity orders = Robolectric.setupActivity(MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerview);
        View paid = row(list, 0);
        assertEquals("¥60.00", text(paid, R.id.tv_price));
        assertEquals("订单编号：MO1001", text(paid, R.id.tv_order_code));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_order_refund).getVisibility());
        assertEquals("退款申请中", text(row(list, 1), R.id.tv_order_refunding));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_order_refunded).getVisibility());

        StandIn.click(paid.findViewById(R.id.tv_order_refund));
        confirm();
        LocalServer.await(() -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps "确定" on the confirm dialog shown last. */
    static void confirm() {
        // button1 is an AlertDialog's positive button. A custom dialog without it is searched for
        // a view whose text is 确定; if neither is found, null reaches StandIn.click.
        View button = ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
        if (button == null) {
            button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        StandIn.click(button);
    }

    static View findText(View view, String label) {
        // Searches depth first in child order and returns the first match. contentEquals compares
        // characters, so styled text still matches.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The VIP hint by tip type: all subjects (3) hides the buy button; chosen subjects (2) shows the tip only for them. */
    @Test
    public void vipHintFollowsTheTipType() throws Throwable {
        // Each tip runs against its own LocalServer, created in before() and stopped in after(),
        // so replies from one round cannot reach the next.
        String[] tips = {"[{\"type\":3,\"tips\":\"全科会员\",\"ifGive\":0}]", "[{\"type\":2,\"tips\":\"精选会员\",\"subjectIds\":\"s2\"}]"};
        for (String tip : tips) {
            LocalServer local = new LocalServer();
            local.before();
            // As on a phone, the replies come after the hub's first layout has made its pages, so
            // the lesson page is there to take the term (300) and subject (400) events.
            CountDownLatch laidOut = new CountDownLatch(1);
            // The dispatcher runs off the main thread, so blocking on laidOut holds back every
            // reply without stalling Robolectric. The path suffix picks the result, any other path
            // gets an empty page, and each reply is wrapped with code 1000.
            local.server.setDispatcher(new com.squareup.okhttp.mockwebserver.Dispatcher() {
                @Override
                public com.squareup.okhttp.mockwebserver.MockResponse dispatch(com.squareup.okhttp.mockwebserver.RecordedRequest request) throws InterruptedException {
                    laidOut.await();
                    String path = request.getPath();
                    String result = path.endsWith("/listMicroTips") ? tip
                            : path.endsWith("/listChargeModel") ? "[{\"id\":\"1\",\"name\":\"按时间购买\"}]"
                            : path.endsWith("/getTermList") ? "[{\"id\":\"t1\",\"name\":\"2026春季学期\",\"ifSeleted\":1}]"
                            : path.endsWith("/getSubject") ? "[{\"sid\":\"s2\",\"name\":\"语文\"}]"
                            : "{\"total\":0,\"datas\":[]}";
                    return new com.squareup.okhttp.mockwebserver.MockResponse().setBody("{\"code\":1000,\"info\":\"\",\"result\":" + result + "}");
                }
            });
            try {
                // setupActivity returns after the first layout, so the countDown releases the
                // queued requests only once the pages exist.
                MainMicroLessonActivity hub = Robolectric.setupActivity(MainMicroLessonActivity.class);
                laidOut.countDown();
                LocalServer.await(() -> "2026春季学期".equals(text(hub.getWindow().getDecorView(), R.id.tv_my_lesson)));
                ((TabLayout) hub.findViewById(R.id.tab_title)).getTabAt(1).select();
                View page = page(hub, MicroLessonListFragment.class);
                // Type 3 shows its tip at once and hides the buy button.
                if (tip.contains("全科")) {
                    LocalServer.await(() -> "全科会员".equals(text(page, R.id.tv_time)) && page.findViewById(R.id.rl_atten).isShown());
                    assertEquals(View.GONE, page.findViewById(R.id.tv_buy_lesson).getVisibility());
                } else {
                    // the tip shows once the chosen subject is 语文 (s2)
                    LocalServer.await(() -> page.findViewById(R.id.tv_buy_lesson).isShown());
                    assertEquals(View.GONE, page.findViewById(R.id.rl_atten).getVisibility());
                    StandIn.click(((TabLayout) hub.findViewById(R.id.tab_title)).getTabAt(1).getCustomView().findViewById(R.id.im_show));
                    RecyclerView subjects = popup().findViewById(R.id.ry_subject);
                    StandIn.click(subjects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_subject));
                    LocalServer.await(() -> "精选会员".equals(text(page, R.id.tv_time)) && page.findViewById(R.id.rl_atten).isShown());
                }
                // Called inside the try so dialogs settle before after() stops the server.
                settle();
            } finally {
                // In finally, so the server stops even when an assertion fails and the next tip
                // starts fresh.
                local.after();
            }
        }
    }
}
