/*
 * First step of the forgotten-password flow. The user picks a country code and enters a number;
 * after a local format check, the zero-prefix confirmation and the device captcha, a reset SMS
 * code is requested. Success, or error 800, opens ForgetPasswordCodeActivity with the number and
 * country code, plus for 800 a code extracted from the message. The activity registers for
 * E_LOGIN_VERIFY_SUCCESS in onCreate so it finishes once the next step verifies, and unregisters
 * in onDestroy.
 */
package com.qualazo.qualazo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiException;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DeviceCaptchaController;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import common.LocaleUtils;
import rx.Subscriber;

// Password-Flow備註：
// 這頁是「忘記密碼」第一步，輸入手機號碼並送出驗證碼
public class ForgetPasswordPhoneActivity extends BaseActivity implements SubscriberListener {

	/**
	 * This intent key is used both for a prefilled number coming in and for the number passed to
	 * the code screen.
	 */
	public static final String PHONENUMBER = "phoneNumber";

	@BindView(R.id.password_country_code_tv)
	TextView mCountryCodeTv;
	@BindView(R.id.password_phone_et)
	EditText password_phone_et;

	/**
	 * Read from MmkvPrefs key "country_code" with the locale's country as fallback. A picker
	 * result replaces it but is not written back here.
	 */
	private String country_code_value;

	/**
	 * Only "86" is format-checked: "1" followed by ten digits, so "13800000000" passes and
	 * "23800000000" fails. Any other country code accepts any non-empty number; the caller rejects
	 * an empty one first.
	 */
	private boolean isPhoneValid(String phone) {
		if (country_code_value.equals("86")) {
			Pattern pattern = Pattern.compile("^1\\d{10}$");
			Matcher matcher = pattern.matcher(phone);
			return matcher.matches();
		}
		return true;
	}

	@Override
	protected void initTopBar() {
		super.initTopBar();
		setTopbarBackground(0);
		setTopBackIcon(R.drawable.back_icon_black);
		setTopLeftOnclik(v -> finish());
	}

	private void setCountryCode() {
		mCountryCodeTv.setText("+" + country_code_value);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked code is accepted only for resultCode 0 with non-null data; requestCode is not
		// checked.
		if (resultCode == 0 && data != null) {
			country_code_value = data.getStringExtra("country_code");
			setCountryCode();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@OnClick({R.id.forget_password_next_iv, R.id.password_country_code_tv,})
	protected void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_country_code_tv:
			// Request code 0; the result arrives in onActivityResult.
			startActivityForResult(new Intent(this, CountryCodeListActivity.class), 0);
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
			break;
		case R.id.forget_password_next_iv:
			String phoneNumber = password_phone_et.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastUtils.showShortRes(this, R.string.error_invalid_phone);
				return;
			}

			if (!isPhoneValid(phoneNumber)) {
				ToastUtils.showShortRes(this, R.string.error_incorrect_phone);
				return;
			}

			// The number goes through without its country code, and requestSms prepends it. Only
			// captcha errorCode 0 continues; any other result does nothing on this screen.
			AppUtils.confirmZeroPrefixPhone(this, country_code_value, phoneNumber, () ->
					DeviceCaptchaController.getInstance().verify(this, "pwd", country_code_value + phoneNumber, country_code_value,
							(errorCode, verifyToken, verifyExtra) -> {
								if (errorCode == 0) {
									requestSms(phoneNumber, verifyToken, verifyExtra);
								}
			}));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_phone );
		ButterKnife.bind(this);
		// Registers the @EventInject method verifySuccess; onDestroy removes the registration.
		InjectUtils.injectOnlyEvent(this);
		// Runs before setCountryCode, which would otherwise display "+null".
		country_code_value = MmkvPrefs.getString(QualaZoApplication.appContext, "country_code", LocaleUtils.getCountryCode(this));
		setCountryCode();

		// 从Intent获取电话号码
		String phoneNumber = getIntent().getStringExtra(PHONENUMBER);
		if (!TextUtils.isEmpty(phoneNumber)) {
			password_phone_et.setText(phoneNumber);
			password_phone_et.setSelection(phoneNumber.length());
		}

		mHandler.postDelayed(() -> {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			password_phone_et.requestFocus();
		}, 100);
	}

	private void requestSms(String phone, String verifyToken, String verifyExtra) {
		int timestamp = (int) (System.currentTimeMillis() / 1000L);
		// Unlike the code screen, the signed source puts the country code before the number, e.g.
		// "1700000000+8613800000000+" followed by the salt.
		String source = timestamp + "+" + country_code_value + phone + "+" + "SIGN_SALT_PLACEHOLDER";
		// 按令牌前缀决定放入哪个参数
		String twoToken;
		String captchaToken;
		// Same split as the code screen: a token with the "TWO" prefix goes in twoToken, and any
		// other token goes in captchaToken.
		if (verifyToken != null && verifyToken.startsWith("TWO")) {
			twoToken = verifyToken;
			captchaToken = "";
		} else {
			captchaToken = verifyToken;
			twoToken = null;
		}


		ApiClient.loginApi.getSmsCode(country_code_value + phone, timestamp, "pwd", AppUtils.md5(source), twoToken, captchaToken, verifyExtra)
				.compose(ApiClient.applySchedulers())
				.subscribe(new Subscriber<HttpBaseBean<String>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						ToastUtils.showLongRes(ForgetPasswordPhoneActivity.this, R.string.error_net);
					}

					@Override
					public void onNext(HttpBaseBean<String> httpBaseBean) {
						// Both 0 and 800 open the code screen, so it must accept a missing
						// country_temp_code. Other errors keep the user here with a toast.
						if (httpBaseBean.getErrorCode() == 0) {
							startActivity(new Intent(ForgetPasswordPhoneActivity.this, ForgetPasswordCodeActivity.class)
									.putExtra("country_code_value", country_code_value)
									.putExtra(PHONENUMBER, phone));
						} else if (httpBaseBean.getErrorCode() == 800) {
							String errorMsg = httpBaseBean.getErrorMsg();
							ToastUtils.showLong(ForgetPasswordPhoneActivity.this, errorMsg);

							// 尝试从错误信息中提取验证码
							String tempCode = AppUtils.extractVerificationCode(errorMsg);

							// tempCode is passed as is; the code screen only checks it for null.
							startActivity(new Intent(ForgetPasswordPhoneActivity.this, ForgetPasswordCodeActivity.class)
									.putExtra("country_code_value", country_code_value)
									.putExtra("country_temp_code", tempCode)
									.putExtra(PHONENUMBER, phone));
						} else {
							String tipContent = ApiException.getHttpErrMessage(httpBaseBean.getErrorCode(), httpBaseBean.getErrorMsg());
							ToastUtils.showLong(ForgetPasswordPhoneActivity.this, tipContent);
						}
					}
				});
	}

	/**
	 * Runs on the UI thread when the code screen posts its success event. This removes this screen
	 * from the back stack.
	 */
	@EventInject(eventType = "E_LOGIN_VERIFY_SUCCESS", runThread = TaskType.UI)
	public void verifySuccess(EventData eventData) {
		finish();
	}

	@Override
	public void onEventException(String event, EventData eventData, Throwable throwable) {

	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops events from reaching a destroyed activity.
		super.onDestroy();
		InjectUtils.injectUnregisterListenerAll(this);
	}
}
