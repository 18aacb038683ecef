package com.qualazo.qualazo.bean.holderBean;

import com.ease.model.BaseModel;

/** Home card item and event for the light-mode switch (pref "isBrightModeOn"). */
public class BrightSwitch extends BaseModel {
    private boolean open;

    public BrightSwitch(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
