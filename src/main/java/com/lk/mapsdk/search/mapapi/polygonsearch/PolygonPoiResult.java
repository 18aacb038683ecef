/*
 * Holds the points of interest from a polygon search and a bounding box of the results, on top of
 * the inherited status code. writeToParcel emits the status int through SearchResult, then the
 * typed PoiInfo list, then the bounds. The Parcel constructor reads the same sequence, so both
 * methods must change together.
 */
package com.lk.mapsdk.search.mapapi.polygonsearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.lk.mapsdk.base.mapapi.model.LatLngBounds;
import com.lk.mapsdk.search.mapapi.base.PoiInfo;
import com.lk.mapsdk.search.mapapi.base.SearchResult;

import java.util.List;

/**
 * 多边形检索的检索结果
 */
public class PolygonPoiResult extends SearchResult implements Parcelable {

    /**
     * All reading is done by the Parcel constructor, which createFromParcel calls directly.
     */
    public static final Creator<PolygonPoiResult> CREATOR =
            new Creator<PolygonPoiResult>() {
                @Override
                public PolygonPoiResult createFromParcel(Parcel in) {
                    return new PolygonPoiResult(in);
                }

                @Override
                public PolygonPoiResult[] newArray(int size) {
                    return new PolygonPoiResult[size];
                }
            };
    /**
     * Points of interest from the polygon search, null until set or unparceled.
     */
    public List<PoiInfo> mPolygonPois;
    /**
     * Bounding box of the results, null until set or unparceled.
     */
    public LatLngBounds mBounds;

    /**
     * The status becomes success through the implicit super(), and both fields start null.
     */
    public PolygonPoiResult() {
    }

    public PolygonPoiResult(Parcel in) {
        super(in);
        // Reads the list after super(in) has taken the status int, and a list written as null
        // stays null.
        mPolygonPois = in.createTypedArrayList(PoiInfo.CREATOR);
        // Uses the LatLngBounds class loader to resolve the stored class, and null bounds read
        // back as null.
        mBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Keeps the list between the status and the bounds to match the constructor's order.
        parcel.writeTypedList(mPolygonPois);
        parcel.writeParcelable(mBounds, i);
    }

    /**
     * 获取多边形区域检索信息实例List
     *
     * @return 多边形区域检索信息实例List
     */
    public List<PoiInfo> getPolygonPois() {
        return mPolygonPois;
    }

    /**
     * 获取检索结果的包络框
     *
     * @return 检索结果的包络框
     */
    public LatLngBounds getBounds() {
        return mBounds;
    }

    /**
     * 设置多边形区域检索信息实例List
     *
     * @param polygonPois 多边形区域检索信息实例List
     */
    public void setPolygonPois(List<PoiInfo> polygonPois) {
        // Keeps the caller's list reference, so later edits show in this result.
        this.mPolygonPois = polygonPois;
    }

    /**
     * 设置检索结果的包络框
     *
     * @param bounds 检索结果的包络框
     */
    public void setBounds(LatLngBounds bounds) {
        this.mBounds = bounds;
    }

}
