/*
 * Carries country, province and city totals, a percentage string and a list of TogetherSelectBean
 * entries, and implements Parcelable so it can travel in an Android Parcel. writeToParcel and the
 * Parcel constructor must keep the same order: three ints, a string, then a typed list. If the
 * orders differ, fields read back shifted.
 */
package com.qualazo.qualazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TogetherBean implements Parcelable {

    private int country_total;
    private int province_total;
    private int city_total;
    private String percentage;
    private List<TogetherSelectBean> list;

    public TogetherBean() {
    }

    protected TogetherBean(Parcel in) {
        country_total = in.readInt();
        province_total = in.readInt();
        city_total = in.readInt();
        percentage = in.readString();
        // Reading through TogetherSelectBean.CREATOR requires that class to be Parcelable as well;
        // a list written as null is read back as null.
        list = in.createTypedArrayList(TogetherSelectBean.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances; newArray only
     * allocates the array, so its entries are null.
     */
    public static final Creator<TogetherBean> CREATOR = new Creator<TogetherBean>() {
        @Override
        public TogetherBean createFromParcel(Parcel in) {
            return new TogetherBean(in);
        }

        @Override
        public TogetherBean[] newArray(int size) {
            return new TogetherBean[size];
        }
    };

    public int getCity_total() {
        return city_total;
    }

    public int getCountry_total() {
        return country_total;
    }

    public List<TogetherSelectBean> getList() {
        return list;
    }

    public String getPercentage() {
        return percentage;
    }

    public int getProvince_total() {
        return province_total;
    }

    public void setCity_total(int city_total) {
        this.city_total = city_total;
    }

    public void setCountry_total(int country_total) {
        this.country_total = country_total;
    }

    public void setList(List<TogetherSelectBean> list) {
        this.list = list;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setProvince_total(int province_total) {
        this.province_total = province_total;
    }

    @Override
    public String toString() {
        return "TogetherBean{" +
                "country_total=" + country_total +
                ", province_total=" + province_total +
                ", city_total=" + city_total +
                ", percentage='" + percentage + '\'' +
                ", list=" + list +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }



    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(country_total);
        parcel.writeInt(province_total);
        parcel.writeInt(city_total);
        parcel.writeString(percentage);
        // writeTypedList writes each element through its own writeToParcel, matching the
        // createTypedArrayList read in the constructor.
        parcel.writeTypedList(list);
    }
}
