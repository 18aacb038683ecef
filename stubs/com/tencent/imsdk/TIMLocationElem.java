// Stand-in for the older Tencent IM SDK's location element.
package com.tencent.imsdk;

public class TIMLocationElem extends TIMElem {
    private String desc;
    private double latitude, longitude;

    public TIMElemType getType() { return TIMElemType.Location; }

    public String getDesc() { return desc; }

    public void setDesc(String desc) { this.desc = desc; }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }
}
