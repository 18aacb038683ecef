/*
 * Holds two int flags about period notifications, one for push and one for display, with a
 * toString for logging.
 */
package com.qualazo.qualazo.bean;

public class PeriodNotifyStatus {
    private int is_push_menst;
    private int is_show_menst;

    public int getIs_push_menst() {
        return is_push_menst;
    }

    public int getIs_show_menst() {
        return is_show_menst;
    }

    public void setIs_push_menst(int is_push_menst) {
        this.is_push_menst = is_push_menst;
    }

    public void setIs_show_menst(int is_show_menst) {
        this.is_show_menst = is_show_menst;
    }

    /**
     * Both flags print as bare ints, for example PeriodNotifyStatus{is_push_menst=0,
     * is_show_menst=0} for a fresh object.
     */
    @Override
    public String toString() {
        return "PeriodNotifyStatus{" +
                "is_push_menst=" + is_push_menst +
                ", is_show_menst=" + is_show_menst +
                '}';
    }
}
