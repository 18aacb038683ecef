package com.qualazo.qualazo.bean;

/**
 * A place from reverse geocoding (the map service's addressComponent, or the parts picked from a
 * geocoder's address_components): country, its code, province and city.
 */
public class BaiduPosition {
    private String country;
    private String country_code;
    private String province;
    private String city;
    private String district;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
