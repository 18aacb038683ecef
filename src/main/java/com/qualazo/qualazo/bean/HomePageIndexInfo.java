package com.qualazo.qualazo.bean;

import com.jalvovo.framework.event.EventData;

/**
 * The top banner of a home card page (getHomepageIndex for a module): its image (img_url, or
 * img_url_new for the newer pages) and the page it opens.
 */
public class HomePageIndexInfo implements EventData {
    private String img_url;
    private String img_url_new;
    private String jump_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_url_new() {
        return img_url_new;
    }

    public void setImg_url_new(String img_url_new) {
        this.img_url_new = img_url_new;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
