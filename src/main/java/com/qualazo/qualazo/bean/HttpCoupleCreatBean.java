/*
 * Carries the createCouple answer to its caller through plain getters and setters, with no logic
 * of its own and no checks on any field.
 */
package com.qualazo.qualazo.bean;

/** Answer of createCouple: the new talk id, whether the target already uses the app, and its profile. */
public class HttpCoupleCreatBean {
    private String talkId;
    /**
     * A primitive boolean, so it reads false until set; its getter keeps the bean-style name
     * isTargetIsQualazoUser, built from the field name.
     */
    private boolean targetIsQualazoUser;
    private String nick_name;
    private String head_portrait;

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public boolean isTargetIsQualazoUser() {
        return targetIsQualazoUser;
    }

    public void setTargetIsQualazoUser(boolean targetIsQualazoUser) {
        this.targetIsQualazoUser = targetIsQualazoUser;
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
}
