/*
 * Runs Robolectric checks on MainApplication: its singleton and both stores exist, its image
 * loader is initialised, and the launcher intent opens HomeActivity. It also checks that the
 * application's lockApp and wipeData change the preference stores as expected.
 */
package au.com.pelnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import au.com.pelnovan.activities.HomeActivity;
import au.com.pelnovan.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the application from the manifest, then the launcher activity.
 * The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Robolectric creates the manifest's application for each test, so each test gets a fresh
     * instance.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startsTheApplicationAndTheLauncher() {
        assertSame(app, MainApplication.getInstance());
        assertNotNull(app.getSharedPreferences());
        assertNotNull(app.getSharedPreferencesBasic());
        assertNotNull(app.getLocationHelper());
        assertTrue(app.getImageLoader().isInited());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start and resume, so the layout listener and
        // the ActivityBase registration have both run.
        Activity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        // ActivityBase.onCreate registered the activity, so the application must hold this same
        // object.
        assertSame(home, app.getActivityBase());
        // With no keyboard open, the layout listener leaves the bottom panel visible.
        assertTrue(home.findViewById(R.id.bottom_panel).isShown());
        assertNotNull(((ImageView) home.findViewById(R.id.toolbar_logo)).getDrawable());
        System.out.println("Started " + app.getPackageName() + ": " + home.getClass().getSimpleName() + " is showing");
    }

    @Test
    public void lockAppStoresTheFlagAndForgetsTheUser() {
        SessionManager.setUserId("7");
        app.lockApp();
        // The application's lockApp must both set the flag stored under app_locked and remove the
        // user id that SessionManager reads.
        assertTrue(app.getSharedPreferences().getBoolean("app_locked", false));
        assertNull(SessionManager.getUserId());
    }

    @Test
    public void wipeDataEmptiesBothStores() {
        SessionManager.setUserId("7");
        app.getSharedPreferencesBasic().edit().putString("seen", "yes").apply();
        app.wipeData();
        assertTrue(app.getSharedPreferences().getAll().isEmpty());
        assertTrue(app.getSharedPreferencesBasic().getAll().isEmpty());
    }
}
