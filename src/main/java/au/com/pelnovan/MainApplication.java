/*
 * Application object that starts the app's shared services once per process and hands them to the
 * rest of the code. onCreate stores the static instance, starts OneSignal push handling, builds
 * the LocationHelper and image loader, and opens two private preference files. Other code reaches
 * these through getInstance() and the getters. The currently registered ActivityBase is also held
 * here, so any code holding the application can reach it.
 */
package au.com.pelnovan;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import au.com.pelnovan.activities.ActivityBase;
import au.com.pelnovan.session.SessionManager;
import au.com.pelnovan.utils.ImageUtils;
import au.com.pelnovan.utils.LocationHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.onesignal.OneSignal;

public class MainApplication extends MultiDexApplication {

  /**
   * Names of the two private SharedPreferences files opened in onCreate; renaming either makes
   * previously saved values unreachable.
   */
  private static final String PREFERENCE_STORAGE = "SmartTrips";
  private static final String PREFERENCE_STORAGE_BASIC = "SmartTripsBasic";

  private SharedPreferences sharedPreferences, sharedPreferencesBasic;
  private LocationHelper locationHelper;
  private ActivityBase activityBase;

  ImageLoader imageLoader;

  public SharedPreferences getSharedPreferences() {
    return sharedPreferences;
  }

  public SharedPreferences getSharedPreferencesBasic() {
    return sharedPreferencesBasic;
  }

  /**
   * Set in onCreate, so getInstance() returns null until the application object has been created.
   */
  static MainApplication instance = null;

  public static MainApplication getInstance() {
    return instance;
  }

  public ActivityBase getActivityBase() {
    return activityBase;
  }

  public void setActivityBase(ActivityBase activityBase) {
    this.activityBase = activityBase;
  }


  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;

    // Pushes arriving while the app is in the foreground are shown as system notifications, and
    // the device is unsubscribed when the user turns notifications off.
    OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init();

    locationHelper = new LocationHelper(this);
    imageLoader = ImageUtils.initImageLoader(this);
    sharedPreferences = getSharedPreferences(PREFERENCE_STORAGE, MODE_PRIVATE);
    sharedPreferencesBasic = getSharedPreferences(PREFERENCE_STORAGE_BASIC, MODE_PRIVATE);
  }

  public LocationHelper getLocationHelper() {
    return this.locationHelper;
  }

  public void lockApp() {
    // The locked flag is set before SessionManager.lockApp() runs, so code that lockApp triggers
    // can already see the app as locked.
    SessionManager.setAppLocked(true);
    SessionManager.lockApp();
  }

  public void unlockApp() {
  }

  public void wipeData() {
    SessionManager.wipeData(this);
  }

  public ImageLoader getImageLoader() {
    // Rebuilds the loader if it has not been created yet, so callers never get null from this
    // getter.
    if (imageLoader == null)
      imageLoader = ImageUtils.initImageLoader(this);

    return imageLoader;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Installs multidex support right after the base context is attached, before onCreate and
    // before classes in secondary dex files are loaded.
    MultiDex.install(this);
  }
}
