/*
 * Holds one wish record: an id, an integer type, four media URL strings, text content, a creation
 * time string, an is_reach long and a like count. It is Serializable, so it can be passed whole
 * between components.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;

public class WishInfoBean implements Serializable {
    private String wish_id;
    /**
     * Defaults to 0, and the setter stores any value unchecked.
     */
    private int wish_type;
    /**
     * All four URL fields are plain strings, stored unchecked and null until set.
     */
    private String img_url;
    private String audio_url;
    private String vedio_url;
    private String cover_url;
    private String content;
    /**
     * Kept as a String, so ordering wishes by time means parsing it first.
     */
    private String create_time;
    /**
     * Declared as a long even though the other flag-like fields in this package are ints, and it
     * defaults to 0.
     */
    private long is_reach;
    private int like_count;

    public String getAudio_url() {
        return audio_url;
    }

    public String getContent() {
        return content;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImg_url() {
        return img_url;
    }

    public long getIs_reach() {
        return is_reach;
    }

    public int getLike_count() {
        return like_count;
    }

    public String getVedio_url() {
        return vedio_url;
    }

    public String getWish_id() {
        return wish_id;
    }

    public int getWish_type() {
        return wish_type;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIs_reach(long is_reach) {
        this.is_reach = is_reach;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setVedio_url(String vedio_url) {
        this.vedio_url = vedio_url;
    }

    public void setWish_id(String wish_id) {
        this.wish_id = wish_id;
    }

    public void setWish_type(int wish_type) {
        this.wish_type = wish_type;
    }

    @Override
    public String toString() {
        // Prints all ten fields in declaration order, and null strings print as 'null'.
        return "WishInfoBean{" +
                "wish_id='" + wish_id + '\'' +
                ", wish_type=" + wish_type +
                ", img_url='" + img_url + '\'' +
                ", audio_url='" + audio_url + '\'' +
                ", vedio_url='" + vedio_url + '\'' +
                ", cover_url='" + cover_url + '\'' +
                ", content='" + content + '\'' +
                ", create_time='" + create_time + '\'' +
                ", is_reach=" + is_reach +
                ", like_count=" + like_count +
                '}';
    }
}
