/*
 * Holds one choice for a wish type: an int image value, a describe string and an integer type
 * code. The class only stores values.
 */
package com.qualazo.qualazo.bean;

public class WishTypeSelectBean {
    private int imageResoure;
    private String describe;
    private int type;

    /**
     * This is the only constructor, so an instance always starts with all three values. The
     * setters below can still replace each one unchecked.
     */
    public WishTypeSelectBean(int imageResoure, String describe, int type) {
        this.imageResoure = imageResoure;
        this.describe = describe;
        this.type = type;
    }

    public String getDescribe() {
        return describe;
    }

    public int getImageResoure() {
        return imageResoure;
    }

    public int getType() {
        return type;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setImageResoure(int imageResoure) {
        this.imageResoure = imageResoure;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public String toString() {
        // Prints the three fields in declaration order, and a null describe prints as 'null'.
        return "WishTypeSelectBean{" +
                "imageResoure=" + imageResoure +
                ", describe='" + describe + '\'' +
                ", type=" + type +
                '}';
    }
}
