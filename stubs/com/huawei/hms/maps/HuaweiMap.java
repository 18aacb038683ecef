// Stand-in for Huawei HMS Map Kit (not served by any registry): holds the map type, the markers
// and the camera bounds that its MapView draws.
package com.huawei.hms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class HuaweiMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLngBounds cameraBounds;
    private int cameraPadding;

    HuaweiMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker[] holder = new Marker[1];
        holder[0] = new Marker(options, () -> {
            markers.remove(holder[0]);
            view.invalidate();
        });
        markers.add(holder[0]);
        view.invalidate();
        return holder[0];
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        cameraBounds = update.bounds;
        cameraPadding = update.padding;
        view.invalidate();
    }

    public LatLngBounds getCameraBounds() {
        return cameraBounds;
    }

    int getCameraPadding() {
        return cameraPadding;
    }

    /** Draws the map view as it is now into a bitmap; null while the view has no size. */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        callback.onSnapshotReady(bitmap);
    }
}
