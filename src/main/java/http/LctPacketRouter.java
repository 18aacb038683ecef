/*
 * Carries one request from building to main-thread callbacks. execute builds the OkHttp request,
 * registers this router with RequestManager2 and its Call with CallTracker under the url, then
 * enqueues the call. OkHttp's background thread reads and parses the response, calls done() to
 * unregister, and hands the outcome to the MAIN handler. onStart is posted before the call is
 * enqueued and all posts share one queue, so it runs ahead of the outcome.
 */
package http;

import android.os.Handler;
import android.os.Looper;


import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.OkHttpClient;

/**
 * One request of {@link HttpUtils2}: sends it with OkHttp and tells the {@link HttpCallback} on
 * the main thread - onStart, then onResponse and onSuccess (the body parsed with fastjson into the
 * callback's type, or the text itself for String) or onFailure (HTTP status, or -1 with no
 * response), then onFinish.
 */
class LctPacketRouter {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final OkHttpClient.Builder clientBuilder;
    private final HttpCallback callback;

    LctPacketRouter(HttpMethod method, String url, RequestParams params, OkHttpClient.Builder clientBuilder,
                    HttpCallback callback) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.clientBuilder = clientBuilder;
        this.callback = callback;
    }

    /** Requests are tracked under their url. */
    String getTag() {
        // Two routers for the same url share one tag in both registries.
        return url;
    }

    void execute() {
        final Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            // Request.Builder and HttpUrl.get throw IllegalArgumentException on a malformed url.
            // The failure is then reported as code -1 plus onFinish, without onStart and without
            // registering anything.
            Logger.logError(e);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart(request.url().toString(), request.headers());
                }
            }
        });
        RequestManager2.getInstance().addRequest(getTag(), this);
        // A new client is built from the shared builder for each request.
        Call call = clientBuilder.build().newCall(request);
        CallTracker.getInstance().addCall(getTag(), call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unregisters before anything is posted, so the callbacks run with this request
                // already gone from both registries.
                done();
                Logger.logError(e);
                // Cancel state and message are read here on OkHttp's thread and handed to the
                // main-thread runnable as finals.
                final boolean canceled = call.isCanceled();
                final String message = e.getMessage();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (canceled) {
                            callback.onCancel();
                        } else {
                            callback.onFailure(-1, message);
                        }
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                done();
                String text;
                try {
                    // The whole body is read into a String, and a missing body counts as "". A
                    // read error goes through onFailure above, giving onCancel or onFailure(-1).
                    // The finally closes the response in every case.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final String body = text;
                final Headers headers = response.headers();
                Logger.logDebug("%s %s -> %d", method, url, response.code());
                Object parsed = null;
                Exception parseError = null;
                // Parsing runs on the background thread, only for 2xx codes with a callback; its
                // exception is kept for the main thread instead of thrown.
                if (response.isSuccessful() && callback != null) {
                    try {
                        parsed = parse(body, callback.type);
                    } catch (Exception e) {
                        parseError = e;
                    }
                }
                final Object result = parsed;
                final Exception error = parseError;
                post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        callback.onResponse(response, body, headers);
                        // onResponse always comes first; a non-2xx code such as 404 then gives
                        // onFailure(404, reason phrase).
                        if (!response.isSuccessful()) {
                            callback.onFailure(response.code(), response.message());
                        } else if (error != null) {
                            // A 2xx body that fails to parse becomes onFailure with the real code,
                            // for example 200, and "bad response: " plus the parser's message.
                            callback.onFailure(response.code(), "bad response: " + error.getMessage());
                        } else {
                            callback.setHeaders(headers);
                            callback.onSuccess(result);
                            callback.onResult(headers, result);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private void done() {
        CallTracker.getInstance().removeCall(getTag());
        RequestManager2.getInstance().removeRequest(this);
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        // App-wide headers go in first; header() then replaces any value of the same name, so
        // per-request headers win.
        builder.headers(HttpConfig.getInstance().getHeaders());
        if (params != null) {
            for (KeyValue h : params.getHeaders()) {
                builder.header(h.getKey(), h.getValue());
            }
        }
        if (method == HttpMethod.GET || method == HttpMethod.HEAD) {
            // For GET and HEAD the params become query parameters, so a=1 and b=2 are appended as
            // ?a=1&b=2, and no body is sent.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (KeyValue p : params.getParams()) {
                    urlBuilder.addQueryParameter(p.getKey(), p.getValue());
                }
            }
            builder.url(urlBuilder.build()).method(method.name(), null);
        } else {
            // Every other method sends a form body, which is empty when there are no params.
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (KeyValue p : params.getParams()) {
                    form.add(p.getKey(), p.getValue());
                }
            }
            RequestBody body = form.build();
            builder.url(url).method(method.name(), body);
        }
        return builder.build();
    }

    private static Object parse(String body, Type type) {
        // null, String and Object types get the raw text; anything else goes to fastjson, whose
        // exceptions the caller turns into onFailure.
        if (type == null || type == String.class || type == Object.class) {
            return body;
        }
        return com.alibaba.fastjson.JSON.parseObject(body, type);
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
