// Stand-in for Huawei HMS Map Kit (not served by any registry): a camera move to show some bounds.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLngBounds;

public class CameraUpdate {
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
