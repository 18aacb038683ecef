/*
 * Carries a ranking result for a pair of users, along with a nested RankUserInfosBean holding both
 * users' profiles. The class is Parcelable so it can be passed between Android components. The
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them, and the
 * nested bean is written and read through its own CREATOR.
 */
package com.qualazo.qualazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RankInfoBean implements Parcelable {
    private int consonance_count;
    private String ranking;
    private String percentage;
    private String ranking_str;
    private String percentage_str;
    private String title;
    private String title_str;
    /**
     * Starts at -1 rather than 0, so a bean that was never set can be told apart from an explicit
     * 0. Parceling keeps the -1.
     */
    private int get_sign = -1;
    /**
     * Can be null; writeParcelable and readParcelable carry a null across a parcel.
     */
    private RankUserInfosBean userinfo;

    public RankInfoBean() {
    }

    /**
     * The read order is fixed: one int, six strings (ranking, percentage, ranking_str,
     * percentage_str, title, title_str), one int, then the nested parcelable. Any change here
     * needs the same change in writeToParcel, or the values shift into the wrong fields.
     */
    protected RankInfoBean(Parcel in) {
        consonance_count = in.readInt();
        ranking = in.readString();
        percentage = in.readString();
        ranking_str = in.readString();
        percentage_str = in.readString();
        title = in.readString();
        title_str = in.readString();
        get_sign = in.readInt();
        // The RankUserInfosBean class loader lets the nested bean's CREATOR be found when the
        // parcel is read.
        userinfo = in.readParcelable(RankUserInfosBean.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR by name to rebuild the bean from a parcel.
     */
    public static final Creator<RankInfoBean> CREATOR = new Creator<RankInfoBean>() {
        @Override
        public RankInfoBean createFromParcel(Parcel in) {
            return new RankInfoBean(in);
        }

        @Override
        public RankInfoBean[] newArray(int size) {
            return new RankInfoBean[size];
        }
    };

    public int getConsonance_count() {
        return consonance_count;
    }

    public int getGet_sign() {
        return get_sign;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getPercentage_str() {
        return percentage_str;
    }

    public String getRanking() {
        return ranking;
    }

    public String getRanking_str() {
        return ranking_str;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_str() {
        return title_str;
    }

    public RankUserInfosBean getUserinfo() {
        return userinfo;
    }

    public void setConsonance_count(int consonance_count) {
        this.consonance_count = consonance_count;
    }

    public void setGet_sign(int get_sign) {
        this.get_sign = get_sign;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setPercentage_str(String percentage_str) {
        this.percentage_str = percentage_str;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setRanking_str(String ranking_str) {
        this.ranking_str = ranking_str;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_str(String title_str) {
        this.title_str = title_str;
    }

    public void setUserinfo(RankUserInfosBean userinfo) {
        this.userinfo = userinfo;
    }

    @Override
    public String toString() {
        return "RankInfoBean{" +
                "consonance_count=" + consonance_count +
                ", ranking='" + ranking + '\'' +
                ", percentage='" + percentage + '\'' +
                ", ranking_str='" + ranking_str + '\'' +
                ", percentage_str='" + percentage_str + '\'' +
                ", title='" + title + '\'' +
                ", title_str='" + title_str + '\'' +
                ", get_sign=" + get_sign +
                ", userinfo=" + userinfo +
                '}';
    }

    /**
     * Returns 0 because the bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them. The flags are passed
     * on so the nested bean gets the same write flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(consonance_count);
        dest.writeString(ranking);
        dest.writeString(percentage);
        dest.writeString(ranking_str);
        dest.writeString(percentage_str);
        dest.writeString(title);
        dest.writeString(title_str);
        dest.writeInt(get_sign);
        dest.writeParcelable(userinfo, flags);
    }
}
