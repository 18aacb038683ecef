/*
 * Holds a wish count with its list of WishInfoBean entries. Both fields are public and also have
 * getters and setters.
 */
package com.qualazo.qualazo.bean;

import java.util.List;

public class WishListInfo {
    /**
     * Fields are public, so writes can bypass the setters. count is not tied to list.size().
     */
    public int count;
    public List<WishInfoBean> list;

    public int getCount() {
        return count;
    }

    public List<WishInfoBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<WishInfoBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "WishListInfo{" +
                "count=" + count +
                ", list=" + list +
                '}';
    }
}
