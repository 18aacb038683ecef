// Stand-in for ShareSDK's entry point (the share SDK is not on Maven Central). Platforms are made
// by name; every share they send is kept in order, so what a screen shared can be read back.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {
    /** One share as sent: the platform name and the share's values. */
    public static class SentShare {
        public final String platform;
        public final Map<String, Object> values;

        SentShare(String platform, Map<String, Object> values) {
            this.platform = platform;
            this.values = values;
        }
    }

    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final List<SentShare> sent = Collections.synchronizedList(new ArrayList<>());

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    static void record(String platform, Platform.ShareParams params) {
        sent.add(new SentShare(platform, params == null ? new HashMap<>() : params.toMap()));
    }

    public static List<SentShare> getSentShares() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    public static SentShare getLastShare() {
        synchronized (sent) {
            return sent.isEmpty() ? null : sent.get(sent.size() - 1);
        }
    }

    public static void clearSentShares() {
        sent.clear();
    }
}
