/*
 * Holds two builder-set values, timeout and debug flag, copied once when build() runs. The other
 * getters return fixed values no matter how the Builder was set: null for most, true for the three
 * boolean switches and a new empty list for cookies.
 */
package http;

import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.Interceptor;

/**
 * Settings of the shared client made by {@link HttpConfig#init(HttpOptions)}. Only the timeout
 * and the debug flag are set through the {@link Builder}; the others keep OkHttp's defaults.
 */
public class HttpOptions {

    private final long timeout;
    private final boolean debug;

    /**
     * Copies the fields, so changing the Builder after build() leaves this object as it was.
     */
    private HttpOptions(Builder builder) {
        this.timeout = builder.timeout;
        this.debug = builder.debug;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isDebug() {
        return debug;
    }

    public Headers getHeaders() {
        return null;
    }

    /**
     * A fresh list on each call; adding to it changes nothing that later calls return.
     */
    public List<CookieItem> getCookies() {
        return new ArrayList<>();
    }

    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    public List<InputStream> getCertificates() {
        return null;
    }

    public CookieJar getCookieJar() {
        return null;
    }

    public Cache getCache() {
        return null;
    }

    public Authenticator getAuthenticator() {
        return null;
    }

    public CertificatePinner getCertificatePinner() {
        return null;
    }

    public boolean isFollowRedirects() {
        return true;
    }

    public boolean isFollowSslRedirects() {
        return true;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return null;
    }

    public Dispatcher getDispatcher() {
        return null;
    }

    public boolean isRetryOnConnectionFailure() {
        return true;
    }

    public List<Interceptor> getNetworkInterceptors() {
        return null;
    }

    public List<Interceptor> getInterceptors() {
        return null;
    }

    public Proxy getProxy() {
        return null;
    }

    public static class Builder {
        /**
         * 30 * 1000L is 30000 ms, that is 30 seconds; the L keeps the product a long.
         */
        private long timeout = 30 * 1000L;
        private boolean debug;

        /** Timeout in milliseconds for connect, read and write. */
        public Builder setTimeout(long timeout) {
            // Any long is accepted as is, zero and negatives included.
            this.timeout = timeout;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can yield
         * several options objects.
         */
        public HttpOptions build() {
            return new HttpOptions(this);
        }
    }
}
