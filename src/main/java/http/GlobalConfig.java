package http;

public class GlobalConfig {

    public static boolean enabled = true;
    /**
     * Package-private, and overwritten from HttpSettings.isDebug() each time HttpConfig.init runs.
     */
    static boolean debug = false;
}
