/*
 * Base result shared by every search result class shown here, carrying a single status code that
 * flattens into a Parcel as one int. Each subclass calls super(in) and super.writeToParcel before
 * touching its own fields, so the status int always sits at the front of a parceled result and is
 * read back first.
 */
package com.lk.mapsdk.search.mapapi.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索结果基类
 */
public class SearchResult implements Parcelable {

    /**
     * Rebuilds a result through the Parcel constructor, and newArray serves Android when it
     * unparcels arrays of this type.
     */
    public static final Creator<SearchResult> CREATOR
            = new Creator<SearchResult>() {
        public SearchResult createFromParcel(Parcel in) {
            return new SearchResult(in);
        }

        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
    //搜索结果状态码
    public SearchStatusCode mSearchStatusCode;

    public SearchResult() {
        // A result built without a code counts as a success, and subclass no-argument constructors
        // inherit this through their implicit super().
        mSearchStatusCode = SearchStatusCode.SEARCH_STATUS_CODE_SUCCESS;
    }

    public SearchResult(SearchStatusCode statusCode) {
        this.mSearchStatusCode = statusCode;
    }

    public SearchResult(Parcel in) {
        // The int is an enum ordinal, or -1 for a null code, as written by writeToParcel. For
        // example, 0 maps to the first declared SearchStatusCode constant. Reordering the enum
        // constants changes what stored ordinals mean.
        int code = in.readInt();
        this.mSearchStatusCode = code == -1 ? null : SearchStatusCode.values()[code];
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null code, since no ordinal is negative.
        dest.writeInt(mSearchStatusCode == null ? -1 : mSearchStatusCode.ordinal());
    }

    /**
     * 获取搜索结果状态码
     *
     * @return 搜索结果状态码
     */
    public SearchStatusCode getSearchStatusCode() {
        return this.mSearchStatusCode;
    }

    /**
     * 设置搜索结果状态码
     *
     * @param code 搜索结果状态码
     */
    public void setSearchStatusCode(SearchStatusCode code) {
        this.mSearchStatusCode = code;
    }
}
