package notification;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** Builds the app's notification channels: lights and vibration on, as the jewelry alerts use. */
public class NotificationChannelFactory {

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel create(String channelId, CharSequence name, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        channel.enableLights(true);
        channel.enableVibration(true);
        return channel;
    }
}
