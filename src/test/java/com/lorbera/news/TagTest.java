/*
 * Drives TagDetailActivity and TagListActivity under Robolectric, with StandIn started before each
 * test, and checks what the screens render from the server's replies. The tag test reads the
 * header, pages the list to its end through NewsScreens.pageToTheEnd, and follows and then
 * unfollows the tag while the number moves 12→13→12. It then opens a news row and reads the event
 * posted on back. The category test opens the same screen with type "category" and expects the
 * follow controls hidden and no event with that code. The tag-list test checks the wrapped layout
 * and the extras a tapped tag passes on.
 */
package com.lorbera.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorbera.news.ui.NewsDetailActivcity;
import com.lorbera.news.ui.TagDetailActivity;
import com.lorbera.news.ui.TagListActivity;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.lorbera.news.NewsScreens.icon;
import static com.lorbera.user.MessagesTest.row;
import static com.lorbera.user.MessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tag's or a category's news, and the followed tags, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagTest {

    @Before
    public void setUp() {
        // Started before every test, because each screen below begins loading from it inside
        // setup().
        StandIn.start();
    }

    /** The screen as TagDetailActivity.startActivity opens it. */
    static TagDetailActivity tagDetail(String type, int id, String title) {
        // The keys "type", "id" and "title" are the ones followedTagsOpenTheirNews reads back from
        // the intent TagListActivity starts, so a screen built here matches one opened from the
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class)
                .putExtra("type", type).putExtra("id", id).putExtra("title", title);
        // setup() runs create, start and resume, so the screen's first request is already under
        // way when it is returned.
        return Robolectric.buildActivity(TagDetailActivity.class, intent).setup().get();
    }

    @Test
    public void tagNewsPageToTheEndAndTheTagIsFollowedAndUnfollowed() throws Exception {
        // Built before the screen and closed at the end; its posted list is read only after back
        // is pressed.
        NewsScreens.Events events = new NewsScreens.Events();
        TagDetailActivity screen = tagDetail("tag", 1, "校园安全");
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        View top = screen.findViewById(R.id.ll_top_view);
        // Waiting for row 0 ensures the first page has arrived and been laid out before the header
        // and the item count are read.
        row(rows, 0);
        assertEquals("校园安全", text(top, R.id.tv_title));
        assertEquals("12", text(top, R.id.tv_num));
        assertEquals(R.drawable.icon_guanzhu_nor, icon(top, R.id.iv_guanzhu));
        // The first page holds 10 rows, so the row at position 11 clicked below exists only after
        // paging.
        assertEquals(10, rows.getAdapter().getItemCount());
        NewsScreens.pageToTheEnd(rows, 12);

        // Each tap toggles the follow state: the first raises the number from 12 to 13 and
        // switches to the selected icon, the second brings both back. Waiting on the text lets
        // each request finish before the icon is checked.
        StandIn.click(top.findViewById(R.id.iv_guanzhu));
        LocalServer.await(() -> "13".equals(text(top, R.id.tv_num)));
        assertEquals(R.drawable.icon_guanzhu_sel, icon(top, R.id.iv_guanzhu));
        StandIn.click(top.findViewById(R.id.iv_guanzhu));
        LocalServer.await(() -> "12".equals(text(top, R.id.tv_num)));
        assertEquals(R.drawable.icon_guanzhu_nor, icon(top, R.id.iv_guanzhu));

        // The row at position 11 opens NewsDetailActivcity with that row's id, n112, under
        // "newsId".
        StandIn.click(row(rows, 11));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivcity.class.getName(), opened.getComponent().getClassName());
        assertEquals("n112", opened.getStringExtra("newsId"));
        screen.onBackPressed();
        // Back on a tag screen posts an event; the last one posted must carry code -118, the code
        // the category test expects never to be posted.
        assertEquals(-118, events.posted.get(events.posted.size() - 1).getEventCode());
        events.close();
    }

    @Test
    public void categoryNewsHaveNoFollow() throws Exception {
        NewsScreens.Events events = new NewsScreens.Events();
        TagDetailActivity screen = tagDetail("category", 3, "教育动态");
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        // Waiting for row 1 also confirms the category's list has loaded; it holds 3 items.
        assertEquals("课后服务全面覆盖义务教育学校", text(row(rows, 1), R.id.tv_title));
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("教育动态", text(screen.findViewById(R.id.ll_top_view), R.id.tv_type_title));
        // With type "category", both the follow block and tv_title are GONE, and the name is shown
        // in tv_type_title instead.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_guanzhu).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_title).getVisibility());
        screen.onBackPressed();
        // find returns null, so a category screen posts no event with the code a tag screen posts
        // on back.
        assertNull(events.find(-118));
        events.close();
    }

    @Test
    public void followedTagsOpenTheirNews() throws Exception {
        // Built with no extras; the followed tags come from StandIn, 4 of them.
        TagListActivity screen = Robolectric.setupActivity(TagListActivity.class);
        RecyclerView tags = screen.findViewById(R.id.recyclerview);
        View second = row(tags, 1);
        assertEquals("招生入学", ((TextView) second).getText().toString());
        assertEquals(4, tags.getAdapter().getItemCount());
        // the tags wrap in rows: the first two side by side
        assertEquals(row(tags, 0).getTop(), second.getTop());
        // The tap starts TagDetailActivity with type "tag", the tag's id 2 and its name as title,
        // the same extras tagDetail puts.
        StandIn.click(second);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("tag", opened.getStringExtra("type"));
        assertEquals(2, opened.getIntExtra("id", 0));
        assertEquals("招生入学", opened.getStringExtra("title"));
    }
}
