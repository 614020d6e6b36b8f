/*
 * Exercises ShareLibManager's one-key share and thirdLogin under Robolectric, with a Heard
 * listener recording each callback as "kind:platform". The validation test leaves a required value
 * null and expects a toast and no dialog. The share test checks that a wait dialog shows, the
 * image file is written, the dialog closes and the listener hears a cancel, then that an immediate
 * repeat is ignored while one made after two seconds of main-looper time goes through. The login
 * test checks the platform name reported for "weixin".
 */
package com.lorbera.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.lorbera.framework.config.BaseAppConstants;
import com.solrerel.government.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share library: the one-key share (its required fields, the image it saves first, its guard
 * against a second start) and third-party login, on the share service's stand-in, which reaches no
 * platform and reports each attempt as cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareLibManagerTest {

    /** The actions a listener heard of, as "cancel:platform". */
    static class Heard implements PlatformActionListener {
        /**
         * Appended in the order callbacks arrive, so toString gives "[cancel:OnekeyShare]" after
         * one cancelled share; tests poll its size with LocalServer.await.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            heard.add("complete:" + platform.getName());
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            heard.add("error:" + platform.getName());
        }

        @Override
        public void onCancel(Platform platform, int action) {
            heard.add("cancel:" + platform.getName());
        }
    }

    @Test
    public void aShareNeedsTitleTextAndLink() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The third argument is null, so the check on title, content and link fails and returns
        // before any dialog is created, leaving getLatestDialog null.
        ShareLibManager.OneKeyShare(activity, "班级动态", null, "", "http://127.0.0.1/share");
        assertEquals("分享的标题、内容、链接不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theImageIsSavedBeforeTheSheetAndASecondStartWaits() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The share saves its image into the image loader cache under this fixed name; deleting it
        // first makes the length check below prove that this share wrote it.
        File saved = new File(BaseAppConstants.getImageLoaderCachePath(), "shareImg.jpg");
        saved.delete();
        Heard listener = new Heard();
        ShareLibManager.OneKeyShare(activity, "班级动态", "孩子们画了春天", "", "http://127.0.0.1/share", listener);
        // The wait dialog is already showing when OneKeyShare returns, before the listener has
        // heard anything.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // By the time the listener hears the cancel, the file is non-empty and the dialog is
        // dismissed, so the image is saved before the platform is called.
        LocalServer.await(() -> !listener.heard.isEmpty());
        assertTrue(saved.length() > 0);
        assertFalse(wait.isShowing());
        assertEquals("[cancel:OnekeyShare]", listener.heard.toString());

        // a second tap at once does nothing; two seconds later it shares again
        ShareLibManager.OneKeyShare(activity, "班级动态", "孩子们画了春天", "", "http://127.0.0.1/share", listener);
        // The immediate second call creates no dialog of its own; the latest dialog is still the
        // first share's.
        assertSame(wait, ShadowDialog.getLatestDialog());
        // Advancing the main looper two seconds lifts the guard, so the next call reaches the
        // platform and the listener's count goes from 1 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShareLibManager.OneKeyShare(activity, "班级动态", "孩子们画了春天", "", "http://127.0.0.1/share", listener);
        LocalServer.await(() -> listener.heard.size() == 2);
        // Idles past the two-second guard set by the third call as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void thirdPartyLoginReportsTheCancel() throws Exception {
        Heard listener = new Heard();
        // "weixin" is reported back under the platform name Wechat.
        ShareLibManager.thirdLogin("weixin", listener);
        LocalServer.await(() -> !listener.heard.isEmpty());
        assertEquals("[cancel:Wechat]", listener.heard.toString());
    }
}
