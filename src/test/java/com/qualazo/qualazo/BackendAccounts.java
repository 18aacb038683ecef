package com.qualazo.qualazo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import backend.BackendServer;

/** Test setup: accounts made on the backend stand-in over HTTP, and the app's own login save (AppUtils.saveLoginInfo). */
public final class BackendAccounts {
    /** Robolectric makes System.loadLibrary a no-op in the packages it instruments (AppUtils.initLogger). */
    public static final String NATIVE_LOADERS = "com.qualazo.qualazo.utils";

    private BackendAccounts() {
    }

    /** POSTs form pairs (k, v, k, v...) to path with the token, returns the answer's "data". */
    public static JsonElement post(BackendServer server, String path, String token, String... kv) throws Exception {
        JsonObject env = JsonParser.parseString(postRaw(server, path, token, kv)).getAsJsonObject();
        if (env.get("errorCode").getAsInt() != 0) {
            throw new IllegalStateException(path + ": " + env);
        }
        return env.get("data");
    }

    /** POSTs a form (k, v, k, v...) to path with the token, returns the whole JSON answer (errorCode, msg, data). */
    public static String postRaw(BackendServer server, String path, String token, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return out.toString("UTF-8");
    }

    /** Has the stand-in "send" a registration code to mobile and returns it. */
    public static String smsCode(BackendServer server, String mobile) throws Exception {
        postRaw(server, "v3/user/getSmsT", null, "mobile", mobile, "type", "reg");
        return server.smsCode(mobile);
    }

    /** MMKV keeps its store between tests: drop the login a test leaves. */
    public static void forgetLogin() {
        for (String key : new String[] {"token", "per_last_encode_password", "pref_last_phone", "user_login"}) {
            MmkvPrefs.remove(QualaZoApplication.appContext, key);
        }
    }

    /** Runs the main looper until done holds (the app's requests run on Rx io threads), at most 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's active network has internet (NetworkUtils2.isNetworkAvailable asks for that capability). */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) QualaZoApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Registers mobile (SMS code, register, profile) and logs it in; returns the login answer. */
    public static LoginInfoBean register(BackendServer server, String mobile) throws Exception {
        post(server, "v2/user/getsmst", null, "mobile", mobile);
        String token = post(server, "v2/user/register", null, "mobile", mobile, "pwd", "secret1",
                "verifycode", server.smsCode(mobile)).getAsJsonObject().get("token").getAsString();
        post(server, "v2/user/updateuserinfo", token, "sex", "1", "nick_name", "n" + mobile);
        JsonElement login = post(server, "v2/user/login", null, "mobile", mobile, "pwd", "secret1");
        return new Gson().fromJson(login, LoginInfoBean.class);
    }

    /**
     * What PasswordLoginActivity.onLoginSuccess stores for a login answer (AppUtils.saveLoginInfo). Its last step
     * loads xlog's native libraries: test classes need @Config(instrumentedPackages = NATIVE_LOADERS).
     */
    public static void logIn(LoginInfoBean info) {
        AppUtils.saveLoginInfo(QualaZoApplication.appContext, info);
    }
}
