/*
 * Model for the water reminder item, holding a notify flag and optional reminder text.
 */
package com.qualazo.qualazo.bean.holderBean;

import com.ease.model.BaseModel;

/**
 * 喝水模型
 */

public class HomeWaterTimeBean extends BaseModel {

    private boolean isNotify;
    private String reminderInfo;

    public HomeWaterTimeBean() {
    }

    public String getReminderInfo() {
        return reminderInfo;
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

    /**
     * Leaves reminderInfo null; NotifyHelper.showWaterTimeNotify reads only isNotify from this
     * bean.
     */
    public HomeWaterTimeBean(boolean isNotify) {
        this.isNotify = isNotify;
    }
}
