// Stand-in for Huawei HMS Map Kit (not served by any registry): a plain view that draws the
// markers of its HuaweiMap as dots, placed by longitude and latitude inside the camera bounds.
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final HuaweiMap map = new HuaweiMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#FF4F86"));
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    /**
     * Empty here, as are the other lifecycle calls below; in Map Kit the host must forward each of
     * these to the MapView for the map to load and draw.
     */
    public void onCreate(Bundle savedState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map.getMapType() == HuaweiMap.MAP_TYPE_NONE) {
            return;
        }
        canvas.drawColor(Color.parseColor("#EAF2F8"));
        LatLngBounds bounds = map.getCameraBounds();
        int pad = map.getCameraPadding();
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - 2f * pad;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - 2f * pad;
        for (Marker marker : map.getMarkers()) {
            LatLng p = marker.getPosition();
            float x, y;
            if (bounds == null) {
                x = (float) ((p.longitude + 180) / 360) * getWidth();
                y = (float) ((90 - p.latitude) / 180) * getHeight();
            } else {
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
                double fx = lngSpan == 0 ? 0.5 : (p.longitude - bounds.southwest.longitude) / lngSpan;
                double fy = latSpan == 0 ? 0.5 : (bounds.northeast.latitude - p.latitude) / latSpan;
                x = getPaddingLeft() + pad + (float) fx * w;
                y = getPaddingTop() + pad + (float) fy * h;
            }
            canvas.drawCircle(x, y, 12f, paint);
        }
    }
}
