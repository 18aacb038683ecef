/*
 * A collapsible top bar with a title, a header image, optional right-side icons and a status strip
 * for the device tracked by JewelryState. refreshConnectState reads that singleton and sets the
 * strip's text, icons and tap action for each state. While the device is connecting, or after a
 * reconnect tap, a task on the main-thread handler re-checks the state after 20 seconds. Callers
 * drive applyOffset, which shrinks the layout and slides the strip up by at most the strip's own
 * height. settleLayer then animates to fully open or fully collapsed. Both limits are captured
 * during the first measure.
 */
package com.qualazo.qualazo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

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

public class AngleTopLayerLayout extends FrameLayout {
    
    @BindView(R.id.top_bar_layer_iamge)
    ImageView mTopBarLayerImage;
    @BindView(R.id.top_bar_title_tv)
    TextView mTopBarTitleTv;
    @BindView(R.id.jew_connect_state_iv)
    ImageView mJewConnectStateIv;
    @BindView(R.id.jew_connect_state_tv)
    TextView mJewConnectStateTv;
    @BindView(R.id.jew_battery_state_iv)
    ImageView mJewBatteryStateIv;
    @BindView(R.id.jew_battery_state_tv)
    TextView mJewBatteryStateTv;
    @BindView(R.id.jew_charge_state_iv)
    ImageView mJewChargeStateIv;
    @BindView(R.id.jew_reconnect_iv)
    ImageView mJewReconnectIv;
    @BindView(R.id.top_bar_fragment_right_set)
    ImageView mRightSet;
    @BindView(R.id.top_bar_fragment_right_icon)
    ImageView mRightIcon;
    @BindView(R.id.top_bar_fragment_right_2_icon)
    ImageView mRight2Icon;
    @BindView(R.id.jew_state_bar_layout)
    FrameLayout mJewStateBarLayout;
    @BindView(R.id.jew_state_bar_content)
    LinearLayout mJewStateBarContent;
    private Context context;
    /**
     * Status strip height, -1 until the first measure. It is the largest offset applyOffset
     * accepts.
     */
    private int collapsedHeight = -1;
    private int expandedHeight = -1;
    private Handler handler;
    /**
     * Posted with a 20-second delay by the connecting state and by a reconnect tap. It is
     * cancelled once the device reports connected.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshIfPaired();
        }
    };

    /**
     * 状态栏的偏移量
     */
    float offset = 0;
    public AngleTopLayerLayout(Context context) {
        super(context);
        init(context, null);
    }

    public AngleTopLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AngleTopLayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Animates offset from its current value to 0 (expand) or collapsedHeight (collapse) over 100
     * ms. Each frame divides by 0.2 to cancel the 0.2 factor in applyOffset. For example, a frame
     * value of 30 passes 150, which sets offset back to 30.
     */
    private void animateOffset(final boolean expand) {
        try {
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setDuration(100);
            valueAnimator.setFloatValues(offset, expand ? 0 : collapsedHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    applyOffset((Float) animation.getAnimatedValue() / 0.2f);
                }
            });
            valueAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds the level up to the next 20-step icon: 35 gives battery_40, and 0 or below gives
     * battery_0. Anything above 100 returns 0, which is not a drawable id.
     */
    private int getBatteryIcon(int battery) {
        if (battery <= 0) {
            return R.drawable.battery_0;
        }

        if (battery <= 20) {
            return R.drawable.battery_20;
        }

        if (battery <= 40) {
            return R.drawable.battery_40;
        }

        if (battery <= 60) {
            return R.drawable.battery_60;
        }

        if (battery <= 80) {
            return R.drawable.battery_80;
        }

        if (battery <= 100) {
            return R.drawable.battery_100;
        }

        return 0;
    }

    /**
     * Inflation and binding come first because every later step and method uses the bound views.
     * The handler uses the main looper, so posted refreshes may touch views.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.angel_top_jew_state_bar, this);
        ButterKnife.bind(this);
        handler = new Handler(Looper.getMainLooper());
        if (attrs != null) {
            // Index 1 of the TopLayerLayout styleable supplies the title and index 0 the header
            // drawable. Either may be absent, which keeps the inflated default.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopLayerLayout);
            String title = a.getString(1);
            if (title != null) {
                mTopBarTitleTv.setText(title);
            }
            Drawable drawable = a.getDrawable(0);
            if (drawable != null) {
                mTopBarLayerImage.setImageDrawable(drawable);
            }
            a.recycle();
        }
        // An empty listener still makes the layout clickable, so taps on it are consumed here
        // instead of reaching views behind it.
        setOnClickListener(view -> {
        });
    }

    /**
     * An unpaired state returns without reposting, which ends the periodic re-check.
     */
    private void refreshIfPaired() {
        // 0: 未配对
        if (JewelryState.getInstance().getConnectState() == 0) {
            return;
        }

        refreshConnectState();
    }

    /**
     * The manage and connect taps each log their own analytics event and open the same jewelry
     * page.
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
     * With Bluetooth off, only a HomeBaseActivity host shows the enable dialog. If the BLE
     * permission check passes, it starts auto-reconnect, redraws the strip at once and schedules a
     * re-check in 20 seconds. If the check fails, nothing further happens here.
     */
    private void onReconnectClick(View v) {
        MobclickAgent.onEvent(context, "homepage_top_reconnect");
        if (!BluetoothUtils.isBluetoothEnabled(context)) {
            if (context instanceof HomeBaseActivity) {
                ((HomeBaseActivity) context).showBluetoothDialog();
            }
            return;
        }

        if (PermissionHelper.checkBlePermission(context)) {
            JewelryManager jewelryManager = JewelryManager.getInstance();
            jewelryManager.autoReconnect(true);
            refreshConnectState();
            handler.postDelayed(refreshTask, 20000);
        }
    }

    public TextView getmJewConnectStateTv() {
        return mJewConnectStateTv;
    }

    public FrameLayout getmJewStateBarLayout() {
        return mJewStateBarLayout;
    }

    public ImageView getmRight2Icon() {
        return mRight2Icon;
    }

    public ImageView getmRightIcon() {
        return mRightIcon;
    }

    public ImageView getmTopBarLayerImage() {
        return mTopBarLayerImage;
    }

    public TextView getmTopBarTitleTv() {
        return mTopBarTitleTv;
    }

    /**
     * Scales the raw value by 0.2. With collapsedHeight 60 and expandedHeight 160, value 100 gives
     * offset 20, height 140 and the strip moved up 20. Values outside 0..collapsedHeight change no
     * layout, but offset still keeps them, so a following settleLayer returns early. Before the
     * first measure collapsedHeight is -1, so every call is ignored.
     */
    public void applyOffset(float value) {
        ViewCompat.postInvalidateOnAnimation(mTopBarLayerImage);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        offset = 0.2f * value;

        if (offset > collapsedHeight) {
            return;
        }
        if (offset < 0) {
            return;
        }

        // Always computed from the original expanded height, so repeated calls don't compound the
        // shrink.
        layoutParams.height = (int) (expandedHeight - offset);
        setLayoutParams(layoutParams);

        mJewStateBarContent.setTranslationY(-offset);
    }

    /**
     * The strip's tap action resets to the manage page on every call, and only the unpaired and
     * disconnected branches replace it. A state outside 0–3 changes nothing else.
     */
    public void refreshConnectState() {
        Logger.log("topLayer JewInfoSingleton.getInstance().getConnectState() = " + JewelryState.getInstance().getConnectState());
        mJewStateBarLayout.setOnClickListener(v -> onManageClick(v));

        switch (JewelryState.getInstance().getConnectState()) {
            case 0: // 未配对
                mJewConnectStateTv.setText(R.string.qualazo_unpaired);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon);
                mJewReconnectIv.setVisibility(GONE);
                mJewBatteryStateTv.setVisibility(GONE);
                mJewBatteryStateIv.setVisibility(GONE);
                mJewChargeStateIv.setVisibility(GONE);

                mJewStateBarLayout.setOnClickListener(v -> onConnectClick(v));

                break;
            case 2: // 已连接
                // Cancelling the pending re-check here ends the connecting-state polling.
                handler.removeCallbacks(refreshTask);
                mJewConnectStateTv.setText(R.string.qualazo_connected);
                mJewConnectStateIv.setImageResource(R.drawable.connect_icon);
                mJewReconnectIv.setVisibility(GONE);
                Logger.print("aab Battery = " + JewelryState.getInstance().getBattery());
                // When JewelryUtils.isCurrentTwo71To75() is true, all battery views hide and the
                // method returns before the forceLayout calls at the end.
                if (JewelryUtils.isCurrentTwo71To75()) {
                    mJewBatteryStateTv.setVisibility(GONE);
                    mJewBatteryStateIv.setVisibility(GONE);
                    mJewChargeStateIv.setVisibility(GONE);
                    return;
                } else {
                    // Battery views hide only when the level is 0 or below and isOnline is false.
                    // Otherwise a negative level shows as 0. For example, level -5 while online
                    // shows text 0, icon battery_0 and the charge icon.
                    if (JewelryState.getInstance().getBattery() <= 0 && !JewelryState.getInstance().isOnline()) {
                        mJewBatteryStateTv.setVisibility(GONE);
                        mJewBatteryStateIv.setVisibility(GONE);
                        mJewChargeStateIv.setVisibility(GONE);

                    } else {
                        mJewBatteryStateTv.setVisibility(VISIBLE);
                        mJewBatteryStateTv.setText(getResources().getString(R.string.jew_battery, JewelryState.getInstance().getBattery() < 0 ? 0 : JewelryState.getInstance().getBattery()));
                        mJewBatteryStateIv.setVisibility(VISIBLE);
                        mJewBatteryStateIv.setImageResource(getBatteryIcon(JewelryState.getInstance().getBattery()));
                        if (JewelryState.getInstance().isOnline()) {
                            mJewChargeStateIv.setVisibility(VISIBLE);
                            mJewChargeStateIv.setImageResource(R.drawable.battery_charge);

                        } else {
                            mJewChargeStateIv.setVisibility(GONE);
                        }

                    }

                }
                break;

            case 1: // 已断开
                mJewConnectStateTv.setText(R.string.qualazo_disconnected);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon);
                mJewReconnectIv.setVisibility(VISIBLE);
                mJewBatteryStateTv.setVisibility(GONE);
                mJewBatteryStateIv.setVisibility(GONE);
                mJewChargeStateIv.setVisibility(GONE);

                mJewStateBarLayout.setOnClickListener(v -> onReconnectClick(v));
                break;
            case 3: // 连接中
                mJewConnectStateTv.setText(R.string.qualazo_connecting);
                mJewConnectStateIv.setImageResource(R.drawable.disconnect_icon);
                mJewReconnectIv.setVisibility(GONE);
                mJewBatteryStateTv.setVisibility(GONE);
                mJewBatteryStateIv.setVisibility(GONE);
                mJewChargeStateIv.setVisibility(GONE);

                // Each refresh while the state is still 3 posts another re-check. Polling
                // therefore continues every 20 seconds until the state changes.
                handler.postDelayed(refreshTask, 20000);
                break;
        }

        // Marks both text views for a fresh measure, since their text may have changed width.
        mJewConnectStateTv.forceLayout();
        mJewBatteryStateTv.forceLayout();
    }

    public void setBuringLayerView(View top) {
    }

    public void setTitle(String title) {
        if (title != null) {
            mTopBarTitleTv.setText(title);
        }
    }

    public void setmRight2Icon(int drawableId) {
        mRight2Icon.setImageResource(drawableId);
    }

    public void setmRight2IconListener(OnClickListener listener) {
        mRight2Icon.setOnClickListener(listener);
    }

    public void setmRight2IconVisibility(int visibility) {
        mRight2Icon.setVisibility(visibility);
    }

    /**
     * Setting the listener also replaces the icon image, so a custom image must be set after this
     * call.
     */
    public void setmRightIconListener(OnClickListener listener) {
        mRightIcon.setOnClickListener(listener);
        mRightIcon.setImageResource(R.drawable.custom_change_color);
    }

    public void setmRightIconVisibility(int visibility) {
        mRightIcon.setVisibility(visibility);
    }

    /**
     * Like setmRightIconListener, this also installs a fixed selector image.
     */
    public void setmRightSetListener(OnClickListener listener) {
        mRightSet.setOnClickListener(listener);
        mRightSet.setImageResource(R.drawable.angel_light_set_selector);
    }

    public void setmRightSetVisible(int visible) {
        mRightSet.setVisibility(visible);
    }


    /**
     * Heights are captured only while still -1, so the first measure records the fully expanded
     * size. Measures taken after applyOffset has shrunk the layout keep the original values.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsedHeight < 0) {
            collapsedHeight = mJewStateBarLayout.getMeasuredHeight();
        }

        if (expandedHeight < 0) {
            expandedHeight = getMeasuredHeight();
        }
    }

    /**
     * Snaps a partial collapse to the nearer end using integer half-height. With collapsedHeight
     * 61 the midpoint is 30, so offset 31 collapses and offset 30 reopens.
     */
    public void settleLayer() {
        if (offset > collapsedHeight) {
            return;
        }
        if (offset < 0) {
            return;
        }
        if (offset > collapsedHeight / 2) {
            animateOffset(false);
        } else {
            animateOffset(true);
        }
    }
}
