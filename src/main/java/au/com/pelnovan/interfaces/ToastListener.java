/*
 * Told when ToastHelper shows an error toast, and again when the toast is taken as gone.
 */
package au.com.pelnovan.interfaces;

public interface ToastListener {
    void toastShown();

    void toastDismissed();
}
