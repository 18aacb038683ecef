/*
 * Top bar widget that inflates its own layout, binds its child views and shows the paired
 * jewelry's connection and battery state. updateState reads the shared JewelryState singleton and,
 * for each connect state, sets the status text and icons, the loading animation, the battery views
 * and the click handler of the state bar. refresh does the same redraw but skips it when nothing
 * is paired. Tapping the bar opens the jewelry page or, when disconnected, tries a Bluetooth
 * reconnect and then redraws. Callers set the title through layout attributes or setTitle, and
 * reach the right-hand icons and the state bar through getters.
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

public class TopBlackLayerLayout extends FrameLayout {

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

    /**
     * Both start at -1 to mean "not yet measured". onMeasure fills each one only once, from the
     * first measure pass.
     */
    private int layerHeight = -1;
    private int barHeight = -1;

    private Context context;

    private Runnable refreshRunnable = () -> refresh();

    /**
     * All three constructors end in init. This code-only one passes null attrs, so the title and
     * image keep whatever the inflated layout defines.
     */
    public TopBlackLayerLayout(Context context) {
        super(context);
        init(context, null);
    }

    public TopBlackLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBlackLayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    float progress = 0f;

    /**
     * Maps a percentage to the icon of its ten-point bucket, with upper bounds included. For
     * example, 45 gives battery_50 and 10 gives battery_10. Zero or negative values give
     * battery_10, and anything above 90, including values over 100, gives battery_100.
     */
    private int getBatteryIconRes(int batteryPower){
        if(batteryPower <= 10){
            return R.drawable.battery_10;
        }else if(batteryPower <= 20){
            return R.drawable.battery_20;
        }else if(batteryPower <= 30){
            return R.drawable.battery_30;
        }else if(batteryPower <= 40){
            return R.drawable.battery_40;
        }else if(batteryPower <= 50){
            return R.drawable.battery_50;
        }else if(batteryPower <= 60){
            return R.drawable.battery_60;
        }else if(batteryPower <= 70){
            return R.drawable.battery_70;
        }else if(batteryPower <= 80){
            return R.drawable.battery_80;
        }else if(batteryPower <= 90){
            return R.drawable.battery_90;
        } else {
            return R.drawable.battery_100;
        }
    }

    private void init(final Context context, AttributeSet attrs) {
        this.context = context;
        // Attaching to root makes the layout's views children of this FrameLayout.
        // ButterKnife.bind has to come after this so every bound id exists, because a missing
        // required id throws during binding.
        LayoutInflater.from(context).inflate(R.layout.top_jew_state_black_bar, this, true);
        ButterKnife.bind(this);
        if (attrs != null) {
            // Attributes are read by index: 1 is the title text and 0 is the image. An attribute
            // that was not set returns null and leaves the layout's default in place.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopLayerLayout);
            String contentText = typedArray.getString(1);
            if (contentText != null) {
                mTopBarTitleTv.setText(contentText);
            }
            Drawable drawable = typedArray.getDrawable(0);
            if (drawable != null) {
                mTopBarLayerImage.setImageDrawable(drawable);
            }
            // Returns the TypedArray for reuse, so it must come after the last read from it.
            typedArray.recycle();
        }

        // Consume clicks on the layer itself
        this.setOnClickListener(v -> {
        });

        // Enlarges the state bar's touch area by 60 beyond its bounds so the small bar is easier
        // to hit.
        ClickUtils.expandClickArea(mJewStateBarLayout, 60);
    }

    /**
     * With connect state 0 this returns without redrawing, so the bar keeps whatever it last
     * showed.
     */
    private void refresh() {
        // 0: no jewelry paired
        if (JewelryState.getInstance().getConnectState() == 0) {
            return;
        }
        updateState();
    }

    /**
     * The manage and connect handlers open the same page but log different event keys, so the two
     * taps are counted separately.
     */
    private void onManageClick(View v) {
        MobclickAgent.onEvent(context, "homepage_top_manage");
        AppUtils.openJewelryPage(context);
    }

    private void onConnectClick(View v) {
        MobclickAgent.onEvent(context, "homepage_top_connect");
        AppUtils.openJewelryPage(context);
    }

    /**
     * Bluetooth is checked before permissions. When Bluetooth is off, a dialog is shown only if
     * the host context is a HomeBaseActivity, and no reconnect is tried in either case.
     */
    private void onReconnectClick(View v) {
        MobclickAgent.onEvent(context, "homepage_top_reconnect");
        if (!BluetoothUtils.isBluetoothEnabled(context)) {
            if (context instanceof HomeBaseActivity) {
                ((HomeBaseActivity) context).showBluetoothDialog();
            }
            return;
        }
        // Reconnect is started only when the permission check passes. updateState then redraws at
        // once from whatever state JewelryState reports after the call.
        if (PermissionHelper.checkBlePermission(context)) {
            JewelryManager.getInstance().autoReconnect(true);
            updateState();
        }
    }

    public FrameLayout getJewStateBarLayout() {
        return mJewStateBarLayout;
    }

    public void setBuringLayerView(View buringLayerView) {
    }

    /**
     * A null title is ignored and the current text stays. An empty string is applied.
     */
    public void setTitle(String title) {
        if (title != null) {
            mTopBarTitleTv.setText(title);
        }
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public ImageView getmRight2Icon() {
        return mRight2Icon;
    }


    /**
     * Updates the connection and battery display of the jewelry state bar.
     */
    public void updateState() {
        Logger.d("topLayer JewInfoSingleton.getInstance().getConnectState() = "
                + JewelryState.getInstance().getConnectState());
        // This is the default handler for every state. Cases 0 and 1 replace it, so states 2 and 3
        // and any other value open the management page.
        mJewStateBarLayout.setOnClickListener(this::onManageClick);

        // A value outside 0 to 3 matches no case and leaves the views as they were last drawn.
        switch (JewelryState.getInstance().getConnectState()) {
            case 0:

                // Not paired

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
            case 1:

                // Disconnected, tap to reconnect

                mAnimation_view.cancelAnimation();
                mAnimation_view.setVisibility(GONE);
                mJewConnectStateTv.setText(R.string.qualazo_disconnected);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon_black);
                // This is the only state that shows the reconnect icon.
                mJewReconnectIv.setVisibility(VISIBLE);

                mJewBatteryStateTv.setVisibility(GONE);
                mJewBatteryStateIv.setVisibility(GONE);
                batteryBorderIv.setVisibility(GONE);
                mJewChargeStateIv.setVisibility(GONE);

                mJewStateBarLayout.setOnClickListener(this::onReconnectClick);

                break;
            case 3:

                // Connecting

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
            case 2:

                // Connected
                mAnimation_view.cancelAnimation();
                mAnimation_view.setVisibility(GONE);
                mJewConnectStateTv.setText(R.string.qualazo_connected);
                mJewConnectStateIv.setImageResource(R.drawable.connect_icon_black);
                mJewReconnectIv.setVisibility(GONE);

                // The return here leaves updateState entirely, so the forceLayout calls at the end
                // are not reached for this series.
                if (JewelryUtils.isCurrentTwo71To75()) {
                    // No battery display for this jewelry series
                    mJewBatteryStateTv.setVisibility(GONE);
                    mJewBatteryStateIv.setVisibility(GONE);
                    batteryBorderIv.setVisibility(GONE);
                    mJewChargeStateIv.setVisibility(GONE);
                    return;
                } else {
                    int batteryPower = JewelryState.getInstance().getBattery();
                    boolean isOnline = JewelryState.getInstance().isOnline();
                    // The battery views are hidden only when there is no positive reading and the
                    // device is not online. When online, a reading of 0 or below is still shown,
                    // clamped by Math.max. For example, -1 is displayed as 0.
                    if (batteryPower <= 0 && !isOnline) {
                        mJewBatteryStateTv.setVisibility(GONE);
                        mJewBatteryStateIv.setVisibility(GONE);
                        batteryBorderIv.setVisibility(GONE);
                        mJewChargeStateIv.setVisibility(GONE);
                    } else {
                        mJewBatteryStateTv.setVisibility(VISIBLE);
                        mJewBatteryStateTv.setText(getResources().getString(R.string.jew_battery,
                                Math.max(batteryPower, 0)));
                        mJewBatteryStateIv.setVisibility(VISIBLE);
                        batteryBorderIv.setVisibility(View.VISIBLE);
                        // The tint colour comes from the battery level, and getBatteryIconRes
                        // picks the fill icon for the same level.
                        AppUtils.setImageTint(mJewBatteryStateIv,
                                AppUtils.getMoodColor(batteryPower, true));
                        mJewBatteryStateIv.setImageResource(getBatteryIconRes(batteryPower));
                        // When online, the level icon is hidden and the border is replaced by the
                        // charge drawable. The separate charge icon stays hidden in both branches.
                        if (isOnline) {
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
        // Marks both text views to be remeasured on the next layout pass so the changed text is
        // sized again. This does not request a layout by itself.
        mJewConnectStateTv.forceLayout();
        mJewBatteryStateTv.forceLayout();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measured heights are kept. Later passes do not update them even if the
        // sizes change.
        if (barHeight < 0)
            barHeight = mJewStateBarLayout.getMeasuredHeight();
        if (layerHeight < 0) {
            layerHeight = this.getMeasuredHeight();
        }
    }

}
