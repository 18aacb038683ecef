/*
 * Pairs a meaningCode with its content text; the constructor sets both, setters can replace them
 * later, and neither is validated, so null is stored as given.
 */
package com.qualazo.qualazo.bean;

public class MeanBean {
    private String meaningCode;
    private String content;

    public MeanBean(String meaningCode, String content) {
        this.meaningCode = meaningCode;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getMeaningCode() {
        return meaningCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMeaningCode(String meaningCode) {
        this.meaningCode = meaningCode;
    }
}
