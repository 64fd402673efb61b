/*
 * Robolectric tests launch HomeActivity with a "url" extra and optional "name" and "documentname"
 * extras, then check what the web view fragment shows. They check that it loads the url and sets
 * the header text. On a phone it also hides the bottom panel and toolbar logo, locks the drawer
 * closed and shows a back icon until it is popped off the back stack; on an sw600dp tablet the
 * chrome stays and the header is empty. open builds and starts the activity, header reads the
 * header text, and assertChromeShown checks the four chrome signals together.
 */
package au.com.pelnovan.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.pelnovan.R;
import au.com.pelnovan.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    private static final String URL = "https://www.tours-agency.example/checkin";

    /**
     * Each call to open replaces this with a new activity, so in a test that opens twice, the
     * later asserts read only the second one.
     */
    private HomeActivity home;

    /**
     * Arguments map by position onto keys: one argument sets only "name", two set "name" then
     * "documentname", and none sets neither; more than two would index past keys and throw.
     */
    private void open(String... nameAndDocumentName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("url", URL);
        String[] keys = {"name", "documentname"};
        for (int i = 0; i < nameAndDocumentName.length; i++)
            intent.putExtra(keys[i], nameAndDocumentName[i]);
        // setup() carries the activity through create, start and resume, so the fragment's views
        // exist before any assert reads them.
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Advances the main looper's clock 200 ms so that work posted during start-up, including
        // delayed work, runs before the test reads views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private String header() {
        return ((TextView) home.findViewById(R.id.header_text)).getText().toString();
    }

    /**
     * With shown true it expects the panel and logo visible, the start drawer unlocked and the
     * menu icon; with false it expects both hidden, the drawer locked closed and the back icon.
     * isShown is also false when an ancestor is hidden.
     */
    private void assertChromeShown(boolean shown) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals(shown, home.findViewById(R.id.bottom_panel).isShown());
        assertEquals(shown, home.findViewById(R.id.toolbar_logo).isShown());
        assertEquals(shown ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) home.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.START));
        // The shadow drawable records which resource the navigation icon was inflated from, which
        // is the only way here to tell the two icons apart.
        assertEquals(shown ? R.drawable.ic_menu : R.drawable.ic_back,
                shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
    }

    @Test
    public void showsThePageAndTakesOverThePhoneToolbarUntilPopped() {
        open("Example Air");
        WebView webView = home.findViewById(R.id.webview);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Example Air", header());
        assertChromeShown(false);

        // Robolectric's WebView loads nothing, so the test calls the fragment's client directly to
        // simulate a finished load; only then should the progress bar and loading text be gone.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertFalse(home.findViewById(R.id.web_view_progress_bar).isShown());
        assertFalse(home.findViewById(R.id.text_loading).isShown());

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar; the navigation button is one, and clicking it
        // is what pops the fragment.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        }
        // The pop is posted to the main looper, so it must be idled before the back stack count
        // and chrome are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertChromeShown(true);
    }

    @Test
    public void theHeaderIsTheDocumentNameThenTheNameThenOnlineCheckin() {
        // With both extras the document name wins over the name; with neither, the header falls
        // back to "ONLINE CHECKIN".
        open("Example Air", "Boarding pass");
        assertEquals("Boarding pass", header());
        open();
        assertEquals("ONLINE CHECKIN", header());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsKeepTheirChromeAndHeader() {
        open("Example Air", "Boarding pass");
        assertEquals(URL, shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("", header());
        assertChromeShown(true);
    }
}
