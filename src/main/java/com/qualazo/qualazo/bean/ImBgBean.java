/*
 * Describes one background entry: an image resource id, a flag marking it as the add entry, and a
 * selection flag that callers flip with setSelect.
 */
package com.qualazo.qualazo.bean;

/**
 * 功能描述:添加背景的bean类
 */

public class ImBgBean {
    private boolean isAdd;
    private int imageResourceId;
    /**
     * The constructor does not set this, so every new entry starts unselected (false).
     */
    private boolean isSelect;

    /**
     * Takes only the add flag and the resource id; the selection state keeps its default.
     */
    public ImBgBean(boolean isAdd, int imageResourceId) {
        this.isAdd = isAdd;
        this.imageResourceId = imageResourceId;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // Prints all three fields, including the selection state.
        return "ImBgBean{" +
                "isAdd=" + isAdd +
                ", imageResourceId=" + imageResourceId +
                ", isSelect=" + isSelect +
                '}';
    }
}
