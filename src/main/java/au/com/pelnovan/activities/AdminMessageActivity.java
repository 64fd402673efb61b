/*
 * Screen that shows the admin message thread for a single client inside an AdminMessageFragment.
 * Both "clientid" and "clientname" must be present in the launching intent's extras. If either is
 * missing, an error toast is shown and the screen closes when the toast is dismissed. The
 * toolbar's back icon returns to the caller. Its text menu stops the fragment's scheduler and
 * switches to LoginActivity in client-login mode for that client.
 */
package au.com.pelnovan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import au.com.pelnovan.R;
import au.com.pelnovan.fragments.AdminMessageFragment;
import au.com.pelnovan.interfaces.ToastListener;
import au.com.pelnovan.ui.toast.ToastHelper;

public class AdminMessageActivity extends ActivityBase {

    String clientName, clientId;
    View view;
    AdminMessageFragment messageFragment;
    boolean isSuccess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = LayoutInflater.from(this).inflate(R.layout.activity_admin_message, null, false);
        // inflateContainer is given the inflated layout, which has to contain
        // R.id.parent_container, because initView later places the fragment there.
        inflateContainer(view); // Inflate the layout

        Bundle data = getIntent().getExtras();
        // Both keys are required; having only one of them is handled the same way as having no
        // extras at all.
        if (data != null && data.containsKey("clientid") && data.containsKey("clientname")) {
            clientId = data.getString("clientid");
            clientName = data.getString("clientname");

            initView();
        } else {
            isSuccess = false;
            // Finishing is left to toastDismissed, so the error stays on screen until the toast
            // goes away.
            ToastHelper.showError(AdminMessageActivity.this, "Client not found", new ToastListener() {
                @Override
                public void toastShown() {

                }

                @Override
                public void toastDismissed() {
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The toolbar is set up in onStart instead of onCreate, so it runs again each time the
        // screen becomes visible and uses clientName as it was read from the intent.
        preparePrimaryThemeToolbar();
        lockDrawer(true);
        setToolbarHomeVisibility(false);
        setNavigationIcon(R.drawable.ic_back);
        setHeaderText("Messages\n" + clientName);
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showTextMenu();
        setTextMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment's scheduler is stopped before this activity finishes, so it does
                // not keep running after the screen is gone.
                if (messageFragment != null)
                    messageFragment.stopScheduler();

                Intent intent = new Intent(AdminMessageActivity.this, LoginActivity.class);
                // The two extras tell LoginActivity to log in as a client and which client id to
                // use.
                intent.putExtra("clientlogin", true);
                intent.putExtra("clientloginid", clientId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                finish();
            }
        });
    }


    /**
     * Gives the fragment its arguments before the transaction commits; "is_admin_message" set to
     * true selects the admin view of the thread.
     */
    private void initView() {
        messageFragment = new AdminMessageFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_admin_message", true);
        args.putString("clientid", clientId);
        args.putString("clientname", clientName);
        messageFragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // replace removes any fragment already in parent_container, so only one message fragment
        // is shown at a time.
        fragmentTransaction.replace(R.id.parent_container, messageFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once the fragment exists, results go only to its activityResult method, and the base
        // class handler is skipped.
        if (messageFragment != null) {
            messageFragment.activityResult(requestCode, resultCode, data);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        intent.putExtra("filter_type","tag");
        // Back always reports success to the caller with filter_type "tag".
        setResult(RESULT_OK,intent);
        finish();
        // The slide-right animation is set after finish() so it plays as this screen closes.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
