/*
 * Describes one jewelry item: its name, the BLE names it matches, a connection-state info value,
 * icon or drawable resource ids, a type, a quantity and a connected flag. The two constructors
 * fill different fields, so which getters return meaningful values depends on which constructor
 * built the object.
 */
package com.qualazo.qualazo.bean;

public class Jewelry {
    private String name;
    //连接状态
    private boolean connectState;
    //连接状态信息
    private int jewConnStateInfo;

    private int iconResId;

    public int unbindDrawable;

    public int bindDrawable;

    private int jeweQuantity;

    public int jewType;

    /**
     * getJewBleNames returns this same array, so a caller's changes to its elements show up here.
     */
    private String[] jewBleNames;

    public String test1;

    /**
     * Leaves unbindDrawable, bindDrawable and jewType at 0.
     */
    public Jewelry(String name, int jewConnStateInfo, int iconResId, String[] jewBleNames) {
        this.name = name;
        this.jewConnStateInfo = jewConnStateInfo;
        this.iconResId = iconResId;
        this.jewBleNames = jewBleNames;
        test1 = "";
    }

    /**
     * Leaves iconResId at 0, so getIconId and getIconResId return 0 for items built this way.
     */
    public Jewelry(String name, String[] bleNames, int connStateInfo, int unbindDrawable, int bindDrawable, int jewType){
        this.name = name;
        this.jewConnStateInfo = connStateInfo;
        this.jewBleNames = bleNames;
        this.test1 = "";
        this.bindDrawable = bindDrawable;
        this.unbindDrawable = unbindDrawable;
        this.jewType = jewType;
    }

    /**
     * Returns jewConnStateInfo, the same field getJewConnStateInfo reads; setFunctionInfoId writes
     * it too.
     */
    public int getFunctionInfoId() {
        return jewConnStateInfo;
    }

    /**
     * Reads the same field as getIconResId; setIconId and setIconResId are interchangeable.
     */
    public int getIconId() {
        return iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String[] getJewBleNames() {
        return jewBleNames;
    }

    public int getJewConnStateInfo() {
        return jewConnStateInfo;
    }

    public int getJeweQuantity() {
        return jeweQuantity;
    }

    public String getName() {
        return name;
    }

    /**
     * False until setConnectState is called, because neither constructor sets it.
     */
    public boolean isConnectState() {
        return connectState;
    }

    public void setConnectState(boolean connectState) {
        this.connectState = connectState;
    }

    public void setFunctionInfoId(int jewConnStateInfo) {
        this.jewConnStateInfo = jewConnStateInfo;
    }

    public void setIconId(int iconId) {
        this.iconResId = iconId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setJewBleNames(String[] jewBleNames) {
        this.jewBleNames = jewBleNames;
    }

    public void setJewConnStateInfo(int jewConnStateInfo) {
        this.jewConnStateInfo = jewConnStateInfo;
    }

    public void setJeweQuantity(int jeweQuantity) {
        this.jeweQuantity = jeweQuantity;
    }

    public void setName(String name) {
        this.name = name;
    }
}
