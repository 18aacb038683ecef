/*
 * Groups wishes under a year string with a count and the list of WishInfoBean entries, all read
 * and set through getters and setters.
 */
package com.qualazo.qualazo.bean;

import java.util.List;

public class WishInfoHttp {

    private String year;
    /**
     * Stored as given and not derived from info, so it can differ from info.size().
     */
    private int count;
    private List<WishInfoBean> info;

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself, or null if setInfo was never called.
     */
    public List<WishInfoBean> getInfo() {
        return info;
    }

    public String getYear() {
        return year;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInfo(List<WishInfoBean> info) {
        this.info = info;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "WishInfoHttp{" +
                "year='" + year + '\'' +
                ", count=" + count +
                ", info=" + info +
                '}';
    }
}
