/*
 * Turns device position fixes into address-labelled LocationInfo results for the listener held by
 * MapLocationClient. startUpdates builds a LocationRequest from the option and registers the one
 * callback created in the constructor, which receives fixes on the main looper. The first fix of
 * each batch goes through notifyLocation to reverseGeocode, which sends an asynchronous HTTP
 * geocode request. On a status "0" reply, buildLocationInfo turns the address component into a
 * LocationInfo. stopUpdates unregisters that same callback object.
 */
package com.qualazo.qualazo.utils.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.qualazo.qualazo.bean.GeoCodeBean;
import com.qualazo.qualazo.utils.ApiClient;

import java.io.IOException;
import java.util.List;

import common.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HuaweiMapLocationClient extends MapLocationClient {

    private FusedLocationProviderClient locationClient;
    /**
     * Static, so one OkHttp client and its connection pool serve every instance of this class.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder().build();
    private LocationCallback locationCallback;

    HuaweiMapLocationClient(Context context) {
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        // LocationCallback。
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only the first fix of each batch is used. A null result, an empty list or a null
                // first entry starts no lookup and calls no listener.
                if (locationResult != null) {
                    List<Location> locations = locationResult.getLocations();
                    if (!locations.isEmpty() && locations.get(0) != null) {
                        HuaweiMapLocationClient.notifyLocation(HuaweiMapLocationClient.this, locations.get(0).getLatitude(), locations.get(0).getLongitude());

                    }
                }
            }
        };

    }

    /**
     * Static bridge from the callback to the instance. It only starts the lookup, so the listener
     * hears nothing until the HTTP reply arrives.
     */
    private static void notifyLocation(HuaweiMapLocationClient client, double latitude, double longitude) {
        client.reverseGeocode(latitude, longitude);
    }

    private static LocationInfo toLocationInfo(double latitude, double longitude, GeoCodeBean.AddressComponentBean geoInfo) {
        return buildLocationInfo(latitude, longitude, geoInfo);
    }

    /**
     * Copies the coordinates and nation unchanged and strips the listed suffixes from province and
     * city. String.replace removes every occurrence, not only a trailing one. For example,
     * province "上海市" with an empty city gives province "上海" and, through the fallback below, city
     * "上海". A null province throws, and the catch in reverseGeocode absorbs it. errorCode stays 0.
     */
    @NonNull
    private static LocationInfo buildLocationInfo(double latitude, double longitude, GeoCodeBean.AddressComponentBean geoInfo) {
        LocationInfo info = new LocationInfo();
        info.setLatitude(latitude);
        info.setLongitude(longitude);
        info.setNation(geoInfo.getNation());
        // 省需要去掉 市、自治州、特别行政区
        info.setProvince(geoInfo.getProvince().replace("市", "").replace("自治州", "").replace("特别行政区", ""));
        // TextUtils.isEmpty also treats null as empty, so a missing city falls back to the
        // province text with the same suffixes removed.
        if (TextUtils.isEmpty(geoInfo.getCity())) {
            info.setCity(geoInfo.getProvince()
                    .replace("市", "").replace("自治州", "").replace("特别行政区", ""));
        } else {
            info.setCity(geoInfo.getCity()
                    .replace("市", "").replace("市", "").replace("自治州", "").replace("特别行政区", ""));
        }
        return info;
    }


    @Override
    @SuppressLint("MissingPermission")
    public void startUpdates(MyMapLocationClientOption option) {
        // option must be non-null here. Its mode may be null, which falls through to the final
        // else.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(option.getInterval());
        // 定位优先级的设置
        if (option.getMode() == MyMapLocationClientOption.MyMapLocationMode.PRIORITY_HD_ACCURACY) {
            mLocationRequest.setPriority(200);
        } else if (option.getMode() == MyMapLocationClientOption.MyMapLocationMode.PRIORITY_BALANCED_POWER_ACCURACY) {
            mLocationRequest.setPriority(102);
        } else {
            // Every mode not matched above gets 100, including PRIORITY_HIGH_ACCURACY,
            // Device_Sensors and a null mode.
            mLocationRequest.setPriority(100);
        }


        // Without singleUpdate no update limit is applied here, so fixes keep arriving until
        // stopUpdates removes the callback.
        if (option.isSingleUpdate()) {
            // 单次定位
            mLocationRequest.setNumUpdates(1);
        }
        // 高精度模式使用 requestLocationUpdatesEx
        if (option.getMode() == MyMapLocationClientOption.MyMapLocationMode.PRIORITY_HD_ACCURACY) {
            // Both branches register the same callback on the main looper, so onLocationResult
            // runs on the UI thread. Only the task outcome is logged, and a failed request never
            // reaches the listener.
            locationClient.requestLocationUpdatesEx(mLocationRequest, locationCallback, Looper.getMainLooper())
                    .addOnSuccessListener(this::onRequestExSuccess)
                    .addOnFailureListener(this::onRequestExFailure);
        } else {
            locationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper())
                    .addOnSuccessListener(this::onRequestUpdatesSuccess).addOnFailureListener(this::onRequestUpdatesFailure);
        }
    }

    private void onRequestExSuccess(Void v) {
        Logger.logTag(tag, "requestLocationUpdates onSuccess");
    }

    private void onRequestExFailure(Exception e) {
        Logger.logTag(tag, "requestLocationUpdates onFailure:" + e.getMessage());
    }

    private void onRequestUpdatesSuccess(Void v) {
        Logger.logTag(tag, "requestLocationUpdates onSuccess");
    }

    private void onRequestUpdatesFailure(Exception e) {
        Logger.logTag(tag, "requestLocationUpdates onFailure:" + e.getMessage());
    }

    @Override
    public void stopUpdates() {
        // 停止接受定位回调
        if (locationClient != null && locationCallback != null) {
            // Must pass the exact callback instance given at registration. The field is only
            // assigned in the constructor, so every start and stop pair works on the same object.
            locationClient.removeLocationUpdates(locationCallback).addOnSuccessListener(this::onRemoveUpdatesSuccess).addOnFailureListener(this::onRemoveUpdatesFailure);

        }
    }

    private void onRemoveUpdatesSuccess(Void v) {
        Logger.logTag(tag, "removeLocationUpdates onSuccess");
    }

    private void onRemoveUpdatesFailure(Exception e) {
        Logger.logTag(tag, "removeLocationUpdates onFailure:" + e.getMessage());
    }


    /**
     * The address comes from the geocoder at the backend setting when one is given (ApiClient.backendUrl).
     * The result reaches the listener on OkHttp's background thread, not the main thread. Nothing
     * is delivered on a network error, a non-2xx reply, a status other than "0", a missing address
     * component, or any parse exception.
     */
    private void reverseGeocode(double latitude, double longitude) {
        // Coordinates are appended as Java double text, longitude first. For example, lon 116.4
        // and lat 39.9 give postStr={'lon':116.4,'lat':39.9,'ver':1}.
        String url = "https://api.tianditu.gov.cn/geocoder?postStr={'lon':" + longitude + ",'lat':" + latitude + ",'ver':1}&type=geocode&tk=YOUR_TIANDITU_KEY";
        Request request = new Request.Builder().url(ApiClient.backendUrl(url))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // body.string() reads the whole reply into memory and sits outside the
                        // try, so an IOException here leaves onResponse instead of reaching the
                        // catch below.
                        String geoBeanStr = body.string();
                        try {
                            GeoCodeBean geoCodeBean = new Gson().fromJson(geoBeanStr, GeoCodeBean.class);
                            // TextUtils.equals tolerates null, so a missing status counts as
                            // failure. Gson returns null for an empty body, and that null throws
                            // on getStatus and is caught below.
                            if (TextUtils.equals("0", geoCodeBean.getStatus()) && geoCodeBean.getResult() != null && geoCodeBean.getResult().getAddressComponent() != null) {
                                LocationInfo location = HuaweiMapLocationClient.toLocationInfo(latitude, longitude, geoCodeBean.getResult().getAddressComponent());
                                // listener is read when the reply arrives, so a listener swapped
                                // or cleared after the request was sent decides who gets the
                                // result.
                                if (listener != null) {
                                    listener.onLocation(location);
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }
}
