/*
 * A top bar that inflates reminder_top_jew_state_bar into itself, binds its children with
 * ButterKnife, and applies a title and image from TopLayerLayout attributes. It also shows the
 * jewelry's connection and battery state. updateConnectState reads JewelryState and sets text,
 * icons, visibility and the state bar's click action for codes 0 (unpaired), 1 (disconnected), 3
 * (connecting) and 2 (connected). While connecting, or after a reconnect tap, a task posted 20
 * seconds ahead on the main-thread handler runs updateConnectState again unless the state has
 * fallen back to 0. Each bar tap is logged with MobclickAgent before it opens the jewelry page or
 * starts a reconnect.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import common.Logger;

import app.jewelry.BluetoothUtils;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

public class ReminderTopLayerLayout extends FrameLayout {
    @BindView(R.id.top_bar_layer_iamge)
    ImageView mTopBarLayerImage;
    @BindView(R.id.top_bar_title_tv)
    TextView mTopBarTitleTv;
    @BindView(R.id.jew_connect_state_tv)
    TextView mJewConnectStateTv;
    @BindView(R.id.jew_state_bar_layout)
    FrameLayout mJewStateBarLayout;
    @BindView(R.id.jew_state_bar_content)
    LinearLayout mJewStateBarContent;
    @BindView(R.id.top_bar_fragment_right_icon)
    ImageView mRightIcon;
    @BindView(R.id.top_bar_fragment_right_set)
    ImageView mRightSet;
    @BindView(R.id.top_bar_fragment_right_2_icon)
    ImageView mRight2Icon;

    @BindView(R.id.jew_connect_state_iv)
    ImageView mJewConnectStateIv;
    @BindView(R.id.jew_reconnect_iv)
    ImageView mJewReconnectIv;
    @BindView(R.id.jew_battery_state_tv)
    TextView mJewBatteryStateTv;
    @BindView(R.id.jew_battery_state_iv)
    ImageView mJewBatteryStateIv;
    @BindView(R.id.jew_charge_state_iv)
    ImageView mJewChargeStateIv;
    private Context context;
    private int measuredHeight = -1;
    private int stateBarHeight = -1;

    /**
     * Rounds the percentage up to the next 20% step. For example, 35 gives battery_40, 0 or less
     * gives battery_0 and 100 gives battery_100. Anything above 100 returns 0, which is none of
     * these icons.
     */
    private int batteryIconFor(int battery) {
        if (battery <= 0) {
            return R.drawable.battery_0;
        } else if (battery <= 20) {
            return R.drawable.battery_20;
        } else if (battery <= 40) {
            return R.drawable.battery_40;
        } else if (battery <= 60) {
            return R.drawable.battery_60;
        } else if (battery <= 80) {
            return R.drawable.battery_80;
        } else if (battery <= 100) {
            return R.drawable.battery_100;
        }
        return 0;
    }

    public void setTitle(String title) {
        // A null title keeps the current text.
        if (title != null) this.mTopBarTitleTv.setText(title);
    }

    public void setRight2IconVisible(int visibility){
        this.mRight2Icon.setVisibility(visibility);
    }

    public TextView getmTopBarTitleTv() {
        return mTopBarTitleTv;
    }

    public TextView getmJewConnectStateTv() {
        return mJewConnectStateTv;
    }

    public FrameLayout getmJewStateBarLayout() {
        return mJewStateBarLayout;
    }


    public ImageView getmRightIcon() {
        return mRightIcon;
    }

    public ImageView getmRight2Icon() {
        return mRight2Icon;
    }

    public ImageView getmTopBarLayerImage() {
        return mTopBarLayerImage;
    }

    /**
     * TopLayerLayout构造方法
     *
     * @param context 上下文传入
     */
    public ReminderTopLayerLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    /**
     * TopLayerLayout构造方法
     *
     * @param context 上下文传入
     * @param attrs   attrs传入
     */
    public ReminderTopLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }


    public void updateConnectState() {
        Logger.info("topLayer JewInfoSingleton.getInstance().getConnectState() = " + JewelryState.getInstance().getConnectState());
        // Opening the management page is the default tap action. Cases 0 and 1 replace it; state
        // 2, state 3 and any other code keep it. A code outside 0–3 changes nothing but the
        // listener.
        mJewStateBarLayout.setOnClickListener(view -> {
            onManageClick(view);
        });
        switch (JewelryState.getInstance().getConnectState()) {
            case 0: { // 未配对
                mJewConnectStateTv.setText(R.string.qualazo_unpaired);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon);
                mJewReconnectIv.setVisibility(GONE);
                mJewBatteryStateTv.setVisibility(GONE);
                mJewBatteryStateIv.setVisibility(GONE);
                mJewChargeStateIv.setVisibility(GONE);
                mJewStateBarLayout.setOnClickListener(view -> {
                    onConnectClick(view);
                });
                break;
            }
            case 1: { // 已断开
                mJewConnectStateTv.setText(R.string.qualazo_disconnected);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon);
                mJewReconnectIv.setVisibility(VISIBLE);
                mJewBatteryStateTv.setVisibility(GONE);
                mJewBatteryStateIv.setVisibility(GONE);
                mJewChargeStateIv.setVisibility(GONE);
                mJewStateBarLayout.setOnClickListener(view -> {
                    onReconnectClick(view);
                });
                break;
            }
            case 3: { // 连接中
                mJewConnectStateTv.setText(R.string.qualazo_connecting);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon);
                mJewReconnectIv.setVisibility(GONE);
                mJewBatteryStateTv.setVisibility(GONE);
                mJewBatteryStateIv.setVisibility(GONE);
                mJewChargeStateIv.setVisibility(GONE);
                // Posted on every update in this state. The connected branch removes all pending
                // copies.
                mainHandler.postDelayed(checkStateTask, 20000);//20s超时
                break;
            }
            case 2: { // 已连接
                mainHandler.removeCallbacks(checkStateTask);
                mJewConnectStateTv.setText(R.string.qualazo_connected);
                mJewConnectStateIv.setImageResource(R.drawable.connect_icon);
                mJewReconnectIv.setVisibility(GONE);
                Logger.debug("aab" + " Battery = " + JewelryState.getInstance().getBattery());
                // In this mode the battery views are hidden and the method returns early, skipping
                // the forceLayout calls at the end.
                if (JewelryUtils.isCurrentTwo71To75()) {
                    mJewBatteryStateTv.setVisibility(GONE);
                    mJewBatteryStateIv.setVisibility(GONE);
                    mJewChargeStateIv.setVisibility(GONE);
                    return;
                } else if (JewelryState.getInstance().getBattery() > 0 || JewelryState.getInstance().isOnline()) {
                    mJewBatteryStateTv.setVisibility(VISIBLE);
                    mJewBatteryStateTv.setText(
                            getResources().getString(R.string.jew_battery, JewelryState.getInstance().getBattery() < 0 ? 0 : JewelryState.getInstance().getBattery()));
                    mJewBatteryStateIv.setVisibility(VISIBLE);
                    mJewBatteryStateIv.setImageResource(batteryIconFor(JewelryState.getInstance().getBattery()));
                    if (JewelryState.getInstance().isOnline()) {
                        mJewChargeStateIv.setVisibility(VISIBLE);
                        mJewChargeStateIv.setImageResource(R.drawable.battery_charge);
                    } else {
                        mJewChargeStateIv.setVisibility(GONE);
                    }
                } else {
                    mJewBatteryStateTv.setVisibility(GONE);
                    mJewBatteryStateIv.setVisibility(GONE);
                    mJewChargeStateIv.setVisibility(GONE);
                }
                break;
            }
        }
        // Marks both text views so they are measured again on the next layout pass.
        mJewConnectStateTv.forceLayout();
        mJewBatteryStateTv.forceLayout();
    }

    /**
     * Created on the main looper in initViews. It carries the delayed checkStateTask posts.
     */
    private Handler mainHandler;

    /**
     * 初始化界面和属性
     *
     * @param context 上下文传入
     * @param attrs   attrs传入
     */
    private void initViews(Context context, AttributeSet attrs) {
        // Kept for analytics events, opening the jewelry page and the Bluetooth checks in the
        // click handlers.
        this.context = context;
        // Attaching to this FrameLayout before binding lets ButterKnife find the bar's ids among
        // this view's children.
        LayoutInflater.from(context).inflate(R.layout.reminder_top_jew_state_bar, this, true);
        ButterKnife.bind(this);
        mainHandler = new Handler(Looper.getMainLooper());

        if (attrs != null) {
            // Attributes are read by position in the TopLayerLayout styleable: index 1 as the
            // title string, index 0 as the layer image.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopLayerLayout);
            String title = typedArray.getString(1);
            if (title != null) {
                mTopBarTitleTv.setText(title);
            }
            Drawable drawable = typedArray.getDrawable(0);
            if (drawable != null) mTopBarLayerImage.setImageDrawable(drawable);
            typedArray.recycle();
        }
        // Setting a click listener makes this view clickable, so taps on the bar are consumed here
        // rather than reaching views behind it.
        setOnClickListener(view -> {
        });
    }

    /**
     * 记录首次测量得到的状态栏高度和自身高度
     *
     * @param widthMeasureSpec  宽度测量规格
     * @param heightMeasureSpec 高度测量规格
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measured heights are recorded. Both stay -1 until the first measure pass.
        if (stateBarHeight < 0) {
            stateBarHeight = mJewStateBarLayout.getMeasuredHeight();
        }
        if (measuredHeight < 0) {
            measuredHeight = getMeasuredHeight();
        }
    }

    public void setmRight2IconListener(OnClickListener onClickListener) {
         mRight2Icon.setOnClickListener(onClickListener);
    }

    public ReminderTopLayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Skips state 0. Any other state refreshes the bar, and state 3 posts another 20 second check.
     */
    private Runnable checkStateTask = () -> refreshIfConnected();

    private void refreshIfConnected() {
        if (JewelryState.getInstance().getConnectState() == 0) {
            return;
        } else {
            updateConnectState();
        }
    }

    private void onManageClick(View view) {
        MobclickAgent.onEvent(context, "homepage_top_manage");
        AppUtils.openJewelryPage(context);
    }

    private void onConnectClick(View view) {
        MobclickAgent.onEvent(context, "homepage_top_connect");
        AppUtils.openJewelryPage(context);
    }

    /**
     * A reconnect needs Bluetooth enabled and BLE permission. If Bluetooth is off, a dialog is
     * shown only when the context is a HomeBaseActivity. Once both checks pass, it starts
     * autoReconnect, refreshes the bar and schedules the 20 second re-check.
     */
    private void onReconnectClick(View view) {
        MobclickAgent.onEvent(context, "homepage_top_reconnect");
        if (!BluetoothUtils.isBluetoothEnabled(context)) {
            if (context instanceof HomeBaseActivity) {
                ((HomeBaseActivity) context).showBluetoothDialog();
            }
            return;
        }
        if (!PermissionHelper.checkBlePermission(context)) {
            return;
        }
        JewelryManager.getInstance().autoReconnect(true);
        updateConnectState();
        mainHandler.postDelayed(checkStateTask, 20000);//20s超时
    }

    /**
     * Also swaps the icon image, as setmRightSetListener does for its own icon.
     */
    public void setmRightIconListener(OnClickListener onClickListener) {
        this.mRightIcon.setOnClickListener(onClickListener);
        this.mRightIcon.setImageResource(R.drawable.custom_change_color);
    }

    public void setmRightIconVisibility(int visibility) {
        this.mRightIcon.setVisibility(visibility);
    }

    public void setmRight2IconVisibility(int visibility) {
        this.mRight2Icon.setVisibility(visibility);
    }

    public void setmRight2Icon(int right2Icon) {
        mRight2Icon.setImageResource(right2Icon);
    }

    public void setmRightSetListener(OnClickListener onClickListener) {
        this.mRightSet.setOnClickListener(onClickListener);
        this.mRightSet.setImageResource(R.drawable.angel_light_set_selector);
    }

    public void setmRightSetVisible(int visible) {
        this.mRightSet.setVisibility(visible);
    }


    float layerOffset = 0;

    public void setBuringLayerView(View buringLayerView) {
    }


}
