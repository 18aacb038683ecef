/*
 * Serializable holder for one media entry (text, image, video and cover), filled from JSON by Gson
 * through the @SerializedName keys.
 */
package com.qualazo.qualazo.data.nfc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaBean  implements Serializable {
    @SerializedName("content")
    private String content;//文本
    @SerializedName("id")
    private String id;
    @SerializedName("img_url")
    private String imgUrl;//图片url
    /**
     * A primitive int, so it stays 0 when the key is absent from the JSON.
     */
    @SerializedName("type")
    private int type;
    /**
     * Bound to the JSON key vedio_url exactly as spelled. A payload that uses any other key leaves
     * this field null.
     */
    @SerializedName("vedio_url")
    private String videoUrl;//视频 url
    @SerializedName("cover_url")
    private String coverUrl;//视频封面 图片 url

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // The output quotes type like a string even though it is an int, for example type='2'.
        return "MediaBean{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
