/*
 * Builds the list of installed apps a user can choose for notification reminders, marking those
 * already chosen. load() reads the saved package names from MmkvPrefs as a JSON string list. It
 * then returns an Observable that works on the io scheduler and delivers on the Android main
 * thread. Each subscription takes a static package list shared by all loaders, refetching it when
 * absent or stale. It keeps the apps that pass isNotifiable and wraps each in an AppNotifyBean
 * with label, icon and chosen flag.
 */
package com.qualazo.qualazo.controller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.activity.AppNotificationsActivity;
import com.qualazo.qualazo.bean.holderBean.AppNotifyBean;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.util.ArrayList;
import java.util.List;

import basecontroller.ItemController;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;

public class AppNotifyLoader extends ItemController<AppNotifyBean> {
    /**
     * Saved package names of the chosen apps; filled by load() before the Observable is built and
     * read by containsRemindPackage during each subscription.
     */
    public List<String> remindPackages;
    public Context context;
    PackageManager packageManager;
    /**
     * The same list is cleared and refilled on every subscription and emitted as is, so a list
     * received earlier changes when the Observable runs again.
     */
    List<AppNotifyBean> notifyList = new ArrayList<>();

    /**
     * 缓存
     */
    private static volatile List<PackageInfo> cachedPackages;
    /**
     * Static like cachedPackages, so every loader shares one package list and the time in
     * milliseconds it was last fetched.
     */
    private static volatile long cacheTime;

    public AppNotifyLoader(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }

    @Override
    public Observable<List<AppNotifyBean>> loadLocal() {
        return null;
    }

    @Override
    public Observable<List<AppNotifyBean>> loadRemote() {
        return null;
    }

    @Override
    public Observable<List<AppNotifyBean>> load() {
        Gson gson = new Gson();
        // Gson returns null for the empty default, which the check below turns into an empty list.
        remindPackages = gson.fromJson(MmkvPrefs.getString(context, AppNotificationsActivity.APP_NOTIFY_REMIND_PACKAGES, ""), new TypeToken<List<String>>() {
        }.getType());
        if (remindPackages == null) {
            remindPackages = new ArrayList<String>();
        }

        return Observable.create(new Observable.OnSubscribe<List<AppNotifyBean>>() {
            @Override
            public void call(final Subscriber<? super List<AppNotifyBean>> subscriber) {
                notifyList.clear();
                List<PackageInfo> packageInfos = getCachedPackages();
                long now = System.currentTimeMillis();
                // 缓存超过12小时重新查询
                if (packageInfos == null || now - getCacheTime() > 43200000) {
                    packageInfos = packageManager.getInstalledPackages(0);
                    setCachedPackages(packageInfos);
                    setCacheTime(now);
                }
                // Without a scheduler of its own, this chain runs synchronously on the io thread,
                // so notifyList is complete before it is emitted below.
                Observable.from(packageInfos)
                        .filter(new Func1<PackageInfo, Boolean>() {
                            @Override
                            public Boolean call(PackageInfo packageInfo) {
                                return checkNotifiable(AppNotifyLoader.this, packageInfo, context.getPackageName());
                            }
                        })
                        .subscribe(new Subscriber<PackageInfo>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(PackageInfo info) {
                                // Chosen apps are inserted at index 0, so they come first but in
                                // reverse of package order: chosen A then B gives B, A, then the
                                // rest.
                                if (remindPackages != null && isRemindPackage(AppNotifyLoader.this, info.packageName)) {
                                    notifyList.add(0, new AppNotifyBean(info.packageName, info.applicationInfo.loadLabel(packageManager).toString(), info.applicationInfo.loadIcon(packageManager), true));
                                } else {
                                    notifyList.add(new AppNotifyBean(info.packageName, info.applicationInfo.loadLabel(packageManager).toString(), info.applicationInfo.loadIcon(packageManager), false));
                                }
                            }
                        });
                subscriber.onNext(notifyList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Rejects this app itself and accepts the five listed packages even when they are system apps.
     * Any other app is kept only when its flags masked with FLAG_SYSTEM give 0.
     */
    private boolean isNotifiable(PackageInfo packageInfo, String packageName) {
        if (packageInfo.packageName.equals(packageName)) {
            return false;
        }
        switch (packageInfo.packageName) {
            case "com.android.email":
            case "com.android.mms":
            case "com.android.calendar":
            case "com.tencent.mobileqq":
            case "com.tencent.mm":
                return true;
            default: {
                return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
            }
        }
    }

    private boolean containsRemindPackage(String packageName) {
        for (int i = 0; i < remindPackages.size(); i++) {
            if (remindPackages.get(i).equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Static forwarders to the private helpers, called from the anonymous filter and subscriber
     * with AppNotifyLoader.this.
     */
    static boolean checkNotifiable(AppNotifyLoader appNotifyLoader, PackageInfo packageInfo, String packageName) {
        return appNotifyLoader.isNotifiable(packageInfo, packageName);
    }

    static boolean isRemindPackage(AppNotifyLoader appNotifyLoader, String packageName) {
        return appNotifyLoader.containsRemindPackage(packageName);
    }

    static List getCachedPackages() {
        return cachedPackages;
    }

    static long getCacheTime() {
        return cacheTime;
    }

    static void setCachedPackages(List cachedPackages) {
        AppNotifyLoader.cachedPackages = cachedPackages;
    }

    static void setCacheTime(long cacheTime) {
        AppNotifyLoader.cacheTime = cacheTime;
    }

}
