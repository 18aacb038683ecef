/*
 * Carries what a media preview screen needs: the video and cover paths, info text, loop flag,
 * title and one optional menu item. goPreview starts MediaPreviewActivity with this object as a
 * Serializable extra under EXTRA_PREVIEW_CONFIG_TAG. The menu listener is static, so it does not
 * travel with the serialized object and is shared by every instance; getMenuListener returns
 * whatever setMenu stored last, on any instance.
 */
package com.qualazo.qualazo.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.qualazo.qualazo.activity.wish.MediaPreviewActivity;

import java.io.Serializable;

/**
 * 录制视频预览配置
 */
public class PreviewConfig implements Serializable {
    /**
     * Intent extra key used by goPreview.
     */
    public static final String EXTRA_PREVIEW_CONFIG_TAG = "extra_preview_config_tag";
    private String videoPath;
    private String coverPath;
    private String info;
    /**
     * Looping stays on unless setLoopPlay(false) is called.
     */
    private boolean loopPlay = true;
    /**
     * Resource ids that stay 0 until setTitleId or setMenu sets them.
     */
    private int titleId;
    private int menuIcon;
    private int menuTextId;
    private static MenuListener menuListener;

    public PreviewConfig(String videoPath, String coverPath, String info) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.info = info;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getInfo() {
        return info;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public MenuListener getMenuListener() {
        return menuListener;
    }

    public int getMenuTextId() {
        return menuTextId;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * 开始预览
     */
    public void goPreview(@NonNull Context context) {
        // The extra is marshalled into the Intent, so changes made to this object after the call
        // do not reach the started screen; the static menu listener is the exception.
        context.startActivity(
                new Intent(context, MediaPreviewActivity.class)
                        .putExtra(EXTRA_PREVIEW_CONFIG_TAG, this)
        );
    }

    public boolean isLoopPlay() {
        return loopPlay;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * 循环播放
     */
    public void setLoopPlay(boolean loopPlay) {
        this.loopPlay = loopPlay;
    }

    /**
     * A later setMenu on any PreviewConfig replaces the listener for all of them, including ones
     * already passed to a preview.
     */
    public void setMenu(int menuIcon, int menuTextId, MenuListener menuListener) {
        this.menuIcon = menuIcon;
        this.menuTextId = menuTextId;
        PreviewConfig.menuListener = menuListener;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * The menu listener is left out of the string.
     */
    @Override
    public String toString() {
        return "PreviewConfig{" +
                "videoPath='" + videoPath + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", info='" + info + '\'' +
                ", loopPlay=" + loopPlay +
                ", titleId=" + titleId +
                ", menuIcon=" + menuIcon +
                ", menuTextId=" + menuTextId +
                '}';
    }

    public interface MenuListener {
        void onMenuClick(Activity host);
    }
}
