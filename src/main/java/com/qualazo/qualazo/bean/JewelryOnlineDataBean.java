/*
 * Holds the text and image URL shown for one jewelry item: its name, an image URL, a title, talk,
 * letter and yes tips, a qian title with marriage, wealth and cause tips, and a flag telling
 * whether the data is local. Every field except isLocalInfo is a private string with a plain
 * getter and setter. No constructor is declared, so the default one leaves all strings null and
 * the flag false.
 */
package com.qualazo.qualazo.bean;

public class JewelryOnlineDataBean {
    /**
     * jewelry_name
     **/
    private String jewelry_name;

    /**
     * imageURL
     **/
    private String imgUrl;

    /**
     * 名称
     **/
    private String title;


    /**
     * talk
     **/
    private String talk_tip;

    /**
     * letter
     **/
    private String letter_tip;

    /**
     * yes
     **/
    private String yes_tip;

    /**
     * 占卜标题
     **/
    private String qian_tip;

    /**
     * 占卜婚姻
     **/
    private String qian_marriage_tip;


    /**
     * 占卜财运
     **/
    private String qian_wealth_tip;

    /**
     * 占卜事业
     **/
    private String qian_cause_tip;


    /**
     * 是否是本地信息
     **/
    private boolean isLocalInfo;


    public String getImgUrl() {
        return imgUrl;
    }

    public String getJewelry_name() {
        return jewelry_name;
    }

    public String getLetter_tip() {
        return letter_tip;
    }

    public String getQian_cause_tip() {
        return qian_cause_tip;
    }

    public String getQian_marriage_tip() {
        return qian_marriage_tip;
    }

    public String getQian_tip() {
        return qian_tip;
    }

    public String getQian_wealth_tip() {
        return qian_wealth_tip;
    }

    public String getTalk_tip() {
        return talk_tip;
    }

    public String getTitle() {
        return title;
    }

    public String getYes_tip() {
        return yes_tip;
    }

    /**
     * Following the JavaBeans boolean convention, isLocalInfo() and setLocalInfo name the property
     * localInfo, not isLocalInfo.
     */
    public boolean isLocalInfo() {
        return isLocalInfo;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJewelry_name(String jewelry_name) {
        this.jewelry_name = jewelry_name;
    }

    public void setLetter_tip(String letter_tip) {
        this.letter_tip = letter_tip;
    }

    public void setLocalInfo(boolean localInfo) {
        isLocalInfo = localInfo;
    }

    public void setQian_cause_tip(String qian_cause_tip) {
        this.qian_cause_tip = qian_cause_tip;
    }

    public void setQian_marriage_tip(String qian_marriage_tip) {
        this.qian_marriage_tip = qian_marriage_tip;
    }

    public void setQian_tip(String qian_tip) {
        this.qian_tip = qian_tip;
    }

    public void setQian_wealth_tip(String qian_wealth_tip) {
        this.qian_wealth_tip = qian_wealth_tip;
    }

    public void setTalk_tip(String talk_tip) {
        this.talk_tip = talk_tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYes_tip(String yes_tip) {
        this.yes_tip = yes_tip;
    }

    @Override
    public String toString() {
        // Prints every field, each string in single quotes, so a null field appears as 'null'.
        return "JewelryOnlineDataBean{" +
                "jewelry_name='" + jewelry_name + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", talk_tip='" + talk_tip + '\'' +
                ", letter_tip='" + letter_tip + '\'' +
                ", yes_tip='" + yes_tip + '\'' +
                ", qian_tip='" + qian_tip + '\'' +
                ", qian_marriage_tip='" + qian_marriage_tip + '\'' +
                ", qian_wealth_tip='" + qian_wealth_tip + '\'' +
                ", qian_cause_tip='" + qian_cause_tip + '\'' +
                ", isLocalInfo=" + isLocalInfo +
                '}';
    }
}
