// Stand-in for the AMap SDK's my-location display style (0 = show once, no follow).
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int type;

    public MyLocationStyle myLocationType(int type) { this.type = type; return this; }

    public int getMyLocationType() { return type; }

    /** The stand-in's view reports the last known fix once, with no repeat and no dot drawn: both are accepted as is. */
    public MyLocationStyle interval(long millis) { return this; }

    public MyLocationStyle showMyLocation(boolean show) { return this; }
}
