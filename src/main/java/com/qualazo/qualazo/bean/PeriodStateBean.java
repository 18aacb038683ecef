package com.qualazo.qualazo.bean;

import com.ease.model.BaseModel;
import com.jalvovo.framework.event.EventData;

import java.io.Serializable;

/**
 * Today's period state (getPeriodState / getFriendPeriod). state: "SY" safe days, "HY" fertile
 * days, "D" delayed, other values the period itself; time is the "yyyy-MM-dd" date of the state's
 * next change and day the number of days to it (or the days of delay).
 */
public class PeriodStateBean extends BaseModel implements EventData, Serializable {
    private String state;
    private String time;
    private int day;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
