/*
 * Drives the school list and search screens under Robolectric. It checks how the region pickers
 * and search narrow the list, how picker visibility changes with the argument of Areas.user, how
 * search history is kept and cleared, and how a failed load recovers on retry. Each test starts
 * from Areas.user(1) and opens screens through Areas.fromHome. Changes that depend on a reply are
 * polled with LocalServer.await before asserting. The failure test installs its own Dispatcher on
 * a LocalServer that it starts and stops itself.
 */
package com.solrerel.government.areas;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.solrerel.government.LocalServer;
import com.solrerel.government.R;
import com.solrerel.government.StandIn;
import com.solrerel.government.model.SchoolInfoMoudel;
import com.solrerel.government.ui.activity.SchoolDetailActivity;
import com.solrerel.government.ui.activity.SchoolListActivity;
import com.solrerel.government.ui.activity.SearchSchoolActivity;
import com.solrerel.government.ui.widget.FlowLayout;

import com.lorbera.framework.ui.widgets.MultiStateView;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.solrerel.government.areas.Areas.row;
import static com.solrerel.government.areas.Areas.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * School safety from the home menu's "schooSafe": the school list with its region pickers and
 * search, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolSafetyTest {

    @Before
    public void setUp() {
        // Sets the default user for every test here; a test that needs another value calls
        // Areas.user again before opening a screen.
        Areas.user(1);
    }

    @Test
    public void schoolListNarrowsByCityDistrictAndNameAndOpensASchool() throws Exception {
        SchoolListActivity list = Areas.fromHome(SchoolListActivity.class);
        RecyclerView schools = list.findViewById(R.id.ry_school);
        // Row 2 is read before any picker is touched, giving a baseline that the city choice below
        // replaces.
        assertEquals("保定市第三中学", text(row(schools, 2), R.id.tv_school_name));

        // Opening the district picker before a city is chosen only toasts a prompt, so the city
        // must be picked first.
        StandIn.click(list.findViewById(R.id.rl_qu));
        assertEquals("请选择市级", ShadowToast.getTextOfLatestToast());

        StandIn.click(list.findViewById(R.id.rl_shi));
        StandIn.click(Areas.popupRow(0, "石家庄市"));
        assertEquals("石家庄市", text(list.getWindow().getDecorView(), R.id.tv_shi));
        // The adapter changes only after the reply arrives, so the count is polled rather than
        // read at once; row 1 then holds the second school.
        LocalServer.await(() -> schools.getAdapter().getItemCount() == 3); // two schools and the end row
        assertEquals("石家庄市实验小学", text(row(schools, 1), R.id.tv_school_name));

        StandIn.click(list.findViewById(R.id.rl_qu));
        StandIn.click(Areas.popupRow(1, "桥西区"));
        assertEquals("桥西区", text(list.getWindow().getDecorView(), R.id.tv_qu));
        // Choosing 桥西区 (popup row 1) leaves two items, which by the counting above is one school
        // plus the end row.
        LocalServer.await(() -> schools.getAdapter().getItemCount() == 2);

        StandIn.click(list.findViewById(R.id.tv_search_school));
        // Search is started for a result; receiveResult hands back an Intent whose "searchContent"
        // extra the list shows in tv_search and then reloads with.
        ShadowActivity.IntentForResult search = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SearchSchoolActivity.class.getName(), search.intent.getComponent().getClassName());
        shadowOf(list).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("searchContent", "实验"));
        assertEquals("实验", text(list.getWindow().getDecorView(), R.id.tv_search));
        LocalServer.await(() -> schools.getAdapter().getItemCount() == 2);

        // Clicking row 0 opens the detail screen with that row's SchoolInfoMoudel parcelled under
        // "schoolInfo"; school id 2 is the one the filters left.
        StandIn.click(row(schools, 0));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SchoolDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((SchoolInfoMoudel) detail.getParcelableExtra("schoolInfo")).getSchoolId());
    }

    @Test
    public void regionPickersFollowTheUserLevel() throws Exception {
        // With Areas.user(2) the city row is hidden, and the district picker opens without a city;
        // its row 0 is looked up by the text 长安区.
        Areas.user(2);
        SchoolListActivity city = Areas.fromHome(SchoolListActivity.class);
        assertEquals(View.GONE, city.findViewById(R.id.rl_shi).getVisibility());
        StandIn.click(city.findViewById(R.id.rl_qu));
        Areas.popupRow(0, "长安区");

        // With Areas.user(3) the whole selection bar is hidden and the list loads with no picker
        // at all: one school and the end row.
        Areas.user(3);
        SchoolListActivity county = Areas.fromHome(SchoolListActivity.class);
        assertEquals(View.GONE, county.findViewById(R.id.ll_select_school).getVisibility());
        RecyclerView schools = county.findViewById(R.id.ry_school);
        assertEquals("石家庄市实验小学", text(row(schools, 0), R.id.tv_school_name));
        assertEquals(2, schools.getAdapter().getItemCount());
    }

    @Test
    public void searchKeepsTheLastFiveAndClearsThem() throws Exception {
        // Seven searches with 一中 repeated, each padded with spaces; the returned extra is asserted
        // trimmed. Newest first after five: 五,四,三,二,一. Repeating 一中 gives 一,五,四,三,二 with no
        // duplicate, and 六中 then drops the oldest, 二中, leaving 六,一,五,四,三.
        for (String name : new String[]{"一中", "二中", "三中", "四中", "五中", "一中", "六中"}) {
            SearchSchoolActivity search = Areas.fromHome(SearchSchoolActivity.class);
            ((EditText) search.findViewById(R.id.et_search)).setText(" " + name + " ");
            StandIn.click(search.findViewById(R.id.tv_search_school));
            assertEquals(name, shadowOf(search).getResultIntent().getStringExtra("searchContent"));
        }
        // A fresh screen instance reads the history back, so it is stored rather than held by one
        // screen.
        SearchSchoolActivity search = Areas.fromHome(SearchSchoolActivity.class);
        FlowLayout history = search.findViewById(R.id.flow_history);
        assertEquals(5, history.getChildCount());
        assertEquals("六中", ((android.widget.TextView) history.getChildAt(0)).getText().toString());
        assertEquals("一中", ((android.widget.TextView) history.getChildAt(1)).getText().toString());
        // Clicking a history chip returns it as the search result, like the search button; child 4
        // is the oldest kept entry, 三中.
        history.getChildAt(4).performClick();
        assertEquals("三中", shadowOf(search).getResultIntent().getStringExtra("searchContent"));

        search = Areas.fromHome(SearchSchoolActivity.class);
        // Clearing needs the dialog's 删除 confirmation; afterwards the open screen and a newly
        // opened one both hide the history section.
        StandIn.click(search.findViewById(R.id.im_clear_history));
        Areas.clickDialogButton("删除");
        assertEquals(View.GONE, search.findViewById(R.id.rl_is_history).getVisibility());
        assertEquals(0, ((FlowLayout) search.findViewById(R.id.flow_history)).getChildCount());
        assertEquals(View.GONE, Areas.fromHome(SearchSchoolActivity.class).findViewById(R.id.rl_is_history).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetries() throws Throwable {
        Areas.user(3);
        LocalServer local = new LocalServer();
        local.before();
        try {
            // A one-element array lets the dispatcher count /pageSchoolFoodList requests. The
            // post-increment makes only the first one fail with 500; later requests and other
            // paths all get the one-school body.
            final int[] pages = {0};
            local.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    if (request.getPath().endsWith("/pageSchoolFoodList") && pages[0]++ == 0) {
                        return new MockResponse().setResponseCode(500);
                    }
                    return new MockResponse().setBody("{\"code\":1000,\"info\":\"\",\"result\":{\"total\":1,\"datas\":[{\"schoolId\":9,\"schoolName\":\"重试中学\"}]}}");
                }
            });
            SchoolListActivity list = Areas.fromHome(SchoolListActivity.class);
            MultiStateView state = list.findViewById(R.id.multiStateView);
            // The error view appears once the 500 reply is handled, so the state is polled rather
            // than read right after creation.
            LocalServer.await(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
            // Retry sends the second list request, which the dispatcher answers with 重试中学, and the
            // view switches to content.
            StandIn.click(state.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry));
            assertEquals("重试中学", text(row(list.findViewById(R.id.ry_school), 0), R.id.tv_school_name));
            assertTrue(state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        } finally {
            // Runs even when an assertion fails, so the server is stopped before the next test.
            local.after();
        }
    }
}
