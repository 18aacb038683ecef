// Stand-in for the AMap search SDK's geocoder (the AMap service is not served): reverse-geocodes
// with Android's Geocoder off the main thread and answers on the main thread with 1000 (success),
// the address being the feature name and the address lines; without a geocoder or a match the
// answer is the coordinates as text.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Thread(() -> {
            RegeocodeAddress address = lookup(query.getPoint());
            main.post(() -> {
                if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
            });
        }).start();
    }

    @SuppressWarnings("deprecation")
    private RegeocodeAddress lookup(LatLonPoint p) {
        String fallback = String.format(Locale.US, "%.5f, %.5f", p.getLatitude(), p.getLongitude());
        try {
            if (Geocoder.isPresent()) {
                List<Address> list = new Geocoder(context).getFromLocation(p.getLatitude(), p.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        if (sb.length() > 0) sb.append(' ');
                        sb.append(a.getAddressLine(i));
                    }
                    return new RegeocodeAddress(a.getFeatureName(), sb.length() > 0 ? sb.toString() : fallback);
                }
            }
        } catch (Exception ignored) {
        }
        return new RegeocodeAddress(null, fallback);
    }
}
