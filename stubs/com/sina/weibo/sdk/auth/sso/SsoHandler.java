// Stand-in for the Sina Weibo SDK's SsoHandler. Single sign-on through the Weibo client is not
// available here, so authorize runs the web flow of the given WeiboAuth, which reports to the
// listener itself; authorizeCallBack has no client result to forward.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private final Activity activity;
    private final WeiboAuth weiboAuth;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.activity = activity;
        this.weiboAuth = weiboAuth;
    }

    public void authorize(WeiboAuthListener listener) {
        weiboAuth.anthorize(listener);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // The web flow does not go through onActivityResult.
    }
}
