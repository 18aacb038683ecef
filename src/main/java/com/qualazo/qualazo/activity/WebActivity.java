/*
 * Opens a web page inside the app, passing an encrypted login parameter when needed and letting
 * the page talk back to the activity. The launch URL comes in through the "web_url_tag" extra, set
 * by start or startWithToken, and onCreate loads it into a CustomWebView built in code. Page
 * script reaches webClose and webShare through the "qualazo" bridge. WebPageClient keeps links
 * inside the view, hides the loading image and stores the page title as share text.
 * showShareDialog then pairs that text with a screenshot, and onClick sends it to the chosen
 * target.
 */
package com.qualazo.qualazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.DesEncryptor;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ShareUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;
import com.qualazo.qualazo.widget.CustomWebView;

import common.LocaleUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the share buttons that showShareDialog wires to this
 * activity.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the animated loading drawable from onCreate until the first onPageFinished hides it.
     */
    @BindView(R.id.web_loadding_img)
    ImageView loadingView;
    @BindView(R.id.web_menu_layout)
    RelativeLayout menuLayout;
    @BindView(R.id.web_menu_list)
    ListView menuListView;

    /**
     * Built in initWebView rather than bound from the layout, and set to null in onDestroy.
     */
    private CustomWebView webView;
    private String url;
    /**
     * Read only in onActivityResult for request code 111, which answers it once and clears it.
     */
    private ValueCallback<Uri> uploadCallback;
    private ShareUtils shareUtils;
    private CustomDialog shareDialog;
    /**
     * Title of the most recently finished page, and null until a page has finished loading.
     */
    private String shareText;

    /**
     * Must run after setContentView, because it looks up web_view_layout to host the new view.
     */
    private void initWebView() {
        webView = new CustomWebView(WebActivity.this);
        webView.setScrollBarSize(0);
        FrameLayout layout = findViewById(R.id.web_view_layout);
        layout.addView(webView);
        webView.setWebViewClient(new WebPageClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);// 设置浏览器JAVASCIPT可用
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 设置浏览器插件状态为可用
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webView.getSettings().setBuiltInZoomControls(true);// 启用内置缩放
        webView.getSettings().setDisplayZoomControls(false);// 隐藏缩放按钮
        webView.setMixedContentAllowed(true);
        // Exposes this activity's @JavascriptInterface methods to page script as the global object
        // "qualazo".
        webView.addJavascriptInterface(this, "qualazo");
    }

    public static void startWithToken(final Activity activity, String url, boolean needToken) {
        if (needToken) {
            try {
                JSONObject json = new JSONObject();
                json.put("uid", QualaZoApplication.currentOwner.getQualazoId());
                json.put("token", QualaZoApplication.currentOwner.getToken());
                json.put("time", System.currentTimeMillis());
                String opertion = null;
                // lastIndexOf keeps only the text from the final '#' onward as the fragment.
                if (url.contains("#")) {
                    opertion = url.substring(url.lastIndexOf("#"));
                    url = url.substring(0, url.lastIndexOf("#"));
                }
                if (url.contains("?")) {
                    url += ("&par=" + URLEncoder.encode(DesEncryptor.encryptDes(json.toString(), "YOUR_KEY")));
                } else {
                    url += ("?par=" + URLEncoder.encode(DesEncryptor.encryptDes(json.toString(), "YOUR_KEY")));
                }
                if (opertion != null) {
                    url += opertion;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("web_url_tag", url);
        activity.startActivity(intent);
    }

    /**
     * Passes the URL unchanged, with no token; onCreate rejects an empty one.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_url_tag", url);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread, because webShare posts it there. ShareUtils gets the URL, a
     * screenshot of the WebView saved under "qualazo_cache_img", and the page title as its
     * description. Each visible button then routes its click to onClick.
     */
    private void showShareDialog(String url) {
        shareUtils = new ShareUtils(this);
        shareUtils.setUrl(url);
        shareUtils.setImagePath(FileUtils2.saveBitmap(captureWebView(),
                "qualazo_cache_img"));
        shareUtils.setDescription(shareText);
        shareDialog = new CustomDialog(this);
        shareDialog.setTitle(R.string.share);
        View shareContent = LayoutInflater.from(this).inflate(R.layout.share_black_layout, null);
        View share_facebook = shareContent.findViewById(R.id.share_facebook);
        View share_twitter = shareContent.findViewById(R.id.share_twitter);
        View share_wechar_comment = shareContent.findViewById(R.id.share_wechar_comment);
        View share_wechar = shareContent.findViewById(R.id.share_wechar);
        View share_weibo = shareContent.findViewById(R.id.share_weibo);
        View share_qq = shareContent.findViewById(R.id.share_qq);
        View share_qzone = shareContent.findViewById(R.id.share_qzone);
        // A non-Chinese locale shows three buttons and a Chinese locale shows five, with
        // share_wechar_comment in both. Buttons that get no listener keep the visibility the
        // layout gives them.
        if (!LocaleUtils.isChinese(this)) {
            share_facebook.setVisibility(View.VISIBLE);
            share_twitter.setVisibility(View.VISIBLE);
            share_wechar_comment.setVisibility(View.VISIBLE);
            share_facebook.setOnClickListener(this);
            share_twitter.setOnClickListener(this);
            share_wechar_comment.setOnClickListener(this);
        } else {
            share_wechar_comment.setVisibility(View.VISIBLE);
            share_wechar.setVisibility(View.VISIBLE);
            share_weibo.setVisibility(View.VISIBLE);
            share_qq.setVisibility(View.VISIBLE);
            share_qzone.setVisibility(View.VISIBLE);
            share_wechar_comment.setOnClickListener(this);
            share_wechar.setOnClickListener(this);
            share_weibo.setOnClickListener(this);
            share_qq.setOnClickListener(this);
            share_qzone.setOnClickListener(this);
        }

        shareDialog.setMainLayoutView(shareContent);
        shareDialog.setNegativeButtonText(R.string.cancel);
        shareDialog.show();
    }

    /**
     * Returns the view's drawing cache, which holds what the WebView currently shows. The cache
     * stays enabled after the call.
     */
    public Bitmap captureWebView() {
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache(); // 启用DrawingCache并创建位图
        return webView.getDrawingCache();
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.close_icon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the result is cancelled or carries no data, null is passed, so the pending upload
        // still gets an answer. The callback is then cleared so it is answered only once.
        if (requestCode == 111) {
            if (uploadCallback == null) {
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Returns at once while no share dialog has been built. Otherwise it sends the click to
     * ShareUtils by view id with the argument 3, then dismisses the dialog for any id.
     */
    @Override
    public void onClick(View v) {
        if (shareUtils == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_facebook: {
                shareUtils.shareToFacebook(3, this);
            }
            break;
            case R.id.share_qq: {
                shareUtils.shareToQq(3);
            }
            break;
            case R.id.share_qzone: {
                shareUtils.shareToQzone(3);
            }
            break;
            case R.id.share_twitter: {
                shareUtils.shareToTwitter(3);
            }
            break;
            case R.id.share_wechar: {
                shareUtils.shareToWechat(3);
            }
            break;
            case R.id.share_wechar_comment: {
                shareUtils.shareToWechatMoment(3);
            }
            break;
            case R.id.share_weibo: {
                shareUtils.shareToWeibo(3);
            }
            break;
            default:
                break;
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields null, which TextUtils.isEmpty treats as empty, so the activity
        // shows a toast and finishes.
        url = getIntent().getStringExtra("web_url_tag");
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showLongRes(WebActivity.this, R.string.incorrect_url);
            finish();
            return;
        }
        // If inflating, binding or creating the WebView throws, the URL goes to an external app
        // through ACTION_VIEW instead.
        try {
            setContentView(R.layout.activity_web);
            ButterKnife.bind(this);
            initWebView();
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            finish();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showLongRes(WebActivity.this, R.string.incorrect_url);
            finish();
        }

        webView.loadUrl(url);
        // Glide plays the loading drawable into loadingView; onPageFinished hides it.
        Glide.with(this).load(R.drawable.loading).into(loadingView);
    }

    @JavascriptInterface
    public void webClose() {
        finish();
    }

    @JavascriptInterface
    public void webShare() {
        // The page calls in on the WebView's bridge thread; the dialog and the capture need the main one.
        runOnUiThread(() -> showShareDialog(TextUtils.isEmpty(shareText) ? "" : url));
    }

    /**
     * An inner class, so it can reach loadingView and shareText.
     */
    public class WebPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.setVisibility(View.GONE);
            shareText = view.getTitle();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        if (shareUtils != null) {
            shareUtils.showLoading(false);
        }
        super.onPause();
    }
}
