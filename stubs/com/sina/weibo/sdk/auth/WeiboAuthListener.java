// Stand-in for the Sina Weibo SDK's WeiboAuthListener: the outcome of an authorization.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    /** values holds the redirect's parameters (access_token, expires_in, uid, or code). */
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
