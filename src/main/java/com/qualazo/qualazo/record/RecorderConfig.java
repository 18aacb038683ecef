/*
 * Holds video recording limits (size, duration, dimensions, audio and preview flags) and carries
 * them to CommonVideoRecorderActivity as a Parcelable intent extra. A callback cannot travel
 * through a Parcel, so callbacks live in a static map keyed by the config's key string. The
 * recorder screen receives an unparcelled copy whose key finds the same callback. Call
 * registerCallback before launch and unregisterCallback afterwards, because map entries stay until
 * they are removed.
 */
package com.qualazo.qualazo.record;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.qualazo.qualazo.activity.giftMessage.CommonVideoRecorderActivity;

import java.util.HashMap;

/**
 * 录制配置，比如尺寸、大小、时长等
 */
public class RecorderConfig implements Parcelable {

    /**
     * Lookup key into the static callback map. It is null after the no-argument constructor, so
     * all such configs share the HashMap's null key.
     */
    private String key;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private int maxSize = 50 * 1024 * 1024;     // 最大size
    private boolean withAudio = true;   // 是否录制音频
    private boolean showPreview = true;
    private boolean keepOriginal = false;     // 是否要原始文件
    private int width = 1280;
    private int height = 720;
    /**
     * 30 * 1000 = 30,000 milliseconds.
     */
    private long maxDuration = 30 * 1000;  // 最长时长, 30秒

    /**
     * One map for the whole process, with no synchronization. Registering again under the same key
     * replaces the earlier callback.
     */
    private static HashMap<String, ResultCallback> callbacks = new HashMap<>();

    public RecorderConfig(){

    }

    public RecorderConfig(String key){
        this.key = key;
    }

    public long getMaxDuration() {
        return maxDuration;
    }


    public int getMaxSize() {
        return maxSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ResultCallback getCallback() {
        // Returns null when nothing is registered under this key or the entry was already removed.
        return callbacks.get(key);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Each boolean arrives as
     * one byte, and any non-zero value means true.
     */
    protected RecorderConfig(Parcel in) {
        key = in.readString();
        maxSize = in.readInt();
        withAudio = in.readByte() != 0;
        showPreview = in.readByte() != 0;
        keepOriginal = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
        maxDuration = in.readLong();
    }

    public static final Creator<RecorderConfig> CREATOR = new Creator<RecorderConfig>() {
        @Override
        public RecorderConfig createFromParcel(Parcel in) {
            return new RecorderConfig(in);
        }

        @Override
        public RecorderConfig[] newArray(int size) {
            return new RecorderConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 携带当前配置启动录制页面
     * @param context
     */
    public void launch(@NonNull Context context) {
        // The extra name must match the one the recorder activity reads. No FLAG_ACTIVITY_NEW_TASK
        // is added, so a non-Activity context may be refused.
        context.startActivity(new Intent(context, CommonVideoRecorderActivity.class)
                        .putExtra("extra_recorder_config_tag", this));

    }

    public boolean isShowPreview() {
        return showPreview;
    }

    public boolean isKeepOriginal() {
        return keepOriginal;
    }

    public boolean isWithAudio() {
        return withAudio;
    }

    public interface ResultCallback{
        void onResult(String path, String thumbnail);
    }

    public void unregisterCallback(){
        callbacks.remove(key);
    }


    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }

    public void setKeepOriginal(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
    }

    public void registerCallback(ResultCallback callback){
        callbacks.put(key, callback);
    }

    public void setWithAudio(boolean withAudio) {
        this.withAudio = withAudio;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order mirrors the Parcel constructor, so a new field must be added at the
        // same position in both.
        dest.writeString(key);
        dest.writeInt(maxSize);
        dest.writeByte((byte) (withAudio ? 1 : 0));
        dest.writeByte((byte) (showPreview ? 1 : 0));
        dest.writeByte((byte) (keepOriginal ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(maxDuration);
    }
}
