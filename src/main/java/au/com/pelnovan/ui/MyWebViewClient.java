/*
 * When a page finishes loading, finds the progress bar and the loading text through the WebView's
 * parent and hides both.
 */
package au.com.pelnovan.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.pelnovan.R;

/**
 * Keeps followed links in the WebView, and hides the loading indicators beside it once a page is
 * loaded.
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Both views must sit in the WebView's parent, or findViewById returns null and
        // setVisibility throws.
        View parent = (View) view.getParent();
        parent.findViewById(R.id.web_view_progress_bar).setVisibility(View.GONE);
        parent.findViewById(R.id.text_loading).setVisibility(View.GONE);
    }
}
