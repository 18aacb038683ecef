// Stand-in for the AMap search SDK's reverse-geocoded address.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String building, formatAddress;

    public RegeocodeAddress(String building, String formatAddress) {
        this.building = building;
        this.formatAddress = formatAddress;
    }

    public String getBuilding() { return building; }

    public String getFormatAddress() { return formatAddress; }
}
