package com.qualazo.qualazo.utils;

/**
 * Converts map coordinates between datums: bd_google_encrypt takes a Baidu (BD-09) point and gives
 * the GCJ-02 point that Google's China maps use.
 */
public class CoordinateConversion {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static class Point {
        private final double lat;
        private final double lng;

        public Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    public static Point bd_google_encrypt(double bdLat, double bdLng) {
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new Point(z * Math.sin(theta), z * Math.cos(theta));
    }
}
