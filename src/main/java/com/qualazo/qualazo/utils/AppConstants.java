/*
 * Collects app-wide constants in one static holder: two mutable base values, fixed file locations
 * for backgrounds, share pictures and wish and gift media, the NFC tag address, a table of
 * certification levels and the chat background drawables. Each path joins a FileUtils2 directory
 * and a fixed name with File.separator. Callers read the fields directly, and only
 * getCertificationLevels runs code on each use.
 */
package com.qualazo.qualazo.utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.CertificationBean;

import java.io.File;
import java.util.ArrayList;

/**
 * Paths are built once, when this class is first loaded, from the FileUtils2 directories at
 * that moment.
 */
public class AppConstants {
    /**
     * Unlike the other strings, these two are neither final nor compile-time constants, so code
     * elsewhere may reassign them and later readers see the new value.
     */
    public static String baseUrl = "http://m.sampleapp.example/";
    public static String appName = "sampleapp";

    /**
     * These static final initializers run on first class load, so the FileUtils2 getters
     * must already work then.
     */
    public static final String pairBackgroundPath = FileUtils2.getImageDir()
            + File.separator + "qualazo_pair_fullscreen_background.jpg";

    /**
     * Unlike pairBackgroundPath, this name and the memory and greeting share names carry no file
     * extension, so each string is exactly the directory plus the bare name.
     */
    public static final String imBackgroundPath = FileUtils2.getImageDir()
            + File.separator + "qualazo_im_fullscreen_background";

    public static final String memorySharePath = FileUtils2.getImageDir()
            + File.separator + "qualazo_memory_share";

    public static final String greetingSharePath = FileUtils2.getImageDir()
            + File.separator + "qualazo_greeting_share";

    /**
     * Wish and gift pictures go under the image cache directory, while their audio and video files
     * sit directly in the general cache directory.
     */
    public static final String wishDir = FileUtils2.getImageCacheDir()
            + File.separator + "qualazo_wish";

    public static final String wishAudioPath = FileUtils2.getCacheDir()
            + File.separator + "qualazo_wish_audio.mp3";

    public static final String wishVideoPath = FileUtils2.getCacheDir()
            + File.separator + "qualazo_wish_video.mp4";

    public static final String wishVideoCachePath = FileUtils2.getCacheDir() + File.separator + "qualazo_wish_video_cache";

    public static final String giftDir = FileUtils2.getImageCacheDir()
            + File.separator + "qualazo_gift";

    public static final String giftAudioPath = FileUtils2.getCacheDir()+ File.separator + "qualazo_gift_audio.mp3";

    public static final String giftVideoPath = FileUtils2.getCacheDir()+ File.separator + "qualazo_gift_video.mp4";

    public static final String giftVideoCachePath = FileUtils2.getCacheDir() + File.separator + "qualazo_gift_video_cache";

    public static final String giftVideoThumbnailPath = FileUtils2.getImageCacheDir()
            + File.separator + "qualazo_gift_video_thumbnail.jpg";

    /**
     * An NFC jewelry tag holds this address followed by the jewelry's MAC; NFC_PATH is the part
     * that marks such an address.
     */
    public static final String NFC_PATH = "/nfc/";
    /**
     * NFC_PATH is a compile-time constant, so this concatenation is folded into one literal ending
     * in a slash, and appending the MAC directly forms the last path segment.
     */
    public static final String NFC_BASE_URL = "https://m.jewelapp-cn.example" + NFC_PATH;

    /**
     * Builds a new list on every call, so a caller may sort or change it without affecting other
     * callers. There are ten entries, and index i holds level i+1. Each entry pairs a name string,
     * a level drawable and a lock drawable with an int that rises from 1 to 10000.
     */
    public static ArrayList<CertificationBean> getCertificationLevels() {
        ArrayList<CertificationBean> levels = new ArrayList<>();
        levels.add(new CertificationBean(R.string.certification_level_1, R.drawable.level1, R.drawable.lelvel_lock_1, 1));
        levels.add(new CertificationBean(R.string.certification_level_2, R.drawable.level2, R.drawable.lelvel_lock_2, 10));
        levels.add(new CertificationBean(R.string.certification_level_3, R.drawable.level3, R.drawable.lelvel_lock_3, 50));
        levels.add(new CertificationBean(R.string.certification_level_4, R.drawable.level4, R.drawable.lelvel_lock_4, 200));
        levels.add(new CertificationBean(R.string.certification_level_5, R.drawable.level5, R.drawable.lelvel_lock_5, 500));
        levels.add(new CertificationBean(R.string.certification_level_6, R.drawable.level6, R.drawable.lelvel_lock_6, 1000));
        levels.add(new CertificationBean(R.string.certification_level_7, R.drawable.level7, R.drawable.lelvel_lock_7, 2000));
        levels.add(new CertificationBean(R.string.certification_level_8, R.drawable.level8, R.drawable.lelvel_lock_8, 3500));
        levels.add(new CertificationBean(R.string.certification_level_9, R.drawable.level9, R.drawable.lelvel_lock_9, 6000));
        levels.add(new CertificationBean(R.string.certification_level_10, R.drawable.level10, R.drawable.lelvel_lock_10, 10000));
        return levels;
    }

    /**
     * Six drawable ids, so valid indexes are 0 to 5, and index 0 is the plain im_bg.
     */
    public static final int[] imBackgroundImages = {
            R.drawable.im_bg,
            R.drawable.im_bg_1,
            R.drawable.im_bg_2,
            R.drawable.im_bg_3,
            R.drawable.im_bg_4,
            R.drawable.im_bg_5
    };
}
