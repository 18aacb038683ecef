/*
 * Holds getGreetingCard's answer as a flat Serializable bean. have tells whether the other fields
 * carry a card, and greetingCardData holds that card's media. Unlike GiftMessageBean it has the
 * have flag and no receive time or receiver list.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;

/** Answer of getGreetingCard: whether a card waits for this user (have) and, if so, that card. */
public class GiftCardReceiveBean implements Serializable {
    /**
     * Check this first; the other fields describe a card only when it is true.
     */
    private boolean have;
    private String greetingCardId;
    private String senderId;
    private String senderName;
    private int greetingCardType;
    private long sendTime;
    /**
     * GiftMessageCard is Serializable too, which serializing this bean requires.
     */
    private GiftMessageCard greetingCardData;

    public boolean isHave() {
        return have;
    }

    public void setHave(boolean have) {
        this.have = have;
    }

    public String getGreetingCardId() {
        return greetingCardId;
    }

    public void setGreetingCardId(String greetingCardId) {
        this.greetingCardId = greetingCardId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getGreetingCardType() {
        return greetingCardType;
    }

    public void setGreetingCardType(int greetingCardType) {
        this.greetingCardType = greetingCardType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public GiftMessageCard getGreetingCardData() {
        return greetingCardData;
    }

    public void setGreetingCardData(GiftMessageCard greetingCardData) {
        this.greetingCardData = greetingCardData;
    }

}
