/*
 * Holds one horoscope period as parsed from the backend, with every value kept as a string and one
 * getter and setter per JSON key. Three extra getters give friendlier names for the lucky colour,
 * lucky number and matching sign. The lucky-number getter is the only one that converts, parsing
 * the string into an int. Serializable, so the whole object can be written with Java
 * serialization.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;

/**
 * A horoscope for one period (today, tomorrow, week, month or year) as the backend sends it. The
 * indexes all/love/cause/money are numeric strings (stars, 0-5); the *_sum fields are their texts.
 */
public class ConstellationDataModel implements Serializable {
    /**
     * Kept as strings exactly as sent; code that needs a star count has to parse them itself, as
     * getLuckyNumber does for luck_number.
     */
    private String all;
    private String love;
    private String cause;
    private String money;
    private String love_sum;
    private String cause_sum;
    private String money_sum;
    private String luck_number;
    private String luck_color;
    private String match_friend;
    private String match_friend_en;
    private String match_friend_en_sort;
    private String summary;
    private String summary_en;
    private String short_info;
    private String short_info_en;

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLove_sum() {
        return love_sum;
    }

    public void setLove_sum(String love_sum) {
        this.love_sum = love_sum;
    }

    public String getCause_sum() {
        return cause_sum;
    }

    public void setCause_sum(String cause_sum) {
        this.cause_sum = cause_sum;
    }

    public String getMoney_sum() {
        return money_sum;
    }

    public void setMoney_sum(String money_sum) {
        this.money_sum = money_sum;
    }

    public String getLuck_number() {
        return luck_number;
    }

    public void setLuck_number(String luck_number) {
        this.luck_number = luck_number;
    }

    public String getLuck_color() {
        return luck_color;
    }

    public void setLuck_color(String luck_color) {
        this.luck_color = luck_color;
    }

    public String getMatch_friend() {
        return match_friend;
    }

    public void setMatch_friend(String match_friend) {
        this.match_friend = match_friend;
    }

    public String getMatch_friend_en() {
        return match_friend_en;
    }

    public void setMatch_friend_en(String match_friend_en) {
        this.match_friend_en = match_friend_en;
    }

    public String getMatch_friend_en_sort() {
        return match_friend_en_sort;
    }

    public void setMatch_friend_en_sort(String match_friend_en_sort) {
        this.match_friend_en_sort = match_friend_en_sort;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary_en() {
        return summary_en;
    }

    public void setSummary_en(String summary_en) {
        this.summary_en = summary_en;
    }

    public String getShort_info() {
        return short_info;
    }

    public void setShort_info(String short_info) {
        this.short_info = short_info;
    }

    public String getShort_info_en() {
        return short_info_en;
    }

    public void setShort_info_en(String short_info_en) {
        this.short_info_en = short_info_en;
    }

    /** The lucky colour (luck_color). */
    public String getLuckyColor() {
        // Same field as getLuck_color, so setLuck_color changes what both return.
        return luck_color;
    }

    /** The lucky number (luck_number) as a digit; 0 when it is not a number. */
    public int getLuckyNumber() {
        try {
            // A null value becomes "", so parseInt fails into the catch instead of throwing
            // NullPointerException. Trimming lets " 7 " parse as 7. For example, "7" gives 7,
            // while "seven" and null give 0.
            return Integer.parseInt(luck_number == null ? "" : luck_number.trim());
        } catch (NumberFormatException e) {
            // 0 is also a valid parse result, so callers cannot tell a lucky number of "0" from a
            // missing or non-numeric one.
            return 0;
        }
    }

    /** The best-matching sign (match_friend). */
    public String getOFriend() {
        // Same field as getMatch_friend.
        return match_friend;
    }
}
