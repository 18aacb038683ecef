/*
 * Lets the user switch six reminder types on or off, persisting each choice with MmkvPrefs and
 * pushing the light and vibration choices to the jewelry. onCreate restores every checkbox from
 * preferences and then wires the listeners. Tapping a row flips its checkbox, and one shared
 * checked-change listener writes the new value. Light and vibration changes go through
 * setJewNotifiMode, so their preference is stored only after a command was sent. A broadcast
 * receiver registered in onCreate reports failed jewelry control with a toast. onDestroy uploads
 * four of the switches to the server and resends the light/vibration mode built from the stored
 * preferences.
 */
package com.qualazo.qualazo.activity;

import common.LocaleUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.qualazo.library.ViewUtils;
import com.qualazo.library.exception.HttpException;
import com.qualazo.library.http.RequestParams;
import com.qualazo.library.http.ResponseInfo;
import com.qualazo.library.http.callback.RequestCallBack;
import com.qualazo.library.http.client.HttpRequest;
import com.qualazo.library.typeface.CalligraphyContextWrapper;
import common.Logger;
import com.qualazo.library.view.annotation.ViewInject;
import com.qualazo.qualazo.R;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.utils.HttpHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;

/**
 * @Description: 智能提醒设置
 */
public class NotificationSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Scratch value reused by onClick for whichever switch is being toggled.
     */
    private boolean checked;
    private boolean checkPaired;
    @ViewInject(R.id.qualazo_notification_rl)
    private RelativeLayout qualazo_notification_rl;
    @ViewInject(R.id.qualazo_notification_switch_cb)
    private CheckBox qualazo_notification_switch_cb;
    @ViewInject(R.id.constell_notification_line_v)
    private View constell_notification_line_v;
    @ViewInject(R.id.constell_notification_rl)
    private RelativeLayout constell_notification_rl;
    @ViewInject(R.id.constell_notification_switch_cb)
    private CheckBox constell_notification_switch_cb;
    @ViewInject(R.id.step_rl)
    private RelativeLayout step_rl;
    @ViewInject(R.id.quantity_notification_switch_cb)
    private CheckBox quantity_notification_switch_cb;
    @ViewInject(R.id.quantity_notification_rl)
    private RelativeLayout quantity_notification_rl;
    @ViewInject(R.id.step_switch_cb)
    private CheckBox step_switch_cb;
    @ViewInject(R.id.light_notification_swich_rl)
    private RelativeLayout light_notification_swich_rl;
    @ViewInject(R.id.light_notification_switch_cb)
    private CheckBox light_notification_switch_cb;
    @ViewInject(R.id.vibration_notification_rl)
    private RelativeLayout vibration_notification_rl;
    @ViewInject(R.id.vibration_notification_switch_cb)
    private CheckBox vibration_notification_switch_cb;
    /**
     * Preference keys; every read supplies true as the default, so with nothing stored each
     * reminder starts switched on.
     */
    public static final String QUALAZO_NOTIFICATION_SWITCH_KEY = "qualazo_notification_switch";
    public static final String CONSTELL_NOTIFICATION_SWITCH_KEY = "constell_notification_switch";
    public static final String LIGHT_NOTIFICATION_SWITCH_KEY = "light_notification_switch";
    public static final String QUANTITY_NOTIFICATION_SWITCH_KEY = "quantity_notification_switch";
    public static final String STEP_SWITCH_KEY = "step_switch";
    public static final String VIBRATION_NOTIFICATION_SWITCH_KEY = "vibration_notification_switch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        ViewUtils.inject(this);
        // initData runs before setOnClick so that restoring the saved states fires no listener.
        // Otherwise every restore would write back to preferences and send a mode command to the
        // jewelry.
        initData();
        setOnClick();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mFailedReceiver,new IntentFilter("com.qualazo.ble_control_failed"));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Outside Chinese locales the constellation row, its divider and both subtitles are
        // removed with GONE, while the two jewelry info texts become INVISIBLE and keep their
        // space in the layout.
        if(!LocaleUtils.isChinese(this)){
            constell_notification_rl.setVisibility(View.GONE);
            constell_notification_line_v.setVisibility(View.GONE);
            findViewById(R.id.light_notification_switch_info_tv).setVisibility(View.INVISIBLE);
            findViewById(R.id.vibration_notification_switch_info_tv).setVisibility(View.INVISIBLE);
            findViewById(R.id.notification_sub_title).setVisibility(View.GONE);
            findViewById(R.id.jewelry_notification_sub_title).setVisibility(View.GONE);
        }

        checkPaired = JewelryManager.getInstance().hasPairedAddress();

        //totwoo提醒
        qualazo_notification_switch_cb.setChecked(MmkvPrefs.getBoolean(this, QUALAZO_NOTIFICATION_SWITCH_KEY, true));
        //星座提醒
        constell_notification_switch_cb.setChecked(MmkvPrefs.getBoolean(this, CONSTELL_NOTIFICATION_SWITCH_KEY, true));
        //步数提醒
        step_switch_cb.setChecked(MmkvPrefs.getBoolean(this, STEP_SWITCH_KEY, true));
        //电量提醒
        quantity_notification_switch_cb.setChecked(MmkvPrefs.getBoolean(this, QUANTITY_NOTIFICATION_SWITCH_KEY, true));
        //闪灯提醒
        light_notification_switch_cb.setChecked(MmkvPrefs.getBoolean(this, LIGHT_NOTIFICATION_SWITCH_KEY, true));
        //震动提醒
        vibration_notification_switch_cb.setChecked(MmkvPrefs.getBoolean(this, VIBRATION_NOTIFICATION_SWITCH_KEY,true));
    }

    /**
     * 设置监听事件
     */
    private void setOnClick() {
        qualazo_notification_rl.setOnClickListener(this);
        constell_notification_rl.setOnClickListener(this);
        step_rl.setOnClickListener(this);
        quantity_notification_rl.setOnClickListener(this);
        light_notification_swich_rl.setOnClickListener(this);
        vibration_notification_rl.setOnClickListener(this);
        // One listener serves all six checkboxes and dispatches on the view id.
        CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch(buttonView.getId()){
                    case R.id.qualazo_notification_switch_cb:
                        MmkvPrefs.put(NotificationSettingActivity.this, QUALAZO_NOTIFICATION_SWITCH_KEY, isChecked);
                        break;
                    case R.id.constell_notification_switch_cb:
                        MmkvPrefs.put(NotificationSettingActivity.this, CONSTELL_NOTIFICATION_SWITCH_KEY,isChecked);
                        break;
                    case R.id.step_switch_cb:
                        MmkvPrefs.put(NotificationSettingActivity.this,STEP_SWITCH_KEY,isChecked);
                        break;
                    case R.id.quantity_notification_switch_cb:
                        MmkvPrefs.put(NotificationSettingActivity.this,QUANTITY_NOTIFICATION_SWITCH_KEY,isChecked);
                        break;
                    case R.id.light_notification_switch_cb:
                        // Passing null for vibration makes setJewNotifiMode read the stored
                        // vibration value, so the command combines the new light value with the
                        // current vibration setting. The light preference is written only when a
                        // command was actually sent.
                        boolean setSuccess = setJewNotifiMode(isChecked, null);
                        if(setSuccess){
                            MmkvPrefs.put(NotificationSettingActivity.this,LIGHT_NOTIFICATION_SWITCH_KEY,isChecked);
                        }
                        break;
                    case R.id.vibration_notification_switch_cb:
                        // Mirror of the light case: the stored light value is combined with the
                        // new vibration value.
                        boolean setSuccess2 = setJewNotifiMode(null, isChecked);
                        if(setSuccess2){
                            MmkvPrefs.put(NotificationSettingActivity.this,VIBRATION_NOTIFICATION_SWITCH_KEY,isChecked);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        qualazo_notification_switch_cb.setOnCheckedChangeListener(changeListener);
        constell_notification_switch_cb.setOnCheckedChangeListener(changeListener);
        step_switch_cb.setOnCheckedChangeListener(changeListener);
        quantity_notification_switch_cb.setOnCheckedChangeListener(changeListener);
        light_notification_switch_cb.setOnCheckedChangeListener(changeListener);
        vibration_notification_switch_cb.setOnCheckedChangeListener(changeListener);

        //首饰未连接时，闪灯和震动开关不可直接点击
        if(!JewelryManager.getInstance().isConnected()){
            light_notification_switch_cb.setClickable(false);
            vibration_notification_switch_cb.setClickable(false);
        }
    }

    /**
     * Returns true only when the jewelry is connected and a command was sent; otherwise it shows a
     * toast and returns false so the caller leaves the preference unchanged.
     */
    protected boolean setJewNotifiMode(Boolean light, Boolean vibration) {
        boolean result = false;
        if (!JewelryManager.getInstance().isConnected()) {
            ToastUtils.showLongRes(this,R.string.error_jewelry_connect);
        } else {
            // A null argument means keep the stored value, which defaults to true.
            if(light == null){
                light = MmkvPrefs.getBoolean(this, LIGHT_NOTIFICATION_SWITCH_KEY, true);
            }
            if(vibration == null){
                vibration = MmkvPrefs.getBoolean(this, VIBRATION_NOTIFICATION_SWITCH_KEY, true);
            }

            // Maps the pair to one mode value: both on 0, light only 1, vibration only 2, both off
            // 3. Example: turning light off while vibration is stored as on gives light false and
            // vibration true, so command 2 is sent.
            if(light && vibration){
                JewelryManager.getInstance().sendCommand7(0);
            }else if(light && !vibration){
                JewelryManager.getInstance().sendCommand7(1);
            }else if(!light && vibration){
                JewelryManager.getInstance().sendCommand7(2);
            }else if(!light && !vibration){
                JewelryManager.getInstance().sendCommand7(3);
            }
            // result does not depend on what sendCommand7 does; it is true whenever the connection
            // check passed.
            result = true;
        }
        return result;
    }



    @Override
    public void onClick(View v) {
        // Row taps flip the checkbox with setChecked, which fires the shared checked-change
        // listener, so saving and any jewelry command happen there rather than here.
        switch (v.getId()) {
            case R.id.qualazo_notification_rl:
                checked = qualazo_notification_switch_cb.isChecked()?false:true;
                qualazo_notification_switch_cb.setChecked(checked);
                break;
            case R.id.constell_notification_rl:
                checked = constell_notification_switch_cb.isChecked()?false:true;
                constell_notification_switch_cb.setChecked(checked);
                break;
            case R.id.step_rl:
                checked = step_switch_cb.isChecked()?false:true;
                step_switch_cb.setChecked(checked);
                break;
            case R.id.quantity_notification_rl:
                checked = quantity_notification_switch_cb.isChecked() ? false:true;
                quantity_notification_switch_cb.setChecked(checked);
                break;
            case R.id.light_notification_swich_rl:
                // The connection check is repeated here because setClickable(false) only blocks
                // the checkbox itself, not the row around it.
                if (!JewelryManager.getInstance().isConnected()) {//未连接时提醒用户
                    ToastUtils.showShortRes(this,R.string.error_jewelry_connect);
                    return;
                }else {

                    checked = light_notification_switch_cb.isChecked()?false:true;
                    light_notification_switch_cb.setChecked(checked);
                }
                break;
            case R.id.vibration_notification_rl:
                if (!JewelryManager.getInstance().isConnected()) {//未连接时提醒用户
                    ToastUtils.showShortRes(this,R.string.error_jewelry_connect);
                    return;
                }else{
                    checked = vibration_notification_switch_cb.isChecked() ? false:true;
                    vibration_notification_switch_cb.setChecked(checked);

                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The upload reads the stored preferences, so it sends the last saved values; light and
        // vibration are not part of it.
        SynchronousData();
        unregisterReceiver(mFailedReceiver);
        // Resends the mode built from both stored values; if the jewelry is not connected, this
        // shows the connection toast and sends nothing.
        setJewNotifiMode(null, null);
    }

    /**
     * 数据同步
     */
    private void SynchronousData() {
        RequestParams params = HttpHelper.getBaseParams(true);
        // Each boolean is sent as the string true or false.
        params.addBodyParameter("qualazo_notify", "" + MmkvPrefs.getBoolean(this, QUALAZO_NOTIFICATION_SWITCH_KEY, true));
        params.addBodyParameter("constellation_notify", "" + MmkvPrefs.getBoolean(this, CONSTELL_NOTIFICATION_SWITCH_KEY, true));
        params.addBodyParameter("walk_notify", "" + MmkvPrefs.getBoolean(this, STEP_SWITCH_KEY, true));
        params.addBodyParameter("charge_notify", "" + MmkvPrefs.getBoolean(this, QUANTITY_NOTIFICATION_SWITCH_KEY, true));
        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, HttpHelper.URL_USER_OPTION, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logger.i("同步成功");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.i("同步失败");
            }
        });

    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon);
        setTopTitle(R.string.message_notification_setting);
        super.initTopBar();
    }

    private BroadcastReceiver mFailedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Any broadcast matching the failure action shows the connection-error toast while
            // this screen is registered.
            if (action.equals("com.qualazo.ble_control_failed")) {
                ToastUtils.showLongRes(NotificationSettingActivity.this, R.string.error_jewelry_connect);
            }
        }
    };

    /**
     * 用Calligraphy包装Context以应用自定义字体
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
