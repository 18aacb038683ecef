// Stand-in for the JPush SDK's entry point (the push service can't be had). It keeps this device's
// registration id, alias and tags in a SharedPreferences file ("jpush_standin"). The registration id is
// made on first use and reported to the app's push receiver by broadcast, as the SDK does; pushes are
// sent to the receiver by cn.jpush.android.StandInPushServer.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.StandInPushServer;

public class JPushInterface {
    static final String PREFS = "jpush_standin";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The id the push server knows this device by; made and reported to the receiver on first use. */
    public static String getRegistrationID(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19).toLowerCase(Locale.ROOT);
            p.edit().putString("registration_id", id).apply();
            StandInPushServer.sendRegistration(context, id);
        }
        return id;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences.Editor e = prefs(context).edit();
        if (alias != null) e.putString("alias", alias);
        if (tags != null) e.putStringSet("tags", new HashSet<>(tags));
        e.apply();
        answer(callback, alias, tags);
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (alias != null) prefs(context).edit().putString("alias", alias).apply();
        answer(callback, alias, null);
    }

    /** The alias last set (the server's address for this device's user), "" when none. */
    public static String getAlias(Context context) {
        return prefs(context).getString("alias", "");
    }

    /** The tags last set. */
    public static Set<String> getTags(Context context) {
        return prefs(context).getStringSet("tags", new HashSet<>());
    }

    private static void answer(TagAliasCallback callback, String alias, Set<String> tags) {
        if (callback == null) return;
        // The SDK answers later, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
    }
}
