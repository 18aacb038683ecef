/*
 * Second step of the forgotten-password flow. It shows the number a code was sent to and waits
 * until the four-cell input is full, then sends the code to verifySms. On success it saves the
 * full number on the current owner, opens SetPasswordActivity, posts E_LOGIN_VERIFY_SUCCESS so the
 * phone-entry screen closes, and finishes. The user can ask for another text or voice code; each
 * request passes the device captcha check first and then a signed API call. The flags sending and
 * voiceCounting block new requests while a request or its 60-second countdown is running.
 */
package com.qualazo.qualazo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiException;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DeviceCaptchaController;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.codeInput.VerificationCodeInput;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

// Password-Flow備註：
// 這頁負責「驗證碼」與第一步驗證通過後跳 SetPasswordActivity
public class ForgetPasswordCodeActivity extends BaseActivity {
    @BindView(R.id.forget_password_number_tv)
    TextView forget_password_number_tv;
    @BindView(R.id.forget_password_count_down_tv)
    TextView forget_password_count_down_tv;
    @BindView(R.id.verificationCodeInput)
    VerificationCodeInput verificationCodeInput;
    @BindView(R.id.forget_get_voice_tv)
    TextView forget_get_voice_tv;

    /**
     * Both values come from the intent. They are joined with no separator for API calls (e.g. "86"
     * + "13800000000" gives "8613800000000") and shown with a "+" and a space.
     */
    private String countryCode;
    private String phoneNumber;
    /**
     * Holds the last completed input; verifyCode reads it rather than taking a parameter.
     */
    private String verCode;
    /**
     * Both countdown methods store their timer in this one field.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set to true while the text-code countdown runs and from the start of a text request's
     * captcha check. It is cleared when the countdown ends or the request fails. While true, it
     * blocks both text and voice requests.
     */
    private boolean sending;
    /**
     * Set to true only during the voice countdown, which starts after a voice request succeeds.
     * While true, it blocks both request kinds.
     */
    private boolean voiceCounting;
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_code);
        ButterKnife.bind(this);

        phoneNumber = getIntent().getStringExtra("phoneNumber");
        countryCode = getIntent().getStringExtra("country_code_value");
        // E.g. country code "86" and number "13800000000" display as "+86 13800000000".
        String showPhone = "+" + countryCode + " " + phoneNumber;
        forget_password_number_tv.setText(getString(R.string.code_has_been_sent) + showPhone);
        // Started at once because the previous screen has already sent a code, so resending is
        // blocked for the first 60 seconds.
        startCountdown();

        // There is no submit button; filling the last cell triggers verification.
        verificationCodeInput.setOnCompleteListener(this::onCodeComplete);
        // 检查是否有预填的验证码
        String tempCode = getIntent().getStringExtra("country_temp_code");
        // The previous screen passes country_temp_code when the server answered 800. In that case
        // the code is placed in the input and the keyboard is not opened.
        if (tempCode != null) {
            verificationCodeInput.setCode(tempCode);
        } else {
            // 延迟调用
            mHandler.postDelayed(() -> {
                // Runs 100 ms after being posted, so after onCreate has returned. It toggles the
                // soft keyboard and calls getFirstRequest on the input.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                verificationCodeInput.getFirstRequest();
            }, 100); // 延迟100ms

        }
    }

    private void onCodeComplete(String code) {
        verCode = code;
        verifyCode();
    }
    /**
     * Checks locally before any network call. An empty code shows the invalid-code toast; anything
     * other than exactly four digits (e.g. "123" or "12a4") shows the incorrect-code toast.
     */
    private void verifyCode() {
        if (TextUtils.isEmpty(verCode)) {
            ToastUtils.showShortRes(this, R.string.error_invalid_vercode);
            return;
        }

        if (!isVerCodeValid(verCode)) {
            ToastUtils.showShortRes(this, R.string.error_incorrect_vercode);
            return;
        }

        // 提交验证码校验
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        // The timestamp is Unix seconds cast to int. The same value is sent with the request and
        // signed together with the full number.
        String sign = ApiClient.buildSignature(timestamp, countryCode + phoneNumber);

        ApiClient.loginApi.verifySms(countryCode + phoneNumber, timestamp, verCode, sign)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<LoginInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport failure only shows a network error; the user can enter the
                        // code again to retry.
                        ToastUtils.showShortRes(ForgetPasswordCodeActivity.this, R.string.error_net);
                    }

                    @Override
                    public void onNext(HttpBaseBean<LoginInfoBean> loginInfoBeanHttpBaseBean) {
                        if (loginInfoBeanHttpBaseBean.getErrorCode() == 0) {
                            // Stores the full number in the same "8613800000000" form sent to the
                            // server, before the next screen opens.
                            QualaZoApplication.currentOwner.setPhone(countryCode + phoneNumber);
                            startActivity(new Intent(ForgetPasswordCodeActivity.this, SetPasswordActivity.class));
                            // ForgetPasswordPhoneActivity subscribes to this event and finishes
                            // itself. Going back from SetPasswordActivity therefore skips both
                            // reset steps.
                            EventBus.onPostReceived("E_LOGIN_VERIFY_SUCCESS", null);
                            finish();
                        } else {
                            // Every non-zero code is turned into a message by ApiException, with
                            // the server's own message passed along.
                            String tipContent = ApiException.getHttpErrMessage(loginInfoBeanHttpBaseBean.getErrorCode(), loginInfoBeanHttpBaseBean.getErrorMsg());
                            ToastUtils.showShort(ForgetPasswordCodeActivity.this, tipContent);
                        }
                    }
                });

    }

    /**
     * A text request is refused during the voice countdown or while sending is true. Otherwise the
     * zero-prefix confirmation runs, with checkAndRequestSms passed as its continuation.
     */
    private void getMsgCode() {
        if (voiceCounting) {
            ToastUtils.showResToast(this, R.string.voice_is_having, Toast.LENGTH_SHORT);
            return;
        }

        if (sending) {
            ToastUtils.showLongRes(this, R.string.verification_too_ofen);
            return;
        }

        final String phone = phoneNumber;
        AppUtils.confirmZeroPrefixPhone(this, countryCode, phone, () -> checkAndRequestSms(phone));
    }

    /**
     * The same two checks as getMsgCode, with the toast messages swapped. The continuation is
     * checkAndRequestVoice.
     */
    private void getVoiceCode() {
        if (voiceCounting) {
            ToastUtils.showResToast(this, R.string.verification_too_ofen, Toast.LENGTH_SHORT);
            return;
        }

        if (sending) {
            ToastUtils.showResToast(this, R.string.msg_is_having, Toast.LENGTH_SHORT);
            return;
        }

        final String phone = phoneNumber;
        AppUtils.confirmZeroPrefixPhone(this, countryCode, phone, () -> checkAndRequestVoice(phone));
    }

    /**
     * Requires exactly four digits and nothing else.
     */
    private boolean isVerCodeValid(String verCode) {
        Pattern pattern = Pattern.compile("^\\d{4}$");
        Matcher matcher = pattern.matcher(verCode);
        return matcher.matches();
    }

    private void checkAndRequestSms(String phone) {
        // Set before the captcha check so that taps made during the check are refused. onSmsCheck
        // or the request callbacks clear it again on failure.
        sending = true;
        DeviceCaptchaController.getInstance().verify(this, "pwd", countryCode + phone, countryCode,
                (errorCode, verifyToken, verifyExtra) -> {
                    onSmsCheck(phone, errorCode, verifyToken, verifyExtra);
                });
    }
    private void onSmsCheck(String phone, int errorCode, String verifyToken, String verifyExtra) {
        if (errorCode == 0) {
            requestSms(countryCode + phone, verifyToken, verifyExtra);
        } else {
            sending = false;
            // An errorCode of -10001 only clears sending; every other non-zero code also shows
            // verification_failed.
            if (errorCode != -10001) {
                ToastUtils.showLongRes(this, R.string.verification_failed);
            }
        }
    }

    /**
     * The phone parameter already includes the country code at this point.
     */
    private void requestSms(String phone, String verifyToken, String verifyExtra) {
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        // E.g. at timestamp 1700000000 with phone "8613800000000", the string is
        // "1700000000+8613800000000+" followed by the salt constant. Its MD5 hash is sent as the
        // signature.
        String source = timestamp + "+" + phone + "+" + "SIGN_SALT_PLACEHOLDER";
        // 按令牌前缀决定放入哪个参数
        String twoToken;
        String captchaToken;
        // A token starting with "TWO" goes in twoToken, and captchaToken is sent as "". Any other
        // token, null included, goes in captchaToken, and twoToken is null.
        if (verifyToken != null && verifyToken.startsWith("TWO")) {
            twoToken = verifyToken;
            captchaToken = "";
        } else {
            captchaToken = verifyToken;
            twoToken = null;
        }
        ApiClient.loginApi.getSmsCode(phone, timestamp, "pwd", AppUtils.md5(source), twoToken, captchaToken, verifyExtra)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLongRes(ForgetPasswordCodeActivity.this, R.string.error_net);
                        sending = false;
                    }

                    @Override
                    public void onNext(HttpBaseBean<String> httpBaseBean) {
                        // startCountdown sets sending to true again and restarts the 60-second
                        // lock.
                        if (httpBaseBean.getErrorCode() == 0) {
                            startCountdown();
                            ToastUtils.showLongRes(ForgetPasswordCodeActivity.this, R.string.vercode_has_send);
                        } else if (httpBaseBean.getErrorCode() == 800) {
                            String errorMsg = httpBaseBean.getErrorMsg();
                            ToastUtils.showLong(ForgetPasswordCodeActivity.this, errorMsg);
                            String tempCode = AppUtils.extractVerificationCode(errorMsg);
                            // 如果提取到验证码，设置到输入框
                            if (!TextUtils.isEmpty(tempCode)) {
                                verificationCodeInput.setCode(tempCode);
                            }
                        } else if (httpBaseBean.getErrorCode() == 108) {
                            // Code 108 and all other errors clear sending so the user can ask
                            // again at once.
                            ToastUtils.showLongRes(ForgetPasswordCodeActivity.this, R.string.error_incorrect_vercode);
                            sending = false;
                        } else {
                            String tipContent = ApiException.getHttpErrMessage(httpBaseBean.getErrorCode(), httpBaseBean.getErrorMsg());
                            ToastUtils.showLong(ForgetPasswordCodeActivity.this, tipContent);
                            sending = false;
                        }
                    }
                });

    }

    /**
     * The voice path never sets sending, so text requests stay allowed during the captcha check
     * and the voice call.
     */
    private void checkAndRequestVoice(String phone) {
        DeviceCaptchaController.getInstance().verify(this, "pwd", countryCode + phone, countryCode,
                (errorCode, verifyToken, verifyExtra) -> {
                    onVoiceCheck(phone, errorCode, verifyToken, verifyExtra);
                });
    }

    /**
     * The same -10001 rule as onSmsCheck, but no flag needs resetting.
     */
    private void onVoiceCheck(String phone, int errorCode, String verifyToken, String verifyExtra) {
        if (errorCode == 0) {
            requestVoiceSms(countryCode + phone, verifyToken, verifyExtra);
        } else if (errorCode != -10001) {
            ToastUtils.showLongRes(this, R.string.verification_failed);
        }
    }

    private void requestVoiceSms(String phone, String verifyToken, String verifyExtra) {
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        // This path signs with buildSignature instead of the salted MD5. The captcha token is
        // passed as one value rather than split by prefix.
        String sign = ApiClient.buildSignature(timestamp, phone);
        // The dialog is dismissed in both onError and onNext; onCompleted does nothing.
        showProgressDialog();
        ApiClient.loginApi.getVoiceSmsCode(phone, timestamp, sign, verifyToken, verifyExtra)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(ForgetPasswordCodeActivity.this, R.string.error_net);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(HttpBaseBean<String> httpBaseResponse) {
                        dismissProgressDialog();
                        if (httpBaseResponse.getErrorCode() == 0) {
                            ToastUtils.showLongRes(ForgetPasswordCodeActivity.this, R.string.vercode_voice_send);
                            startVoiceCountdown();
                        } else if (httpBaseResponse.getErrorMsg() != null && !httpBaseResponse.getErrorMsg().isEmpty()) {
                            ToastUtils.showToast(ForgetPasswordCodeActivity.this, httpBaseResponse.getErrorMsg(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showToast(ForgetPasswordCodeActivity.this, getString(R.string.error_net), Toast.LENGTH_SHORT);
                        }
                    }
                });


    }

    /**
     * A 60-second countdown with one tick per second; the voice label shows whole seconds left,
     * e.g. 45000 ms shows "45s". onFinish restores the label text and clears voiceCounting.
     */
    protected void startVoiceCountdown() {
        voiceCounting = true;
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                forget_get_voice_tv.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                forget_get_voice_tv.setText(getString(R.string.voice_code));
                voiceCounting = false;
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(v -> finish());
        setTopbarBackground(R.color.transparent);
    }

    /**
     * The countdown label doubles as the resend-text button, and the voice label as the voice-code
     * button.
     */
    @OnClick({R.id.forget_password_count_down_tv, R.id.forget_get_voice_tv})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password_count_down_tv:
                getMsgCode();
                break;
            case R.id.forget_get_voice_tv:
                getVoiceCode();
                break;
        }
    }

    /**
     * Same timing as startVoiceCountdown. The remaining seconds are cast to int and formatted into
     * the_second_can_repeat_long, e.g. 30000 ms gives 30.
     */
    protected void startCountdown() {
        sending = true;
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                forget_password_count_down_tv.setText(getString(R.string.the_second_can_repeat_long,(int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                forget_password_count_down_tv.setText(getString(R.string.get_code_again));
                // Clearing sending here is what lets the user request a new text code after 60
                // seconds.
                sending = false;
            }
        };
        countDownTimer.start();
    }
}
