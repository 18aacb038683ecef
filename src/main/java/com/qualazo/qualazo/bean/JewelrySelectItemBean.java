package com.qualazo.qualazo.bean;

/** A jewelry model in the pairing grid: its picture and name. */
public class JewelrySelectItemBean {
    private final int imageResourceId;
    private final String name;

    public JewelrySelectItemBean(int imageResourceId, String name) {
        this.imageResourceId = imageResourceId;
        this.name = name;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getName() {
        return name;
    }
}
