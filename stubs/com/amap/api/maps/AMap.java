// Stand-in for the AMap SDK's map controller (the AMap renderer is not served): keeps the camera,
// markers and my-location state of its MapView and reports camera and location changes.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10);
    private OnMyLocationChangeListener locationListener;
    private OnCameraChangeListener cameraListener;
    private MyLocationStyle myLocationStyle;
    private String language;

    AMap(MapView view) {
        this.view = view;
    }

    public void setMapLanguage(String language) { this.language = language; }

    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }

    /** Enabling asks the view for the device's last known fix. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) view.requestMyLocation();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { locationListener = l; }

    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }

    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return camera; }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                update.zoom != null ? update.zoom : camera.zoom);
        view.invalidate();
        final CameraPosition moved = camera;
        view.post(() -> {   // as the map does, once the move is drawn
            if (cameraListener != null) cameraListener.onCameraChangeFinish(moved);
        });
    }

    /** A pan in progress (from the view's drag); the finish comes with moveCamera. */
    void dragTo(LatLng target) {
        camera = new CameraPosition(target, camera.zoom);
        view.invalidate();
        if (cameraListener != null) cameraListener.onCameraChange(camera);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        view.invalidate();
        return m;
    }

    /** Removes the markers. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    void onMyLocation(Location location) {
        if (locationListener != null) locationListener.onMyLocationChange(location);
    }
}
