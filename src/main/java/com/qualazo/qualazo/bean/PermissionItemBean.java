/*
 * Describes one permission item to show, built from an id, a name, a description and an int state.
 * The id is expected to be one of the PER_ or APPLIED_ constants. The fields are public as well as
 * having getters and setters, so callers can use either.
 */
package com.qualazo.qualazo.bean;

public class PermissionItemBean {
    /**
     * The ids run from 0 to 15 with no duplicates; 9 has no constant here.
     */
    public static final int PER_NOTIFICATION = 0;
    public static final int PER_BLE = 1;
    public static final int PER_SAVE_POWER = 2;
    public static final int PER_IGNORING_BATTERY_OPT = 3;
    public static final int PER_PAUSE_IDLE_APP = 4;

    /**
     * 关闭勿打扰模式
     */
    public static final int PER_CLOSE_NO_DISTURB = 5;
    public static final int PER_BACKGROUND_TRAFFIC_ALLOWEDB = 6;
    public static final int PER_KEEP_BACKGROUND_RUN = 7;
    public static final int APPLIED_QUICK_FREEZING = 8;
    public static final int PER_BLANK_PASS = 10;

    /**
     * 闹钟提醒权限
     */
    public static final int PER_EXACT_ALARM = 11;
    public static final int PER_COMPANION_DEVICE = 12;

    /**
     * 三星的自适应耗电管理
     */
    public static final int PER_SAMSUNG_ADAPTIVE_BATTERY = 13;

    /**
     * vivo允许后台高耗电
     */
    public static final int PER_VIVO_BACKGROUND_ACTIVITY = 14;



    public static final int PER_NOTIFICATION_LISTENER = 15;



    /**
     * Holds one of the constants above.
     */
    public int id;

    public String permissionName;

    public String permissionDesc;

    /**
     * This class gives the int state no meaning; callers decide what the values stand for.
     */
    public int permissionState;

    /**
     * Stores all four values as given, with no check that the id matches a known constant.
     */
    public PermissionItemBean(int id, String permissionName, String permissionDesc, int permissionState) {
        this.id = id;
        this.permissionName = permissionName;
        this.permissionDesc = permissionDesc;
        this.permissionState = permissionState;
    }

    public int getId() {
        return id;
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public int getPermissionState() {
        return permissionState;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPermissionDesc(String permissionDesc) {
        this.permissionDesc = permissionDesc;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public void setPermissionState(int permissionState) {
        this.permissionState = permissionState;
    }
}
