// Stand-in for the Sina Weibo SDK's WeiboAuth (web authorization flow). It shows the OAuth2
// authorize page in a WebView dialog; when the page redirects to the registered redirect URL,
// the redirect's query and fragment parameters go to the listener.
package com.sina.weibo.sdk.auth;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuth {
    static final String AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";

    private final Context context;
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public String getAuthorizeUrl() {
        return Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("client_id", appKey)
                .appendQueryParameter("redirect_uri", redirectUrl)
                .appendQueryParameter("scope", scope)
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("display", "mobile")
                .build().toString();
    }

    /** Web flow (the SDK's own spelling). */
    public void anthorize(final WeiboAuthListener listener) {
        final Dialog dialog = new Dialog(context);
        final boolean[] done = {false};
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith(redirectUrl)) {
                    done[0] = true;
                    dialog.dismiss();
                    Bundle values = parseRedirect(url);
                    if (values.containsKey("error")) {
                        listener.onWeiboException(new WeiboException(values.getString("error_description", values.getString("error"))));
                    } else {
                        listener.onComplete(values);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                done[0] = true;
                dialog.dismiss();
                listener.onWeiboException(new WeiboException(description));
            }
        });
        dialog.setContentView(webView);
        dialog.setOnDismissListener(d -> {
            if (!done[0]) {
                listener.onCancel();
            }
        });
        dialog.show();
        webView.loadUrl(getAuthorizeUrl());
    }

    /** Query and fragment parameters of a redirect URL, e.g. ...#access_token=x&expires_in=60. */
    static Bundle parseRedirect(String url) {
        Bundle values = new Bundle();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            values.putString(name, uri.getQueryParameter(name));
        }
        String fragment = uri.getEncodedFragment();
        if (fragment != null) {
            for (String pair : fragment.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        return values;
    }
}
