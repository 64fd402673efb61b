/*
 * A JUnit rule that starts BackendStub before each test and stops it afterwards, plus a polling
 * helper for work that finishes on other threads.
 */
package au.com.pelnovan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendStub;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Runs the backend stand-in around each test.
 */
public class BackendRule extends ExternalResource {

    @Override
    protected void before() throws Exception {
        BackendStub.start();
    }

    @Override
    protected void after() {
        BackendStub.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Idling runs the Runnables posted to the main looper, such as replies handed over by
            // mainHandler or ToastHelper, which would otherwise never run in the test.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
