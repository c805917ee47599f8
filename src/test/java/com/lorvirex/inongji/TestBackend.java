package com.lorvirex.inongji;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once on a free port and points the app's server address at it.
 */
public final class TestBackend {
    private static Backend backend;

    public static synchronized Backend start() throws Exception {
        if (backend == null) {
            backend = new Backend(0);
            System.setProperty("inongji.server.url", "http://127.0.0.1:" + backend.port());
        }
        return backend;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
