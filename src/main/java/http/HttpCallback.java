package http;

import android.content.Context;

import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;

import java.lang.reflect.Type;

import okhttp3.Headers;
import okhttp3.Response;

public class HttpCallback<T> {

    protected Type type;
    protected Headers headers;

    public HttpCallback() {

        // Computed from getClass(), so the result depends on the concrete subclass, not on
        // HttpCallback itself.
        type = TypeUtils.getGenericType(getClass());
    }

    /** The form the login and home screens use; the context is not needed. */
    public HttpCallback(Context context) {
        this();
    }

    protected void onSuccess(T t) {
    }

    public void onStart(String urlString, Headers responseHeaders) {
    }

    protected void onResult(Headers headers, T t) {
    }

    public void onResponse(Response rawResponse, String response, Headers headers) {
    }

    public void onProgress(int progress, long networkSpeed, boolean done) {
    }

    public void onFinish() {
        onFinished();
    }

    /** Called by onFinish, for callbacks that override this name. */
    public void onFinished() {
    }

    /** By default hands the failure to {@link #onFailure(HttpBaseBean)} as code and message. */
    public void onFailure(int code, String message) {
        onFailure(new HttpBaseBean(code, message));
    }

    public void onFailure(HttpBaseBean bean) {
    }

    public void onCancel() {
    }

    protected void setHeaders(Headers headers) {
        this.headers = headers;
    }
}
