/*
 * Holds one message-centre entry with plain accessors, except that the custom data arrives as a
 * JSON string: setCustomData parses it into a nested CustomData object, which getCustomData then
 * returns. Every other field is stored exactly as set.
 */
package com.qualazo.qualazo.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * A message of the message centre (v2/Message/GetList), and the sticky event that says whether
 * unread messages exist (only isNew set). time is in milliseconds.
 */
public class NotifyMessage implements Serializable {
    private int id;
    private String title;
    private String content;
    private long time;
    private String url;
    /**
     * Its accessors are isNew and setIsNew rather than isIsNew; a new instance reads false.
     */
    private boolean isNew;
    private int is_share;
    private String star_name;
    private String star_head_portrait;
    private String share_content;
    private String share_title;
    /**
     * A String, not a boolean like isNew, so any text that is set is kept as it is.
     */
    private String is_full_show;
    private String jumpType;
    private CustomData customData;

    /** The custom data of a "map" message: the place to show. */
    public static class CustomData implements Serializable {
        /**
         * Public primitives: a key missing from the JSON leaves its value at 0.0, so
         * {"latitude":22.5} gives latitude 22.5 and longitude 0.0.
         */
        public double latitude;
        public double longitude;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public String getStar_name() {
        return star_name;
    }

    public void setStar_name(String star_name) {
        this.star_name = star_name;
    }

    public String getStar_head_portrait() {
        return star_head_portrait;
    }

    public void setStar_head_portrait(String star_head_portrait) {
        this.star_head_portrait = star_head_portrait;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getIs_full_show() {
        return is_full_show;
    }

    public void setIs_full_show(String is_full_show) {
        this.is_full_show = is_full_show;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * Null until setCustomData has parsed something, and null again after it meets bad JSON, so
     * callers must check before reading the coordinates.
     */
    public CustomData getCustomData() {
        return customData;
    }

    /** Takes the message's custom_data JSON, e.g. {"latitude":22.5,"longitude":113.9}; bad JSON leaves it null. */
    public void setCustomData(String json) {
        // A new Gson is built on each call; Gson returns null for a null or empty string, so those
        // inputs also leave customData null without reaching the catch.
        try {
            customData = new Gson().fromJson(json, CustomData.class);
        } catch (JsonSyntaxException e) {
            // Only syntax errors are caught here; any other exception thrown while parsing passes
            // up to the caller.
            customData = null;
        }
    }
}
