/*
 * Runs HTTP requests through OkHttp on a fixed pool of three threads and reports start, progress
 * and result on the main thread through one shared Handler. send and download each first post
 * onStart, then on a pool thread build a Request from the method, URL and RequestParams, run it
 * with retries, and pass the outcome to deliverSuccess or deliverFailure, which post the callback.
 * Because onStart is posted before the work is queued, it always runs before the result on the
 * main looper. Answers from send to GET requests are kept in a static map keyed by full URL and
 * shared by every instance; download neither reads nor fills that map. Timeouts, retry count and
 * cache time belong to each instance, while the default cache time is static.
 */
package com.qualazo.library;

import android.os.Handler;
import android.os.Looper;

import com.qualazo.library.exception.HttpException;
import com.qualazo.library.http.RequestParams;
import com.qualazo.library.http.ResponseInfo;
import com.qualazo.library.http.callback.RequestCallBack;
import com.qualazo.library.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous HTTP requests (over OkHttp) with the result told to a {@link RequestCallBack} on
 * the main thread. GET answers are kept for the configured cache time; failed connections are
 * retried the configured number of times. A status of 300 or more is a failure whose
 * {@link HttpException#getExceptionCode()} is that status.
 */
public class HttpUtils {

    /**
     * At most three sends or downloads run at once; the rest wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * A concurrent map because pool threads read and write it at the same time. An expired entry
     * stays until the next successful GET of that URL overwrites it.
     */
    private static final Map<String, CacheEntry> GET_CACHE = new ConcurrentHashMap<>();
    /**
     * 60 000 ms; an instance copies it when it is constructed.
     */
    private static long defaultHttpCacheExpiry = 60 * 1000L;
    /**
     * Created when the class loads; getMainLooper works from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final class CacheEntry {
        final String body;
        final long expiresAt;

        CacheEntry(String body, long expiresAt) {
            this.body = body;
            this.expiresAt = expiresAt;
        }
    }

    private int connectTimeout = 15 * 1000;
    private int soTimeout = 15 * 1000;
    /**
     * Counts extra attempts: 3 means up to four tries.
     */
    private int retryCount = 3;
    private long currentHttpCacheExpiry = defaultHttpCacheExpiry;

    public HttpUtils configTimeout(int timeoutMillis) {
        this.connectTimeout = timeoutMillis;
        return this;
    }

    public HttpUtils configSoTimeout(int timeoutMillis) {
        this.soTimeout = timeoutMillis;
        return this;
    }

    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    /** How long GET answers of this instance stay cached. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
        this.currentHttpCacheExpiry = expiryMillis;
        return this;
    }

    /** Default GET cache time of instances made afterwards. */
    public HttpUtils configDefaultHttpCacheExpiry(long expiryMillis) {
        defaultHttpCacheExpiry = expiryMillis;
        return this;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onStart(); // null: fire-and-forget (DataStatisticsClient)
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Request request = buildRequest(method, url, params);
                // The key is the final URL, including query and GET body parameters, so one path
                // with different parameters is cached separately.
                String key = request.url().toString();
                if (method == HttpRequest.HttpMethod.GET) {
                    CacheEntry cached = GET_CACHE.get(key);
                    // A fresh hit skips the network and always reports status 200 with the stored
                    // text.
                    if (cached != null && cached.expiresAt > System.currentTimeMillis()) {
                        deliverSuccess(callBack, new ResponseInfo<>(200, cached.body));
                        return;
                    }
                }
                // try-with-resources closes the response, and with it the body, on every path.
                try (Response response = execute(request)) {
                    ResponseBody body = response.body();
                    // The body is read fully into a string before the status check, so a failure
                    // carries the server's text as its message.
                    String text = body == null ? "" : body.string();
                    // For example, a 404 reports HttpException(404, status message) with the body
                    // text.
                    if (response.code() >= 300) {
                        deliverFailure(callBack, new HttpException(response.code(), response.message()), text);
                        return;
                    }
                    // Only successful GETs are stored; an expiry of zero or less turns caching off
                    // for this instance.
                    if (method == HttpRequest.HttpMethod.GET && currentHttpCacheExpiry > 0) {
                        GET_CACHE.put(key, new CacheEntry(text, System.currentTimeMillis() + currentHttpCacheExpiry));
                    }
                    deliverSuccess(callBack, new ResponseInfo<>(response.code(), text));
                } catch (IOException e) {
                    // Reached once every retry has failed; String.valueOf turns a null message
                    // into "null".
                    deliverFailure(callBack, new HttpException(e), String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** Downloads the answer into the file {@code target}, telling the progress to onLoading. */
    public void download(final HttpRequest.HttpMethod method, final String url, final String target,
                         final RequestParams params, final RequestCallBack<File> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // download requires a non-null callback, because onStart and onLoading are called
                // on it without a check.
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try (Response response = execute(buildRequest(method, url, params))) {
                    ResponseBody body = response.body();
                    // A missing body is reported as a failure with the status message.
                    if (response.code() >= 300 || body == null) {
                        deliverFailure(callBack, new HttpException(response.code(), response.message()), response.message());
                        return;
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // Passed to onLoading as it comes; OkHttp gives -1 when the length is unknown.
                    final long total = body.contentLength();
                    long current = 0;
                    long lastTold = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            // Progress is told at most once per 64 KiB: with full 8 KiB reads,
                            // every eighth read. No progress call follows the last partial step;
                            // onSuccess marks the end.
                            if (current - lastTold >= 64 * 1024) {
                                lastTold = current;
                                // A final copy is needed for the Runnable to capture.
                                final long done = current;
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onLoading(total, done, false);
                                    }
                                });
                            }
                        }
                    }
                    // Posted after both streams are closed, so the file is complete when onSuccess
                    // runs.
                    deliverSuccess(callBack, new ResponseInfo<>(response.code(), file));
                } catch (IOException e) {
                    // An I/O failure deletes the partly written file before reporting.
                    file.delete();
                    deliverFailure(callBack, new HttpException(e), String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private Response execute(Request request) throws IOException {
        // A client is built on every call, using this instance's timeouts in milliseconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(soTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(soTimeout, TimeUnit.MILLISECONDS)
                .build();
        IOException last = null;
        // retryCount + 1 attempts, and a negative count gives one. Only IOExceptions are retried;
        // an error status returns normally.
        for (int attempt = 0; attempt <= Math.max(0, retryCount); attempt++) {
            try {
                return client.newCall(request).execute();
            } catch (IOException e) {
                last = e;
            }
        }
        // After the last failed attempt, its exception is the one thrown.
        throw last;
    }

    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        // The URL is passed through ApiClient.backendUrl first; HttpUrl.get throws
        // IllegalArgumentException for text it cannot parse.
        HttpUrl parsed = HttpUrl.get(com.qualazo.qualazo.utils.ApiClient.backendUrl(url));
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        Request.Builder builder = new Request.Builder();
        RequestBody body = null;
        if (params != null) {
            for (RequestParams.HeaderItem item : params.getHeaders()) {
                builder.addHeader(item.header.getName(), item.header.getValue());
            }
            for (NameValuePair p : params.getQueryStringParams()) {
                urlBuilder.addQueryParameter(p.getName(), p.getValue());
            }
            // Body parameters are form-encoded, and a null value is sent as an empty string.
            if (!params.getBodyParams().isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (NameValuePair p : params.getBodyParams()) {
                    form.add(p.getName(), p.getValue() == null ? "" : p.getValue());
                }
                body = form.build();
            }
        }
        // OkHttp rejects a null body for methods such as POST, so an empty form body is used
        // instead.
        if (body == null && method != HttpRequest.HttpMethod.GET) {
            body = new FormBody.Builder().build();
        }
        // Set now for every method; a GET resets it below once the body parameters are in the
        // query.
        builder.url(urlBuilder.build());
        if (method == HttpRequest.HttpMethod.GET) {
            // A GET carries its body parameters in the query string.
            if (params != null) {
                for (NameValuePair p : params.getBodyParams()) {
                    urlBuilder.addQueryParameter(p.getName(), p.getValue());
                }
                builder.url(urlBuilder.build());
            }
            builder.get();
        } else {
            // The enum name is the HTTP verb, so constant names must match real verbs.
            builder.method(method.name(), body);
        }
        return builder.build();
    }

    private static <T> void deliverSuccess(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        // A null callback drops the result, which allows requests sent without one.
        if (callBack == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static void deliverFailure(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        if (callBack == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
