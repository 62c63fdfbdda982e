package com.melneria.shipclassroom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.melneria.sibrain.stub.SibrainServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Runs each test against a fresh API server stand-in that the app reaches through its settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SibrainServer server;

    @Before
    public void startServer() throws Exception {
        server = SibrainServer.start();
        server.useForApp();
    }

    @After
    public void stopServer() {
        server.stop();
        // Resets the Glide singleton so each test starts with a fresh one.
        Glide.tearDown();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until cond holds: answers arrive from OkHttp's threads. */
    protected static void await(BooleanSupplier cond) throws InterruptedException {
        // 1000 rounds of 10 ms give about ten seconds before failing; the condition is checked
        // after each idle so it sees what OkHttp's threads posted.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
