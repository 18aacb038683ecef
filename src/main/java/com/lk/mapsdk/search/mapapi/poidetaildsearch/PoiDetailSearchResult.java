/*
 * Holds the PoiInfo list from a detail search and the range of those results, next to the
 * inherited status code. Unlike the other result classes, its fields have no m prefix and are
 * public, so callers can bypass the setters. The Parcel layout is the status int, then the typed
 * list, then the bounds, and the Parcel constructor reads them in that order.
 */
package com.lk.mapsdk.search.mapapi.poidetaildsearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.lk.mapsdk.base.mapapi.model.LatLngBounds;
import com.lk.mapsdk.search.mapapi.base.PoiInfo;
import com.lk.mapsdk.search.mapapi.base.SearchResult;

import java.util.List;

/**
 * 详情检索结果类
 */
public class PoiDetailSearchResult extends SearchResult implements Parcelable {

    public static final Creator<PoiDetailSearchResult> CREATOR =
            new Creator<PoiDetailSearchResult>() {
                @Override
                public PoiDetailSearchResult createFromParcel(Parcel in) {
                    return new PoiDetailSearchResult(in);
                }

                @Override
                public PoiDetailSearchResult[] newArray(int size) {
                    return new PoiDetailSearchResult[size];
                }
            };
    //详情检索结果列表
    public List<PoiInfo> poiInfoList;
    //检索结果范围
    public LatLngBounds bounds;

    /**
     * Leaves the list and bounds null, and the implicit super() sets the status to success.
     */
    public PoiDetailSearchResult() {
    }

    public PoiDetailSearchResult(Parcel in) {
        super(in);
        // Must run after super(in) has consumed the status int, and a list written as null reads
        // back as null.
        poiInfoList = in.createTypedArrayList(PoiInfo.CREATOR);
        // Bounds written as null by writeParcelable come back as null.
        bounds = in.readParcelable(LatLngBounds.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // The list goes before the bounds because the constructor reads it first.
        parcel.writeTypedList(poiInfoList);
        parcel.writeParcelable(bounds, i);
    }


    /**
     * 获得检索结果范围
     *
     * @return LatLngBounds
     */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /**
     * 获得详情检索结果列表
     *
     * @return PoiInfo列表
     */
    public List<PoiInfo> getPoiInfoList() {
        // Returns the stored reference, which may be null.
        return poiInfoList;
    }

    /**
     * 设置检索结果范围
     *
     * @param bounds 检索结果范围
     */
    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    /**
     * 设置详情检索结果列表
     *
     * @param poiInfoList 详情检索结果列表
     */
    public void setPoiInfoList(List<PoiInfo> poiInfoList) {
        // Stores the caller's list as is, with no copy made.
        this.poiInfoList = poiInfoList;
    }

}
