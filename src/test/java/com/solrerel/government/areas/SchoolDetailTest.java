/*
 * Covers a school's detail tabs, the food source list's date range rules, the food source detail
 * and the month menu's calendar, all as a type-1 user. The date tests work in epoch milliseconds
 * with DAY as one day: pick opens a field's DatePickerDialog, sets a day, confirms it, and reads
 * the shown yyyy-MM-dd back as that day's local midnight, which later bounds are computed from.
 * Tests that own a LocalServer either route replies by request path through a Dispatcher or queue
 * them in the order the screen asks, and release the server in finally. The calendar helpers walk
 * the view tree to find the week bar and a clickable day 1.
 */
package com.solrerel.government.areas;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ui.widgets.MultiStateView;
import com.solrerel.government.LocalServer;
import com.solrerel.government.R;
import com.solrerel.government.StandIn;
import com.solrerel.government.Views;
import com.solrerel.government.model.LookmeVideoModel;
import com.solrerel.government.model.SchoolInfoMoudel;
import com.solrerel.government.ui.activity.SchoolDetailActivity;
import com.solrerel.government.ui.activity.foodmenu.FoodMenuActivity;
import com.solrerel.government.ui.activity.lookme.detail.LookmeDetailGeaterNActivity;
import com.solrerel.government.ui.activity.lookme.past.PastLookmeActivity;
import com.solrerel.government.ui.activity.source.SourceDetailActivity;
import com.solrerel.government.ui.activity.source.SourceListActivity;
import com.solrerel.government.ui.widget.CustomWeekBar;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import static com.solrerel.government.areas.Areas.row;
import static com.solrerel.government.areas.Areas.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A school's detail (cameras, canteen menu, food sources), the food source detail and the date
 * range rules, and the month menu's calendar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolDetailTest {

    /**
     * Fixed at 86,400,000 ms, so day arithmetic here does not follow daylight saving shifts.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() {
        Areas.user(1);
    }

    @Test
    public void detailTabsShowCamerasMenuAndSources() throws Throwable {
        LocalServer local = new LocalServer();
        local.before();
        try {
            // Routes by path: the camera list and the week's menu get their arrays, and every
            // other path, the food source page among them, gets one record with id 11.
            local.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String path = request.getPath();
                    String result = path.endsWith("/appGetCameraPlatformListNew")
                            ? "[{\"title\":\"教学楼\",\"classCameraPlatfromList\":[{\"id\":\"c1\",\"name\":\"一楼走廊\",\"serialNumber\":\"s1\"}]},{\"title\":\"食堂\",\"classCameraPlatfromList\":[]}]"
                            : path.endsWith("/getCanteenMenuByWeek")
                            ? "[{\"week\":\"周一\",\"dayTime\":\"2026-03-02\",\"breakfast\":\"包子\",\"lunch\":\"米饭\",\"dinner\":\"面条\"}]"
                            : "{\"total\":1,\"datas\":[{\"id\":11,\"foodNames\":\"大米\",\"purchaseDate\":\"2026-03-02\",\"buyCount\":1,\"sumWeight\":100,\"supplier\":\"粮油公司\"}]}";
                    return new MockResponse().setBody("{\"code\":1000,\"info\":\"\",\"result\":" + result + "}");
                }
            });
            SchoolInfoMoudel school = new SchoolInfoMoudel();
            school.setSchoolId(1);
            school.setSchoolName("石家庄市第一中学");
            SchoolDetailActivity detail = Robolectric.buildActivity(SchoolDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class).putExtra("schoolInfo", school)).setup().get();
            // The school object carries no address, so the header shows 暂无地址.
            assertEquals("暂无地址", text(detail.getWindow().getDecorView(), R.id.tv_place));
            com.lorbera.framework.ui.widgets.tablayout.TabLayout tabs = detail.findViewById(R.id.tab_title);
            assertEquals("食材溯源", tabs.getTabAt(2).getText().toString());

            // cameras: a live row opens the live screen, a replay tile the replay screen
            StandIn.click(row(detail.findViewById(R.id.ry_looke_now), 0));
            Intent live = shadowOf(detail).getNextStartedActivity();
            assertEquals(LookmeDetailGeaterNActivity.class.getName(), live.getComponent().getClassName());
            StandIn.click(row(detail.findViewById(R.id.ry_lookme_past), 0));
            Intent past = shadowOf(detail).getNextStartedActivity();
            assertEquals(PastLookmeActivity.class.getName(), past.getComponent().getClassName());
            assertEquals("c1", ((LookmeVideoModel) past.getSerializableExtra("lookme_model")).getId());
            View cameras = detail.findViewById(R.id.nes_all);
            ((TabLayout) cameras.findViewById(R.id.tab_title)).getTabAt(1).select();
            assertEquals(View.VISIBLE, cameras.findViewById(R.id.rl_pickup_empty).getVisibility());

            // canteen menu once its tab shows; food sources open their detail
            ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
            assertEquals("周一", text(row(detail.findViewById(R.id.ry_food_menu), 0), R.id.tv_week));
            // The tv_to_detail link of source row 0 passes that record's id, 11, as sourceId.
            StandIn.click(row(detail.findViewById(R.id.ry_food_source), 0).findViewById(R.id.tv_to_detail));
            assertEquals(11, shadowOf(detail).getNextStartedActivity().getIntExtra("sourceId", 0));
        } finally {
            local.after();
        }
    }

    @Test
    public void sourceDatesStayWithinNineteenDaysAndNotLaterThanToday() throws Exception {
        // Built with no extras; the range comes only from the two date fields' pickers.
        SourceListActivity list = Robolectric.setupActivity(SourceListActivity.class);
        long today = System.currentTimeMillis();
        // A start 40 days back keeps the whole window in the past: the end picker then runs from
        // start to start + 19 days, about 21 days before today.
        long start = pick(list, R.id.tv_start_time, today - 40 * DAY, today);
        DatePickerDialog end = open(list, R.id.tv_end_time);
        assertEquals(start, end.getDatePicker().getMinDate());
        assertEquals(start + 19 * DAY, end.getDatePicker().getMaxDate());
        set(end, start + 10 * DAY);
        MultiStateView state = list.findViewById(R.id.multiStateView);
        LocalServer.await(() -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);

        // a start more than 19 days before the end, or after it, clears the end
        pick(list, R.id.tv_start_time, start - 10 * DAY, today);
        assertEquals("", text(list.getWindow().getDecorView(), R.id.tv_end_time));
        // The end is set back to the old start, then the start moved one day after it, which also
        // clears the end.
        pick(list, R.id.tv_end_time, start, today);
        pick(list, R.id.tv_start_time, start + DAY, today);
        assertEquals("", text(list.getWindow().getDecorView(), R.id.tv_end_time));
        // near today the end may not pass today
        long recent = pick(list, R.id.tv_start_time, today - 3 * DAY, today);
        assertTrue(open(list, R.id.tv_end_time).getDatePicker().getMaxDate() < recent + 19 * DAY);
    }

    @Test
    public void sourceDetailShowsTheRecordAndOpensItsImages() throws Exception {
        // Built with sourceId 11 and awaited until tv_date shows the record's purchase date.
        SourceDetailActivity detail = Robolectric.buildActivity(SourceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SourceDetailActivity.class).putExtra("sourceId", 11)).setup().get();
        View root = detail.getWindow().getDecorView();
        LocalServer.await(() -> "2026-03-02".equals(text(root, R.id.tv_date)));
        assertEquals("石家庄市放心粮油有限公司", text(root, R.id.tv_supplier));
        assertEquals("鸡蛋", text(row(detail.findViewById(R.id.ry_food), 1), R.id.tv_name));

        // The certificate at position 1 opens the pager at index 1 of two photos.
        StandIn.click(row(detail.findViewById(R.id.ry_certificate), 1));
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, pager.getIntExtra("current_item", -1));
        assertEquals(2, pager.getStringArrayListExtra("photos").size());
        Thread.sleep(1100); // the base screen drops a second start of the same screen within a second
        // Tapping sample image 2 passes a photos list whose third entry ends with
        // /files/sample-tomato.png.
        StandIn.click(row(detail.findViewById(R.id.ry_demo), 2).findViewById(R.id.im_demo));
        ArrayList<String> samples = shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("photos");
        assertTrue(samples.get(2).endsWith("/files/sample-tomato.png"));
    }

    @Test
    public void monthMenuOpensOnTodayInTheCalendar() throws Exception {
        // tv_select_date shows today as year年month月day日, with the month made 1-based.
        FoodMenuActivity menu = Robolectric.setupActivity(FoodMenuActivity.class);
        Calendar now = Calendar.getInstance();
        View root = menu.getWindow().getDecorView();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日", text(root, R.id.tv_select_date));
        // Waits until the menu and empty views differ in visibility, meaning the day's menu load
        // has settled.
        LocalServer.await(() -> menu.findViewById(R.id.ll_menu).getVisibility() != menu.findViewById(R.id.rl_pickup_empty).getVisibility());
        // The week bar starts on Sunday: child 0 reads 日.
        assertEquals("日", ((TextView) weekBar(menu).getChildAt(0)).getText().toString());
        StandIn.click(menu.findViewById(R.id.tv_to_today));
        // DAY_OF_WEEK is 1 for Sunday, so minus 1 gives today's index in a Sunday-first bar.
        assertTrue(weekBar(menu).getChildAt(now.get(Calendar.DAY_OF_WEEK) - 1).isSelected());
    }

    @Test
    public void aDayOfAnotherMonthFetchesThatMonthsMenu() throws Throwable {
        LocalServer local = new LocalServer();
        local.before();
        try {
            Calendar now = Calendar.getInstance();
            // The first day of the same month one year back, with the 1-based month zero-padded,
            // so month 3 gives 03.
            String day = String.format("%d-%02d-01", now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH) + 1);
            // Replies are served in order: the first load, for the current month, gets an empty
            // list, and the second, for the chosen month, gets its one day.
            local.reply("{\"code\":1000,\"info\":\"\",\"result\":{\"canteenMenuInfoList\":[]}}");
            local.reply("{\"code\":1000,\"info\":\"\",\"result\":{\"canteenMenuInfoList\":[{\"dayTime\":\"" + day
                    + "\",\"breakfast\":\"豆浆\",\"lunch\":\"米饭\",\"dinner\":\"面条\"}]}}");
            FoodMenuActivity menu = Robolectric.setupActivity(FoodMenuActivity.class);
            LocalServer.await(() -> menu.findViewById(R.id.rl_pickup_empty).getVisibility() == View.VISIBLE);
            StandIn.click(menu.findViewById(R.id.tv_select_date));
            shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4); // the year before
            // Clicking day 1 of that month makes the screen fetch that month, whose reply sets
            // breakfast to 豆浆.
            StandIn.click(firstDay(menu.findViewById(R.id.calendarView)));
            LocalServer.await(() -> menu.findViewById(R.id.ll_menu).getVisibility() == View.VISIBLE);
            assertEquals("豆浆", text(menu.getWindow().getDecorView(), R.id.tv_breakfast));
        } finally {
            local.after();
        }
    }

    /**
     * Depth-first in child order, returns the first TextView reading 1 that has a click listener,
     * or null if there is none.
     */
    private static View firstDay(View root) {
        if (root instanceof TextView && "1".equals(((TextView) root).getText().toString()) && root.hasOnClickListeners()) {
            return root;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = firstDay(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static CustomWeekBar weekBar(FoodMenuActivity menu) {
        // The week bar is found by its type somewhere under the calendar view.
        return Views.find(menu.findViewById(R.id.calendarView), CustomWeekBar.class);
    }

    private static DatePickerDialog open(SourceListActivity list, int field) {
        // Clicking a date field shows a picker; the latest dialog is cast to DatePickerDialog.
        StandIn.click(list.findViewById(field));
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    private static void set(DatePickerDialog dialog, long day) {
        // The day is split into local year, month and day for the picker, then confirmed with the
        // positive button, and the main looper is idled so the field text and any reload are done
        // on return.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a day in a date field's picker (checking it may not pass today); returns the day's midnight. */
    private static long pick(SourceListActivity list, int field, long day, long today) throws Exception {
        DatePickerDialog dialog = open(list, field);
        // The bound allows the max to lie up to one day past the moment today was read.
        assertTrue(dialog.getDatePicker().getMaxDate() <= today + DAY);
        set(dialog, day);
        String text = text(list.getWindow().getDecorView(), field);
        assertNotEquals("", text);
        // Parsed in the default time zone, so the value is local midnight of the shown day, the
        // form the picker's min and max are compared against.
        return new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
    }
}
