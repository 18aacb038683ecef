package com.qualazo.qualazo.bean.holderBean;

/** Event: the call-reminder switch changed (posted by CallRemindSetActivity to the home cards). */
public class CallSwitch {
    private boolean open;

    public CallSwitch(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
