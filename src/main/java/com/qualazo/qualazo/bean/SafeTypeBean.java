/*
 * Holds thirteen independent values in one serializable bean, among them an is_weibo flag, an
 * access_token with its token_time, and several weibo strings. Each setter stores its argument as
 * given and each getter returns the stored value. Nothing here validates the fields or links one
 * to another.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;

/**
 * Default Java serialization writes every field by name, so renaming or retyping a field changes
 * the serialized form of stored or transmitted instances.
 */
public class SafeTypeBean implements Serializable{
    private String type;
    private String status;
    /**
     * surplus_time and days are strings, so any arithmetic on them needs parsing by the caller.
     */
    private String surplus_time;
    private String days;
    private String help_id;
    private String id;
    private String success_tel;
    /**
     * is_weibo is an int rather than a boolean and reads 0 until set.
     */
    private int is_weibo;
    private String access_token;
    private String weibo_nickname;
    private String weibo_profile;
    private String weibo_content;
    /**
     * token_time reads 0 until set, and nothing here keeps it in step with access_token.
     */
    private long token_time;

    public String getAccess_token() {
        return access_token;
    }

    public String getDays() {
        return days;
    }

    public String getHelp_id() {
        return help_id;
    }

    public String getId() {
        return id;
    }

    public int getIs_weibo() {
        return is_weibo;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess_tel() {
        return success_tel;
    }

    public String getSurplus_time() {
        return surplus_time;
    }

    public long getToken_time() {
        return token_time;
    }

    public String getType() {
        return type;
    }

    public String getWeibo_content() {
        return weibo_content;
    }

    public String getWeibo_nickname() {
        return weibo_nickname;
    }

    public String getWeibo_profile() {
        return weibo_profile;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setHelp_id(String help_id) {
        this.help_id = help_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_weibo(int is_weibo) {
        this.is_weibo = is_weibo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuccess_tel(String success_tel) {
        this.success_tel = success_tel;
    }

    public void setSurplus_time(String surplus_time) {
        this.surplus_time = surplus_time;
    }

    public void setToken_time(long token_time) {
        this.token_time = token_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeibo_content(String weibo_content) {
        this.weibo_content = weibo_content;
    }

    public void setWeibo_nickname(String weibo_nickname) {
        this.weibo_nickname = weibo_nickname;
    }

    public void setWeibo_profile(String weibo_profile) {
        this.weibo_profile = weibo_profile;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields in declaration order, access_token included, quoting the
        // string ones; a null string prints as null.
        return "SafeTypeBean{" +
                "type='" + type + '\'' +
                ", status='" + status + '\'' +
                ", surplus_time='" + surplus_time + '\'' +
                ", days='" + days + '\'' +
                ", help_id='" + help_id + '\'' +
                ", id='" + id + '\'' +
                ", success_tel='" + success_tel + '\'' +
                ", is_weibo=" + is_weibo +
                ", access_token='" + access_token + '\'' +
                ", weibo_nickname='" + weibo_nickname + '\'' +
                ", weibo_profile='" + weibo_profile + '\'' +
                ", weibo_content='" + weibo_content + '\'' +
                ", token_time=" + token_time +
                '}';
    }
}
