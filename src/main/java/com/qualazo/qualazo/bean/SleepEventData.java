/*
 * Event payload carrying a list of SleepUpdateBean segments; the list is stored and returned by
 * reference and stays null until set.
 */
package com.qualazo.qualazo.bean;

import com.jalvovo.framework.event.EventData;

import java.util.ArrayList;

public class SleepEventData implements EventData{
    private ArrayList<SleepUpdateBean> updateBeans;

    public ArrayList<SleepUpdateBean> getUpdateBeans() {
        return updateBeans;
    }

    public void setUpdateBeans(ArrayList<SleepUpdateBean> updateBeans) {
        this.updateBeans = updateBeans;
    }
}
