/*
 * Holds a list of wishes together with two more strings. It is Serializable, so the list goes
 * along when the object is serialized.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;
import java.util.List;

public class WishTopInfo implements Serializable {
    private String more;
    private String more_list;
    /**
     * Serializing this object also serializes the list. That works for WishInfoBean, which is
     * Serializable, as long as the list implementation is Serializable too.
     */
    private List<WishInfoBean> info;

    /**
     * Returns the stored list reference, or null if it was never set.
     */
    public List<WishInfoBean> getInfo() {
        return info;
    }

    public String getMore() {
        return more;
    }

    public String getMore_list() {
        return more_list;
    }

    public void setInfo(List<WishInfoBean> info) {
        this.info = info;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setMore_list(String more_list) {
        this.more_list = more_list;
    }

    @Override
    public String toString() {
        return "WishTopInfo{" +
                "more='" + more + '\'' +
                ", more_list='" + more_list + '\'' +
                ", info=" + info +
                '}';
    }
}
