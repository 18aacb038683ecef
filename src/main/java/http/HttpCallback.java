package http;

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

    protected void onSuccess(T t) {
        // onSuccess, onFailure and onCancel throw NullPointerException by default, so subclasses
        // must override them.
        throw null;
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
    }

    public void onFailure(int code, String message) {
        throw null;
    }

    public void onCancel() {
        throw null;
    }

    protected void setHeaders(Headers headers) {
        this.headers = headers;
    }
}
