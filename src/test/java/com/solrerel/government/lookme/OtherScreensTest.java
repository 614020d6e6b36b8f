/*
 * Drives five unrelated screens under Robolectric, each test building an activity, acting on its
 * views and checking a toast, a dialog or the next started intent. setUp runs StandIn.start() and
 * stores a signed-in user (userId 1001, token token-1001), then UserLibManager refreshes its
 * common request parameters, so each screen starts signed in. The codes list and the onEvent
 * subscriber are used only by the WeChat test, which registers this instance on the default
 * EventBus around the one call it observes.
 */
package com.solrerel.government.lookme;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.user.UserLibManager;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.login.LoginActivity;
import com.solrerel.government.Dialogs;
import com.solrerel.government.LocalServer;
import com.solrerel.government.R;
import com.solrerel.government.StandIn;
import com.solrerel.government.Views;
import com.solrerel.government.parent.wxapi.WXEntryActivity;
import com.solrerel.government.ui.activity.GuideActivity;
import com.solrerel.government.ui.activity.HomeWorkAudioRecordActivity;
import com.solrerel.government.ui.activity.ScoreAnalysisActivity;
import com.solrerel.government.ui.activity.feedbak.NewFeedBackActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Score reports (downloaded, then opened), the feedback form's checks, the guide's way out, the
 * audio recorder's too-short and empty cases, and WeChat's sign-in answer.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Holds the data of each EventCenter event with code -120 received while this instance is
     * registered; JUnit creates a new instance per test method, so each test starts with an empty
     * list.
     */
    private final List<Object> codes = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.start();
        // Gson fills only userId and token from this JSON; every other UserModel field keeps the
        // value it gets on construction.
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        UserLibManager.updateRequestCommonParams();
    }

    @Subscribe
    public void onEvent(EventCenter event) {
        // Only code -120 is kept and other events posted while registered are dropped, so
        // codes.get(0) in the WeChat test is the first -120 payload.
        if (event.getEventCode() == -120) {
            codes.add(event.getData());
        }
    }

    @Test
    public void aScoreReportIsDownloadedAndOpened() throws Exception {
        ScoreAnalysisActivity scores = Robolectric.setupActivity(ScoreAnalysisActivity.class);
        RecyclerView list = scores.findViewById(R.id.recyclerview);
        View report = Views.row(list, 1);
        assertEquals("月考成绩分析.xlsx", ((TextView) report.findViewById(R.id.tv_name)).getText());
        // The click goes to row 0, not to row 1 whose name was checked, and the started intent is
        // expected to carry a PDF type, so this checks the download-then-open path for row 0's
        // file.
        Views.row(list, 0).performClick();
        // The viewer intent is queued only after the download, so the condition waits for it; peek
        // leaves the intent queued for getNextStartedActivity on the next line.
        LocalServer.await(() -> shadowOf(scores).peekNextStartedActivity() != null);
        Intent open = shadowOf(scores).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
    }

    @Test
    public void feedbackNeedsEveryFieldAndARealPhone() throws Exception {
        NewFeedBackActivity feedback = Robolectric.setupActivity(NewFeedBackActivity.class);
        View submit = feedback.findViewById(R.id.tv_feed);
        feedback.findViewById(R.id.rb_food).performClick();
        ((EditText) feedback.findViewById(R.id.et_feed)).setText("食堂饭菜偏咸");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("1380000");
        // With a category, text and phone entered but no place chosen, submit stays disabled; the
        // place radio button clicked next is what enables it.
        assertFalse(submit.isEnabled());
        feedback.findViewById(R.id.rb_place_school).performClick();
        StandIn.click(submit);
        // The 7-digit number 1380000 passes the enabled check but is refused at submit with the
        // phone-format toast; the 11-digit number set next gets through.
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13800000001");
        StandIn.click(submit);
        // Success shows only as a dialog whose text contains 反馈成功; latestText is null-checked
        // first because no dialog may exist yet.
        LocalServer.await(() -> Dialogs.latestText() != null && Dialogs.latestText().contains("反馈成功"));
    }

    @Test
    public void theGuidesLastPageOpensTheLogin() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.viewPagerYinDaoYe);
        pager.setCurrentItem(2);
        // Idling the main looper runs the page change and layout, so the pager's children exist
        // before they are walked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The pager also keeps neighbouring pages as children, so each child is searched and only
        // an image that has a click listener is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = Views.find(pager.getChildAt(i), android.widget.ImageView.class);
            if (image.hasOnClickListeners()) {
                image.performClick();
            }
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide finishes itself after starting login, so back does not return to it.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aRecordingUnderTwoSecondsIsTooShortAndNothingIsSent() {
        HomeWorkAudioRecordActivity recorder = Robolectric.setupActivity(HomeWorkAudioRecordActivity.class);
        // Tapping complete before any recording gives the no-recording toast; this happens before
        // any permission is granted.
        recorder.findViewById(R.id.tv_complete).performClick();
        assertEquals("您还没有录音", ShadowToast.getTextOfLatestToast());
        shadowOf(recorder.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        View hold = recorder.findViewById(R.id.ll_record);
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes downTime, eventTime, action, x, y, metaState; down and up share
        // x=10 and y=5000, so the finger never slides up and the cancel gesture named in the hint
        // is not made.
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5000, 0));
        assertEquals("手指上滑，取消录音", ((TextView) recorder.findViewById(R.id.tv_hint_txt)).getText());
        // An eventTime of now+500 makes the press last 500 ms, under the two seconds in the test's
        // name, so the too-short toast appears and the record area stays shown.
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10, 5000, 0));
        assertEquals("录制时间太短", ShadowToast.getTextOfLatestToast());
        assertTrue(hold.isShown());
    }

    @Test
    public void weChatsSignInCodeIsHandedOn() {
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        // Registered only around onResp and unregistered in finally, because EventBus.getDefault()
        // is shared by the whole process and a leftover subscriber would keep collecting in later
        // tests.
        EventBus.getDefault().register(this);
        try {
            entry.onResp(resp);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Read with no wait, so the event must reach onEvent before onResp returns; otherwise the
        // list is empty and get(0) throws.
        assertEquals("wx-code-1", codes.get(0));
        assertTrue(entry.isFinishing());
    }
}
