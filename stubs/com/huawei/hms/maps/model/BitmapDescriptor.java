// Stand-in for Huawei HMS Map Kit (not served by any registry): a marker icon given by a drawable id.
package com.huawei.hms.maps.model;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
