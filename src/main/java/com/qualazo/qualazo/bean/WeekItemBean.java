package com.qualazo.qualazo.bean;

/** A weekday of the repeat picker: its 1-based index, name and whether it is selected. */
public class WeekItemBean {
    private int index;
    private String weekName;
    private boolean select;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
