/*
 * Holds the listener and option shared by location clients and puts a location-permission check in
 * front of the start of updates. start first checks for a LocationManager and the fine-location
 * permission. It then calls the subclass's startUpdates either at once or after the user grants
 * access. A denial instead reports a LocationInfo with errorCode -1. create always builds a
 * HuaweiMapLocationClient.
 */
package com.qualazo.qualazo.utils.location;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuicore.util.PermissionRequester;
import com.qualazo.qualazo.QualaZoApplication;

import common.Logger;

public abstract class MapLocationClient {

    protected final String tag = "MyMapLocationClient";
    /**
     * Null until setOption is called, and create() leaves it unset.
     * HuaweiMapLocationClient.startUpdates dereferences it directly, so setOption must run before
     * start.
     */
    private MyMapLocationClientOption option;

    /**
     * Subclasses read this when a result arrives, possibly off the main thread. While it is null,
     * results are dropped.
     */
    protected LocationListener listener;

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    public void setOption(MyMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * 开始定位
     */
    public void start () {
        Context context = QualaZoApplication.appContext;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no location service, start returns without a listener call or any updates.
        if (locationManager == null) {
            return;
        }
        // 0 is PackageManager.PERMISSION_GRANTED. Only fine location is checked, but the whole
        // location permission group is requested.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            Logger.logTag(tag, "Request location permission");
            PermissionRequester location = PermissionRequester.permission(Manifest.permission_group.LOCATION);
            location.callback(new PermissionRequester.SimpleCallback() {
                @Override
                public void onDenied() {
                    Logger.logTag(tag, "Location permission denied");
                    if (listener != null) {
                        // This error object has zero coordinates and null text fields, so
                        // listeners should check errorCode first.
                        listener.onLocation(new LocationInfo(-1));
                    }
                }

                @Override
                public void onGranted() {
                    Logger.logTag(tag, "Start location update after permission granted");
                    // Uses the option held when the grant arrives, not the one held when start was
                    // called.
                    startUpdates(option);
                }
            });
            location.request();
        } else {
            startUpdates(option);
        }
    }

    public abstract void startUpdates(MyMapLocationClientOption option);

    /**
     * 停止定位
     */
    public abstract void stopUpdates();

    /**
     * 定位的返回接口
     */
    public interface LocationListener {
        /**
         * 接受异步返回的定位结果
         */
        void onLocation(LocationInfo info);
    }

    public static MapLocationClient create(Context context ) {
        return new HuaweiMapLocationClient(context );
    }

    public static class LocationInfo {


        /**
         * 国家
         */
        private String nation;

        /**
         * 纬度
         */
        public double latitude;
        /**
         * 经度
         */
        public double longitude;
        /**
         * 城市
         */
        public String city;
        /**
         * 省
         */
        private String province;


        /**
         * 错误码
         */
        public int errorCode;

        public LocationInfo() {
        }

        public String getCity() {
            return city;
        }

        public String getNation() {
            return nation;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getProvince() {
            return province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        /**
         * Used for the permission-denied report. Results built with the no-arg constructor keep
         * errorCode 0.
         */
        public LocationInfo(int errorCode) {
            this.errorCode = errorCode;
        }


    }

}
