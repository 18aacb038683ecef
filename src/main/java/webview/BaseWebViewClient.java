package webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads http and https pages in the web view itself and hands other links (tel:, mailto:, market:
 * ...) to the app that handles them; hides the page's progress bar when a page has loaded.
 */
public class BaseWebViewClient extends WebViewClient {
    private final Activity activity;

    public BaseWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return true;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            common.Logger.warn("BaseWebViewClient", "no app for " + url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity instanceof VideoViewCallback) {
            ((VideoViewCallback) activity).hideProgressBar();
        }
    }
}
