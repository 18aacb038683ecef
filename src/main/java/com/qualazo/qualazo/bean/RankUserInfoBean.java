/*
 * Holds one user's avatar, nickname and int sex. It is Parcelable so it can travel inside
 * RankUserInfosBean. The Parcel constructor and writeToParcel use the same order: two strings,
 * then one int.
 */
package com.qualazo.qualazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RankUserInfoBean implements Parcelable {
    private String head_portrait;
    private String nick_name;
    private int sex;

    public RankUserInfoBean() {
    }

    /**
     * Reads head_portrait, then nick_name, then sex. This order must match writeToParcel, or the
     * two strings swap and the int is read from the wrong place.
     */
    protected RankUserInfoBean(Parcel in) {
        head_portrait = in.readString();
        nick_name = in.readString();
        sex = in.readInt();
    }

    /**
     * Android uses this CREATOR when readParcelable rebuilds the bean inside RankUserInfosBean.
     */
    public static final Creator<RankUserInfoBean> CREATOR = new Creator<RankUserInfoBean>() {
        @Override
        public RankUserInfoBean createFromParcel(Parcel in) {
            return new RankUserInfoBean(in);
        }

        @Override
        public RankUserInfoBean[] newArray(int size) {
            return new RankUserInfoBean[size];
        }
    };

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getSex() {
        return sex;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        return "RankUserInfoBean{" +
                "head_portrait='" + head_portrait + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", sex=" + sex +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must stay the same as in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(head_portrait);
        dest.writeString(nick_name);
        dest.writeInt(sex);
    }
}
