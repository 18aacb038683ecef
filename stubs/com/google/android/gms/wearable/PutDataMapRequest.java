// Stand-in for Play Services Wearable's PutDataMapRequest: a path and the DataMap to put there.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataMapRequest {
    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        // A path that starts with "//" passes here, though the library's create rejects it.
        if (path == null || !path.startsWith("/")) throw new IllegalArgumentException("path must start with '/'");
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(this);
    }

    public Uri getUri() {
        return new Uri.Builder().scheme("wear").path(path).build();
    }

    String getPath() {
        return path;
    }
}
