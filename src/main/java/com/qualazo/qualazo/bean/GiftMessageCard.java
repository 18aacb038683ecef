package com.qualazo.qualazo.bean;

import java.io.Serializable;

/**
 * The content of a gift card (the JSON sent as greetingCardData): text, image, audio, video with its
 * preview image, and the sender's info line. Keys are relative storage keys.
 */
public class GiftMessageCard implements Serializable {
    private String text;
    private String imageUrl;
    private String audioUrl;
    private String audioPreviewImageUrl;
    private String vedioUrl;
    private String vedioPreviewImageUrl;
    private String senderInfo;

    public GiftMessageCard() {
    }

    /** Image, video, video cover, audio, sender info (the order ContactsActivityForGift passes). */
    public GiftMessageCard(String imageUrl, String vedioUrl, String vedioPreviewImageUrl, String audioUrl, String senderInfo) {
        this.imageUrl = imageUrl;
        this.vedioUrl = vedioUrl;
        this.vedioPreviewImageUrl = vedioPreviewImageUrl;
        this.audioUrl = audioUrl;
        this.senderInfo = senderInfo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public String getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(String senderInfo) {
        this.senderInfo = senderInfo;
    }

}
