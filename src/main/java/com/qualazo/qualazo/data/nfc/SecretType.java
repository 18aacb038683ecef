/*
 * Describes one category of info entry: a type string, resource ids for its icon, name and help
 * texts, and an order number that depends on the device language. Each instance computes its order
 * from the application's current configuration when built, and recomputes it on every
 * configuration change through a callback it registers. equals and hashCode use only the type
 * string, so two instances with the same type compare equal whatever their resource ids or order.
 */
package com.qualazo.qualazo.data.nfc;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.qualazo.qualazo.QualaZoApplication;

import java.io.Serializable;
import java.util.Random;

/**
 * desc   : 社交信息类型
 */
public class SecretType implements Serializable {
    /**
     * The pool that getRandomBgColor picks from.
     */
    private static final String[] CUSTOM_BG_COLOR_ARRAYS = {"red", "yellow", "green", "orange", "blue"};

    public static final String TYPE_CUSTOM = "custom";

    //视频，短视频等
    public static final String TYPE_MEDIA = "video";

    public static final String TYPE_BUSINESS = "business";

    public static final String TYPE_SOCIAL = "social";

    // 社交分类组
    public static final String TYPE_WECHAT = "wechat";
    public static final String TYPE_INSTAGRAM = "instagram";
    public static final String TYPE_TWITTER = "twitter";
    public static final String TYPE_WHATSAPP = "whatsapp";
    public static final String TYPE_LINE = "line";
    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_LINKEDIN = "linkedin";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_WEIBO = "weibo";


    // 社交分类组二
    public static final String TYPE_TIKTOK = "tiktok";
    public static final String TYPE_DOUYIN = "douyin";
    public static final String TYPE_KUAISHOU = "kuaishou";
    public static final String TYPE_SNAPCHAT = "snapchat";
    public static final String TYPE_YOUTUBE = "youtube";

    /**
     * Set only by resetOrder and setOrder. A configuration change overwrites any value given
     * through setOrder.
     */
    private int order;
    public int iconId;
    public int nameRes;

    public int addHelpTitleRes;

    public int addHelpContentRes;

    public int addHintTes;

    /**
     * Drives equals, hashCode and the switch in resetOrder. It must not be null, since switching
     * on a null String throws NullPointerException.
     */
    public String type;

    /**
     * QualaZoApplication.appContext must be set before any instance is built. Each instance
     * registers its own callback on the application context. That keeps the instance reachable for
     * as long as the context lives, and its order is refreshed whenever the configuration changes.
     */
    SecretType(String type, int iconId, int nameRes, int addHelpTitleRes, int addHelpContentRes, int addHintTes) {
        this.iconId = iconId;
        this.nameRes = nameRes;
        this.addHelpContentRes = addHelpContentRes;
        this.addHelpTitleRes = addHelpTitleRes;
        this.addHintTes = addHintTes;
        this.type = type;
        resetOrder(QualaZoApplication.appContext.getResources().getConfiguration());
        QualaZoApplication.appContext.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                applyConfigurationChange(SecretType.this, newConfig);
            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    /**
     * The callback goes through this static helper, which recomputes the order of the given
     * instance.
     */
    static void applyConfigurationChange(SecretType secretType, Configuration newConfig) {
        secretType.resetOrder(newConfig);
    }

    private void resetOrder(Configuration newConfig) {
        // A null configuration is treated as a non-zh language.
        boolean isZh = false;
        if(newConfig != null){
            // Only the language code is compared, so every locale with language zh counts,
            // whatever its region.
            isZh =  newConfig.locale.getLanguage().equals("zh");
        }
        // Every listed type gets a fixed value, some with separate values for zh and other
        // languages. For example, instagram gets 70 under zh and 20 otherwise, and wechat gets 20
        // and 110. custom, business and social get 160, 10 and 0 in any language, and any unlisted
        // type falls to 999.
        switch (type) {
            case TYPE_CUSTOM:
                order = 160;
                break;
            case TYPE_WECHAT:
                order = isZh ? 20 : 110;
                break;
            case TYPE_INSTAGRAM:
                order = isZh ? 70 : 20;
                break;
            case TYPE_TWITTER:
                order = isZh ? 120 : 70;
                break;
            case TYPE_WHATSAPP:
                order = isZh ? 140 : 90;
                break;
            case TYPE_LINE:
                order = isZh ? 150 : 100;
                break;
            case TYPE_FACEBOOK:
                order = isZh ? 100 : 50;
                break;
            case TYPE_LINKEDIN:
                order = isZh ? 110 : 60;
                break;
            case TYPE_QQ:
                order = isZh ? 50 : 140;
                break;
            case TYPE_WEIBO:
                order = isZh ? 40 : 130;
                break;
            case TYPE_TIKTOK:
                order = isZh ? 90 : 40;
                break;
            case TYPE_DOUYIN:
                order = isZh ? 30 : 120;
                break;
            case TYPE_KUAISHOU:
                order = isZh ? 60 : 150;
                break;
            case TYPE_SNAPCHAT:
                order = isZh ? 80 : 30;
                break;
            case TYPE_YOUTUBE:
                order = isZh ? 130 : 80;
                break;
            case TYPE_MEDIA:
                // 65 under zh and 64 otherwise.
                order = isZh ? 65 : 64;
                break;
            case TYPE_BUSINESS:
                order = 10;
                break;
            case TYPE_SOCIAL:
                order = 0;
                break;
            default:
                order = 999;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SecretType that = (SecretType) o;
        return type.equals(that.type);
    }

    public int getOrder() {
        return order;
    }

    /**
     * Builds a new Random on each call and picks one of the five entries uniformly.
     */
    public String getRandomBgColor() {
        return CUSTOM_BG_COLOR_ARRAYS[new Random().nextInt(CUSTOM_BG_COLOR_ARRAYS.length)];
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    public boolean isCustom() {
        // The constant is on the left, so a null type returns false here instead of throwing.
        return TYPE_CUSTOM.equals(type);
    }

    /**
     * Package-private. The next configuration change replaces the value set here.
     */
    void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return "SecretType{" +
                "type='" + type + '\'' +
                '}';
    }
}
