package http;

import android.text.TextUtils;

import com.qualazo.qualazo.utils.ApiClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpUtils2 {

    public static void downloadFile(String url, File file, DownloadListener listener) {


        // An empty url or null file does nothing, and the listener gets no callback.
        if (!TextUtils.isEmpty(url) && file != null) {

            FileDownloadTask downloadTask = new FileDownloadTask(ApiClient.backendUrl(url), file, listener);
            // AsyncTask.execute uses the serial executor, so downloads run one after another.
            downloadTask.execute();
        }
    }

    /**
     * 启动请求
     *
     * @param method  get或post方法
     * @param url     请求url
     * @param params  requestParams
     * @param clientBuilder builder
     * @param httpCallback httpCallback
     */

    private static void execute(HttpMethod method,
        String url,
        RequestParams params,
        OkHttpClient.Builder clientBuilder,
        HttpCallback httpCallback) {

        // An empty url does nothing, and httpCallback receives no call.
        if (!TextUtils.isEmpty(url)) {

            // A null clientBuilder falls back to a builder from the shared HttpConfig.
            OkHttpClient.Builder builder = clientBuilder == null ? HttpConfig.getInstance()
                .newClientBuilder() : clientBuilder;
            LctPacketRouter router = new LctPacketRouter(method, ApiClient.backendUrl(url), params, builder, httpCallback);
            router.execute();
        }
    }

    /**
     * 带超时时间的get请求
     *
     * @param url          url
     * @param params       params
     * @param time         time
     * @param httpCallback httpCallback
     */
    public static void get(String url, RequestParams params, long time, HttpCallback httpCallback) {


        // time in milliseconds applies to connect, read and write separately, so one request can
        // take longer than time in total.
        OkHttpClient.Builder builder = HttpConfig.getInstance()
            .newClientBuilder();
        builder.readTimeout(time, TimeUnit.MILLISECONDS);
        builder.connectTimeout(time, TimeUnit.MILLISECONDS);
        builder.writeTimeout(time, TimeUnit.MILLISECONDS);
        execute(HttpMethod.GET, url, params, builder, httpCallback);
    }

    /**
     * 不带超时时间的get请求
     *
     * @param url          请求地址
     * @param params       requestParams
     * @param httpCallback httpCallback
     */
    public static void get(String url, RequestParams params, HttpCallback httpCallback) {

        get(url, params, 30 * 1000L, httpCallback);
    }

    /**
     * 不带超时时间的post请求
     *
     * @param url          url
     * @param params       requestParams
     * @param httpCallback httpCallback
     */
    public static void post(String url, RequestParams params, HttpCallback httpCallback) {

        // Defaults to 30 000 ms each for connect, read and write.
        post(url, params, 30 * 1000L, httpCallback);
    }

    /**
     * 带超时时间的post
     *
     * @param url          请求地址
     * @param params       requestParams
     * @param time         超时时间
     * @param httpCallback httpCallback
     */
    public static void post(String url, RequestParams params, long time, HttpCallback httpCallback) {

        // Starts from the shared configuration, then overwrites its three timeouts with time.
        OkHttpClient.Builder builder = HttpConfig.getInstance().newClientBuilder();
        builder.readTimeout(time, TimeUnit.MILLISECONDS);
        builder.connectTimeout(time, TimeUnit.MILLISECONDS);
        builder.writeTimeout(time, TimeUnit.MILLISECONDS);
        execute(HttpMethod.POST, url, params, builder, httpCallback);
    }

    /** Same as {@link #post(String, RequestParams, HttpCallback)}. */
    public static void request(String url, RequestParams params, HttpCallback httpCallback) {

        post(url, params, httpCallback);
    }
}
