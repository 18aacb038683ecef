/*
 * Sends app data to paired wearable devices through the Wearable Data API, using one lazily
 * created shared instance. Creating the instance builds its GoogleApiClient and starts connecting
 * it. putData reconnects if needed and checks the path. It then nests the DataMap under that same
 * path and returns the pending result of the put without waiting on it.
 */
package com.qualazo.qualazo.utils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.qualazo.qualazo.QualaZoApplication;

/**
 * 面向佩戴设备，通过android的wearable功能同步app中的数据
 * /USER 用户相关信息以及登录状态
 */

public class DeviceSyncDataUtil {

    private GoogleApiClient mGoogleApiClient;

    public static final String USER_PATH = "/USER";
    public static final String LONGIN_STATUS = "LONGIN_STATUS";

    private static DeviceSyncDataUtil DeviceSyncDataUtil;

    public static DeviceSyncDataUtil getInstance() {

        // Double-checked creation: the second null test inside the lock stops two threads that
        // both saw null from each building a client.
        if (DeviceSyncDataUtil == null) {
            synchronized (DeviceSyncDataUtil.class) {
                if (DeviceSyncDataUtil == null) {
                    DeviceSyncDataUtil = new DeviceSyncDataUtil();
                }
            }
        }
        return DeviceSyncDataUtil;
    }

    private DeviceSyncDataUtil() {
        init();
    }

    public void init() {
        mGoogleApiClient = new GoogleApiClient.Builder(QualaZoApplication.appContext)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * 提交数据给deivce
     *
     * @param path  路径，路径必须以 "/"开始
     * @param value 提交的数据
     */
    public PendingResult putData(String path, DataMap value) {
        // connect() returns before the connection is made, so the put below can be issued while
        // the client is still connecting.
        if(!mGoogleApiClient.isConnected()){
            mGoogleApiClient.connect();
        }

        // Only paths starting with "/" pass: USER_PATH "/USER" is accepted, while "USER" throws
        // IllegalArgumentException.
        if (path.indexOf("/") != 0)
            throw new IllegalArgumentException(" key must start with \"/\"  ");
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create(path);

        // The value is nested in the item's DataMap under a key equal to the path, so receivers
        // read it with that same string, e.g. key "/USER" at path "/USER".
        putDataMapReq.getDataMap().putDataMap( path, value );
        PutDataRequest putDataReq = putDataMapReq.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(mGoogleApiClient, putDataReq);

        return pendingResult;
    }
}
