package com.qualazo.qualazo.bean.holderBean;

import com.ease.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Home card model used by both the constellation and qualazo holders. Gson fills the annotated
 * fields from the snake_case keys. Missing counts stay 0 and the pairing flag stays false. The
 * constellation field has no annotation, so its JSON key is its field name.
 */
public class HomeConstellationBean extends BaseModel {

    //星座概述
    private HomeConstellation constellation;
    //今日送出
    @SerializedName("count_send_num")
    private int todaySendNum;
    //今日接收
    @SerializedName("count_receive_num")
    private int todayReceiveNum;
    //Totwoo总数
    @SerializedName("qualazo_num")
    private int qualazoNum;

    //用户是否绑定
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
     * This class has no annotations, so Gson maps the keys name, all and summery, spelled as they
     * are.
     */
    public class HomeConstellation {

        //星座的前缀
        private String name;

        //星座的概括
        private String all;

        //星座的简介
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
