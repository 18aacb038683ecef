/*
 * Splash screen that routes the user to login, first-time profile setup or home. onCreate either
 * navigates at once or shows a Lottie animation. It runs initParams on a background executor and
 * gates the start on a one-time consent dialog. goNext triggers navigateNext both when the
 * animation ends and after 2000 ms, and the navigated flag lets only the first call proceed.
 * initParams seeds default custom-order rows in the database once, guarded by MMKV flags, and
 * reconciles the paired jewelry between preferences and the local database.
 */
package com.qualazo.qualazo.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.bean.CustomOrderBean;
import com.qualazo.qualazo.bean.LocalJewelryInfo;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.CustomOrderDbHelper;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.MiddleInfoDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.chat.IMManager;
import common.LocaleUtils;
import tracker.Tracker;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;

import rx.Subscriber;

public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.welcome_bg)
    LottieAnimationView bgView;
    /**
     * Flipped by the first navigateNext call; every later call returns at once.
     */
    private final AtomicBoolean navigated = new AtomicBoolean(false);

    /**
     * The position is the index in itemIds. For type 9 with {10, 4, 0, 3}, this gives beans
     * (0,10,9), (1,4,9), (2,0,9) and (3,3,9) in the (position, item, type) order that addOrder
     * uses.
     */
    private void addDefaultOrders(List<CustomOrderBean> runnables, int type, int[] itemIds) {
        for (int i = 0; i < itemIds.length; i++) {
            runnables.add(new CustomOrderBean(i, itemIds[i], type));
        }
    }

    /**
     * Appends at the end: the position is the number of positioned orders already stored for the
     * type. With 11 stored, the new row gets position 11.
     */
    private void addOrder(int itemId, int type) throws DbException {
        List<CustomOrderBean> orders = CustomOrderDbHelper.getInstance().queryPositionedOrders(type, 4);
        int order = orders.size();
        ArrayList<CustomOrderBean> newOrder = new ArrayList();
        newOrder.add(new CustomOrderBean(order, itemId, type));
        CustomOrderDbHelper.getInstance().saveOrders(newOrder);
    }

    /**
     * Adds item 2 to both type 2 and type 3, each at the position computed from type 2's count.
     */
    private void addPeriodOrders() throws DbException {
        List<CustomOrderBean> orders = CustomOrderDbHelper.getInstance().queryPositionedOrders(2, 4);
        int order = orders.size();
        ArrayList<CustomOrderBean> newOrder = new ArrayList();
        newOrder.add(new CustomOrderBean(order, 2, 2));
        newOrder.add(new CustomOrderBean(order, 2, 3));
        CustomOrderDbHelper.getInstance().saveOrders(newOrder);
    }

    /**
     * The flag is written when the rows are collected; the caller saves them in one batch later.
     */
    private void addOrdersIfAbsent(List<CustomOrderBean> runnables, String key, int type, int[] itemIds) {
        if (!MmkvPrefs.getBoolean(this, key, false)) {
            addDefaultOrders(runnables, type, itemIds);
            MmkvPrefs.put(this, key, Boolean.TRUE);
        }
    }

    /**
     * The first-run lists already hold item 12 for type 2 and item 2 for types 2 and 3. That is
     * why the sleep and period flags are set with them, so the later appends do not add
     * duplicates.
     */
    private void initCustomOrders() {
        ArrayList<CustomOrderBean> runnables = new ArrayList<>();
        if (!MmkvPrefs.getBoolean(this, "custom_order_data_init", false)) {
            addDefaultOrders(runnables, 1, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
            addDefaultOrders(runnables, 2, new int[]{0, 12, 1, 2, 11, 3, 4, 5, 6, 8, 10});
            addDefaultOrders(runnables, 3, new int[]{0, 2, 3, 4, 5, 6, 8, 10});
            MmkvPrefs.put(this, "custom_order_add_sleep", Boolean.TRUE);
            MmkvPrefs.put(this, "custom_order_add_period", Boolean.TRUE);
            MmkvPrefs.put(this, "custom_order_data_init", Boolean.TRUE);
        }
        addOrdersIfAbsent(runnables, "custom_order_mw", 5, new int[]{2, 4, 5, 6, 7, 8, 9});
        addOrdersIfAbsent(runnables, "custom_order_button_battery", 6, new int[]{0, 2, 3, 4, 10});
        if (MmkvPrefs.getBoolean(this, "custom_order_button_battery", false)) {
            MmkvPrefs.put(this, "custom_order_add_period", Boolean.TRUE);
        }
        addOrdersIfAbsent(runnables, "custom_order_sm2", 9, new int[]{10, 4, 0, 3});
        // All collected rows are written in one saveOrders call, which is skipped when nothing was
        // added.
        if (!runnables.isEmpty()) {
            CustomOrderDbHelper.getInstance().saveOrders(runnables);
        }
        try {
            // Appends item 12 to type 2 for installs whose flag is still unset.
            if (!MmkvPrefs.getBoolean(this, "custom_order_add_sleep", false)) {
                addOrder(12, 2);
                MmkvPrefs.put(this, "custom_order_add_sleep", Boolean.TRUE);
            }

            if (!MmkvPrefs.getBoolean(this, "custom_order_add_period", false)) {
                addPeriodOrders();
                MmkvPrefs.put(this, "custom_order_add_period", Boolean.TRUE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs in two directions. If the preferences hold a pairing and the database is empty, it
     * inserts a row and registers it with the server, ignoring the reply. If the preferences are
     * empty and the database has rows, it copies the selected row into the preferences. The name
     * check keeps the two cases from both running.
     */
    private void syncPairedJewelry() {
        // Keep the paired jewelry in preferences and in the local database in sync
        try {
            String name = MmkvPrefs.getString(this, "paired_jewelry_name", "");
            String pairedMac = MmkvPrefs.getString(this, "paired_ble_adress", "");
            List<LocalJewelryInfo> jewelryInfos = LocalJewelryDbHelper.getInstance().getAll();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pairedMac) && jewelryInfos.isEmpty()) {
                LocalJewelryInfo jewelryInfo = new LocalJewelryInfo(pairedMac, name, 1, System.currentTimeMillis());
                LocalJewelryDbHelper.getInstance().addJewelry(jewelryInfo);
                // The first argument is the MAC address only when isMeetJewelry accepts the name,
                // and an empty string otherwise.
                ApiClient.multiJewelleryApi.addMulti(JewelryUtils.isMeetJewelry(name) ? pairedMac : "",
                                pairedMac, name,
                                "", "", 1, "")
                        .compose(ApiClient.applySchedulers())
                        .subscribe(new Subscriber<HttpBaseBean<Object>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {

                            }
                        });
            }
            if (TextUtils.isEmpty(name) && !jewelryInfos.isEmpty()) {
                LocalJewelryInfo localJewelryInfo = LocalJewelryDbHelper.getInstance().getSelected();
                if (localJewelryInfo != null && !TextUtils.isEmpty(localJewelryInfo.getName())) {
                    MmkvPrefs.put(this, "paired_ble_adress", localJewelryInfo.getMac_address());
                    MmkvPrefs.put(this, "paired_jewelry_name", localJewelryInfo.getName());
                    MmkvPrefs.put(this, "paired_first_connect", Boolean.TRUE);
                    JewelryManager.getInstance().initBluetoothState();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor, so any exception is printed and swallowed. The order seeding runs once
     * behind "init_params_done"; the jewelry sync runs on every launch.
     */
    private void initParams() {
        try {
            if (!MmkvPrefs.getBoolean(this, "init_params_done", false)) {
                initCustomOrders();
                MmkvPrefs.put(this, "init_params_done", Boolean.TRUE);
            }
            syncPairedJewelry();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigateNext() {
        // Returns for repeat calls and when the activity is finishing or destroyed, so a late
        // trigger from goNext does nothing.
        if (navigated.getAndSet(true) || isFinishing() || isDestroyed()) {
            return;
        }
        if (bgView != null) {
            bgView.removeCallbacks(() -> WelcomeActivity.this.navigateNext());
            // Drops the animation listeners and stops playback once navigation starts.
            bgView.removeAllAnimatorListeners();
            bgView.cancelAnimation();
        }
        // Not logged in goes to login. Logged in but not an existing owner goes to
        // InitInfoActivity with init_info set. Otherwise it goes home, and also opens the paired
        // chat when the launch extras carry "google.message_id".
        if (!AppUtils.isUserLoggedIn()) {
            HomeActivityControl.getInstance().openLoginActivity(WelcomeActivity.this);
        } else {
            if (!QualaZoApplication.isExistingOwner(QualaZoApplication.currentOwner)) {
                IMManager.loginDefault();
                startActivity(new Intent(WelcomeActivity.this, InitInfoActivity.class).putExtra("init_info", true));
            } else {
                IMManager.loginDefault();
                HomeActivityControl.getInstance().openHomeActivity(WelcomeActivity.this);
                if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("google.message_id") != null) {
                    IMManager.openPairedChat();
                }
            }
        }
        // The fade transition is set before finish so the splash fades out.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        finish();
    }

    /**
     * Runs the deferred app setup and records consent so the dialog is skipped on later launches.
     * It then starts the animation.
     */
    private void onPermissionConfirmed(MiddleInfoDialog dialog, View v) {
        ((QualaZoApplication) QualaZoApplication.appContext).initAfterPermission();
        MmkvPrefs.put(WelcomeActivity.this, "permission_checked", Boolean.TRUE);
        goNext();
        dialog.dismiss();
    }

    private void showPermissionDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        MiddleInfoDialog dialog = new MiddleInfoDialog(this);
        dialog.setTitleResource(R.string.splash_permission_hint_tips);
        View root = LayoutInflater.from(this).inflate(R.layout.view_permission_layout, null);
        dialog.setEmptyContent(root);
        dialog.setCanceledOnTouchOutside(false);
        // Consumes the back key, so only the dialog's buttons close it; the deny button exits the
        // process.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        dialog.setConfirmText(getString(R.string.confirm), (v) -> onPermissionConfirmed(dialog, v));
        dialog.setDenyAction(getString(R.string.cancel), (v) -> System.exit(0));
        dialog.show();
    }

    /**
     * If the animation lasts less than 2000 ms, the end listener navigates and the delayed post
     * then returns on the flag; if it lasts longer, the post navigates at 2000 ms. When bgView is
     * null (the shortcut path), it navigates immediately.
     */
    private void goNext() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        LottieAnimationView animationView = bgView;
        if (animationView != null) {
            animationView.playAnimation();
            animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    navigateNext();
                }
            });
            animationView.postDelayed(() -> WelcomeActivity.this.navigateNext(), 2000);
            return;
        }
        navigateNext();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tracker.onPreCreate(this);
        super.onCreate(savedInstanceState);
        // Shortcut for a logged-in user while another of the app's activities is resumed: no layout is set, so bgView stays null and
        // navigateNext skips the animation cleanup.
        if (QualaZoApplication.activityResumed && AppUtils.isUserLoggedIn()) {
            navigateNext();
        } else {
            setContentView(R.layout.activity_welcome);
            ButterKnife.bind(this);
            // Not awaited, so navigation can finish before initialization does.
            LocaleUtils.getExecutor().submit(() -> initParams());
            setSpinState(false);
            if (!MmkvPrefs.getBoolean(this, "permission_checked", false)) {
                showPermissionDialog();
            } else {
                goNext();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each permission result calls goNext, which adds another listener and post. Only the
        // first resulting navigateNext call acts.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        goNext();
    }


    @Override
    protected void onDestroy() {
        // Stops playback and drops listeners so the animation cannot call navigation after
        // destruction; a pending delayed post is still stopped by navigateNext's isDestroyed
        // check.
        if (bgView != null) {
            bgView.cancelAnimation();
            bgView.clearAnimation();
            bgView.removeCallbacks(null);
            bgView.removeAllAnimatorListeners();
        }
        super.onDestroy();
    }
}
