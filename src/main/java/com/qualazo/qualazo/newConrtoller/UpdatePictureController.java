/*
 * Singleton controller for pictures, memory resources, Bluetooth logs and the voice SMS code,
 * using two request styles. In one, HttpUtils.run takes a QualaZoHttpParams whose event-type
 * string routes the reply to the matching @EventInject handler, which reposts an E_ event on
 * EventBus. In the other, RxJava chains on ApiClient fetch an upload token, upload the file, then
 * act on the returned key. The pair-background and Bluetooth-log chains live in the Background*
 * and BleLog* subscriber classes, which call back into this controller.
 */
package com.qualazo.qualazo.newConrtoller;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.base.BaseContraller;
import com.jalvovo.framework.component.http.HttpParams;
import com.jalvovo.framework.component.http.HttpUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.TaskType;
import com.jalvovo.framework.utils.JSONUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;

import image.ImageLoader;

import java.io.File;
import java.net.URLDecoder;

import common.Logger;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class UpdatePictureController extends BaseContraller {

	public static final String HTTP_UPDATE_PICTURE_UPDATEURL = "HTTP_UPDATE_PICTURE_UPDATEURL";
	public static final String HTTP_UPDATE_PICTURE_GET_TOKEN = "HTTP_UPDATE_PICTURE_GET_TOKEN";
	public static final String HTTP_UPLOAD_BLE_LOG_URL = "HTTP_UPLAOD_BLE_LOG_URL";
	public static final String TMP_PICNAME = "tmp_picname";
	public static final String HTTP_USER_GET_VOICE_SMS = "HTTP_USER_GET_VOICE_SMS";

	/**
	 * Built once at class load from the image cache directory. uploadMemoryPic saves under
	 * TMP_PICNAME and then reads this path, so both must name the same file.
	 */
	public static final String TMP_PICPATH = FileUtils2.getImageCacheDir() + File.separator + TMP_PICNAME;
	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to obtain it.
	 */
	private static final UpdatePictureController instance = new UpdatePictureController();

	private UpdatePictureController() {
	}

	// 供同包回调调用私有预缓存方法
	static void preloadBackground(UpdatePictureController controller, Context context, String url) {
		controller.preloadBackgroundImage(context, url);
	}

	public static UpdatePictureController getInstance() {
		return instance;
	}

	/**
	 * 预缓存背景图片
	 */
	private void preloadBackgroundImage(Context context, String backgroundUrl) {
		try {
			// ImageLoader turns the stored key into the URL that Glide loads. preload() then
			// fetches it into Glide's cache without any target view.
			String blurredUrl = ImageLoader.getImageUrl(backgroundUrl);
			
			// 使用 Glide.preload 预缓存图片
			Glide.with(context)
                .load(blurredUrl)
                .preload();
			
		} catch (Exception e) {
			// Any exception is logged and swallowed, so a preload problem never reaches the Rx
			// subscriber that triggered it.
			Logger.debug("预缓存背景图片失败: " + e.getMessage());
		}
	}

	/**
	 * Framework-style token request (fileType 1, source couplebp). Its reply goes to
	 * onGetQiniuTokenFinished, which only logs it; the Rx uploads fetch their own tokens instead.
	 */
	public void getQiniuToken(Context context) {
		QualaZoHttpParams qualaZoHttpParams = new QualaZoHttpParams(HTTP_UPDATE_PICTURE_GET_TOKEN,
				"http://api.app.example/v2/qiniu/getToken");
		qualaZoHttpParams.addParams("fileType", "1");
		qualaZoHttpParams.addParams("sourceString", "couplebp");
		Logger.debug("http://api.app.example/v2/qiniu/getToken");
		HttpUtils.run(qualaZoHttpParams);
	}

	public void getUserVoiceMa(String telephone) {
		// A null number sends no request and posts no event.
		if (telephone == null) {
			return;
		}
		// Normalizes to one leading 86. "86123" drops its prefix to "123"; "+86123" has every
		// "+86" removed, giving "123"; plain "123" is left as is. Each then becomes "86123".
		if (telephone.startsWith("86")) {
			telephone = telephone.substring(2);
		}
		if (telephone.startsWith("+86")) {
			telephone = telephone.replace("+86", "");
		}
		telephone = "86" + telephone;
		QualaZoHttpParams qualaZoHttpParams = new QualaZoHttpParams(HTTP_USER_GET_VOICE_SMS,
				"http://api.app.example/v2/user/getVoiceSms");
		qualaZoHttpParams.addParams("mobile", telephone);
		Logger.debug("http://api.app.example/v2/user/getVoiceSms");
		HttpUtils.run(qualaZoHttpParams);
	}

	@Override
	public void onEventException(String eventType, EventData data, Throwable ex) {
		super.onEventException(eventType, data, ex);
		// Only the voice SMS event is reposted as a failure; exceptions for other event types get
		// just the base-class handling.
		switch(eventType){
		case HTTP_USER_GET_VOICE_SMS:
			EventBus.onPostReceived("E_LOGIN_GET_VOICE_MA_FAILED", data);
			break;
		default:
			break;
		}
	}
	
	@EventInject(eventType = HTTP_USER_GET_VOICE_SMS, runThread = TaskType.Async)
	public void onGetUserVoiceMaFinished(EventData eventData) {
		// The cast relies on the event data being the QualaZoHttpParams built in getUserVoiceMa.
		QualaZoHttpParams qualaZoHttpParams = (QualaZoHttpParams) eventData;
		if (qualaZoHttpParams.isSuccess()) {
			EventBus.onPostReceived("E_LOGIN_GET_VOICE_MA_SUCCESSED", eventData);
		} else {
			EventBus.onPostReceived("E_LOGIN_GET_VOICE_MA_FAILED", eventData);
		}
	}

	@EventInject(eventType = HTTP_UPDATE_PICTURE_GET_TOKEN, runThread = TaskType.Async)
	public void onGetQiniuTokenFinished(EventData eventData) {
		QualaZoHttpParams qualaZoHttpParams = (QualaZoHttpParams) eventData;
		// Only logs the raw reply body; no event is posted.
		Logger.debug(qualaZoHttpParams.content);
	}

	@EventInject(eventType = HTTP_UPDATE_PICTURE_UPDATEURL, runThread = TaskType.Async)
	public void onUpdateBackgroundPicFinished(EventData eventData) {
		QualaZoHttpParams qualaZoHttpParams = (QualaZoHttpParams) eventData;
		if (qualaZoHttpParams.isSuccess()) {
			// Reads "data" as a string, then its "backgroundPicture" field, each defaulting to an
			// empty string. It URL-decodes the result and attaches it to the same event data as
			// "updateUrl" before reposting.
			qualaZoHttpParams.putUserDefine("updateUrl", URLDecoder.decode(JSONUtils.getString(JSONUtils.getString(qualaZoHttpParams.content, "data", ""), "backgroundPicture", "")));
			EventBus.onPostReceived("E_BACKGROUND_UPDATED_SUCCESSED", eventData);
		} else {
			EventBus.onPostReceived("E_BACKGROUND_UPDATED_FAILED", eventData);
		}
	}

	/**
	 * Runs on the UI thread as its annotation asks and only logs the outcome; no event is posted.
	 */
	@EventInject(eventType = HTTP_UPLOAD_BLE_LOG_URL, runThread = TaskType.UI)
	public void onUploadBleLogUrlFinished(EventData eventData) {
		QualaZoHttpParams qualaZoHttpParams = (QualaZoHttpParams) eventData;
		Context context = (Context) qualaZoHttpParams.getUserDefine("Context");
		if (qualaZoHttpParams.isSuccess()) {
			Logger.info("蓝牙日志上传成功");
		} else {
			Logger.info("蓝牙日志上传失败");
		}
	}

	public void updateBackgroundPic(String url, int type) {
		QualaZoHttpParams qualaZoHttpParams = new QualaZoHttpParams(HTTP_UPDATE_PICTURE_UPDATEURL, "http://api.app.example/v2/couple/UpdateBackgroundPicture");
		qualaZoHttpParams.addParams("backgroundPicture", url);
		// talkId is the current owner's paired id, so currentOwner must be set before this is
		// called.
		qualaZoHttpParams.addParams("talkId", QualaZoApplication.currentOwner.getPairedId());
		// type is sent as a decimal string; uploadPictures passes 0.
		qualaZoHttpParams.addParams("setDefault",type + "");
		HttpUtils.run(qualaZoHttpParams);
	}

	public void uploadBleLog(Context context, String filePath) {

		// Token for fileType 4 and source "bluetooth". BleLogUploader then uploads the file, and
		// BleLogUrlSubscriber reports the URL through uploadBleLogUrl.
		ApiClient.greetingCardApi.getQiNiuToken(4, "bluetooth")
				.subscribeOn(Schedulers.io())
				.subscribe(new BleLogUploader(this, context, filePath));
	}

	public void uploadBleLogUrl(Context context, String url) {
		QualaZoHttpParams qualaZoHttpParams = new QualaZoHttpParams(HTTP_UPLOAD_BLE_LOG_URL, "http://api.app.example/v2/Log/bluetoothLog");
		// The context is carried in the params as a user-defined value, so the reply handler can
		// read it back.
		qualaZoHttpParams.putUserDefine("Context", context);
		qualaZoHttpParams.addParams("path", url);
		HttpUtils.run(qualaZoHttpParams);
	}

	public void uploadMemoryPic(Context context, String picPath) {
		try {
			// Decodes a size-limited bitmap, saves it at quality 40 as TMP_PICNAME, then uploads
			// from TMP_PICPATH; every call reuses that one temp file.
			FileUtils2.saveBitmapWithQuality(FileUtils2.decodeLimitedBitmap(picPath), TMP_PICNAME, 40);
			uploadMemoryRes(context, TMP_PICPATH, 1, "memory");
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showLongRes(context, R.string.upload_filed);
			EventBus.onPostReceived("E_MEMORY_RESOURCE_UPLOAD_FAILED", null);
		}
	}

	/**
	 * Posts E_MEMORY_RESOURCE_UPLOAD_FAILED with null data on a token error, a non-zero error code
	 * or an upload error. On success it posts E_MEMORY_RESOURCE_UPLOAD_SUCCESSED once, carrying
	 * the full URL.
	 */
	public void uploadMemoryRes(final Context context, final String filePath, int fileType, String sourceString) {
		ApiClient.greetingCardApi
				.getQiNiuToken(fileType, sourceString)
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<HttpBaseBean<GetQiNiuToken>>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						ToastUtils.showLongRes(context, R.string.upload_filed);
						EventBus.onPostReceived("E_MEMORY_RESOURCE_UPLOAD_FAILED", null);
					}

					@Override
					public void onNext(HttpBaseBean<GetQiNiuToken> tokenResponse) {
						if (tokenResponse.getErrorCode() == 0) {
							Logger.debug("filePath:" + tokenResponse.getData().getFilePath());
							File file = new File(filePath);
							RequestBody requestFile =
									RequestBody.create(MediaType.parse("multipart/form-data"), file);

							MultipartBody.Part body =
									MultipartBody.Part.createFormData("file", file.getName(), requestFile);
							ApiClient.qiniuUploadApi
									.uploadFile(body,
											RequestBody.create(null, tokenResponse.getData().getFilePath()),
											RequestBody.create(null, tokenResponse.getData().getUpToken()))
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new Subscriber<QiNiuResponse>() {
										@Override
										public void onCompleted() {

										}

										@Override
										public void onError(Throwable e) {
											ToastUtils.showLongRes(context, R.string.upload_filed);
											EventBus.onPostReceived("E_MEMORY_RESOURCE_UPLOAD_FAILED", null);
										}

										@Override
										public void onNext(QiNiuResponse qiNiuResponse) {
											String url = "http://image.app.example/" + qiNiuResponse.getKey();
											Logger.info("upload bluetooth success!" + qiNiuResponse.getKey());
											Logger.info("upload url:" + url);
											// An HttpParams with empty strings serves only to
											// carry the full image URL under "url": the fixed
											// image host plus the returned key.
											HttpParams httpParams = new HttpParams("", "");
											httpParams.putUserDefine("url", url);
											EventBus.onPostReceived("E_MEMORY_RESOURCE_UPLOAD_SUCCESSED", httpParams);
										}
									});
						} else {
							EventBus.onPostReceived("E_MEMORY_RESOURCE_UPLOAD_FAILED", null);
						}
					}
				});
	}

	public void uploadPairBackgroundPictures(Context context, String filePath) {

		// Token for fileType 1 and source "totwoobg". BackgroundPictureUploader compresses and
		// uploads the image; the follow-up subscribers report the key and preload the image.
		ApiClient.greetingCardApi.getQiNiuToken(1, "totwoobg")
				.subscribeOn(Schedulers.io())
				.subscribe(new BackgroundPictureUploader(this, context, filePath));
	}

	public void uploadPictures(final Context context, final String filePath) {
		Logger.debug("aab uploadPictures");
		// Token for fileType 1 and source couplebp. Unlike uploadPairBackgroundPictures, the file
		// is uploaded as is and errors only show a toast.
		ApiClient.greetingCardApi
				.getQiNiuToken(1, "couplebp")
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<HttpBaseBean<GetQiNiuToken>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						ToastUtils.showLongRes(context, R.string.upload_filed);
					}

					@Override
					public void onNext(HttpBaseBean<GetQiNiuToken> tokenResponse) {
						// A non-zero error code ends the chain with no message or event.
						if (tokenResponse.getErrorCode() == 0) {
							Logger.debug("aab filePath:" + tokenResponse.getData().getFilePath());
							File file = new File(filePath);
							RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

							MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
							ApiClient.qiniuUploadApi
									.uploadFile(body,
											RequestBody.create(null, tokenResponse.getData().getFilePath()),
											RequestBody.create(null, tokenResponse.getData().getUpToken()))
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new Subscriber<QiNiuResponse>() {
										@Override
										public void onCompleted() {

										}

										@Override
										public void onError(Throwable e) {
											ToastUtils.showLongRes(context, R.string.upload_filed);
										}

										@Override
										public void onNext(QiNiuResponse qiNiuResponse) {
											// The bare key, not a full URL, is saved as the
											// background with setDefault 0; the server's reply
											// arrives in onUpdateBackgroundPicFinished.
											String url = qiNiuResponse.getKey();
											Logger.info("upload image success!" + qiNiuResponse.getKey());
											updateBackgroundPic(url, 0);
										}
									});
						}
					}
				});
	}
}
