/*
 * Holds two integer notification settings, each stored and read through a getter and setter.
 */
package com.qualazo.qualazo.bean;

public class UserOption {
    /**
     * Both fields are ints that default to 0, and the setters accept any value without checking a
     * range.
     */
    private int qualazo_notify;
    private int constellation_notify;

    public int getConstellation_notify() {
        return constellation_notify;
    }

    public int getQualazo_notify() {
        return qualazo_notify;
    }

    public void setConstellation_notify(int constellation_notify) {
        this.constellation_notify = constellation_notify;
    }

    public void setQualazo_notify(int qualazo_notify) {
        this.qualazo_notify = qualazo_notify;
    }

    @Override
    public String toString() {
        return "UserOption{" +
                "qualazo_notify=" + qualazo_notify +
                ", constellation_notify=" + constellation_notify +
                '}';
    }
}
