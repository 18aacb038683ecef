/*
 * Carries the indoor parking lot entries returned by an indoor park search, along with the
 * inherited status code. Parceling writes the status int through SearchResult and then the
 * IndoorParkInfo list as a typed list. The Parcel constructor reads them back in that same order.
 */
package com.lk.mapsdk.search.mapapi.indoorparksearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.lk.mapsdk.search.mapapi.base.IndoorParkInfo;
import com.lk.mapsdk.search.mapapi.base.SearchResult;

import java.util.List;

/**
 * 室内停车场检索结果对象
 */
public class IndoorParkSearchResult extends SearchResult implements Parcelable {

    /**
     * createFromParcel hands all reading to the Parcel constructor, so that constructor alone
     * decides the read order.
     */
    public static final Creator<IndoorParkSearchResult> CREATOR = new Creator<IndoorParkSearchResult>() {
        @Override
        public IndoorParkSearchResult createFromParcel(Parcel in) {
            return new IndoorParkSearchResult(in);
        }

        @Override
        public IndoorParkSearchResult[] newArray(int size) {
            return new IndoorParkSearchResult[size];
        }
    };
    //停车场信息列表
    public List<IndoorParkInfo> mIndoorParksInfo;

    /**
     * Leaves the list null, and the implicit super() sets the status to success.
     */
    public IndoorParkSearchResult() {
    }

    /**
     * Mirrors writeToParcel, which writes the status code and then the list; any field added there must be read here
     * in the same position.
     */
    public IndoorParkSearchResult(Parcel in) {
        super(in);
        // Rebuilds each element with IndoorParkInfo.CREATOR, and a list written as null reads back
        // as null.
        mIndoorParksInfo = in.createTypedArrayList(IndoorParkInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取停车场信息列表
     *
     * @return 停车场信息
     */
    public List<IndoorParkInfo> getIndoorParksInfo() {
        // May return null when no list was set or one was parceled as null.
        return mIndoorParksInfo;
    }

    /**
     * 设置停车场信息
     *
     * @param indoorParksInfo 停车场信息
     */
    public void setIndoorParksInfo(List<IndoorParkInfo> indoorParksInfo) {
        // Stores the reference without copying, so caller edits to the list stay visible here.
        this.mIndoorParksInfo = indoorParksInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The superclass write must come first because the Parcel constructor reads the status
        // before the list.
        super.writeToParcel(parcel, i);
        // Writes the element count, or -1 for a null list, followed by each element.
        parcel.writeTypedList(mIndoorParksInfo);
    }

}
