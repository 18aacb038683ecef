/*
 * Collects request data in three lists kept in insertion order. The getters return these lists
 * themselves, so a change made through a returned list changes the params.
 */
package com.qualazo.library.http;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Headers, query-string parameters and form-body parameters of a
 * {@link com.qualazo.library.HttpUtils} request.
 */
public class RequestParams {

    /** One request header. */
    public static class HeaderItem {
        public final Header header;

        public HeaderItem(Header header) {
            this.header = header;
        }
    }

    /**
     * Adding the same name twice keeps two entries, sent in the order they were added. Neither
     * replaces the other.
     */
    private final List<HeaderItem> headers = new ArrayList<>();
    private final List<NameValuePair> queryStringParams = new ArrayList<>();
    private final List<NameValuePair> bodyParams = new ArrayList<>();

    public void addHeader(String name, String value) {
        // Each call wraps a new BasicHeader in a HeaderItem.
        headers.add(new HeaderItem(new BasicHeader(name, value)));
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<HeaderItem> getHeaders() {
        return headers;
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }
}
