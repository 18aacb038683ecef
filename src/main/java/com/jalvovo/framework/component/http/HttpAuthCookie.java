package com.jalvovo.framework.component.http;

/**
 * Login cookie sent with a request: {@code token=<token>}.
 */
public class HttpAuthCookie {
    public String token;
}
