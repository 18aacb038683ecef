/*
 * Result of an indoor reverse geocoding search: the inherited status code plus a list of
 * IndoorParkInfo entries. Its parcel layout of status int then typed list matches
 * IndoorParkSearchResult field for field. Each CREATOR still rebuilds only its own class, so a
 * parcel must be read with the creator of the class that wrote it.
 */
package com.lk.mapsdk.search.mapapi.indoorreversegeocoder;

import android.os.Parcel;
import android.os.Parcelable;

import com.lk.mapsdk.search.mapapi.base.IndoorParkInfo;
import com.lk.mapsdk.search.mapapi.base.SearchResult;

import java.util.List;

/**
 * 室内逆地理编码检索结果类
 */
public class IndoorReverseGeoCoderResult extends SearchResult implements Parcelable {
    /**
     * Android calls this to recreate the object, and all field reading happens in the Parcel
     * constructor.
     */
    public static final Creator<IndoorReverseGeoCoderResult> CREATOR
            = new Creator<IndoorReverseGeoCoderResult>() {
        public IndoorReverseGeoCoderResult createFromParcel(Parcel in) {
            return new IndoorReverseGeoCoderResult(in);
        }

        public IndoorReverseGeoCoderResult[] newArray(int size) {
            return new IndoorReverseGeoCoderResult[size];
        }
    };
    //室内的信息实体类IndoorParkInfo的集合。
    public List<IndoorParkInfo> mIndoorParksInfo;

    /**
     * Starts with a null list and the success status set by the superclass constructor.
     */
    public IndoorReverseGeoCoderResult() {

    }

    /**
     * Reads back the status code and the typed list written by writeToParcel; both methods must keep the same
     * layout.
     */
    public IndoorReverseGeoCoderResult(Parcel in) {
        super(in);
        // Element order and count come from the parcel, and a null list written by writeTypedList
        // reads back as null.
        mIndoorParksInfo = in.createTypedArrayList(IndoorParkInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the status first, which the Parcel constructor's super(in) expects to find at the
        // front.
        super.writeToParcel(parcel, i);
        parcel.writeTypedList(mIndoorParksInfo);
    }

    /**
     * 获取室内的信息实体类IndoorParkInfo的集合。
     *
     * @return IndoorParkInfo列表
     */
    public List<IndoorParkInfo> getIndoorParksInfo() {
        // Returns the stored reference, which may be null.
        return mIndoorParksInfo;
    }

    /**
     * 设置室内的信息实体类IndoorParkInfo的集合。
     *
     * @param indoorPark 室内的信息
     */
    public void setIndoorParksInfo(List<IndoorParkInfo> indoorPark) {
        // Stores the given reference directly, so later caller changes reach getIndoorParksInfo
        // and the next writeToParcel.
        this.mIndoorParksInfo = indoorPark;
    }

}
