/*
 * Holds a card of the older greeting-card screens as a Java-serializable bean. It has two static
 * nested Serializable classes, one for the media and one for each receiver. Unlike
 * GiftMessageBean, it is not parcelled, so serialization works only if every field value is itself
 * Serializable. loadFinish is set through its setter alongside the backend fields, and nothing in
 * this class reads it.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A greeting card of the older card flow (list, show, make). Times are in seconds; greetingCardType
 * is the media bit mask (text 1, image 2, audio 4, video 8).
 */
public class GreetingCard implements Serializable {
    private String greetingCardId;
    private String senderId;
    private String senderName;
    /**
     * Decode the mask by testing each bit with &: 12 is 4 + 8, meaning audio and video.
     */
    private int greetingCardType;
    /**
     * Both times are seconds; multiply by 1000 before using them as Java milliseconds, so 60
     * becomes 60000.
     */
    private long sendTime;
    private long receiveTime;
    private GreetingCardData greetingCardData;
    /**
     * Serializing the card succeeds only if the concrete list assigned here is Serializable, as
     * ArrayList is.
     */
    private List<Receiver> receivers;
    /**
     * False for a new card. It is not transient, so it is kept when the card is serialized.
     */
    private boolean loadFinish;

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

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public GreetingCardData getGreetingCardData() {
        return greetingCardData;
    }

    public void setGreetingCardData(GreetingCardData greetingCardData) {
        this.greetingCardData = greetingCardData;
    }

    public List<Receiver> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<Receiver> receivers) {
        this.receivers = receivers;
    }

    public boolean isLoadFinish() {
        return loadFinish;
    }

    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
    }

    /** The card content: text (with its rendered image), image, audio (with cover) and video (with cover). */
    public static class GreetingCardData implements Serializable {
        /**
         * Unlike GiftMessageCard, this content has a rendered image for the text as well as covers
         * for audio and video.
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

    /** One receiver of a sent card. */
    public static class Receiver implements Serializable {
        /**
         * Same two fields as GiftMessageReceiverInfo but a separate type, so receivers of the two
         * card models must be copied to move between them.
         */
        private String receiverName;
        private String receiverPhone;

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
}
