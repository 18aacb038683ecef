/*
 * Holds a drinking-water reminder setup: an on/off integer, eight reminder time strings each
 * paired with an integer state, and three notification option strings. It also defines three
 * string key constants. The class only stores and returns values, with no link between the slots
 * beyond their names.
 */
package com.qualazo.qualazo.bean;

public class WaterInfoBean {
    /**
     * This is one of three string key constants, alongside WATER_TIME_REPEAT_COUNT and
     * WATER_TIME_REPEAT_REMIND. None of them are used by code in this class.
     */
    public static final String DEFAULT_WATER_TIMES = "default_water_times";
    /**
     * 喝水提醒次数
     */
    public static final String WATER_TIME_REPEAT_COUNT = "water_time_repeat_count";
    /**
     * 喝水重复提醒开关
     */
    public static final String WATER_TIME_REPEAT_REMIND = "water_time_repeat_remind";
    /**
     * An int rather than a boolean, so it defaults to 0. The setter stores any value without
     * restricting it to 0 or 1.
     */
    private int is_open;
    /**
     * The eight slots, water_one through water_eight, are separate String fields rather than a
     * list. Code that walks all reminders has to name each field, and adding a ninth slot means a
     * new field, getter, setter and toString entry.
     */
    private String water_one;
    private String water_two;
    private String water_three;
    private String water_four;
    private String water_five;
    private String water_six;
    private String water_seven;
    private String water_eight;

    /**
     * Each water_X_state pairs with water_X by name only, and nothing enforces the pairing.
     * Setting a time leaves its state unchanged, and every state defaults to 0.
     */
    private int water_one_state;
    private int water_two_state;
    private int water_three_state;
    private int water_four_state;
    private int water_five_state;
    private int water_six_state;
    private int water_seven_state;
    private int water_eight_state;
    /**
     * These three settings are strings and default to null, whereas is_open and the states are
     * ints.
     */
    private String repeat_notify;
    private String notify_mode;
    private String shock_type;

    /**
     * The getters return the stored value directly, so unset strings come back as null and unset
     * ints as 0.
     */
    public int getIs_open() {
        return is_open;
    }

    public String getNotify_mode() {
        return notify_mode;
    }

    public String getRepeat_notify() {
        return repeat_notify;
    }

    public String getShock_type() {
        return shock_type;
    }

    public String getWater_eight() {
        return water_eight;
    }

    public int getWater_eight_state() {
        return water_eight_state;
    }

    public String getWater_five() {
        return water_five;
    }

    public int getWater_five_state() {
        return water_five_state;
    }

    public String getWater_four() {
        return water_four;
    }

    public int getWater_four_state() {
        return water_four_state;
    }

    public String getWater_one() {
        return water_one;
    }

    public int getWater_one_state() {
        return water_one_state;
    }

    public String getWater_seven() {
        return water_seven;
    }

    public int getWater_seven_state() {
        return water_seven_state;
    }

    public String getWater_six() {
        return water_six;
    }

    public int getWater_six_state() {
        return water_six_state;
    }

    public String getWater_three() {
        return water_three;
    }

    public int getWater_three_state() {
        return water_three_state;
    }

    public String getWater_two() {
        return water_two;
    }

    public int getWater_two_state() {
        return water_two_state;
    }

    /**
     * No setter validates its input or updates any other field.
     */
    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setNotify_mode(String notify_mode) {
        this.notify_mode = notify_mode;
    }

    public void setRepeat_notify(String repeat_notify) {
        this.repeat_notify = repeat_notify;
    }

    public void setShock_type(String shock_type) {
        this.shock_type = shock_type;
    }

    public void setWater_eight(String water_eight) {
        this.water_eight = water_eight;
    }

    public void setWater_eight_state(int water_eight_state) {
        this.water_eight_state = water_eight_state;
    }

    public void setWater_five(String water_five) {
        this.water_five = water_five;
    }

    public void setWater_five_state(int water_five_state) {
        this.water_five_state = water_five_state;
    }

    public void setWater_four(String water_four) {
        this.water_four = water_four;
    }

    public void setWater_four_state(int water_four_state) {
        this.water_four_state = water_four_state;
    }

    public void setWater_one(String water_one) {
        this.water_one = water_one;
    }

    public void setWater_one_state(int water_one_state) {
        this.water_one_state = water_one_state;
    }

    public void setWater_seven(String water_seven) {
        this.water_seven = water_seven;
    }

    public void setWater_seven_state(int water_seven_state) {
        this.water_seven_state = water_seven_state;
    }

    public void setWater_six(String water_six) {
        this.water_six = water_six;
    }

    public void setWater_six_state(int water_six_state) {
        this.water_six_state = water_six_state;
    }

    public void setWater_three(String water_three) {
        this.water_three = water_three;
    }

    public void setWater_three_state(int water_three_state) {
        this.water_three_state = water_three_state;
    }

    public void setWater_two(String water_two) {
        this.water_two = water_two;
    }

    public void setWater_two_state(int water_two_state) {
        this.water_two_state = water_two_state;
    }

    @Override
    public String toString() {
        // Prints is_open first, then the eight times in order, then the eight states, then the
        // three option strings. A time and its state therefore appear far apart in the output.
        return "WaterInfoBean{" +
                "is_open=" + is_open +
                ", water_one='" + water_one + '\'' +
                ", water_two='" + water_two + '\'' +
                ", water_three='" + water_three + '\'' +
                ", water_four='" + water_four + '\'' +
                ", water_five='" + water_five + '\'' +
                ", water_six='" + water_six + '\'' +
                ", water_seven='" + water_seven + '\'' +
                ", water_eight='" + water_eight + '\'' +
                ", water_one_state=" + water_one_state +
                ", water_two_state=" + water_two_state +
                ", water_three_state=" + water_three_state +
                ", water_four_state=" + water_four_state +
                ", water_five_state=" + water_five_state +
                ", water_six_state=" + water_six_state +
                ", water_seven_state=" + water_seven_state +
                ", water_eight_state=" + water_eight_state +
                ", repeat_notify='" + repeat_notify + '\'' +
                ", notify_mode='" + notify_mode + '\'' +
                ", shock_type='" + shock_type + '\'' +
                '}';
    }
}
