/*
 * Model for a sedentary reminder item with a notify flag, reminder text and a sedentaryTime stored
 * as a double. Each constructor fills only some fields and leaves the rest at their defaults.
 */
package com.qualazo.qualazo.bean.holderBean;

import com.ease.model.BaseModel;

/**
 * 久坐模型
 */

public class HomeSedentaryBean extends BaseModel {

    private boolean isNotify;
    private String reminderInfo;
    private double sedentaryTime;

    public HomeSedentaryBean() {
    }

    public String getReminderInfo() {
        return reminderInfo;
    }

    public double getSedentaryTime() {
        return sedentaryTime;
    }

    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    public void setReminderInfo(String reminderInfo) {
        this.reminderInfo = reminderInfo;
    }

    public void setSedentaryTime(double sedentaryTime) {
        this.sedentaryTime = sedentaryTime;
    }

    /**
     * Leaves reminderInfo null, so readers of the text must allow for a missing value.
     */
    public HomeSedentaryBean(double sedentaryTime, boolean isNotify) {
        this.sedentaryTime = sedentaryTime;
        this.isNotify = isNotify;
    }

    /**
     * Leaves isNotify false, so a bean built this way reads as not notifying.
     */
    public HomeSedentaryBean(double sedentaryTime, String reminderInfo) {
        this.sedentaryTime = sedentaryTime;
        this.reminderInfo = reminderInfo;
    }
}
