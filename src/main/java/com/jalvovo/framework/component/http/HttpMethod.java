package com.jalvovo.framework.component.http;

/**
 * Request method of an {@link HttpParams}.
 */
public enum HttpMethod {
    GET,
    POST
}
