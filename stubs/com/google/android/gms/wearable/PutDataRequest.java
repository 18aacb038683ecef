// Stand-in for Play Services Wearable's PutDataRequest: the request a PutDataMapRequest is turned into.
package com.google.android.gms.wearable;

public class PutDataRequest {
    final PutDataMapRequest source;

    PutDataRequest(PutDataMapRequest source) {
        this.source = source;
    }
}
