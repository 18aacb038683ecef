/*
 * Mirrors the JSON shape in the class comment as an outer class with two static nested classes,
 * all read only through getters. There are no setters, so values arrive only through something
 * that writes the private fields by name, such as a reflection-based JSON parser. Renaming a field
 * breaks that match.
 */
package com.qualazo.qualazo.bean;

/**
 * A reverse-geocoding answer: {"status":"0","msg":"ok","result":{"formatted_address":...,
 * "addressComponent":{"nation":...,"province":...,"city":...,"county":...}}}. status "0" is success.
 */
public class GeoCodeBean {
    private String status;
    private String msg;
    /**
     * Null when the answer has no result object; check it before calling getAddressComponent.
     */
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String formatted_address;
        private AddressComponentBean addressComponent;

        public String getFormatted_address() {
            return formatted_address;
        }

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }
    }

    public static class AddressComponentBean {
        private String nation;
        private String province;
        private String city;
        private String county;

        public String getNation() {
            return nation;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }
    }
}
