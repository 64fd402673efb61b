/*
 * Posts to the main looper, so any thread can call showError. With a listener, toastShown runs
 * right after the toast is shown and toastDismissed runs 3500 ms later on the same handler. A null
 * listener gets neither call.
 */
package au.com.pelnovan.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import au.com.pelnovan.interfaces.ToastListener;

/**
 * Shows errors as long toasts on the main thread, whichever thread asks.
 */
public class ToastHelper {

    /**
     * The wait before toastDismissed is reported, counted from when the toast is shown.
     */
    private static final long LONG_TOAST_MILLIS = 3500;

    public static void showError(final Context context, final String message, final ToastListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener == null)
                    return;
                listener.toastShown();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.toastDismissed();
                    }
                }, LONG_TOAST_MILLIS);
            }
        });
    }
}
