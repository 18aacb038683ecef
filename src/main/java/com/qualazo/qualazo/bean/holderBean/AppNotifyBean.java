/*
 * Holds one app row, set up in a single constructor call; only the allow flag can change
 * afterwards, through setAllow, while package name, label and icon stay as constructed.
 */
package com.qualazo.qualazo.bean.holderBean;

import android.graphics.drawable.Drawable;

import com.ease.model.BaseModel;

/** An installed app in the notification-forwarding list: package, label, icon and whether it is forwarded. */
public class AppNotifyBean extends BaseModel {
    private String packageName;
    private String appName;
    /**
     * Stores the Drawable object it is given, so this bean and whoever created it share the same
     * icon instance.
     */
    private Drawable icon;
    private boolean allow;

    public AppNotifyBean(String packageName, String appName, Drawable icon, boolean allow) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.allow = allow;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }
}
