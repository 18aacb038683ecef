/*
 * Holds one story entry as three Strings, an image URL, a jump URL and a message id, each read and
 * written through getters and setters with no checks; unset fields read null.
 */
package com.qualazo.qualazo.bean;

public class LoveStoriesBean {
    private String img_url;
    private String jump_url;
    private String love_message_id;

    public String getImg_url() {
        return img_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getLove_message_id() {
        return love_message_id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setLove_message_id(String love_message_id) {
        this.love_message_id = love_message_id;
    }
}
