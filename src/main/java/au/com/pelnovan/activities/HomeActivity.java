/*
 * Sets up the launcher screen inside ActivityBase's frame. Its own layout goes into the container,
 * the toolbar gets the primary colour and a menu icon that opens the drawer, and a layout listener
 * hides the bottom panel while the keyboard is up. A "url" extra makes it push a WebViewFragment,
 * with all the intent's extras as the fragment's arguments.
 */
package au.com.pelnovan.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import au.com.pelnovan.R;
import au.com.pelnovan.fragments.WebViewFragment;

/**
 * The launcher: a fragment container over a bottom panel. Started with a "url" extra, it shows that
 * page in a WebViewFragment.
 */
public class HomeActivity extends ActivityBase {

    private View bottomPanel;
    /**
     * While this is true, the keyboard listener leaves the bottom panel alone, so a caller can set
     * the panel without it being overridden on the next layout.
     */
    private boolean overRideKeyboardListener;

    public View.OnClickListener defaultNavigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = LayoutInflater.from(this).inflate(R.layout.activity_home, null, false);
        inflateContainer(view);
        bottomPanel = view.findViewById(R.id.bottom_panel);
        // The soft keyboard takes over a quarter of the screen or more when it is open.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (overRideKeyboardListener)
                    return;
                Rect visible = new Rect();
                view.getWindowVisibleDisplayFrame(visible);
                int screenHeight = view.getRootView().getHeight();
                // Example: with a root height of 2000 px, a visible bottom of 1200 leaves 800,
                // which is not under 500, so the panel hides; a visible bottom of 1950 leaves 50,
                // so the panel shows.
                setBottomPanelVisibility(screenHeight - visible.bottom < screenHeight / 4);
            }
        });

        preparePrimaryThemeToolbar();
        showMenuIcon();
        setNavigationClickListener(defaultNavigationClickListener);

        if (getIntent().hasExtra("url")) {
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(getIntent().getExtras());
            // The fragment goes on the back stack, so back or popFragment removes the page and
            // returns to the home content.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    public boolean isTablet() {
        // A smallest width of 600 dp or more counts as a tablet.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public void setBottomPanelVisibility(boolean visible) {
        bottomPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOverRideKeyboardListener(boolean overRide) {
        overRideKeyboardListener = overRide;
    }

    public void noMenuIcon() {
        toolbar.setNavigationIcon(null);
    }

    public void showMenuIcon() {
        setNavigationIcon(R.drawable.ic_menu);
    }

    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }
}
