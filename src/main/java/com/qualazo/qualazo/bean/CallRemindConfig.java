/*
 * Holds a flash color string and a music index for a call reminder.
 */
package com.qualazo.qualazo.bean;

public class CallRemindConfig {
    /**
     * Both fields are public, but only color has a getter.
     */
    public String color;
    public int musicIndex;


    public CallRemindConfig(String color, int musicIndex) {
        this.color = color;
        this.musicIndex = musicIndex;
    }

    public String getColor() {
        return color;
    }
}
