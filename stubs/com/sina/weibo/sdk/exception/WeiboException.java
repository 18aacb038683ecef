// Stand-in for the Sina Weibo SDK's WeiboException (sign-in service not available here):
// the error an authorization attempt reports to its listener.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
