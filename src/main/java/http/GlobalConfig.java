package http;

public class GlobalConfig {

    public static boolean enabled = true;
    /**
     * Package-private, and overwritten from HttpOptions.isDebug() each time HttpConfig.init runs.
     */
    static boolean debug = false;
}
