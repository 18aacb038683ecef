/*
 * Holds expiry details to display: an int flag, the expiry time, two text strings and an amount.
 */
package com.qualazo.qualazo.bean;

public class SafeExpireTimeBean {
    private int is_show_first;
    /**
     * The expiry time and the money amount are kept as strings, so this class neither parses nor
     * formats them.
     */
    private String expire_time;
    private String txt_1;
    private String txt_2;
    private String money;

    public String getExpire_time() {
        return expire_time;
    }

    public int getIs_show_first() {
        return is_show_first;
    }

    public String getMoney() {
        return money;
    }

    public String getTxt_1() {
        return txt_1;
    }

    public String getTxt_2() {
        return txt_2;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setIs_show_first(int is_show_first) {
        this.is_show_first = is_show_first;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTxt_1(String txt_1) {
        this.txt_1 = txt_1;
    }

    public void setTxt_2(String txt_2) {
        this.txt_2 = txt_2;
    }

    /**
     * The int flag prints bare while the strings appear in quotes, and a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "SafeExpireTimeBean{" +
                "is_show_first=" + is_show_first +
                ", expire_time='" + expire_time + '\'' +
                ", txt_1='" + txt_1 + '\'' +
                ", txt_2='" + txt_2 + '\'' +
                ", money='" + money + '\'' +
                '}';
    }
}
