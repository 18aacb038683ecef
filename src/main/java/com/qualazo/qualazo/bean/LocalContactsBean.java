package com.qualazo.qualazo.bean;

import java.io.Serializable;

/**
 * A phone contact in the contact pickers: name, number, the pinyin/letter key it is sorted under,
 * and the contact id whose photo is its head icon (-1 for none).
 */
public class LocalContactsBean implements Serializable {
    private String name;
    private String number;
    private String sortKey;
    private long headIconId = -1;

    public LocalContactsBean() {
    }

    public LocalContactsBean(String name, String number, String sortKey, long headIconId) {
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
        this.headIconId = headIconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public long getHeadIconId() {
        return headIconId;
    }

    public void setHeadIconId(long headIconId) {
        this.headIconId = headIconId;
    }
}
