/*
 * Holds the points of interest from a keyword search and the range of those results, together with
 * the inherited status code. Parceling runs through SearchResult for the status int, then a typed
 * PoiInfo list, then the bounds. The Parcel constructor reads them back in that exact order.
 */
package com.lk.mapsdk.search.mapapi.keywordsearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.lk.mapsdk.base.mapapi.model.LatLngBounds;
import com.lk.mapsdk.search.mapapi.base.PoiInfo;
import com.lk.mapsdk.search.mapapi.base.SearchResult;

import java.util.List;

/**
 * 关键字检索结果类
 */
public class KeywordPoiResult extends SearchResult implements Parcelable {

    /**
     * createFromParcel relies on the Parcel constructor to read fields in the order writeToParcel
     * wrote them.
     */
    public static final Creator<KeywordPoiResult> CREATOR =
            new Creator<KeywordPoiResult>() {
                @Override
                public KeywordPoiResult createFromParcel(Parcel in) {
                    return new KeywordPoiResult(in);
                }

                @Override
                public KeywordPoiResult[] newArray(int size) {
                    return new KeywordPoiResult[size];
                }
            };
    public List<PoiInfo> mKeywordPois; //关键字检索结果列表
    public LatLngBounds mBounds;      //检索结果范围

    /**
     * The list and bounds stay null, and the status is success from the implicit super().
     */
    public KeywordPoiResult() {

    }

    public KeywordPoiResult(Parcel in) {
        super(in);
        // A list written as null by writeTypedList comes back as null, not as an empty list.
        mKeywordPois = in.createTypedArrayList(PoiInfo.CREATOR);
        // Needs the LatLngBounds class loader to resolve the stored class, and returns null when
        // null bounds were written.
        mBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Sits between the status int and the bounds, matching the constructor's reads.
        parcel.writeTypedList(mKeywordPois);
        parcel.writeParcelable(mBounds, i);
    }

    /**
     * 获得检索结果范围
     *
     * @return LatLngBounds
     */
    public LatLngBounds getBounds() {
        return mBounds;
    }

    /**
     * 获取关键字检索结果列表
     *
     * @return PoiInfo列表
     */
    public List<PoiInfo> getKeywordPois() {
        // Returns the live list reference, or null when never set.
        return mKeywordPois;
    }

    /**
     * 设置检索结果范围
     *
     * @param bounds 检索结果范围
     */
    public void setBounds(LatLngBounds bounds) {
        this.mBounds = bounds;
    }

    /**
     * 设置关键字检索结果列表
     *
     * @param keywordPois 关键字检索结果列表
     */
    public void setKeywordPois(List<PoiInfo> keywordPois) {
        // Keeps the caller's list without copying it.
        this.mKeywordPois = keywordPois;
    }

}
