/*
 * Sends usage-statistics events to the server: app start-up, jewelry connect and disconnect, and
 * named user operations. Each trigger builds base params, adds the operation name when there is
 * one, POSTs to its endpoint and logs a debug line. The response and any failure are ignored. The
 * class is static and holds no state beyond the endpoint URLs.
 */
package com.qualazo.qualazo.data;

import com.qualazo.library.http.RequestParams;
import com.qualazo.library.http.client.HttpRequest;
import common.Logger;
import com.qualazo.qualazo.utils.HttpHelper;

/**
 * 描述: 发送的服务器的统计数据
 */
public class DataStatisticsClient {

    /**
     * Endpoints are fixed at class load from HttpHelper.HOSTURL.
     */
    private static final String URL_STARTUP = HttpHelper.HOSTURL + "/user/startup_log/";
    private static final String URL_JEW_CONNECT = HttpHelper.HOSTURL + "/jewelry/connect_log/";
    private static final String URL_JEW_DISCONNECT = HttpHelper.HOSTURL + "/jewelry/disconnect_log/";

    private static final String URL_OPERATION = HttpHelper.HOSTURL + "/user/operation_log/";

    /**
     * android app 启动
     */
    public static void triggerStartUP(){
        RequestParams params = HttpHelper.getBaseParams(true);
        sendTriggerEvent(URL_STARTUP, params);
        Logger.d("log app start up");
    }

    /**
     * android 首饰链接
     */
    public static void triggerJewConnect(){
        RequestParams params = HttpHelper.getBaseParams(true);
        sendTriggerEvent(URL_JEW_CONNECT, params);
        Logger.d("log jewelry connect");
    }

    /**
     * android 首饰断开连接
     */
    public static void triggerJewDisconnect(){
        RequestParams params = HttpHelper.getBaseParams(true);
        sendTriggerEvent(URL_JEW_DISCONNECT, params);
        Logger.d("log jewelry disconnect");
    }

    /**
     * app各种界面的用户操作统计
     */
    public static void triggerOperation(String to){
        RequestParams params = HttpHelper.getBaseParams(true);
        params.addBodyParameter("operation", to);
        sendTriggerEvent(URL_OPERATION, params);
        Logger.d("log user operation "+ to);
    }

    /**
     * A null callback is passed, so the outcome is never observed and the debug log runs whether
     * or not the send succeeds.
     */
    private static void sendTriggerEvent(String url, RequestParams params){
        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST,url,
                params, null);
    }

}
