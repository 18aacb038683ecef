/*
 * Sends data maps to the Wearable Data Layer through one shared GoogleApiClient. getInstance
 * lazily creates the single instance, whose constructor builds the client from the application
 * context and starts connecting it. putData then nests a map under a slash-prefixed path and
 * submits it, returning the pending result.
 */
package com.qualazo.qualazo.util;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.qualazo.qualazo.QualaZoApplication;

public class DeviceSyncDataUtil {

    /**
     * Starts with "/" so it passes putData's key check.
     */
    public static final String USER_PATH = "/USER";
    public static final String LONGIN_STATUS = "LONGIN_STATUS";

    private GoogleApiClient mGoogleApiClient;

    /**
     * Inside getInstance, the bare name DeviceSyncDataUtil refers to this field.
     */
    private static DeviceSyncDataUtil DeviceSyncDataUtil;

    /**
     * 注意单例。
     */
    public static DeviceSyncDataUtil getInstance() {
        if (DeviceSyncDataUtil == null) {
            synchronized (DeviceSyncDataUtil.class) {
                // Checked again under the lock so a thread that waited there does not create a
                // second instance.
                if (DeviceSyncDataUtil == null) {
                    DeviceSyncDataUtil = new DeviceSyncDataUtil();
                }
            }
        }
        return DeviceSyncDataUtil;
    }

    public void init() {
        mGoogleApiClient = new GoogleApiClient.Builder(QualaZoApplication.appContext)
                .addApi(Wearable.API).build();
        // connect() only starts connecting and returns at once.
        mGoogleApiClient.connect();

    }

    private DeviceSyncDataUtil() {
        init();
    }

    public PendingResult putData(String key, DataMap map) {
        // indexOf is 0 only for a leading slash: "USER" gives -1 and "a/b" gives 1, and both are
        // rejected.
        if (key.indexOf("/") != 0)
            throw new IllegalArgumentException(" key must start with \"/\"  ");
        PutDataMapRequest dataMap = PutDataMapRequest.create(key);
        // The map is nested under the same string used as the item path, so readers fetch it with
        // that key.
        dataMap.getDataMap().putDataMap(key, map);
        PutDataRequest request = dataMap.asPutDataRequest();
        return Wearable.DataApi.putDataItem(mGoogleApiClient, request);

    }

}
