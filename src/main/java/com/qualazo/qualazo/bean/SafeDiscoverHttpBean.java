/*
 * Holds one page of a feed: an item count, a timestamp, the next-page value as a string, and the
 * list of SafeDiscoverInfo items.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;
import java.util.List;

public class SafeDiscoverHttpBean implements Serializable {

    private int count;
    private String timestamp;
    private String next_page;
    /**
     * The list's items are Serializable too, so the page can be serialized as long as the List
     * object set here is serializable.
     */
    private List<SafeDiscoverInfo> list;

    public int getCount() {
        return count;
    }

    public List<SafeDiscoverInfo> getList() {
        return list;
    }

    public String getNext_page() {
        return next_page;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<SafeDiscoverInfo> list) {
        this.list = list;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The list prints through each item's own toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "SafeDiscoverHttpBean{" +
                "count=" + count +
                ", timestamp='" + timestamp + '\'' +
                ", next_page='" + next_page + '\'' +
                ", list=" + list +
                '}';
    }
}
