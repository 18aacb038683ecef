/*
 * Runs the phone-number login screen: the user enters a number and a four-digit code sent by SMS
 * or voice call, the code is checked and posted to the login endpoint, and on success the returned
 * account fields are copied into the application's current owner and key-value prefs before the
 * jewelry connect screen replaces this one. After login, four independent fetches run in the
 * background: step data, period settings, water reminder settings and custom reminders.
 * country_code_value ties the flow together: it decides phone validation and voice button
 * visibility, and it prefixes every mobile number sent. isVoiceBusy and the get-code button's
 * label together stop a new code request while one is still pending.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.utils.NotifyRemindSettings;

import com.qualazo.qualazo.utils.AppUtils;

import com.qualazo.qualazo.utils.CustomNotifyDbHelper;

import com.qualazo.qualazo.utils.ReminderManager;

import com.qualazo.qualazo.utils.DateUtils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.jalvovo.framework.utils.StringUtils;
import http.RequestParams;
import http.HttpUtils2;
import com.qualazo.library.util.DisplayUtil;
import common.Logger;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.data.CustomNotifyAlarm;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.PeriodBean;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.bean.WaterInfoBean;
import com.qualazo.qualazo.bean.WaterTimeBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.newConrtoller.UpdatePictureController;
import app.chat.IMManager;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.HttpHelper;
import com.qualazo.qualazo.utils.ApiException;
import com.qualazo.qualazo.utils.AppInitUtils;
import com.qualazo.qualazo.utils.DbHelper;
import http.HttpCallback;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.FullScreenVideoView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * Serves as its own click listener for the country code view, and as an event subscriber so the
 * voice-code result methods marked with EventInject receive their events.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, SubscriberListener {

    /**
     * Serves both as the intent extra key in the country list's result and as the prefs key under
     * which the chosen code is saved after login.
     */
    public static String COUNTRY_CODE_KEY = "country_code";
    // UI references.
    @BindView(R.id.login_phone_number_et)
    EditText mPhoneView;
    @BindView(R.id.login_verification_code_et)
    EditText mVerCodeView;

    @BindView(R.id.login_get_verification_code_btn)
    TextView mGetVerCodeBtn;
    @BindView(R.id.login_do_login_button)
    TextView mLoginBtn;

    @BindView(R.id.country_code_tv)
    TextView country_code_tv;
    @BindView(R.id.login_cn_ll)
    LinearLayout login_cn_ll;


    @BindView(R.id.activity_login_main_view)
    View viewMain;
    @BindView(R.id.activity_login_sv)
    ScrollView scrollView;

    @BindView(R.id.login_video)
    FullScreenVideoView videoView;
    @BindView(R.id.activity_login_voice)
    TextView voiceBtn;

    /**
     * Created afresh by each successful SMS code request and cancelled in onDestroy, so its ticks
     * stop touching the button once the screen is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Country calling code as bare digits, with no plus sign. It becomes "1" for a non-Chinese
     * locale in initData, or takes whatever the country picker returns. It is glued to the typed
     * number, so "86" and "13812345678" are sent as "8613812345678".
     */
    private String country_code_value = "86";
    /**
     * Seven step counts, oldest first, covering six days ago through today. It is filled on the
     * worker thread in getWeekStepData and then read by getNeedSynDate on that same thread.
     */
    private List<Integer> stepWeekData;
    private List<Long> needSynDate;

    /**
     * Set to true for 60 seconds after a voice code is sent. While set, it blocks both voice and
     * SMS code requests.
     */
    private boolean isVoiceBusy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Registers the EventInject handlers below; onDestroy unregisters them.
        InjectUtils.injectOnlyEvent(this);
        // Runs before setListener and sets the country code and voice button visibility that the
        // listeners and validation depend on.
        initData();
        isVoiceBusy = false;
        setListener();
        setSpinState(false);
        // Only debug builds show the server-choice view.
        if (QualaZoApplication.debugMode) {
            findViewById(R.id.login_choose_server).setVisibility(View.VISIBLE);
        }


        //视屏播放
        Rect frame = new Rect();
        // The visible display frame excludes system bars. Its height (bottom minus top) is used so
        // the background video fills exactly the visible area.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        int screenHeight = frame.bottom - frame.top;

        layoutParams.height = screenHeight;


        // Plays the raw login_video resource through an android.resource URI built from this
        // package name.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video));
        videoView.start();
        // Restarting on completion makes the video loop without end.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
        // Runs on every layout pass. When isKeyboardShown reports the keyboard, it slides the form
        // up by the keyboard height over 200 ms. Otherwise it animates toward the small positive
        // gap that remains, which is about zero when nothing covers the bottom. A single-value
        // ObjectAnimator starts from the current translation, so repeated passes just re-target
        // the same value.
        scrollView.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int height = getKeyboardHeight(scrollView.getRootView());
                if (isKeyboardShown(scrollView.getRootView())) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(viewMain, "translationY", -height);
                    animator.setDuration(200);
                    animator.start();
                } else {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(viewMain, "translationY", height);
                    animator.setDuration(200);
                    animator.start();
                }
            }
        });


    }

    /**
     * Wires the voice-code button, the code field's keyboard action, the login button and the
     * country code view. The SMS button is bound separately through the OnClick annotation on
     * getVerCode.
     */
    private void setListener() {
        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = mPhoneView.getText().toString();
                String getVerCode = mGetVerCodeBtn.getText().toString();

                // The checks run in a fixed order: blank number, bad format, voice cooldown, then
                // SMS countdown. Only the first failing check shows its message.
                if (StringUtils.isBlank(account)) {

                    ToastUtils.showShortRes(LoginActivity.this, R.string.error_invalid_phone);
                    return;
                }
                if (!isPhoneValid(account)) {
                    ToastUtils.showShortRes(LoginActivity.this, R.string.error_incorrect_phone);
                    return;
                }
                if (isVoiceBusy) {
                    ToastUtils.showShortRes(LoginActivity.this, R.string.login_repeat_minute);
                    return;
                }
                // The get-code button shows its idle label only when no SMS countdown is running.
                // During the countdown it reads as seconds plus a suffix, so a voice code is
                // refused until startCountdown's onFinish restores the label.
                if (!(getVerCode.contains("获取") || getVerCode.contains("Get code"))) {
                    String cnText = "正在获取短信验证码，请稍后再试";
                    String enText = "Confirmation code is sent. Check first and then try agian.";
                    String ret = DisplayUtil.isChinese(LoginActivity.this) ? cnText : enText;
                    ToastUtils.showToast(LoginActivity.this, ret, Toast.LENGTH_SHORT);
                    return;
                }

                // Focus moves to the code field before the request. The outcome arrives later as
                // one of the two E_LOGIN_GET_VOICE_MA events handled below.
                etGetFocus();
                UpdatePictureController.getInstance().getUserVoiceMa(account);
            }
        });
        mVerCodeView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Either the custom login IME action or IME_NULL (a hardware Enter) submits.
                // Returning true consumes the action; any other action keeps its default behavior.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();

            }
        });
        // Taps on the country code are routed to this activity's onClick, which opens the picker.
        country_code_tv.setOnClickListener(this);
    }

    /**
     * Enables focus, including in touch mode, so that requestFocus really moves focus to the code
     * field when a finger caused the request.
     */
    private void etGetFocus() {
        mVerCodeView.setFocusable(true);
        mVerCodeView.setFocusableInTouchMode(true);
        mVerCodeView.requestFocus();
    }


    /**
     * Delivered on the UI thread. After announcing the voice code, it turns on the 60-second
     * cooldown and posts a task on mHandler that clears it.
     */
    @EventInject(eventType = "E_LOGIN_GET_VOICE_MA_SUCCESSED", runThread = TaskType.UI)
    public void onGetVoiceMaSuccessed(EventData ed) {
        ToastUtils.showShortRes(LoginActivity.this, R.string.vercode_voice_send);
        isVoiceBusy = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isVoiceBusy = false;

            }
        }, 60 * 1000);
    }

    @EventInject(eventType = "E_LOGIN_GET_VOICE_MA_FAILED", runThread = TaskType.UI)
    public void onGetVoiceMaFailed(EventData ed) {
        // The event data is this request's parameter object. A missing or empty error message is
        // replaced by the generic network error text before showing it.
        QualaZoHttpParams errorData = (QualaZoHttpParams) ed;
        if (errorData.errorMsg == null || errorData.errorMsg.length() == 0) {
            errorData.errorMsg = getString(R.string.error_net);
        }

        ToastUtils.showToast(this, errorData.errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Calls AppInitUtils.init first. It then picks the default country code from the locale and
     * shows the voice option only for 86, the same rule onActivityResult applies.
     */
    private void initData() {
        AppInitUtils.init(this);


        if (!DisplayUtil.isChinese(this)) {
            country_code_value = "1";
        }
        country_code_tv.setText("+" + country_code_value);
        if (country_code_value == "86") {
            voiceBtn.setVisibility(View.VISIBLE);
        } else {
            voiceBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the looping background video each time the screen returns to the foreground.
        if (videoView != null)
            videoView.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InjectUtils.injectUnregisterListenerAll(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * SMS code request, bound by ButterKnife until startCountdown replaces the listener. It
     * refuses during the voice cooldown or a running countdown, then validates the number. On a
     * successful post it starts the 60-second countdown; on failure it shows the mapped server
     * message.
     */
    @OnClick(R.id.login_get_verification_code_btn)
    public void getVerCode(View view) {
        if (isVoiceBusy) {
            ToastUtils.showShortRes(LoginActivity.this, R.string.login_repeat_ma);
            return;
        }
        String getVerCode = mGetVerCodeBtn.getText().toString();
        if (!(getVerCode.contains("获取") || getVerCode.contains("Get code"))) {
            ToastUtils.showShortRes(LoginActivity.this, R.string.login_repeat_minute);
            return;
        }
        String phoneNumber = mPhoneView.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShortRes(LoginActivity.this, R.string.error_invalid_phone);
            return;
        } else if (!isPhoneValid(phoneNumber)) {
            ToastUtils.showShortRes(LoginActivity.this, R.string.error_incorrect_phone);
            return;
        }
        etGetFocus();
        RequestParams params = ApiClient.buildCommonParams(false);
        // The server receives the country code and local number joined with no separator.
        params.put("mobile", country_code_value + phoneNumber);

        HttpUtils2.post(HttpHelper.URL_GET_VERCODE, params,
                new HttpCallback(this) {
                    @Override
                    public void onSuccess(Object response) {
                        String jsonBody = (String) response;
                        super.onSuccess(jsonBody);
                        startCountdown();
                        mVerCodeView.requestFocus();
                        ToastUtils.showShortRes(LoginActivity.this, R.string.vercode_has_send);
                    }

                    @Override
                    public void onFailure(HttpBaseBean bean) {
                        // ApiException turns the error code and raw message into the text shown to
                        // the user.
                        String httpErrMessage = ApiException.getHttpErrMessage(bean.getErrorCode(), bean.getErrorMsg());
                        ToastUtils.showShort(LoginActivity.this, httpErrMessage);
                        Logger.debug("errMsg:" + httpErrMessage);
                    }

                });
    }

    /**
     * Replaces the button's click listener with a no-op for 60 seconds. That also overrides the
     * OnClick binding, so taps do nothing until onFinish installs a listener that calls getVerCode
     * again.
     */
    protected void startCountdown() {

        // 设置第一次点击时button无效
        mGetVerCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds left are shown through integer division; 42,300 ms remaining
                // displays as 42 followed by the "can repeat" suffix.
                mGetVerCodeBtn.setText(String.valueOf(millisUntilFinished / 1000) + getString(R.string.the_second_can_repeat));
            }

            public void onFinish() {
                // 重新给Button设置文字
                mGetVerCodeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getVerCode(v);
                    }
                });
                // Restoring the idle label is what lets the label checks in the voice listener and
                // getVerCode pass again.
                mGetVerCodeBtn.setText(getString(R.string.get_verification_code));
            }
        }.start();
    }

    /**
     * Validates the code first and the phone number second. Both checks always run. When both
     * fail, two toasts appear and the phone field takes focus, because its check assigns focusView
     * last. Only input with no errors reaches doLogin.
     */
    public void attemptLogin() {


        String phoneNumber = mPhoneView.getText().toString();
        String vercode = mVerCodeView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(vercode) || !isVerCodeValid(vercode)) {
            ToastUtils.showShortRes(LoginActivity.this, R.string.error_invalid_vercode);
            focusView = mVerCodeView;
            cancel = true;
        }

        if (TextUtils.isEmpty(phoneNumber) || !isPhoneValid(phoneNumber)) {
            // A non-blank number that fails the format gets the "incorrect" message. A blank one
            // gets the "invalid" message.
            if (!StringUtils.isBlank(phoneNumber)) {
                ToastUtils.showShortRes(LoginActivity.this, R.string.error_incorrect_phone);
            } else {
                ToastUtils.showShortRes(LoginActivity.this, R.string.error_invalid_phone);
            }
            focusView = mPhoneView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            doLogin(phoneNumber, vercode);


        }
    }

    /**
     * For country code 86 the number must be 11 digits starting with 1, so "13812345678" passes
     * and "2381234567" fails. Any other country code accepts any text, so callers check for an
     * empty number first.
     */
    private boolean isPhoneValid(String phoneNumber) {
        if (country_code_value.equals("86")) {
            Pattern pattern = Pattern.compile("^1\\d{10}$");
            return pattern.matcher(phoneNumber).matches();
        } else {
            return true;
        }

    }

    /**
     * Accepts exactly four ASCII digits: "0427" passes, while "427" and "04271" fail.
     */
    private boolean isVerCodeValid(String vercode) {
        Pattern pattern = Pattern.compile("^\\d{4}$");
        return pattern.matcher(vercode).matches();
    }

    /**
     * Disables the login button so a second tap cannot send a duplicate request; onFinished turns
     * it back on. It also hides the keyboard, then posts the prefixed number, the code and this
     * device's JPush registration ID.
     */
    private void doLogin(final String phoneNumber, final String vercode) {
        mLoginBtn.setClickable(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLoginBtn.getWindowToken(), 0);

        RequestParams params = ApiClient.buildCommonParams(false);
        params.put("mobile", country_code_value + phoneNumber);
        params.put("verifycode", vercode);

        params.put("registration_id", JPushInterface.getRegistrationID(this));

        HttpUtils2.post(HttpHelper.URL_LOGIN, params, new HttpCallback(LoginActivity.this) {
            @Override
            public void onSuccess(Object response) {
                String jsonBody = (String) response;
                super.onSuccess(jsonBody);

                JSONObject result = ApiClient.parseJsonObject(jsonBody);

                // On a parsed result, account data is stored before navigating and before IM login
                // starts. If parsing yields null, nothing happens except the button being
                // re-enabled.
                if (result != null) {
                    updateUserInfo(result, country_code_value + phoneNumber);
                    goNext();
                    IMManager.loginDefault();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mLoginBtn.setClickable(true);
            }

        });

    }

    /**
     * Copies the login response into the current owner; the token and phone are also written to
     * prefs. JSONObject's optString returns an empty string and optInt returns 0 for missing keys,
     * so absent fields overwrite older values with those defaults.
     */
    protected void updateUserInfo(JSONObject result, String newPhoneNumber) {

        Logger.debug("isFirstConnect:" + result.optInt("is_first_connect"));
        AppUtils.setLoginState(true);
        // 保存用户信息到SharePreference
        QualaZoApplication.currentOwner.setNew(result.optInt("is_new_user") == 1 ? true : false);
        QualaZoApplication.currentOwner.setQualazoId(result.optString("qualazo_id"));
        QualaZoApplication.currentOwner.setToken(result.optString("token"));
        QualaZoApplication.currentOwner.setPhone(result.optString("mobilephone"));
        MmkvPrefs.put(QualaZoApplication.appContext, "user_phone", result.optString("mobilephone"));
        MmkvPrefs.put(QualaZoApplication.appContext, "token", result.optString("token"));


        QualaZoApplication.currentOwner.setNickName(result.optString("nick_name"));
        QualaZoApplication.currentOwner.setCity(result.optString("city"));
        QualaZoApplication.currentOwner.setPairedId(result.optString("talk_id"));

        // Only the string "0" maps to gender 0. Every other value, including a missing field, maps
        // to 1.
        QualaZoApplication.currentOwner.setGender(result.optString("sex").equals("0") ? 0 : 1);
        QualaZoApplication.firstConnect = result.optInt("is_first_connect");
        Logger.debug("isFirstConnect:" + QualaZoApplication.firstConnect);
        // is_first_connect equal to 1 makes HomeActivity open at tab index 3. Any other value sets
        // -1.
        if (QualaZoApplication.firstConnect == 1) {
            HomeActivity.selectTab = 3;
        } else {
            HomeActivity.selectTab = -1;
        }
        // Maps love_status case-insensitively: S to 1, F to 2, M to 3, SEC to 0. Any other value
        // leaves the owner's previous status unchanged.
        if (result.optString("love_status").equalsIgnoreCase("S")) {
            QualaZoApplication.currentOwner.setLoveStatus(1);
        } else if (result.optString("love_status").equalsIgnoreCase("F")) {
            QualaZoApplication.currentOwner.setLoveStatus(2);
        } else if (result.optString("love_status").equalsIgnoreCase("M")) {
            QualaZoApplication.currentOwner.setLoveStatus(3);
        } else if (result.optString("love_status").equalsIgnoreCase("SEC")) {
            QualaZoApplication.currentOwner.setLoveStatus(0);
        }

        QualaZoApplication.currentOwner.setHeaderUrl(result.optString("head_portrait"));

        QualaZoApplication.currentOwner.setHeight(result.optInt("height"));
        QualaZoApplication.currentOwner.setWeight(result.optInt("weight"));
        QualaZoApplication.currentOwner.setBirthday(result.optString("birthday"));

        QualaZoApplication.currentOwner.setJewelryId(result.optString("jewelry_id"));

        QualaZoApplication.currentOwner.setWalkTarget(result.optInt("walk_goal"));
        // Stores the step target, defaulting to 8000 when walk_goal is missing or empty; "10000"
        // is stored as 10000.
        MmkvPrefs.put(this, "step_target", TextUtils.isEmpty(result.optString("walk_goal")) ? 8000 : Integer.parseInt(result.optString("walk_goal")));

        // Tags the push registration with a single language tag, "cn" or "en". A callback state of
        // 0 records success in prefs.
        Set<String> tagSet = new HashSet<String>(2);

        tagSet.add(DisplayUtil.isChinese(this) ? "cn" : "en");
        JPushInterface.setAliasAndTags(this, "", tagSet, new TagAliasCallback() {
            @Override
            public void gotResult(int stateCode, String s, Set<String> set) {
                Logger.info("Jpush alias " + s + " set state: " + stateCode);
                if (stateCode == 0) {
                    MmkvPrefs.put(LoginActivity.this, "jpush_anlas_ok", true);
                }
            }
        });

        // Saves the country code used for this login under COUNTRY_CODE_KEY.
        MmkvPrefs.put(this, COUNTRY_CODE_KEY, country_code_value);
        // The four background fetches start only after the token has been stored on the owner and
        // in prefs. Their results arrive independently, in no set order.
        getWeekStepData();
        //生理期
        getPeriodStatus();
        //喝水提醒
        getWaterTimeStatus();
        //自定义提醒
        getCustomNotifyStatus();

    }

    /**
     * compareAndSet clears the token dialog flag only if it is set. Marking HomeActivity as not
     * alive comes before opening the jewelry connect screen. finish() removes login from the back
     * stack.
     */
    private void goNext() {
        BaseActivity.isTokenDialogShow.compareAndSet(true, false);
        HomeActivity.isAlive = false;
        startActivity(new Intent(this, JewelryConnectActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Any result with code 0 (the value of RESULT_CANCELED) that carries data is taken as a
        // country pick. The voice button is then shown or hidden by the same 86 rule as initData.
        if (resultCode == 0 && data != null) {
            country_code_value = data.getStringExtra(COUNTRY_CODE_KEY);
            country_code_tv.setText("+" + country_code_value);
            if (TextUtils.equals(country_code_value, "86")) {
                voiceBtn.setVisibility(View.VISIBLE);
            } else {
                voiceBtn.setVisibility(View.INVISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country_code_tv:
                // Opens the country list with request code 0 and a fade transition; the pick
                // returns through onActivityResult.
                startActivityForResult(new Intent(this, CountryCodeListActivity.class), 0);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;
        }
    }

    /**
     * Runs on a plain worker thread. It reads seven daily Step rows keyed by calendar millis,
     * starting six days back; a missing row or a database error counts as 0 steps. If any of those
     * days has 0 steps, it downloads the server's walk data and merges it through synLocalData.
     */
    private void getWeekStepData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Step todayData = null;
                stepWeekData = new ArrayList<Integer>();

                Calendar todayCal = DisplayUtil.getCalendar(null);
                // Going back six days and then stepping forward seven times covers today and the
                // six days before it, for example Saturday through Friday.
                todayCal.add(Calendar.DAY_OF_MONTH, -6);

                for (int i = 0; i < 7; i++) {
                    try {
                        todayData = DbHelper.getDbUtils().findById(Step.class,
                                todayCal.getTimeInMillis());
                        Logger.log("step", "" + todayCal.getTimeInMillis());
                    } catch (DbException e) {
                        e.printStackTrace();
                        todayData = null;
                    }
                    if (todayData != null) {
                        stepWeekData.add(todayData.getSteps());
                    } else {
                        stepWeekData.add(0);
                    }
                    todayCal.add(Calendar.DAY_OF_MONTH, 1);
                }


                needSynDate = getNeedSynDate();
                if (needSynDate.size() > 0) {

                    RequestParams params = ApiClient.buildCommonParams(true);
                    HttpUtils2.get(HttpHelper.URL_WALK_DATA, params,
                            new HttpCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    String jsonBody = (String) response;
                                    super.onSuccess(jsonBody);
                                    // The endpoint returns a bare JSON array. Wrapping it in an
                                    // object under "walkdata" lets parseJsonObject read it.
                                    jsonBody = "{\"walkdata\":" + jsonBody + "}";
                                    JSONObject result = ApiClient.parseJsonObject(jsonBody);
                                    if (result == null) {
                                        return;
                                    }
                                    JSONArray walkInfo = result
                                            .optJSONArray("walkdata");
                                    if (walkInfo == null) {
                                        return;
                                    }
                                    synLocalData(walkInfo);
                                }
                            });

                }
            }

        }).start();

    }

    /**
     * 获取生理期信息
     */
    private void getPeriodStatus() {
        // Subscribes on the io scheduler and delivers on the main thread; errors are ignored. With
        // error code 0, it applies the server's settings to the stored period model: the switch is
        // on only when is_open is 1, and vibration lasts 3 seconds for "short" and 6 seconds
        // otherwise. Cycle data goes to the owner and to prefs.
        ApiClient.periodApi.getPeriod().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object readingCachePostBeanHttpBaseBean) {
                onHandleSuccess((HttpBaseBean<PeriodBean>) readingCachePostBeanHttpBaseBean);
            }

            public void onHandleSuccess(HttpBaseBean<PeriodBean> readingCachePostBeanHttpBaseBean) {
                if (readingCachePostBeanHttpBaseBean.getErrorCode() == 0) {
                    PeriodBean periodInfo = readingCachePostBeanHttpBaseBean.getData();
                    JewelryNotifyModel model = NotifyRemindSettings.loadPeriodSettings(QualaZoApplication.appContext);
                    if (periodInfo.getIs_open() == 1) {
                        model.setNotifySwitch(true);
                    } else {
                        model.setNotifySwitch(false);
                    }
                    model.setFlashColor(periodInfo.getNotify_mode());
                    if (TextUtils.equals(periodInfo.getShock_type(), "short")) {
                        model.setVibrationSeconds(3);
                    } else {
                        model.setVibrationSeconds(6);
                    }
                    NotifyRemindSettings.savePeriodSettings(QualaZoApplication.appContext, model);

                    //记录生理期信息
                    QualaZoApplication.currentOwner.setPeriodDay(periodInfo.getLast_menst());
                    // The period's duration is stored under period_week and its cycle under
                    // period_month.
                    MmkvPrefs.put(QualaZoApplication.appContext, "period_week", periodInfo.getDuration());
                    MmkvPrefs.put(QualaZoApplication.appContext, "period_month", periodInfo.getCycle());
                    if (!TextUtils.isEmpty(periodInfo.getNotify_time())) {
                        // notify_time is parsed with the "HH:mm" pattern into millis, and only a
                        // non-empty value replaces the stored time.
                        long lastNotifyTime = DateUtils.parseWithPattern("HH:mm", periodInfo.getNotify_time());
                        MmkvPrefs.put(QualaZoApplication.appContext, "period_notify_time", lastNotifyTime);
                    }
                }
            }
        });

    }

    /**
     * 获取喝水信息
     */
    private void getWaterTimeStatus() {
        // subscribeOn affects the source wherever it sits in an RxJava chain, so this order still
        // subscribes on io and delivers on the main thread. Success handling mirrors the period
        // settings, then rebuilds the eight daily water slots and the repeat days.
        ApiClient.waterApi.getWater().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object readingCachePostBeanHttpBaseBean) {
                onHandleSuccess((HttpBaseBean<WaterInfoBean>) readingCachePostBeanHttpBaseBean);
            }

            public void onHandleSuccess(HttpBaseBean<WaterInfoBean> readingCachePostBeanHttpBaseBean) {
                if (readingCachePostBeanHttpBaseBean.getErrorCode() == 0) {
                    WaterInfoBean waterInfoBean = readingCachePostBeanHttpBaseBean.getData();
                    JewelryNotifyModel model = NotifyRemindSettings.loadWaterTimeSettings(QualaZoApplication.appContext);
                    if (waterInfoBean.getIs_open() == 1) {
                        model.setNotifySwitch(true);
                    } else {
                        model.setNotifySwitch(false);
                    }
                    model.setFlashColor(waterInfoBean.getNotify_mode());
                    if (TextUtils.equals(waterInfoBean.getShock_type(), "short")) {
                        model.setVibrationSeconds(3);
                    } else {
                        model.setVibrationSeconds(6);
                    }
                    NotifyRemindSettings.saveWaterTimeSettings(QualaZoApplication.appContext, model);
                    ArrayList<Integer> repeatReminds = new ArrayList<>();
                    // Splits repeat_notify on commas and skips empty pieces. Each day number is
                    // kept as-is in repeatReminds and appended minus one, with no separator, to
                    // the stored string. For example, "1,3,7" gives [1, 3, 7] and stores "026".
                    String[] arr = waterInfoBean.getRepeat_notify().split(",");
                    StringBuffer sb = new StringBuffer();
                    if (arr.length > 0) {
                        for (String s : arr
                                ) {
                            if (TextUtils.isEmpty(s)) {
                                continue;
                            }
                            int ret = Integer.valueOf(s).intValue();
                            repeatReminds.add(ret);
                            sb.append(ret - 1);
                        }

                    }
                    MmkvPrefs.put(QualaZoApplication.appContext, "water_time_repeat_remind", sb.toString());
                    ArrayList<WaterTimeBean> waterTimeBeans = new ArrayList<>();
                    StringBuffer defaultTime = new StringBuffer();
                    StringBuffer repeatCount = new StringBuffer();
                    // Builds one WaterTimeBean per server slot, water_one through water_eight, at
                    // positions 0 to 7; a slot is open only when its state is 1. defaultTime
                    // collects the times separated by commas, and repeatCount concatenates the
                    // eight states, so states 1,0,1,1,0,0,0,1 give "10110001".
                    for (int i = 0; i < 8; i++) {
                        WaterTimeBean waterTime;
                        switch (i) {
                            case 0:
                                waterTime = new WaterTimeBean();
                                waterTime.setOpen(waterInfoBean.getWater_one_state() == 1);
                                waterTime.setPosition(i);
                                waterTime.setDrinkTime(waterInfoBean.getWater_one());
                                waterTimeBeans.add(waterTime);

                                defaultTime.append(waterInfoBean.getWater_one());
                                defaultTime.append(",");
                                repeatCount.append(waterInfoBean.getWater_one_state());
                                break;
                            case 1:
                                waterTime = new WaterTimeBean();
                                waterTime.setOpen(waterInfoBean.getWater_two_state() == 1);
                                waterTime.setPosition(i);
                                waterTime.setDrinkTime(waterInfoBean.getWater_two());
                                waterTimeBeans.add(waterTime);

                                defaultTime.append(waterInfoBean.getWater_two());
                                defaultTime.append(",");
                                repeatCount.append(waterInfoBean.getWater_two_state());
                                break;
                            case 2:
                                waterTime = new WaterTimeBean();
                                waterTime.setOpen(waterInfoBean.getWater_three_state() == 1);
                                waterTime.setPosition(i);
                                waterTime.setDrinkTime(waterInfoBean.getWater_three());
                                waterTimeBeans.add(waterTime);

                                defaultTime.append(waterInfoBean.getWater_three());
                                defaultTime.append(",");
                                repeatCount.append(waterInfoBean.getWater_three_state());
                                break;
                            case 3:
                                waterTime = new WaterTimeBean();
                                waterTime.setOpen(waterInfoBean.getWater_four_state() == 1);
                                waterTime.setPosition(i);
                                waterTime.setDrinkTime(waterInfoBean.getWater_four());
                                waterTimeBeans.add(waterTime);

                                defaultTime.append(waterInfoBean.getWater_four());
                                defaultTime.append(",");
                                repeatCount.append(waterInfoBean.getWater_four_state());
                                break;
                            case 4:
                                waterTime = new WaterTimeBean();
                                waterTime.setOpen(waterInfoBean.getWater_five_state() == 1);
                                waterTime.setPosition(i);
                                waterTime.setDrinkTime(waterInfoBean.getWater_five());
                                waterTimeBeans.add(waterTime);

                                defaultTime.append(waterInfoBean.getWater_five());
                                defaultTime.append(",");
                                repeatCount.append(waterInfoBean.getWater_five_state());
                                break;
                            case 5:
                                waterTime = new WaterTimeBean();
                                waterTime.setOpen(waterInfoBean.getWater_six_state() == 1);
                                waterTime.setPosition(i);
                                waterTime.setDrinkTime(waterInfoBean.getWater_six());
                                waterTimeBeans.add(waterTime);

                                defaultTime.append(waterInfoBean.getWater_six());
                                defaultTime.append(",");
                                repeatCount.append(waterInfoBean.getWater_six_state());
                                break;
                            case 6:
                                waterTime = new WaterTimeBean();
                                waterTime.setOpen(waterInfoBean.getWater_seven_state() == 1);
                                waterTime.setPosition(i);
                                waterTime.setDrinkTime(waterInfoBean.getWater_seven());
                                waterTimeBeans.add(waterTime);

                                defaultTime.append(waterInfoBean.getWater_seven());
                                defaultTime.append(",");
                                repeatCount.append(waterInfoBean.getWater_seven_state());
                                break;
                            case 7:
                                waterTime = new WaterTimeBean();
                                waterTime.setOpen(waterInfoBean.getWater_eight_state() == 1);
                                waterTime.setPosition(i);
                                waterTime.setDrinkTime(waterInfoBean.getWater_eight());
                                waterTimeBeans.add(waterTime);

                                // The eighth time is appended without a trailing comma, so
                                // defaultTime splits into exactly eight entries.
                                defaultTime.append(waterInfoBean.getWater_eight());
                                repeatCount.append(waterInfoBean.getWater_eight_state());
                                break;
                        }

                    }
                    MmkvPrefs.put(QualaZoApplication.appContext, "water_time_repeat_count", repeatCount.toString());
                    MmkvPrefs.put(QualaZoApplication.appContext, "default_water_times", defaultTime.toString());
                    // ReminderManager gets the raw day numbers, not the minus-one digits that were
                    // saved to prefs.
                    ReminderManager.getInstance().saveWaterTimesForDays(waterTimeBeans, repeatReminds);

                    // The init flag is set only after the prefs and reminders above have been
                    // saved.
                    MmkvPrefs.put(QualaZoApplication.appContext, "water_time_data_init", true);
                }
            }
        });

    }

    /**
     * 获取自定义提醒信息
     */
    private void getCustomNotifyStatus() {
        // With error code 0, it saves the returned custom reminder list and then refreshes the
        // custom alarm scheduler, so the refresh comes after the save.
        ApiClient.customDefineApi.listDefines("", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object readingCachePostBeanHttpBaseBean) {
                onHandleSuccess((HttpBaseBean<List<CustomItemBean>>) readingCachePostBeanHttpBaseBean);
            }

            public void onHandleSuccess(HttpBaseBean<List<CustomItemBean>> readingCachePostBeanHttpBaseBean) {
                if (readingCachePostBeanHttpBaseBean.getErrorCode() == 0) {
                    CustomNotifyDbHelper.getInstance().saveAll(readingCachePostBeanHttpBaseBean.getData());
                    CustomNotifyAlarm.getInstance().refresh();
                }
            }
        });

    }

    //    提取出本周中，步数是0的那几天（包括今天）
    private List<Long> getNeedSynDate() {
        // Must run after stepWeekData is filled. It rebuilds the same seven dates, starting six
        // days back, so index i is day i-6; each day with 0 steps adds its millis. For example,
        // counts [0, 500, 0, 800, 900, 700, 600] give the dates for six and four days ago.
        List<Long> needSynDate = new ArrayList<>();

        Calendar todayCal = DisplayUtil.getCalendar(null);
        todayCal.add(Calendar.DAY_OF_MONTH, -6);


        for (int i = 0; i < stepWeekData.size(); i++) {
            if (stepWeekData.get(i) == 0) {
                needSynDate.add(todayCal.getTimeInMillis());
            }
            todayCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return needSynDate;

    }

    /**
     * 同步服务器以中的本地数据
     */
    private void synLocalData(JSONArray walkInfo) {
        // 本地步数为0的Step存到数据库


        for (int i = 0; i < walkInfo.length(); i++) {
            // Entries with a zero ts or a zero step count are skipped. ts is in seconds; it is
            // converted to millis and one day (86,400,000 ms) is added to get the local row's
            // time.
            JSONObject todayData = walkInfo.optJSONObject(i);
            if (todayData.optInt("ts") != 0 && todayData.optInt("step") != 0) {
                try {
                    // The row's key is the day key that setDateTime makes of the same time.
                    Step dayKey = new Step();
                    dayKey.setDateTime(todayData.optLong("ts") * 1000l + 24 * 60 * 60 * 1000l);
                    Step todaySteps = DbHelper.getDbUtils().findById(
                            Step.class, dayKey.getDateTime());
                    // Server steps are written only when the day has no local row or the local row
                    // has 0 steps. A non-zero local count is never overwritten.
                    if (todaySteps == null || todaySteps.getSteps() == 0) {
                        todaySteps = new Step();
                        long dateTime = todayData.optLong("ts") * 1000l + 24 * 60 * 60 * 1000l;
                        Logger.log("walkdata", DateUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", dateTime));
                        Logger.log("walkdata", dateTime + ", " + DateUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", dateTime));
                        todaySteps.setDateTime(dateTime);
                        todaySteps.setSteps(todayData.optInt("step"));
                        Logger.log("walkdatammm", todaySteps.getDateTime() + "");
                        DbHelper.getDbUtils().saveOrUpdate(todaySteps);

                    }
                } catch (DbException e) {
                    // A database error on one entry is printed, and the loop moves on to the next
                    // entry.
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Opens the server selection screen, which is reachable from the view that only debug builds
     * show.
     */
    public void onChooseServer(View view) {
        startActivity(new Intent(this, ServerChooseActivity.class));
    }

    //虚拟键盘
    private int getKeyboardHeight(View rootView) {
        // 获取当前根视图在屏幕上显示的大小
        Rect r = new Rect();
        // The keyboard height is the root view's bottom minus the visible frame's bottom. With a
        // root bottom of 1920 and a visible bottom of 1100, it returns 820.
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int visibleBottom = r.bottom;
        int height = rootView.getBottom() - visibleBottom;

        return height;
    }

    /**
     * Uses the same bottom gap as getKeyboardHeight but counts it as the keyboard only above 100
     * dp. At density 3 the threshold is 300 px, so a gap of 820 means shown, while a 144 px gap
     * left by a navigation bar means hidden.
     */
    private boolean isKeyboardShown(View rootView) {
        // 获取当前根视图在屏幕上显示的大小
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int visibleBottom = r.bottom;
        int height = rootView.getBottom() - visibleBottom;

        float sc = dm.density;
        /** 阀值设置为100 */
        int border = (int) (100 * sc);

        if (height > border) {
            return true;
        }
        return false;
    }


    /**
     * Exceptions raised inside the event handlers are ignored.
     */
    @Override
    public void onEventException(String eventType, EventData ed, Throwable tr) {

    }
}
