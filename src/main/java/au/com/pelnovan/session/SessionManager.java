/*
 * Reads and writes session values in MainApplication's main preference store through static
 * methods; wipeData clears that store and the basic one.
 */
package au.com.pelnovan.session;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.pelnovan.MainApplication;

/**
 * The signed-in session, kept in MainApplication's preference store.
 */
public class SessionManager {

    private static final String USER_ID = "user_id";
    private static final String APP_LOCKED = "app_locked";

    /**
     * Looked up on every call, so MainApplication's instance must exist before any method here
     * runs.
     */
    private static SharedPreferences preferences() {
        return MainApplication.getInstance().getSharedPreferences();
    }

    public static String getUserId() {
        // Null when no user id is stored, including after lockApp.
        return preferences().getString(USER_ID, null);
    }

    public static void setUserId(String userId) {
        preferences().edit().putString(USER_ID, userId).apply();
    }

    public static void setAppLocked(boolean locked) {
        preferences().edit().putBoolean(APP_LOCKED, locked).apply();
    }

    /**
     * Ends the session: the signed-in user is forgotten.
     */
    public static void lockApp() {
        preferences().edit().remove(USER_ID).apply();
    }

    public static void wipeData(Context context) {
        // The context's application must be MainApplication, or the cast throws.
        MainApplication application = (MainApplication) context.getApplicationContext();
        application.getSharedPreferences().edit().clear().apply();
        application.getSharedPreferencesBasic().edit().clear().apply();
    }
}
