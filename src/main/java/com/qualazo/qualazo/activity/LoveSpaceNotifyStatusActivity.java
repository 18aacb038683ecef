/*
 * Shows and toggles one on/off reminder, chosen by the "from_type" intent extra: the exact string
 * "period_type" selects the period reminder, and any other value, null included, selects the sleep
 * reminder. onCreate first shows the value cached in MmkvPrefs. It then asks the server for the
 * current value, which replaces notifyOn, the cache and the views when the reply has error code 0.
 * A checkbox tap flips notifyOn, updates the views at once and sends the new value to the server,
 * caching it only after a reply with error code 0. Every callback shares the single notifyOn
 * field, so whichever runs last decides what the screen shows.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.PeriodNotifyStatus;
import com.qualazo.qualazo.bean.SleepNotifyStatus;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.umeng.analytics.MobclickAgent;

public class LoveSpaceNotifyStatusActivity extends BaseActivity {

    @BindView(R.id.love_notify_status_cb)
    CheckBox mStatusCb;
    @BindView(R.id.love_notify_status_tv)
    TextView mStatusTv;
    @BindView(R.id.love_notify_status_info)
    TextView mStatusInfo;
    /**
     * Reminder state that the views show; onCreate, both fetch callbacks and each tap write to it.
     */
    private boolean notifyOn;
    /**
     * Compared with TextUtils.equals, so a missing extra (null) falls to the sleep branch without
     * throwing.
     */
    private String fromType;

    //请求通知状态-生理期
    private void requestPeriodNotifyStatus() {
        // The reply counts as "on" only when is_push_menst equals 1; any other number counts as
        // off.
        ApiClient.periodApi.getFriendPeriodPush(2001)
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Observer<HttpBaseBean<PeriodNotifyStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<PeriodNotifyStatus> objectHttpBaseBean) {
                        // A non-zero error code changes nothing, so the cached value shown by
                        // onCreate stays on screen.
                        if(objectHttpBaseBean.getErrorCode()==0){
                            notifyOn = objectHttpBaseBean.getData().getIs_push_menst() == 1;
                            MmkvPrefs.put(LoveSpaceNotifyStatusActivity.this, "period_notify_status", notifyOn);
                            updateStatusViews();
                        }

                    }
                });
    }

    //请求通知状态-睡眠
    private void requestSleepNotifyStatus() {
        ApiClient.sleepApi.getRemind()
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Observer<HttpBaseBean<SleepNotifyStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<SleepNotifyStatus> objectHttpBaseBean) {
                        if(objectHttpBaseBean.getErrorCode()==0){
                            // As in the period request, the reminder is on only when sleep_remind
                            // equals 1.
                            notifyOn = objectHttpBaseBean.getData().getSleep_remind() == 1;
                            MmkvPrefs.put(LoveSpaceNotifyStatusActivity.this, "sleep_notify_status", notifyOn);
                            updateStatusViews();
                        }

                    }
                });
    }

    /**
     * Keeps the label and the checkbox in step with notifyOn; each writer of that field calls it
     * afterwards.
     */
    private void updateStatusViews() {
        if (notifyOn) {
            mStatusTv.setText(R.string.notify_on);
        } else {
            mStatusTv.setText(R.string.notify_off);
        }
        // The checkbox has already toggled itself on a tap, so this call only makes sure it
        // matches notifyOn.
        mStatusCb.setChecked(notifyOn);
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(view -> finish());
        // The title follows the same period/sleep split on fromType as the rest of the screen.
        if(TextUtils.equals(fromType,"period_type"))
            setTopTitle(R.string.period_reminder);
        else
            setTopTitle(R.string.sleep_reminder);
    }

    @OnClick({R.id.love_notify_status_cb})
    protected void onClick(View view) {
        if (view.getId() == R.id.love_notify_status_cb) {
            // The flip comes before the request so that the request sends the new value. For
            // example, on → tap → notifyOn false → the request sends 0 and the "close" analytics
            // event is logged.
            notifyOn = !notifyOn;
            if(TextUtils.equals(fromType,"period_type")) {
                // The analytics event is recorded only when the tap turns the reminder off, never
                // when it turns it on.
                setPeriodNotify();
                //友盟统计
                if(!notifyOn)
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "loveZone_click_hermenClose");
            } else {
                setSleepNotify();
                //友盟统计
                if(!notifyOn)
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "loveZone_click_sheSleepClose");
            }
            // The views change right away, without waiting for the server's answer.
            updateStatusViews();
        }
    }

    private void setPeriodNotify(){
        // Maps the boolean to the server's flag: true → 1, false → 0.
        ApiClient.periodApi.setFriendPeriodPush(notifyOn?1:0)
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Observer<HttpBaseBean<PeriodNotifyStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<PeriodNotifyStatus> periodNotifyStatusHttpBaseBean) {
                        if(periodNotifyStatusHttpBaseBean.getErrorCode()==0){
                            // The cache is written only on error code 0. It stores notifyOn as it
                            // stands when the reply arrives, which a later tap may already have
                            // changed.
                            MmkvPrefs.put(LoveSpaceNotifyStatusActivity.this, "period_notify_status", notifyOn);
                        }
                    }
                });
    }

    private void setSleepNotify(){
        ApiClient.sleepApi.setRemind(notifyOn?1:0)
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Observer<HttpBaseBean<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {
                        if(objectHttpBaseBean.getErrorCode()==0){
                            // Same rule as the period branch: the sleep cache key is updated only
                            // after a reply with error code 0.
                            MmkvPrefs.put(LoveSpaceNotifyStatusActivity.this, "sleep_notify_status", notifyOn);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_status);
        ButterKnife.bind(this);
        // fromType must be set here, before the branches below and before the title check in
        // initTopBar reads it.
        fromType = getIntent().getStringExtra("from_type");
        if(TextUtils.equals(fromType,"period_type")) {
            // With no cached value the reminder shows as on (default true) until the server
            // replies.
            notifyOn = MmkvPrefs.getBoolean(this, "period_notify_status", true);
            mStatusInfo.setText(R.string.period_reminder_hint);
        } else {
            notifyOn = MmkvPrefs.getBoolean(this, "sleep_notify_status", true);
            mStatusInfo.setText(R.string.sleep_reminder_hint);
        }
        // The cached state is shown first, so the screen is filled in while the request is still
        // pending.
        updateStatusViews();

        // The server value, when it arrives, overwrites both notifyOn and the cache for the
        // selected reminder.
        if(TextUtils.equals(fromType,"period_type"))
            requestPeriodNotifyStatus();
        else
            requestSleepNotifyStatus();
    }
}
