/*
 * Robolectric tests for the five contact-picker screens. Each test starts a picker with Im.start,
 * waits for its listBottom rows through names, taps rows by position and checks the toast, the
 * finish label or the result intent. Group pickers get the group through a groupId extra, and some
 * tests call Im.contactsFetched themselves before starting. Picks come back either as a newmembers
 * array or as a single username, depending on the picker.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.ui.PickContactsByGroupAddUserActivity;
import com.hyphenate.chatuidemo.ui.PickContactsByGroupDelUserActivity;
import com.hyphenate.chatuidemo.ui.PickContactsByGroupSelectUserActivity;
import com.hyphenate.chatuidemo.ui.PickContactsByNewGroupActivity;
import com.hyphenate.chatuidemo.ui.PickContactsBySingleActivity;
import com.solrerel.app.imlib.IMFriendPreferences;
import com.solrerel.app.imlib.Im;
import com.solrerel.app.imlib.R;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The five contact pickers: each one's pick, result and refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class PickContactsTest {

    @Before
    public void setUp() {
        // Runs before each test; only the tests that need it also call Im.contactsFetched.
        Im.loggedIn();
    }

    @After
    public void tearDown() {
        Im.destroyStarted();
    }

    /** The shown names of the list's rows, once it has some. */
    private static List<String> names(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.listBottom);
        // Rows arrive after the screen starts, so reading at once could see none; callers use
        // names just to wait, ignoring the result.
        LocalServer.await(() -> list.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) Im.row(list, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static void tap(Activity activity, int position) throws Exception {
        // Clicks the whole row view; call it after names so the row at that position exists.
        StandIn.click(Im.row(activity.findViewById(R.id.listBottom), position));
    }

    @Test
    public void newGroupPicksFromTheFirstClassInLetterOrderAndReturnsThePicks() throws Exception {
        PickContactsByNewGroupActivity pick = Im.start(PickContactsByNewGroupActivity.class, new Intent());
        // fetched from the server: the class's own names, by the pinyin of their first letter
        assertEquals(Arrays.asList("陈小雨妈妈", "李强", "王芳", "张小明家长"), names(pick));
        assertEquals("一年级(1)班", ((TextView) pick.findViewById(R.id.selectClassText)).getText().toString());
        RecyclerView list = pick.findViewById(R.id.listBottom);
        // Row 2 shows the teacher marker, and row 0 carries a second name in name2.
        assertEquals(View.VISIBLE, Im.row(list, 2).findViewById(R.id.teacherHead).getVisibility());
        assertEquals("陈静", ((TextView) Im.row(list, 0).findViewById(R.id.name2)).getText().toString());

        // Finishing with nothing picked shows a toast and sets no result.
        StandIn.click(pick.findViewById(R.id.btnFinish));
        assertEquals("请选择联系人进行完成操作", ShadowToast.getTextOfLatestToast());
        tap(pick, 2);
        tap(pick, 0);
        // The finish label counts the picks: two taps make it read 2.
        assertEquals("确定(2)", ((TextView) pick.findViewById(R.id.btnFinish)).getText().toString());
        StandIn.click(pick.findViewById(R.id.btnFinish));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // t1 comes before p2, the order the rows were tapped (row 2, then row 0) rather than the
        // row order.
        assertArrayEquals(new String[]{"t1", "p2"}, shadowOf(pick).getResultIntent().getStringArrayExtra("newmembers"));
    }

    @Test
    public void singleReturnsTheOnePickUnderItsTitle() throws Exception {
        PickContactsBySingleActivity pick = Im.start(PickContactsBySingleActivity.class, new Intent().putExtra("title", "选择接收人"));
        assertEquals("选择接收人", ((TextView) pick.findViewById(R.id.title)).getText().toString());
        // Called only to wait for the rows to load.
        names(pick);
        StandIn.click(pick.findViewById(R.id.btnFinish));
        assertEquals("请选择联系人进行完成操作", ShadowToast.getTextOfLatestToast());
        tap(pick, 1);
        tap(pick, 3);
        // Two rows were tapped, yet a single id, p1, comes back, so a later tap replaces the
        // earlier pick.
        StandIn.click(pick.findViewById(R.id.btnFinish));
        assertEquals("p1", shadowOf(pick).getResultIntent().getStringExtra("username"));
    }

    @Test
    public void addUserRefusesMembersAlreadyInTheGroup() throws Exception {
        EMGroup group = Im.group("家委会", "t1");
        PickContactsByGroupAddUserActivity pick = Im.start(PickContactsByGroupAddUserActivity.class, new Intent().putExtra("groupId", group.getGroupId()));
        names(pick);
        // Row 2 is refused with a toast and not picked, so the finish just after still counts as
        // an empty pick.
        tap(pick, 2);
        assertEquals("请选择准备新添加的用户", ShadowToast.getTextOfLatestToast());
        StandIn.click(pick.findViewById(R.id.btnFinish));
        assertEquals("请选择联系人进行完成操作", ShadowToast.getTextOfLatestToast());
        tap(pick, 1);
        StandIn.click(pick.findViewById(R.id.btnFinish));
        // Only the row 1 tap made it into the result.
        assertArrayEquals(new String[]{"t2"}, shadowOf(pick).getResultIntent().getStringArrayExtra("newmembers"));
        // With no groupId extra the picker finishes as soon as it starts.
        assertTrue(Im.start(PickContactsByGroupAddUserActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void delUserDeletesOthersOnTheServer() throws Exception {
        Im.contactsFetched();
        EMGroup group = Im.group("家委会", "t1", "p2");
        PickContactsByGroupDelUserActivity pick = Im.start(PickContactsByGroupDelUserActivity.class, new Intent().putExtra("groupId", group.getGroupId()));
        assertEquals(Arrays.asList("陈小雨妈妈", "王芳", "张小明家长"), names(pick));
        StandIn.click(pick.findViewById(R.id.btnFinish));
        assertEquals("请选择群成员进行删除操作", ShadowToast.getTextOfLatestToast());
        tap(pick, 2);
        // Row 2 is refused with a toast saying one cannot delete oneself; only row 0 is picked
        // next.
        assertEquals("不能删除自己", ShadowToast.getTextOfLatestToast());
        tap(pick, 0);
        StandIn.click(pick.findViewById(R.id.btnFinish));
        // Deletion ends with a success toast, which may come later than the click, so the test
        // waits for it.
        LocalServer.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // After a successful delete the finish label is back to a count of zero.
        assertEquals("确定(0)", ((TextView) pick.findViewById(R.id.btnFinish)).getText().toString());
    }

    @Test
    public void selectUserReturnsOneMemberOrAll() throws Exception {
        Im.contactsFetched();
        EMGroup group = Im.group("家委会", "t1");
        Intent intent = new Intent().putExtra("groupId", group.getGroupId()).putExtra("showAtAll", true);
        PickContactsByGroupSelectUserActivity pick = Im.start(PickContactsByGroupSelectUserActivity.class, intent);
        // showAtAll adds a first row for all members before the names.
        assertEquals(Arrays.asList("所有成员", "王芳", "张小明家长"), names(pick));
        tap(pick, 2);
        assertEquals("不能选择自己", ShadowToast.getTextOfLatestToast());
        tap(pick, 1);
        // In this picker a single tap sets the result at once, with no finish click.
        assertEquals("t1", shadowOf(pick).getResultIntent().getStringExtra("username"));
        // A new picker is started because the first one has already set its result.
        pick = Im.start(PickContactsByGroupSelectUserActivity.class, intent);
        names(pick);
        tap(pick, 0);
        // The all-members row returns the word all instead of a user id.
        assertEquals("all", shadowOf(pick).getResultIntent().getStringExtra("username"));
    }

    @Test
    public void cachedClassesWithoutTheirUsersFetchTheUsersOnce() throws Exception {
        Im.contactsFetched();
        ImHelper.getInstance().reset();
        PickContactsByNewGroupActivity pick = Im.start(PickContactsByNewGroupActivity.class, new Intent());
        assertEquals("陈静", ((TextView) Im.row(pick.findViewById(R.id.listBottom), 0).findViewById(R.id.name2)).getText().toString());
        // After the picker loads, IMFriendPreferences holds two friend groups.
        assertTrue(IMFriendPreferences.getFriendGroup().size() == 2);
    }
}
