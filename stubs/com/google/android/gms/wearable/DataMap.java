// Stand-in for Play Services Wearable's DataMap: a map of typed values carried by a data item.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DataMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }

    public Asset getAsset(String key) {
        Object v = values.get(key);
        return v instanceof Asset ? (Asset) v : null;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }

    public void putStringArrayList(String key, ArrayList<String> value) {
        values.put(key, value == null ? null : new ArrayList<>(value));
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getStringArrayList(String key) {
        Object v = values.get(key);
        // This returns a fresh copy, and put stores a copy, so the caller's list and the stored
        // one share no later changes; the library's DataMap, like Bundle, keeps and returns the
        // list itself.
        return v instanceof ArrayList ? new ArrayList<>((ArrayList<String>) v) : null;
    }

    public void putDataMap(String key, DataMap value) {
        values.put(key, value == null ? null : value.copy());
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    /** A copy, as a receiving node gets its own. */
    DataMap copy() {
        DataMap m = new DataMap();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            m.values.put(e.getKey(), v instanceof ArrayList ? new ArrayList<>((ArrayList<?>) v) : v);
        }
        return m;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
