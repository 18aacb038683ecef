/*
 * Holds period-tracking settings and reminder options with plain getters and setters, plus three
 * string key constants. Every value is stored exactly as given, with no checks or conversion.
 */
package com.qualazo.qualazo.bean;

public class PeriodBean {

    private String notify_time;
    private String notify_mode;
    private String shock_type;

    /**
     * This class never reads these three constants; they are fixed key names for other code to
     * share.
     */
    public static final String PERIOD_NOTIFY_TIME = "period_notify_time";
    public static final String PERIOD_MONTH = "period_month";
    public static final String PERIOD_WEEK = "period_week";

    /**
     * The int fields cycle, is_open and duration read 0 until they are set.
     */
    private int cycle;
    /**
     * The last period date is kept as an unparsed string.
     */
    private String last_menst;
    private int is_open;
    private int duration;

    public int getCycle() {
        return cycle;
    }

    public int getDuration() {
        return duration;
    }

    public int getIs_open() {
        return is_open;
    }

    public String getLast_menst() {
        return last_menst;
    }

    public String getNotify_mode() {
        return notify_mode;
    }

    public String getNotify_time() {
        return notify_time;
    }

    public String getShock_type() {
        return shock_type;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setLast_menst(String last_menst) {
        this.last_menst = last_menst;
    }

    public void setNotify_mode(String notify_mode) {
        this.notify_mode = notify_mode;
    }

    public void setNotify_time(String notify_time) {
        this.notify_time = notify_time;
    }

    public void setShock_type(String shock_type) {
        this.shock_type = shock_type;
    }
}
