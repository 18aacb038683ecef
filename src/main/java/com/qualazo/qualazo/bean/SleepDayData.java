/*
 * Carries one day's sleep summary: a day_time_sleep string, integer total, deep and light values,
 * the deep and light shares as preformatted strings, and the SleepUpdateBean segments behind them.
 * Nothing here derives one value from another, so day_total_sleep equals deep_sleep plus
 * light_sleep only if whoever fills the bean makes it so.
 */
package com.qualazo.qualazo.bean;

import java.util.ArrayList;

public class SleepDayData {
    private String day_time_sleep;
    private int day_total_sleep;
    private int deep_sleep;;
    private int light_sleep;
    /**
     * The percentages are strings, shown exactly as supplied; they need parsing before any
     * arithmetic.
     */
    private String deep_sleep_percentage;
    private String light_sleep_percentage;
    /**
     * Both setList and the full constructor store this list by reference, and getList returns it
     * unchanged, so a change made through either side shows in the other.
     */
    private ArrayList<SleepUpdateBean> list;

    /**
     * Leaves every int at 0 and every reference null, list included.
     */
    public SleepDayData() {
    }

    public String getDay_time_sleep() {
        return day_time_sleep;
    }

    public int getDay_total_sleep() {
        return day_total_sleep;
    }

    public int getDeep_sleep() {
        return deep_sleep;
    }

    public String getDeep_sleep_percentage() {
        return deep_sleep_percentage;
    }

    public int getLight_sleep() {
        return light_sleep;
    }

    public String getLight_sleep_percentage() {
        return light_sleep_percentage;
    }

    public ArrayList<SleepUpdateBean> getList() {
        return list;
    }

    public void setDay_time_sleep(String day_time_sleep) {
        this.day_time_sleep = day_time_sleep;
    }

    public void setDay_total_sleep(int day_total_sleep) {
        this.day_total_sleep = day_total_sleep;
    }

    public void setDeep_sleep(int deep_sleep) {
        this.deep_sleep = deep_sleep;
    }

    public void setDeep_sleep_percentage(String deep_sleep_percentage) {
        this.deep_sleep_percentage = deep_sleep_percentage;
    }

    public void setLight_sleep(int light_sleep) {
        this.light_sleep = light_sleep;
    }

    public void setLight_sleep_percentage(String light_sleep_percentage) {
        this.light_sleep_percentage = light_sleep_percentage;
    }

    public void setList(ArrayList<SleepUpdateBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Appending list calls ArrayList.toString, which prints each SleepUpdateBean through its
        // own toString; a null list prints as null.
        return "SleepDayData{" +
                "day_time_sleep='" + day_time_sleep + '\'' +
                ", day_total_sleep=" + day_total_sleep +
                ", deep_sleep=" + deep_sleep +
                ", light_sleep=" + light_sleep +
                ", deep_sleep_percentage='" + deep_sleep_percentage + '\'' +
                ", light_sleep_percentage='" + light_sleep_percentage + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Parameters follow field declaration order. deep_sleep and light_sleep are adjacent ints, and
     * so are the two percentage strings, so swapped arguments still compile.
     */
    public SleepDayData(String day_time_sleep, int day_total_sleep, int deep_sleep, int light_sleep, String deep_sleep_percentage, String light_sleep_percentage, ArrayList<SleepUpdateBean> list) {
        this.day_time_sleep = day_time_sleep;
        this.day_total_sleep = day_total_sleep;
        this.deep_sleep = deep_sleep;
        this.light_sleep = light_sleep;
        this.deep_sleep_percentage = deep_sleep_percentage;
        this.light_sleep_percentage = light_sleep_percentage;
        this.list = list;
    }
}
