/*
 * Drives the lesson page with its contents, courseware and representative screens, and the video
 * player with its trial and purchase gates, payment chooser, notes, exercises, rating and learning
 * record, under Robolectric. setUp starts StandIn, signs in user 1001 and sets PayTask's paid flag
 * to false, and settle sets it false again before running MicroHubTest's settle. lesson builds the
 * page for a micro id; player goes a step further, tapping row 4, the first video, and building
 * VideoDetailActivity from the intent that tap started. Screens exchange data only through intents
 * and results taken from the shadows and delivered again by hand, and views that depend on server
 * replies are awaited through LocalServer.await.
 */
package com.lorbera.micro.lesson;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lorbera.micro.lesson.ui.AddNoteActivity;
import com.lorbera.micro.lesson.ui.LessonDetailsActivity;
import com.lorbera.micro.lesson.ui.LessonDirActivity;
import com.lorbera.micro.lesson.ui.SubjectRepresentativeAddActivity;
import com.lorbera.micro.lesson.ui.VideoDetailActivity;
import com.lorbera.micro.lesson.ui.lessonCoursewareActivity;
import com.lorbera.micro.lesson.ui.widget.TryToSeeVideo;
import com.lorbera.paylib.activity.PayModeActivity;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lorbera.micro.lesson.MicroHubTest.confirm;
import static com.lorbera.micro.lesson.MicroHubTest.findText;
import static com.lorbera.micro.lesson.MicroHubTest.text;
import static com.solrerel.government.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lesson page (intro, catalogue, contents, courseware, representative) and the player
 * (trial and purchase gates, the payment chooser, notes, exercises, rating, learning record)
 * against the stand-in server: m1 is bought, m2 unbought with a 3-minute trial, m3 free, m4 unbought
 * with no trial for its structure.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonPlayerTest {

    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        // PayTask's paid flag is static, so it is reset before each test as well as after, and a
        // test that failed while it was true cannot leak a paid answer into the next one.
        PayTask.setStandInPaid(false);
    }

    @After
    public void settle() throws Exception {
        PayTask.setStandInPaid(false);
        // settle is an instance method of MicroHubTest, so a throwaway instance is created just to
        // run it.
        new MicroHubTest().settle();
    }

    private static LessonDetailsActivity lesson(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonDetailsActivity.class).putExtra("micro_id", id);
        LessonDetailsActivity page = Robolectric.buildActivity(LessonDetailsActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.ry_dir_detail);
        // The value is discarded; the lookup of row 1 is done so the page is handed back only
        // after that row has been reached.
        row(list, 1);
        return page;
    }

    /** A row of a long list, scrolled to. */
    static View at(RecyclerView list, int position) throws Exception {
        // Scrolling first lets a row beyond the first screen be bound before row() looks for it;
        // rows 3 and 4 of the lesson page are read through at() for this reason.
        list.scrollToPosition(position);
        return row(list, position);
    }

    /** Taps the first video of a lesson page and opens the player with the intent it sends. */
    private static VideoDetailActivity player(String id) throws Exception {
        LessonDetailsActivity page = lesson(id);
        RecyclerView list = page.findViewById(R.id.ry_dir_detail);
        StandIn.click(at(list, 4));
        // The video row starts the player for a result and a plain activity too.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        // The plain start is drawn off and dropped, so later getNextStartedActivity calls in the
        // tests see only what they trigger themselves.
        shadowOf(page).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        VideoDetailActivity player = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // A non-empty tv_update marks that the player's detail reply has been bound; every test
        // starts from that point.
        LocalServer.await(() -> ((TextView) player.findViewById(R.id.tv_update)).length() > 0);
        return player;
    }

    @Test
    public void lessonPageShowsTheCourseAndHandsOnToPlayerContentsCoursewareAndRepresentative() throws Exception {
        LessonDetailsActivity page = lesson("m1");
        RecyclerView list = page.findViewById(R.id.ry_dir_detail);
        assertEquals("分数的初步认识", text(row(list, 0), R.id.tv_name));
        View intro = row(list, 1);
        // The intro row carries the resume label with the section to continue and today's
        // representative.
        assertEquals("继续学习(认识几分之一)", text(intro, R.id.tv_star));
        assertEquals("今日课代表：李明", text(intro, R.id.tv_represent_name));
        // Row 3 is lesson 1 and row 4 its first video, shown as video 1 of 2.
        assertEquals("第1节", text(at(list, 3), R.id.tv_lesson_positon));
        assertEquals("视频  1/2", text(at(list, 4), R.id.tv_video_sort));

        // The intro row is fetched again through at(), because scrolling to row 4 may have
        // recycled the view read earlier.
        intro = at(list, 1);
        StandIn.click(intro.findViewById(R.id.tv_star));
        Intent resume = shadowOf(page).getNextStartedActivity();
        // Resuming starts the player with history index 1 and a videoList of three entries.
        assertEquals(1, resume.getIntExtra("history", 0));
        assertEquals(3, resume.getParcelableArrayListExtra("videoList").size());

        StandIn.click(intro.findViewById(R.id.tv_to_resport));
        Intent summary = shadowOf(page).getNextStartedActivity();
        assertEquals(SubjectRepresentativeAddActivity.class.getName(), summary.getComponent().getClassName());
        // The report link opens SubjectRepresentativeAddActivity with the tip taken from the
        // lesson data.
        assertEquals("写下今天学会的两点", summary.getStringExtra("tip"));

        // courseware: an empty path shows its message; a file is downloaded, then opened
        StandIn.click(at(list, 3).findViewById(R.id.tv_courseware));
        Intent files = shadowOf(page).getNextStartedActivity();
        lessonCoursewareActivity courseware = Robolectric.buildActivity(lessonCoursewareActivity.class, files).setup().get();
        RecyclerView fileList = courseware.findViewById(R.id.recyclerview);
        // Courseware row 1 has an empty path and only toasts; row 0 is downloaded before it is
        // opened, so the ACTION_VIEW start is awaited.
        StandIn.click(row(fileList, 1));
        assertEquals("找不到文件地址", ShadowToast.getTextOfLatestToast());
        StandIn.click(row(fileList, 0));
        LocalServer.await(() -> shadowOf(courseware).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(courseware).getNextStartedActivity().getAction());

        // contents: a row returns the position the lesson page scrolls to
        StandIn.click(page.findViewById(R.id.tv_dir));
        Intent dirIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        LessonDirActivity dir = Robolectric.buildActivity(LessonDirActivity.class, dirIntent).setup().get();
        // Row 3 of the contents list answers with position 5 on the lesson page, so the result is
        // a lesson-page position, not the contents index.
        StandIn.click(row(dir.findViewById(R.id.ry_lesson_dir), 3));
        assertEquals(Activity.RESULT_OK, shadowOf(dir).getResultCode());
        assertEquals(5, shadowOf(dir).getResultIntent().getIntExtra("position", 0));
    }

    @Test
    public void anUnboughtLessonStopsAtItsTrialAndItsOrderStaysUnpaid() throws Exception {
        VideoDetailActivity player = player("m2");
        TextView trial = player.findViewById(R.id.tv_lesson_try_to_see);
        // m2 shows a 3-minute trial and a 12-yuan unlock, and its exercises stay hidden until it
        // is bought.
        assertEquals("试看3分钟", trial.getText().toString());
        assertEquals("12元解锁本节", text(player.findViewById(android.R.id.content), R.id.tv_lesson_buy));
        assertEquals(View.GONE, player.findViewById(R.id.tv_exercises).getVisibility());

        StandIn.click(trial);
        TryToSeeVideo video = player.findViewById(R.id.videoplayer);
        // onProgress is driven only after the trial click's reply has set a data source on the
        // player.
        LocalServer.await(() -> video.jzDataSource != null);
        // The second and third arguments are position and duration in ms: at 60 000 of 600 000 the
        // 180 000 ms (3-minute) trial is not used up, so the trial overlay stays hidden.
        video.onProgress(10, 60000, 600000);
        assertEquals(View.GONE, player.findViewById(R.id.ll_lesson_try_to_see).getVisibility());
        // At 180 000 ms the trial is used up, so the overlay and the finish label show and the
        // trial button offers a replay.
        video.onProgress(30, 180000, 600000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_lesson_try_to_see).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_try_finish).getVisibility());
        assertEquals("再次试看", trial.getText().toString());

        // buying: the order goes to the payment chooser, whose stand-in answers unpaid
        StandIn.click(player.findViewById(R.id.tv_lesson_buy));
        // The buy click creates an order before the chooser starts, hence the wait; the chooser
        // intent carries order MO2001 and price 12.0.
        LocalServer.await(() -> shadowOf(player).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult order = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(PayModeActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals("MO2001", order.intent.getStringExtra("orderCode"));
        assertEquals(12.0, order.intent.getDoubleExtra("price", 0), 0);

        PayModeActivity pay = Robolectric.buildActivity(PayModeActivity.class, order.intent).setup().get();
        assertEquals("¥12", text(pay.findViewById(android.R.id.content), R.id.tv_pay_price));
        // The first press, before any method is selected, is refused with the WeChat-not-installed
        // toast, so Alipay must be picked explicitly.
        StandIn.click(pay.findViewById(R.id.btn_pay));
        assertEquals("您还没有安装微信，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        StandIn.click(pay.findViewById(R.id.rl_pay_ali));
        StandIn.click(pay.findViewById(R.id.btn_pay));
        LocalServer.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Unpaid leaves the chooser open with RESULT_CANCELED; it is finished by hand and the
        // cancel is delivered to the player, which stays locked.
        assertFalse(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        pay.finish();

        shadowOf(player).receiveResult(order.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, player.findViewById(R.id.tv_exercises).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_lesson_try_to_see).getVisibility());
    }

    @Test
    public void anUnboughtLessonWithoutTrialMinutesForItsStructureGoesToItsOrder() throws Exception {
        // m4 is built as structure 2: single minutes 3, routine minutes 0
        VideoDetailActivity player = player("m4");
        // No tap is needed here: with no trial minutes the player starts the payment chooser by
        // itself once it has loaded.
        LocalServer.await(() -> shadowOf(player).peekNextStartedActivityForResult() != null);
        assertEquals(PayModeActivity.class.getName(), shadowOf(player).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aPaidOrderUnlocksTheLessonAndAFreeOneNeedsNoPayment() throws Exception {
        VideoDetailActivity player = player("m2");
        StandIn.click(player.findViewById(R.id.tv_lesson_buy));
        LocalServer.await(() -> shadowOf(player).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult order = shadowOf(player).getNextStartedActivityForResult();
        // Set before the chooser is built so Alipay answers paid; settle resets it after the test.
        PayTask.setStandInPaid(true);
        PayModeActivity pay = Robolectric.buildActivity(PayModeActivity.class, order.intent).setup().get();
        StandIn.click(pay.findViewById(R.id.rl_pay_ali));
        StandIn.click(pay.findViewById(R.id.btn_pay));
        // A paid answer makes the chooser finish itself with RESULT_OK.
        LocalServer.await(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The result is handed to the player by hand; the player then toasts the purchase, shows
        // exercises and drops the trial overlay.
        shadowOf(player).receiveResult(order.intent, Activity.RESULT_OK, null);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_exercises).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.ll_lesson_try_to_see).getVisibility());

        // m3 is free: the player reaches the bought state with its exercises and starts no
        // chooser, so the next for-result start is null.
        VideoDetailActivity free = player("m3");
        LocalServer.await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast())
                && free.findViewById(R.id.tv_exercises).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(free).getNextStartedActivityForResult());
    }

    @Test
    public void notesAreListedAddedEditedAndDeleted() throws Exception {
        VideoDetailActivity player = player("m1");
        RecyclerView notes = player.findViewById(R.id.ry_note);
        // Row 0 shows its video name and the note time as mm:ss; row 1 offers the expand label.
        View first = row(notes, 0);
        assertEquals("几分之一", text(first, R.id.lesson_name));
        assertEquals("01:05", text(first, R.id.lesson_time));
        assertEquals("展开", text(row(notes, 1), R.id.tv_expand));

        // the player's note button: each form message, then the note is saved
        TryToSeeVideo video = player.findViewById(R.id.videoplayer);
        // 42 000 ms is the position the note records; the add-note intent below carries it as 42
        // seconds.
        video.onProgress(10, 42000, 320000);
        StandIn.click(findText(video, "记笔记"));
        // The dialog checks the title before the content, so three saves give both messages and
        // then the success toast.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StandIn.click(dialog.findViewById(R.id.tv_save));
        assertEquals("请输入视频名称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.ed_title)).setText("涂一涂");
        StandIn.click(dialog.findViewById(R.id.tv_save));
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.ed_content)).setText("先平均分再涂色");
        StandIn.click(dialog.findViewById(R.id.tv_save));
        LocalServer.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        // the add-note button opens the note screen with the video and position
        StandIn.click(player.findViewById(R.id.tv_add_note));
        Intent add = shadowOf(player).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), add.getComponent().getClassName());
        // played_second is the last reported position in seconds: 42 000 ms / 1000 = 42.
        assertEquals(42L, add.getLongExtra("played_second", 0));
        AddNoteActivity screen = Robolectric.buildActivity(AddNoteActivity.class, add).setup().get();
        StandIn.click(screen.findViewById(R.id.tv_save));
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_content)).setText("分母表示平均分的份数");
        StandIn.click(screen.findViewById(R.id.tv_save));
        LocalServer.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // editing (the row menu's 修改) sends the changed note
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddNoteActivity.class).putExtra("is_add", 1)
                .putExtra("note_id", "n1").putExtra("video_name", "几分之一").putExtra("video_content", "平均分");
        // is_add 1 with a note_id opens the editor prefilled from video_content; saving the
        // unchanged text still finishes with RESULT_OK.
        AddNoteActivity editor = Robolectric.buildActivity(AddNoteActivity.class, edit).setup().get();
        assertEquals("平均分", ((EditText) editor.findViewById(R.id.et_content)).getText().toString());
        StandIn.click(editor.findViewById(R.id.tv_save));
        LocalServer.await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // a row's menu deletes it after a confirm
        StandIn.click(row(notes, 0).findViewById(R.id.im_more));
        // The row's more button opens a popup whose delete asks for confirm(); afterwards one note
        // remains, the former row 1 now first.
        StandIn.click(MicroHubTest.popup().findViewById(R.id.tv_delete));
        confirm();
        LocalServer.await(() -> notes.getAdapter().getItemCount() == 1);
        assertEquals("涂色", text(row(notes, 0), R.id.lesson_name));
    }

    @Test
    public void exercisesAreJudgedAndScoredAndABoughtVideoIsRatedAndRecorded() throws Exception {
        VideoDetailActivity player = player("m1");
        StandIn.click(player.findViewById(R.id.tv_exercises));
        android.support.v4.view.ViewPager pager = player.findViewById(R.id.vp_exercises);
        // 1: single choice, right answer moves on
        StandIn.click(choice(pager, 0, 0));
        // A right answer on a single-choice page advances by itself; the wrong one on page 1 stops
        // and shows the next button.
        LocalServer.await(() -> pager.getCurrentItem() == 1);
        // 2: single choice, wrong answer shows the answer and a next button
        StandIn.click(choice(pager, 1, 0));
        TextView next = player.findViewById(R.id.tv_next);
        assertEquals("下一题", next.getText().toString());
        StandIn.click(next);
        // 3: multiple choice, confirm needs a choice
        LocalServer.await(() -> pager.getCurrentItem() == 2 && next.isShown());
        assertEquals("确认答案", next.getText().toString());
        StandIn.click(next);
        assertEquals("请选择答案后提交！", ShadowToast.getTextOfLatestToast());
        StandIn.click(choice(pager, 2, 0));
        StandIn.click(choice(pager, 2, 2));
        StandIn.click(next);
        StandIn.click(next);
        LocalServer.await(() -> pager.getCurrentItem() == 3);
        // Pages 3 and 4 are single choice again; answering the last one opens the score dialog,
        // where 60% of five questions means three counted right.
        StandIn.click(choice(pager, 3, 2));
        LocalServer.await(() -> pager.getCurrentItem() == 4);
        StandIn.click(choice(pager, 4, 1));
        assertEquals("您本次成绩为60％，需要再次练习吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_mark));
        ShadowDialog.getLatestDialog().dismiss();

        // a bought video that ends asks for a rating
        TryToSeeVideo video = player.findViewById(R.id.videoplayer);
        // Ending playback of a bought video opens the rating dialog.
        video.onStateAutoComplete();
        View rating = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StandIn.click(rating.findViewById(R.id.tv_pingfen_confirm));
        LocalServer.await(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));

        // leaving sends the learning record, which may earn points
        video.onProgress(50, 160000, 320000);
        player.finish();
        LocalServer.await(() -> "发布成功，积分+5".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theScoreShowsOnceEveryExerciseIsAnswered() throws Exception {
        // m3 has one exercise, so answering it opens the score dialog at once, at 100%.
        VideoDetailActivity free = player("m3"); // one exercise
        LocalServer.await(() -> free.findViewById(R.id.tv_exercises).getVisibility() == View.VISIBLE);
        StandIn.click(free.findViewById(R.id.tv_exercises));
        StandIn.click(choice(free.findViewById(R.id.vp_exercises), 0, 0));
        assertEquals("您本次成绩为100％，需要再次练习吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_mark));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The choice badge of an exercise page, once the pager has laid it out. */
    private static View choice(android.support.v4.view.ViewPager pager, int page, int position) throws Exception {
        // Waits until the pager has a child and the fragment for that page has created its view.
        LocalServer.await(() -> pager.getChildCount() > 0 && pageView(pager, page) != null);
        RecyclerView choices = pageView(pager, page).findViewById(R.id.ry_exercises);
        return row(choices, position).findViewById(R.id.rl_type);
    }

    private static View pageView(android.support.v4.view.ViewPager pager, int page) {
        // The cast to VideoDetailActivity gives access to its fragment manager; a pager hosted by
        // any other context would throw a ClassCastException here.
        VideoDetailActivity host = (VideoDetailActivity) pager.getContext();
        for (android.support.v4.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their order argument, which counts from 1 while pager pages
            // count from 0; a fragment whose view is not created yet is skipped, so choice() keeps
            // waiting instead of failing.
            if (f.getArguments() != null && f.getArguments().getInt("order") == page + 1 && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }
}
