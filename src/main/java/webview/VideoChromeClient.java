/*
 * Connects a WebView's chrome events to the hosting activity through VideoViewCallback. A
 * full-screen request swaps the web view for the supplied video view and forces landscape. Leaving
 * full screen restores portrait and gives the view back. For a file upload, the page's callback is
 * kept in a field and a picker activity is started with one of two request codes. The activity
 * forwards the result to the matching onFileChooserResult method, which answers the callback once
 * and clears it.
 */
package webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of a page that shows web videos: full-screen video in landscape over the page,
 * loading progress, and the file picker for upload fields. The activity must implement
 * VideoViewCallback and pass the picker's result to onFileChooserResult(Lollipop).
 */
public class VideoChromeClient extends WebChromeClient {
    /**
     * These request codes let the activity's result handling route a result to onFileChooserResult
     * or onFileChooserResultLollipop.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 1001;
    public static final int REQUEST_CODE_FILE_CHOOSER_LOLLIPOP = 1002;

    private final Activity activity;
    private final VideoViewCallback callback;
    private View customView;
    private CustomViewCallback customViewCallback;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessages;
    private Runnable navigationListener;

    public VideoChromeClient(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException at construction if the activity does not implement
        // VideoViewCallback.
        this.callback = (VideoViewCallback) activity;
    }

    /** Runs as a page loads, so the page can update its back and close buttons. */
    public void setNavigationListener(Runnable listener) {
        this.navigationListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        callback.updateProgress(newProgress);
        if (navigationListener != null) {
            navigationListener.run();
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback viewCallback) {
        // A second full-screen request while one is showing is refused at once by reporting it as
        // hidden.
        if (customView != null) {
            viewCallback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = viewCallback;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        callback.hideWebView();
        callback.fullViewAddView(view);
        callback.showVideoFullView();
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        // This always requests portrait, not the orientation the screen had before full screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        callback.hideVideoFullView();
        // The video view is detached from whatever container fullViewAddView put it in before the
        // web view is shown again.
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        customView = null;
        if (customViewCallback != null) {
            // Tells the web view that full screen has ended, once only, since the callback is
            // cleared right after.
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        callback.showWebView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // A still-pending callback is answered with null first, so that upload field is not left
        // waiting for a value.
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(null);
        }
        uploadMessages = filePathCallback;
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_CHOOSER_LOLLIPOP);
        } catch (Exception e) {
            uploadMessages = null;
            return false;
        }
        return true;
    }

    /** Single-file pickers of old web views. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // A pending single-file callback is replaced without being answered.
        uploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_CHOOSER);
    }

    public void onFileChooserResult(Intent intent, int resultCode) {
        if (uploadMessage == null) {
            return;
        }
        // A cancelled picker or a missing intent sends null, which the page gets as no file
        // chosen.
        uploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null);
        uploadMessage = null;
    }

    public void onFileChooserResultLollipop(Intent intent, int resultCode) {
        if (uploadMessages == null) {
            return;
        }
        // parseResult turns the result code and intent into the Uri array, or null when the picker
        // was cancelled.
        uploadMessages.onReceiveValue(FileChooserParams.parseResult(resultCode, intent));
        uploadMessages = null;
    }
}
