// Stand-in for the AMap SDK's my-location display style (0 = show once, no follow).
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int type;

    public MyLocationStyle myLocationType(int type) { this.type = type; return this; }

    public int getMyLocationType() { return type; }
}
