/*
 * Gives every screen a shared frame. onCreate inflates the base layout, keeps its toolbar, drawer,
 * container, logo and header views, and registers the activity with MainApplication. Subclasses
 * call super.onCreate first, then pass their own layout to inflateContainer and adjust the toolbar
 * through the setters, all of which act on those stored views.
 */
package au.com.pelnovan.activities;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.pelnovan.BuildConfig;
import au.com.pelnovan.MainApplication;
import au.com.pelnovan.R;
import au.com.pelnovan.theme.ThemeSettings;

/**
 * A toolbar over a container for the screen's own view, with a side drawer.
 */
public class ActivityBase extends AppCompatActivity {

    protected Toolbar toolbar;
    protected DrawerLayout drawerLayout;
    private ViewGroup container;
    private ImageView toolbarLogo;
    private TextView headerText, textMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the lookups below, since each findViewById searches this layout.
        setContentView(R.layout.activity_base);
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        container = findViewById(R.id.container);
        toolbarLogo = findViewById(R.id.toolbar_logo);
        headerText = findViewById(R.id.header_text);
        textMenu = findViewById(R.id.text_menu);
        // The logo drawable is found at run time by the resource name set in BuildConfig, resolved
        // in this package.
        toolbarLogo.setImageResource(getResources().getIdentifier(BuildConfig.COMPANY_LOGO_IMAGE, "drawable", getPackageName()));
        // Each new activity replaces the one MainApplication holds, so MainApplication always
        // refers to the latest screen created.
        MainApplication.getInstance().setActivityBase(this);
    }

    public void inflateContainer(View view) {
        // Adds to whatever the container already holds, so calling it twice stacks both views.
        container.addView(view);
    }

    public void preparePrimaryThemeToolbar() {
        // Index 0 is the primary colour in ThemeSettings.
        toolbar.setBackgroundColor(ThemeSettings.getColor(this, 0));
    }

    public void lockDrawer(boolean lock) {
        drawerLayout.setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void setToolbarHomeVisibility(boolean visible) {
        toolbarLogo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNavigationIcon(int resId) {
        toolbar.setNavigationIcon(resId);
    }

    public void setNavigationClickListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    public void setHeaderText(String text) {
        headerText.setText(text);
    }

    public void showTextMenu() {
        textMenu.setVisibility(View.VISIBLE);
    }

    public void setTextMenuClickListener(View.OnClickListener listener) {
        textMenu.setOnClickListener(listener);
    }
}
