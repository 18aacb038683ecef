package com.qualazo.qualazo.bean;

/** A palette entry: the colour's name as the jewelry knows it (e.g. "RED") and its display hex ("#ED3535"). */
public class ColorBean {
    private final String name;
    private final String color;

    public ColorBean(String name, String color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
