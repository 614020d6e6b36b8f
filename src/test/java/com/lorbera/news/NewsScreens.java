package com.lorbera.news;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorbera.framework.eventbus.EventCenter;
import com.solrerel.government.LocalServer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.lorbera.user.MessagesTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the news tests share: paging a list to its end, the icon an image view shows, and the
 * events the screens post.
 */
public class NewsScreens {

    /**
     * Scrolls a paged list to its end until it holds all its rows, and checks that no further
     * page is asked for.
     */
    static void pageToTheEnd(RecyclerView rows, int total) throws Exception {
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        LocalServer.await(() -> rows.getAdapter().getItemCount() == total);
        // The list has grown since the first scroll, so scroll to the final row again and let row
        // wait until it is laid out.
        rows.scrollToPosition(total - 1);
        row(rows, total - 1);
        // A second of idle time lets any further page request run. The count still being total
        // then shows that none was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(total, rows.getAdapter().getItemCount());
    }

    /** The drawable resource an image view shows. */
    static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Collects the events posted on the app's event bus from its creation on. */
    public static class Events {
        final List<EventCenter> posted = new ArrayList<>();

        Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onEvent(EventCenter event) {
            posted.add(event);
        }

        /**
         * Call this at the end of every test, or the instance stays registered on the default bus
         * and keeps collecting.
         */
        void close() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * Returns the first posted event with this code, or null if none was posted.
         */
        EventCenter find(int code) {
            for (EventCenter event : posted) {
                if (event.getEventCode() == code) {
                    return event;
                }
            }
            return null;
        }
    }
}
