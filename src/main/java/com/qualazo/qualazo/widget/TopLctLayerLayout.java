/*
 * Inflates a top bar with a title, an optional image and a jewelry status strip, and redraws that
 * strip from the shared JewelryState singleton each time refreshConnectState is called. After
 * inflation, ButterKnife fills the view fields, and then the styled attributes set the title and
 * image. refreshConnectState reads the connect state code and battery data. It shows or hides the
 * animation, the texts and the icons, and it chooses the click handler for the strip. Each handler
 * logs an analytics event. It then either opens the jewelry page or, after Bluetooth and
 * permission checks, asks JewelryManager to reconnect and calls refreshConnectState again.
 * onMeasure keeps the first measured heights.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import common.Logger;

import app.jewelry.BluetoothUtils;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

public class TopLctLayerLayout extends FrameLayout {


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
    @BindView(R.id.jew_battery_state_iv)
    ImageView mJewBatteryStateIv;
    @BindView(R.id.jew_charge_state_iv)
    ImageView mJewChargeStateIv;
    @BindView(R.id.jew_battery_state_border_iv)
    ImageView batteryBorderIv;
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

    private Context mContext;
    private int mMeasuredHeight = -1;
    private int mStateBarHeight = -1;

    /**
     * Maps a battery percentage to the icon of the first bucket whose upper bound it does not
     * exceed. For example, 35 gives battery_40, and 90 gives battery_90. Any value of 10 or less,
     * including 0 and negatives, gives battery_10. Anything above 90, including values over 100,
     * gives battery_100.
     */
    private int getBatteryIconRes(int battery) {
        if (battery <= 10) return R.drawable.battery_10;
        if (battery <= 20) return R.drawable.battery_20;
        if (battery <= 30) return R.drawable.battery_30;
        if (battery <= 40) return R.drawable.battery_40;
        if (battery <= 50) return R.drawable.battery_50;
        if (battery <= 60) return R.drawable.battery_60;
        if (battery <= 70) return R.drawable.battery_70;
        if (battery <= 80) return R.drawable.battery_80;
        if (battery <= 90) return R.drawable.battery_90;
        return R.drawable.battery_100;

    }

    public void setBuringLayerView(View burningLayerView) {
    }

    /**
     * All three constructors lead into initView. This one passes null attrs, so no styled title or
     * image is read.
     */
    public TopLctLayerLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public TopLctLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TopLctLayerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * A null title keeps the current text. An empty string clears it.
     */
    public void setTitle(String title) {
        if (title != null) {
            mTopBarTitleTv.setText(title);
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated content becomes a child of this FrameLayout. This
        // must happen before ButterKnife.bind, which looks the bound ids up in this tree.
        inflater.inflate(R.layout.top_jew_state_lct_bar, this, true);

        // Fills every @BindView field through TopLctLayerLayout_ViewBinding. A missing id or a
        // wrong view type makes binding throw.
        ButterKnife.bind(this);

        if (attrs != null) {
            // Values are read by position in the R.styleable.TopLayerLayout array. Index 1 is
            // taken as the title string and index 0 as the image drawable.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopLayerLayout);

            String title = typedArray.getString(1);
            if (title != null) {
                mTopBarTitleTv.setText(title);
            }
            Drawable image = typedArray.getDrawable(0);
            if (image != null) {
                mTopBarLayerImage.setImageDrawable(image);
            }

            // The TypedArray must not be read after recycle. Both values have already been applied
            // above.
            typedArray.recycle();
        }

        // Consume clicks on the layer itself
        setOnClickListener(v -> {
        });

        // Enlarges the touch area of the status strip by 30 * 2 = 60, so taps just outside its
        // bounds still reach its click listener.
        ClickUtils.expandClickArea(mJewStateBarLayout,30 * 2);

    }

    /**
     * Used for the connecting and connected states. It differs from onConnectClick only in the
     * event name, so analytics can tell which state the tap came from.
     */
    private void onManageClick(View view) {
        MobclickAgent.onEvent(mContext, "homepage_top_manage");
        AppUtils.openJewelryPage(mContext);
    }

    private void onConnectClick(View view) {
        MobclickAgent.onEvent(mContext, "homepage_top_connect");
        AppUtils.openJewelryPage(mContext);
    }

    /**
     * The checks run in order: Bluetooth enabled, then BLE permission, then reconnect. When
     * Bluetooth is off, the dialog appears only if the context is a HomeBaseActivity. Otherwise,
     * as after a failed permission check, the method returns without reconnecting.
     */
    private void onReconnectClick(View view) {

        MobclickAgent.onEvent(mContext, "homepage_top_reconnect");
        if (!BluetoothUtils.isBluetoothEnabled(mContext)) {
            if (mContext instanceof HomeBaseActivity) {
                ((HomeBaseActivity) mContext).showBluetoothDialog();
            }
            return;
        }

        if (!PermissionHelper.checkBlePermission(mContext)) {
            return;
        }

        // Refreshing straight after autoReconnect shows whatever state JewelryState now holds. For
        // example, code 3 starts the connecting animation.
        JewelryManager.getInstance().autoReconnect(true);
        refreshConnectState();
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

    float mPercent = 0.0f;
    public void refreshConnectState() {
        Logger.log("topLayer JewInfoSingleton.getInstance().getConnectState() = " + JewelryState.getInstance().getConnectState());
        // The manage handler is set first as the default. States 3 and 2 keep it, while states 0
        // and 1 replace it below. Any code outside 0 to 3 changes only the listener and leaves the
        // other views as they were.
        mJewStateBarLayout.setOnClickListener(this::onManageClick);
        switch (JewelryState.getInstance().getConnectState()) {
            case 0: // unpaired
                mAnimation_view.cancelAnimation();
                mAnimation_view.setVisibility(GONE);
                mJewConnectStateTv.setText(R.string.qualazo_unpaired);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon_black);
                mJewReconnectIv.setVisibility(GONE);
                mJewBatteryStateTv.setVisibility(GONE);
                mJewBatteryStateIv.setVisibility(GONE);
                batteryBorderIv.setVisibility(GONE);
                mJewChargeStateIv.setVisibility(GONE);
                mJewStateBarLayout.setOnClickListener(this::onConnectClick);
                break;
            case 3: // connecting
                mAnimation_view.playAnimation();
                mAnimation_view.setVisibility(VISIBLE);
                mJewConnectStateTv.setText(R.string.qualazo_connecting);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon_black);
                mJewReconnectIv.setVisibility(GONE);
                mJewBatteryStateTv.setVisibility(GONE);
                mJewBatteryStateIv.setVisibility(GONE);
                batteryBorderIv.setVisibility(GONE);
                mJewChargeStateIv.setVisibility(GONE);
                break;
            case 1: // disconnected
                mAnimation_view.cancelAnimation();
                mAnimation_view.setVisibility(GONE);
                mJewConnectStateTv.setText(R.string.qualazo_disconnected);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon_black);
                mJewReconnectIv.setVisibility(VISIBLE);
                mJewBatteryStateTv.setVisibility(GONE);
                mJewBatteryStateIv.setVisibility(GONE);
                batteryBorderIv.setVisibility(GONE);
                mJewChargeStateIv.setVisibility(GONE);

                mJewStateBarLayout.setOnClickListener(this::onReconnectClick);
                break;
            case 2: // connected
                mAnimation_view.cancelAnimation();
                mAnimation_view.setVisibility(GONE);
                mJewConnectStateTv.setText(R.string.qualazo_connected);
                mJewConnectStateIv.setImageResource(R.drawable.connect_icon_black);
                mJewReconnectIv.setVisibility(GONE);
                // This branch returns instead of breaking, so the forceLayout calls at the end do
                // not run for it.
                if (JewelryUtils.isCurrentTwo71To75()) {
                    mJewBatteryStateTv.setVisibility(GONE);
                    mJewBatteryStateIv.setVisibility(GONE);
                    batteryBorderIv.setVisibility(GONE);
                    mJewChargeStateIv.setVisibility(GONE);
                    return;
                } else {
                    int battery = JewelryState.getInstance().getBattery();
                    boolean online = JewelryState.getInstance().isOnline();
                    // Battery views are hidden only when both conditions hold: the reading is 0 or
                    // below and the device is not online. An online device reporting -1 still
                    // shows the text as 0 through Math.max, with the battery_10 icon.
                    if (battery <= 0 && !online) {
                        mJewBatteryStateTv.setVisibility(GONE);
                        mJewBatteryStateIv.setVisibility(GONE);
                        batteryBorderIv.setVisibility(GONE);
                        mJewChargeStateIv.setVisibility(GONE);

                    } else {

                        mJewBatteryStateTv.setVisibility(View.VISIBLE);
                        mJewBatteryStateTv.setText(getResources().getString(R.string.jew_battery, Math.max(battery, 0)));

                        mJewBatteryStateIv.setVisibility(View.VISIBLE);
                        batteryBorderIv.setVisibility(View.VISIBLE);
                        // The tint colour comes from the raw battery value. It is applied before
                        // the image resource is set.
                        AppUtils.setImageTint(mJewBatteryStateIv, AppUtils.getMoodColor(battery, true));
                        mJewBatteryStateIv.setImageResource(getBatteryIconRes(battery));
                        // When online, the border is swapped for battery_charge and the fill icon
                        // made visible just above is hidden again. Offline, the plain border and
                        // the fill icon are shown. The charge icon stays hidden in both branches.
                        if (online) {
                            mJewChargeStateIv.setVisibility(GONE);
                            mJewBatteryStateIv.setVisibility(GONE);
                            batteryBorderIv.setImageResource(R.drawable.battery_charge);
                        } else {
                            batteryBorderIv.setImageResource(R.drawable.battery_border);
                            mJewBatteryStateIv.setVisibility(VISIBLE);
                            mJewChargeStateIv.setVisibility(GONE);
                        }
                    }
                }

                break;

        }
        // Marks both text views for a new layout pass, since their text may have changed length.
        mJewConnectStateTv.forceLayout();
        mJewBatteryStateTv.forceLayout();
    }

    /**
     * Heights start at -1 as a not-yet-measured sentinel. Only the first measurement is kept,
     * including a height of 0, and later passes never update them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mStateBarHeight < 0) {
            mStateBarHeight = mJewStateBarLayout.getMeasuredHeight();
        }

        if (mMeasuredHeight < 0) {
            mMeasuredHeight = getMeasuredHeight();
        }

    }
}
