/*
 * Drives the older course detail, the lecturer page and the older lesson tab through Robolectric,
 * against the server that setUp starts before signing in. detail() and page() are package-visible
 * and are also imported by LessonDetailRulesTest. detail builds LessonDetailActivity for one
 * micro_id and returns only once the intro is loaded; page reaches a tab's fragment view. Tests
 * click views with StandIn.click and check the intent of the screen a click starts, through
 * MicroScreens.started.
 */
package com.lorbera.micro;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.ui.AddNoteActivity;
import com.lorbera.micro.lesson.ui.LecturerDetailActivity;
import com.lorbera.micro.lesson.ui.LessonBuyActivity2;
import com.lorbera.micro.lesson.ui.LessonDetailActivity;
import com.lorbera.micro.lesson.ui.MainMicroLessonActivity;
import com.lorbera.micro.lesson.ui.PublishQuestionActivity;
import com.lorbera.micro.lesson.ui.QuestionDetailActivity;
import com.lorbera.micro.lesson.ui.SubjectRepresentativeAddActivity;
import com.lorbera.micro.lesson.ui.fragment.TabLessonFragment;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.lorbera.micro.MicroScreens.row;
import static com.lorbera.micro.MicroScreens.started;
import static com.lorbera.micro.MicroScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older course detail with its tabs, the lecturer page and the older lesson tab, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LessonDetailTest {

    @Before
    public void setUp() {
        StandIn.start();
        MicroScreens.signIn();
    }

    /**
     * setup() takes the activity through create, start and resume. The await holds until
     * getLessonIntro is non-null, so callers can read the tabs, contents and intro right away. The
     * micro_id extra selects which lesson the server describes.
     */
    static LessonDetailActivity detail(String microId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class).putExtra("micro_id", microId);
        LessonDetailActivity detail = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
        LocalServer.await(() -> detail.getLessonIntro() != null);
        return detail;
    }

    /** A tab page's view, found in the page's own fragment. */
    static View page(LessonDetailActivity detail, int index) {
        // In these tests, index 0 is the intro, 1 the contents, 2 the notes and 3 the Q&A. getView
        // stays null until that fragment's view has been created.
        return detail.fragmentList.get(index).getView();
    }

    @Test
    public void boughtLessonShowsItsTabsPlaysAChapterAndAsksInIt() throws Exception {
        LessonDetailActivity detail = detail("m1");
        TabLayout tabs = detail.findViewById(R.id.tablayout);
        // A bought lesson opens with four tabs on item 1, the contents, and hides the bottom buy
        // bar.
        assertEquals(4, tabs.getTabCount());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.GONE, detail.findViewById(R.id.fl_lesson_bottom).getVisibility());
        assertEquals("上次学到：认识几分之一", text(detail.getWindow().getDecorView(), R.id.tv_last_chapter_name));
        assertEquals("分数的初步认识", text(page(detail, 0), R.id.tv_name));

        // contents: top, unit, the recorded chapter (open), the next chapter
        RecyclerView dir = page(detail, 1).findViewById(R.id.recyclerview);
        // Row 3 is the chapter after the recorded one. Clicking its ll_top opens it, and its inner
        // list holds the videos.
        assertEquals("分数的大小", text(row(dir, 3), R.id.tv_name));
        StandIn.click(row(dir, 3).findViewById(R.id.ll_top));
        RecyclerView videos = row(dir, 3).findViewById(R.id.recyclerview);
        StandIn.click(row(videos, 0));
        // Playing c12 makes it current, and because the lesson is bought the trial bar stays
        // hidden.
        assertEquals("c12", detail.getCurrentChapter().getId());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_lesson_try_to_see).getVisibility());

        // Q&A tab: the lesson's questions; asking goes to the chapter being played
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(3);
        // The ask intent below carries chapterId c12, the chapter made current by the earlier
        // play, and not the recorded chapter.
        RecyclerView questions = page(detail, 3).findViewById(R.id.recyclerview);
        assertEquals("约分和通分有什么区别？", text(row(questions, 1), R.id.tv_content));
        StandIn.click(row(questions, 1));
        assertEquals("d2", started(detail, QuestionDetailActivity.class).intent.getStringExtra("dynamicId"));
        StandIn.click(page(detail, 3).findViewById(R.id.tv_question_ask));
        Intent ask = started(detail, PublishQuestionActivity.class).intent;
        assertEquals("m1", ask.getStringExtra("microId"));
        assertEquals("c12", ask.getStringExtra("chapterId"));

        // notes tab: the bought chapter's notes
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The chapter filter on the notes tab is shown for this bought lesson.
        assertEquals(View.VISIBLE, page(detail, 2).findViewById(R.id.rb_lesson_note_chapter).getVisibility());

        // The check reads only the most recent toast, so it holds only if tapping the lecturer
        // shows this text.
        StandIn.click(page(detail, 0).findViewById(R.id.ll_lecturer));
        assertEquals("未获取到讲师信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void representativeWritesTheSummaryAndNotesAreAddedPlayedAndDeleted() throws Exception {
        LessonDetailActivity detail = detail("m1");
        Button summary = detail.findViewById(R.id.btn_representative_info_submit);
        // The summary button is clicked only after its tag is set and after a further 1000 ms
        // idle.
        LocalServer.await(() -> summary.getTag() != null);
        MicroScreens.idleFor(1000);
        StandIn.click(summary);
        Intent write = started(detail, SubjectRepresentativeAddActivity.class).intent;
        assertEquals("写下今天学会的两点", write.getStringExtra("tip"));
        // The child screen is built from the very intent the detail started. receiveResult matches
        // on that intent when it hands back the child's result code and data.
        SubjectRepresentativeAddActivity add = Robolectric.buildActivity(SubjectRepresentativeAddActivity.class, write).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("学会了几分之一");
        StandIn.click(add.mTitleBarView.getRightTextView());
        LocalServer.await(add::isFinishing);
        shadowOf(detail).receiveResult(write, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // After the saved result comes back, the button's label switches to 修改总结.
        assertEquals("修改总结", summary.getText().toString());
        Thread.sleep(1100); // the base screen drops a second start of the same screen within a second
        StandIn.click(summary);
        // A second open passes the summary just saved as summary_content.
        assertEquals("学会了几分之一", started(detail, SubjectRepresentativeAddActivity.class).intent.getStringExtra("summary_content"));

        // notes tab: add one for the chapter's video, jump to a note's time, delete one
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
        RecyclerView notes = page(detail, 2).findViewById(R.id.recyclerview);
        assertEquals("涂一涂", text(row(notes, 0), R.id.lesson_name));
        StandIn.click(page(detail, 2).findViewById(R.id.iv_add_note));
        Intent note = started(detail, AddNoteActivity.class).intent;
        // The key is spelled chaper_id as the screen reads it. It carries c11, the chapter
        // currently in play, along with its current video's id.
        assertEquals("c11", note.getStringExtra("chaper_id"));
        assertEquals(detail.getCurrentChapter().getCurrentVideo().getId(), note.getStringExtra("video_id"));
        // An OK result with no data is enough to show the success toast.
        shadowOf(detail).receiveResult(note, Activity.RESULT_OK, null);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        assertEquals("v112", detail.getCurrentChapter().getCurrentVideo().getId());
        StandIn.click(row(notes, 0).findViewById(R.id.iv_note_play)); // the video playing: a seek
        // Because the note's video is the one playing, its time lands in the player's
        // seekToInAdvance field as 40000.
        assertEquals(40000, ((Jzvd) detail.findViewById(R.id.videoplayer)).seekToInAdvance);
        StandIn.click(row(notes, 0).findViewById(R.id.im_more));
        // The wait ends once the list holds two notes and its first row shows 几分之一.
        LocalServer.await(() -> notes.getAdapter().getItemCount() == 2 && "几分之一".equals(text(row(notes, 0), R.id.lesson_name)));
    }

    @Test
    public void lecturerShowsTheirLessonsWhichOpenTheCourseDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LecturerDetailActivity.class).putExtra("teacher_id", "t9");
        // The lecturer page is opened for teacher_id t9, and the wait ends when the name is bound.
        LecturerDetailActivity lecturer = Robolectric.buildActivity(LecturerDetailActivity.class, intent).setup().get();
        LocalServer.await(() -> "周老师".equals(text(lecturer.getWindow().getDecorView(), R.id.tv_name)));
        assertEquals("市级骨干教师", text(lecturer.getWindow().getDecorView(), R.id.tv_achievement));
        RecyclerView lessons = lecturer.findViewById(R.id.recyclerview);
        StandIn.click(row(lessons, 0));
        // The first of the lecturer's lessons opens the course detail with micro_id m1.
        assertEquals("m1", started(lecturer, LessonDetailActivity.class).intent.getStringExtra("micro_id"));
    }

    @Test
    public void olderLessonTabShowsSubjectsVipHintAndBuysAll() throws Exception {
        MainMicroLessonActivity hub = Robolectric.setupActivity(MainMicroLessonActivity.class);
        TabLessonFragment tab = new TabLessonFragment();
        // commitNow adds the fragment synchronously, so getView is available on the next line.
        hub.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TabLayout subjects = tab.getView().findViewById(R.id.tablayout);
        // There are three subject tabs, the first labelled 全部 in its custom view. The buy-all
        // button appears only after the tab's data loads.
        LocalServer.await(() -> subjects.getTabCount() == 3);
        assertEquals("全部", ((TextView) subjects.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        View buyAll = tab.getView().findViewById(R.id.btn_buy_all);
        LocalServer.await(() -> buyAll.getVisibility() == View.VISIBLE);
        assertEquals("已开通数学会员，有效期至2026-08-31", text(tab.getView(), R.id.tv_vip_hint));
        StandIn.click(buyAll);
        // Buy-all passes two buy types to LessonBuyActivity2 as a parcelable list.
        assertEquals(2, started(hub, LessonBuyActivity2.class).intent.getParcelableArrayListExtra("list_buy_type").size());

        // each subject's page lists its lessons, and a lesson opens the course detail
        RecyclerView all = tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        LocalServer.await(() -> all.getAdapter().getItemCount() == 4);
        subjects.getTabAt(2).select();
        RecyclerView chinese = tab.getChildFragmentManager().getFragments().get(2).getView().findViewById(R.id.recyclerview);
        assertEquals("春晓 古诗朗读", text(row(chinese, 0), R.id.tv_name));
        StandIn.click(row(chinese, 0));
        // A lesson row opens the detail through a plain start, read here with
        // getNextStartedActivity.
        assertEquals("m3", shadowOf(hub).getNextStartedActivity().getStringExtra("micro_id"));
    }
}
