/*
 * Holds one history record in a conversation: ids for the record, talk, sender and receiver, and
 * paired content for each side. Each side has a text, a content string and a timestamp, plus an
 * integer consonance value. The class only stores values.
 */
package com.qualazo.qualazo.bean;

public class TwooHistoryItem {
    private String id;
    private String talkId;
    /**
     * The sender and receiver ids are strings, and nothing here checks them against talkId or
     * against each other.
     */
    private String senderQualazo_id;
    private String receiverQualazo_id;
    private String send_from;

    /**
     * Defaults to 0 when never set.
     */
    private int consonance;
    /**
     * The three time fields are longs that default to 0. updateTime, by contrast, is kept as a
     * String, so the two kinds of time cannot be compared directly without parsing.
     */
    private long offlineTime;
    private long createTime;
    private String updateTime;
    private String content;
    /**
     * Along with otherContent and otherText, this holds the other side's counterpart of
     * createTime, content and text.
     */
    private long otherTime;
    private String otherContent;

    /**
     * text and otherText are not part of toString, so they never appear in logged output of this
     * object.
     */
    private String text;

    private String otherText;

    public int getConsonance() {
        return consonance;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public long getOfflineTime() {
        return offlineTime;
    }

    public String getOtherContent() {
        return otherContent;
    }

    public String getOtherText() {
        return otherText;
    }

    public long getOtherTime() {
        return otherTime;
    }

    public String getReceiverQualazo_id() {
        return receiverQualazo_id;
    }

    public String getSend_from() {
        return send_from;
    }

    public String getSenderQualazo_id() {
        return senderQualazo_id;
    }

    public String getTalkId() {
        return talkId;
    }

    public String getText() {
        return text;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setConsonance(int consonance) {
        this.consonance = consonance;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setOtherContent(String otherContent) {
        this.otherContent = otherContent;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    public void setOtherTime(long otherTime) {
        this.otherTime = otherTime;
    }

    public void setReceiverQualazo_id(String receiverQualazo_id) {
        this.receiverQualazo_id = receiverQualazo_id;
    }

    public void setSend_from(String send_from) {
        this.send_from = send_from;
    }

    public void setSenderQualazo_id(String senderQualazo_id) {
        this.senderQualazo_id = senderQualazo_id;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Prints twelve of the fourteen fields and leaves out text and otherText. Null strings
        // print as 'null'.
        return "TwooHistoryItem{" +
                "id='" + id + '\'' +
                ", talkId='" + talkId + '\'' +
                ", senderQualazo_id='" + senderQualazo_id + '\'' +
                ", receiverQualazo_id='" + receiverQualazo_id + '\'' +
                ", send_from='" + send_from + '\'' +
                ", consonance=" + consonance +
                ", offlineTime=" + offlineTime +
                ", createTime=" + createTime +
                ", updateTime='" + updateTime + '\'' +
                ", content='" + content + '\'' +
                ", otherTime=" + otherTime +
                ", otherContent='" + otherContent + '\'' +
                '}';
    }
}
