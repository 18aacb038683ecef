/*
 * Holds one contact as the backend returned it, with a plain getter and setter per field and no
 * checks or conversions, so whatever the parser or a caller sets is returned unchanged.
 */
package com.qualazo.qualazo.bean;

/** A phone contact that the backend knows as a user (uploadContacts), with its couple relation to this user. */
public class HttpContactsBean {
    private String qualazo_id;
    private String mobilephone;
    private String nick_name;
    private String head_portrait;
    /**
     * A String that stays null until set, unlike coupleShip below, which is a primitive.
     */
    private String talkId;
    /**
     * A primitive int, so a bean whose value was never set reads 0; this class gives no meaning to
     * any value, so callers decide what 0 or any other code means.
     */
    private int coupleShip;

    public String getQualazo_id() {
        return qualazo_id;
    }

    public void setQualazo_id(String qualazo_id) {
        this.qualazo_id = qualazo_id;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public int getCoupleShip() {
        return coupleShip;
    }

    public void setCoupleShip(int coupleShip) {
        this.coupleShip = coupleShip;
    }
}
