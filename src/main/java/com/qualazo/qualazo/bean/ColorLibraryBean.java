package com.qualazo.qualazo.bean;

/** An item of a colour picker: the colour's name, its display hex and whether it is selected. */
public class ColorLibraryBean {
    private String color;
    private String colorValue;
    private boolean select;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
