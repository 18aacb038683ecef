package webview;

import android.view.View;

/** What a page with a web view does for VideoChromeClient and BaseWebViewClient. */
public interface VideoViewCallback {
    void showWebView();

    void hideWebView();

    /** Puts a page's full-screen view (a playing video) over the screen. */
    void fullViewAddView(View view);

    void showVideoFullView();

    void hideVideoFullView();

    void updateProgress(int newProgress);

    void hideProgressBar();
}
