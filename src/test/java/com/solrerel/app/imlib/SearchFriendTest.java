/*
 * Checks the search screen against the fetched contacts and two groups created in setUp. find
 * types a key, moves the main looper past the 600 ms delay, and waits until rows arrive or the
 * view state reaches 2. It then renders each row as an optional section title, the name and an
 * optional matched content, joined by bars, one row per line.
 */
package com.solrerel.app.imlib;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.solrerel.app.imlib.ui.activity.SearchFriendActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching contacts (by either shown name) and joined groups (by name or a member's name).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendTest {

    private SearchFriendActivity search;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Im.loggedIn();
        Im.contactsFetched();
        // The first group includes t1, so it can be found by that member's name. The second group
        // matches only by its own name.
        Im.group("家委会", "t1", "p2");
        Im.group("王老师答疑", "t2");
        search = Robolectric.setupActivity(SearchFriendActivity.class);
        list = search.findViewById(R.id.recyclerview);
    }

    /** Types the key and lets the 600 ms wait pass; the texts of each row. */
    private String find(String key) throws Exception {
        ((EditText) search.findViewById(R.id.etSearch)).setText(key);
        // The search runs after a delay, so the clock is moved past it; without this no search
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Ends on either rows or state 2, so a key with no match does not make the wait time out.
        LocalServer.await(() -> list.getAdapter().getItemCount() > 0 || ((MultiStateView) search.findViewById(R.id.multiStateView)).getViewState() == 2);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Im.row waits for each row to be laid out before it is read.
            TextView title = Im.row(list, i).findViewById(R.id.title);
            TextView name = Im.row(list, i).findViewById(R.id.textName);
            TextView content = Im.row(list, i).findViewById(R.id.textContent);
            // A hidden title or content is left out along with its bar. A group that matched only
            // by its own name and is not first in its section therefore prints just its name.
            rows.append(title.isShown() ? title.getText() + "|" : "").append(name.getText())
                    .append(content.isShown() ? "|" + content.getText() : "").append("\n");
        }
        return rows.toString();
    }

    @Test
    public void findsContactsAndGroupsAndOpensTheChat() throws Exception {
        // Contacts come before groups, and each section's title shows only on its first row. The
        // group found through a member shows that member after 包含:.
        assertEquals("联系人|王芳\n群组|家委会|包含:王芳\n王老师答疑\n", find("王"));
        StandIn.click(Im.row(list, 0));
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("t1", chat.getStringExtra("userId"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void aContactMatchesOnItsSecondNameAGroupOnlyOnTheFirstAndNoMatchShowsEmpty() throws Exception {
        // Matching a contact's second name puts that name in the content part, and no group row
        // appears.
        assertEquals("联系人|陈小雨妈妈|陈静\n", find("陈静"));
        // An unmatched key gives no rows, so the rendering is the empty string.
        assertEquals("", find("刘"));
        assertEquals(2, ((MultiStateView) search.findViewById(R.id.multiStateView)).getViewState());
    }
}
