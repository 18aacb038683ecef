/*
 * Groups one year label with its list of CustomItemBean entries; getInfo returns the list itself,
 * so a caller's changes to it reach this object, and both fields start null.
 */
package com.qualazo.qualazo.bean;

import java.util.List;

/**
 * 功能描述:重要日子
 */

public class LoveNotifyInfo {
    private String year;
    private List<CustomItemBean> info;

    public List<CustomItemBean> getInfo() {
        return info;
    }

    public String getYear() {
        return year;
    }

    public void setInfo(List<CustomItemBean> info) {
        this.info = info;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "LoveNotifyInfo{" +
                "year='" + year + '\'' +
                ", info=" + info +
                '}';
    }
}
