/*
 * Builds the app's Retrofit clients for the v2 and v3 API paths over one shared OkHttpClient, and
 * creates one instance of each endpoint interface declared here as a static field when the class
 * loads. Each request made through these clients passes an interceptor. It adds an Authorization
 * header, merges the device and locale parameters from buildCommonParams into GET queries or
 * form-encoded POST bodies, and rewrites the host through backendUrl. It also posts E_TOKEN_FAILED
 * when a successful answer carries errorCode 1001. The backend setting is reread on every request,
 * so setBackend affects calls made after it without rebuilding anything. Static helpers around the
 * clients cover a JSON cache stored as DataCache rows, help page and image URLs, and a two-step
 * upload that first fetches a token and then posts the file.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvovo.framework.event.EventBus;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.AIVideoRes;
import com.qualazo.qualazo.bean.AppUpdateBean;
import com.qualazo.qualazo.bean.BQItemDataBean;
import com.qualazo.qualazo.bean.BindStateHttpBean;
import com.qualazo.qualazo.bean.CertificationInfo;
import com.qualazo.qualazo.bean.CheckIsPwdBean;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.DataCache;
import com.qualazo.qualazo.bean.EmergencyDocBean;
import com.qualazo.qualazo.bean.FootPrintHttpBean;
import com.qualazo.qualazo.bean.GuardStartBean;
import com.qualazo.qualazo.bean.LocketInviteInfoBean;
import com.qualazo.qualazo.bean.SosContactsBean;
import com.qualazo.qualazo.bean.GiftCardReceiveBean;
import com.qualazo.qualazo.bean.GiftMessageBean;
import com.qualazo.qualazo.bean.GreetingCard;
import com.qualazo.qualazo.bean.GreetingCardInfo;
import com.qualazo.qualazo.bean.HomePageIndexInfo;
import com.qualazo.qualazo.bean.HttpContactsBean;
import com.qualazo.qualazo.bean.HttpCoupleCreatBean;
import com.qualazo.qualazo.bean.HttpCoupleReplyBean;
import com.qualazo.qualazo.bean.JewUpdate;
import com.qualazo.qualazo.bean.LocalHttpJewelryInfo;
import com.qualazo.qualazo.bean.LocketData;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.bean.LoveNotifyInfo;
import com.qualazo.qualazo.bean.LoveSpaceInfo;
import com.qualazo.qualazo.bean.LoveStoriesBean;
import com.qualazo.qualazo.bean.LoveQualazoInfo;
import com.qualazo.qualazo.bean.LuckyGetInfoBean;
import com.qualazo.qualazo.bean.PeriodBean;
import com.qualazo.qualazo.bean.PeriodNotifyStatus;
import com.qualazo.qualazo.bean.PeriodStateBean;
import com.qualazo.qualazo.bean.RankInfoBean;
import com.qualazo.qualazo.bean.SafeDiscoverHttpBean;
import com.qualazo.qualazo.bean.SafeExpireTimeBean;
import com.qualazo.qualazo.bean.SafeTypeBean;
import com.qualazo.qualazo.bean.SecurityContactsHttpBean;
import com.qualazo.qualazo.bean.SleepDayData;
import com.qualazo.qualazo.bean.SleepNotifyStatus;
import com.qualazo.qualazo.bean.SleepPreTimeBean;
import com.qualazo.qualazo.bean.SleepTodayGetBean;
import com.qualazo.qualazo.bean.SleepWeekBean;
import com.qualazo.qualazo.bean.TimSig;
import com.qualazo.qualazo.bean.TogetherBean;
import com.qualazo.qualazo.bean.TogetherInfo;
import com.qualazo.qualazo.bean.TogetherProvinceBean;
import com.qualazo.qualazo.bean.TogetherSelectBean;
import com.qualazo.qualazo.bean.TwooHistoryData;
import com.qualazo.qualazo.bean.UserOption;
import com.qualazo.qualazo.bean.WaterInfoBean;
import com.qualazo.qualazo.bean.WishInfoBean;
import com.qualazo.qualazo.bean.WishInfoHttp;
import com.qualazo.qualazo.bean.WishTopInfo;
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.bean.holderBean.SendGreetingCardResponse;

import common.LocaleUtils;
import common.Logger;

import http.HttpConfig;
import http.HttpOptions;
import http.KeyValue;
import http.RequestParams;

import rx.Observable;
import rx.functions.Func1;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class ApiClient {
    /**
     * Retrofit for the ".../v2/" base, built once in the static block; createV2Api dereferences
     * it, so it must be assigned before any v2 instance is created.
     */
    private static Retrofit v2Retrofit;
    private static Retrofit v3Retrofit;

    /**
     * The one setting for the backend's base address (e.g. "http://127.0.0.1:8080/"): the system property
     * {@value #BACKEND_PROPERTY}, or {@link #setBackend(String)}. Every client routes through {@link #backendUrl(String)}:
     * the API (v2/, v3/), HttpHelper, HttpUtils2, the image host, the upload URL and the help pages. Unset, each URL
     * keeps the host the code names.
     */
    public static final String BACKEND_PROPERTY = "qualazo.backend";
    /**
     * Volatile so a value set on one thread is seen by the OkHttp threads that run the
     * interceptor; while null, getBackend falls back to the system property.
     */
    private static volatile String backend;

    /**
     * Takes precedence over the system property, and passing null restores the property lookup.
     * Already created API instances pick it up on their next request, because the interceptor
     * calls backendUrl per request rather than relying on Retrofit's fixed base URL.
     */
    public static void setBackend(String baseUrl) {
        backend = baseUrl;
    }

    /** The setting's base address, ending in "/", or null when none is given. */
    public static String getBackend() {
        // A value given through setBackend wins; the system property is read only when none was
        // set.
        String base = backend != null ? backend : System.getProperty(BACKEND_PROPERTY);
        // An empty value counts as unset, so backendUrl leaves every URL as written.
        if (base == null || base.isEmpty()) {
            return null;
        }
        return base.endsWith("/") ? base : base + "/";
    }

    /** url with its scheme, host and port taken from the setting (ws/wss and other schemes keep theirs); unchanged when unset. */
    public static String backendUrl(String url) {
        // A null url also returns unchanged, so callers can pass through optional URLs without
        // checking.
        String base = getBackend();
        if (base == null || url == null) {
            return url;
        }
        Matcher b = Pattern.compile("^([A-Za-z][A-Za-z0-9+.-]*)://([^/?#]*)").matcher(base);
        // Group 3 is everything after the authority and an optional slash, including the query and
        // fragment, so paths and parameters survive the host swap.
        Matcher u = Pattern.compile("^([A-Za-z][A-Za-z0-9+.-]*)://([^/?#]*)/?(.*)$").matcher(url);
        if (!b.find() || !u.find()) {
            return url;
        }
        // Both http and https URLs start with "http" and take the base's scheme; "ws" or "wss"
        // keep their own scheme and only change host and port.
        String scheme = u.group(1).startsWith("http") ? b.group(1) : u.group(1);
        return scheme + "://" + b.group(2) + "/" + u.group(3);
    }

    static {
        // One builder and one client back both Retrofit instances, so the interceptors below apply
        // to every v2 and v3 call alike.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptor that rewrites each outgoing request (header, parameters, host)
        // and then inspects the answer for an expired token.
        builder.addInterceptor( chain -> {
            Request request = chain.request();
            String method = request.method();
            Headers.Builder headersBuilder;
            try {
                // The token is used only when an owner exists and its token is non-empty;
                // otherwise "0" is sent. Any exception while reading the owner also falls back to
                // "0", so a request is never sent without the header.
                if (QualaZoApplication.currentOwner != null && !TextUtils.isEmpty(QualaZoApplication.currentOwner.getToken())) {
                    // add appends rather than replaces, so an Authorization header already on the
                    // request stays alongside this one.
                    headersBuilder = request.headers().newBuilder().add("Authorization", QualaZoApplication.currentOwner.getToken());
                } else {
                    headersBuilder = request.headers().newBuilder().add("Authorization", "0");
                }
            } catch (Exception e) {
                headersBuilder = request.headers().newBuilder().add("Authorization", "0");
            }

            // The host swap happens here, on the builder that GET parameters are later added to.
            // The "/nfc/" checks below still read the unmodified request URL, whose path
            // backendUrl keeps anyway.
            HttpUrl.Builder urlBuilder = HttpUrl.get(backendUrl(request.url().toString())).newBuilder();
            RequestBody requestBody = request.body();
            FormBody.Builder formBodyBuilder = null;
            // Rebuilt on every request, so a changed token, locale, country or firmware version
            // shows up on the next call. Only the parameter list is read; the header that
            // buildCommonParams may add is ignored, since the header builder above covers
            // Authorization.
            List<KeyValue> parameterList = buildCommonParams( true ).getParams();
            // Only form-encoded POSTs are rebuilt. Multipart uploads such as
            // QiNiuUploadApi.uploadFile keep their original body and receive no common parameters.
            // Methods other than GET and POST get neither query nor body changes.
            if (method.equals("POST") && requestBody instanceof FormBody) {
                // The rebuilt body lists the common parameters first, then the call's own fields,
                // then the device pair for nfc/secret paths. FormBody keeps duplicate names, so a
                // field given both ways, such as phoneType in AccountApi.logout, is sent twice.
                formBodyBuilder = new FormBody.Builder();

                if (parameterList != null) {
                    for(int i = 0; i < parameterList.size(); ++i) {
                        formBodyBuilder.add(parameterList.get(i).getKey(), parameterList.get(i).getValue());
                    }
                }

                for(int i = 0; i < ((FormBody)requestBody).size(); ++i) {
                    formBodyBuilder.add(((FormBody)requestBody).name(i), ((FormBody)requestBody).value(i));
                }

                String url = request.url().toString();
                // Every NfcSecretApi path contains one of these segments, so those calls carry the
                // paired device's stored address and name. Both values default to "" when nothing
                // is stored under "paired_ble_adress" or "paired_jewelry_name".
                if (url.contains("/nfc/") || url.contains("/secret/")) {
                        formBodyBuilder.add("imei", MmkvPrefs.getString(
                                QualaZoApplication.appContext, "paired_ble_adress", ""));
                        formBodyBuilder.add("qualazo_model", MmkvPrefs.getString(
                                QualaZoApplication.appContext, "paired_jewelry_name", ""));
                }
            } else if (method.equals("GET")) {
                // For GET the common parameters are appended to the query of the rewritten URL. A
                // @Query with the same name, such as country in registerPush, appears twice.
                if (parameterList != null) {
                    for(int i = 0; i < parameterList.size(); ++i) {
                        urlBuilder.addQueryParameter(parameterList.get(i).getKey(), parameterList.get(i).getValue());
                    }
                }

                String url = request.url().toString();
                if (url.contains("/nfc/") || url.contains("/secret/")) {
                    urlBuilder.addQueryParameter("imei", MmkvPrefs.getString(
                            QualaZoApplication.appContext, "paired_ble_adress", ""));
                    urlBuilder.addQueryParameter("qualazo_model", MmkvPrefs.getString(
                            QualaZoApplication.appContext, "paired_jewelry_name", ""));

                }
            }
            // Uses the rebuilt form body when one was made, else the original body. The
            // Authorization header builder replaces the headers. FORCE_NETWORK keeps any cached
            // response from being served in place of a network call.
            request = request.newBuilder().method(method, formBodyBuilder != null ? formBodyBuilder.build() : requestBody).url(urlBuilder.build()).headers(headersBuilder.build()).cacheControl(CacheControl.FORCE_NETWORK).build();
            // The token check runs after the call returns. The response is still handed back
            // unchanged, so the caller also sees the failing answer.
            Response response = chain.proceed(request);
            // Subscribers of E_TOKEN_FAILED get a null payload and must react without details from
            // the answer.
            if (isTokenExpired(response)) {
                EventBus.onPostReceived("E_TOKEN_FAILED", null);
            }
            return response;
        } );
        // logging interceptor for debug
        if (QualaZoApplication.debugMode) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
                try {
                    Logger.debug("OkHttp: " + URLDecoder.decode(decodeUnicodeEscapes(message), "UTF-8"));
                } catch (Exception e) {
                    Logger.debug("OkHttp: " + message);
                }
            } );
            // BODY logs request and response headers and bodies; this runs only when debugMode is
            // on.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        OkHttpClient client = builder.build();
        // Both Retrofits must exist before the create calls below, which dereference them.
        v2Retrofit = buildV2Retrofit(client);
        v3Retrofit = buildV3Retrofit(client);

        // v2 API instances
        greetingCardApi = createV2Api(GreetingCardApi.class);
        // Created on the v2 Retrofit, but its @POST is an absolute URL, so the v2 base is never
        // applied to it.
        qiniuUploadApi = createV2Api(QiNiuUploadApi.class);
        userFirmwareApi = createV2Api(UserFirmwareApi.class);
        userOptionApi = createV2Api(UserOptionApi.class);
        accountApi = createV2Api(AccountApi.class);
        coupleApi = createV2Api(CoupleApi.class);

        // v3 API instances
        periodApi = createV3Api(PeriodApi.class);
        customDefineApi = createV3Api(CustomDefineApi.class);
        miscApi = createV3Api(MiscApi.class);
        loginApi = createV3Api(LoginApi.class);
        waterApi = createV3Api(WaterApi.class);
        wishApi = createV3Api(WishApi.class);
        safetyApi = createV3Api(SafetyApi.class);
        sleepApi = createV3Api(SleepApi.class);
        multiJewelleryApi = createV3Api(MultiJewelleryApi.class);
        // EmptyApi declares no methods, so this instance can make no requests.
        emptyApi = createV3Api(EmptyApi.class);
        footprintApi = createV3Api(FootprintApi.class);
        nfcSecretApi = createV3Api(NfcSecretApi.class);
        locketApi = createV3Api(LocketApi.class);
        sosService = createV3Api(SosApi.class);
        reportService = createV3Api(ReportApi.class);
    }

    /**
     * Public, so other code can create further interfaces on the same client and interceptors; the
     * static block has already run by the time it can be called.
     */
    public static <T> T createV2Api(Class<T> cls) {
        return v2Retrofit.create(cls);
    }

    public static <T> T createV3Api(Class<T> cls) {
        return v3Retrofit.create(cls);
    }

    /**
     * MD5 (through AppUtils.md5) of the timestamp, the password and a fixed suffix joined with
     * "+". For timestamp 100 and password "pw", the hashed text is "100+pw+" followed by that
     * suffix.
     */
    public static String buildSignature(int timestamp, String password) {
        return AppUtils.md5(timestamp + "+" + password + "+" + "YOUR_SIGN_SALT");
    }

    /**
     * Returns a fresh parameter set on each call. needToken only controls the Authorization header
     * inside the returned object; the query and form values are the same either way.
     */
    public static RequestParams buildCommonParams(boolean needToken) {
        RequestParams params = new RequestParams();
        if (needToken && QualaZoApplication.currentOwner != null && !TextUtils.isEmpty(QualaZoApplication.currentOwner.getToken())) {
            params.addHeader("Authorization", QualaZoApplication.currentOwner.getToken());
        }
        // Sent as a fixed value on every request that passes the interceptor's GET or form-POST
        // branch.
        params.putInt("phoneType", 2001);
        params.put("version", LocaleUtils.getVersionName(QualaZoApplication.appContext));
        params.put("cn", getLanguageCode());
        // A stored "country_code" wins; otherwise the default is "86" under a Chinese locale and
        // "1" under any other.
        params.put("country", MmkvPrefs.getString(QualaZoApplication.appContext, "country_code", LocaleUtils.isChinese(QualaZoApplication.appContext) ? "86" : "1"));
        params.putInt("phone_version", Build.VERSION.SDK_INT);
        params.put("phone_product", Build.MANUFACTURER);
        // Joined with "_" even when getOneUiVersion returns "", so a non-Samsung device sends its
        // model followed by a bare underscore.
        params.put("phone_mode", Build.MODEL + "_" + getOneUiVersion());
        // Added only for a logged-in owner with a non-empty id; without one, the key is left out
        // rather than sent empty.
        String qualazoId = QualaZoApplication.currentOwner != null ? QualaZoApplication.currentOwner.getQualazoId() : "";
        if (!TextUtils.isEmpty(qualazoId)) {
            params.put("qualazo_id", qualazoId);
        }
        // Sent under two spellings with every "V" removed: a stored "V1.2.3" becomes "1.2.3", and
        // "V1V2" becomes "12". Nothing is sent when no firmware version is stored.
        String version = MmkvPrefs.getString(QualaZoApplication.appContext, "extra_ble_data_tag_firmware_ver", "");
        if (!TextUtils.isEmpty(version)) {
            params.put("firmware_version", version.replace("V", ""));
            params.put("firmwareVersion", version.replace("V", ""));
        }
        return params;
    }

    /**
     * An empty key returns null without a lookup. A DbException is printed and also yields null,
     * and a stored value that is not valid JSON yields null through parseJsonObject.
     */
    public static JSONObject readCachedJson(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                DataCache cache = DbHelper.getDbUtils().findById(DataCache.class, key);
                if (cache != null) {
                    return parseJsonObject(cache.getValue());
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** The cached value of key read back as type (null when none). */
    public static Object readCache(String key, java.lang.reflect.Type type) {
        // Reads the "value" string that writeCache stored and deserialises it with a new Gson; a
        // row without that key gives optString's "" as input.
        JSONObject holder = readCachedJson(key);
        return holder == null ? null : new Gson().fromJson(holder.optString("value"), type);
    }

    /** Caches value as JSON under key, read back by readCache. */
    public static void writeCache(String key, Object value) {
        // Wraps the Gson JSON of value under "value", so readCache can tell the wrapper apart from
        // the payload. If JSONObject.put throws, nothing is saved.
        JSONObject holder = new JSONObject();
        try {
            holder.put("value", new Gson().toJson(value));
        } catch (JSONException e) {
            return;
        }
        saveCache(key, holder.toString());
    }

    /**
     * An empty key or value is skipped silently. A DbException is printed, and the caller is not
     * told the save failed.
     */
    public static void saveCache(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                DbHelper.getDbUtils().saveOrUpdate(new DataCache(key, value));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the app language to the numeric code the server expects, for example "fr" to "2" and
     * "zh" to "1". Any language not listed, English included, gives "0". The result is sent as
     * "cn" on every request and appended to several help URLs.
     */
    private static String getLanguageCode() {
        String lang = LocaleUtils.getLanguage(QualaZoApplication.appContext);
        switch (lang) {
            case "fr":
                return "2";
            case "de":
                return "3";
            case "it":
                return "4";
            case "ja":
                return "5";
            case "es":
                return "6";
            case "ko":
                return "7";
            case "ru":
                return "8";
            case "zh":
                return "1";
            default:
                return "0";
        }
    }

    /**
     * Null stays null. Web URLs and local paths under /sdcard/ or /storage/ are returned as given;
     * anything else is treated as a path on the image host.
     */
    public static String toAbsoluteImageUrl(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("/sdcard/") || url.startsWith("/storage/")) {
            return url;
        }
        return backendUrl("http://image.jewelapp.example/" + url);
    }

    /**
     * Returns "" for any manufacturer other than Samsung, and "" when any step throws, for example
     * a missing field or a value that is not a number.
     */
    public static String getOneUiVersion() {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            return "";
        }
        try {
            // Read through reflection with getSystemProperty; an unset or unreadable property
            // gives "", which moves on to the field fallback.
            String version = getSystemProperty("ro.build.version.oneui");
            if (!TextUtils.isEmpty(version)) {
                int code = Integer.parseInt(version);
                // Major is the value divided by 10000 and minor is the remainder divided by 100:
                // 60100 gives 6 and 100/100 = 1, so "OneUI6.1".
                return "OneUI" + (code / 10000) + "." + ((code % 10000) / 100);
            }
            // Fallback when the property is empty: a static Build.VERSION field read through
            // reflection, minus 90000, then the same split. A field value of 110500 gives 20500
            // and "OneUI2.5".
            int sdkInt = Build.VERSION.class.getDeclaredField("SEM_PLATFORM_INT").getInt(null) - 90000;
            // A result below zero reports the lowest version as "OneUI1.0" instead of a negative
            // number.
            if (sdkInt < 0) {
                return "OneUI1.0";
            }
            return "OneUI" + (sdkInt / 10000) + "." + ((sdkInt % 10000) / 100);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Calls the static get(String) of android.os.SystemProperties through reflection; any failure
     * to find or call it returns "".
     */
    private static String getSystemProperty(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The hard-coded URL goes through backendUrl, so with a backend set, every help page,
     * including the external chat page of case 19, is requested from that host.
     */
    public static String getHelpUrl(int type) {
        return backendUrl(codeHelpUrl(type));
    }

    /**
     * Types 1 to 22 select a page; any other type falls to the default site root. Most cases pick
     * a Chinese or an English variant from the locale, while others pass getLanguageCode as a
     * parameter.
     */
    private static String codeHelpUrl(int type) {
        switch (type) {
            case 1:
                return "https://m.jewelapp-cn.example/help/faq.html?language=" + getLanguageCode();
            case 2:
                return "https://m.jewelapp-cn.example/help/faq_nfc.html?language=" + getLanguageCode();
            case 3:
                // Under a Chinese locale this sends cn=1, otherwise cn=0, independent of the finer
                // language code used by other cases.
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    return "http://api2.jewelapp.example/v3/loading/shopping?cn=1";
                }
                return "http://api2.jewelapp.example/v3/loading/shopping?cn=0";
            case 4:
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    return "http://api2.jewelapp.example/v3/loading/jewel?cn=1";
                }
                return "http://api2.jewelapp.example/v3/loading/jewel?cn=0";
            case 5:
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    return "http://manage.jewelapp.example/safety/knowledge?cn=1";
                }
                return "http://manage.jewelapp.example/safety/knowledge?cn=0";
            case 6:
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    return "https://m.jewelapp-cn.example/help/list.php?type=safe&cn=1";
                }
                return "https://m.jewelapp-cn.example/help/list.php?type=safe&cn=0";
            case 7:
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    return "https://m.jewelapp-cn.example/help/sleep.php?cn=1";
                }
                return "https://m.jewelapp-cn.example/help/sleep.php?cn=0";
            case 8:
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    return "https://www.jewelapp-cn.example/service/cn/";
                }
                return "https://www.jewelapp-cn.example/service/en/";
            case 9:
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    return "https://www.jewelapp-cn.example/privacy/cn/";
                }
                return "https://www.jewelapp-cn.example/privacy/en/";
            case 10:
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    return "https://m.jewelapp-cn.example/disclaimer/cn.html";
                }
                return "https://m.jewelapp-cn.example/disclaimer/en.html";
            case 11:
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    return "https://m.jewelapp-cn.example/help/tap_jewel.html";
                }
                return "https://m.jewelapp-cn.example/help/tap_jewel_en.html";
            case 12:
                return "https://m.jewelapp-cn.example/help/touch_jewel.html?language=" + getLanguageCode();
            case 13:
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    return "https://m.jewelapp-cn.example/help/safe.html";
                }
                return "https://m.jewelapp-cn.example/help/safe_en.html";
            case 14:
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    return "https://m.jewelapp-cn.example/help/sos.html";
                }
                return "https://m.jewelapp-cn.example/help/sos_en.html";
            case 15:
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    return "https://m.jewelapp-cn.example/help/sh.html";
                }
                return "https://m.jewelapp-cn.example/help/sh_en.html";
            case 16:
                return "https://m.jewelapp-cn.example/help/faq_nfc_bind.html?language=" + getLanguageCode();
            case 17:
                return "https://m.jewelapp-cn.example/contact/kefu_v1.html?language=" + getLanguageCode();
            case 18:
                return "https://m.jewelapp-cn.example/page.php?act=app&language=" + getLanguageCode() + "&model=";
            case 19:
                return "https://chat.quickcep.com/native.html?platform=others&accessId=YOUR_QUICKCEP_ACCESS_ID&language=" + getLanguageCode();
            case 20:
                return "https://m.jewelapp-cn.example/contact/report.html?language=" + getLanguageCode();
            case 21:
                // "3" is the code getLanguageCode gives for German, so only a German locale gets
                // the German page.
                if ("3".equals(getLanguageCode())) {
                    return "https://jewelapp-de.example/pages/liebesgeschichten";
                }
                return "https://jewelapp.example/pages/love-stories";
            case 22:
                return "https://m.jewelapp-cn.example/help/locket_faq.html?language=" + getLanguageCode() + "&firmware_type=LCT01";
            // Unknown types still return a usable page, the site root with the language code.
            default:
                return "https://www.jewelapp-cn.example?language=" + getLanguageCode();
        }
    }

    /**
     * Runs on the v2 base. Several endpoints have both an Observable and a Call variant. Call
     * callbacks are delivered through onMainThread. Observable variants need applySchedulers or
     * their own schedulers to choose threads.
     */
    public interface GreetingCardApi {
        @FormUrlEncoded
        @POST("greetingcard/checkGreetingCard")
        Observable<HttpBaseBean> checkGreetingCard(@Field("receiverId") String receiverId, @Field("receiverPhone") String receiverPhone, @Field("greetingCardId") String greetingCardId);

        @FormUrlEncoded
        @POST("greetingcard/deleteReceivedGreetingCard")
        Observable<HttpBaseBean> deleteReceivedGreetingCard(@Field("receiverId") String receiverId, @Field("receiverPhone") String receiverPhone, @Field("deleteAll") int deleteAll, @Field("greetingCardIds") String greetingCardIds);

        @FormUrlEncoded
        @POST("greetingcard/deleteSendedGreetingCard")
        Observable<HttpBaseBean> deleteSendedGreetingCard(@Field("senderId") String senderId, @Field("deleteAll") int deleteAll, @Field("greetingCardIds") String greetingCardIds);

        @GET("greetingcard/GetGreetingCard")
        Observable<HttpBaseBean<GiftCardReceiveBean>> getGreetingCard(@Query("receiverId") String receiverId, @Query("receiverPhone") String receiverPhone, @Query("firmware_type") String firmwareType);

        @GET("greetingcard/GetListReceivedGreetingCard")
        Observable<HttpBaseBean<ArrayList<GiftMessageBean>>> getReceivedGreetingCards(@Query("receiverId") String receiverId, @Query("receiverPhone") String receiverPhone, @Query("page") int page, @Query("perpage") int perpage, @Query("sortType") int sortType);

        /**
         * uploadPart uses this GET to obtain the upload token and target path, so the request also
         * carries the common query parameters.
         */
        @GET("Qiniu/getToken")
        Observable<HttpBaseBean<GetQiNiuToken>> getQiNiuToken(@Query("fileType") int fileType, @Query("sourceString") String sourceString);

        @GET("greetingcard/GetListReceivedGreetingCard")
        Call<HttpBaseBean<ArrayList<GreetingCard>>> getReceivedCards(@Query("receiverId") String receiverId, @Query("receiverPhone") String receiverPhone, @Query("page") int page, @Query("perpage") int perpage, @Query("sortType") int sortType);

        @GET("greetingcard/getListSendedGreetingCard")
        Call<HttpBaseBean<ArrayList<GreetingCard>>> getSentCards(@Query("senderId") String senderId, @Query("page") int page, @Query("perpage") int perpage, @Query("sortType") int sortType);

        @FormUrlEncoded
        @POST("greetingcard/deleteReceivedGreetingCard")
        Call<HttpBaseBean> deleteReceivedCards(@Field("receiverId") String receiverId, @Field("receiverPhone") String receiverPhone, @Field("deleteAll") int deleteAll, @Field("greetingCardIds") String greetingCardIds);

        @FormUrlEncoded
        @POST("greetingcard/deleteSendedGreetingCard")
        Call<HttpBaseBean> deleteSentCards(@Field("senderId") String senderId, @Field("deleteAll") int deleteAll, @Field("greetingCardIds") String greetingCardIds);

        @GET("greetingcard/getListSendedGreetingCard")
        Observable<HttpBaseBean<ArrayList<GiftMessageBean>>> getSentGreetingCards(@Query("senderId") String senderId, @Query("page") int page, @Query("perpage") int perpage, @Query("sortType") int sortType);

        @FormUrlEncoded
        @POST("greetingcard/sendGreetingCard")
        Observable<HttpBaseBean<SendGreetingCardResponse>> sendGreetingCard(@Field("senderId") String senderId, @Field("senderName") String senderName, @Field("greetingCardType") int greetingCardType, @Field("greetingCardData") String greetingCardData, @Field("receivers") String receivers);
    }

    /**
     * The absolute upload URL overrides the v2 base. The interceptor still adds the Authorization
     * header and, when a backend is set, swaps this host as well, but leaves the multipart body
     * untouched.
     */
    public interface QiNiuUploadApi {
        @Deprecated
        @Multipart
        @POST("http://upload.qiniu.com/")
        Observable<QiNiuResponse> uploadFile(@Part MultipartBody.Part file, @Part("key") RequestBody key, @Part("token") RequestBody token);
    }

    // -- v2 API interfaces --

    public interface UserFirmwareApi {
        /**
         * Three methods post to the same "Firmware/Check" path with different field sets; the
         * server tells them apart only by which fields arrive.
         */
        @FormUrlEncoded
        @POST("Firmware/Check")
        Observable<HttpBaseBean<JewUpdate>> checkFirmware(@Field("model_number") String modelNumber, @Field("hardware_revision") String hardwareRevision, @Field("type") String firmwareType, @Field("firmware") String firmwareVersion, @Field("app") String appVersion, @Field("device_info") String deviceInfo, @Field("plat") String platform, @Field("psn") String serialNumber);

        @FormUrlEncoded
        @POST("Firmware/Check")
        Observable<HttpBaseBean<JewUpdate>> checkFirmwareUpdate(@Field("model_number") String modelNumber, @Field("firmware") String firmwareVersion, @Field("device_info") String deviceInfo, @Field("type") String firmwareType, @Field("plat") String platform);

        @FormUrlEncoded
        @POST("Firmware/Check")
        Observable<HttpBaseBean<JewUpdate>> getFirmwareUpdate(@Field("psn") String deviceId, @Field("app") String appVersion, @Field("language") String locale, @Field("device_info") String deviceInfo, @Field("plat") String platform);

        /**
         * registerPush and getUserInfo share this GET path and differ in a few query fields. Both
         * also send country next to the common country parameter.
         */
        @GET("Homepage/userinfo")
        Observable<HttpBaseBean<Object>> registerPush(@Query("registration_id") String registrationId, @Query("jewelry_status") int jewelryStatus, @Query("phone_model") String phoneModel, @Query("imei") String imei, @Query("firmware_version") String firmwareVersion, @Query("firmware_type") String firmwareType, @Query("country") String country);

        @GET("Homepage/userinfo")
        Observable<HttpBaseBean<Object>> getUserInfo(@Query("registration_id") String token, @Query("jewelry_status") int jewelryStatus, @Query("phone_model") String phoneModel, @Query("network") String networkType, @Query("firmware_version") String firmwareVersion, @Query("firmware_type") String firmwareType, @Query("country") String country, @Query("system_version") String systemVersion);
    }

    public interface UserOptionApi {
        /**
         * Takes no arguments of its own; the common query parameters added by the interceptor are
         * all the request sends.
         */
        @GET("user/GetUseroption")
        Observable<HttpBaseBean<UserOption>> getUserOption();

        @FormUrlEncoded
        @POST("user/SaveUseroption")
        Observable<HttpBaseBean<UserOption>> saveUserOption(@Field("qualazo_notify") int qualazoNotify, @Field("constellation_notify") int constellationNotify);
    }

    public interface AccountApi {
        /**
         * Account calls on the v2 base. Any sign field is computed by the caller and passed in as
         * a string.
         */
        @FormUrlEncoded
        @POST("user/SetPwd")
        Observable<HttpBaseBean<Object>> setPassword(@Field("mobile") String mobile, @Field("pwd") String pwd, @Field("repeat_pwd") String repeatPwd);

        /**
         * The phoneType field is sent in addition to the common phoneType, so the body carries the
         * name twice.
         */
        @FormUrlEncoded
        @POST("user/Logout")
        Observable<HttpBaseBean<Object>> logout(@Field("phoneType") int phoneType);

        @FormUrlEncoded
        @POST("user/CheckIsPwd")
        Observable<HttpBaseBean<CheckIsPwdBean>> checkIsPwd(@Field("mobile") String mobile);

        @FormUrlEncoded
        @POST("user/getVoiceSmsT")
        Observable<HttpBaseBean<String>> getVoiceSms(@Field("mobile") String mobile, @Field("sign") String sign);

        @FormUrlEncoded
        @POST("user/loginSmsT")
        Observable<HttpBaseBean<LoginInfoBean>> loginBySms(@Field("mobile") String mobile, @Field("verifycode") String verifyCode, @Field("registration_id") String registrationId, @Field("sign") String sign, @Field("type") String type);

        @FormUrlEncoded
        @POST("user/SkipPwd")
        Observable<HttpBaseBean<Object>> skipPassword(@Field("phoneType") int phoneType);

        @FormUrlEncoded
        @POST("user/ModifyPwd")
        Observable<HttpBaseBean<Object>> modifyPassword(@Field("pwd") String oldPwd, @Field("new_pwd") String newPwd, @Field("repeat_pwd") String repeatPwd);
    }

    public interface CoupleApi {
        /**
         * Couple, feedback, contact upload and message-history calls grouped on the v2 base;
         * talkId identifies the pairing in most of them.
         */
        @FormUrlEncoded
        @POST("couple/CancelCouple")
        Observable<HttpBaseBean<String>> cancelCouple(@Field("talkId") String talkId);

        @FormUrlEncoded
        @POST("Feedback")
        Observable<HttpBaseBean<String>> sendFeedback(@Field("message") String message, @Field("contact") String contact, @Field("os_version") String osVersion, @Field("network") String networkType, @Field("phone") String phoneModel, @Field("product") String appVersion);

        @FormUrlEncoded
        @POST("couple/AgreeCouple/agree_work")
        Observable<HttpBaseBean<HttpCoupleReplyBean>> agreeCouple(@Field("talkId") String talkId);

        @FormUrlEncoded
        @POST("qualazo/DeleteAllQualazo")
        Observable<HttpBaseBean<String>> deleteAllQualazo(@Field("talkId") String talkId);

        @GET("Constellation/GetInfo")
        Observable<HttpBaseBean<LuckyGetInfoBean>> getConstellationInfo();

        @FormUrlEncoded
        @POST("ContactsList")
        Observable<HttpBaseBean<List<HttpContactsBean>>> uploadContacts(@Field("contacts") String contacts);

        /**
         * The path ends in "/v3" but resolves against the v2 base, giving
         * ".../v2/totwoo/GetListTotwoo/v3".
         */
        @GET("totwoo/GetListTotwoo/v3")
        Observable<HttpBaseBean<TwooHistoryData>> getQualazoHistory(@Query("talkId") String talkId, @Query("page") int page, @Query("perpage") int perpage, @Query("lastMsgId") String lastMsgId);

        @FormUrlEncoded
        @POST("couple/RelieveCouple/relieve_work")
        Observable<HttpBaseBean<String>> relieveCouple(@Field("talkId") String talkId);

        @FormUrlEncoded
        @POST("couple/CreateCouple/create_work")
        Observable<HttpBaseBean<HttpCoupleCreatBean>> createCouple(@Field("targetPhone") String targetPhone);

        /**
         * A GET carrying talkId and the common query parameters.
         */
        @GET("user/cancellation")
        Observable<HttpBaseBean<String>> deleteAccount(@Query("talkId") String talkId);
    }

    // -- v3 API interfaces --

    public interface PeriodApi {
        /**
         * Runs on the v3 base. savePeriod, setPeriodOpen and savePeriodSettings all post to
         * "menst/save" with different subsets of fields.
         */
        @FormUrlEncoded
        @POST("menst/getFriendMenstPush")
        Observable<HttpBaseBean<PeriodNotifyStatus>> getFriendPeriodPush(@Field("phoneType") int phoneType);

        @FormUrlEncoded
        @POST("menst/save")
        Observable<HttpBaseBean<PeriodBean>> savePeriod(@Field("last_menst") String startDate);

        @FormUrlEncoded
        @POST("menst/setFriendMenstShow")
        Observable<HttpBaseBean<PeriodNotifyStatus>> setFriendPeriodShow(@Field("is_show_menst") int isShow);

        @GET("menst/getMenstState")
        Observable<HttpBaseBean<PeriodStateBean>> getPeriodState();

        @FormUrlEncoded
        @POST("menst/save")
        Observable<HttpBaseBean<PeriodBean>> setPeriodOpen(@Field("is_open") int isOpen);

        @FormUrlEncoded
        @POST("menst/save")
        Observable<HttpBaseBean<PeriodBean>> savePeriodSettings(@Field("is_open") int isOpen, @Field("last_menst") String startDate, @Field("duration") int duration, @Field("cycle") int cycle, @Field("notify_time") String notifyTime, @Field("notify_mode") String notifyMode, @Field("shock_type") String shockType);

        @GET("menst/getMenst")
        Observable<HttpBaseBean<PeriodBean>> getPeriod();

        @GET("menst/delay")
        Observable<HttpBaseBean<PeriodBean>> delayPeriod();

        @GET("menst/getFriendMenst")
        Observable<HttpBaseBean<PeriodStateBean>> getFriendPeriod();

        @FormUrlEncoded
        @POST("menst/setFriendMenstPush")
        Observable<HttpBaseBean<PeriodNotifyStatus>> setFriendPeriodPush(@Field("is_push_menst") int isPush);

        @FormUrlEncoded
        @POST("menst/getFriendMenstShow")
        Observable<HttpBaseBean<PeriodNotifyStatus>> getFriendPeriodShow(@Field("phoneType") int phoneType);
    }

    public interface CustomDefineApi {
        /**
         * Reminder definitions on the v3 base, scoped by talk_id and target_uid; updateDefine
         * addresses an item by define_id, while saveDefine sends a title instead.
         */
        @GET("define/yearDefine")
        Observable<HttpBaseBean<List<LoveNotifyInfo>>> getYearDefines(@Query("talk_id") String talkId, @Query("target_uid") String targetUid);

        @GET("define/getDefine")
        Observable<HttpBaseBean<CustomItemBean>> getDefine(@Query("define_id") int defineId);

        @GET("define/listDefine")
        Observable<HttpBaseBean<List<CustomItemBean>>> listDefines(@Query("talk_id") String talkId, @Query("target_uid") String targetUid);

        @FormUrlEncoded
        @POST("define/updateDefine")
        Observable<HttpBaseBean<CustomItemBean>> updateDefine(@Field("is_open") int isOpen, @Field("define_type") int defineType, @Field("define_id") int defineId, @Field("define_time") String defineTime, @Field("remind_time") String remindTime, @Field("repeat_notify") String repeatNotify, @Field("shock_type") String shockType, @Field("notify_mode") String notifyMode, @Field("talk_id") String talkId, @Field("target_uid") String targetUid);

        @GET("define/delDefine")
        Observable<HttpBaseBean<Object>> deleteDefine(@Query("define_id") int defineId, @Query("target_uid") String targetUid);

        @FormUrlEncoded
        @POST("define/save")
        Observable<HttpBaseBean<CustomItemBean>> saveDefine(@Field("is_open") int isOpen, @Field("define_type") int defineType, @Field("title") String title, @Field("define_time") String defineTime, @Field("remind_time") String remindTime, @Field("repeat_notify") String repeatNotify, @Field("shock_type") String shockType, @Field("notify_mode") String notifyMode, @Field("talk_id") String talkId, @Field("target_uid") String targetUid);
    }

    public interface MiscApi {
        /**
         * Unrelated v3 endpoints. Some answers stay as raw JsonObject, and the caller reads their
         * fields by name.
         */
        @GET("qualazo/top")
        Observable<HttpBaseBean<RankInfoBean>> getRankInfo(@Query("talk_id") String talkId, @Query("day") int day);

        @FormUrlEncoded
        @POST("Firmware/bindState")
        Observable<HttpBaseBean<BindStateHttpBean>> bindFirmwareState(@Field("firmware_type") String firmwareType, @Field("imei") String imei, @Field("mac_address") String macAddress, @Field("operation") String operation);

        @FormUrlEncoded
        @POST("App/Check")
        Observable<HttpBaseBean<AppUpdateBean>> checkAppUpdate(@Field("min_version") String minVersion);

        @FormUrlEncoded
        @POST("share/index")
        Observable<HttpBaseBean<Object>> shareIndex(@Field("phoneType") int phoneType);

        @FormUrlEncoded
        @POST("qualazo/updateBg")
        Observable<HttpBaseBean<Object>> updateQualazoBg(@Field("qualazo_bg") String qualazoBg);

        @FormUrlEncoded
        @POST("firmware/checkLow")
        Observable<HttpBaseBean<JewUpdate>> checkLowFirmware(@Field("model_number") String modelNumber, @Field("hardware_revision") String hardwareRevision, @Field("firmware_type") String firmwareType, @Field("firmware_version") String firmwareVersion, @Field("psn") String psn);

        @FormUrlEncoded
        @POST("EmojiCustomize/setRead")
        Observable<HttpBaseBean<Object>> setEmojiRead(@Field("id") String id);

        @FormUrlEncoded
        @POST("Firmware/connectionState")
        Observable<HttpBaseBean<JsonObject>> getConnectionState(@Field("firmware_type") String firmwareType, @Field("target_mobile") String targetMobile);

        @GET("GreetingCard/isData")
        Observable<HttpBaseBean<GreetingCardInfo>> getGreetingCardData();

        @GET("constellation/index")
        Observable<HttpBaseBean<ConstellationIndexBean>> getConstellationIndex();

        @FormUrlEncoded
        @POST("EmojiCustomize/SaveEmojiColor")
        Observable<HttpBaseBean<JsonObject>> saveEmojiColor(@Field("target_qualazo_id") String targetQualazoId, @Field("emoji_encoding") String emojiEncoding, @Field("shock_type") String shockType, @Field("notify_color") String notifyColor, @Field("is_next") String isNext);

        @GET("qualazo/index_new")
        Observable<HttpBaseBean<LoveQualazoInfo>> getQualazoIndex();

        @GET("im/getSig")
        Observable<HttpBaseBean<TimSig>> getImSig();

        @FormUrlEncoded
        @POST("EmojiCustomize/SaveEmoji")
        Observable<HttpBaseBean<JsonObject>> saveEmoji(@Field("target_qualazo_id") String targetQualazoId, @Field("emoji_encoding") String emojiEncoding, @Field("text") String text);

        @FormUrlEncoded
        @POST("qualazo/certificate")
        Observable<HttpBaseBean<CertificationInfo>> getCertificate(@Field("consonance_count") int consonanceCount);

        @GET("LoveStories/show")
        Observable<HttpBaseBean<LoveStoriesBean>> getLoveStories();

        @FormUrlEncoded
        @POST("homepage/index")
        Observable<HttpBaseBean<HomePageIndexInfo>> getHomepageIndex(@Field("module") String module);

        @GET("qualazo/love")
        Observable<HttpBaseBean<TogetherInfo>> getTogetherInfo(@Query("talk_id") String talkId);

        @FormUrlEncoded
        @POST("LoveStories/click")
        Observable<HttpBaseBean<Object>> clickLoveStory(@Field("love_message_id") String id);

        @FormUrlEncoded
        @POST("qualazo/space")
        Observable<HttpBaseBean<LoveSpaceInfo>> getLoveSpace(@Field("talk_id") String talkId);

        @FormUrlEncoded
        @POST("EmojiCustomize/GetEmojiListNew")
        Observable<HttpBaseBean<ArrayList<BQItemDataBean>>> getEmojiList(@Field("target_qualazo_id") String targetQualazoId);
    }

    public interface LoginApi {
        /**
         * Login and registration on the v3 base. Timestamps are int, matching buildSignature's int
         * parameter, and sign is passed in by the caller.
         */
        @FormUrlEncoded
        @POST("User/Register")
        Observable<HttpBaseBean<LoginInfoBean>> register(@Field("mobile") String mobile, @Field("timestamp") int timestamp, @Field("pwd") String pwd, @Field("sign") String sign, @Field("verifycode") String verifyCode, @Field("registration_id") String registrationId, @Field("code_type") String codeType);

        @FormUrlEncoded
        @POST("User/Login")
        Observable<HttpBaseBean<LoginInfoBean>> login(@Field("mobile") String mobile, @Field("timestamp") int timestamp, @Field("pwd") String pwd, @Field("registration_id") String registrationId, @Field("sign") String sign);

        @FormUrlEncoded
        @POST("user/getPicCaptcha")
        Observable<HttpBaseBean<JsonObject>> getPicCaptcha(@Field("source") String type, @Field("mobile") String mobile, @Field("country") String country, @Field("timestamp") int timestamp, @Field("sign") String sign, @Field("type") String tencentType);

        @FormUrlEncoded
        @POST("user/getSmsT")
        Observable<HttpBaseBean<String>> getSmsCode(@Field("mobile") String mobile, @Field("timestamp") int timestamp, @Field("type") String codeType, @Field("sign") String sign, @Field("firmware_type") String firmwareType, @Field("ticket") String picTicket, @Field("randstr") String randStr);

        @FormUrlEncoded
        @POST("User/versionSms")
        Observable<HttpBaseBean<LoginInfoBean>> verifySms(@Field("mobile") String mobile, @Field("timestamp") int timestamp, @Field("verifycode") String verifyCode, @Field("sign") String sign);

        @FormUrlEncoded
        @POST("User/getVoiceSmsT")
        Observable<HttpBaseBean<String>> getVoiceSmsCode(@Field("mobile") String mobile, @Field("timestamp") int timestamp, @Field("sign") String sign, @Field("ticket") String picTicket, @Field("randstr") String randStr);
    }

    public interface WaterApi {
        /**
         * saveWater sends eight time slots, each with its own state integer, in one form body.
         */
        @GET("water/getWater")
        Observable<HttpBaseBean<WaterInfoBean>> getWater();

        @FormUrlEncoded
        @POST("water/save")
        Observable<HttpBaseBean<WaterInfoBean>> saveWater(@Field("is_open") int isOpen, @Field("water_one") String waterOne, @Field("water_two") String waterTwo, @Field("water_three") String waterThree, @Field("water_four") String waterFour, @Field("water_five") String waterFive, @Field("water_six") String waterSix, @Field("water_seven") String waterSeven, @Field("water_eight") String waterEight, @Field("water_one_state") int waterOneState, @Field("water_two_state") int waterTwoState, @Field("water_three_state") int waterThreeState, @Field("water_four_state") int waterFourState, @Field("water_five_state") int waterFiveState, @Field("water_six_state") int waterSixState, @Field("water_seven_state") int waterSevenState, @Field("water_eight_state") int waterEightState, @Field("repeat_notify") String repeatNotify, @Field("shock_type") String shockType, @Field("notify_mode") String notifyMode);
    }

    public interface WishApi {
        /**
         * Wish endpoints on the v3 base. Pagination in getWishList uses page and perpage fields in
         * the POST body rather than the query.
         */
        @GET("wish/top")
        Observable<HttpBaseBean<WishTopInfo>> getWishTop();

        @FormUrlEncoded
        @POST("wish/set")
        Observable<HttpBaseBean<Object>> setWish(@Field("is_open") int isOpen, @Field("notify_mode") String notifyMode, @Field("shock_type") String shockType);

        @FormUrlEncoded
        @POST("wish/reach")
        Observable<HttpBaseBean<Object>> reachWish(@Field("wish_id") String wishId);

        @FormUrlEncoded
        @POST("wish/delete")
        Observable<HttpBaseBean<Object>> deleteWish(@Field("wish_id") String wishId);

        @FormUrlEncoded
        @POST("wish/save")
        Observable<HttpBaseBean<WishInfoBean>> saveWish(@Field("wish_type") int wishType, @Field("img_url") String imgUrl, @Field("audio_url") String audioUrl, @Field("vedio_url") String videoUrl, @Field("cover_url") String coverUrl, @Field("content") String content);

        @FormUrlEncoded
        @POST("wish/detail")
        Observable<HttpBaseBean<WishInfoBean>> getWishDetail(@Field("wish_id") String wishId);

        @FormUrlEncoded
        @POST("wish/getList")
        Observable<HttpBaseBean<List<WishInfoHttp>>> getWishList(@Field("page") int page, @Field("perpage") int perpage);
    }

    public interface SafetyApi {
        /**
         * Safety calls on the v3 base. getGuardStatus and startGuard post to the same "safe/guard"
         * path with different fields, and setWeibo and setWeiboToken likewise share
         * "safe/setWeibo".
         */
        @FormUrlEncoded
        @POST("safe/delContact")
        Observable<HttpBaseBean<SecurityContactsHttpBean>> deleteContact(@Field("contact") String contact);

        @FormUrlEncoded
        @POST("safe/guard")
        Observable<HttpBaseBean<SafeTypeBean>> getGuardStatus(@Field("phoneType") int phoneType);

        @FormUrlEncoded
        @POST("safe/guard")
        Observable<HttpBaseBean<GuardStartBean>> startGuard(@Field("guard_time") String guardTime, @Field("location") String location);

        @FormUrlEncoded
        @POST("safe/getList")
        Observable<HttpBaseBean<SafeDiscoverHttpBean>> getSafeList(@Field("curpage") int curPage, @Field("perpage") int perPage, @Field("type") int type);

        @FormUrlEncoded
        @POST("safe/delSafetyContact")
        Observable<HttpBaseBean<SecurityContactsHttpBean>> deleteSafetyContact(@Field("contact") String contact);

        @FormUrlEncoded
        @POST("safe/getArchives")
        Observable<HttpBaseBean<EmergencyDocBean>> getArchives(@Field("phoneType") int phoneType);

        @FormUrlEncoded
        @POST("safe/getSafetyContact")
        Observable<HttpBaseBean<SecurityContactsHttpBean>> getSafetyContacts(@Field("phoneType") int phoneType);

        @FormUrlEncoded
        @POST("safe/saveContact")
        Observable<HttpBaseBean<Object>> saveContact(@Field("contact") String contact);

        @FormUrlEncoded
        @POST("safe/showExpireTime")
        Observable<HttpBaseBean<SafeExpireTimeBean>> getExpireTime(@Field("imei") String imei);

        @FormUrlEncoded
        @POST("safe/setWeibo")
        Observable<HttpBaseBean<Object>> setWeibo(@Field("type") String type, @Field("is_weibo") int isWeibo);

        @FormUrlEncoded
        @POST("safe/saveArchives")
        Observable<HttpBaseBean<Object>> saveArchives(@Field("full_name") String fullName, @Field("blood_type") String bloodType, @Field("details") String details, @Field("is_send_help") int isSendHelp);

        @FormUrlEncoded
        @POST("safe/saveSafetyContact")
        Observable<HttpBaseBean<Object>> saveSafetyContact(@Field("contact") String contact);

        @FormUrlEncoded
        @POST("safe/cancelGuard")
        Observable<HttpBaseBean<Object>> cancelGuard(@Field("phoneType") int phoneType);

        @FormUrlEncoded
        @POST("safe/setWeibo")
        Observable<HttpBaseBean<Object>> setWeiboToken(@Field("type") String type, @Field("access_token") String accessToken, @Field("token_time") long tokenTime, @Field("is_weibo") int isWeibo);

        @FormUrlEncoded
        @POST("safe/getContact")
        Observable<HttpBaseBean<SecurityContactsHttpBean>> getContacts(@Field("phoneType") int phoneType);

        @FormUrlEncoded
        @POST("safe/cancelEmergency")
        Observable<HttpBaseBean<Object>> cancelEmergency(@Field("phoneType") int phoneType);

        @FormUrlEncoded
        @POST("safe/index")
        Observable<HttpBaseBean<SafeTypeBean>> getSafeIndex(@Field("phoneType") int phoneType);
    }

    public interface SleepApi {
        /**
         * Sleep data on the v3 base. getDaySleep and getWeekSleep pass times as long query values.
         */
        @FormUrlEncoded
        @POST("sleep/setRemind")
        Observable<HttpBaseBean<Object>> setRemind(@Field("sleep_remind") int sleepRemind);

        @GET("sleep/getRemind")
        Observable<HttpBaseBean<SleepNotifyStatus>> getRemind();

        @GET("sleep/getPrevTime")
        Observable<HttpBaseBean<SleepPreTimeBean>> getPrevTime();

        @FormUrlEncoded
        @POST("sleep/save")
        Observable<HttpBaseBean<Object>> saveSleep(@Field("sleep_data") String sleepData);

        @GET("sleep/getSleep")
        Observable<HttpBaseBean<SleepTodayGetBean>> getTodaySleep();

        @GET("sleep/daySleep")
        Observable<HttpBaseBean<SleepDayData>> getDaySleep(@Query("current_time") long currentTime, @Query("type") String type, @Query("friend_id") String friendId);

        @GET("sleep/weekSleep")
        Observable<HttpBaseBean<List<SleepWeekBean>>> getWeekSleep(@Query("type") String type, @Query("start_time") long startTime, @Query("end_time") long endTime);
    }

    public interface MultiJewelleryApi {
        /**
         * Paired-jewellery records on the v3 base. addMulti and updateMulti take the same fields
         * and differ only in the path.
         */
        @GET("multiJewellery/getMulti")
        Observable<HttpBaseBean<List<LocalHttpJewelryInfo>>> getMultiJewellery();

        @FormUrlEncoded
        @POST("multiJewellery/updateMulti")
        Observable<HttpBaseBean<Object>> updateMulti(@Field("imei") String imei, @Field("mac_address") String macAddress, @Field("device_name") String deviceName, @Field("bluetooth_uuid") String bluetoothUuid, @Field("phone_uuid") String phoneUuid, @Field("is_select") int isSelect, @Field("back_up_device") String backUpDevice);

        @FormUrlEncoded
        @POST("multiJewellery/delMulti")
        Observable<HttpBaseBean<Object>> deleteMulti(@Field("mac_address") String macAddress, @Field("bluetooth_uuid") String bluetoothUuid, @Field("device_name") String deviceName);

        @FormUrlEncoded
        @POST("MultiJewellery/delImei")
        Observable<HttpBaseBean<Object>> deleteImei(@Field("phoneType") int phoneType);

        @FormUrlEncoded
        @POST("multiJewellery/addMulti")
        Observable<HttpBaseBean<Object>> addMulti(@Field("imei") String imei, @Field("mac_address") String macAddress, @Field("device_name") String deviceName, @Field("bluetooth_uuid") String bluetoothUuid, @Field("phone_uuid") String phoneUuid, @Field("is_select") int isSelect, @Field("back_up_device") String backUpDevice);
    }

    /**
     * Has no endpoints; emptyApi is created from it but cannot send requests.
     */
    public interface EmptyApi {
    }

    public interface FootprintApi {
        /**
         * Footprint and place lists on the v3 base. The city and province lists are plain GETs,
         * while the per-couple data is posted with target_id and talk_id.
         */
        @FormUrlEncoded
        @POST("footprint/show")
        Observable<HttpBaseBean<FootPrintHttpBean>> showFootprint(@Field("target_id") String targetId, @Field("talk_id") String talkId, @Field("city") String city);

        @FormUrlEncoded
        @POST("footprint/add")
        Observable<HttpBaseBean<String>> addFootprint(@Field("target_id") String targetId, @Field("talk_id") String talkId, @Field("city") String city);

        @GET("footprint/hot")
        Observable<HttpBaseBean<List<TogetherSelectBean>>> getHotCities();

        @GET("footprint/city")
        Observable<HttpBaseBean<List<TogetherSelectBean>>> getCities(@Query("id") int id);

        @GET("footprint/continent")
        Observable<HttpBaseBean<List<TogetherProvinceBean>>> getContinents();

        @FormUrlEncoded
        @POST("footprint/getFootprint")
        Observable<HttpBaseBean<TogetherBean>> getFootprint(@Field("target_id") String targetId, @Field("talk_id") String talkId);

        @FormUrlEncoded
        @POST("footprint/save")
        Observable<HttpBaseBean<String>> saveFootprint(@Field("target_id") String targetId, @Field("talk_id") String talkId, @Field("citys") String cities);

        @GET("footprint/province")
        Observable<HttpBaseBean<List<TogetherProvinceBean>>> getProvinces();

        @GET("footprint/hot_country")
        Observable<HttpBaseBean<List<TogetherSelectBean>>> getHotCountries();
    }

    public interface NfcSecretApi {
        @FormUrlEncoded
        @POST("nfc/domain")
        Observable<HttpBaseBean<JsonElement>> checkNfcDomain(@Field("domain") String domain);

        @FormUrlEncoded
        @POST("secret/delete")
        Observable<HttpBaseBean<JsonElement>> deleteSecret(@Field("secret_id") String secretId);

        @FormUrlEncoded
        @POST("nfc/updateNfc")
        Observable<HttpBaseBean<JsonElement>> updateNfc(@Field("id") String nfcId, @Field("app_name") String appName, @Field("url") String url, @Field("name") String name, @Field("color") String color);

        @FormUrlEncoded
        @POST("nfc/read")
        Observable<HttpBaseBean<JsonElement>> readNfc(@Field("val") String nfcVal);

        @GET("nfc/listNfc")
        Observable<HttpBaseBean<JsonElement>> listNfc();

        @FormUrlEncoded
        @POST("nfc/save")
        Observable<HttpBaseBean<JsonElement>> saveNfc(@Field("app_name") String appName, @Field("url") String url, @Field("name") String name, @Field("color") String color);

        @GET("nfc/listRead")
        Observable<HttpBaseBean<JsonElement>> listReadNfc();

        @FormUrlEncoded
        @POST("nfc/updateBusiness")
        Observable<HttpBaseBean<JsonElement>> updateBusiness(@Field("id") String nfcId, @FieldMap Map<String, String> fields);

        @FormUrlEncoded
        @POST("secret/save")
        Observable<HttpBaseBean<JsonElement>> saveSecret(@Field("type") int type, @Field("img_url") String imgUrl, @Field("vedio_url") String videoUrl, @Field("cover_url") String coverUrl, @Field("content") String content);

        @FormUrlEncoded
        @POST("nfc/delNfc")
        Observable<HttpBaseBean<JsonElement>> deleteNfc(@Field("id") String nfcId);

        @FormUrlEncoded
        @POST("nfc/saveBusiness")
        Observable<HttpBaseBean<JsonElement>> saveBusiness(@FieldMap Map<String, String> fields);

        @GET("nfc/getPwdDomain")
        Observable<HttpBaseBean<JsonElement>> getPwdDomain();

        @FormUrlEncoded
        @POST("nfc/updateSocial")
        Observable<HttpBaseBean<JsonElement>> updateSocial(@Field("id") String nfcId, @FieldMap Map<String, String> fields);

        @FormUrlEncoded
        @POST("nfc/setPwd")
        Observable<HttpBaseBean<JsonElement>> setNfcPwd(@Field("type") String type, @Field("pwd") String pwd);

        @FormUrlEncoded
        @POST("nfc/saveSocial")
        Observable<HttpBaseBean<JsonElement>> saveSocial(@FieldMap Map<String, String> fields);

        @FormUrlEncoded
        @POST("nfc/saveSort")
        Observable<HttpBaseBean<JsonElement>> saveSecretOrder(@Field("ids") String ids);
    }

    public interface LocketApi {
        /**
         * Locket calls on the v3 base, mostly keyed by the device's mac_address. saveAiVideo below
         * is built on top of saveLocket rather than being a separate endpoint.
         */
        @FormUrlEncoded
        @POST("Locket/ai_used_count")
        Observable<HttpBaseBean<JsonObject>> getAiUsedCount(@Field("mac_address") String macAddress);

        @FormUrlEncoded
        @POST("Locket/getLocket")
        Observable<HttpBaseBean<LocketData>> getLocket(@Field("mac_address") String macAddress);

        @FormUrlEncoded
        @POST("Locket/setIssue")
        Observable<HttpBaseBean<JsonObject>> setIssue(@Field("locket_id") String locketId, @Field("issue_type") String issueType);

        @FormUrlEncoded
        @POST("Locket/delLocket")
        Observable<HttpBaseBean<JsonObject>> deleteLocket(@Field("locket_id") String locketId, @Field("resource_type") String resourceType);

        @FormUrlEncoded
        @POST("Locket/saveLocket")
        Observable<HttpBaseBean<JsonObject>> saveLocket(@Field("mac_address") String macAddress, @Field("audio_url") String audioUrl, @Field("is_play_audio") int isPlayAudio, @Field("dst_url") String dstUrl, @Field("type") int type, @Field("is_ai_create") int isAiCreate, @Field("is_from_history") int isFromHistory);

        @FormUrlEncoded
        @POST("Locket/getImageToVideo")
        Observable<HttpBaseBean<AIVideoRes>> getImageToVideo(@Field("taskId") String taskId);

        @FormUrlEncoded
        @POST("Locket/imageToVideo")
        Observable<HttpBaseBean<JsonObject>> imageToVideo(@Field("image_url") String imageUrl, @Field("desc_type") int descType, @Field("mac_address") String macAddress);

        /** The generated AI video's save: a locket saved as AiTaskDialog saves one (video, AI-made), answered by its locket_id. */
        default Observable<HttpBaseBean<String>> saveAiVideo(String macAddress, String dstUrl) {
            // Calls saveLocket with no audio (""), audio play off (0), type 3, AI-created on (1)
            // and not from history (0); only the MAC and the video URL vary.
            return saveLocket(macAddress, "", 0, dstUrl, 3, 1, 0).map(answer -> {
                // Copies errorCode and errorMsg so callers can check the outcome as with any other
                // answer.
                HttpBaseBean<String> saved = new HttpBaseBean<>(answer.getErrorCode(), answer.getErrorMsg());
                JsonObject data = answer.getData();
                // data becomes null when the answer has no data or no locket_id key; a numeric
                // locket_id is returned as its text through getAsString.
                saved.setData(data == null || !data.has("locket_id") ? null : data.get("locket_id").getAsString());
                return saved;
            });
        }

        @GET("Locket/inviteInfo")
        Observable<HttpBaseBean<LocketInviteInfoBean>> inviteInfoRequest();

        @FormUrlEncoded
        @POST("Locket/createOrder")
        Observable<HttpBaseBean<LocketInviteInfoBean>> createOrderRequest(@Field("shop_id") int shopId, @Field("order_number") String orderNumber, @Field("first_name") String firstName, @Field("last_name") String lastName, @Field("phone") String phone, @Field("email") String email);
    }

    public interface SosApi {
        /**
         * SOS contacts on the v3 base. updateEmergencyContacts sends the whole list as one JSON
         * string field.
         */
        @GET("sos/getContacts")
        Observable<HttpBaseBean<SosContactsBean>> getEmergencyContacts();

        @FormUrlEncoded
        @POST("sos/saveContacts")
        Observable<HttpBaseBean<String>> updateEmergencyContacts(@Field("contacts") String contactsJson);
    }

    public interface ReportApi {
        /**
         * A single v3 POST. picUrl is expected to be an already uploaded file reference, for
         * example a key from uploadPart.
         */
        @FormUrlEncoded
        @POST("report/risk")
        Observable<HttpBaseBean<Object>> reportRisk(@Field("target_id") String targetId, @Field("type") int type, @Field("content") String content, @Field("pic_url") String picUrl);
    }

    // -- Static API instances --

    public static final GreetingCardApi greetingCardApi;
    /**
     * Assigned once in the static block and final for the life of the process; a backend change
     * needs no new instances because the host is rewritten per request.
     */
    public static final QiNiuUploadApi qiniuUploadApi;
    public static final UserFirmwareApi userFirmwareApi;
    public static final UserOptionApi userOptionApi;
    public static final AccountApi accountApi;
    public static final CoupleApi coupleApi;

    /**
     * v3 instances, all sharing the same client and interceptors as the v2 ones above.
     */
    public static final PeriodApi periodApi;
    public static final CustomDefineApi customDefineApi;
    public static final MiscApi miscApi;
    public static final LoginApi loginApi;
    public static final WaterApi waterApi;
    public static final WishApi wishApi;
    public static final SafetyApi safetyApi;
    public static final SleepApi sleepApi;
    public static final MultiJewelleryApi multiJewelleryApi;
    public static final EmptyApi emptyApi;
    public static final FootprintApi footprintApi;
    public static final NfcSecretApi nfcSecretApi;
    public static final LocketApi locketApi;
    public static final SosApi sosService;
    public static final ReportApi reportService;

    /** The data of an answer (for .map). */
    public static class ResponseMapper<T> implements Func1<HttpBaseBean<T>, T> {
        /**
         * Unwraps data without looking at errorCode, so a failed answer maps to its data, often
         * null. Callers that need the error should check it before this map.
         */
        @Override
        public T call(HttpBaseBean<T> bean) {
            return bean.getData();
        }
    }

    /**
     * A null context gives "", and an empty message or "-999" gives the generic network error
     * string. Any other server message is shown as it came.
     */
    public static String getErrorMessage(Context context, String errorMsg) {
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(errorMsg)) {
            return context.getString(R.string.error_net);
        }
        if (TextUtils.equals(errorMsg, "-999")) {
            return context.getString(R.string.error_net);
        }
        return errorMsg;
    }

    /**
     * Configures the separate HttpConfig client from the http package with a 20000L timeout and
     * the debug flag; the Retrofit clients here are not affected.
     */
    public static void initNetworkConfig() {
        HttpOptions.Builder config = new HttpOptions.Builder().setTimeout(20000L)
                .setDebug(QualaZoApplication.debugMode);
        HttpConfig.getInstance().init(config.build());
    }

    /**
     * Only 2xx answers are checked. peekBody copies up to 2048 bytes without consuming the body,
     * so the caller can still read it. A longer body is cut at that length, and if that leaves
     * invalid JSON, the catch returns false. A missing errorCode reads as 0 and also gives false.
     */
    private static boolean isTokenExpired(Response response) {
        if (response.isSuccessful()) {
            try {
                String responseBody = response.peekBody(2048).string();
                JSONObject jsonObject = new JSONObject(responseBody);
                int errorCode = jsonObject.optInt("errorCode");
                return errorCode == 1001;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Null input and invalid JSON both give null, the latter after printing the stack trace, so
     * callers need only one null check.
     */
    public static JSONObject parseJsonObject(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows the server's message as a long toast; an empty message shows nothing.
     */
    public static void showErrorMessage(HttpBaseBean baseBean) {
        if (!TextUtils.isEmpty(baseBean.getErrorMsg())) {
            ToastUtils.showLong(QualaZoApplication.appContext, baseBean.getErrorMsg());
        }
    }

    /** Retrofit's callback executor: Call callbacks run on the main thread, as Retrofit runs them on a phone. */
    private static void onMainThread(Runnable command) {
        // A new Handler on the main looper is created per callback, which only posts the command
        // and keeps no state.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(command);
    }

    /**
     * Differs from buildV3Retrofit only in the base path. The shared client carries the
     * interceptors, and Call callbacks are routed to the main thread.
     */
    public static Retrofit buildV2Retrofit(OkHttpClient client) {
        Gson gson = new Gson();
        return new Retrofit.Builder().baseUrl("http://api2.jewelapp.example/v2/").client(client).callbackExecutor(ApiClient::onMainThread).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    public static Retrofit buildV3Retrofit(OkHttpClient client) {
        Gson gson = new Gson();
        return new Retrofit.Builder().baseUrl("http://api2.jewelapp.example/v3/").client(client).callbackExecutor(ApiClient::onMainThread).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    /**
     * Used with compose: subscription work runs on the io scheduler and results arrive on the main
     * thread. Without it, these Observables run on the subscribing thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return upstream ->
                upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static String decodeUnicodeEscapes(String input) {
        Pattern pattern = Pattern.compile("(\\\\u([0-9a-fA-F]{4}))");
        Matcher matcher = pattern.matcher(input);
        String result = input;
        while (matcher.find()) {
            String unicodeStr = matcher.group(2);
            char decodedChar = (char) Integer.parseInt(unicodeStr, 16);
            result = result.replace(matcher.group(1), String.valueOf(decodedChar));
        }
        return result;
    }

    /**
     * The bytes go out as a part named "file" with the fixed file name "file". The media type is
     * multipart/form-data, whatever the content is.
     */
    public static Observable<String> uploadBytes(int fileType, String sourceString, @NonNull byte[] data) {
        RequestBody imageRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), data);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "file", imageRequestBody);
        return uploadPart(fileType, sourceString, body);
    }

    /**
     * An empty path or a file that does not exist returns "" at once, without asking for a token.
     * Callers must treat "" as "nothing uploaded".
     */
    public static Observable<String> uploadFile(int fileType, String sourceString, String path) {
        File file = new File(path);
        if (TextUtils.isEmpty(path) || !file.exists()) {
            return Observable.just("");
        }
        RequestBody imageRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), imageRequestBody);
        return uploadPart(fileType, sourceString, body);
    }

    /**
     * Two steps on the io scheduler: a v2 token request returns the target path and upload token,
     * then the part is posted to the upload host with those values as "key" and "token". The
     * result is the key from the upload answer. No observeOn is applied, so callers choose the
     * thread for results.
     */
    public static Observable<String> uploadPart(int fileType, String sourceString, @NonNull MultipartBody.Part part) {
        return ApiClient.greetingCardApi.getQiNiuToken(fileType, sourceString)
                .subscribeOn(Schedulers.io())
                .flatMap((tokenBean) ->
                        qiniuUploadApi.uploadFile(part,
                                RequestBody.create(null, tokenBean.getData().getFilePath()),
                                RequestBody.create(null, tokenBean.getData().getUpToken()))
                )
                .map(QiNiuResponse::getKey);
    }
}
