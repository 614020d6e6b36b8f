/*
 * Checks the friend profile screen against the local server's answers for three ids: a teacher's
 * profile, a parent's profile, and an id the server rejects. Each test starts from a fresh login.
 * The open helper starts the screen and waits for the load to settle, and text and shown then read
 * the views it filled. Taps go through StandIn, and the dial intent is read from the activity's
 * shadow.
 */
package com.solrerel.app.imlib;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ui.widgets.MultiStateView;
import com.solrerel.app.imlib.ui.activity.FriendInfoActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A friend's profile from the server: the teacher and the parent layouts, and a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendInfoTest {

    /**
     * Runs before each test, so every open starts from the same logged-in IM state with empty
     * friend caches.
     */
    @Before
    public void setUp() {
        Im.loggedIn();
    }

    /** Started as GroupAllUserActivity and MessageInfoActivity start it; loaded. */
    private static FriendInfoActivity open(String id, String name) throws Exception {
        // The id extra selects which profile the server returns. The name extra may be null, as
        // the teacher test passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class).putExtra("id", id).putExtra("name", name);
        // setup() takes the activity through create, start, resume and visible before returning
        // it.
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, intent).setup().get();
        MultiStateView state = info.findViewById(R.id.multiStateView);
        // Polls until the view state is no longer 3. A loaded profile and a failed one both end in
        // another state, so this one wait serves both tests.
        LocalServer.await(() -> state.getViewState() != 3);
        return info;
    }

    private static String text(FriendInfoActivity info, int id) {
        // The cast is unchecked, so an id that is not a TextView throws ClassCastException.
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    private static int shown(FriendInfoActivity info, int id) {
        // Returns the raw visibility int, which the tests compare against View.GONE or
        // View.VISIBLE.
        return info.findViewById(id).getVisibility();
    }

    @Test
    public void aTeachersProfileShowsSchoolPostHonoursAndDialsThePhone() throws Exception {
        // With no name extra, the name asserted below can only come from the loaded profile.
        FriendInfoActivity info = open("t1", null);
        assertEquals("王芳", text(info, R.id.textName));
        assertEquals("实验小学", text(info, R.id.textTeacherSchool));
        assertEquals("语文老师", text(info, R.id.textTeacherZhiwei));
        assertEquals("优秀班主任", text(info, R.id.textHonor));
        // A teacher's profile hides the parent block, and the achievements block stays folded
        // until the arrow is tapped.
        assertEquals(View.GONE, shown(info, R.id.layoutParentInfo));
        assertEquals(View.GONE, shown(info, R.id.layoutChengjiu));
        // Unfolding changes the arrow's label and fills the achievement text that the next
        // assertion reads.
        StandIn.click(info.findViewById(R.id.layoutArrow));
        assertEquals("合上", text(info, R.id.tvArrowMore));
        assertEquals("2025年区级优秀班主任", text(info, R.id.textChengjiu));
        StandIn.click(info.findViewById(R.id.textTeacherPhone));
        // Only the tel: URI of the started intent is checked, not its action.
        assertEquals("tel:13900000001", shadowOf(info).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aParentsRowsFollowTheirVisibilityFlagsAndAFailureOffersRetry() throws Exception {
        FriendInfoActivity info = open("p1", "张小明家长");
        assertEquals("张小明家长", text(info, R.id.textName));
        assertEquals(View.GONE, shown(info, R.id.layoutTeacherInfo));
        assertEquals(View.VISIBLE, shown(info, R.id.layoutParentDanwei));
        assertEquals(View.GONE, shown(info, R.id.layoutParentZhuzhi));
        assertEquals(View.GONE, shown(info, R.id.layoutParentPhone));

        // A second open in the same test reuses the login. The server answers this id with code
        // 1010, and the screen shows that code in parentheses after the message.
        info = open("p404", null);
        // State 1 is what a failed load leaves, with the message placed in errorMsg.
        assertEquals(1, ((MultiStateView) info.findViewById(R.id.multiStateView)).getViewState());
        assertEquals("用户不存在(1010)", text(info, R.id.errorMsg));
    }
}
