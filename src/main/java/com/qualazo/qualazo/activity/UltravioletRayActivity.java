/*
 * Runs an ultraviolet measurement through a paired jewelry device and shows the result. On
 * creation it switches the device to data mode 2, shows the last stored UV value with sunscreen
 * advice, and animates the test icon in. Tapping the start view plays a 10-second scale animation
 * while the activity listens on EventBus for a control-failure intent. When the animation ends, it
 * reads the Uv rows recorded since the test began, takes the highest value, and reveals a result
 * panel with a colour blend, a counting level and a figure. A single main-thread handler carries
 * scroll positions as message codes and UI updates posted from worker threads. Data mode goes back
 * to 0 when a test ends or fails and when the screen is destroyed.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.utils.AppUtils;

import common.LocaleUtils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualazo.library.ViewUtils;
import com.qualazo.library.db.sqlite.Selector;
import com.qualazo.library.exception.DbException;
import common.Logger;
import com.qualazo.library.view.annotation.ViewInject;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Uv;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.data.DataStatisticsClient;
import com.qualazo.qualazo.utils.ConfigData;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ViewUtil;
import com.qualazo.qualazo.widget.CustomTypefaceSpan;
import com.qualazo.qualazo.widget.ExpandableTextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UltravioletRayActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.testing_uv_state)
    private TextView testing_uv_state;
    @ViewInject(R.id.ultraviolet_rays_gv_top_iv)
    private ImageView ultraviolet_rays_gv_top_iv;
    @ViewInject(R.id.ultraviolet_rays_info_tv)
    private ExpandableTextView ultraviolet_rays_info_tv;
    @ViewInject(R.id.uv_test_sv)
    private ScrollView uv_test_sv;
    @ViewInject(R.id.testing_uv_rl)
    private RelativeLayout testing_uv_rl;
    @ViewInject(R.id.testing_uv_iv)
    private ImageView testing_uv_iv;
    @ViewInject(R.id.testing_uv_ami_iv)
    private ImageView testing_uv_ami_iv;
    @ViewInject(R.id.testing_uv_info)
    private TextView testing_uv_info;
    private Animation operatingAnim;
    @ViewInject(R.id.ultraviolet_rays_gv_down_iv)
    private ImageView ultraviolet_rays_gv_down_iv;
    @ViewInject(R.id.test_uv_complete_layout)
    private RelativeLayout test_uv_complete_layout;
    @ViewInject(R.id.test_uv_complete_rl)
    private RelativeLayout test_uv_complete_rl;
    @ViewInject(R.id.test_uv_complete_state)
    private TextView test_uv_complete_state;
    @ViewInject(R.id.test_uv_lv_tv)
    private TextView test_uv_lv_tv;
    @ViewInject(R.id.test_uv_lv_info_tv)
    private TextView test_uv_lv_info_tv;
    @ViewInject(R.id.test_uv_complete_doll)
    private ImageView test_uv_complete_doll;
    @ViewInject(R.id.test_uv_again_tv)
    private TextView test_uv_again_tv;
    @ViewInject(R.id.outdoor_sunscreen_tool_tv)
    private TextView outdoor_sunscreen_tool_tv;
    @ViewInject(R.id.sunscreen_cream_iv)
    private ImageView sunscreen_cream_iv;
    @ViewInject(R.id.outdoor_uv_value_tv)
    private TextView outdoor_uv_value_tv;
    @ViewInject(R.id.spf_gv_top_iv)
    private ImageView spf_gv_top_iv;
    @ViewInject(R.id.spf_gv_down_iv)
    private ImageView spf_gv_down_iv;
    @ViewInject(R.id.spf_info_tv)
    private ExpandableTextView spf_info_tv;
    @ViewInject(R.id.test_uv_et)
    private EditText test_uv_et;
    /**
     * Read once in initData; the start tap checks this cached value, not the device manager.
     */
    private boolean checkPaired;
    /**
     * Last stored UV value from the "newest_uv" preference, defaulting to 0. Values above 2 switch
     * the sunscreen advice text and image.
     */
    private int uv_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ultraviolet_ray);
        // Injection must come before initData and setListener, because both dereference the
        // injected views.
        ViewUtils.inject(this);
        // initData also creates mHandler, which the delayed post below and the scroll thread in
        // setListener rely on.
        initData();
        setListener();
        // Mode 2 is held while this screen is open; onDestroy puts it back to 0.
        JewelryManager.getInstance().changeDataMode(2);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startInitAnim();

            }
        }, 150);
    }

    /**
     * Fades the test icon in while sliding it up from half its measured height over 500 ms. The
     * same path runs on first display and on "test again".
     */
    private void startInitAnim() {
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(500);
        TranslateAnimation ta = new TranslateAnimation(0, 0, ViewUtil.getViewMeasuredHeight(testing_uv_iv) / 2f, 0);
        ta.setDuration(500);
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(aa);
        as.addAnimation(ta);
        // The listener sits on the translate part, which has the same 500 ms length as the fade.
        // Start makes the icon visible; end hands it over to operatingAnim.
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                testing_uv_iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                testing_uv_iv.startAnimation(operatingAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        testing_uv_iv.startAnimation(as);
    }

    @Override
    protected void onDestroy() {
        // Registration exists only while a test is running, so it is checked before unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Restores the mode that onCreate set to 2.
        JewelryManager.getInstance().changeDataMode(0);
        super.onDestroy();
    }

    private void setListener() {
        testing_uv_state.setOnClickListener(this);
        ultraviolet_rays_gv_top_iv.setOnClickListener(this);
        ultraviolet_rays_info_tv.setOnClickListener(this);
        spf_gv_top_iv.setOnClickListener(this);
        spf_info_tv.setOnClickListener(this);
        test_uv_again_tv.setOnClickListener(this);
        // Only spf_info_tv gets this listener, so only the SPF text auto-scrolls when expanded.
        final ExpandableTextView.OnExpandListener onExpandListener = new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(final ExpandableTextView view) {
                final int[] position = new int[2];
                view.getLocationOnScreen(position);
                System.out.println("getLocationOnScreen:" + position[0] + "," + position[1]);
                // Target scroll so the view's bottom ends 50 px above the screen bottom. Example:
                // top at 1500 on screen, scroll 0, height 400, screen 1920 gives 1500 + 0 + 400 -
                // 1920 + 50 = 30.
                final int value = position[1] + uv_test_sv.getScrollY() + view.getHeight() - LocaleUtils.getScreenHeight(UltravioletRayActivity.this) + 50;
                final int scrolly = uv_test_sv.getScrollY();
                final Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                final int statusBarHeight = frame.top;
                // Scroll step by step until the expanded text is visible, stopping below the top bar
                new Thread() {
                    @Override
                    public void run() {
                        // Steps of 20 px every 5 ms. The worker thread only sends the offset as
                        // the message code; handleMessage applies setScrollY on the main thread.
                        for (int i = uv_test_sv.getScrollY(); i < value; i += 20) {
                            SystemClock.sleep(5);
                            // Example: with the view top at 1500, starting scroll 0, a status bar
                            // of 60 and 56 dp = 168 px, the limit is 248, so the loop stops once i
                            // passes 1252.
                            if ((position[1] - i + scrolly) < statusBarHeight+LocaleUtils.dp2px(UltravioletRayActivity.this,56) +20) {
                                break;
                            }
                            mHandler.sendEmptyMessage(i);
                        }
                    }
                }.start();
            }
        };
        spf_info_tv.setOnExpandListener(onExpandListener);
    }

    private void initData() {
        // Created during onCreate, so it is bound to the main looper. Each message's what field is
        // treated as a scroll offset, and posted runnables from worker threads also run here.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                uv_test_sv.setScrollY(msg.what);
                super.handleMessage(msg);
            }
        };
        // Linear interpolation keeps the icon's steady animation at an even speed.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.test_uv_iv);
        operatingAnim.setInterpolator(new LinearInterpolator());
        uv_value = MmkvPrefs.getInt(this, "newest_uv", 0);
        outdoor_uv_value_tv.setText(uv_value + "");
        if (uv_value > 2) {
            outdoor_sunscreen_tool_tv.setText(R.string.outdoor_sunscreen_tool);
            sunscreen_cream_iv.setImageResource(R.drawable.need_sunscreen);
        }
        checkPaired = JewelryManager.getInstance().hasPairedAddress();
        // Chooses the Chinese or English explanatory text for both expandable panels.
        if (LocaleUtils.isChinese(this)) {
            ultraviolet_rays_info_tv.setText(ConfigData.uv_value_info_cn);
            spf_info_tv.setText(ConfigData.spf_value_info_cn);
        } else {
            ultraviolet_rays_info_tv.setText(ConfigData.uv_value_info_en);
            spf_info_tv.setText(ConfigData.spf_value_info_en);
        }
        // The font is loaded once; the span is reused by uvValueAmi to style the level digits.
        Typeface gothicPlain = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF");
        tfspan = new CustomTypefaceSpan(gothicPlain);
        test_uv_et.setVisibility(View.GONE);
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon);
        setTopTitle(R.string.ultraviolet_ray);
        setTopTilteCenter();
    }

    /**
     * Set true when a test starts and false on failure; testUVCompleteBgAnim builds results only
     * while it is true.
     */
    private boolean uvTestState = true;
    /**
     * Wall-clock start of the current test, used as the lower bound of the Uv query.
     */
    private long startTestUvTime;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ultraviolet_rays_gv_top_iv:
            case R.id.ultraviolet_rays_info_tv:
                // The icons show the state that toggle() is about to produce: a collapsed panel
                // gets the close icons because it will expand.
                if (!ultraviolet_rays_info_tv.isExpanded()) {
                    ultraviolet_rays_gv_top_iv.setImageResource(R.drawable.cloes_minus_sign);
                    ultraviolet_rays_gv_down_iv.setImageResource(R.drawable.cloes_arrow);
                } else {
                    ultraviolet_rays_gv_top_iv.setImageResource(R.drawable.open_plus);
                    ultraviolet_rays_gv_down_iv.setImageResource(R.drawable.open_arrow);
                }
                ultraviolet_rays_info_tv.toggle();
                break;
            case R.id.testing_uv_state:
                // Without a pairing recorded at creation, the test is refused with a toast.
                if (!checkPaired) {
                    ToastUtils.showShortRes(this, R.string.error_jewelry_connect);
                    return;
                }
                testing_uv_ami_iv.setVisibility(View.VISIBLE);
                // Disabled so a second tap cannot start an overlapping test while the animation
                // runs.
                testing_uv_state.setClickable(false);
                // Kept in a field so "test again" can replay it and onFailed can detach its
                // listener. The duration is forced to 10 seconds whatever the resource says.
                sanim = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.test_uv_anim_iv);
                sanim.setDuration(10 * 1000);
                // 设置插补器，正常速度开始，后来减速
                sanim.setInterpolator(new DecelerateInterpolator());
                sanim.setFillBefore(true);
                sanim.setAnimationListener(new Animation.AnimationListener() {
                    //动画开始
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Logger.i("testing_uv", "test_start");
                        uvTestState = true;
                        testing_uv_state.setTextSize(15);
                        testing_uv_state.setClickable(false);
                        testing_uv_state.setText(R.string.testing_uv);
                        testing_uv_info.setText(R.string.testing_uv_info);
                        // Set again because the end and failure paths reset the mode to 0 after
                        // every run.
                        JewelryManager.getInstance().changeDataMode(2);
                        startTestUvTime = System.currentTimeMillis();
                        // Failure events are received only from here until the end or failure path
                        // unregisters.
                        EventBus.getDefault().register(UltravioletRayActivity.this);
                        DataStatisticsClient.triggerOperation("uv");
                    }

                        @Override
                        public void onAnimationRepeat (Animation animation){

                        }

                        @Override
                        public void onAnimationEnd (Animation animation){
                            // Flashes the icon to 20% alpha for 100 ms, restores it, waits 200 ms
                            // more, then starts the result stage on the main thread. The
                            // statements after this block run at once, without waiting for the
                            // flash.
                            new Thread() {
                                @Override
                                public void run() {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            testing_uv_iv.setAlpha(0.2f);
                                        }
                                    });
                                    SystemClock.sleep(100);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            testing_uv_iv.setAlpha(1f);
                                        }
                                    });
                                    SystemClock.sleep(200);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            testUVCompleteBgAnim();
                                        }
                                    });
                                }
                            }.start();
                            // Hidden until the fade-in start shows the state and the figure
                            // animation shows the button.
                            test_uv_complete_state.setVisibility(View.INVISIBLE);
                            test_uv_again_tv.setVisibility(View.INVISIBLE);


                            Logger.i("testing_uv", "test_End");
                            testing_uv_state.setClickable(true);
                            JewelryManager.getInstance().changeDataMode(0);
                            // Failure events arriving after the animation has ended are ignored.
                            EventBus.getDefault().unregister(UltravioletRayActivity.this);
                        }
                    }

                );
                testing_uv_ami_iv.startAnimation(sanim);
                break;
            // Returns to the testing panel and replays the entrance. It restarts the stored sanim
            // without rechecking pairing; its listener then re-registers and switches the mode
            // back to 2.
            case R.id.test_uv_again_tv:
                test_uv_complete_layout.setVisibility(View.GONE);
                testing_uv_rl.setVisibility(View.VISIBLE);
                test_uv_complete_doll.setVisibility(View.INVISIBLE);
                testing_uv_state.setClickable(false);


                startInitAnim();


                // 500 ms matches the entrance animation's length, so the pulse begins as the icon
                // settles.
                mHandler.postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             testing_uv_ami_iv.setVisibility(View.VISIBLE);
                                             testing_uv_ami_iv.startAnimation(sanim);

                                         }
                                     }

                        , 500);

                break;
            case R.id.spf_info_tv:
            case R.id.spf_gv_top_iv:
                // Same toggle rule as the UV panel, applied to the SPF text.
                if (!spf_info_tv.isExpanded()) {
                    spf_gv_top_iv.setImageResource(R.drawable.cloes_minus_sign);
                    spf_gv_down_iv.setImageResource(R.drawable.cloes_arrow);
                } else {
                    spf_gv_top_iv.setImageResource(R.drawable.open_plus);
                    spf_gv_down_iv.setImageResource(R.drawable.open_arrow);
                }
                spf_info_tv.toggle();
                break;

        }
    }

    private ScaleAnimation sanim;


    /**
     * Runs on the main thread for every posted Intent event and acts only on the control-failure
     * action. It puts the start view back to its idle look and abandons the test.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailed(Intent intent) {
        if (intent.getAction().equals("com.qualazo.ble_control_failed")) {

            ToastUtils.showShortRes(this, R.string.test_uv_failed);
            Logger.i("testing_uv", "test_error");
            testing_uv_ami_iv.setVisibility(View.GONE);
            uvTestState = false;
            testing_uv_state.setText("START");
            testing_uv_state.setTextSize(28);
            testing_uv_state.setClickable(true);
            testing_uv_info.setText(R.string.test_uv_info);
            // The listener is detached before clearing, so no callback from the cleared animation
            // can start the result stage or register again.
            sanim.setAnimationListener(null);
            testing_uv_ami_iv.clearAnimation();
            testing_uv_state.setClickable(true);
            JewelryManager.getInstance().changeDataMode(0);
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Level counter shared by testUVCompleteBgAnim, which resets it to 0, and the timer ticks in
     * uvValueAmi.
     */
    int initNum = 0;
    private CustomTypefaceSpan tfspan;

    /**
     * Counts the shown level up from 0 to maxValue, one step every 200 ms. Timer ticks post the UI
     * work onto the level view. Example: maxValue 3 shows 0, 1, 2, 3 at 0, 200, 400 and 600 ms,
     * then cancels.
     */
    private void uvValueAmi(final int maxValue) {
        Logger.i("testing_uv", "bg_start");
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                test_uv_lv_tv.post(new Runnable() {
                    private SpannableString ss;

                    @Override
                    public void run() {
                        // From 11 upward the text is capped at "10+". For maxValue 14 it shows 0
                        // to 10, then "10+" four times.
                        if (initNum > 10) {
                            ss = new SpannableString(getString(R.string.uv_lv) + "10+");
                            // The span covers the last three characters, "10+", at 50 dip (the
                            // true flag), in the Gothic typeface.
                            ss.setSpan(new AbsoluteSizeSpan(50, true), (getString(R.string.uv_lv) + "10+").length() - 3, (getString(R.string.uv_lv) + "10+").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(tfspan, (getString(R.string.uv_lv) + "10+").length() - 3, (getString(R.string.uv_lv) + "10+").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {

                            ss = new SpannableString(getString(R.string.uv_lv) + initNum);
                            // Only the digits are enlarged: the start is the total length minus
                            // the digit count. For 7 that is the last one character, for 10 the
                            // last two.
                            ss.setSpan(new AbsoluteSizeSpan(50, true), (getString(R.string.uv_lv) + initNum).length() - ("" + initNum).length(), (getString(R.string.uv_lv) + initNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(tfspan, (getString(R.string.uv_lv) + initNum).length() - ("" + initNum).length(), (getString(R.string.uv_lv) + initNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        test_uv_lv_tv.setText(ss);
                        test_uv_lv_tv.setVisibility(View.VISIBLE);
                        test_uv_lv_info_tv.setVisibility(View.VISIBLE);
                        initNum++;

                        // Stops the count once the value just shown equals maxValue.
                        if (initNum > maxValue) {
                            timer.cancel();
                        }
                    }
                });

            }
        };

        timer.schedule(task, 0, 200);

    }

    /**
     * Blends the result background in 100 ms steps on a worker thread, then shows the figure. The
     * first phase uses ratio i/6 for i below 2 × maxValue and stops after ratio 1. Example:
     * maxValue 2 gives ratios 0, 0.17, 0.33 and 0.5; any maxValue of 4 or more reaches 1 at i = 6.
     */
    private void uvTestBgAnm(final int maxValue) {
        // A maximum of 0 or less skips the colour change and goes straight to the figure.
        if (maxValue > 0) {
            new Thread() {
                @Override
                public void run() {
                    for (int i = 0; i < (maxValue) * 2; i++) {
                        final float ratio = (float) i / 6;
                        if (ratio > 1) {
                            break;
                        }
                        SystemClock.sleep(100);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                test_uv_complete_rl.setBackgroundColor(AppUtils.blendColors(Color.parseColor("#c5ba8f"), Color.parseColor("#9fc1c2"), ratio > 1 ? 1 : ratio));
                                Logger.i("color", "#c5ba8f-#9fc1c2");
                            }
                        });
                    }
                    // Above 3, a second phase follows the first, with ratio i/10 for i below
                    // (maxValue − 3) × 2. Example: maxValue 5 gives 0, 0.1, 0.2 and 0.3. The
                    // figure appears only after it finishes.
                    if (maxValue > 3) {
                        new Thread() {
                            @Override
                            public void run() {
                                for (int i = 0; i < (maxValue - 3) * 2; i++) {
                                    final float ratio = (float) i / 10;
                                    if (ratio > 1) {
                                        break;
                                    }
                                    SystemClock.sleep(100);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            test_uv_complete_rl.setBackgroundColor(AppUtils.blendColors(Color.parseColor("#c48794"), Color.parseColor("#c5ba8f"), ratio > 1 ? 1 : ratio));
                                            Logger.i("color", "#9fc1c2-#c48794");
                                        }
                                    });
                                }
                                testUVCompleteDollAnim();
                            }
                        }.start();
                    } else {
                        testUVCompleteDollAnim();
                    }
                }

            }.start();
        } else {
            testUVCompleteDollAnim();
        }
    }

    /**
     * Posted to the handler because it is called from both worker threads and the main thread. It
     * fades the figure in while it overshoots up from a fifth of its height over 200 ms, then
     * shows the "test again" button.
     */
    private void testUVCompleteDollAnim() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation aa = new AlphaAnimation(0, 1);
                aa.setDuration(200);
                test_uv_complete_doll.setVisibility(View.VISIBLE);
                float toYValue = ViewUtil.getViewMeasuredHeight(test_uv_complete_doll) * 1 / 5f;
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, toYValue,
                        0);
                translateAnimation.setDuration(200);
                translateAnimation.setInterpolator(new OvershootInterpolator());
                // With false, each child keeps its own interpolator, so only the slide overshoots.
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(aa);
                animationSet.addAnimation(translateAnimation);
                test_uv_complete_doll.startAnimation(animationSet);
                test_uv_again_tv.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Runs on the main thread after the end flash. It takes the highest Uv value recorded after
     * startTestUvTime. Null rows are skipped, and a query error leaves the maximum at 0. It then
     * picks advice and a figure, swaps the panels and fades the result in.
     */
    private void testUVCompleteBgAnim() {
        testing_uv_ami_iv.setVisibility(View.GONE);
        Logger.i("testing_uv", "shang_End");

        if (uvTestState) {
            List<Uv> uvs = null;
            // Rows time-stamped at or before the test start belong to earlier measurements and are
            // excluded.
            Selector selector = Selector.from(Uv.class).where("time", ">", startTestUvTime);
            try {
                uvs = DbHelper.getDbUtils().findAll(selector);
            } catch (DbException e) {
                e.printStackTrace();
            }
            int uvvalues = 0;
            if (uvs != null) {
                for (int i = 0; i < uvs.size(); i++) {
                    if (uvs.get(i) == null) {
                        continue;
                    }
                    uvvalues = Math.max(uvvalues, uvs.get(i).getValue());
                }
            }
            final int maxValue = uvvalues;
            SpannableString ss = new SpannableString(getString(R.string.uv_lv) + maxValue);
            ss.setSpan(new AbsoluteSizeSpan(25, true), 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            test_uv_complete_rl.setBackgroundColor(Color.parseColor("#9fc1c2"));
            test_uv_lv_info_tv.setText(R.string.test_uv_lv_info_0_2);
            // Gender 0 selects the boy images; any other value selects the girl images.
            if (QualaZoApplication.currentOwner.getGender() == 0) {
                test_uv_complete_doll.setImageResource(R.drawable.test_uv_boy_great);
            } else {
                test_uv_complete_doll.setImageResource(R.drawable.test_uv_gril_great);
            }
            // Bands are applied in order, so a later match overrides an earlier one: 0–2 great,
            // 3–7 perfect, above 7 oh no. Example: 8 passes both checks and ends on oh no.
            if (maxValue > 2) {
                test_uv_lv_info_tv.setText(R.string.test_uv_lv_info_3_7);
                if (QualaZoApplication.currentOwner.getGender() == 0) {
                    test_uv_complete_doll.setImageResource(R.drawable.test_uv_boy_perfect);
                } else {
                    test_uv_complete_doll.setImageResource(R.drawable.test_uv_gril_perfect);
                }

            }
            if (maxValue > 7) {
                test_uv_lv_info_tv.setText(R.string.test_uv_lv_info_7_N);
                if (QualaZoApplication.currentOwner.getGender() == 0) {
                    test_uv_complete_doll.setImageResource(R.drawable.test_uv_boy_oh_no);
                } else {
                    test_uv_complete_doll.setImageResource(R.drawable.test_uv_gril_oh_no);
                }
            }


            testing_uv_state.setClickable(true);
            testing_uv_rl.setVisibility(View.INVISIBLE);
            test_uv_complete_layout.setVisibility(View.VISIBLE);
            AlphaAnimation aanim = new AlphaAnimation(0, 1);
            // The last character of ss is the last digit of maxValue. Example: 12 gives 2 × 500 =
            // 1000.
            final int delayMillis = Integer.parseInt(ss.subSequence(ss.length() - 1, ss.length()).toString()) * 500;
            aanim.setDuration(500);
            // Reset so each result's count starts from 0.
            initNum = 0;
            aanim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    test_uv_complete_state.setVisibility(View.VISIBLE);
                    // Hidden while the panel fades in; the first counter tick makes both visible
                    // again.
                    test_uv_lv_tv.setVisibility(View.GONE);
                    test_uv_lv_info_tv.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger.i("testing_uv", "bg_end");
                    // The colour blend threads and the counting timer run side by side once the
                    // fade ends.
                    uvTestBgAnm(maxValue);
                    uvValueAmi(maxValue);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            test_uv_complete_layout.startAnimation(aanim);
        }
    }
}
