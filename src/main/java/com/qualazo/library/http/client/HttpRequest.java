package com.qualazo.library.http.client;

/**
 * Request methods of {@link com.qualazo.library.HttpUtils}.
 */
public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }
}
