/*
 * Renders a top header bar: a title and a fading layer image, set from XML attributes, and a
 * jewelry status bar drawn from the shared JewelryState singleton. updateState reads the connect
 * state (0 unpaired, 1 disconnected, 2 connected, 3 connecting, per its case comments). It treats
 * states 1 and 3 as unpaired when no paired address is stored, then toggles the status views and
 * rewires the bar's click listener for that state. Scroll callers drive onScrollOffsetChanged,
 * which fades the layer image using the height captured on the first measure pass.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ClickUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import common.Logger;

import app.jewelry.BluetoothUtils;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

import app.jewelry.JewelryUtils;

public class TopLayerLayout extends FrameLayout {
    /**
     * Height of the whole layout, -1 until the first onMeasure stores it; it is the divisor for
     * the scroll fade.
     */
    private int measuredHeight = -1;
    /**
     * Status bar height, -1 until the first onMeasure stores it; later passes leave it unchanged.
     */
    private int stateBarHeight = -1;
    @BindView(R.id.top_bar_layer_iamge)
    ImageView mTopBarLayerImage;
    @BindView(R.id.top_bar_title_tv)
    TextView mTopBarTitleTv;
    @BindView(R.id.jew_connect_state_iv)
    ImageView mJewConnectStateIv;
    @BindView(R.id.jew_reconnect_iv)
    ImageView mJewReconnectIv;
    @BindView(R.id.jew_connect_state_tv)
    TextView mJewConnectStateTv;
    @BindView(R.id.jew_battery_state_tv)
    TextView mJewBatteryStateTv;
    @BindView(R.id.jew_battery_state_fl)
    FrameLayout mJewBatteryStateFl;
    @BindView(R.id.jew_battery_state_iv)
    ImageView mJewBatteryStateIv;
    @BindView(R.id.jew_battery_state_border_iv)
    ImageView jew_battery_state_border_iv;
    @BindView(R.id.jew_charge_state_iv)
    ImageView mJewChargeStateIv;
    @BindView(R.id.jew_state_bar_layout)
    FrameLayout mJewStateBarLayout;
    @BindView(R.id.jew_state_bar_content)
    LinearLayout mJewStateBarContent;
    @BindView(R.id.top_bar_fragment_right_icon)
    ImageView mRightIcon;
    @BindView(R.id.animation_view)
    LottieAnimationView mAnimation_view;
    @BindView(R.id.top_bar_fragment_right_2_icon)
    ImageView mRight2Icon;

    /**
     * Kept for analytics calls, opening the jewelry page and the HomeBaseActivity check in
     * onReconnectClick.
     */
    private Context context;

    /**
     * Created from code, so init gets null attrs and skips the styled title and layer image.
     */
    public TopLayerLayout(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Picks one of ten icons by rounding the percentage up to the next multiple of ten: 55 gives
     * battery_60 and 10 gives battery_10. Zero or negative values fall into battery_10, and
     * anything above 90 gives battery_100.
     */
    private int getBatteryIconRes(int battery) {
        int resId;
        if (battery <= 10) {
            resId = R.drawable.battery_10;
        } else if (battery <= 20) {
            resId = R.drawable.battery_20;
        } else if (battery <= 30) {
            resId = R.drawable.battery_30;
        } else if (battery <= 40) {
            resId = R.drawable.battery_40;
        } else if (battery <= 50) {
            resId = R.drawable.battery_50;
        } else if (battery <= 60) {
            resId = R.drawable.battery_60;
        } else if (battery <= 70) {
            resId = R.drawable.battery_70;
        } else if (battery <= 80) {
            resId = R.drawable.battery_80;
        } else if (battery <= 90) {
            resId = R.drawable.battery_90;
        } else {
            resId = R.drawable.battery_100;
        }
        return resId;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
       // Attaching to this FrameLayout makes the inflated views its children, which
       // ButterKnife.bind needs in order to find them by id on the next line.
       LayoutInflater.from(context).inflate(R.layout.top_jew_state_bar, this, true);
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopLayerLayout);
            // Styleable entries are read by index, 1 as the title text and 0 as the layer
            // drawable; an absent attribute returns null and leaves the layout's default.
            String title = ta.getString(1);
            if (title != null) {
                mTopBarTitleTv.setText(title);
            }
            Drawable topLayer = ta.getDrawable(0);
            if (topLayer != null) {
                mTopBarLayerImage.setImageDrawable(topLayer);
            }
            // Returns the TypedArray for reuse, so it must not be read after this call.
            ta.recycle();
        }

        // consume clicks on the layer itself
        setOnClickListener((v) -> {
        });
        // Widens the status bar's touch target by 60 beyond its bounds, making the small bar
        // easier to tap.
        ClickUtils.expandClickArea(mJewStateBarLayout, 60);
    }

    public TopLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopLayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Running this redraws the bar only while the state is not 0 (unpaired).
     */
    private Runnable refreshRunnable = () -> refreshIfConnected();

    private void refreshIfConnected() {
        if (JewelryState.getInstance().getConnectState() == 0) {
            return;
        }
        updateState();

    }

    /**
     * Default tap action, installed at the start of every updateState; connected and connecting
     * states keep it.
     */
    private void onManageClick(View v) {
        MobclickAgent.onEvent(context, "homepage_top_manage");
        AppUtils.openJewelryPage(context);
    }

    /**
     * Installed for the unpaired state; it opens the same page as manage but logs a different
     * event.
     */
    private void onConnectClick(View v) {
        MobclickAgent.onEvent(context, "homepage_top_connect");
        AppUtils.openJewelryPage(context);
    }

    /**
     * The event is logged first. If Bluetooth is off and the host is a HomeBaseActivity, the
     * Bluetooth dialog is shown. If Bluetooth is on and the BLE permission check passes, the
     * manager is asked to auto-reconnect. Otherwise nothing more happens.
     */
    private void onReconnectClick(View v) {
        MobclickAgent.onEvent(context, "homepage_top_reconnect");
        if (!BluetoothUtils.isBluetoothEnabled(context)) {
            if (context instanceof HomeBaseActivity) {
                ((HomeBaseActivity) context).showBluetoothDialog();
                return;
            }
        } else {
            if (PermissionHelper.checkBlePermission(context)) {
                JewelryManager.getInstance().autoReconnect(true);
                return;
            }
        }
    }

    public FrameLayout getJewStateBarLayout() {
        return mJewStateBarLayout;
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public ImageView getmRight2Icon() {
        return mRight2Icon;
    }

    /**
     * Scroll progress from 0 to 1, left at the value from the last onScrollOffsetChanged call.
     */
    float offset = 0f;

    /**
     * No effect unless the animation is showing and the state is 3 (connecting), the only state in
     * which updateState plays it.
     */
    public void pauseConnectingAnimation() {
        if (mAnimation_view.getVisibility() == View.VISIBLE) {
            if (JewelryState.getInstance().getConnectState() == 3) {
                mAnimation_view.pauseAnimation();
            }
        }
    }

    public void updateState() {
        Logger.log("topLayer JewInfoSingleton.getInstance().getConnectState() = " + JewelryState.getInstance().getConnectState());
        // Set before the switch because cases 0 and 1 replace it, while cases 2 and 3 keep it.
        mJewStateBarLayout.setOnClickListener(TopLayerLayout.this::onManageClick);

        int connectState = JewelryState.getInstance().getConnectState();
        // For example, state 1 with no stored paired address (missing or empty) is drawn as
        // unpaired and taps go to onConnectClick. States 0 and 2 are never remapped.
        if (connectState != 0 && connectState != 2 && TextUtils.isEmpty(MmkvPrefs.getString(QualaZoApplication.appContext, "paired_ble_adress", ""))) {
            connectState = 0;
        }

        switch (connectState) {
            case 0: // unpaired
                mAnimation_view.cancelAnimation();
                mAnimation_view.setVisibility(View.GONE);
                mJewConnectStateTv.setText(R.string.qualazo_unpaired);
                mJewBatteryStateTv.setVisibility(View.GONE);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon);
                mJewReconnectIv.setVisibility(View.GONE);
                mJewBatteryStateFl.setVisibility(View.GONE);
                mJewBatteryStateIv.setVisibility(View.GONE);
                mJewChargeStateIv.setVisibility(View.GONE);
                mJewStateBarLayout.setOnClickListener(TopLayerLayout.this::onConnectClick);
                break;
            case 1: // disconnected
                mAnimation_view.cancelAnimation();
                mAnimation_view.setVisibility(View.GONE);
                mJewConnectStateTv.setText(R.string.qualazo_disconnected);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon);
                mJewReconnectIv.setVisibility(View.VISIBLE);
                mJewBatteryStateFl.setVisibility(View.GONE);
                mJewBatteryStateTv.setVisibility(View.GONE);
                mJewBatteryStateIv.setVisibility(View.GONE);
                mJewChargeStateIv.setVisibility(View.GONE);
                mJewStateBarLayout.setOnClickListener(TopLayerLayout.this::onReconnectClick);
                break;
            case 2: // connected
                mAnimation_view.cancelAnimation();
                mAnimation_view.setVisibility(View.GONE);
                mJewConnectStateTv.setText(R.string.qualazo_connected);
                mJewConnectStateIv.setImageResource(R.drawable.connect_icon);
                mJewReconnectIv.setVisibility(View.GONE);
                mJewBatteryStateTv.setVisibility(View.VISIBLE);
                // When JewelryUtils.isCurrentTwo71To75 holds, the battery views are hidden and the
                // method returns right away, so the forceLayout calls at the end are skipped.
                if (JewelryUtils.isCurrentTwo71To75()) {
                    mJewBatteryStateFl.setVisibility(View.GONE);
                    mJewBatteryStateTv.setVisibility(View.GONE);
                    mJewChargeStateIv.setVisibility(View.GONE);
                    return;
                } else {
                    mJewBatteryStateTv.setVisibility(View.VISIBLE);
                }
                int battery = JewelryState.getInstance().getBattery();
                boolean charging = JewelryState.getInstance().isCharging();
                // A reading of zero or below while not charging counts as having no battery value,
                // so the battery frame and icons are hidden.
                if (battery <= 0 && !charging) {
                    mJewBatteryStateFl.setVisibility(View.GONE);
                    mJewBatteryStateIv.setVisibility(View.GONE);
                    mJewChargeStateIv.setVisibility(View.GONE);
                    break;
                }
                mJewBatteryStateFl.setVisibility(View.VISIBLE);
                // Negative readings are clamped for the text, so -1 while charging shows 0.
                mJewBatteryStateTv.setText(getResources().getString(R.string.jew_battery, Math.max(battery, 0)));
                mJewBatteryStateIv.setVisibility(View.VISIBLE);
                //设置电量颜色
                AppUtils.setImageTint(mJewBatteryStateIv, AppUtils.getMoodColor(battery, false));
                // The tag holds the last icon resource id, so the image is only reloaded when the
                // ten-step bucket changes, for example from 50 to 51. The boxed Integer tag is
                // compared by value.
                int batteryIconRes = getBatteryIconRes(battery);
                if ((mJewBatteryStateIv.getTag() == null) || !(mJewBatteryStateIv.getTag().equals(batteryIconRes))) {
                    mJewBatteryStateIv.setImageResource(batteryIconRes);
                    mJewBatteryStateIv.setTag(batteryIconRes);
                }
                // While charging, the border image switches to the charge drawable and the fill
                // icon is hidden; the border's tag caches its drawable the same way as the fill
                // icon.
                if (charging) {
                    mJewChargeStateIv.setVisibility(View.GONE);
                    mJewBatteryStateIv.setVisibility(View.GONE);
                    if (jew_battery_state_border_iv.getTag() == null || !jew_battery_state_border_iv.getTag().equals(R.drawable.battery_charge)) {
                        jew_battery_state_border_iv.setImageResource(R.drawable.battery_charge);
                        jew_battery_state_border_iv.setTag(R.drawable.battery_charge);
                    }
                } else {
                    if (jew_battery_state_border_iv.getTag() == null || !jew_battery_state_border_iv.getTag().equals(R.drawable.battery_border)) {
                        jew_battery_state_border_iv.setImageResource(R.drawable.battery_border);
                        jew_battery_state_border_iv.setTag(R.drawable.battery_border);
                    }
                    mJewBatteryStateIv.setVisibility(View.VISIBLE);
                    mJewChargeStateIv.setVisibility(View.GONE);
                }
                break;
            case 3: // connecting
                // Only this state shows the Lottie view; every other case cancels the animation
                // and hides it.
                mAnimation_view.playAnimation();
                mAnimation_view.setVisibility(View.VISIBLE);
                mJewConnectStateTv.setText(R.string.qualazo_connecting);
                mJewBatteryStateTv.setVisibility(View.GONE);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon);
                mJewReconnectIv.setVisibility(View.GONE);
                mJewBatteryStateFl.setVisibility(View.GONE);
                mJewBatteryStateIv.setVisibility(View.GONE);
                mJewChargeStateIv.setVisibility(View.GONE);
                break;

        }

        // Flags both text views for a fresh measure so changed text lengths resize them on the
        // next layout pass.
        mJewConnectStateTv.forceLayout();
        mJewBatteryStateTv.forceLayout();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers fields already cleared by unbind; cancelling stops the animation
        // from running on after detach.
        if (mAnimation_view != null) {
            mAnimation_view.cancelAnimation();
            mAnimation_view.clearAnimation();
        }
    }

    public void setBuringLayerView(View layerView) {
    }

    /** Redraws the bar; it reads the shared JewelryState, which info mirrors. */
    public void setJewState(com.qualazo.qualazo.bean.JewelryInfo info) {
        updateState();
    }

    /** Fades the layer image out over the bar's height as the content scrolls up by y. */
    public void onScrollOffsetChanged(int y) {
        // With measuredHeight 200, y 50 gives offset 0.25 and alpha 0.75, and y of 200 or more
        // gives alpha 0. Negative y clamps to alpha 1, and before the first measure the offset
        // stays 0.
        offset = measuredHeight > 0 ? Math.min(1f, Math.max(0f, (float) y / measuredHeight)) : 0f;
        mTopBarLayerImage.setAlpha(1f - offset);
    }

    /** Shows the layer image fully again (content back at the top). */
    public void resetLayer() {
        onScrollOffsetChanged(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first pass stores the heights, so later size changes do not alter the fade
        // distance.
        if (stateBarHeight < 0) {

            stateBarHeight = mJewStateBarLayout.getMeasuredHeight();
        }

        if (measuredHeight < 0) {
            measuredHeight = getMeasuredHeight();
        }
    }

    /**
     * A null title is ignored and the current text stays.
     */
    public void setTitle(String title) {
        if (title != null) {
            mTopBarTitleTv.setText(title);
        }
    }
}
