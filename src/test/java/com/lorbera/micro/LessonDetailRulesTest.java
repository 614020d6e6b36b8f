/*
 * Checks the purchase and trial rules of LessonDetailActivity against a MockWebServer, using a
 * dispatcher installed in setUp. The dispatcher answers each endpoint by the end of its path, and
 * picks the single or the routine lesson from the request form. The routine test plays rows
 * through playChapter, checks that only the free chapter becomes current, and follows the paid
 * chapter's order to PayModeActivity. The single test checks the trial bar instead. Both tests
 * build the activity with LessonDetailTest.detail, which waits for the lesson intro.
 */
package com.lorbera.micro;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.ui.LessonDetailActivity;
import com.lorbera.paylib.activity.PayModeActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lorbera.micro.LessonDetailTest.page;
import static com.lorbera.micro.MicroScreens.confirmDialog;
import static com.lorbera.micro.MicroScreens.pay;
import static com.lorbera.micro.MicroScreens.row;
import static com.lorbera.micro.MicroScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older course detail's purchase and trial rules, on lessons not bought: a routine lesson
 * plays its free first chapters and asks to buy the others (the order goes to the payment
 * chooser; unpaid leaves it unbought); a single lesson offers its trial minutes and the unlock
 * price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LessonDetailRulesTest {

    @Rule
    public final LocalServer local = new LocalServer();

    /**
     * The two %s slots take the chapter id and then its name, and %1$s and %2$s reuse them. For
     * example, String.format(CHAPTER, "c1", "第一节") gives content id ctc1, video id vc1 and
     * videoUrl micro/c1.mp4. Each chapter is unbought and holds exactly one 300-second video.
     */
    private static final String CHAPTER = "{\"id\":\"%s\",\"name\":\"%s\",\"ifBuy\":0,\"ifGrade\":0,\"type\":0,\"microlectureContent\":"
            + "{\"id\":\"ct%1$s\",\"chapterId\":\"%1$s\",\"fileList\":[],\"microlectureContentChildList\":"
            + "[{\"id\":\"v%1$s\",\"name\":\"%2$s\",\"videoTime\":300,\"videoUrl\":\"micro/%1$s.mp4\",\"contentId\":\"v%1$s\"}]}}";

    /**
     * singleMinue feeds both the trial minutes and singleText, and chapterNumber feeds both the
     * free count and routineText. For example, lesson("routine", 2, 0, 1) yields routineText
     * 前1节免费, which the routine test reads from the top row. chapterPrice 10 is the figure later
     * expected on the pay intent and in the unlock label.
     */
    private static String lesson(String id, int structure, int singleMinue, int chapterNumber) {
        return "{\"id\":\"" + id + "\",\"name\":\"练习课\",\"structure\":" + structure + ",\"grade\":\"4\",\"chapterPrice\":10,"
                + "\"microOriginalPrice\":80,\"microPresentPrice\":60,\"ifBuy\":0,\"ifPackage\":0,\"ifMicroVip\":0,"
                + "\"microlectureSystemVO\":{\"singleMinue\":" + singleMinue + ",\"routineMinue\":0,\"routineType\":0,\"chapterNumber\":" + chapterNumber
                + ",\"singleText\":\"可试看" + singleMinue + "分钟\",\"routineText\":\"前" + chapterNumber + "节免费\"},"
                + "\"microlectureLearningRecordVO\":{\"chapterId\":\"0\"}}";
    }

    /**
     * The result is spliced in raw, so callers must pass valid JSON; a bare string needs its own
     * quotes, as the video URL reply shows.
     */
    private static MockResponse ok(String result) {
        return new MockResponse().setBody("{\"code\":1000,\"info\":\"\",\"result\":" + result + "}");
    }

    @Before
    public void setUp() {
        MicroScreens.signIn();
        local.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // readUtf8 drains the recorded body, so the form is read once here and reused for
                // the single check.
                String form = request.getBody().readUtf8();
                // Only forms containing microId=single get the single lesson; every other
                // getMicroInfo request, including one without microId, gets the routine lesson.
                boolean single = form.contains("microId=single");
                if (path.endsWith("/getMicroInfo")) {
                    return ok(single ? lesson("single", 1, 3, 0) : lesson("routine", 2, 0, 1));
                } else if (path.endsWith("/getCatalogue")) {
                    // One unit u1 with chapters c1 and c2, so the contents list reads top, unit,
                    // c1, c2; this puts c1 at row 2 and c2 at row 3.
                    return ok("[{\"id\":\"u1\",\"name\":\"第一单元\",\"list\":[" + String.format(CHAPTER, "c1", "第一节") + ","
                            + String.format(CHAPTER, "c2", "第二节") + "]}]");
                } else if (path.endsWith("/getMicroUrlByObjectName")) {
                    // The video URL points back at this same server, so any fetch of it falls
                    // through to the default reply below.
                    return ok("\"" + local.server.url("/v.mp4") + "\"");
                } else if (path.endsWith("/addMicroOrder")) {
                    return ok("{\"orderCode\":\"O-c2\",\"price\":10}");
                }
                // Every path not matched above gets this studentId reply.
                return ok("{\"studentId\":\"0\"}");
            }
        });
    }

    /**
     * position counts rows of the contents list, which is tab page 1. Clicking ll_top opens the
     * chapter, and the row is looked up again after the click before its first inner video row is
     * clicked.
     */
    private static void playChapter(LessonDetailActivity detail, int position) throws Exception {
        RecyclerView dir = page(detail, 1).findViewById(R.id.recyclerview);
        StandIn.click(row(dir, position).findViewById(R.id.ll_top));
        StandIn.click(row(row(dir, position).findViewById(R.id.recyclerview), 0));
    }

    @Test
    public void routineLessonPlaysItsFreeChapterAndOrdersTheNextUnpaidStaysUnbought() throws Exception {
        LessonDetailActivity detail = LessonDetailTest.detail("routine");
        RecyclerView dir = page(detail, 1).findViewById(R.id.recyclerview);
        assertEquals("前1节免费", text(row(dir, 0), R.id.tv_top_3));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_lesson_bottom).getVisibility());

        // Row 2 is c1, which falls within chapterNumber 1, so it plays as the current chapter and
        // the trial bar stays hidden.
        playChapter(detail, 2);
        assertEquals("c1", detail.getCurrentChapter().getId());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_lesson_try_to_see).getVisibility());

        // Row 3 is c2, beyond the one free chapter, so the current chapter stays c1. Confirming
        // the dialog orders it, and the addMicroOrder price of 10 arrives as the double "price"
        // extra.
        playChapter(detail, 3);
        assertEquals("c1", detail.getCurrentChapter().getId());
        confirmDialog();
        LocalServer.await(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        Intent toPay = shadowOf(detail).peekNextStartedActivityForResult().intent;
        assertEquals(PayModeActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(10.0, toPay.getDoubleExtra("price", 0), 0);
        // An unpaid result leaves ifBuy at 0, and the bottom buy bar stays visible.
        pay(detail, false);
        assertEquals(0, (int) detail.getLessonIntro().getIfBuy());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_lesson_bottom).getVisibility());
    }

    @Test
    public void singleLessonOffersItsTrialMinutesAndUnlockPrice() throws Exception {
        LessonDetailActivity detail = LessonDetailTest.detail("single");
        // The single lesson, built with structure 1 and 3 trial minutes, still lets c1 become
        // current, but shows the trial bar instead of ordering. 试看3分钟 carries singleMinue 3,
        // 10元解锁本节 carries chapterPrice 10, and no activity is started.
        playChapter(detail, 2);
        assertEquals("c1", detail.getCurrentChapter().getId());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_lesson_try_to_see).getVisibility());
        assertEquals("试看3分钟", text(detail.getWindow().getDecorView(), R.id.tv_lesson_try_to_see));
        assertEquals("10元解锁本节", text(detail.getWindow().getDecorView(), R.id.tv_lesson_buy));
        assertNull(shadowOf(detail).peekNextStartedActivityForResult());
    }
}
