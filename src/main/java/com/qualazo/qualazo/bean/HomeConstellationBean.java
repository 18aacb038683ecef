/*
 * Holds the home-screen summary that Gson fills from JSON: today's sent and received counts, a
 * qualazo count, whether the user is paired, and a nested constellation reading. The
 * @SerializedName keys map snake_case JSON names onto these fields. A missing key leaves the field
 * at its Java default: 0, false or null.
 */
package com.qualazo.qualazo.bean;

import com.google.gson.annotations.SerializedName;

public class HomeConstellationBean {
    private HomeConstellation constellation;
    @SerializedName("count_send_num")
    private int todaySendNum;
    @SerializedName("count_receive_num")
    private int todayReceiveNum;
    @SerializedName("qualazo_num")
    private int qualazoNum;
    /**
     * Read from "is_user_paired". It falls back to false when the key is missing.
     */
    @SerializedName("is_user_paired")
    private boolean userPairedStatus;

    public HomeConstellation getConstellation() {
        return constellation;
    }

    public void setConstellation(HomeConstellation constellation) {
        this.constellation = constellation;
    }

    public int getTodaySendNum() {
        return todaySendNum;
    }

    public void setTodaySendNum(int todaySendNum) {
        this.todaySendNum = todaySendNum;
    }

    public int getTodayReceiveNum() {
        return todayReceiveNum;
    }

    public void setTodayReceiveNum(int todayReceiveNum) {
        this.todayReceiveNum = todayReceiveNum;
    }

    public int getQualazoNum() {
        return qualazoNum;
    }

    public void setQualazoNum(int qualazoNum) {
        this.qualazoNum = qualazoNum;
    }

    public boolean isUserPairedStatus() {
        return userPairedStatus;
    }

    public void setUserPairedStatus(boolean userPairedStatus) {
        this.userPairedStatus = userPairedStatus;
    }

    /**
     * Declared as a non-static inner class, so each instance belongs to an outer bean. Its field
     * names are its JSON keys, spelling included, so "summery" must match the sender's key.
     */
    public class HomeConstellation {
        private String name;
        private String all;
        private String summery;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }

        public String getSummery() {
            return summery;
        }

        public void setSummery(String summery) {
            this.summery = summery;
        }
    }
}
