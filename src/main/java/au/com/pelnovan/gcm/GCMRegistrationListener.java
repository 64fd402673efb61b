/*
 * The callback for the end of device registration; LoginActivity moves to the UI thread itself.
 */
package au.com.pelnovan.gcm;

public interface GCMRegistrationListener {
    void GCMRegistrationComplete();
}
