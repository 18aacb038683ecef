/*
 * Reminder settings as fetched over HTTP: an int open flag, a notify mode string and a shock type
 * string, with plain accessors and no declared constructor, so the strings start null and is_open
 * starts at 0.
 */
package com.qualazo.qualazo.bean;

/**
 * 功能描述:拉取饰品提醒消息对应的bean
 */

public class JewleryNotifyHttpBean {
    /**
     * 是否开启定时Notiy
     **/
    private int is_open;
    /**
     * 点亮灯光的颜色
     */

    private String notify_mode;

    /**
     * 震动持续的类型：short、long
     **/
    private String shock_type;


    public int getIs_open() {
        return is_open;
    }

    public String getNotify_mode() {
        return notify_mode;
    }

    /**
     * The values named in the field note, short and long, match JewelryNotifyModel.SHORT and LONG;
     * nothing here checks what is stored.
     */
    public String getShock_type() {
        return shock_type;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setNotify_mode(String notify_mode) {
        this.notify_mode = notify_mode;
    }

    public void setShock_type(String shock_type) {
        this.shock_type = shock_type;
    }

    @Override
    public String toString() {
        return "JewleryNotifyHttpBean{" +
                "is_open=" + is_open +
                ", notify_mode='" + notify_mode + '\'' +
                ", shock_type='" + shock_type + '\'' +
                '}';
    }
}
