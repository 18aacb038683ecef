// Stand-in for Play Services Wearable's entry point: Wearable.API for a GoogleApiClient and Wearable.DataApi.
// The GoogleApiClient users are the phone side of the app, so their items go out from the "phone" node.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;

public final class Wearable {
    static final String PHONE_NODE = "phone";

    public static final Api API = new Api("Wearable.API");

    public static final DataApi DataApi = (client, request) -> new PendingResult<>(new DataApi.DataItemResult(
            client.isConnected() ? StandInWearDataLayer.putDataItem(PHONE_NODE, request.source) : null));

    private Wearable() {
    }
}
