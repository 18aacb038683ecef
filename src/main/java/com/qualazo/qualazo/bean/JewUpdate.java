package com.qualazo.qualazo.bean;

/** Answer of checkFirmware: the newer firmware version, its download URL and the update notes in Chinese and English. */
public class JewUpdate {
    private String firmware;
    private String url;
    private String cn_text;
    private String en_text;

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCn_text() {
        return cn_text;
    }

    public void setCn_text(String cn_text) {
        this.cn_text = cn_text;
    }

    public String getEn_text() {
        return en_text;
    }

    public void setEn_text(String en_text) {
        this.en_text = en_text;
    }
}
