/*
 * Shows the jewelry's battery level as an animated ring and a text note, starting from the level
 * passed in the launching intent. Each resume replays the animation and asks JewelryManager for a
 * fresh reading. The animation thread registers the activity with EventBus only after it ends and
 * only if the activity is still resumed, and onPause unregisters it. Battery events then update
 * quantity, the state shared by the animation, the handler text and onReceive.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.utils.AppUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import com.qualazo.library.ViewUtils;
import com.qualazo.library.view.annotation.ViewInject;
import com.qualazo.qualazo.R;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.RoundProgressBarWidthNumber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 珠宝的电量显示
 *
 */
public class JewelryQuantityActivity extends BaseActivity{
    @ViewInject(R.id.jewelry_quantity_pgb)
    private RoundProgressBarWidthNumber jewelry_quantity_pgb;
    @ViewInject(R.id.jewelry_quantity_info_tv)
    private TextView jewelry_quantity_info_tv;
    /**
     * Battery percent; 0 means no reading yet, which makes the next battery event replay the
     * animation.
     */
    private int quantity;
    /**
     * True between onResume and onPause; checked on the main thread before registering with
     * EventBus.
     */
    private boolean resumed;
    private static final int QUANTITY_ENOUGH = 0;
    private static final int QUANTITY_INSUFFICIENT = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jewelry_quantity);
        ViewUtils.inject(this);
        // A missing extra gives 0, so the ring starts empty until a reading arrives.
        quantity  = getIntent().getIntExtra("extra_ble_data_tag_battery", 0);
        jewelry_quantity_pgb.setProgress(quantity);
    }
    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon);
        setTopTitle(R.string.jewelry_quantity);
        super.initTopBar();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(Intent intent){
        if(intent.getAction().equals("com.qualazo.ble_data_battery_level_action")){
            // With no earlier reading, the new value is animated; with one, the ring jumps
            // straight to it. A negative stored value matches neither branch, so the event is
            // ignored.
            if(quantity == 0){
                quantity  = intent.getIntExtra("extra_ble_data_tag_battery", 0);
                showBatteryLevey();
            }else if(quantity > 0){
                quantity  = intent.getIntExtra("extra_ble_data_tag_battery", 0);
                jewelry_quantity_pgb.setProgress(quantity);
                // 20 or below counts as insufficient, so 20 shows the low text and 21 the enough
                // text.
                mHandler.sendEmptyMessage(quantity <= 20 ? QUANTITY_INSUFFICIENT : QUANTITY_ENOUGH);
            }
        }else if(intent.getAction().equals("com.qualazo.ble_control_failed")){
            ToastUtils.showLongRes(this, R.string.error_jewelry_connect);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        showBatteryLevey();
        // A false result from readBattery is reported as a connection error.
        boolean readBattery = JewelryManager.getInstance().readBattery();
        if(!readBattery){
            ToastUtils.showLongRes(this, R.string.error_jewelry_connect);
        }
    }

    /**
     * Runs on a background thread: it waits 500 ms, then counts the ring down from 100 to quantity
     * at 10 ms a step. Example: quantity 35 gives 66 steps, about 0.66 s, and the text says
     * enough; quantity 15 gives 86 steps and also starts the colour thread once i reaches 20.
     */
    private void showBatteryLevey() {
        new Thread() {
            public void run() {
                SystemClock.sleep(500);
                jewelry_quantity_pgb.setmReachedBarColor(Color.parseColor("#9dca8b"));
                Thread thread = null;
                for (int i = 100; i >= quantity; i--) {
                    SystemClock.sleep(10);
                    // The null check starts the colour fade only once, on the first step at or
                    // below 20, however many steps remain after it.
                    if (i <= 20 && thread == null) {
                        thread = new Thread() {
                            public void run() {
                                // Ten steps 30 ms apart pass ratios 0.1 to 1.0 to blendColors, so
                                // the fade lasts about 300 ms; each step posts invalidate to the
                                // view's thread so the new colour is drawn.
                                for (int j = 1; j <= 10; j += 1) {
                                    SystemClock.sleep(30);
                                    jewelry_quantity_pgb.setmReachedBarColor(AppUtils
                                            .blendColors(Color.parseColor("#fe3b64"),
                                                    Color.parseColor("#9dca8b"),
                                                    j / 10f));
                                    jewelry_quantity_pgb.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            jewelry_quantity_pgb.invalidate();
                                        }
                                    });
                                }

                            }
                        };
                        thread.start();
                    }
                    jewelry_quantity_pgb.setProgress(i);
                }
                // Sent through mHandler so the text is set on the main thread.
                mHandler.sendEmptyMessage(quantity <= 20 ? QUANTITY_INSUFFICIENT : QUANTITY_ENOUGH);
                // 电量事件也会触发此动画，此时已注册
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Running on the main thread keeps this check in order with onPause. The
                        // isRegistered test avoids a second registration, which EventBus rejects
                        // with an exception, when onReceive replayed the animation.
                        if (resumed && !EventBus.getDefault().isRegistered(JewelryQuantityActivity.this)) {
                            EventBus.getDefault().register(JewelryQuantityActivity.this);
                        }
                    }
                });
            };
        }.start();
    }
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // If onPause comes before the animation has registered, EventBus only logs that the
        // subscriber wasn't registered.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * the text view.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case QUANTITY_ENOUGH:
                jewelry_quantity_info_tv.setText(getResources().getString(R.string.quantity_enough));
                break;
            case QUANTITY_INSUFFICIENT:
                jewelry_quantity_info_tv.setText(getResources().getString(R.string.quantity_insufficient));
                break;
            }
        }
    };
}
