/*
 * Holds the details of one video: its path, thumbnail, size and duration. It only stores values.
 */
package com.qualazo.qualazo.bean;

public class VideoInfo {
    /**
     * 视频路径
     */
    private String path;
    /**
     * 缩率图
     */
    private String thumbnail;
    /**
     * 视频大小
     */
    private long size;
    /**
     * 视频数时长
     */
    private long duration;

    /**
     * This is the only constructor, so an instance always starts with all four values supplied.
     * Strings may still be null because nothing here checks them.
     */
    public VideoInfo(String path, String thumbnail, long size, long duration) {
        this.path = path;
        this.thumbnail = thumbnail;
        this.size = size;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * The setters replace the values without any check, so a negative size or duration is stored
     * as given.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


    @Override
    public String toString() {
        // Prints all four fields in declaration order, and null strings print as 'null'.
        return "VideoInfo{" +
                "path='" + path + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                '}';
    }
}
