/*
 * Built with a context and a completion listener, then executed as an AsyncTask. doInBackground
 * blocks on the instance-ID token request, then posts the user id, token, device details and fixed
 * push settings to the registration endpoint. The context is held in a static field, so it is
 * shared by every instance and replaced by each new construction. onPreExecute and onPostExecute
 * only call their super methods.
 */
package au.com.pelnovan.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import au.com.pelnovan.BuildConfig;
import au.com.pelnovan.interfaces.ApiResponseListener;
import au.com.pelnovan.interfaces.ToastListener;
import au.com.pelnovan.session.SessionManager;
import au.com.pelnovan.ui.toast.ToastHelper;
import au.com.pelnovan.webservice.MySyncHttpClient;

import com.google.android.gms.iid.InstanceID;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Fetches a GCM token off the main thread and registers it with the backend. The listener is told
 * when the server succeeds, after the error toast is dismissed, or when the token fetch fails.
 */
public class MyInstanceIdManager extends AsyncTask {

    private static String PROJECT_ID = "YOUR_GCM_SENDER_ID";
    private String GCMToken;
    /**
     * Static, so the most recent constructor call decides the context that every running task
     * uses.
     */
    private static Context context;
    private String myUserId;
    private GCMRegistrationListener gcmRegistrationListener;
    private String ANDROID = "android";
    private String APP_VERSION = BuildConfig.VERSION_NAME;
    private String ENABLED = "enabled";
    private String ENVIRONMENT = "sandbox";


    public MyInstanceIdManager(Context mContext, GCMRegistrationListener gcmListener){
        MyInstanceIdManager.context = mContext;
        this.gcmRegistrationListener = gcmListener;
        // The user id is captured when the task is built, not when it runs.
        this.myUserId = SessionManager.getUserId();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Any exception from the token fetch or the request setup is printed, and the listener is
        // told at once.
        try{
         // getToken blocks on the network, which is why it sits in doInBackground and not on the
         // UI thread.
         GCMToken  = InstanceID.getInstance(context).getToken(PROJECT_ID, "GCM", null);

              // Runs on the background thread; on success the listener is told from the response
              // callback, not here.
              registerTokenInServer(GCMToken);

        }catch (Exception e){
              e.printStackTrace();
              gcmRegistrationListener.GCMRegistrationComplete();
          }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
    }

    /**
     * Sends eleven form fields. The push flags are always "enabled", the device type is always
     * "android" and the environment is always "sandbox".
     */
    private void registerTokenInServer(String deviceToken) {
        RequestParams params = new RequestParams();
        params.put("userid", myUserId);
        params.put("appversion", APP_VERSION);
        params.put("deviceuid", getDeviceUid(context));
        params.put("devicetoken", deviceToken);
        params.put("devicemodel", getDeviceModel());
        params.put("deviceversion", getDeviceVersion());
        params.put("devicetype", ANDROID);
        params.put("pushbadge", ENABLED);
        params.put("pushalert", ENABLED);
        params.put("pushsound", ENABLED);
        params.put("environment", ENVIRONMENT);

        MySyncHttpClient.post(context, "https://travelapp.example/api/index.php/apiv2/users/registerdevice", params,
                new ApiResponseListener() {
           @Override
           public void onApiStart() {

           }

           @Override
           public void onApiSuccess(JSONObject response) {
               gcmRegistrationListener.GCMRegistrationComplete();
           }

           // On failure the listener waits until the user dismisses the error toast, so the caller
           // hears of completion in both outcomes.
           @Override
           public void onApiFail(String errorMessage) {
               ToastHelper.showError(context, errorMessage, new ToastListener() {
                    @Override
                    public void toastDismissed() {
                        gcmRegistrationListener.GCMRegistrationComplete();
                    }

                    @Override
                    public void toastShown() {
                    }
               });
           }
        });
    }

    private String getDeviceVersion(){
        return Build.VERSION.RELEASE;
    }

    private String getDeviceModel(){
        return Build.MODEL;
    }

    /**
     * Public and static so other code can read the device's ANDROID_ID through any context.
     */
    public static String getDeviceUid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
