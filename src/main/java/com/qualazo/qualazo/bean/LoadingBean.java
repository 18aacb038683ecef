/*
 * Holds welcome-screen loading text in two languages plus an is_pub number, with plain accessors;
 * the empty constructor leaves both texts null and is_pub at 0.
 */
package com.qualazo.qualazo.bean;

/**
 * 功能描述:欢迎界面的Bean类数据保存类
 */

public class LoadingBean {
    /**
     * cn_loading
     **/
    private String cn_loading;
    /**
     * en_loading
     **/
    private String en_loading;
    /**
     * is_pub
     **/
    private long is_pub;

    public LoadingBean() {
    }

    public String getCn_loading() {
        return cn_loading;
    }

    public String getEn_loading() {
        return en_loading;
    }

    /**
     * is_pub is a long, not a boolean, so callers must compare it as a number.
     */
    public long getIs_pub() {
        return is_pub;
    }

    public void setCn_loading(String cn_loading) {
        this.cn_loading = cn_loading;
    }

    public void setEn_loading(String en_loading) {
        this.en_loading = en_loading;
    }

    public void setIs_pub(long is_pub) {
        this.is_pub = is_pub;
    }

    @Override
    public String toString() {
        // Quotes the two strings but prints is_pub without quotes.
        return "LoadingBean{" +
                "cn_loading='" + cn_loading + '\'' +
                ", en_loading='" + en_loading + '\'' +
                ", is_pub=" + is_pub +
                '}';
    }
}
