/*
 * Holds one record as plain mutable state: each private field is read through a getter and, except
 * item_status, written through a matching setter, with no checks, copying or derived values.
 */
package com.qualazo.qualazo.bean;

public class LoveQualazoInfo {

    /**
     * type is stored exactly as given; no value here is tied to a named constant or limited to a
     * range.
     */
    private int type;
    private String target_phone;
    private String target_connect;
    /**
     * Both counters are plain ints with no range check; they read 0 until set, and negative values
     * are stored as given.
     */
    private int count_send_num;
    private int count_receive_num;
    /**
     * The String fields start as null, so callers reading them before any setter runs must handle
     * null.
     */
    private String talk_id;
    private String qualazo_bg;
    private String nick_name;
    private String head;
    private int item_status;

    public int getCount_receive_num() {
        return count_receive_num;
    }

    public int getCount_send_num() {
        return count_send_num;
    }

    public String getHead() {
        return head;
    }

    public int getItem_status() {
        return item_status;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getTalk_id() {
        return talk_id;
    }

    public String getTarget_connect() {
        return target_connect;
    }

    public String getTarget_phone() {
        return target_phone;
    }

    public String getQualazo_bg() {
        return qualazo_bg;
    }

    public int getType() {
        return type;
    }

    public void setCount_receive_num(int count_receive_num) {
        this.count_receive_num = count_receive_num;
    }

    public void setCount_send_num(int count_send_num) {
        this.count_send_num = count_send_num;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setTalk_id(String talk_id) {
        this.talk_id = talk_id;
    }

    public void setTarget_connect(String target_connect) {
        this.target_connect = target_connect;
    }

    public void setTarget_phone(String target_phone) {
        this.target_phone = target_phone;
    }

    public void setQualazo_bg(String qualazo_bg) {
        this.qualazo_bg = qualazo_bg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
