/*
 * Lets the user switch app-notification reminders on and choose which apps count, using a
 * RecyclerView with one header row above the adapter's app rows. onCreate binds the view and
 * registers on both event buses, then builds the list and loads the saved package list. Each
 * AppNotifyBean event adds or removes one package and rewrites the whole stored list. The header
 * switch hides or shows the app rows. An E_APP_NOTIFICATION_OPEN event opens a dialog leading to
 * the system notification-listener settings, and onActivityResult flips the header switch once
 * access is granted.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.holderBean.AppNotifyBean;
import com.qualazo.qualazo.holder.AppNotifyListHeader;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.CustomMiddleTextDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import common.LocaleUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for choosing which apps' notifications are forwarded. The chosen package names are kept
 * as a JSON string list under APP_NOTIFY_REMIND_PACKAGES. It listens on two buses: greenrobot's EventBus
 * for AppNotifyBean and InjectUtils for E_APP_NOTIFICATION_OPEN.
 */
public class AppNotificationsActivity extends BaseActivity implements SubscriberListener {
    /**
     * Storage key whose value is a JSON array of package names, for example ["a.b","c.d"]; it is
     * public so other code can read the same list.
     */
    public static String APP_NOTIFY_REMIND_PACKAGES = "app_notify_remind_packages";
    /**
     * Boolean intent extra; when true the header switch is toggled once as soon as the header is
     * created.
     */
    public static String IS_OPEN_OUTSIDE = "is_open_outside";
    /**
     * Request code for the notification-listener settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_NOTIFICATION = 1;
    @BindView(R.id.notify_app_rclv)
    RecyclerView mNotifyAppRclv;
    private AppNotifyListHeader header;
    private JewelryNotifyModel mJewelryNotifyModel;
    private Gson mGson = new Gson();
    private ArrayList<String> mNotifyApps;
    private com.qualazo.qualazo.adapter.AppNotifyAdapter mAppNotifyAdapter;
    /**
     * Guards the automatic toggle so it happens once, even if the header holder is created again.
     */
    boolean isOpenOutside = false;
    CustomMiddleTextDialog customMiddleTextDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_notifications);
        ButterKnife.bind(this);
        // Both registrations are undone in onDestroy, so neither bus keeps delivering to a
        // destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        InjectUtils.injectOnlyEvent(this);
        initData();
        PermissionHelper.requestInstallPermission(this);
    }
    private void finishAndNotify() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted on every pause, not only when finishing, so listeners also get it when another
        // screen, such as system settings, covers this one.
        EventBus.onPostReceived("E_APP_NOTIFICATION_ACTIVITY_FINISH", null);
    }

    /**
     * Called only from the Chinese-locale branch of initTopBar; in other locales the dialog field
     * stays null and no button shows it.
     */
    private void initDialog() {
        customMiddleTextDialog = new CustomMiddleTextDialog(this);
        customMiddleTextDialog.setTitleStyled("请依次检查确认", true);
        customMiddleTextDialog.setInfo("1.网络和兔兔当前都是正常连接状态\n\n2.已经收到了消息通知，如果没收到，查看[设置]里是否已开启totwoo的通知权限\n\n3.如果微信或QQ同时在电脑和手机上登录了，务必退出电脑端登录\n\n4.手机通知栏里收到的消息是否过多，过多的话建议全部清除后再重新接收");
        customMiddleTextDialog.setConfirmButton("我知道了", v -> customMiddleTextDialog.dismiss());
        customMiddleTextDialog.setAddButton("还是不提醒怎么办？>", v -> {
            WebViewActivity.startMovie(AppNotificationsActivity.this, ApiClient.getHelpUrl(1), false);
            customMiddleTextDialog.dismiss();
        });
    }

    private void initData() {
        mNotifyAppRclv.setLayoutManager(new LinearLayoutManager(this));
        mAppNotifyAdapter = new com.qualazo.qualazo.adapter.AppNotifyAdapter(this);
        // Reserves adapter position 0 for a single header of view type 0; every later position is
        // an app row.
        mAppNotifyAdapter.setHeaderProvider(new recycler.BaseHeaderAdapter.HeaderProvider() {
            @Override
            public int getHeaderViewType(int position) {
                return 0;
            }

            @Override
            public boolean isHeaderPosition(int position) {
                return position == 0;
            }

            @Override
            public int getHeaderCount() {
                return 1;
            }

            @Override
            public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {
                ((AppNotifyListHeader) holder).binding(null);
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent, int viewType) {
                header = AppNotifyListHeader.create(parent);
                header.setSwitchListener(new AppNotifyListHeader.OnSwitchChangedListener() {
                    @Override
                    public void onSwitchChanged(boolean open) {
                        // The switch can fire before the adapter field is set, so an early change
                        // is ignored.
                        if (mAppNotifyAdapter == null) {
                            return;
                        }
                        mAppNotifyAdapter.setHidden(!open);
                        // RecyclerView throws if notified during a layout pass, such as the
                        // automatic toggle below, which runs while the header holder is being
                        // created; in that case the refresh is skipped.
                        if (!mNotifyAppRclv.isComputingLayout()) {
                            mAppNotifyAdapter.notifyDataSetChanged();
                        }
                        if (open) {
                            MobclickAgent.onEvent(QualaZoApplication.appContext, "appReminder_open");
                        }

                    }
                });
                // The extra is read each time the header is created, and isOpenOutside limits its
                // effect to the first time.
                boolean auto_open = getIntent().getBooleanExtra(IS_OPEN_OUTSIDE, false);
                if (auto_open && !isOpenOutside) {
                    isOpenOutside = true;
                    header.toggleNotifySwitch();
                }
                return header;
            }
        });
        mNotifyAppRclv.setAdapter(mAppNotifyAdapter);
        // Loaded after the adapter is set; if parsing yields null, an empty list is used so the
        // event handler can always add to it.
        mNotifyApps = mGson.fromJson(MmkvPrefs.getString(this, APP_NOTIFY_REMIND_PACKAGES, ""), new TypeToken<List<String>>() {
        }.getType());
        if (mNotifyApps == null) {
            mNotifyApps = new ArrayList<>();
        }
    }

    @Override
    protected void initTopBar() {
        setTopTitle(LocaleUtils.formatTitle(getString(R.string.notify_remind_app_title)));
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(v -> finishAndNotify());
        // The right-hand button and its help dialog exist only in Chinese; the click lambda reads
        // the dialog field when clicked, so creating the dialog after setting the listener still
        // works.
        if (LocaleUtils.isChinese(this)) {
            setTopRightString("不提醒?");
            setTopRightOnClick(v -> customMiddleTextDialog.show());
            initDialog();

        }
        super.initTopBar();
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataNotifyAppInfo(AppNotifyBean appNotifyBean) {
        // Writes only on a real change: an allowed package already in the list, or a refused one
        // that was never in it, returns early. Example: with ["a"], allowing "b" saves ["a","b"],
        // while refusing "c" saves nothing.
        if (appNotifyBean.isAllow()) {
            if (mNotifyApps.contains(appNotifyBean.getPackageName())) {
                return;
            } else {
                mNotifyApps.add(appNotifyBean.getPackageName());
            }
        } else if (!mNotifyApps.remove(appNotifyBean.getPackageName())) {
            return;
        }
        // The whole list is serialized again, replacing the previous JSON string.
        MmkvPrefs.put(this, APP_NOTIFY_REMIND_PACKAGES, mGson.toJson(mNotifyApps));
    }


    @Override
    public void onBackPressed() {
        // Back behaves the same as the top-left icon.
        finishAndNotify();
    }

    @Override
    public void onEventException(String s, EventData eventData, Throwable throwable) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (String permission : permissions) {

        }
        for (int grantResult : grantResults) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not used; the code asks directly whether the notification listener is
        // now enabled.
        if (requestCode == REQUEST_NOTIFICATION) {
            if (!AppUtils.isNotificationListenerEnabled()) {
                ToastUtils.showShort(this, "通知权限获取失败");
            } else {
                // Flips the header switch, which calls its listener and shows the app rows.
                header.toggleNotifySwitch();
            }
        }
        // The superclass gets every result, including ones this activity does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the UI thread because it builds and shows a dialog.
     */
    @EventInject(eventType = "E_APP_NOTIFICATION_OPEN", runThread = TaskType.UI)
    public void onShouldOpen(EventData eventData) {
        showOpenNotifyPermission();
    }

    private void showOpenNotifyPermission() {
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessageRes(R.string.open_notify_permission_message);
        // The dialog is dismissed only if the settings screen starts; if startActivityForResult
        // throws, for example when no activity handles the action, the stack trace is printed and
        // the dialog stays open.
        dialog.setDefaultSureButton((View v) -> {
            try {
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), REQUEST_NOTIFICATION);
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dialog.setCancelResDismiss(R.string.give_up);
        dialog.show();
    }

}
