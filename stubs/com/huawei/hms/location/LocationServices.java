// Stand-in for Huawei HMS Location Kit (not served by any registry). No real positioning is available here: the
// device's position is the one a run sets with setLocation (a test, or a shell run); until then no fix is reported.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;

public class LocationServices {
    private static volatile Location current;

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }

    /** Sets the position reported from now on, and reports it to every client that is receiving updates. */
    public static void setLocation(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        current = location;
        FusedLocationProviderClient.deliverToAll(location);
    }

    /** Forgets the set position: no fix is reported until setLocation is called again. */
    public static void clearLocation() {
        current = null;
    }

    static Location current() {
        return current;
    }
}
