/*
 * Holds one Call per URL in a lazily created singleton. Adding under an existing URL replaces the
 * earlier call, and a null call or an empty URL is ignored by both add and remove.
 */
package http;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

class CallTracker {


    private ConcurrentHashMap<String, Call> calls;

    private static CallTracker instance;

    private CallTracker() {

        calls = new ConcurrentHashMap<>();
    }

    public static CallTracker getInstance() {

        if (instance == null) {

            instance = new CallTracker();
        }
        return instance;
    }

    public void addCall(String url, Call call) {
        if (call != null && !TextUtils.isEmpty(url)) {
            calls.put(url, call);
        }
    }

    public void removeCall(String url) {

        if (!TextUtils.isEmpty(url)) {
            calls.remove(url);
        }
    }

}
