package com.qualazo.qualazo.bean;

import java.io.Serializable;

/** One receiver of a gift card, as sent to and returned by the backend: name and phone number. */
public class GiftMessageReceiverInfo implements Serializable {
    private String receiverName;
    private String receiverPhone;

    public GiftMessageReceiverInfo() {
    }

    public GiftMessageReceiverInfo(String receiverName, String receiverPhone) {
        this.receiverName = receiverName;
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

}
