/*
 * Sets up the app's networking: server URLs, two Retrofit clients with typed Rx services,
 * configured HttpUtils clients, JSON parsing of response strings, a database-backed response cache
 * and handling of expired logins. The base URLs come from ApiClient.backendUrl, with a stored host
 * override in debug mode. One Retrofit client is plain; the other answers auth challenges with the
 * current owner's token. On a 401 error the user is logged out. Static fields initialise in
 * textual order, so the URL constants exist before the static block builds the Retrofit instances,
 * and those exist before guide and home are created.
 */
package com.qualazo.qualazo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import android.text.TextUtils;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import com.qualazo.library.HttpUtils;
import com.qualazo.library.exception.DbException;
import com.qualazo.library.exception.HttpException;
import com.qualazo.library.http.RequestParams;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.LoginActivity;
import com.qualazo.qualazo.bean.AppFlash;
import com.qualazo.qualazo.bean.DataCache;
import com.qualazo.qualazo.bean.holderBean.HomeConstellationBean;
import com.qualazo.qualazo.bean.holderBean.HomeWeather;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class HttpHelper {
    private static final String HOSTURL_RELRASE="http://www.app-vendor.example/cn/api";
    public static final String URL_BAIDU_GEOCODER_API = ApiClient.backendUrl("http://api.map.baidu.com/geocoder/v2/");



    // Routed through ApiClient's backend setting (read when this class loads).
    public static final String HOSTURL = ApiClient.backendUrl(QualaZoApplication.debugMode ? MmkvPrefs.getString(QualaZoApplication.appContext,
		"pref_qualazo_server_host", HOSTURL_RELRASE) : HOSTURL_RELRASE);

    /**
     * The language is checked once, when the class loads: "zh" selects the Chinese web path and
     * any other language the English one, so a later locale change does not move these URLs.
     */
    public static final String HOSTURL_WEB = ApiClient.backendUrl(Locale.getDefault().getLanguage().equals("zh")?"http://m.app-vendor.example/cn":"http://m.app-vendor.example/en");



	/**
	 * Each endpoint is HOSTURL plus a path, so a debug host override moves all of them together.
	 */
	public static final String URL_GET_VERCODE = HOSTURL+"/user/sms_authenticate/";
	public static final String URL_LOGIN = HOSTURL+"/user/sms_login/";
	public static final String URL_PLATFORM_LOGIN = HOSTURL+"/user/socialaccount/";
	public static final String URL_LOGOUT = HOSTURL+"/user/sms_logout/";
	public static final String URL_USER_INFO = HOSTURL+"/user/userinfo/";
	public static final String URL_USER_OPTION = HOSTURL+"/user/useroption/";
	public static final String URL_WALK_DATA = HOSTURL+"/user/walkdata/";
    public static final String URL_UV_DATA = HOSTURL+"/user/uvdata/";
    public static final String URL_WALK_DATA_UP = HOSTURL+"/user/walkdata_for_ign/";
    public static final String URL_UV_DATA_UP = HOSTURL+"/user/uvdata_for_ign/";
	public static final String URL_CONSTELLATION_LIST = HOSTURL+"/constellation/";
	public static final String URL_CONSTELLATION_COMMENT = HOSTURL+"/constellation/talk/";
	public static final String URL_FRIENDS = HOSTURL+"/couple/friends/";
	public static final String URL_FEEDBACK = HOSTURL+"/feedback/";
	public static final String URL_REQUEST_COUPLE = HOSTURL+"/couple/request/";
	public static final String URL_REPLY_COUPLE = HOSTURL+"/couple/reply/";
	public static final String URL_APART_COUPLE = HOSTURL+"/couple/apart/";
	public static final String URL_CANCEL_COUPLE = HOSTURL+"/couple/cancel/";
	public static final String URL_COUPLE_LIST = HOSTURL+"/couple/list/";
	public static final String URL_PAIR_JEWELRY = HOSTURL+"/jewelry/pair/";
	public static final String URL_UNPAIR_JEWELRY = HOSTURL+"/jewelry/unpair/";
	public static final String URL_CHECK_JEWELRY_UPDATE = HOSTURL+"/jewelry/firmware_check/";
	public static final String URL_DOWNLOAD_JEWELRY = HOSTURL+"/jewelry/firmware_download/";
	public static final String URL_CHECK_UPDATE = HOSTURL+"/app/check/";
	public static final String URL_DOWNLOAD_APP = HOSTURL+"/app/download/";
	public static final String URL_HOMEPAGE = HOSTURL+"/homepage/";
	public static final String URL_QUALAZO_SEND = HOSTURL+"/qualazo/send/";
	public static final String URL_QUALAZO_LIST = HOSTURL+"/qualazo/list/";
	public static final String URL_LOTTERY = HOSTURL+"/lottery/lottery/";
	public static final String URL_GET_UV = HOSTURL+"/uv/";
	public static final String URL_GET_WETHER = HOSTURL+"/weather/";
	/**
	 * Ends with an open query parameter, so callers must append the user value themselves.
	 */
	public static final String URL_GET_SURPRISEBOX = HOSTURL+"/awards-ticket/?user=";
	public static final String URL_APP_START_VIODE = HOSTURL+"/app/flash/";
	public static final String URL_GET_QIAN = HOSTURL+"/lottery/divination/";
	public static final String URL_GET_QIAN_INFO = HOSTURL+"/constellation/talker/56d0211d4338690016a21ac3/";
	public static final String URL_GET_MESSAGE_LIST = HOSTURL+"/message/list/";
	public static final String URL_GET_MESSAGE_CHECK_NEW = HOSTURL+"/message/checknew/";
	public static final String URL_GET_MESSAGE_DELETE = HOSTURL+"/message/delete/";
	public static final String URL_GET_MESSAGE_DELETE_ALL = HOSTURL+"/message/deleteall/";

	/**
	 * These web pages hang off HOSTURL_WEB, so their language is fixed at class load like the
	 * base.
	 */
	public static final String URL_GET_LOTTERY_CN = HOSTURL_WEB+"/result/";

	public static final String URL_HELP_CENTER = HOSTURL_WEB+"/page.php?act=faq";
	public static final String URL_HELP_JEWERY = HOSTURL_WEB+"/page.php?act=faq#faq3";
	public static final String URL_HELP_CONNECTION = HOSTURL_WEB+"/page.php?act=faq#faq4";

    /**
     * sRetrofit carries no credentials; tRetrofit uses the client that supplies the owner's token
     * when challenged.
     */
    private static Retrofit sRetrofit;
    private static Retrofit tRetrofit;

    static {
        OkHttpClient okHttpClient = new OkHttpClient();

        sRetrofit = retrofitBuild(okHttpClient);

        OkHttpClient tokenOkHttpClient = new OkHttpClient.Builder().authenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                // OkHttp calls the authenticator after a 401 response. If the failed request
                // already carried Authorization, returning null stops further retries, so a
                // rejected token cannot loop.
                if (response.request().header("Authorization") != null) return null;
                // Otherwise the request is replayed with the current owner's token, read at
                // challenge time rather than when the client was built.
                return response.request().newBuilder().header("Authorization", "Token " + QualaZoApplication.currentOwner.getToken()).build();
            }
        }).addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				// Logs every URL on the token client and passes the request on unchanged.
				Logger.i("httpClient: "+chain.request().url());
				return chain.proceed(chain.request());
			}
		}).build();

		tRetrofit = retrofitBuild(tokenOkHttpClient);
    }

    public interface GuideService {
        @GET("app/flash/")
        Observable<AppFlash> getAppFlash();
    }

    public interface HomeService {
        @GET("homepage/")
        Observable<HomeConstellationBean> getHomeConstellation();
        @GET("weather/now")
        Observable<HomeWeather> getWeather(@Query("city") String city);
    }

    /**
     * Must stay below the static block, because createService reads sRetrofit, which is null until
     * that block has run.
     */
    public static final GuideService guide = createService(GuideService.class);
    /**
     * Home calls go through the token client, so an auth challenge on them is retried with the
     * owner's token.
     */
    public static final HomeService home = createTokenService(HomeService.class);


	/**
	 * Returns a fresh instance on every call, each configured identically by configHttpUtils.
	 */
	public static HttpUtils getHttpUtils(){
		HttpUtils httpUtils = new HttpUtils();
		configHttpUtils(httpUtils);
		return httpUtils;
	}


	/**
	 * Values are passed to the library as they stand; a failed request is retried up to two more
	 * times.
	 */
	private static void configHttpUtils(HttpUtils mHttpUtils) {
		mHttpUtils.configTimeout(6000);
		mHttpUtils.configRequestRetryCount(2);
		mHttpUtils.configCurrentHttpCacheExpiry(3000);
		mHttpUtils.configDefaultHttpCacheExpiry(3000);// 请求默认的缓存有效时长
        /*设置超时时间*/
		mHttpUtils.configSoTimeout(6000);
	}


    public static RequestParams getBaseParams(boolean needTooken){
        RequestParams rq = new RequestParams();
        // The header is added only when a token is wanted and one is stored, so a logged-out user
        // gets empty params instead of a "Token " header with no value.
        if(needTooken&&!TextUtils.isEmpty(QualaZoApplication.currentOwner.getToken()))rq.addHeader("Authorization","Token "+QualaZoApplication.currentOwner.getToken());
        return rq;
    }


    /**
     * Returns null instead of throwing when the string is not valid JSON; the exception is only
     * printed.
     */
    public static JSONObject parserStringResponse(String responseInfoResult) {
        JSONObject jc = null;
        try {
            jc = new JSONObject(responseInfoResult);
            if(jc!=null)return jc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void handleCommonError(Context mContext, HttpException error){
        // Only 401 is acted on; every other error code returns without doing anything.
        if(error.getExceptionCode()==401){
            if(mContext instanceof Activity)((Activity) mContext).finish();
            ToastUtils.showLongRes(mContext, R.string.token_invalid);
            // Clearing the token makes getBaseParams stop attaching an Authorization header to
            // later requests.
            QualaZoApplication.currentOwner.setToken("");
            QualaZoApplication.currentOwner.setLogin(false);
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }
    }


    public static void saveDataCache(String dataKey,String data){
        // An empty key or empty data is ignored without any error, so nothing is stored.
        if(TextUtils.isEmpty(dataKey)||TextUtils.isEmpty(data))return;
        try {
            // saveOrUpdate replaces an earlier entry with the same key, which getDataCache then
            // finds by id.
            DbHelper.getDbUtils().saveOrUpdate(new DataCache(dataKey, data));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns null for an empty key, a missing entry, a database error, or a stored value that is
	 * not valid JSON.
	 */
	public static JSONObject getDataCache(String dataKey){
		if(TextUtils.isEmpty(dataKey))return null;
		try {
			DataCache data = DbHelper.getDbUtils().findById(DataCache.class, dataKey);
			if(data!=null){
                return parserStringResponse(data.getValue());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return null;
	}

    public static Retrofit retrofitBuild(OkHttpClient okHttpClient){
        // Retrofit requires the base URL to end in "/". The service paths are relative, so
        // "app/flash/" resolves to HOSTURL + "/app/flash/". Gson converts bodies, and the RxJava
        // adapter lets service methods return Observable.
        return new Retrofit.Builder().baseUrl(HOSTURL + "/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    public static <T> T createService(final Class<T> clazz) {
        return sRetrofit.create(clazz);
    }

    public static <T> T createTokenService(final Class<T> clazz) {
        // Same as createService but backed by the token-answering client.
        return tRetrofit.create(clazz);
    }
}
