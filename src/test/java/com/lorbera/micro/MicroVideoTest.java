/*
 * Drives the micro-video screens under Robolectric against replies served after StandIn.start: the
 * home list with its type, sort, grade and search filters, the bought-courses list, the detail
 * screen's purchase cover and like count, and an order paid through MicroScreens.pay. Before each
 * test, setUp starts StandIn and signs in user 1001. Each test then builds its activities itself
 * and carries intents from one screen to the next by reading what the previous screen started, so
 * a screen that starts nothing makes started() fail. Rows are read through MicroScreens.row, and
 * state that follows a server reply is checked inside LocalServer.await, not asserted at once.
 */
package com.lorbera.micro;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lorbera.micro.video.R;
import com.lorbera.micro.video.model.MvDetailModel;
import com.lorbera.micro.video.ui.MvDetailActivity;
import com.lorbera.micro.video.ui.MvHomeActivity;
import com.lorbera.micro.video.ui.MvHomeActivityTest;
import com.lorbera.micro.video.ui.MvMyActivity;
import com.lorbera.micro.video.ui.MvOrderActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lorbera.micro.MicroScreens.awaitToast;
import static com.lorbera.micro.MicroScreens.idleFor;
import static com.lorbera.micro.MicroScreens.pay;
import static com.lorbera.micro.MicroScreens.row;
import static com.lorbera.micro.MicroScreens.started;
import static com.lorbera.micro.MicroScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Micro videos against the stand-in server: the home list and its filters, my courses, the detail
 * behind its purchase cover, likes, and the order that goes to the payment chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroVideoTest {

    @Before
    public void setUp() {
        // Runs before any activity is built, because the screens in the tests start loading their
        // data during setup() and need both StandIn and the signed-in user in place by then.
        StandIn.start();
        MicroScreens.signIn();
    }

    private static String title(RecyclerView list, int position) throws Exception {
        // MicroScreens.row waits until the view holder exists and no layout is pending, so title()
        // can be used inside await conditions without reading a half-bound row.
        return text(row(list, position), R.id.tv_mv_title);
    }

    @Test
    public void homeListFollowsTypeSortSearchAndGradeFilter() throws Exception {
        MvHomeActivity home = Robolectric.setupActivity(MvHomeActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // the search box has the focus, as on a device where it takes it first
        EditText key = home.findViewById(R.id.et_mv_home_search_key);
        // setCurrentFocus only records the focus on the shadow; nothing is typed into the box
        // until key.setText further down.
        shadowOf(home).setCurrentFocus(key);
        assertEquals("分数的初步认识", title(list, 0));
        assertEquals("马上学习", text(row(list, 0), R.id.btn_mv_to_study));
        // Row 0 is unbought and offers to study, row 1 is bought; trim() lets the bought label
        // match even if its text carries surrounding whitespace.
        assertEquals("已购买", text(row(list, 1), R.id.btn_mv_to_study).trim());

        // Type 2 and then type 1 each change the first title, and that change is how the test
        // knows each reload's reply has been applied before the next click.
        StandIn.click(home.findViewById(R.id.rb_mv_type_2));
        LocalServer.await(() -> "古诗两首".equals(title(list, 0)));
        StandIn.click(home.findViewById(R.id.rb_mv_type_1));
        // each tap reloads; the sort waits for the type's reply so the two replies can't land out of order
        LocalServer.await(() -> "分数的初步认识".equals(title(list, 0)));
        // Sorting by likes reorders the type-1 list, so a different video comes first.
        StandIn.click(home.findViewById(R.id.rb_mv_home_sort_like));
        LocalServer.await(() -> "认识钟表".equals(title(list, 0)));

        // grade filter: the popup lists the grades fetched when the screen opened
        StandIn.click(home.findViewById(R.id.ll_mv_home_classify));
        // Runs main-looper tasks due within the next 100 ms, so a popup shown by a posted or
        // delayed task exists before getLatestPopupWindow is read.
        idleFor(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grades = popup.getContentView().findViewById(R.id.recyclerview_grade);
        // Grade row 0 is ticked and confirmed; the await only proves the list still leads with the
        // same video after the reload, and the label colour below is what shows the filter is
        // active.
        StandIn.click(row(grades, 0).findViewById(R.id.rb_item_grade));
        StandIn.click(popup.getContentView().findViewById(R.id.tv_popup_confirm));
        LocalServer.await(() -> "认识钟表".equals(title(list, 0)));
        // The classify label turning global_color marks that a grade filter is applied.
        assertEquals(home.getResources().getColor(R.color.global_color),
                ((android.widget.TextView) home.findViewById(R.id.tv_mv_home_classify)).getCurrentTextColor());

        key.setText("古诗");
        StandIn.click(home.findViewById(R.id.tv_mv_home_search));
        // The search label reads the box's text when clicked; the item-count guard keeps the
        // condition from asking for row 0 of a list that is still empty.
        LocalServer.await(() -> list.getAdapter().getItemCount() > 0 && "古诗两首".equals(title(list, 0)));

        // The title bar's right text must open my courses with startActivityForResult, because
        // started() reads only the next for-result start and asserts its class.
        home.mTitleBarView.getRightTextView().performClick();
        started(home, MvMyActivity.class);
    }

    @Test
    public void myCoursesOpenTheBoughtVideo() throws Exception {
        MvMyActivity my = Robolectric.setupActivity(MvMyActivity.class);
        RecyclerView list = my.findViewById(R.id.recyclerview);
        // My courses lists the bought video first, and its row passes mv2 under the microId extra
        // that the detail screen reads.
        assertEquals("认识钟表", title(list, 0));
        StandIn.click(row(list, 0));
        Intent toDetail = started(my, MvDetailActivity.class).intent;
        assertEquals("mv2", toDetail.getStringExtra("microId"));

        // Building the detail from the captured intent reproduces the real launch; the title is
        // awaited first because the cover and pay button are hidden only once the bought video's
        // data has been bound.
        MvDetailActivity detail = Robolectric.buildActivity(MvDetailActivity.class, toDetail).setup().get();
        LocalServer.await(() -> "认识钟表".equals(text(detail.getWindow().getDecorView(), R.id.tv_subject_title)));
        assertEquals(View.GONE, detail.findViewById(R.id.view_player_cover).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_mv_pay).getVisibility());
    }

    @Test
    public void unpaidVideoKeepsItsCoverUntilTheOrderIsPaid() throws Exception {
        MvHomeActivity home = Robolectric.setupActivity(MvHomeActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // Home row 0 is mv1, the unbought video.
        StandIn.click(row(list, 0));
        Intent toDetail = started(home, MvDetailActivity.class).intent;
        assertEquals("mv1", toDetail.getStringExtra("microId"));

        MvDetailActivity detail = Robolectric.buildActivity(MvDetailActivity.class, toDetail).setup().get();
        View cover = detail.findViewById(R.id.view_player_cover);
        // The cover shows only after the detail reply, hence the await; clicking it then toasts
        // straight away, which is asserted without waiting.
        LocalServer.await(() -> cover.getVisibility() == View.VISIBLE);
        StandIn.click(cover);
        assertEquals("请先购买视频，再进行观看", ShadowToast.getTextOfLatestToast());

        // like, then take it back
        StandIn.click(detail.findViewById(R.id.ll_mv_like_status));
        // The count goes from 12 to 13 and back to 12, so a second click on the same view undoes
        // the first; each await watches the displayed count, not the request.
        LocalServer.await(() -> "13".equals(text(detail.getWindow().getDecorView(), R.id.tv_mv_like_count)));
        StandIn.click(detail.findViewById(R.id.ll_mv_like_status));
        LocalServer.await(() -> "12".equals(text(detail.getWindow().getDecorView(), R.id.tv_mv_like_count)));

        StandIn.click(detail.findViewById(R.id.btn_mv_pay));
        Intent toOrder = started(detail, MvOrderActivity.class).intent;
        // The order screen gets the whole MvDetailModel as a Serializable under videoModel, not
        // just the id.
        assertEquals("mv1", ((MvDetailModel) toOrder.getSerializableExtra("videoModel")).getId());
        MvOrderActivity order = Robolectric.buildActivity(MvOrderActivity.class, toOrder).setup().get();
        assertEquals("￥9.9", text(order.getWindow().getDecorView(), R.id.tv_mv_price_2));

        // the payment stand-in answers unpaid: the order stays, the video stays covered
        StandIn.click(order.findViewById(R.id.btn_make_order));
        // The chooser is started some time after the click, so the test waits until a for-result
        // start is queued; peek leaves it in place for started() inside pay() to take.
        LocalServer.await(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
        // Unpaid: pay() backs out of the chooser and feeds its result to the order screen, which
        // stays open, while the detail's cover stays visible.
        pay(order, false);
        assertFalse(order.isFinishing());
        assertEquals(View.VISIBLE, cover.getVisibility());

        // ordered again later and paid: the home list marks the video bought, the detail drops
        // its cover
        MvOrderActivity again = Robolectric.buildActivity(MvOrderActivity.class, toOrder).setup().get();
        StandIn.click(again.findViewById(R.id.btn_make_order));
        LocalServer.await(() -> shadowOf(again).peekNextStartedActivityForResult() != null);
        pay(again, true);
        assertTrue(again.isFinishing());
        // This is row 0 of the home list built at the start of the test, so its label changes only
        // if that list reloads after the payment.
        LocalServer.await(() -> "已购买".equals(text(row(list, 0), R.id.btn_mv_to_study).trim()));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // The detail started the order for a result, and that result is delivered by hand with
        // RESULT_OK and no data; the cover and pay button then hide without waiting.
        shadowOf(detail).receiveResult(toOrder, Activity.RESULT_OK, null);
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_mv_pay).getVisibility());
    }

    @Test
    public void prototypeShowsOptionsOffTheRecommendedTab() throws Exception {
        // MvHomeActivityTest is an activity built like the others: eight tabs, with the options
        // row hidden on tab 0.
        MvHomeActivityTest prototype = Robolectric.setupActivity(MvHomeActivityTest.class);
        TabLayout tabs = prototype.findViewById(R.id.tabs);
        assertEquals(8, tabs.getTabCount());
        assertEquals(View.GONE, prototype.findViewById(R.id.ll_options).getVisibility());
        tabs.getTabAt(1).select();
        // The options row shows only after main-looper work due within 1000 ms of selecting tab 1
        // has run.
        idleFor(1000);
        assertEquals(View.VISIBLE, prototype.findViewById(R.id.ll_options).getVisibility());
    }
}
