/*
 * Holds the points of interest from a direction search and the range of those results, on top of
 * the inherited status code. The Parcel constructor and writeToParcel share one layout: the status
 * int from SearchResult, then the typed PoiInfo list, then the bounds. A field added to one of
 * them must be added to the other at the same position.
 */
package com.lk.mapsdk.search.mapapi.directionsearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.lk.mapsdk.base.mapapi.model.LatLngBounds;
import com.lk.mapsdk.search.mapapi.base.PoiInfo;
import com.lk.mapsdk.search.mapapi.base.SearchResult;

import java.util.List;

/**
 * 方向检索结果类
 */
public class DirectionPoiResult extends SearchResult implements Parcelable {
    public static final Creator<DirectionPoiResult> CREATOR =
            new Creator<DirectionPoiResult>() {
                @Override
                public DirectionPoiResult createFromParcel(Parcel in) {
                    return new DirectionPoiResult(in);
                }

                @Override
                public DirectionPoiResult[] newArray(int size) {
                    return new DirectionPoiResult[size];
                }
            };
    public List<PoiInfo> mDirectionPois; //方向检索结果列表
    public LatLngBounds mBounds;//检索结果范围

    /**
     * Leaves the list and bounds null, and the implicit super() sets the status to success.
     */
    public DirectionPoiResult() {

    }

    public DirectionPoiResult(Parcel in) {
        super(in);
        // Reads in the order writeToParcel wrote, and a list written as null comes back as null
        // rather than empty.
        mDirectionPois = in.createTypedArrayList(PoiInfo.CREATOR);
        // The LatLngBounds class loader lets the stored parcelable class be resolved, and bounds
        // written as null read back as null.
        mBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Must come after the status int and before the bounds to match the Parcel constructor.
        parcel.writeTypedList(mDirectionPois);
        parcel.writeParcelable(mBounds, i);
    }

    /**
     * 获取检索结果范围
     *
     * @return LatLngBounds
     */
    public LatLngBounds getBounds() {
        return mBounds;
    }

    /**
     * 获取方向检索结果列表
     *
     * @return List<PoiInfo>
     */
    public List<PoiInfo> getDirectionPois() {
        // Returns the stored list itself, which stays null until set or unparceled.
        return mDirectionPois;
    }

    /**
     * 设置检索结果范围
     *
     * @param bounds LatLngBounds
     */
    public void setBounds(LatLngBounds bounds) {
        this.mBounds = bounds;
    }

    /**
     * 设置方向检索结果列表
     *
     * @param directionPois List<PoiInfo>
     */
    public void setDirectionPois(List<PoiInfo> directionPois) {
        // Keeps the caller's list reference as is, so later edits to that list show through this
        // result and in the next writeToParcel.
        this.mDirectionPois = directionPois;
    }

}
