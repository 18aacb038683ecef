package com.lk.mapsdk.search.mapapi.geocoder;

import android.os.Parcel;
import android.os.Parcelable;

import com.lk.mapsdk.base.mapapi.model.LatLng;
import com.lk.mapsdk.search.mapapi.base.SearchResult;

/**
 * 地理编码结果对象
 */
public class GeoCoderResult extends SearchResult implements Parcelable {

    public static final Creator<GeoCoderResult> CREATOR
            = new Creator<GeoCoderResult>() {
        public GeoCoderResult createFromParcel(Parcel in) {
            return new GeoCoderResult(in);
        }

        public GeoCoderResult[] newArray(int size) {
            return new GeoCoderResult[size];
        }
    };
    //经纬度坐标
    public LatLng mLocation;
    //地理编码精确度
    public String mAccuracy;
    //本接口返回的级别类型，标识本次地理编码的结果
    public String mLevel;

    public GeoCoderResult() {
    }

    /**
     * Reads the status code, location, accuracy and then level, matching the order in writeToParcel; the two methods must
     * change together.
     */
    public GeoCoderResult(Parcel in) {
        super(in);
        // A null location is written as a null marker and is read back as null.
        mLocation = in.readParcelable(LatLng.class.getClassLoader());
        mAccuracy = in.readString();
        mLevel = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flags are passed on so the nested LatLng is written under the same context as this
        // object.
        dest.writeParcelable(mLocation, flags);
        dest.writeString(mAccuracy);
        dest.writeString(mLevel);
    }

    /**
     * 获取地理编码精确度
     *
     * @return 地址精确度
     */
    public String getAccuracy() {
        return this.mAccuracy;
    }

    /**
     * 获取级别类型
     *
     * @return 级别类型
     */
    public String getLevel() {
        return this.mLevel;
    }

    /**
     * 获取经纬度坐标
     *
     * @return 经纬度坐标
     */
    public LatLng getLocation() {
        return this.mLocation;
    }

    /**
     * 设置地理编码精确度
     *
     * @param accuracy 地理编码精确度
     */
    public void setAccuracy(String accuracy) {
        this.mAccuracy = accuracy;
    }

    /**
     * 设置级别类型
     *
     * @param level 级别类型
     */
    public void setLevel(String level) {
        this.mLevel = level;
    }

    /**
     * 设置经纬度坐标
     *
     * @param location 经纬度坐标
     */
    public void setLocation(LatLng location) {
        // Keeps the given LatLng reference; later changes to that object show here.
        this.mLocation = location;
    }


}
