/*
 * Turns coordinates into a city, country and province through the Baidu or Google
 * reverse-geocoding services, chosen by whether the app locale is Chinese. When one service fails,
 * the other is tried. A successful result stores the city, blanks the cached today-UV and weather
 * entries, and posts an EventBus event. Every outcome is handed to an optional callback.
 * checkAndUpdateCity uses GetDistance to start a new lookup when no city is stored or the device
 * has moved more than 5 km.
 */
package com.qualazo.qualazo.utils;

import common.LocaleUtils;

import android.content.Context;
import android.text.TextUtils;
import android.content.Intent;

import com.google.gson.Gson;
import com.qualazo.library.exception.HttpException;
import com.qualazo.library.http.ResponseInfo;
import com.qualazo.library.http.callback.RequestCallBack;
import com.qualazo.library.http.client.HttpRequest;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.BaiduPosition;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtils {

    /**
     * Preference keys; getLocationCityName reads PREE_LATITUDE and PREE_LONGITUDE as a fallback
     * when it is passed zero coordinates.
     */
    public static final String PREE_LONGITUDE = "longitude";
    public static final String PREE_LATITUDE = "latitude";
    public static final String PREE_LAST_LONGITUDE = "last_longitude";
    public static final String PREE_LAST_LATITUDE = "last_latitude";

    /**
     * Written on every successful lookup; an empty value makes checkAndUpdateCity look the city up
     * again.
     */
    public static final String PREE_CITY = "location_city";

    /**
     * Receives null when no usable coordinates exist or a lookup fails.
     */
    public interface LocationCityCallBack{
        void onLocationReceive(BaiduPosition baiduPosition);
    }

    public static void getLocationCityName(final Context context, float longitude, float latitude, final LocationCityCallBack mCallBack, String language){
        // Zero in either coordinate counts as missing, so both are replaced with the stored pair.
        if(longitude==0||latitude==0){
            latitude = MmkvPrefs.getFloat(context, PREE_LATITUDE, 0f);
            longitude = MmkvPrefs.getFloat(context, PREE_LONGITUDE,0f);
        }
        // With no stored pair either, the callback gets null and no request is made.
        if(longitude==0||latitude==0){
            if(mCallBack!=null)mCallBack.onLocationReceive(null);
            return;
        }

        // Chinese locales ask Baidu first and others ask Google first; each failure handler can
        // switch to the other service.
        if(LocaleUtils.isChinese(context)){
            parseByBaidu(context, longitude, latitude, mCallBack);
        }else{
            parseByGoogle(context, longitude, latitude, mCallBack);
        }


    }

    private static void parseByGoogle(final Context context, final float longitude, final float latitude, final LocationCityCallBack mCallBack) {
        // The point is converted with CoordinateConversion.bd_google_encrypt before it goes into
        // the query.
        CoordinateConversion.Point point = CoordinateConversion.bd_google_encrypt(latitude,longitude);
        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.GET, "https://maps.googleapis.com/maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&result_type=political&latlng="+point.getLat()+","+point.getLng()+"&language="+(LocaleUtils.isChinese(context)? "zh" : "en"), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logger.i(responseInfo.result);
                try {
                    JSONObject json = HttpHelper.parserStringResponse(responseInfo.result);
                    BaiduPosition baiduPosition = new BaiduPosition();
                    // Only status "OK" is parsed, using the first result; any other status ends
                    // with a null callback.
                    if(json!=null&&json.optString("status").equals("OK")){
                        json = json.optJSONArray("results").optJSONObject(0);
                        JSONArray arry = json.optJSONArray("address_components");
                        // Each component is matched on its types. A component with types
                        // ["locality","political"] and long_name "X" sets the city to "X", and a
                        // later component of the same type overwrites an earlier one.
                        for (int i = 0;i<arry.length();i++){
                            JSONObject info = arry.optJSONObject(i);
                            JSONArray types = info.optJSONArray("types");
                            for (int j = 0;j<types.length();j++){
                                if(types.optString(j).equals("country")) {
                                    baiduPosition.setCountry(info.optString("long_name"));
                                    baiduPosition.setCountry_code(info.optString("short_name"));
                                } else if (types.optString(j).equals("administrative_area_level_1")){
                                    baiduPosition.setProvince(info.optString("long_name"));
                                } else if (types.optString(j).equals("locality")){
                                    baiduPosition.setCity(info.optString("long_name"));
                                }
                            }
                        }

                        Logger.d("解析地理纬度成功google: "+baiduPosition.getCity());
                        clearCacheData(context, baiduPosition);
                        if(mCallBack!=null)mCallBack.onLocationReceive(baiduPosition);
                        return;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                if(mCallBack!=null)mCallBack.onLocationReceive(null);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showResToast(context, R.string.position_failure, 2000);
                // For non-Chinese locales, Google was the first choice, so Baidu is tried as the
                // second.
                if(!LocaleUtils.isChinese(context)) {
                    parseByBaidu(context, longitude, latitude, mCallBack);
                }
                if(mCallBack!=null)mCallBack.onLocationReceive(null);
            }
        });
    }

    private static void parseByBaidu(final Context context, final float longitude, final float latitude, final LocationCityCallBack mCallBack) {
        // callback=renderReverse makes Baidu wrap its JSON in a script call, which onSuccess
        // strips off.
        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.GET, HttpHelper.URL_BAIDU_GEOCODER_API+"?ak="+context.getString(R.string.baidu_ak)
                +"&callback=renderReverse&location="+latitude+","+longitude+"&output=json&pois=1&mcode="+context.getString(R.string.baidu_mcode), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Removes the wrapper, so "renderReverse&&renderReverse({...})" becomes "{...}"
                // before parsing.
                String json = responseInfo.result.replace("renderReverse&&renderReverse(", "").replace(")", "");
                try {

                    JSONObject jsObj = new JSONObject(json);

                    JSONObject  jsondata = jsObj.getJSONObject("result");
                    // Gson maps the addressComponent object straight onto BaiduPosition fields.
                    BaiduPosition baiduPosition = new Gson().fromJson(jsondata.getString("addressComponent"),BaiduPosition.class);
                    clearCacheData(context, baiduPosition);
                    Logger.d("解析地理纬度成功baidu: "+baiduPosition.getCity());
                    if(mCallBack!=null)mCallBack.onLocationReceive(baiduPosition);

                }catch (JSONException e){
                    e.printStackTrace();
                    // When Baidu's body cannot be read as JSON, the same coordinates are sent to
                    // Google instead.
                    LocationUtils.parseByGoogle(context, longitude, latitude, mCallBack);

                }



            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showResToast(context, R.string.position_failure, 2000);
                // In Chinese locales Baidu was the first choice, so Google is the fallback here.
                if(LocaleUtils.isChinese(context)) {
                    LocationUtils.parseByGoogle(context, longitude, latitude, mCallBack);
                }
                if(mCallBack!=null)mCallBack.onLocationReceive(null);
            }
        });
    }

    /**
     * Stores the new city and blanks the cached UV and weather entries so they are fetched again.
     * It then posts an Intent with the city-changed action on the default EventBus for
     * subscribers.
     */
    private static void clearCacheData(Context context, BaiduPosition baiduPosition) {
        MmkvPrefs.put(context, PREE_CITY, baiduPosition.getCity());
        MmkvPrefs.put(context, "home_today_uv_data", "");
        MmkvPrefs.put(context, "home_weather_uv_data", "");
        EventBus.getDefault().post(new Intent("com.qualazo.qualazo.location_city_changed"));
    }

    /**
     * Equatorial radius in kilometres, which makes GetDistance return kilometres.
     */
    private static final double EARTH_RADIUS = 6378.137;
    /**
     * 转化为弧度(rad)
     * */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 计算两经纬度之间的距离
     *
     * @param lon1
     *            第一点的经度
     * @param lat1
     *            第一点的纬度
     * @param lon2
     *            第二点的经度
     * @param lat2
     *            第二点的纬度
     * @return 返回的距离，单位km
     * */
    public static double GetDistance(double lon1, double lat1, double lon2,
                                     double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lon1) - rad(lon2);
        // Haversine great-circle angle. For points one degree of latitude apart on the same
        // meridian, this gives about 0.0174533 rad, which times the radius is 111.3195 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places, so 111.319491 becomes 111.3195.
        s = Math.round(s * 10000d) / 10000d;
        return s;
    }

    private static String checkNullString(String sources){
        return TextUtils.isEmpty(sources) ? "" : sources;
    }

    /**
     * Looks the city up when none is stored, then compares the last position with the current one.
     */
    public static void checkAndUpdateCity(Context mContext, float last_latitude, float last_longitude, float latitude, float longitude) {
        if(MmkvPrefs.getString(mContext,LocationUtils.PREE_CITY,"").equals("")){
            LocationUtils.getLocationCityName(mContext, longitude, latitude,null, "en");
        }
        // A zero coordinate in either point counts as unknown, so no distance check is made.
        if(last_latitude ==0f||last_longitude==0f||longitude==0f||latitude==0f)return;
        // Moving from latitude 31.0 to 31.05 on the same longitude is about 5.566 km, which is
        // over 5, so the city is refreshed and its caches blanked.
        if(LocationUtils.GetDistance(last_longitude, last_latitude,longitude,latitude)>5d){
            LocationUtils.getLocationCityName(mContext, longitude,latitude,null, "en");
            MmkvPrefs.put(mContext, "home_today_uv_data", "");
            MmkvPrefs.put(mContext, "home_weather_uv_data", "");
            MmkvPrefs.put(mContext, LocationUtils.PREE_CITY, "");
        }else{
            Logger.d("Location city not change..");
        }
    }
}
