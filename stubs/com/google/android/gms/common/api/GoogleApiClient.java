// Stand-in for Play Services' GoogleApiClient: a client built with the services it uses; connect() makes
// it connected at once (the stand-in data layer needs no link set-up).
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final List<Api> apis;
    private boolean connected;

    private GoogleApiClient(List<Api> apis) {
        this.apis = apis;
    }

    public void connect() {
        connected = !apis.isEmpty();
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
            if (context == null) throw new NullPointerException("context is null");
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<>(apis));
        }
    }
}
