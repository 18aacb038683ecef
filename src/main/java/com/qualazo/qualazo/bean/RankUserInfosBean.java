/*
 * Pairs two RankUserInfoBean profiles, self and target, and is nested in RankInfoBean. It is
 * Parcelable, writing and reading the pair in the order self then target.
 */
package com.qualazo.qualazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RankUserInfosBean implements Parcelable {
    private RankUserInfoBean self;
    private RankUserInfoBean target;

    public RankUserInfosBean() {
    }

    /**
     * Reads self before target, matching writeToParcel. Swapping either side would exchange the
     * two users after a parcel round trip.
     */
    protected RankUserInfosBean(Parcel in) {
        self = in.readParcelable(RankUserInfoBean.class.getClassLoader());
        // Either user can be null; the nested parcelable calls carry a null through.
        target = in.readParcelable(RankUserInfoBean.class.getClassLoader());
    }

    public static final Creator<RankUserInfosBean> CREATOR = new Creator<RankUserInfosBean>() {
        @Override
        public RankUserInfosBean createFromParcel(Parcel in) {
            return new RankUserInfosBean(in);
        }

        @Override
        public RankUserInfosBean[] newArray(int size) {
            return new RankUserInfosBean[size];
        }
    };

    public RankUserInfoBean getSelf() {
        return self;
    }

    public RankUserInfoBean getTarget() {
        return target;
    }

    public void setSelf(RankUserInfoBean self) {
        this.self = self;
    }

    public void setTarget(RankUserInfoBean target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "RankUserInfosBean{" +
                "self=" + self +
                ", target=" + target +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags pass down to both nested beans.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(self, flags);
        dest.writeParcelable(target, flags);
    }
}
