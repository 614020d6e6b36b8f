package com.solrerel.government;

import android.os.Looper;

import com.lorbera.framework.config.BaseRequestConst;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * A test server on this machine that the app's API host points at, and a wait that runs the main
 * looper until the app's callbacks have come back.
 */
public class LocalServer extends ExternalResource {

    /**
     * before() must have run before reply or any request reaches the server.
     */
    public final MockWebServer server = new MockWebServer();

    @Override
    public void before() throws Throwable {
        server.start();
        // From here every API call of the app goes to this server.
        BaseRequestConst.setBaseServerAddress("http://" + server.getHostName() + ":" + server.getPort(), null);
    }

    @Override
    public void after() {
        // A failing shutdown is ignored so it cannot hide the test's own result.
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    public void reply(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /**
     * Polls for up to 20 s. Each round runs the main looper's due tasks, which lets callbacks
     * posted by network threads run, then sleeps 10 ms. A condition already true returns at once.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
