/*
 * Runtime exception whose message can be swapped for a user-facing string based on the API result
 * code. getHttpErrMessage decides: codes 1002–1012 and 1014–1018 keep the server text while a
 * network is available and get a localised network-error string when it is not, 703 becomes a
 * no-password string, and every other code keeps the original text. For example, code 1013 is not
 * in either range and falls through to the default.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;

/**
 * 自定义异常处理:
 * 根据不同的错误类型,自定义错误异常
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
    public ApiException(int resultCode, String message) {
        // The message is mapped before the superclass constructor runs, so getMessage returns the
        // mapped text and the result code is not kept.
        this(getHttpErrMessage(resultCode, message));
    }
    //处理自定义错误信息
    public static String getHttpErrMessage(int code, String originStr){
        // QualaZoApplication.appContext must already be set; the 703 branch and the offline
        // branches use it to load strings.
        Context ctx = QualaZoApplication.appContext;
        String result;
        switch (code) {
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
                if (NetworkUtils2.isNetworkAvailable(ctx)) {
                    result = originStr;
                } else {
                    result =  ctx.getString(R.string.error_net);
                }
                break;
            // This range is handled exactly like 1002–1012 above.
            case 1014:
            case 1015:
            case 1016:
            case 1017:
            case 1018:
                if (NetworkUtils2.isNetworkAvailable(ctx)) {
                    result =  originStr;
                } else {
                    result =  ctx.getString(R.string.error_net);
                }
                break;
            case 703:
                result =  ctx.getString(R.string.no_password_yet);
                break;
            default:
                // Covers every code not listed, including zero and negative values, so the server
                // text passes through unchanged.
                result =  originStr;
                break;
        }
        return result;
    }

}
