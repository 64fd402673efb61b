/*
 * Stores the user id from the intent and starts device registration with this activity as the
 * listener. When registration reports completion, it opens HomeActivity and finishes itself, so
 * back does not return here.
 */
package au.com.pelnovan.activities;

import android.content.Intent;
import android.os.Bundle;

import au.com.pelnovan.gcm.GCMRegistrationListener;
import au.com.pelnovan.gcm.MyInstanceIdManager;
import au.com.pelnovan.session.SessionManager;

/**
 * Signs in as the client named by "clientloginid", registers this device for that client, then
 * opens home.
 */
public class LoginActivity extends ActivityBase implements GCMRegistrationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preparePrimaryThemeToolbar();
        // Set before registration starts, so anything that reads the user id during registration
        // sees this client.
        SessionManager.setUserId(getIntent().getStringExtra("clientloginid"));
        new MyInstanceIdManager(this, this).execute();
    }

    @Override
    public void GCMRegistrationComplete() {
        // Registration may end on a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                finish();
            }
        });
    }
}
