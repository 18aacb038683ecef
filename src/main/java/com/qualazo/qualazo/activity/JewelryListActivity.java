/*
 * Lists jewelry kinds, moves the paired kind to the top and keeps its status and battery text
 * current. onCreate must call getCurrJewType before initJewelryData, which reads currJewType, and
 * initJewelryData before setListener, which hands jewelrys to the adapter. jewelryBase keeps every
 * kind in fixed order so an index equals its type; jewelrys is the shown order, refilled in place
 * on resume and on each Bluetooth intent. Battery and Bluetooth updates come through EventBus,
 * switch and first-connect notices through the injected event framework, and tapping an item loads
 * its Bluetooth names into JewelryManager.targetNames before the connect screen opens.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.library.util.DisplayUtil;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.adapter.JewelryAdapter;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.bean.Jewelry;
import com.qualazo.qualazo.bean.JewelryInfo;
import com.qualazo.qualazo.data.UpdateLogic;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.CommonDialog;
import com.qualazo.qualazo.widget.LoadingDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 珠宝列表界面
 *
 */
public class JewelryListActivity extends BaseActivity implements AdapterView.OnItemClickListener, SubscriberListener {

    /**
     * Filled by JewelryListActivity_ViewBinding when ButterKnife.bind runs in onCreate, and shows
     * the items of jewelryAdapter.
     */
    @BindView(R.id.my_jewelry_ll)
    ListView my_jewelry_ll;

    /** 珠宝种类 */
    private ArrayList<Jewelry> jewelrys;
    /** 珠宝种类 */
    private ArrayList<Jewelry> jewelryBase;
    private JewelryAdapter jewelryAdapter;
    /**
     * Created only when the user confirms switching to another kind in onItemClick, and dismissed
     * in updateJewerlyState.
     */
    private LoadingDialog mProgressDialog;
    /**
     * Set only by that switch confirmation; updateJewerlyState acts on the apart event only while
     * it is true and then clears it, so the loading dialog it dismisses has always been created
     * first.
     */
    private boolean isChange = false;
    /** 当前绑定的珠宝的type */
    private int currJewType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jewelry);
        ButterKnife.bind(this);
        // 获取当前绑定的珠宝类型
        getCurrJewType();
        // 初始化珠宝数据
        initJewelryData();
        // 初始化容器
        setListener();
        // Both registrations come after setListener, so the adapter already exists before any
        // EventBus or injected handler can run; onDestroy undoes both.
        EventBus.getDefault().register(this);
        InjectUtils.injectOnlyEvent(this);
    }

    /**
     * 初始化珠宝数据列表
     */
    private void initJewelryData() {
        // Bluetooth names scanned for each kind; a kind whose array holds two names accepts
        // either, and getCurrJewType must map every name listed here back to that same kind's
        // index.
        String[] jewNames1 = new String[]{"TWO10"};//智能项链
        String[] jewNames6_1 = new String[]{"TWO03", "TWO21"};//重磅来袭挂件
        String[] jewNames6_2 = new String[]{"TWO04", "TWO22"};//重磅来袭手环
        String[] jewNames2_1 = new String[]{"TWO01"};//皇冠女王项链
        String[] jewNames2_2 = new String[]{"TWO02"};//皇冠女王手链
        String[] jewNames3 = new String[]{"TWO09"};//萌萌小天使
        String[] jewNames4 = new String[]{"TWO32"};//流星花园手链
        String[] jewNames7 = new String[]{"TWO20", "TWO23"};//重磅来袭牛皮绳款手环
        String[] jewNames9_1 = new String[]{"TWO05"};//美美的篮子挂件
        String[] jewNames9_2 = new String[]{"TWO06"};//美美的篮子手环
        String[] jewNames10_1 = new String[]{"TWO07"};//狮子座吊坠
        String[] jewNames10_2 = new String[]{"TWO08"};//狮子座手环
        String[] jewNames11 = new String[]{"TWO11"};//智能爱心
        // Both lists receive the same Jewelry objects, so a status or battery change made through
        // one shows in the other; the last constructor argument runs 0 to 12 and matches each
        // item's position in jewelryBase.
        jewelryBase = new ArrayList<Jewelry>();
        jewelrys = new ArrayList<Jewelry>();
        // 1 智能首饰 手环
        Jewelry jew1 = new Jewelry(getString(R.string.jewelry_name_sl), jewNames1, R.string.unbound, R.drawable.wit_love_bracelet_unbind, R.drawable.wit_love_bracelet_bind, 0);
        jewelrys.add(jew1);
        jewelryBase.add(jew1);
        // 2.重磅来袭：吊坠
        Jewelry jew6_1 = new Jewelry(getString(R.string.jewelry_name_wbp), jewNames6_1, R.string.unbound, R.drawable.we_blod_pendent_unbind, R.drawable.we_blod_pendent_bind, 1);
        jewelrys.add(jew6_1);
        jewelryBase.add(jew6_1);
        // 3.重磅来袭：手环
        Jewelry jew6_2 = new Jewelry(getString(R.string.jewelry_name_wbb), jewNames6_2, R.string.unbound, R.drawable.we_blod_bracelet_unbind, R.drawable.we_blod_bracelet_bind, 2);
        jewelrys.add(jew6_2);
        jewelryBase.add(jew6_2);
        // 4.皇冠女王：挂件
        Jewelry jew2_1 = new Jewelry(getString(R.string.jewelry_name_wqp), jewNames2_1, R.string.unbound, R.drawable.we_queen_pendent_unbind, R.drawable.we_queen_pendent_bind, 3);
        jewelrys.add(jew2_1);
        jewelryBase.add(jew2_1);
        // 5.皇冠女王：手环
        Jewelry jew2_2 = new Jewelry(getString(R.string.jewelry_name_wqb), jewNames2_2, R.string.unbound, R.drawable.we_queen_bracelet_unbind, R.drawable.we_queen_bracelet_bind, 4);
        jewelrys.add(jew2_2);
        jewelryBase.add(jew2_2);
        // 6.萌萌小天使
        Jewelry jew3 = new Jewelry(getString(R.string.jewelry_name_mmp), jewNames3, R.string.unbound, R.drawable.memory_pendent_unbind, R.drawable.memory_pendent_bind, 5);
        jewelrys.add(jew3);
        jewelryBase.add(jew3);
        // 7.流星花园
        Jewelry jew4 = new Jewelry(getString(R.string.jewelry_name_mgb), jewNames4, R.string.unbound, R.drawable.meteor_garden_bracelet_unbind, R.drawable.meteor_garden_bracelet_bind, 6);
        jewelrys.add(jew4);
        jewelryBase.add(jew4);
        // 8.重磅来袭：牛皮绳款手环
        Jewelry jew5 = new Jewelry(getString(R.string.jewelry_name_wbcb), jewNames7, R.string.unbound, R.drawable.we_blod_cowhide_bracelet_unbind, R.drawable.we_blod_cowhide_bracelet_bind, 7);
        jewelrys.add(jew5);
        jewelryBase.add(jew5);
        // 9.美美的篮子：挂件
        Jewelry jew9_1 = new Jewelry(getString(R.string.jewelry_name_bbp), jewNames9_1, R.string.unbound, R.drawable.we_basket_pendent_unbind, R.drawable.we_basket_pendent_bind, 8);
        jewelrys.add(jew9_1);
        jewelryBase.add(jew9_1);
        // 10.美美的篮子：手环
        Jewelry jew9_2 = new Jewelry(getString(R.string.jewelry_name_bbb), jewNames9_2, R.string.unbound, R.drawable.we_basket_bracelet_unbind, R.drawable.we_basket_bracelet_bind, 9);
        jewelrys.add(jew9_2);
        jewelryBase.add(jew9_2);
        // 11.狮子座：吊坠
        Jewelry jew10_1 = new Jewelry(getString(R.string.jewelry_name_glp), jewNames10_1, R.string.unbound, R.drawable.we_lion_pendent_unbind, R.drawable.we_lion_pendent_bind, 10);
        jewelrys.add(jew10_1);
        jewelryBase.add(jew10_1);
        // 12.狮子座：手环
        Jewelry jew10_2 = new Jewelry(getString(R.string.jewelry_name_glb), jewNames10_2, R.string.unbound, R.drawable.we_lion_bracelet_unbind, R.drawable.we_lion_bracelet_bind, 11);
        jewelrys.add(jew10_2);
        jewelryBase.add(jew10_2);
        // 13.智能爱心
        if (!DisplayUtil.shouldHideSmartHeart(QualaZoApplication.appContext) || currJewType == 12) {
            Jewelry jew11 = new Jewelry(getString(R.string.jewelry_name_sh), jewNames11, R.string.unbound, R.drawable.smart_heart_unbind, R.drawable.smart_heart_bind, 12);
            jewelrys.add(jew11);
            jewelryBase.add(jew11);
        }


        // currJewType is -1 when nothing is paired, and then the list stays in its fixed order
        // with every item showing the unbound text it was built with.
        if (currJewType >= 0) {
            Logger.debug("aab currJewType = " + currJewType);
            // 已经绑定其中一个
            Jewelry boundJewelry = jewelrys.get(currJewType);
            // 将绑定珠宝移到首位
            if (currJewType == 0) {
                jewelrys.clear();
                jewelrys.add(boundJewelry);
            } else {
                jewelrys.remove(boundJewelry);
                jewelrys.add(0, boundJewelry);
            }
            // The battery is read from the shared QualaZoApplication.jewInfo only when
            // JewelryManager reports a live connection.
            if (JewelryManager.getInstance().isConnected()) {
                Logger.debug("JewController.checkConnect is true");
                boundJewelry.setFunctionInfoId(R.string.connected);
                boundJewelry.setJeweQuantity(QualaZoApplication.jewInfo.getBattery());
            } else {
                Logger.debug("JewController.checkConnect is false");
                boundJewelry.setFunctionInfoId(R.string.disconnected);
                boundJewelry.test1 = "disconnect";
            }
        }
    }

    /**
     * Derives currJewType from the paired name saved in MmkvPrefs in two steps: the first switch
     * gives each Bluetooth name its own code 0 to 15, the second folds codes of one kind into a
     * list index 0 to 12. For example "TWO22" gives code 4, which becomes index 2, the kind built
     * from jewNames6_2 that lists TWO04 and TWO22. An empty or unknown name keeps code -1, which
     * becomes currJewType -1.
     */
    private void getCurrJewType() {
        // 查看当前是否有绑定珠宝 get当前绑定珠宝信息
        String jewName = MmkvPrefs.getString(this, "paired_jewelry_name", "");
        int type = -1;
        switch (jewName) {
            case "TWO10":
                type = 0;
                break;
            case "TWO03":
                type = 1;
                break;
            case "TWO21":
                type = 2;
                break;
            case "TWO04":
                type = 3;
                break;
            case "TWO22":
                type = 4;
                break;
            case "TWO01":
                type = 5;
                break;
            case "TWO02":
                type = 6;
                break;
            case "TWO09":
                type = 7;
                break;
            case "TWO32":
                type = 8;
                break;
            case "TWO20":
                type = 9;
                break;
            case "TWO23":
                type = 10;
                break;
            case "TWO05":
                type = 11;
                break;
            case "TWO06":
                type = 12;
                break;
            case "TWO07":
                type = 13;
                break;
            case "TWO08":
                type = 14;
                break;
            case "TWO11":
                type = 15;
                break;
        }

        // Codes 1 and 2, 3 and 4, and 9 and 10 are the two names of one kind and share an index;
        // every other code maps to an index of its own.
        switch (type) {
            case -1:
                currJewType = -1;
                break;
            case 0://智能项链
                currJewType = 0;
                break;
            case 1://重磅来袭挂件
                currJewType = 1;
                break;
            case 2:
                currJewType = 1;
                break;
            case 3://重磅来袭手环
                currJewType = 2;
                break;
            case 4:
                currJewType = 2;
                break;
            case 5://皇冠女王项链
                currJewType = 3;
                break;
            case 6://皇冠女王手链
                currJewType = 4;
                break;
            case 7://萌萌小天使
                currJewType = 5;
                break;
            case 8://流星花园手链
                currJewType = 6;
                break;
            case 9://重磅来袭牛皮绳款手环
                currJewType = 7;
                break;
            case 10:
                currJewType = 7;
                break;
            case 11://美美的篮子挂件
                currJewType = 8;
                break;
            case 12://美美的篮子手环
                currJewType = 9;
                break;
            case 13://狮子座吊坠
                currJewType = 10;
                break;
            case 14://狮子座手环
                currJewType = 11;
                break;
            case 15://智能爱心
                currJewType = 12;
                break;
        }
    }

    /**
     * 电池电量 eventbus
     *
     * @param jewelryInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBattery(JewelryInfo jewelryInfo) {
        // Without a paired kind there is no item to update; negative battery values are shown as
        // 0.
        if (currJewType < 0) {
            return;
        }
        int battery = jewelryInfo.getBattery();
        if (battery < 0) {
            battery = 0;
        }
        // Writes through jewelryBase, whose item is the same object shown in jewelrys, so
        // notifying the adapter is enough to redraw it.
        jewelryBase.get(currJewType).setJeweQuantity(battery);
        jewelryAdapter.notifyDataSetChanged();
    }

    /**
     * 蓝牙回调
     *
     * @param intent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(Intent intent) {
        if (jewelryBase == null || currJewType < 0) {// 当没有绑定珠宝的时候 不需要蓝牙信息更新显示
            return;
        }
        // Rebuilds the shown order the same way as initJewelryData before applying the intent,
        // emptying and refilling the existing list object rather than assigning a new one.
        while (jewelrys.size() > 0) {
            jewelrys.remove(0);
        }
        for (int i = 0; i < jewelryBase.size(); i++) {
            jewelrys.add(jewelryBase.get(i));
        }
        // 已经绑定其中一个
        Jewelry boundJewelry = jewelryBase.get(currJewType);
        // 将绑定珠宝移到首位
        if (currJewType == 0) {
            jewelrys.clear();
            jewelrys.add(boundJewelry);
        } else {
            jewelrys.remove(boundJewelry);
            jewelrys.add(0, boundJewelry);
        }

        // test1 is cleared first so that only the connecting and disconnect cases below leave a
        // value on it.
        boundJewelry.test1 = "";
        // An action not listed here changes no status, but the list is still reordered and
        // redrawn.
        switch (intent.getAction()) {
            // 获得电量
            case "com.qualazo.ble_divices_connect_action":
                Logger.debug("ACTION_BLE_DEVICES_CONNECT");
                // A negative battery in the shared jewInfo is shown as 0.
                if (QualaZoApplication.jewInfo.getBattery() >= 0) {
                    boundJewelry.setJeweQuantity(QualaZoApplication.jewInfo.getBattery());
                } else {
                    boundJewelry.setJeweQuantity(0);
                }
                break;
            // 开始搜索设备
            case "com.qualazo.start_scan":
                boundJewelry.setFunctionInfoId(R.string.connecting);
                boundJewelry.test1 = "connecting";
                break;
                // 扫描结束
            case "com.qualazo.stop_scan":
                // After a scan ends, the status follows the live connection state from
                // JewelryManager rather than the action itself.
                if (JewelryManager.getInstance().isConnected()) {
                    boundJewelry.setFunctionInfoId(R.string.connected);
                } else {
                    boundJewelry.setFunctionInfoId(R.string.disconnected);
                }
                break;
            // 连接设备服务打开
            case "com.qualazo.ble_discover_service_action":
                boundJewelry.setFunctionInfoId(R.string.connected);
                Logger.debug("0727 11");
                JewelryManager.getInstance().refreshState();
                break;
            case "com.qualazo.ble_divices_disconnect_action":
                boundJewelry.setFunctionInfoId(R.string.disconnected);
                // A disconnect also zeroes the battery so no old level stays on screen.
                boundJewelry.setJeweQuantity(0);
                boundJewelry.test1 = "disconnect";
                break;
        }
        if (jewelryAdapter != null)
            jewelryAdapter.notifyDataSetChanged();
    }


    /**
     * 厂家未解绑
     */
    public void showUnBondDialog() {
        // Shown from onResume when JewelryManager reports a system-level bond. The button opens the
        // system Bluetooth settings.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(R.string.error_bonded);
        dialog.setPositiveButton(R.string.immediately_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bond check runs on every resume, so the dialog can show again each time this screen
        // returns while the system still reports the bond.
        if (JewelryManager.getInstance().isSystemBonded(this)) {
            showUnBondDialog();
        }
        Logger.debug("aab QualaZoApplication.jewInfo.getConnectState() = " + QualaZoApplication.jewInfo.getConnectState());
        if (jewelryAdapter != null) {
            // The saved paired name is read again, since it may have changed while another screen
            // was in front; the list is then rebuilt from jewelryBase as in onReceive.
            getCurrJewType();
            while (jewelrys.size() > 0) {
                jewelrys.remove(0);
            }
            for (int i = 0; i < jewelryBase.size(); i++) {
                jewelrys.add(jewelryBase.get(i));
            }
            if (currJewType >= 0) {// 已经绑定这个珠宝
                // 已经绑定其中一个
                Jewelry boundJewelry = jewelryBase.get(currJewType);
                // 将绑定珠宝移到首位
                if (currJewType == 0) {
                    jewelrys.clear();
                    jewelrys.add(boundJewelry);
                } else {
                    jewelrys.remove(boundJewelry);
                    jewelrys.add(0, boundJewelry);
                }
                if (JewelryManager.getInstance().isConnected()) {
                    boundJewelry.setFunctionInfoId(R.string.connected);
                    // Negative battery levels are shown as 0, and without a connection the battery
                    // is shown as 0 too.
                    boundJewelry.setJeweQuantity((QualaZoApplication.jewInfo.getBattery() < 0 ? 0 : QualaZoApplication.jewInfo.getBattery()));
                } else {
                    boundJewelry.setFunctionInfoId(R.string.disconnected);
                    boundJewelry.setJeweQuantity(0);
                }
            }
            // selectedType passes the newly read paired kind to the adapter, which may differ from
            // the one given to its constructor.
            jewelryAdapter.selectedType = currJewType;
            jewelryAdapter.notifyDataSetChanged();
        }
        Logger.debug("aab QualaZoApplication.jewInfo.getConnectState() = " + QualaZoApplication.jewInfo.getConnectState());
        JewelryManager.getInstance().refreshState();
        // Sets a shared static flag in UpdateLogic on every resume; nothing in this class clears
        // it.
        UpdateLogic.jewelryListShown = true;
        // Scrolls back to the top, where the paired kind sits after the rebuild.
        my_jewelry_ll.setSelection(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from onCreate; an EventBus subscriber left registered would
        // keep receiving events after this activity is destroyed.
        InjectUtils.injectUnregisterListenerAll(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.my_jewelry);
        setTopRightString(R.string.cant_connect_help);
        // The right-side text opens ConnectHelpActivity; super.initTopBar() is called only after
        // all top-bar values are set.
        super.setTopRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到无法搜索到界面
                Intent in = new Intent(JewelryListActivity.this, ConnectHelpActivity.class);
                startActivity(in);
            }
        });
        super.initTopBar();
    }

    public void setListener() {

        // The adapter gets jewelrys and the starting currJewType; later changes of the paired kind
        // are passed through selectedType in onResume.
        jewelryAdapter = new JewelryAdapter(this, jewelrys, currJewType);
        my_jewelry_ll.setAdapter(jewelryAdapter);
        my_jewelry_ll.setOnItemClickListener(this);
    }

    /**
     * 向扫描的蓝牙名set方法添加扫描连接的蓝牙名
     */
    private void addTargetNames(String[] jewName) {

        // targetNames is a static shared with the pairing scan (JewelryManager); this method replaces its whole contents
        // with the given names.
        if (JewelryManager.targetNames == null) {
            JewelryManager.targetNames = new ArrayList<String>();
        }
        if (JewelryManager.targetNames.size() > 0) {
            JewelryManager.targetNames.clear();
        }
        // An empty array leaves the list empty; repeated names are added as given, in array order.
        for (String blueName : jewName) {// 添加需要扫描的蓝牙名
            JewelryManager.targetNames.add(blueName);
        }

    }

    /**
     * 点击珠宝列表
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Jewelry jewelry = (Jewelry) jewelryAdapter.getItem(position);
        // Target names are loaded before any branch, so every path, including cancelling the
        // dialog, leaves them set to the tapped item's names.
        addTargetNames(jewelry.getJewBleNames());
        if (currJewType == -1) {// 未绑定
            Intent in = new Intent(this, JewelryConnectActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(in);
        } else {
            if (currJewType == jewelry.jewType) {
                // 已经绑定这个珠宝
                Intent in = new Intent(this, JewelryConnectActivity.class);
                in.putExtra("connect_state_tag", 4);// 已经连接
                startActivity(in);
            } else {
                // 已经绑定其他的珠宝 提示
                final CommonDialog dialog = new CommonDialog(this);
                dialog.setMessage(R.string.connect_new_devices_info);
                dialog.setNegativeButton(R.string.cancel);
                dialog.setPositiveButton(R.string.connect, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming a switch sets isChange so the next E_UPDATE_JEWERLY_APART
                        // event opens the connect screen; before that, the scan state is reset and
                        // the tapped item's names are loaded again.
                        isChange = true;
                        // 断开连接
                        JewelryManager.getInstance().resetIgnoreScan();
                        addTargetNames(jewelry.getJewBleNames());
                        mProgressDialog = new LoadingDialog(JewelryListActivity.this, getString(R.string.jew_apart_connecting));
                        mProgressDialog.show();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        }

    }

    @EventInject(eventType = "E_UPDATE_JEWERLY_APART", runThread = TaskType.UI)
    public void updateJewerlyState(EventData eventData) {
        // Apart events that arrive without a confirmed switch are ignored; with one, the loading
        // dialog from onItemClick is closed, the connect screen opened and the flag cleared, so a
        // later event does nothing.
        if (isChange) {
            mProgressDialog.dismiss();
            Intent in = new Intent(this, JewelryConnectActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(in);
            isChange = false;
        }

    }

    /**
     * 当第一次连接珠宝成功后,通知关闭界面
     *
     * @param data
     */
    @EventInject(eventType = "E_FIRST_CONNECT_TIME_JEWELRY", runThread = TaskType.UI)
    public void onFirstConnectTimeJewelry(EventData data) {
        finish();
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable throwable) {

    }
}
