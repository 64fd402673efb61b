/*
 * Robolectric tests run MyInstanceIdManager against BackendStub through BackendRule, fixing the
 * device's ANDROID_ID first so its registration can be found in the stub's devices map. Each test
 * builds a manager whose completion callback sets complete, then waits for that flag or a toast
 * with BackendRule.waitUntil. The cases are a signed-in user, a server refusal and no network.
 */
package au.com.pelnovan.gcm;

import static au.com.pelnovan.BackendRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import au.com.pelnovan.BackendRule;
import au.com.pelnovan.session.SessionManager;

import backend.BackendStub;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyInstanceIdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the callback passed in register; atomic so that a write from whichever thread
     * runs the callback is seen by the test thread.
     */
    private final AtomicBoolean complete = new AtomicBoolean();

    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void identifyTheDevice() {
        // The manager is expected to send this as deviceuid, which is the key the stub stores
        // under and the first test looks up.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "agent-tablet");
    }

    private void register() {
        new MyInstanceIdManager(app, () -> complete.set(true)).execute();
    }

    @Test
    public void registersTheSignedInUsersDevice() throws Exception {
        SessionManager.setUserId("9");
        register();
        waitUntil(complete::get);
        Map<String, String> device = BackendStub.devices.get("agent-tablet");
        assertEquals("9", device.get("userid"));
        // 36 is the length of a UUID string, 32 hex digits and 4 hyphens, which is the form the
        // InstanceID stub returns.
        assertEquals(36, device.get("devicetoken").length());
        assertEquals(Build.MODEL, device.get("devicemodel"));
        assertEquals("android", device.get("devicetype"));
        assertEquals("1.0.3", device.get("appversion"));
    }

    @Test
    public void aRefusedRegistrationCompletesOnlyOnceItsToastIsGone() throws Exception {
        // No user id is set here, so the stub answers 400 with "userid is missing", and the
        // manager is expected to show that as a toast.
        register();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("userid is missing", ShadowToast.getTextOfLatestToast());
        assertFalse(complete.get());
        // The callback must not run while the toast is up; advancing the looper 3500 ms lets its
        // delayed completion run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(complete.get());
    }

    @Test
    public void withoutANetworkRegistrationStillCompletes() throws Exception {
        // With no active network the InstanceID stub throws IOException, so this checks that the
        // failure path still calls back.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SessionManager.setUserId("9");
        register();
        waitUntil(complete::get);
    }
}
