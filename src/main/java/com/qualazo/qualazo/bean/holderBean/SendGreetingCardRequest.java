/*
 * Collects the request on three levels: outer fields for the sender and card type, a
 * GreetingCardDataBean for the content, and a list of ReceiversBean for the recipients. The outer
 * class and GreetingCardDataBean are filled through setters, while each ReceiversBean is fixed by
 * its constructor. No field is checked or converted here.
 */
package com.qualazo.qualazo.bean.holderBean;

import java.util.List;

/**
 * The parts of a sendGreetingCard call: sender, card type (media bit mask), the card content and its
 * receivers; the content and the receivers each go to the backend as JSON.
 */
public class SendGreetingCardRequest {
    private String senderId;
    private String senderName;
    /**
     * A primitive int, so 0 until set; as a bit mask, several kinds can be combined in one value,
     * e.g. bits 1 and 4 joined with | give 5.
     */
    private int greetingCardType;
    private GreetingCardDataBean greetingCardData;
    /**
     * Null until set.
     */
    private List<ReceiversBean> receivers;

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

    public GreetingCardDataBean getGreetingCardData() {
        return greetingCardData;
    }

    /**
     * Stores the reference it is given, so later edits to that GreetingCardDataBean also change
     * this request.
     */
    public void setGreetingCardData(GreetingCardDataBean greetingCardData) {
        this.greetingCardData = greetingCardData;
    }

    public List<ReceiversBean> getReceivers() {
        return receivers;
    }

    /**
     * Keeps the given list itself rather than a copy, so entries that the caller adds or removes
     * later also show up here.
     */
    public void setReceivers(List<ReceiversBean> receivers) {
        this.receivers = receivers;
    }

    /** The uploaded content of a card, as storage keys (text also as its rendered image). */
    public static class GreetingCardDataBean {
        /**
         * Each content field stays null until set, so a card can carry any subset of text, image,
         * audio and video.
         */
        private String text;
        private String textPreviewImageUrl;
        private String imageUrl;
        private String audioUrl;
        private String audioPreviewImageUrl;
        private String vedioUrl;
        private String vedioPreviewImageUrl;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTextPreviewImageUrl() {
            return textPreviewImageUrl;
        }

        public void setTextPreviewImageUrl(String textPreviewImageUrl) {
            this.textPreviewImageUrl = textPreviewImageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getAudioPreviewImageUrl() {
            return audioPreviewImageUrl;
        }

        public void setAudioPreviewImageUrl(String audioPreviewImageUrl) {
            this.audioPreviewImageUrl = audioPreviewImageUrl;
        }

        public String getVedioUrl() {
            return vedioUrl;
        }

        public void setVedioUrl(String vedioUrl) {
            this.vedioUrl = vedioUrl;
        }

        public String getVedioPreviewImageUrl() {
            return vedioPreviewImageUrl;
        }

        public void setVedioPreviewImageUrl(String vedioPreviewImageUrl) {
            this.vedioPreviewImageUrl = vedioPreviewImageUrl;
        }
    }

    /** A receiver: phone number and name. */
    public static class ReceiversBean {
        private String receiverPhone;
        private String receiverName;

        /**
         * There are no setters, so phone and name are fixed once the receiver is built; both are
         * stored as given, null included.
         */
        public ReceiversBean(String receiverPhone, String receiverName) {
            this.receiverPhone = receiverPhone;
            this.receiverName = receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getReceiverName() {
            return receiverName;
        }
    }
}
