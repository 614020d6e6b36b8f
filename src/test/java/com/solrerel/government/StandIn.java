package com.solrerel.government;

import android.view.View;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * The stand-in API server (stubs/server) where the app's host setting app.host points, started
 * once per test run; and a click that, like a finger, only reaches an enabled view.
 */
public class StandIn {

    /**
     * Static, so one server serves every test in this class loader.
     */
    private static StandInServer server;

    /**
     * Synchronized so concurrent calls start at most one server here.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            // The port comes from the app.host system property, which must be set; the files are
            // read from stubs/server under the working directory. If another sandbox holds the
            // port, server stays null and the next call tries again.
            server = new StandInServer(URI.create(System.getProperty("app.host")).getPort(), new File("stubs/server"));
        } catch (IOException alreadyRunning) {
            // another test sandbox of this run started it
        }
    }

    public static void click(View view) {
        // performClick would run the listener even on a disabled or hidden view, so those fail
        // here.
        assertTrue("enabled", view.isEnabled());
        assertTrue("shown", view.isShown());
        view.performClick();
    }
}
