/*
 * Creates an Android Notification.Builder attached to the given notification channel id and hands
 * it back unchanged.
 */
package com.qualazo.qualazo.bean;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilders {
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
