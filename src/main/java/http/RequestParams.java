package http;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters and headers of a request of {@link HttpUtils2}: form fields of a POST, query
 * parameters of a GET. Values are kept as text.
 */
public class RequestParams {

    private final List<KeyValue> params = new ArrayList<>();
    private final List<KeyValue> headers = new ArrayList<>();

    public void put(String key, Object value) {
        params.add(new KeyValue(key, value == null ? "" : String.valueOf(value)));
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void addHeader(String name, String value) {
        headers.add(new KeyValue(name, value));
    }

    public List<KeyValue> getParams() {
        return params;
    }

    public List<KeyValue> getHeaders() {
        return headers;
    }
}
