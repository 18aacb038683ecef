/*
 * Base activity for the app's screens. It sets up edge-to-edge layout, a handler, a receiver that
 * finishes the activity on a local broadcast, and a count of live home screens, and it clears them
 * in onDestroy. attachBaseContext pins font scale to 1.0 and applies the app locale. The
 * launchRequest helpers run RxJava requests off the main thread, deliver results on it, and hold
 * each subscription in compositeSubscription so onDestroy can cancel it. Top bar views are looked
 * up lazily under qualazo_topbar_layout. Theming runs once on the first onStart, after initTopBar,
 * and only for subclasses that return true from isThemeAdaptationEnabled.
 */
package com.qualazo.qualazo.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.tencent.mars.xlog.Log;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;
import com.qualazo.qualazo.utils.HttpResultSubscriber;
import com.qualazo.qualazo.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

import common.Logger;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import theme.ThemeConfig;
import theme.ThemeManager;

/**
 * 基类Activity
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Action used by sendCloseActivitiesBR and matched by the receiver from
     * registerKillActivityBR, so any live BaseActivity that gets it finishes itself.
     */
    public static String KILLACTIVITYS = "Kill_com.qualazo.towoo";

    /**
     * Subscriptions from the launchRequest helpers go here. onDestroy unsubscribes the whole set,
     * so a pending request cannot call back into a destroyed activity. In RxJava 1, a subscription
     * added after that is unsubscribed at once.
     */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Set in onCreate; onDestroy removes all its pending callbacks and messages.
     */
    public Handler mHandler;

    /**
     * Cached top bar views stay null until a getter or setter first looks them up under getTopBar.
     */
    private TextView titleView;
    
    private ImageView rightIcon, right2Icon, backBtn, cancelBtn;
    
    private View backgroundView;
    private EditText searchView;
    private TextView rightTv;
    /**
     * True while device theme colours are applied. applyDeviceThemeIfNeeded uses it to apply them
     * only once, and to restore defaults only if they were applied.
     */
    private boolean hasAppliedDeviceTheme;

    /**
     * Makes initTopBar and the first theme pass run only on the first onStart, not each time the
     * activity becomes visible again.
     */
    private boolean initTopBar;

    /**
     * Kept so onDestroy can unregister the same receiver instance.
     */
    private BroadcastReceiver killReceive;
    /**
     * Created on the first showProgressDialog call and reused after that.
     */
    private LoadingDialog loadingDialog;
    private boolean skipCalligraphy;
    /** Home screens (HomeActivity, the HomeBaseActivity family) created and not yet destroyed. */
    private static int liveHomePages;

    /**
     * A null subscription is ignored, so callers can pass a subscribe result without checking it.
     */
    protected void addSubscription(rx.Subscription subscription) {
        if (subscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    /**
     * There are four cases. If adaptation is off, nothing happens. If the device theme is on and
     * not yet applied, the status bar, page background, top bar and onApplyTheme hook are themed.
     * If it is on and already applied, nothing happens. If it is off but was applied before,
     * defaults are restored. So repeated calls do nothing unless the device-theme setting has
     * changed since the last call.
     */
    protected final void applyDeviceThemeIfNeeded() {
        if (!isThemeAdaptationEnabled()) {
            return;
        }
        if (ThemeManager.get().isDeviceThemeEnabled()) {
            if (hasAppliedDeviceTheme) {
                return;
            }
            hasAppliedDeviceTheme = true;
            // Resolved once and passed to both the top bar pass and the hook, so both use the same
            // colour.
            int themeColor = getThemeColor();
            applyThemeWhiteStatusBarIfNeeded();
            applyThemePageBg();
            applyThemeTopBarTheme(themeColor);
            onApplyTheme(ThemeManager.get(), themeColor);
            return;
        }
        if (!hasAppliedDeviceTheme) {
            return;
        }
        hasAppliedDeviceTheme = false;
        restoreDefaultTheme();
    }

    /**
     * A resource of -1 means ThemeManager has no background, and the view keeps the one it has.
     */
    protected final void applyThemeBackground(View view) {
        if (view == null) {
            return;
        }
        int backgroundRes = ThemeManager.get().getBackgroundRes();
        if (backgroundRes != -1) {
            view.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * Null entries are skipped, so callers can pass views that may not exist in a layout.
     */
    protected final void applyThemeBgColor(@ColorInt int color, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setBackgroundColor(color);
            }
        }
    }

    protected void applyThemePageBg() {
        View contentView = findViewById(android.R.id.content);
        applyThemeBackground(contentView);
    }

    /**
     * SRC_IN keeps the drawable's alpha shape and replaces all its colour, so the icon is drawn in
     * a single flat colour.
     */
    protected final void applyThemeTintForImage(ImageView imageView, @ColorInt int color) {
        if (imageView == null) {
            return;
        }
        imageView.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    protected final void applyThemeTintForImages(@ColorInt int color, ImageView... imageViews) {
        if (imageViews == null) {
            return;
        }
        for (ImageView imageView : imageViews) {
            applyThemeTintForImage(imageView, color);
        }
    }

    /**
     * Tints the text and any compound drawables (icons beside the text) the same colour.
     */
    protected final void applyThemeTintForTextView(TextView textView, @ColorInt int color) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(color);
        TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(color));
        TextViewCompat.setCompoundDrawableTintMode(textView, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    protected final void applyThemeTintForTexts(@ColorInt int color, TextView... textViews) {
        if (textViews == null) {
            return;
        }
        for (TextView textView : textViews) {
            applyThemeTintForTextView(textView, color);
        }
    }

    /**
     * Walks the tree recursively. A ViewGroup only gets its background changed and passes the
     * colours on to its children. Only leaf views are tinted, and shouldSkipThemeTintForView is
     * checked only for leaves, so skipping a container does not skip its children. bgColor
     * replaces backgrounds only on views that already have one, so transparent containers stay
     * transparent; null leaves all backgrounds alone.
     */
    protected final void applyThemeToAllViews(View root, @ColorInt int textColor, @ColorInt int imageColor, @ColorInt Integer bgColor) {
        if (!isCustomThemeEnabled() || root == null) {
            return;
        }

        if (bgColor != null && root.getBackground() != null) {
            root.setBackgroundColor(bgColor);
        }

        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyThemeToAllViews(viewGroup.getChildAt(i), textColor, imageColor, bgColor);
            }
        } else if (!shouldSkipThemeTintForView(root)) {
            // Example: with a container holding a TextView and an ImageView, the TextView gets
            // textColor and the ImageView gets imageColor.
            if (root instanceof TextView) {
                applyThemeTintForTextView((TextView) root, textColor);
            } else if (root instanceof ImageView) {
                applyThemeTintForImage((ImageView) root, imageColor);
            }
        }
    }

    /**
     * Uses the theme colour for both text and images, and passes a null background colour so page
     * backgrounds are not changed.
     */
    protected final void applyThemeToContent() {
        if (!isCustomThemeEnabled()) {
            return;
        }
        View contentView = findViewById(android.R.id.content);
        applyThemeToAllViews(contentView, getThemeColor(), getThemeColor(), null);
    }

    /**
     * The top bar is found through the window. If it is absent the method returns early, and
     * onApplyThemeTopBarTheme is not called either.
     */
    protected void applyThemeTopBarTheme(int themeColor) {
        View topBarView = getWindow().findViewById(R.id.qualazo_topbar_layout);
        if (topBarView == null) {
            return;
        }

        // A transparent bar lets the themed page background set by applyThemePageBg show through.
        topBarView.setBackgroundColor(Color.TRANSPARENT);
        applyThemeTintForTextView(topBarView.findViewById(R.id.top_bar_title_view), themeColor);
        applyThemeTintForTextView(topBarView.findViewById(R.id.top_bar_right_tv), themeColor);
        applyThemeTintForImages(themeColor,
                topBarView.findViewById(R.id.top_bar_back_btn),
                topBarView.findViewById(R.id.top_bar_right_icon),
                topBarView.findViewById(R.id.top_bar_right_2_icon));
        onApplyThemeTopBarTheme(themeColor);
    }

    /**
     * Passes false, unlike onCreate and restoreDefaultTheme, which pass true.
     */
    protected final void applyThemeWhiteStatusBarIfNeeded() {
        EdgeToEdgeUtils.setStatusBarContentDark(this, false);
    }

    /**
     * Font scale is pinned to 1.0 so layouts ignore the system font size. For example, a system
     * scale of 1.3 would render 16sp text at 20.8sp-equivalent pixels; here it stays at 16. The
     * override is only applied when the scale differs, so a default configuration passes through
     * unchanged. It is applied before super.attachBaseContext so it is in place before resources
     * are first read. The app's chosen language (common.LocaleUtils) is applied the same way.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // 获取当前配置
        Configuration config = newBase.getResources().getConfiguration();
        // A non-null result means an app language was chosen. It becomes the base of the override,
        // so the locale and the font-scale pin are applied together. A null result leaves only the
        // font-scale check.
        Configuration localized = common.LocaleUtils.applyAppLocale(config);

        // 只有当字体缩放比例不为1.0时（或选了应用语言时）才进行修改
        if (config.fontScale != 1.0f || localized != null) {
            // 创建新配置
            Configuration newConfig = localized != null ? localized : new Configuration(config);
            // Example: with no app language and a system fontScale of 1.15, a copy of config is
            // made with fontScale 1.0. With fontScale already 1.0 and no language, no override is
            // applied.
            newConfig.fontScale = 1.0f;  // 设置为正常大小

            // 应用新配置
            applyOverrideConfiguration(newConfig);
        }

        // 继续正常初始化
        super.attachBaseContext(newBase);
    }


    /**
     * 隐藏加载对话框
     */
    public void dismissProgressDialog() {
        // Skipped once the activity is finishing or destroyed, since its window may already be
        // gone.
        if (!isFinishing() && !isDestroyed()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 接口FlexibleErrorHandler
     */
    public interface FlexibleErrorHandler<T> {
        /**
         * Returning true means the caller has dealt with the error, and the default message
         * display is skipped.
         */
        boolean handleError(HttpBaseBean<T> errorBean);
    }


    /**
     * 增强版 HTTP 请求封装 - 支持灵活的错误处理
     *
     * @param observable HTTP 请求的 Observable
     * @param onSuccess  请求成功回调
     * @param errorHandler 灵活的错误处理回调，返回 true 表示已处理错误，false 表示使用默认错误处理
     * @param <T> 响应数据类型
     */
    public <T> void launchRequestWithFlexibleError(rx.Observable<HttpBaseBean<T>> observable,
                                                  androidx.core.util.Consumer<T> onSuccess,
                                                  FlexibleErrorHandler<T> errorHandler) {
        // Shows the loading dialog by default.
        launchRequestWithFlexibleError(observable, onSuccess, errorHandler, true);
    }

    /**
     * 增强版 HTTP 请求封装 - 支持灵活的错误处理
     *
     * @param observable HTTP 请求的 Observable
     * @param onSuccess  请求成功回调
     * @param errorHandler 灵活的错误处理回调，返回 true 表示已处理错误，false 表示使用默认错误处理
     * @param showLoading  是否显示加载对话框
     * @param <T> 响应数据类型
     */
    public <T> void launchRequestWithFlexibleError(rx.Observable<HttpBaseBean<T>> observable,
                                                  androidx.core.util.Consumer<T> onSuccess,
                                                  FlexibleErrorHandler<T> errorHandler,
                                                  boolean showLoading) {
        // 创建带错误回调的 HttpResultSubscriber
        HttpResultSubscriber<T> subscriber = new HttpResultSubscriber<T>(showLoading) {

            // The base class handles its own success work first, and then the caller's consumer
            // gets the data.
            @Override
            protected void onSuccess(T data) {
                super.onSuccess(data);
                onSuccess.accept(data);

            }

            @Override
            protected void showErrorMessage(HttpBaseBean exceptionBean) {
                // If the handler throws, the exception is printed and isHandled stays false, so
                // the default error display still runs.
                boolean isHandled = false;
                
                // 先尝试使用灵活的错误处理
                if (errorHandler != null) {
                    try {
                        isHandled = errorHandler.handleError(exceptionBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                // 如果错误未被处理，使用通用错误处理
                if (!isHandled) {
                    // 调用父类的默认错误处理
                    super.showErrorMessage(exceptionBean);
                }
            }
        };

        // Subscribes on the io scheduler and delivers on the main thread. retry(2) resubscribes to
        // the upstream up to twice after an error, so there can be three attempts before the
        // subscriber sees a failure. Example: fail, fail, succeed calls onSuccess once and shows
        // no error.
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(subscriber));
    }

    /**
     * True only when the subclass opts in and the device theme is turned on.
     */
    protected boolean isCustomThemeEnabled() {
        return isThemeAdaptationEnabled() && ThemeManager.get().isDeviceThemeEnabled();
    }

    /**
     * Returns false here, so theming is off unless a subclass overrides this to return true.
     */
    public boolean isThemeAdaptationEnabled() {
        return false;
    }

    /**
     * HTTP 请求封装
     *
     * @param observable HTTP 请求的 Observable
     * @param onSuccess  请求成功回调
     * @param onError    请求错误回调
     * @param <T>        响应数据类型
     */
    public <T> void launchRequest(rx.Observable<HttpBaseBean<T>> observable,
                                  androidx.core.util.Consumer<T> onSuccess,
                                  androidx.core.util.Consumer<HttpBaseBean> onError,
                                  boolean showLoading) {
        // onError fully replaces the default error display, since super.showErrorMessage is never
        // called. The caller must show any message itself.
        HttpResultSubscriber<T> subscriber = new HttpResultSubscriber<T>(showLoading) {

            @Override
            protected void onSuccess(T data) {
                super.onSuccess(data);
                onSuccess.accept(data);
            }

            @Override
            protected void showErrorMessage(HttpBaseBean exceptionBean) {
                onError.accept(exceptionBean);
            }
        };

        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(subscriber));
    }

    public <T> void launchRequest(rx.Observable<HttpBaseBean<T>> observable,
                                  androidx.core.util.Consumer<T> onSuccess,
                                  boolean showLoading) {
        // Errors go through HttpResultSubscriber's default showErrorMessage.
        HttpResultSubscriber<T> subscriber = new HttpResultSubscriber<T>(showLoading) {
            @Override
            protected void onSuccess(T data) {
                super.onSuccess(data);
                onSuccess.accept(data);
            }
        };

        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(subscriber));
    }

    public <T> void launchRequest(rx.Observable<HttpBaseBean<T>> observable,
                                  androidx.core.util.Consumer<T> onSuccess) {
        // Shows the loading dialog by default.
        launchRequest(observable, onSuccess, true);
    }


    /**
     * Empty hook. It is called after device colours are applied, and again with black when
     * restoreDefaultTheme reverts them.
     */
    protected void onApplyTheme(ThemeConfig themeConfig, @ColorInt int themeColor) {
    }

    /**
     * Empty hook, called at the end of applyThemeTopBarTheme.
     */
    protected void onApplyThemeTopBarTheme(int themeColor) {
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs each page's simple class name as it is created.
        Log.d("page", ">>>   " + getClass().getSimpleName());
        // Edge-to-edge and status bar content are set before super.onCreate, so the window is
        // configured before any content is attached.
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        EdgeToEdgeUtils.setStatusBarContentDark(this, true);
        super.onCreate(savedInstanceState);
        // The handler holds the activity only through a WeakReference.
        mHandler = new WeakActivityHandler(this);
        registerKillActivityBR();
        // Counts home screens so isHomePageAlive can report one exists. onDestroy decrements the
        // count with the same class test.
        if (isHomePageClass(getClass())) {
            liveHomePages++;
        }
    }

    /** Named, not referenced, so this base class does not depend on the home screens. */
    private static boolean isHomePageClass(Class<?> c) {
        // Walks the superclass chain, so subclasses of either home class count as well. Example: a
        // class extending HomeBaseActivity matches at its first superclass.
        for (; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.equals("com.qualazo.qualazo.activity.HomeActivity")
                    || name.equals("com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity")) {
                return true;
            }
        }
        return false;
    }

    /** Whether a home screen exists in this process (created and not destroyed). */
    public boolean isHomePageAlive() {
        // liveHomePages is static, so this answers for the whole process, not for this instance.
        return liveHomePages > 0;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The > 0 check keeps the count from going below zero.
        if (isHomePageClass(getClass()) && liveHomePages > 0) {
            liveHomePages--;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Cancels every request added through addSubscription, so their success or error callbacks
        // do not run after destroy.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();

        }
        
        // Unregistration errors are printed and do not interrupt the rest of onDestroy.
        try {
            if (killReceive != null) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(killReceive);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
        // Clears the shared flag that onResume sets. Another activity's onResume sets it again.
        if (QualaZoApplication.activityResumed) {
            QualaZoApplication.activityResumed = false;
        }
        Logger.i("TAG", "onStop: " + QualaZoApplication.activityResumed);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // activityResumed is a single static value shared by all activities. It is set while a page is
        // resumed and cleared on pause or when the UI is hidden.
        if (!QualaZoApplication.activityResumed) {
            QualaZoApplication.activityResumed = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        // initTopBar runs before the theme pass, so applyDeviceThemeIfNeeded sees the top bar as
        // the subclass set it up.
        if (!initTopBar) {
            initTopBar();
            initTopBar = true;
            applyDeviceThemeIfNeeded();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
    }
    
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //UI不再显示
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && QualaZoApplication.activityResumed) {
            QualaZoApplication.activityResumed = false;
        }
        Logger.i("TAG", "onTrimMemory: " + QualaZoApplication.activityResumed);
    }

    /**
     * The intent is sent twice: once with sendBroadcast and once through LocalBroadcastManager, which is where
     * registerKillActivityBR registers each activity's receiver.
     */
    public void sendCloseActivitiesBR(boolean isTokenout) {
        Logger.i("BaseActivity", "sendCloseActivitiesBR() called with: isTokenout = [" + isTokenout + "]");
        Intent intent = new Intent();
        intent.setAction(KILLACTIVITYS);
        intent.putExtra("is_token", isTokenout);
        // The same intent goes out as a global broadcast and through LocalBroadcastManager. Only
        // the local one reaches the receivers that registerKillActivityBR registers.
        sendBroadcast(intent);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Static, so one flag is shared by all activities in the process. AtomicBoolean allows
     * check-and-set from any thread.
     */
    public static AtomicBoolean isTokenDialogShow = new AtomicBoolean(false);
    
    /**
     * Empty hook that subclasses may override.
     */
    public void setSpinState(boolean setChecked) {
    
    }
    
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Both setContentView overloads apply insets after the layout is attached, because
        // setupDefaultEdgeToEdge looks up views from that layout.
        super.setContentView(layoutResID);
        setupDefaultEdgeToEdge();
    }
    
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupDefaultEdgeToEdge();
    }
    
    /**
     * 设置顶部Bar的左导航Icon,默认行为为关闭当前Activity
     *
     * @param resId icon ID
     */
    public void setTopBackIcon(int resId) {
        // getTopBar throws NoSuchElementException if the layout has no top bar, so call this only
        // after setContentView with such a layout.
        if (backBtn == null) {
            backBtn = (ImageView) getTopBar().findViewById(R.id.top_bar_back_btn);
        }
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setImageResource(resId);
        // Replaces any earlier click listener with one that finishes the activity.
        backBtn.setOnClickListener(v -> finish());
    }



    /**
     * Returns the back button and makes it visible, looking it up on first use.
     */
    public ImageView getTopLeftImage(){
        if (backBtn == null) {
            backBtn = (ImageView) getTopBar().findViewById(R.id.top_bar_back_btn);
        }
        backBtn.setVisibility(View.VISIBLE);
        return backBtn;
    }
    /**
     * 设置顶部Bar的左导叉关闭图标
     * 如果默认设置，在每个Activity的setContentView()后面加初始化
     * @param resId icon ID
     */
    public void setTopCancelIcon(int resId) {
        if (cancelBtn == null) {
            cancelBtn = (ImageView) getTopBar().findViewById(R.id.top_bar_cancel_btn);
        }
        // The icon and click action are set, but the button stays GONE until
        // setTopCancelIconVisibility shows it.
        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setImageResource(resId);
        cancelBtn.setOnClickListener(v->finish());
    }

    public void setTopCancelIconVisibility(int visibility){
        if (cancelBtn == null) {
            cancelBtn = (ImageView) getTopBar().findViewById(R.id.top_bar_cancel_btn);
        }
        cancelBtn.setVisibility(visibility);
    }

    /**
     * 设置顶部Bar的左导航Icon
     */
    public void setTopLeftIcon(int resId) {
        if (backBtn == null) {
            backBtn = (ImageView) getTopBar().findViewById(R.id.top_bar_back_btn);
        }
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setImageResource(resId);
    }

    /**
     * Relies on backBtn being cached by setTopBackIcon, setTopLeftIcon or getTopLeftImage. A null
     * listener only makes the button unclickable and keeps any listener set before.
     */
    public void setTopLeftOnclik(View.OnClickListener listener) {
        if (listener == null) {
            backBtn.setClickable(false);
        } else {
            backBtn.setOnClickListener(listener);
        }
    }
    
    /**
     * 设置顶部Bar的右导航Icon
     */
    public void setTopRigh2tIcon(int resId) {
        if (right2Icon == null) {
            right2Icon = (ImageView) getTopBar().findViewById(R.id.top_bar_right_2_icon);
        }
        // Makes the icon clickable, shows it and sets its image, looking it up on first use.
        right2Icon.setClickable(true);
        right2Icon.setVisibility(View.VISIBLE);
        right2Icon.setImageResource(resId);
    }

    /**
     * Does nothing unless the right icon was already looked up. Otherwise it hides it and removes
     * its click handling.
     */
    public void setTopRightGone(){
        if(rightIcon == null){
            return;
        }
        rightIcon.setVisibility(View.GONE);
        rightIcon.setOnClickListener(null);
        rightIcon.setClickable(false);
    }
    
    /**
     * 设置顶部Bar的右导航Icon
     */
    public void setTopRightIcon(int resId) {
        if (rightIcon == null) {
            rightIcon = (ImageView) getTopBar().findViewById(R.id.top_bar_right_icon);
        }
        // Clickable is set again because setTopRightGone turns it off.
        rightIcon.setClickable(true);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(resId);
    }

    

    /**
     * The right icon wins over the right text when both were looked up. If neither was, the
     * listener is dropped, so set the icon or text first. Single debouncing ignores quick repeat
     * taps.
     */
    public void setTopRightOnClick(View.OnClickListener listener) {
        if (rightIcon != null) {
            com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(rightIcon, listener);
        } else if (rightTv != null) {
            com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(rightTv, listener);
        }

    }

    /**
     * Unlike getTopRightIcon, this does no lookup and may return null.
     */
    public ImageView getRightIcon(){
        return rightIcon;
    }
    
    public void setTopRightString(int resId) {
        if (rightTv == null) {
            rightTv = (TextView) getTopBar().findViewById(R.id.top_bar_right_tv);
        }
        // Each setter here shows the view it changes, so hidden top bar views appear once they are
        // set.
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(resId);
    }

    public void setTopRightString(String string) {
        if (rightTv == null) {
            rightTv = (TextView) getTopBar().findViewById(R.id.top_bar_right_tv);
        }
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(string);
    }
    
    public void setTopTitle(int resId) {
        if (titleView == null) {
            // Cached on first use and shared with setTopTitleColor, setTopTilteCenter and
            // getTopTitleView.
            titleView = (TextView) getTopBar().findViewById(R.id.top_bar_title_view);
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
    }
    public void setTopTitle(String str) {
        if (titleView == null) {
            titleView = (TextView) getTopBar().findViewById(R.id.top_bar_title_view);
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(str);
    }
    
    /** Centres the title in the top bar, over the back and right buttons. */
    public void setTopTilteCenter() {
        if (titleView == null) {
            titleView = (TextView) getTopBar().findViewById(R.id.top_bar_title_view);
        }
        // Text gravity centres the text inside the view, and the layout rule centres the view in
        // the bar.
        titleView.setGravity(android.view.Gravity.CENTER);
        ViewGroup.LayoutParams lp = titleView.getLayoutParams();
        // Only RelativeLayout and FrameLayout params are handled. For other parent types only the
        // text gravity changes.
        if (lp instanceof android.widget.RelativeLayout.LayoutParams) {
            ((android.widget.RelativeLayout.LayoutParams) lp).addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
        } else if (lp instanceof android.widget.FrameLayout.LayoutParams) {
            ((android.widget.FrameLayout.LayoutParams) lp).gravity = android.view.Gravity.CENTER;
        }
        // Setting the params again makes the new rule or gravity take effect in layout.
        titleView.setLayoutParams(lp);
    }

    public void setTopTitleColor(int color) {
        if (titleView == null) {
            titleView = (TextView) getTopBar().findViewById(R.id.top_bar_title_view);
        }
        
        titleView.setTextColor(color);
    }
    
    public void setTopbarBackground(int resId) {
        // Replaces the whole top bar's background, unlike setTopbarBackgroundColor, which targets
        // a child view.
        getTopBar().setBackgroundResource(resId);
    }
    
    /**
     * Uses backgroundView, which only getTopBarBackgroundObject sets. Before that call, this does
     * nothing.
     */
    public void setTopbarBackgroundColor(@ColorInt int color) {
        View topBarView = backgroundView;
        if (topBarView != null) {
            topBarView.setBackgroundColor(color);
            topBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Either view may be missing. The top bar gets top insets, and the content gets bottom insets.
     */
    protected void setupDefaultEdgeToEdge() {
        View topBarView = findViewById(R.id.qualazo_topbar_layout);
        View contentView = findViewById(android.R.id.content);
        if (topBarView != null) {
            EdgeToEdgeUtils.setupTopInsets(topBarView);
        }
        if (contentView != null) {
            EdgeToEdgeUtils.setupBottomInsets(contentView);
        }
    }
    
    /**
     * Registered with LocalBroadcastManager, so only in-app local broadcasts with the
     * KILLACTIVITYS action reach it.
     */
    private void registerKillActivityBR() {
        IntentFilter intentFilter = new IntentFilter(KILLACTIVITYS);
        killReceive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.d("BaseActivity", "onReceive, kill activity broadcast, finish(): " + this);
                // Finishes whichever activity registered this receiver.
                finish();
            }
        };
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(killReceive, intentFilter);
    }

    /**
     * Reverses applyDeviceThemeIfNeeded: a black top bar, the background_bg page colour, dark
     * status bar content, and then the hook with black so subclasses can reset their own views.
     */
    private void restoreDefaultTheme() {
        ThemeConfig themeConfig = ThemeManager.get();
        int defaultThemeColor = ContextCompat.getColor(this, R.color.black);
        applyThemeTopBarTheme(defaultThemeColor);
        View contentView = findViewById(android.R.id.content);
        contentView.setBackgroundResource(R.color.background_bg);
        EdgeToEdgeUtils.setStatusBarContentDark(this, true);
        onApplyTheme(themeConfig, defaultThemeColor);
    }

    /**
     * Hook that subclasses override to return true for leaf views that applyThemeToAllViews must
     * leave untinted.
     */
    protected boolean shouldSkipThemeTintForView(View view) {
        return false;
    }

    /**
     * Resolved from ThemeManager on each call, so it follows the current theme resource.
     */
    protected final int getThemeColor() {
        return ContextCompat.getColor(this, ThemeManager.get().getThemeColorRes());
    }

    protected final int getThemeSubColor() {
        return ContextCompat.getColor(this, ThemeManager.get().getSubColorRes());
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it reachable
     * through this reference.
     */
    private class WeakActivityHandler extends Handler {
        
        private final WeakReference<BaseActivity> activityRef;
        
        public WeakActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            final BaseActivity activity = activityRef.get();
        }
    }
    
    /**
     * Empty hook, called once from the first onStart before theming.
     */
    protected void initTopBar() {
    
    }
    
    /**
     * 获取TopBar
     */
    public ViewGroup getTopBar() {
        // Looked up through the window on each call, and never cached. If the id is absent it
        // throws, and every top bar helper that calls it fails the same way.
        ViewGroup viewGroup = (ViewGroup) getWindow().findViewById(R.id.qualazo_topbar_layout);
        if (viewGroup == null) {
            throw new NoSuchElementException("The acitvity contentView must be include 'qualazo_actionbar_layout'!!");
        }
        return viewGroup;
    }

    public View getTopBarBackgroundObject(){
        // Looked up again on each call and cached for setTopbarBackgroundColor.
        backgroundView =  getTopBar().findViewById(R.id.top_bar_background_obj);
        return backgroundView;
    }
    
    /**
     * 获取TopBar的TitleView
     */
    public TextView getTopTitleView() {
        if (titleView == null) {
            titleView = (TextView) getTopBar().findViewById(R.id.top_bar_title_view);
        }
        // Calling this getter shows the title.
        titleView.setVisibility(View.VISIBLE);
        
        return titleView;
    }
    
    /**
     * 获取TopBar右侧的TextView
     */
    public TextView getTopRightTv() {
        if (rightTv == null) {
            rightTv = (TextView) getTopBar().findViewById(R.id.top_bar_right_tv);
        }
        rightTv.setVisibility(View.VISIBLE);
        return rightTv;
    }

    public ImageView getTopRight2Icon(){
        if (right2Icon == null) {
            right2Icon = (ImageView) getTopBar().findViewById(R.id.top_bar_right_2_icon);
        }
        right2Icon.setVisibility(View.VISIBLE);

        return right2Icon;
    }

    public ImageView getTopRightIcon(){
        if (rightIcon == null) {
            rightIcon = (ImageView) getTopBar().findViewById(R.id.top_bar_right_icon);
        }
        rightIcon.setVisibility(View.VISIBLE);

        return rightIcon;
    }

    public EditText getTopSearchView(){
        // Each call shows the field and plays the show animation again. The hint and focus are set
        // when the animation ends, not at once.
        if (searchView == null) {
            searchView = (EditText) getTopBar().findViewById(R.id.top_bar_search_et);
        }
        searchView.setVisibility(View.VISIBLE);
        Animation mSearchViewAnim = AnimationUtils.loadAnimation(this,R.anim.search_view_show);
        mSearchViewAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchView.setHint(R.string.search_contact);
                searchView.requestFocus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        searchView.startAnimation(mSearchViewAnim);
        return searchView;
    }

    public void showProgressDialog() {
        // Passes an empty message.
        showProgressDialog("");
    }

    public void showProgressDialog(String msg) {
        // 创建Loading
        if (loadingDialog == null) {
            // The message is used only when the dialog is first created. Later calls with a
            // different msg still show the first one.
            loadingDialog = new LoadingDialog(this, msg);
        }
        // Skipped while finishing or destroyed, or if the dialog is already showing, so repeated
        // calls show it once.
        if (!isFinishing() && !isDestroyed() && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    /**
     * Same as setTopRightString(String), but also sets the text colour.
     */
    public void setTopRightString(String string, int textColor) {
        if (rightTv == null) {
            rightTv = (TextView) getTopBar().findViewById(R.id.top_bar_right_tv);
        }
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(string);
        rightTv.setTextColor(textColor);
    }
}
