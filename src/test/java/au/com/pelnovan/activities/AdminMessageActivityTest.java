/*
 * Drives the admin message screen against BackendStub. It covers the list for a client with two
 * messages, the placeholder for a client with none, the backend's error toast, closing when the
 * client extras are missing, and the login menu leading through LoginActivity to HomeActivity with
 * the device registered for the client.
 */
package au.com.pelnovan.activities;

import static au.com.pelnovan.BackendRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.pelnovan.BackendRule;
import au.com.pelnovan.R;

import backend.BackendStub;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminMessageActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Passes both extras the screen reads; setup runs the activity to resume, so any fetch started
     * on start is already under way.
     */
    private static AdminMessageActivity open(String clientId, String clientName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminMessageActivity.class)
                .putExtra("clientid", clientId).putExtra("clientname", clientName);
        return Robolectric.buildActivity(AdminMessageActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheClientsMessagesAndBackReportsTag() throws Exception {
        AdminMessageActivity activity = open("7", "Client Seven");
        assertEquals("Messages\nClient Seven", text(activity.getWindow().getDecorView(), R.id.header_text));

        ListView list = activity.findViewById(R.id.message_list);
        // The list has no adapter until the first reply is shown on the main looper, so this wait
        // ends on the first successful poll.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second message; a new row view is built so that its text views can be read.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Please confirm the hotel booking in Sydney.", text(row, R.id.message_text));
        assertEquals("Support", text(row, R.id.message_sender));
        assertEquals("2026-12-03 14:05", text(row, R.id.message_date));

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("tag", shadowOf(activity).getResultIntent().getStringExtra("filter_type"));
    }

    @Test
    public void aClientWithoutMessagesShowsThePlaceholder() throws Exception {
        AdminMessageActivity activity = open("8", "Client Eight");
        View placeHolder = activity.findViewById(R.id.empty_placeholder);
        // Client 8 has no messages, so the placeholder must show while the list stays hidden.
        waitUntil(placeHolder::isShown);
        assertFalse(activity.findViewById(R.id.message_list).isShown());
    }

    @Test
    public void aFailedFetchShowsTheBackendsError() throws Exception {
        open("5", "Client Five");
        // The backend's JSON message must reach the toast through MySyncHttpClient's failure
        // parsing and ToastHelper.
        waitUntil(() -> "Client not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutTheClientExtrasTheErrorToastClosesTheScreen() {
        Activity activity = Robolectric.buildActivity(AdminMessageActivity.class).setup().get();
        // Idling runs the toast that ToastHelper posted; the screen must still be open at this
        // point.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Client not found", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Once the 3500 ms that ToastHelper waits before toastDismissed have passed, the screen
        // must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLoginMenuSignsInAsTheClientAndOpensHome() throws Exception {
        AdminMessageActivity activity = open("7", "Client Seven");
        activity.findViewById(R.id.text_menu).performClick();
        assertTrue(activity.isFinishing());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("clientlogin", false));
        assertEquals("7", login.getStringExtra("clientloginid"));

        // The test expects the device to be recorded under this ANDROID_ID, so the id is set
        // before LoginActivity starts registration.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "agent-phone");
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // LoginActivity finishes only in GCMRegistrationComplete, after starting HomeActivity, so
        // this waits until registration is done.
        waitUntil(loginActivity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(loginActivity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("7", BackendStub.devices.get("agent-phone").get("userid"));
    }
}
