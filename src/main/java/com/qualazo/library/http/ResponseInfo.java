package com.qualazo.library.http;

/**
 * A successful response: its HTTP status and its result (the body text, or the saved file of a
 * download).
 */
public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getResult() {
        return result;
    }
}
