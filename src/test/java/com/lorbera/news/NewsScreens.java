package com.lorbera.news;

import android.view.View;
import android.widget.ImageView;

import com.lorbera.framework.eventbus.EventCenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the news tests share: the icon an image view shows, and the events the screens post.
 */
public class NewsScreens {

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

        void close() {
            EventBus.getDefault().unregister(this);
        }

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
