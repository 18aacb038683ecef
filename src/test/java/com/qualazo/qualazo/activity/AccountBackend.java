package com.qualazo.qualazo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared steps of the account tests: form posts to the backend stand-in, and waiting on the app's requests. */
final class AccountBackend {
    /**
     * AppUtils.saveLoginInfo ends in initLogger, which calls System.loadLibrary for xlog's native libraries; the
     * host has none. Robolectric makes System.loadLibrary a no-op in the packages it instruments.
     */
    static final String NATIVE_LOADERS = "com.qualazo.qualazo.utils";

    private AccountBackend() {
    }

    /** MMKV keeps its store between tests: drop the login a test leaves. */
    static void forgetLogin() {
        for (String key : new String[] {"token", "per_last_encode_password", "pref_last_phone", "user_login"}) {
            MmkvPrefs.remove(QualaZoApplication.appContext, key);
        }
    }

    /** POSTs a form (key, value, ...) to the stand-in and returns the JSON answer. */
    static String post(BackendServer server, String path, String token, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return out.toString("UTF-8");
    }

    /** Has the stand-in "send" a code to mobile and returns it. */
    static String smsCode(BackendServer server, String mobile) throws Exception {
        post(server, "v3/user/getSmsT", null, "mobile", mobile, "type", "reg");
        return server.smsCode(mobile);
    }

    /** Runs the main looper until done holds (the app's requests run on Rx io threads), at most 20 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
