/*
 * Holds a head portrait string and a nickname with plain getters and setters; toString prints both
 * in quotes, so a null field shows as 'null'.
 */
package com.qualazo.qualazo.bean;

/**
 * 功能描述:接受事件模型
 */

public class HttpCoupleReplyBean {
    private String head_portrait;
    private String nick_name;

    /**
     * The no-argument constructor leaves both fields null until the setters run.
     */
    public HttpCoupleReplyBean() {
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    @Override
    public String toString() {
        return "HttpCoupleReplyBean{" +
                "head_portrait='" + head_portrait + '\'' +
                ", nick_name='" + nick_name + '\'' +
                '}';
    }
}
