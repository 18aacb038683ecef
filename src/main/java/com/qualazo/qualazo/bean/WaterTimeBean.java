/*
 * Holds one drinking time string with an open flag and an integer position, all set through
 * setters after the no-argument constructor.
 */
package com.qualazo.qualazo.bean;

public class WaterTimeBean {
    private String drinkTime;
    private boolean isOpen;
    /**
     * Defaults to 0, and nothing here ties it to a range or to drinkTime.
     */
    private int position;

    public WaterTimeBean() {
    }

    public String getDrinkTime() {
        return drinkTime;
    }

    public int getPosition() {
        return position;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setDrinkTime(String drinkTime) {
        this.drinkTime = drinkTime;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
