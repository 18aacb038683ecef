package com.jalvovo.framework.component.http;

import com.jalvovo.framework.event.EventData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of {@link HttpUtils}: url, method, params and cookie; after it ran, the response
 * text in {@link #content}. It is posted on the event bus under {@link #eventType} when done, and
 * carries caller data ({@link #putUserDefine}) to the subscriber.
 */
public class HttpParams implements EventData {

    public String eventType;
    public String url;
    public HttpMethod method = HttpMethod.GET;
    public String charset = "UTF-8";
    public HttpAuthCookie cookieToSend;
    /** Response body; empty when the request failed. */
    public String content;
    /** HTTP status of the response, 0 when none came. */
    public int responseCode;

    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Object> userDefine = new HashMap<>();

    public HttpParams(String eventType, String url) {
        this.eventType = eventType;
        this.url = url;
    }

    /** Adds a request parameter; the value is sent as given. */
    public void addParams(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void putUserDefine(String key, Object value) {
        userDefine.put(key, value);
    }

    public Object getUserDefine(String key) {
        return userDefine.get(key);
    }
}
