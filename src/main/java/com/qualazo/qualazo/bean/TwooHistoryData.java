/*
 * Holds one conversation history result: a talk id, three counters and the list of TwooHistoryItem
 * records. It only stores values, set and read through getters and setters.
 */
package com.qualazo.qualazo.bean;

import java.util.List;

public class TwooHistoryData {

    private int receiverCount;

    private int senderCount;

    private String talkId;

    /**
     * The list is kept as the reference that was passed in, and it stays null until setQualazoList
     * is called.
     */
    private List<TwooHistoryItem> qualazoList;

    private int xinCount;

    /**
     * The three counters default to 0 and are stored as given. Nothing here derives them from
     * qualazoList.
     */
    public int getReceiverCount() {
        return receiverCount;
    }

    public int getSenderCount() {
        return senderCount;
    }

    public String getTalkId() {
        return talkId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes through it are visible in this
     * object.
     */
    public List<TwooHistoryItem> getQualazoList() {
        return qualazoList;
    }

    public int getXinCount() {
        return xinCount;
    }

    public void setReceiverCount(int receiverCount) {
        this.receiverCount = receiverCount;
    }

    public void setSenderCount(int senderCount) {
        this.senderCount = senderCount;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public void setQualazoList(List<TwooHistoryItem> qualazoList) {
        this.qualazoList = qualazoList;
    }

    public void setXinCount(int xinCount) {
        this.xinCount = xinCount;
    }

    @Override
    public String toString() {
        // Prints every item of qualazoList, so the output grows with the list.
        return "TwooHistoryData{" +
                "talkId='" + talkId + '\'' +
                ", receiverCount=" + receiverCount +
                ", senderCount=" + senderCount +
                ", xinCount=" + xinCount +
                ", qualazoList=" + qualazoList +
                '}';
    }
}
