/*
 * Builds HTTP request parameters that always carry the app's common fields, and reads the server's
 * reply status. The constructor calls the base constructor, then adds the token cookie and the
 * shared fields, each routed through the overridden addParams. After a response fills content,
 * isSuccess() reads errorCode and errorMsg from it.
 */
package com.qualazo.qualazo.controller;

import com.jalvovo.framework.component.http.HttpAuthCookie;
import com.jalvovo.framework.component.http.HttpParams;
import com.jalvovo.framework.utils.JSONUtils;
import com.jalvovo.framework.utils.StringUtils;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.MmkvPrefs;

import common.LocaleUtils;

import java.net.URLEncoder;
import java.util.TimeZone;

/**
 * 带公共参数的HTTP请求参数
 * 参数值统一进行URL编码
 */

public class QualaZoHttpParams extends HttpParams {

    public String errorCode;
    public String errorMsg;

    public QualaZoHttpParams(String url, String action) {
        super(url, action);
        initDefaultParams();
    }

    /**
     * QualaZoApplication.currentOwner must be set before any request is built.
     */
    private void initDefaultParams() {
        // 初始化Cookie
        cookieToSend = new HttpAuthCookie();
        cookieToSend.token = QualaZoApplication.currentOwner.getToken();
        addParams("phoneType", "2001");
        addParams("version", LocaleUtils.getVersionName(QualaZoApplication.appContext));
        addParams("cn", "" + (LocaleUtils.isChinese(QualaZoApplication.appContext) ? 1 : 0));
        // getRawOffset is in milliseconds and ignores daylight saving; integer division by
        // 3,600,000 truncates, so UTC+8 gives 8 and UTC+5:30 gives 5.
        addParams("timeZone", "" + (TimeZone.getDefault().getRawOffset() / 3600000));
        String qualazoId = QualaZoApplication.currentOwner.getQualazoId();
        if (!StringUtils.isEmpty(qualazoId)) {
            addParams("qualazo_id", qualazoId);
        }
        String firmwareVersion = MmkvPrefs.getString(QualaZoApplication.appContext, "extra_ble_data_tag_firmware_ver", "");
        if (!StringUtils.isEmpty(firmwareVersion)) {
            addParams("firmwareVersion", firmwareVersion);
        }
    }

    /**
     * With "-1" as the fallback, only an errorCode of "0" counts as success; both fields are
     * rewritten on each call.
     */
    public boolean isSuccess() {
        errorCode = JSONUtils.getString(content, "errorCode", "-1");
        errorMsg = JSONUtils.getString(content, "errorMsg", "");
        return errorCode.equals("0");
    }

    @Override
    public void addParams(String key, String value) {
        // If encoding throws, including for a null value, the error is printed and the key is not
        // added at all.
        try {
            super.addParams(key, URLEncoder.encode(value, charset));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
