/*
 * An immutable description of one choice in the gift gallery: all five values are fixed in the
 * constructor and only read afterwards.
 */
package com.qualazo.qualazo.bean;

/** A gift type of the gift gallery: its picture, hint text, name, card type and title. */
public class GiftTypeSelectBean {
    private final int imageResource;
    private final String describe;
    private final String name;
    private final int type;
    private final String title;

    /**
     * describe and name are adjacent String parameters, so swapping them still compiles.
     */
    public GiftTypeSelectBean(int imageResource, String describe, String name, int type, String title) {
        this.imageResource = imageResource;
        this.describe = describe;
        this.name = name;
        this.type = type;
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getDescribe() {
        return describe;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
