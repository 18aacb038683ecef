/*
 * Shows a list of ten flash colors for a connected jewelry piece and sends the tapped color to it
 * through JewelryManager. The chosen row is kept as a 1-based index in nowColorIndex and persisted
 * under "color_value" in MmkvPrefs, and the adapter reads nowColorIndex to place the check mark.
 * Whether flashing is on comes from AppUtils.hasColorSetting, which sets the bottom switch at
 * start and again whenever an "E_FLASH_CHANGED" event arrives. When the activity finishes, onPause
 * turns the light off if the stored index is not positive.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.SnackbarUtils;
import com.qualazo.qualazo.utils.ToastUtils;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

import common.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

import rx.Observable;
import rx.Subscription;

public class BrightModeActivity extends BaseActivity implements SubscriberListener{
	
	@BindView(R.id.bright_mode_lv) ListView mBrightModeLv;
	@BindView(R.id.bright_banner_lv)LottieAnimationView mBannerLv;
	@BindView(R.id.bottom_switch_layout)
	ViewGroup switchLayout;
	@BindView(R.id.flash_switch_title_tv)
	TextView switchTv;
	@BindView(R.id.flash_switch_cb)
	TextView switchCb;

	private BrightModeAdapter mAdapter;
	private int reCloseFlashCount;
	/**
	 * Handle of a repeating io-thread timer; onPause cancels it when the activity finishes.
	 */
	Subscription closeFlashSb;

	/**
	 * 1-based row of the selected color. The adapter compares position + 1 against its absolute
	 * value, so a negative stored value still marks its row.
	 */
	private int nowColorIndex = 0;
	@Override
	protected void initTopBar() {
		setTopbarBackground(R.color.transparent);
		setTopBackIcon(R.drawable.back_icon_write);
		getTopTitleView().setTextColor(getResources().getColor(R.color.text_color_white));
		setTopTitle(BrightModeActivity.this.getString(R.string.homoe_bright_mode));
		super.initTopBar();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bright_mode);
		ButterKnife.bind(this);
		InjectUtils.injectOnlyEvent(this);
		// Restores the last choice. With nothing saved, the default -1 makes Math.abs give 1, so
		// row 0 (COLORFUL) shows the check mark.
		nowColorIndex = MmkvPrefs.getInt(BrightModeActivity.this, "color_value", -1);
		AppUtils.setLightStatusBar(this, true);
		// Must follow ButterKnife.bind, since initData sets the adapter on mBrightModeLv.
		initData();
		MmkvPrefs.put(this,"enter_flash",true);
		// The Lottie banner loads flash_set.json from assets and looks up its images under
		// flash_set_image/.
		mBannerLv.setImageAssetsFolder("flash_set_image/");
		mBannerLv.setAnimation("flash_set.json");
		// Selected state and label both follow hasColorSetting: true shows turn_on_flash, false
		// shows turn_off_flash.
		switchCb.setSelected(AppUtils.hasColorSetting(BrightModeActivity.this));
		switchTv.setText(AppUtils.hasColorSetting(BrightModeActivity.this)? R.string.turn_on_flash : R.string.turn_off_flash);
		// This handler does not touch the switch views; they are updated in onFlashReceiver when
		// E_FLASH_CHANGED arrives.
		switchLayout.setOnClickListener(v -> EventBus.onPostReceived("E_HOLDER_FLASH_CHANGE", null));
	}

	private void initData() {
		mAdapter = new BrightModeAdapter();
		mBrightModeLv.setAdapter(mAdapter);
		mBrightModeLv.setOnItemClickListener((parent,view,position,id) -> {
			// Any connection state other than 2 rejects the tap with a toast and leaves the
			// selection unchanged.
			if (JewelryState.getInstance().getConnectState() != 2) {
				Toast.makeText(BrightModeActivity.this, R.string.error_jewelry_connect, Toast.LENGTH_SHORT).show();
				return;
			}
			// With flashing switched off the tap is refused, so a color can only be chosen while
			// it is on.
			boolean opening = AppUtils.hasColorSetting(BrightModeActivity.this);
			if(!opening){
				ToastUtils.showLongRes(this, R.string.flash_change_with_off);
				return;
			}
			// Example: tapping the third row (position 2, RED) sets nowColorIndex to 3. The list
			// is redrawn so only that row's check mark shows, the value NotifyRemindSettings maps
			// from "RED" is sent, and 3 is persisted.
			nowColorIndex = position +1 ;
			mAdapter.notifyDataSetChanged();
			BrightModeColor colorBrightMode = BrightModeColor.colors.get(position);
			JewelryManager.getInstance().sendLightColorSimple(NotifyRemindSettings.getColorValue(colorBrightMode.getKey()));
			MmkvPrefs.put(BrightModeActivity.this, "color_value", nowColorIndex);
			if (!opening) {
				MmkvPrefs.put(this, "color_value", -nowColorIndex );
				if (closeFlashSb != null) {
					closeFlashSb.unsubscribe();
				}
				reCloseFlashCount = 0;
				closeFlashSb = Observable.interval(7_500L, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<Long>() {

					@Override
					public void call(Long t) {
						int colorIndex = MmkvPrefs.getInt(BrightModeActivity.this, "color_value", -1);
						if (colorIndex <= 0) {
							closeFlash();
						}
					}
				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable t) {
						Logger.d("BrightModeActivity", "Timer error: " + t.getMessage());
					}

				});
			}
		});
	}

	/**
	 * Sends -1 to the jewelry; onPause calls it when finishing with a non-positive stored index.
	 */
	public void closeFlash() {
		JewelryManager.getInstance().sendLightColorSimple(-1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with InjectUtils.injectOnlyEvent in onCreate.
		InjectUtils.injectUnregisterListenerAll(this);
	}
	
	/**
	 * Adapts the static BrightModeColor.colors list; the row position is the list index and also
	 * serves as the item id.
	 */
	public class BrightModeAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return BrightModeColor.colors.size();
		}
		
		@Override
		public Object getItem(int position) {
			return BrightModeColor.colors.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout view = null;
			ViewHolder holder = null;
			// Recycles rows: a fresh row gets a ViewHolder stored as its tag, and a reused row
			// takes its holder back from the tag. The cast requires the row layout's root to be a
			// RelativeLayout.
			if (convertView == null) {
				view =(RelativeLayout)  View.inflate(BrightModeActivity.this,
						R.layout.bright_mode_color_item, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			}else {
				view = (RelativeLayout) convertView;
				holder = (ViewHolder)view.getTag();
			}
			BrightModeColor colorBrightMode = BrightModeColor.colors.get(position);
			holder.mBrightModeColorInfo.setText(colorBrightMode.getInfoRes());
			holder.mBrightModeColorName.setText(colorBrightMode.getNameRes());
			holder.mFlashItemIconIv.setImageResource(colorBrightMode.getIconRes());
			holder.mBrightBg.setBackgroundResource(colorBrightMode.bgRes);
			// The check mark shows only for the row whose position + 1 equals the absolute value
			// of nowColorIndex.
			holder.mBrightModeSelectIv.setVisibility(position + 1 == Math.abs(nowColorIndex) ? View.VISIBLE : View.GONE);
			return view;
		}
		
		/**
		 * Its views are bound by ButterKnife in the constructor, so the fields are set before
		 * getView fills them.
		 */
		public class ViewHolder{
			@BindView(R.id.flash_item_icon_iv)ImageView mFlashItemIconIv;
			@BindView(R.id.bright_mode_color_name)TextView mBrightModeColorName;
			@BindView(R.id.bright_mode_color_info) TextView mBrightModeColorInfo;
			@BindView(R.id.bright_mode_select_iv) ImageView mBrightModeSelectIv;
			@BindView(R.id.flash_item_bg) View mBrightBg;
			ViewHolder(View view){
				ButterKnife.bind(this, view);
			}
		}
	}
	
	/**
	 * Static catalogue of the ten colors in display order. List order must match adapter positions
	 * and the 1-based index persisted in color_value.
	 */
	public static class BrightModeColor{
		public static List<BrightModeColor>colors =  new ArrayList<>();
		static {
			// Arguments are icon, name, info, banner, key and row background. The key is what
			// NotifyRemindSettings.getColorValue turns into the value sent to the jewelry.
			colors.add(new BrightModeColor(R.drawable.notify_ray_colorful, R.string.bright_mode_colorful,
					R.string.app_name, 0,"COLORFUL", R.drawable.bright_00_color));
			colors.add(new BrightModeColor(R.drawable.notify_ray_pink, R.string.bright_mode_pink,
					R.string.app_name, R.drawable.bright_mode_pink_banner,"PINK", R.drawable.bright_01_pink));
			colors.add(new BrightModeColor(R.drawable.notify_ray_red, R.string.bright_mode_red,
					R.string.app_name, R.drawable.bright_mode_red_banner,"RED", R.drawable.bright_02_red));
			colors.add(new BrightModeColor(R.drawable.notify_ray_orange, R.string.bright_mode_orange,
					R.string.app_name, R.drawable.bright_mode_orange_banner,"ORANGE", R.drawable.bright_03_orange));
			colors.add(new BrightModeColor(R.drawable.notify_ray_yellow, R.string.bright_mode_yellow,
					R.string.app_name, R.drawable.bright_mode_yellow_banner,"YELLOW", R.drawable.bright_04_yellow));
			colors.add(new BrightModeColor(R.drawable.notify_ray_green, R.string.bright_mode_green,
					R.string.app_name, R.drawable.bright_mode_green_banner,"GREEN", R.drawable.bright_05_green));
			colors.add(new BrightModeColor(R.drawable.notify_ray_cyan, R.string.bright_mode_cyan,
					R.string.app_name, R.drawable.bright_mode_cyan_banner,"CYAN", R.drawable.bright_06_cyan));
			colors.add(new BrightModeColor(R.drawable.notify_ray_blue, R.string.bright_mode_blue,
					R.string.app_name, R.drawable.bright_mode_blue_banner,"BLUE", R.drawable.bright_07_blue));
			colors.add(new BrightModeColor(R.drawable.notify_ray_purple, R.string.bright_mode_purple,
					R.string.app_name, R.drawable.bright_mode_purple_banner,"PURPLE", R.drawable.bright_08_purple));
			colors.add(new BrightModeColor(R.drawable.notify_ray_white, R.string.bright_mode_white,
					R.string.app_name, R.drawable.bright_mode_white_banner,"WHITE", R.drawable.bright_09_white));
		}
		
		private int iconRes;
		private int nameRes;
		private int infoRes;
		private int bannerRes;


		/**
		 * Public and read directly by getView for the row background.
		 */
		public int bgRes;
		
		private String key;
		
		public BrightModeColor(int iconRes, int nameRes, int infoRes,
				int bannerRes,String key, int bgRes) {
			this.iconRes = iconRes;
			this.nameRes = nameRes;
			this.infoRes = infoRes;
			this.bannerRes = bannerRes;
			this.key = key;
			this.bgRes = bgRes;
		}

		public int getIconRes() {
			return iconRes;
		}

		public int getInfoRes() {
			return infoRes;
		}

		public int getNameRes() {
			return nameRes;
		}
		
		public String getKey() {
			return key;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JewelryManager.getInstance().showNotConnectedError();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing without finishing leaves closeFlashSb and the light untouched.
		if(isFinishing()){
			//只在退出时退出闪光
			if (closeFlashSb != null && !closeFlashSb.isUnsubscribed()) {
				closeFlashSb.unsubscribe();
			}
			int colorIndex = MmkvPrefs.getInt(BrightModeActivity.this, "color_value", -1);
			// A non-positive stored index, including the default -1 when nothing was saved, turns
			// the light off; a positive one keeps the chosen color on.
			if (colorIndex <= 0) {
				closeFlash();
			}
		}
	}

	@Override
	public void onEventException(String key, EventData eventData, Throwable throwable) {

	}

	/**
	 * Delivered on the UI thread (TaskType.UI), so it can update the switch views directly.
	 */
	@EventInject(eventType = "E_FLASH_CHANGED",runThread = TaskType.UI)
	public void onFlashReceiver(EventData eventData){
		boolean opening = AppUtils.hasColorSetting(BrightModeActivity.this);
		switchCb.setSelected(opening);
		switchTv.setText(opening ? R.string.turn_on_flash : R.string.turn_off_flash);
		// The snackbar's action stores dont_show_tips_tag = true, so later events skip the tip.
		if(opening && !MmkvPrefs.getBoolean(this,"dont_show_tips_tag",false)){
			SnackbarUtils.show(mBrightModeLv, R.string.bright_open_during
					 , R.string.no_longer_tips_notify_guide, v -> MmkvPrefs.put(BrightModeActivity.this,"dont_show_tips_tag",Boolean.TRUE));

		}
	}
	
}
