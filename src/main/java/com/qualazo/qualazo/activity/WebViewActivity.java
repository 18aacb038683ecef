/*
 * Shows a URL in a WebView built in code, with full-screen video handled by VideoChromeClient,
 * which calls back the VideoViewCallback methods here. Launch extras choose the movie layout, the
 * share button and the top bar style. isSafeUrl checks the URL at start, on each navigation and on
 * each download, and SSL errors cancel the load. Back first leaves full screen, then walks the
 * page history, then finishes. onPause and onResume are forwarded to the WebView.
 */
package com.qualazo.qualazo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import webview.BaseWebViewClient;
import webview.VideoChromeClient;
import webview.VideoViewCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.ShareUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;
import com.qualazo.qualazo.widget.config.FullscreenHolder;

import common.Logger;

import java.util.Arrays;
import java.util.List;

public class WebViewActivity extends BaseActivity implements VideoViewCallback, View.OnClickListener {
	@BindView(R.id.pb_progress)
	ProgressBar mProgressBar;
	/**
	 * Created in setupWebView; exitFullscreen and onActivityResult use it, so they depend on
	 * setupWebView having run.
	 */
	private VideoChromeClient videoChromeClient;
	@BindView(R.id.web_menu_layout)
	RelativeLayout menuLayout;
	@BindView(R.id.web_menu_list)
	ListView menuListView;
	/**
	 * Starts as the view bound from the layout, but fullViewAddView replaces it with a new
	 * FullscreenHolder, so later visibility calls act on that holder.
	 */
	@BindView(R.id.video_fullView)
	FrameLayout videoFullView;
	@BindView(R.id.web_container)
	FrameLayout webContainer;
	private String url;
	private WebView webView;
	private boolean isMovie;
	private CustomDialog shareDialog;
	private boolean isShare;
	private String shareContent;
	private String shareTitle;
	/**
	 * "1" selects the transparent full-show top bar; any other value, null included, gives the
	 * standard bar.
	 */
	private String fullShowFlag;
	private ShareUtils shareUtils;

	// 安全工具定义
	private static final List<String> blockedSchemes = Arrays.asList(
			"javascript:", "file:", "data:", "blob:", "about:");

	/**
	 * 读取 Intent 传入的参数
	 */
	private void readIntentExtras() {
		// Missing extras leave false or null; a null url then fails isSafeUrl in onCreate, and the
		// activity finishes.
		if (getIntent() != null) {
			isMovie = getIntent().getBooleanExtra("mIsMovie", false);
			url = getIntent().getStringExtra("mUrl");
			Logger.log("aab url = " + url);
			isShare = getIntent().getBooleanExtra("isShare", false);
			shareTitle = getIntent().getStringExtra("shareTitle");
			shareContent = getIntent().getStringExtra("shareContent");
			fullShowFlag = getIntent().getStringExtra("is_full_show");
		}
	}

	/**
	 * 初始化 WebView 设置和功能
	 */
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void setupWebView() {
		mProgressBar.setVisibility(View.VISIBLE);

		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// File and content access are all turned off, and no JavascriptInterface is added, so page
		// script gets no bridge into the app.
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setAllowContentAccess(false);
		webSettings.setGeolocationEnabled(false);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Blocks http subresources on an https page.
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		// 删除不安全的 JavascriptInterface
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		// Removes any objects registered under these names, so page script cannot reach them.
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		// 设置 ChromeClient 和 WebViewClient
		videoChromeClient = new VideoChromeClient(this);
		webView.setWebChromeClient(videoChromeClient);

		webView.setWebViewClient(new BaseWebViewClient(this) {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// SSL 错误时不进行代理，直接取消加载
				handler.cancel();
				Logger.log("SSL证书错误: " + error.toString());
			}

			// Returning true stops the WebView from loading the URL; safe URLs go to
			// BaseWebViewClient to decide.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 检查是否为安全 URL
				if (!isSafeUrl(url)) {
					Logger.log("拦截不安全URL: " + url);
					return true; // 拦截不安全的 URL
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		// 返回按钮图标更新
		videoChromeClient.setNavigationListener(this::updateCancelIcon);

		webView.setDownloadListener(this::handleDownload);
	}

	/**
	 * 拦截不安全的 URL 协议
	 */
	private boolean isSafeUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		String normalizedUrl = url.toLowerCase().trim();
		for (String scheme : blockedSchemes) {
			if (normalizedUrl.startsWith(scheme)) {
				Logger.log("拦截危险协议: " + url);
				return false;
			}
		}
		return true;
	}

	/**
	 * 更新顶部取消按钮的可见性
	 */
	private void updateCancelIcon() {
		if (webView.canGoBack()) {
			setTopCancelIconVisibility(View.VISIBLE);
		} else {
			setTopCancelIconVisibility(View.GONE);
		}
	}

	/**
	 * 处理下载
	 */
	private void handleDownload(String url, String userAgent, String contentDisposition,
								String mimetype, long contentLength) {
		// 检查下载 URL 是否安全
		if (isSafeUrl(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		} else {
			Logger.log("拦截不安全下载: " + url);
		}
	}

	/**
	 * 启动 WebViewActivity
	 */
	public static void start(Context context, String url) {
		startWithOptions(context, url, false, false, null, null);
	}

	public static void startMovie(Context context, String url, boolean isMovie) {
		startWithOptions(context, url, isMovie, false, null, null);
	}

	/**
	 * shareTitle is stored twice; initTopBar reads the "KEY_TITLE" copy as the page title in the
	 * standard bar.
	 */
	public static void startWithOptions(Context context, String url, boolean isMovie, boolean isShare, String shareTitle, String shareContent) {
		Logger.log("aab url = " + url);
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("mUrl", url);
		intent.putExtra("mIsMovie", isMovie);
		intent.putExtra("isShare", isShare);
		intent.putExtra("shareTitle", shareTitle);
		intent.putExtra("KEY_TITLE", shareTitle);
		intent.putExtra("shareContent", shareContent);
		context.startActivity(intent);
	}

	/**
	 * Same extras as startWithOptions, plus is_full_show, which initTopBar compares with "1".
	 */
	public static void startFullShow(Context context, String url, boolean isMovie, boolean isShare, String shareTitle, String shareContent, String fullShowFlag) {
		Logger.log("aab url = " + url);
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("mUrl", url);
		intent.putExtra("mIsMovie", isMovie);
		intent.putExtra("isShare", isShare);
		intent.putExtra("shareTitle", shareTitle);
		intent.putExtra("KEY_TITLE", shareTitle);
		intent.putExtra("shareContent", shareContent);
		intent.putExtra("is_full_show", fullShowFlag);
		context.startActivity(intent);
	}

	/**
	 * 处理返回键操作
	 */
	private void handleBack() {
		// A visible full-screen video is closed first, so back never leaves the page while a video
		// covers it.
		if (videoFullView.getVisibility() == View.VISIBLE) {
			exitFullscreen();
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * 显示分享对话框
	 */
	private void showShareDialog() {
		// Uses the system chooser with plain text; it does not use shareDialog or shareUtils.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		intent.putExtra(Intent.EXTRA_TEXT, shareContent);
		startActivity(Intent.createChooser(intent, "分享到"));
	}

	public FrameLayout getVideoFullView() {
		return videoFullView;
	}

	public void exitFullscreen() {
		// Hides the custom video view through the chrome client and returns the screen to
		// portrait.
		videoChromeClient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Wraps the video view in a new FullscreenHolder on the window's decor view so it covers the
	 * whole window.
	 */
	public void fullViewAddView(View view) {
		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		videoFullView = new FullscreenHolder(this);
		videoFullView.addView(view);
		decor.addView(videoFullView);
	}

	@Override
	public void showWebView() {
		webView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initTopBar() {
		if (TextUtils.equals("1", fullShowFlag)) {
			setTopLeftIcon(R.drawable.back_icon_black3);
			setTopbarBackground(R.color.transparent);
			if (isShare) {
				setTopRightIcon(R.drawable.share_ico_3);
				setTopRightOnClick(v -> showShareDialog());
			}
		} else {
			setTopLeftIcon(R.drawable.back_icon_black);
			setTopTitle(getIntent().getStringExtra("KEY_TITLE"));
			if (isShare) {
				setTopRightIcon(R.drawable.share_ico_2);
				setTopRightOnClick(v -> showShareDialog());
			}
			// In the standard bar the web container sits below the top bar; in full-show mode it
			// stays under the transparent bar.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webContainer.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, R.id.qualazo_topbar_layout);
			webContainer.setLayoutParams(layoutParams);
		}
		getTopTitleView().getPaint().setFakeBoldText(true);
		// The left icon uses the same back logic as the hardware key.
		setTopLeftOnclik(v -> handleBack());
		setTopCancelIcon(R.drawable.close_icon);
		super.initTopBar();
	}

	@Override
	public void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
	}

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == VideoChromeClient.REQUEST_CODE_FILE_CHOOSER) {
			videoChromeClient.onFileChooserResult(intent, resultCode);
		} else if (requestCode == VideoChromeClient.REQUEST_CODE_FILE_CHOOSER_LOLLIPOP) {
			videoChromeClient.onFileChooserResultLollipop(intent, resultCode);
		}
	}

	@Override
	public void onClick(View view) {
		// Returns at once while shareUtils is null; otherwise it sends the click to ShareUtils by
		// view id and then dismisses the dialog.
		if (shareUtils == null) {
			return;
		}
		switch (view.getId()) {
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
		readIntentExtras();

		// A failed WebView construction is tried once more; if that also fails, the URL opens in
		// an external app.
		try {
			webView = new WebView(this);
		} catch (Exception e) {
			try {
				webView = new WebView(this); // 第二次尝试初始化 WebView
			} catch (Exception e1) {
				e1.printStackTrace();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				finish();
				return;
			}
		}
		try {
			WebView.enableSlowWholeDocumentDraw();
			setContentView(isMovie ? R.layout.activity_web_view_movie : R.layout.activity_web_view);
			ButterKnife.bind(this);
		} catch (Exception e) {
			e.printStackTrace();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			finish();
			return;
		}
		// On the unsafe-URL path below, onDestroy still detaches and destroys this view.
		webContainer.addView(webView);
		// 检查 URL 是否安全
		if (!isSafeUrl(url)) {
			Logger.log("不安全的URL，拒绝加载: " + url);
			ToastUtils.showShortRes(this, R.string.error_net);
			finish();
			return;
		}
		// Settings and clients are applied only for a URL that passed isSafeUrl, and before
		// loadUrl.
		setupWebView();
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the full-screen holder's children before tearing down the WebView.
		if (videoFullView != null) {
			videoFullView.removeAllViews();
		}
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is routed through handleBack.
			handleBack();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView's page activity along with the activity.
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
		// These two pages load again on every resume, so their content is current after returning.
		if (url != null && (url.contains("kefu_v1.html") || url.contains("report.html"))) {
			webView.loadUrl(url);
		}
		// Portrait is forced unless landscape was requested, as it is for full-screen video.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void hideWebView() {
		webView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showVideoFullView() {
		videoFullView.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateProgress(int newProgress) {
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(newProgress);
		if (newProgress == 100) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideVideoFullView() {
		videoFullView.setVisibility(View.GONE);
	}


}
