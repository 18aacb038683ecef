/*
 * Holds the process-wide HTTP setup: a double-checked singleton keeps the HttpOptions passed to
 * init and the OkHttpClient built from them. Before init, header, cookie and builder lookups fall
 * back to empty values and a fresh builder with 30-second timeouts. After init, newClientBuilder
 * derives from the shared client, so request clients inherit its interceptors, SSL, cookie and
 * proxy settings. init also sets the package logger and GlobalConfig debug flags.
 */
package http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

import ssl.SslHelper;

/**
 * HttpConfig 初始配置
 */
public class HttpConfig {

    /**
     * volatile so the second null check in getInstance sees a fully constructed instance written
     * by another thread.
     */
    private static volatile HttpConfig instance;

    private OkHttpClient client;

    private HttpOptions config;

    private HttpConfig() {
    }

    public static HttpConfig getInstance() {

        if (instance == null) {
            synchronized (HttpConfig.class) {

                if (instance == null) {

                    instance = new HttpConfig();
                }
            }
        }

        return instance;
    }

    public Headers getHeaders() {


        // Returns empty headers, never null, both before init and when the options carry none.
        if (config == null) {

            return new Headers.Builder().build();
        }

        Headers headers = config.getHeaders();
        if (headers != null) {
            return headers;
        } else {
            return new Headers.Builder().build();
        }
    }

    public List<CookieItem> getCookies() {

        if (config == null) {

            return new ArrayList<>();
        }

        return config.getCookies();
    }

    public OkHttpClient.Builder newClientBuilder() {

        if (client == null) {

            return new OkHttpClient.Builder()
                .connectTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000L, TimeUnit.MILLISECONDS);
        } else {
            // newBuilder copies the client's settings and shares its connection pool and
            // dispatcher, so per-request timeout changes leave the shared client untouched.
            return client.newBuilder();
        }
    }

    /**
     * synchronized so concurrent init calls build one at a time; the last call's options and
     * client win.
     */
    public synchronized void init(HttpOptions config) {

        this.config = config;

        // One timeout, in milliseconds, applied to connect, write and read.
        long timeout = config.getTimeout();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS);

        if (config.getHostnameVerifier() != null) {
            builder.hostnameVerifier(config.getHostnameVerifier());
        }

        List<InputStream> inputStreams = config.getCertificates();
        // SslHelper is handed the builder only when at least one certificate stream is given.
        if (inputStreams != null && inputStreams.size() > 0) {

            new SslHelper(builder).setCertificates(inputStreams);
        }
        CookieJar cookieJar = config.getCookieJar();
        if (cookieJar != null) {

            builder.cookieJar(cookieJar);
        }

        if (config.getCache() != null) {

            builder.cache(config.getCache());
        }

        if (config.getAuthenticator() != null) {

            builder.authenticator(config.getAuthenticator());
        }

        if (config.getCertificatePinner() != null) {

            builder.certificatePinner(config.getCertificatePinner());
        }

        builder.followRedirects(config.isFollowRedirects());
        builder.followSslRedirects(config.isFollowSslRedirects());
        if (config.getSslSocketFactory() != null) {

            builder.sslSocketFactory(config.getSslSocketFactory());
        }

        if (config.getDispatcher() != null) {

            builder.dispatcher(config.getDispatcher());
        }

        builder.retryOnConnectionFailure(config.isRetryOnConnectionFailure());
        if (config.getNetworkInterceptors() != null) {

            // Added in the given order; OkHttp runs interceptors in list order.
            builder.networkInterceptors().addAll(config.getNetworkInterceptors());
        }

        if (config.getInterceptors() != null) {

            builder.interceptors().addAll(config.getInterceptors());
        }

        if (config.getProxy() != null) {

            builder.proxy(config.getProxy());
        }

        Logger.debugEnabled = config.isDebug();

        Logger.logInfo("OkHttpFinal init...");

        GlobalConfig.debug = config.isDebug();

        // Assigned last, so newClientBuilder keeps returning the default builder until the whole
        // configuration is built.
        client = builder.build();

    }
}
