/*
 * Chooses the home screen to show from the stored paired-jewelry name, launches it, and picks
 * between the two login screens. getHomeActivityClass makes the choice and records a type number
 * in homeActivityType. startHomeActivity and openHomeActivity call it, start the chosen screen,
 * then copy that number into lastActivityType. One shared instance holds this state for the whole
 * process.
 */
package com.qualazo.qualazo.activity.homeActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.AutoLoginActivity;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.PasswordLoginActivity;
import com.qualazo.qualazo.utils.MmkvPrefs;

import common.Logger;
import app.jewelry.JewelryUtils;

/**
 * 类描述：HomeActivityControl
 */
public class HomeActivityControl {

    /**
     * volatile lets the double-checked locking below publish a fully built instance to other
     * threads.
     */
    private static volatile HomeActivityControl instance;

    private HomeActivityControl() {

    }

    public static HomeActivityControl getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (HomeActivityControl.class) {
                if (instance == null) {
                    instance = new HomeActivityControl();
                }
            }
        }
        return instance;
    }

    /**
     * -1 until getHomeActivityClass first runs, then 1 to 8 for the branch it took.
     */
    private int homeActivityType = -1;

    private int lastActivityType;

    public void startHomeActivity(Activity context) {
        // Must run before the logs, since it sets homeActivityType.
        Class<? extends HomeBaseActivity> homeActivityClass = getHomeActivityClass();
        Logger.debug("HomeActivityControl lastType = " + lastActivityType);
        Logger.debug("HomeActivityControl homeActivityType = " + homeActivityType);

       context.startActivity(new Intent(context, homeActivityClass).putExtra("PAGE_FROM", "connectJew"));
        Logger.debug("HomeActivityControl kill others");
        // Broadcast on BaseActivity.KILLACTIVITYS with is_token false, sent only after the home
        // screen has been started.
        Intent its = new Intent();
        its.setAction(BaseActivity.KILLACTIVITYS);
        its.putExtra("is_token", false);
        context.sendBroadcast(its);
        // Saved after the launch, so the next call's log shows the type chosen this time.
        lastActivityType = homeActivityType;
    }

    /**
     * Checks run in order and the first match wins; an empty name gives LoveHomeActivity, type 1,
     * before any JewelryUtils check. Example: "TWO10" with isCurrentTwo09Or37 false yields
     * AngelHomeActivity, type 3. The NFCHomeActivity branch leaves homeActivityType as the
     * previous call set it.
     */
    public Class<? extends HomeBaseActivity> getHomeActivityClass() {
        String jewName = MmkvPrefs.getString(QualaZoApplication.appContext,
                "paired_jewelry_name", "");
        Logger.debug("HomeActivityControl jewName = " + jewName);
        if (TextUtils.isEmpty(jewName)) {
            homeActivityType = 1;
            return LoveHomeActivity.class;
        } else if (JewelryUtils.isCurrentTwo09Or37()) {
            homeActivityType = 2;
            return MemoryHomeActivity.class;
        } else if (TextUtils.equals(jewName, "TWO10")) {
            homeActivityType = 3;
            return AngelHomeActivity.class;
        } else if (JewelryUtils.isCurrentTwo4Series()) {
            homeActivityType = 4;
            return SecurityHomeActivity.class;
        } else if (JewelryUtils.isCurrentTwo33To35()) {
            homeActivityType = 5;
            return LoveHomeActivity.class;
        } else if (JewelryUtils.isCurrentTwo24Or31()) {
            homeActivityType = 6;
            return WishHomeActivity.class;
        } else if (JewelryUtils.isCurrentTwo55()) {
            homeActivityType = 7;
            return LollipopHomeActivity.class;
        } else if (JewelryUtils.isCurrentLct()) {
            homeActivityType = 8;
            return LCTHomeActivity.class;
        } else if (JewelryUtils.isMeetJewelry(jewName)) {
            return NFCHomeActivity.class;
        }
        homeActivityType = 1;
        return LoveHomeActivity.class;
    }

    /**
     * Same choice as startHomeActivity, but with no PAGE_FROM extra and no broadcast.
     */
    public void openHomeActivity(Context context) {
        context.startActivity(new Intent(context, getHomeActivityClass()));
        Logger.debug("HomeActivityControl lastType = " + lastActivityType);
        lastActivityType = homeActivityType;
    }

    public void openLoginActivity(Context context) {
        // Auto login needs both stored values non-null; an empty stored string still counts as
        // present.
        if (MmkvPrefs.getString(context, "per_last_encode_password", null) != null
                && MmkvPrefs.getString(context, "pref_last_phone", null) != null) {
            context.startActivity(new Intent(context, AutoLoginActivity.class));
        } else {
            context.startActivity(new Intent(context, PasswordLoginActivity.class));
        }
    }
}
