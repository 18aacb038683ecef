// Stand-in for Play Services Wearable's DataApi: puts a data item into the stand-in data layer.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface DataApi {

    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

    /** The item's uri, or null when the client was not connected and nothing was put. */
    final class DataItemResult {
        private final Uri uri;

        DataItemResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
