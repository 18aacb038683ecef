/*
 * Sends HTTP requests off the caller's thread using a shared pool of four threads and one
 * OkHttpClient with 20-second connect, read and write timeouts. run queues the request. On a pool
 * thread, execute builds the request from the HttpParams and stores the status and body back into
 * that same object. The object is then posted on the EventBus under its own eventType, so the
 * subscriber reads the result from the object it receives.
 */
package com.jalvovo.framework.component.http;

import android.util.Log;

import com.jalvovo.framework.event.EventBus;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.qualazo.qualazo.utils.ApiClient;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs an {@link HttpParams} request on a background thread and posts it, with its response in
 * {@code content}, on the event bus under its event type.
 */
public final class HttpUtils {

    /**
     * At most four requests run at the same time; further ones wait in the executor's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    private HttpUtils() {
    }

    /**
     * A null request is dropped without posting any event.
     */
    public static void run(final HttpParams params) {
        if (params == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(params);
                // The event is posted whether or not the request succeeded, from the pool thread,
                // so subscribers must check content and responseCode.
                EventBus.onPostReceived(params.eventType, params);
            }
        });
    }

    /** Sends the request now, on the calling thread, and fills content and responseCode. */
    static void execute(HttpParams params) {
        // Values are sent as given (the caller encodes them where needed).
        StringBuilder query = new StringBuilder();
        // The parameters follow insertion order, since HttpParams keeps them in a LinkedHashMap. A
        // null value is sent empty: a=1 and b=null give "a=1&b=".
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        Request.Builder builder = new Request.Builder();
        // For POST the same query text becomes a form-encoded body, declared with the request's
        // charset (UTF-8 unless changed).
        if (params.method == HttpMethod.POST) {
            builder.url(ApiClient.backendUrl(params.url)).post(RequestBody.create(query.toString(),
                    MediaType.get("application/x-www-form-urlencoded; charset=" + params.charset)));
        } else {
            String url = ApiClient.backendUrl(params.url);
            if (query.length() > 0) {
                // The query is joined with "&" when the resolved URL already has a "?": "x?y=1"
                // plus "a=1" gives "x?y=1&a=1".
                url += (url.contains("?") ? "&" : "?") + query;
            }
            builder.url(url).get();
        }
        // The cookie is added only when both the cookie object and its token are non-null.
        if (params.cookieToSend != null && params.cookieToSend.token != null) {
            builder.header("Cookie", "token=" + params.cookieToSend.token);
        }
        // try-with-resources closes the response. Error statuses such as 404 do not throw, so
        // their code and body are stored like any other.
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            params.responseCode = response.code();
            params.content = response.body() != null ? response.body().string() : "";
        } catch (Exception e) {
            Log.w("HttpUtils", "request " + params.eventType + " failed: " + e);
            params.content = "";
        }
    }
}
