/*
 * Shows a web page whose address and header title come from the fragment's arguments, and on
 * phones turns the host activity's toolbar into a back-button bar while the fragment is started.
 * onCreateView inflates the layout and keeps it in `view`. onViewCreated then binds the child
 * views and posts a delayed task on the main-thread handler, which configures the WebView and
 * calls loadPage. onStart and onStop apply and undo the toolbar changes, and onDestroyView clears
 * any task still pending.
 */
package au.com.pelnovan.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.pelnovan.R;
import au.com.pelnovan.activities.HomeActivity;
import au.com.pelnovan.theme.ThemeSettings;
import au.com.pelnovan.ui.MyWebViewClient;

public class WebViewFragment extends Fragment {
    /**
     * Set in onCreate by casting the host, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    protected HomeActivity baseActivity;
    private View view;

    public ProgressBar progressBar;
    public TextView textLoading;
    protected WebView webView;
    public String url;
    public String airlineName;
    /**
     * Bound to the main looper so the delayed WebView setup runs on the UI thread; the same
     * instance is cleared in onDestroyView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.web_view_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback, so a view destroyed within 200 ms never
        // runs the setup against stale views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tablets keep their toolbar and panels unchanged; only phones switch to the back-button
        // layout.
        if (!baseActivity.isTablet()) {
            baseActivity.setOverRideKeyboardListener(true);
            updateToolbar();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart on phones: shows the bottom panel again, unlocks the drawer and restores
        // the toolbar.
        if (!baseActivity.isTablet()) {
            baseActivity.setOverRideKeyboardListener(false);
            baseActivity.setBottomPanelVisibility(true);
            baseActivity.lockDrawer(false);
            rebaseToolbar();
        }
    }

    /**
     * Hides the bottom panel, locks the drawer and makes the navigation icon pop this fragment;
     * protected so subclasses can change the toolbar.
     */
    protected void updateToolbar() {
        baseActivity.preparePrimaryThemeToolbar();
        baseActivity.setBottomPanelVisibility(false);
        baseActivity.lockDrawer(true);
        baseActivity.noMenuIcon();
        baseActivity.setNavigationIcon(R.drawable.ic_back);
        baseActivity.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.popFragment();
            }
        });
        baseActivity.setToolbarHomeVisibility(false);
    }

    /**
     * Restores only the menu icon, home visibility and the activity's default navigation listener.
     */
    protected void rebaseToolbar() {
        baseActivity.showMenuIcon();
        baseActivity.setToolbarHomeVisibility(true);
        baseActivity.setNavigationClickListener(baseActivity.defaultNavigationClickListener);

    }

    /**
     * Relies on `view` having been set by onCreateView, which runs before onViewCreated calls
     * this.
     */
    private void initView() {
        webView = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.web_view_progress_bar);
        textLoading = view.findViewById(R.id.text_loading);
        Log.e("GetColor", "" + ThemeSettings.getColor(getActivity(), 0));
        textLoading.setTextColor(ThemeSettings.getColor(getActivity(), 0));
        // WebView setup and the first load run 200 ms after the view is created, on the main-thread
        // looper, unless the view is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyWebViewClient myWebViewClient = new MyWebViewClient();
                webView.setWebViewClient(myWebViewClient);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setUserAgentString("Android");
                webView.setVerticalScrollBarEnabled(false);
                webView.getSettings().setUseWideViewPort(true);
                webView.setHorizontalScrollBarEnabled(false);
                webView.canGoBackOrForward(5);
                loadPage();
            }
        }, 200);
    }


    /**
     * Reads the arguments again on each call; a missing bundle or key leaves url and airlineName
     * as empty strings.
     */
    protected void loadPage() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("url"))
            url = args.getString("url");
        else
            url = "";

        if (args != null && args.containsKey("name"))
            airlineName = args.getString("name");
        else
            airlineName = "";

        String name = "";
        if (args != null && args.containsKey("documentname"))
            name = args.getString("documentname");

        // getString can return null when the key maps to null, hence the null check. With no
        // document name the header falls back to the airline name, and with neither it falls back
        // to "ONLINE CHECKIN", e.g. {name:"Qantas"} gives "Qantas". A document name is applied
        // only on phones.
        if (name != null && !name.isEmpty()) {
            if (!baseActivity.isTablet())
                baseActivity.setHeaderText(name);
        } else {
            if (airlineName.isEmpty())
                baseActivity.setHeaderText("ONLINE CHECKIN");
            else
                baseActivity.setHeaderText(airlineName);
        }
        System.out.println("URL: " + url);
        // When no url argument exists this loads the empty string.
        webView.loadUrl(url);
    }
}
