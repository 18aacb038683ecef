/*
 * Lists the supported jewelry and shows the connection state and battery of the one currently
 * paired, which is found from the stored paired name. onCreate resolves the paired index before
 * building the list and the adapter, and Bluetooth intents from EventBus then update that item for
 * as long as the activity exists. Tapping an item opens JewelryConnectActivity to pair, to unpair,
 * or, after a confirm dialog, to switch devices. onDestroy restarts the connection when a switch
 * was begun but nothing is connected.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualazo.library.ViewUtils;
import common.Logger;
import com.qualazo.library.view.annotation.ViewInject;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.adapter.MyJewelryAdapter;
import com.qualazo.qualazo.bean.Jewelry;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.CustomDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * Title:我的珠宝
 */
public class MyJewelryActivity extends BaseActivity{

	@ViewInject(R.id.my_jewelry_ll)
	private ListView my_jewelry_ll;
	private MyJewelryAdapter jewelryAdapter;
	/**
	 * Positions in this list must equal the index getCurrJewType gives for the same name: 0 for
	 * TOTWOOMP and 1 for TOTWOOMB.
	 */
	private ArrayList<Jewelry> jewelrys;
	/**
	 * Set once the user confirms switching to another jewelry, and read in onDestroy.
	 */
	private boolean isStop;
	
	/**
	 * Index of the paired jewelry, or -1 when none is stored; the values 2 and 3 have no list
	 * entry.
	 */
	private int currJewType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_jewelry);
		ViewUtils.inject(this);
		getCurrJewType();
		initJewelryData();
		setListener();
		EventBus.getDefault().register(this);
	}

	private void initJewelryData() {
		jewelrys = new ArrayList<>();
		jewelrys.add(new Jewelry(getString(R.string.jewelry_name_wqp), R.string.unbound, R.drawable.we_queen_pendent_bind, new String[]{"TOTWOOMP"}));
		jewelrys.add(new Jewelry(getString(R.string.jewelry_name_wqb), R.string.unbound, R.drawable.we_queen_bracelet_bind, new String[]{"TOTWOOMB"}));

		// The range check covers -1 and the types 2 and 3, which have no entry among the two
		// items; in those cases every item keeps showing unbound.
		if(currJewType >= 0 && currJewType < jewelrys.size()){
			//添加已绑定的珠宝连接状态
			if(JewelryManager.getInstance().isConnected()){
				jewelrys.get(currJewType).setFunctionInfoId(R.string.connected);
			}else{
				jewelrys.get(currJewType).setFunctionInfoId(R.string.disconnected);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceive(Intent intent){
		if(jewelrys != null && currJewType >= 0 && currJewType < jewelrys.size()){
			// Connecting only changes the label, while disconnecting and battery changes also hand
			// the list to the adapter again; every case ends in notifyDataSetChanged below.
			switch (intent.getAction()) {
				case "com.qualazo.ble_divices_connect_action":
					//蓝牙已连接
					jewelrys.get(currJewType).setFunctionInfoId(R.string.connecting);
					break;
				case "com.qualazo.ble_discover_service_action":
					//蓝牙服务已准备
					jewelrys.get(currJewType).setFunctionInfoId(R.string.connected);
					// Requesting the battery once services are ready lets a battery-level event
					// follow and fill in the quantity.
					JewelryManager.getInstance().readBattery();
					break;
				case "com.qualazo.ble_divices_disconnect_action":
					//蓝牙已断开
					jewelrys.get(currJewType).setFunctionInfoId(R.string.disconnected);
					// A disconnected item shows 0 battery until a new reading arrives.
					jewelrys.get(currJewType).setJeweQuantity(0);
					jewelryAdapter.setJewelrys(jewelrys);
					break;
				case "com.qualazo.ble_data_battery_level_action":
					// 电量状态的改变
					int quantity = intent.getIntExtra("extra_ble_data_tag_battery", 0);
					Logger.w("quantity", quantity+"");
					jewelrys.get(currJewType).setJeweQuantity(quantity);
					jewelryAdapter.setJewelrys(jewelrys);
					break;
				default:
					break;
			}

			if(jewelryAdapter != null) jewelryAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取当前配套的珠宝类型
	 */
	private void getCurrJewType() {
		String currJewName = MmkvPrefs.getString(this, "paired_jewelry_name", "");
		// Any other stored name, or none, gives -1, which the click handler treats as nothing
		// paired.
		switch (currJewName) {
		case "TOTWOOMP":
			currJewType = 0;
			break;
		case "TOTWOOMB":
			currJewType = 1;
			break;
		case "TOTWOODP":
			currJewType = 2;
			break;
		case "TOTWOODB":
			currJewType = 3;
			break;
		default:
			currJewType = -1;
			break;
		}
	}

	private void setListener() {
		jewelryAdapter = new MyJewelryAdapter(this, jewelrys, currJewType);
		my_jewelry_ll.setAdapter(jewelryAdapter);
		my_jewelry_ll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with MB paired (1), tapping position 1 opens the unpair screen and
				// tapping position 0 asks before switching; with type 2 or 3, no position matches,
				// so every tap asks.
				if(currJewType == -1){
					//当前没有配对珠宝
					startActivity(new Intent(MyJewelryActivity.this, JewelryConnectActivity.class));
				}else if(currJewType == position){
					//点击当前配对的珠宝
					Intent apartIntent = new Intent(MyJewelryActivity.this, JewelryConnectActivity.class);
					//取消配对按钮
					apartIntent.putExtra("connect_state_tag", 4);
					startActivity(apartIntent);
				}else{
					//点击了不是当前配对的珠宝，则需要先取消之前的配对
					final CustomDialog dialog = new CustomDialog(MyJewelryActivity.this);
					dialog.setMessage(R.string.connect_new_devices_info);
					dialog.setNegativeButton(R.string.cancel);
					dialog.setPositiveButton(R.string.connect, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Records the switch so that onDestroy can try to reconnect if a
							// paired address remains but no link is up.
							isStop = true;
							JewelryManager.getInstance().setBleEnabled(true);   // the link held off
							// JewelryConnectActivity opens 800 ms later, while the dialog closes
							// at once.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									startActivity(new Intent(MyJewelryActivity.this, JewelryConnectActivity.class));
								}
							}, 800);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		//重置状态和珠宝类型，设置Adapter对象的变量
		if(jewelryAdapter != null){
			// The pairing may have changed in JewelryConnectActivity, so the index is read again
			// and passed to the adapter before the list redraws.
			getCurrJewType();

			JewelryManager.getInstance().readBattery();
			if(currJewType >= 0 && currJewType < jewelrys.size()){
				//添加已绑定的珠宝连接状态
				if(JewelryManager.getInstance().isConnected()){
					jewelrys.get(currJewType).setFunctionInfoId(R.string.connected);
				}else{
					jewelrys.get(currJewType).setFunctionInfoId(R.string.disconnected);
				}
			}
			jewelryAdapter.setCurrJew(currJewType);
			jewelryAdapter.notifyDataSetChanged();
		}
		JewelryManager.getInstance().readBattery();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs only when a switch was confirmed, a paired address is still stored and nothing is
		// connected; reconnectIfNeeded(true) then restarts the link.
		if(isStop && JewelryManager.getInstance().hasPairedAddress() && !JewelryManager.getInstance().isConnected()){
			JewelryManager.getInstance().reconnectIfNeeded(true);
		}
		// The activity is registered in onCreate and released here, so events also arrive while it
		// is stopped but not yet destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initTopBar() {
		setTopBackIcon(R.drawable.back_icon);
		setTopTitle(R.string.my_jewelry);
		super.initTopBar();
	}
}
