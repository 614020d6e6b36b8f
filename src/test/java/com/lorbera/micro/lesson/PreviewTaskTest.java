/*
 * Tests a preview task's detail and submit screens and the class representative's summary and
 * detail screens under Robolectric, logged in as user 1001. task() builds TaskDetailsActivity from
 * the intent its own actionStart produces and waits for the title. The submit test registers this
 * instance on EventBus only around the confirm tap, so onEventMainThread collects into events just
 * the codes posted by the reply. settle reuses MicroHubTest's dialog wait.
 */
package com.lorbera.micro.lesson;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.micro.lesson.ui.MainMicroLessonActivity;
import com.lorbera.micro.lesson.ui.SecondAssignActivity;
import com.lorbera.micro.lesson.ui.SubjectRepresentativeAddActivity;
import com.lorbera.micro.lesson.ui.SubjectRepresentativeDetailActivity;
import com.lorbera.micro.lesson.ui.TaskDetailsActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import me.iwf.photopicker.PhotoPagerActivity;

import static com.lorbera.micro.lesson.MicroHubTest.text;
import static com.solrerel.government.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Preview tasks (detail, submit) and the class representative (summary, classmate's push)
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTaskTest {

    /**
     * Filled only while this instance is registered on EventBus, that is, during the confirm step
     * of the submit test.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
    }

    @After
    public void settle() throws Exception {
        new MicroHubTest().settle();
    }

    /**
     * Records each EventCenter's code so the submit test can check which events the reply posted.
     */
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        events.add(event.getEventCode());
    }

    /**
     * Launches from a bare activity so the intent is built by actionStart as the app builds it.
     * Waits until tv_title under android.R.id.content is non-empty, which means the task reply has
     * been bound.
     */
    private static TaskDetailsActivity task(String id) throws Exception {
        Activity hub = Robolectric.setupActivity(Activity.class);
        TaskDetailsActivity.actionStart(hub, id);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        TaskDetailsActivity task = Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().get();
        LocalServer.await(() -> text(task.findViewById(android.R.id.content), R.id.tv_title).length() > 0);
        return task;
    }

    @Test
    public void taskShowsItsMediaAndRefusesAClosedOrFinishedTaskElseOpensTheSubmitScreen() throws Exception {
        TaskDetailsActivity task = task("task1");
        assertEquals("看视频，完成书上练习。", text(task.findViewById(android.R.id.content), R.id.tv_content));
        // task1 carries one video view, a voice clip shown as 35 and one file, 预习单.txt.
        assertEquals(1, ((LinearLayout) task.findViewById(R.id.ll_video)).getChildCount());
        assertEquals("35", text(((LinearLayout) task.findViewById(R.id.ll_voice)).getChildAt(0), R.id.tv_voice_time));
        assertEquals("预习单.txt", text(((LinearLayout) task.findViewById(R.id.ll_file)).getChildAt(0), R.id.tv_file_name));
        // Tapping the second image opens PhotoPagerActivity with current_item 1, the tapped row's
        // position.
        StandIn.click(row(task.findViewById(R.id.ry_image), 1).findViewById(R.id.rl_img));
        Intent pager = shadowOf(task).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("current_item", 0));

        // An open task starts SecondAssignActivity with its taskId and finishes the detail screen.
        StandIn.click(task.findViewById(R.id.tv_to_feed));
        Intent submit = shadowOf(task).getNextStartedActivity();
        assertEquals(SecondAssignActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("task1", submit.getStringExtra("taskId"));
        assertTrue(task.isFinishing());

        // task2 is refused as closed and task3 as already submitted; each gets only a toast.
        StandIn.click(task("task2").findViewById(R.id.tv_to_feed));
        assertEquals("任务已截止，不可提交", ShadowToast.getTextOfLatestToast());
        StandIn.click(task("task3").findViewById(R.id.tv_to_feed));
        assertEquals("您已提交过，无需再次提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submittingNeedsContentThenSendsTheReplyAndReturnsToTheHub() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondAssignActivity.class).putExtra("taskId", "task1");
        SecondAssignActivity submit = Robolectric.buildActivity(SecondAssignActivity.class, intent).setup().get();
        // With no content the toast appears and no confirm dialog is shown.
        StandIn.click(submit.findViewById(R.id.btn_pulish));
        assertEquals("您还没有输入内容哦", ShadowToast.getTextOfLatestToast());

        ((EditText) submit.findViewById(R.id.ed_taskcontent)).setText("书上练习做完了");
        StandIn.click(submit.findViewById(R.id.btn_pulish));
        // Registered after the confirm dialog opens but before tv_yes is tapped, so only events
        // from the reply are caught. Unregistered in finally so this instance is never left
        // subscribed.
        EventBus.getDefault().register(this);
        try {
            StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
            LocalServer.await(submit::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
        // The reply must post both codes 700 and 800 before the screen returns to the hub.
        assertTrue(events.contains(700) && events.contains(800));
        assertEquals(MainMicroLessonActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRepresentativeWritesTheSummaryAndAClassmatesPushIsShown() throws Exception {
        // The screen opens with an empty summary_content and the tip text shown in tv_tip.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectRepresentativeAddActivity.class)
                .putExtra("micro_id", "m1").putExtra("summary_content", "").putExtra("tip", "写下今天学会的两点");
        SubjectRepresentativeAddActivity add = Robolectric.buildActivity(SubjectRepresentativeAddActivity.class, intent).setup().get();
        assertEquals("写下今天学会的两点", text(add.findViewById(android.R.id.content), R.id.tv_tip));
        // The done action is the title bar's right text view, reached through the activity's
        // mTitleBarView field.
        View done = add.mTitleBarView.getRightTextView();
        StandIn.click(done);
        // With the content box empty, tapping done leaves the screen open.
        assertTrue(!add.isFinishing());
        ((EditText) add.findViewById(R.id.et_content)).setText("分数要平均分");
        StandIn.click(done);
        // With text entered, the screen finishes only after the request returns, and then sets
        // RESULT_OK.
        LocalServer.await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        Activity messages = Robolectric.setupActivity(Activity.class);
        // startActivity builds the intent for id r1, and the detail screen is built from that
        // intent.
        SubjectRepresentativeDetailActivity.startActivity(messages, "r1");
        SubjectRepresentativeDetailActivity push = Robolectric.buildActivity(SubjectRepresentativeDetailActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        View content = push.findViewById(android.R.id.content);
        // Waits for the poster's name. The pushed content then shows its two lines joined by a
        // newline, with the summary below.
        LocalServer.await(() -> "李明".equals(text(content, R.id.tv_name)));
        assertEquals("分数要平均分\n分母越大每份越小", text(content, R.id.tv_content_2));
        assertEquals("今天学会了几分之一。", text(content, R.id.tv_summary_content));
    }
}
