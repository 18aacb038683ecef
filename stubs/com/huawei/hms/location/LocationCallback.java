// Stand-in for Huawei HMS Location Kit (not served by any registry): receives location fixes.
package com.huawei.hms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
