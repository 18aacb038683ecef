/*
 * Holds one feed item, with its title, cover image URL and link kept as plain strings.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;

public class SafeDiscoverInfo implements Serializable {
    private String title;
    private String cover_url;
    private String link;

    public String getCover_url() {
        return cover_url;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Each field appears in single quotes, so an unset link prints as link='null'.
     */
    @Override
    public String toString() {
        return "SafeDiscoverInfo{" +
                "title='" + title + '\'' +
                ", cover_url='" + cover_url + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
