/*
 * Runs the one-key help screen: an on/off switch for the SOS feature, a sample help message with
 * the owner's name, phone and area, and up to three emergency contacts. onCreate registers on
 * EventBus, loads contacts from the MMKV cache or the server, then applies the stored switch
 * state, which also starts a single location request whose result fills the message. The shared
 * sosContacts list backs the contact rows; picking, deleting or replacing contacts rebuilds rows
 * and uploads the list, and only a successful upload rewrites the cache. Switching on needs the
 * GPS provider, with a detour through system settings.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.utils.NotifyRemindSettings;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import androidx.core.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.library.util.DisplayUtil;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.CallRemindContact;
import com.qualazo.qualazo.bean.SosContactsBean;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.NotifyUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.location.MapLocationClient;
import com.qualazo.qualazo.utils.location.MyMapLocationClientOption;
import com.qualazo.qualazo.widget.CommonDialog;
import com.qualazo.qualazo.widget.PullZoomScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.Subscriber;

/**
 * 一键求助界面
 */
public class SOSActivity extends BaseActivity {

	@BindView(R.id.activity_sos_content)
	TextView mContent;
	@BindView(R.id.important_call_ramind_contact_ll)
	LinearLayout mImportantCallRemindContactLl;
	@BindView(R.id.sos_scroll_content_view)
	PullZoomScrollView mSosScrollContentView;
	@BindView(R.id.sos_head_layout)
	FrameLayout mSosHeadLayout;
	@BindView(R.id.sos_head_imageview)
	ImageView mSosHeadImageView;
	@BindView(R.id.sos_switch_cb)
	CheckBox mSosSwitchCb;
	@BindView(R.id.sos_message_tv)
	TextView mSosMessageTv;
	@BindView(R.id.sos_switch_title_tv)
	TextView mSosSwitchTitleTv;
	@BindView(R.id.sos_switch_info_tv)
	TextView mSosSwitchInfoTv;
	@BindView(R.id.sos_switch_click_item)
	RelativeLayout mSosSwitchClickItem;
	@BindView(R.id.sos_add_important_contact_tv)
	TextView mSosAddImportantContactTv;
	@BindView(R.id.sos_switch_content_layout)
	LinearLayout mSosSwitchContentLayout;
	private int backgroundColor;
	/**
	 * Limit on contacts: at this count the add link is hidden and further adds are refused with a
	 * toast, and the same value goes to the picker as allowAddCount.
	 */
	private int maxContactCount = 3;
	/**
	 * Null until filled from the cache, the server or the picker; the same list object is changed
	 * by the row delete handlers and handed to saveContacts.
	 */
	private List<SosContactsBean.EmergencyPhoneDataBean> sosContacts;
	private int headIconSizePx;
	private Gson gson = new Gson();
	private int statusBarHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos);
		ButterKnife.bind(this);
		// Registration must come before applySwitchState starts the location client, because the
		// fix only comes back as an EventBus post.
		EventBus.getDefault().register(this);
		// 设置顶部bar
		setupTopBar();
		//判断开关状态
		boolean isNotifyOn = NotifyRemindSettings.isSosSwitchOn(this);
		loadContacts(isNotifyOn);
		applySwitchState(isNotifyOn);
	}

	/**
	 * True while the top bar background is faded in; animateTopBar sets it and the scroll listener
	 * reads it so a fade only runs when the state actually changes.
	 */
	boolean topBarShown;

	private void setupTopBar() {
		View topBarBackgroundObject = getTopBarBackgroundObject();
		// The bar background starts visible but fully transparent so the head image shows through
		// until the page is scrolled.
		topBarBackgroundObject.setVisibility(View.VISIBLE);
		topBarBackgroundObject.setAlpha(0);
		EdgeToEdgeUtils.setStatusBarColorForUnifiedTopBar(this, 0x33000000);
		setTopTitleColor(0xFF000000);
		setTopTitle(R.string.sos);
		setTopBackIcon(R.drawable.back_icon_black);
		setTopRightIcon(R.drawable.help_icon);
		Rect rectangle = new Rect();
		Window window = getWindow();
		// The top of the window's visible frame is taken as the status bar height.
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		statusBarHeight = rectangle.top;
		setTopRightOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SOSActivity.this, HelpHelpActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Creates the location client once and asks it for one fix. The fix is posted on EventBus and
	 * comes back to onReceivedLocation.
	 */
	private void startLocationService() {
		if (locationClient == null) {
			locationClient = MapLocationClient.create(this);
			MyMapLocationClientOption option = new MyMapLocationClientOption();
			option.setSingleUpdate(true);
			locationClient.setOption(option);
			locationClient.setListener(info -> EventBus.getDefault().post(info));
		}
		locationClient.start();
	}

	private MapLocationClient locationClient;

	/**
	 * Where the scroll view last was, set by onScrolled: 1 at the bottom, 2 at the top, 3 in
	 * between; read when scrolling stops.
	 */
	int scrollState;
	/**
	 * Runs on the main thread, so it can update the message view directly. The address is the
	 * fix's country, province and city.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivedLocation(MapLocationClient.LocationInfo location) {
		// A refused location permission (errorCode -1) leaves the "***" placeholder.
		if (location.getErrorCode() != 0) {
			return;
		}
		// Example: nation "N", province "P" and city "P" give "N P"; with city "C" the result is
		// "N P C".
		String address = TextUtils.equals(location.getProvince(), location.getCity())
				? location.getNation() + " " + location.getProvince()
				: location.getNation() + " " + location.getProvince() + " " + location.getCity();
		Logger.log("location:" + address);
		// After the first good fix no further posts are received and updates stop; because of
		// this, onDestroy checks registration before unregistering.
		EventBus.getDefault().unregister(this);
		locationClient.stopUpdates();
		String nickName = QualaZoApplication.currentOwner.getNickName();
		String phone = QualaZoApplication.currentOwner.getPhone();
		// Example: "86xxxx" is shown as "+86xxxx"; numbers with any other start are left as they
		// are.
		if (phone.startsWith("86")) {
			phone = "+" + phone;
		}
		mSosMessageTv.setText(getString(R.string.sos_message_content, nickName, phone, address));
	}

	private void applySwitchState(boolean isNotifyOn) {
		if (isNotifyOn) {
			mContent.setText(getString(R.string.jjqz_content));
		} else {
			mContent.setText(getString(R.string.jjqz_content_not));
		}
		// The location request starts whatever the switch state, so the message gets the area even
		// while SOS is off.
		startLocationService();
		headIconSizePx = DisplayUtil.dpToPx(this, 56);
		backgroundColor = getResources().getColor(R.color.layer_bg_white);
		String nickName = QualaZoApplication.currentOwner.getNickName();
		String phone = QualaZoApplication.currentOwner.getPhone();
		if (phone.startsWith("86")) {
			phone = "+" + phone;
		}
		mSosMessageTv.setText(getString(R.string.sos_message_content, nickName, phone, "***"));
		mSosScrollContentView.setOnScrollListener(new PullZoomScrollView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(ScrollView scrollView, int state) {
				// The top bar only fades when scrolling settles: resting at the bottom or in
				// between fades it in if hidden, resting at the top fades it out if shown.
				if (state == PullZoomScrollView.SCROLL_STATE_IDLE) {
					switch (scrollState) {
						case 1:
						case 3:
							if (!topBarShown) {
								animateTopBar(false);
							}
							break;
						case 2:
							if (topBarShown) {
								animateTopBar(true);
							}
							break;
						default:
							break;
					}
				}
			}

			@Override
			public void onScrolled(ScrollView scrollView, boolean imItself, int x,
								   int y, int oldx, int oldy) {
				int scrollY = scrollView.getScrollY();
				int height = scrollView.getHeight();
				View viewTopBarView = getTopBarBackgroundObject();
				// Example: an 800 px tall view scrolled to 400 over a 1200 px child gives 800 +
				// 400 = 1200, so the bottom case 1 is chosen.
				if ((height + scrollY) == (scrollView.getChildAt(0).getHeight())) {
					scrollState = 1;
				} else if (scrollY == 0) {
					scrollState = 2;
				} else {
					scrollState = 3;
				}
				// At the very top the status bar goes back to the translucent 0x33000000 and state
				// 2 is forced; anywhere else it is opaque black.
				if (scrollY == 0) {
					EdgeToEdgeUtils.setStatusBarColorForUnifiedTopBar(SOSActivity.this, 0X33000000);
					scrollState = 2;
					return;
				} else {
					EdgeToEdgeUtils.setStatusBarColorForUnifiedTopBar(SOSActivity.this, 0xFF000000);
				}
			}

		});
		mSosSwitchCb.setChecked(isNotifyOn);
		mSosSwitchTitleTv.setText(mSosSwitchCb.isChecked() ? R.string.notify_on : R.string.notify_off);
		// Here the contact section is hidden without animation, unlike the animated toggle; both
		// head drawables must be AnimationDrawable, since the drawable is cast and started
		// afterwards.
		if (!isNotifyOn) {
			mSosSwitchContentLayout.setVisibility(View.GONE);
			mSosHeadImageView.setImageResource(R.drawable.sos_off_head_image);
			mSosHeadLayout.setBackgroundResource(R.color.sos_head_off_bg);
		} else {
			mSosHeadImageView.setImageResource(R.drawable.sos_on_head_image);
			mSosHeadLayout.setBackgroundResource(R.color.sos_head_on_bg);
		}
		((AnimationDrawable) mSosHeadImageView.getDrawable()).start();
	}

	/**
	 * A true argument fades the background from opaque to transparent and marks it hidden; false
	 * makes it visible, fades it in and marks it shown; each fade lasts 300 ms.
	 */
	private void animateTopBar(boolean isShow) {
		ObjectAnimator objectAnimator;
		View topBarBackgroundObject = getTopBarBackgroundObject();
		if (isShow) {
			objectAnimator = ObjectAnimator.ofFloat(topBarBackgroundObject, "alpha", 1, 0);
			topBarShown = false;
		} else {
			topBarBackgroundObject.setVisibility(View.VISIBLE);
			objectAnimator = ObjectAnimator.ofFloat(topBarBackgroundObject, "alpha", 0, 1);
			topBarShown = true;
		}
		objectAnimator.setDuration(300);
		objectAnimator.start();
	}

	@SuppressWarnings("unchecked")
	private void loadContacts(boolean isNotifyOn) {
		// A non-empty cached JSON list is used as is and the server is not asked; an absent or
		// empty value falls back to the network.
		String emergencyPhoneJson = MmkvPrefs.get(this, "sos_contact_data_key", null);
		if (!TextUtils.isEmpty(emergencyPhoneJson)) {
			sosContacts = gson.fromJson(emergencyPhoneJson, new TypeToken<List<SosContactsBean.EmergencyPhoneDataBean>>() {
			}.getType());
			if (sosContacts != null && sosContacts.size() == maxContactCount) {
				mSosAddImportantContactTv.setVisibility(View.GONE);
			}
			showContacts();
		} else {
			// The server copy is only shown, not written to the cache; the cache is written only
			// by saveContacts after a successful upload.
			ApiClient.sosService.getEmergencyContacts()
					.compose(ApiClient.applySchedulers())
					.map(new ApiClient.ResponseMapper<SosContactsBean>())
					.subscribe(new Subscriber<SosContactsBean>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable throwable) {
							throwable.printStackTrace();
							// The server's contacts are unknown, so no pick may replace and upload them.
							ToastUtils.showShortRes(SOSActivity.this, R.string.error_net);
							mSosAddImportantContactTv.setVisibility(View.GONE);
						}

						@Override
						public void onNext(SosContactsBean sosContactsBean) {
							// An empty EmergencyPhoneData leaves sosContacts as it was and adds no
							// rows.
							if (!TextUtils.isEmpty(sosContactsBean.getEmergencyPhoneData())) {
								sosContacts = gson.fromJson(sosContactsBean.getEmergencyPhoneData(), new TypeToken<List<SosContactsBean.EmergencyPhoneDataBean>>() {
								}.getType());
								showContacts();
							}
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The head frame animation runs only while the screen is in the foreground; onPause stops
		// it again.
		if (mSosHeadImageView.getDrawable() != null) {
			((AnimationDrawable) mSosHeadImageView.getDrawable()).start();
		}
	}

	@Override
	protected void onDestroy() {
		// onReceivedLocation may already have unregistered, so the check avoids a second
		// unregister.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mSosHeadImageView.getDrawable() != null) {
			((AnimationDrawable) mSosHeadImageView.getDrawable()).stop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 is the contact picker started from onViewClicked; its list replaces every
		// current contact rather than being added to them.
		if (data != null && requestCode == 11) {
			ArrayList<CallRemindContact> callRamindContacts = data.getParcelableArrayListExtra("contact");
			if (sosContacts == null) {
				sosContacts = new ArrayList<>();
			}
			sosContacts.clear();
			for (CallRemindContact contact : callRamindContacts) {
				// Null entries in the returned list are skipped rather than stored as empty
				// contacts.
				if (contact == null) {
					continue;
				}
				SosContactsBean.EmergencyPhoneDataBean sosContact = new SosContactsBean.EmergencyPhoneDataBean();
				sosContact.setEmergencyIcon(contact.getHeadIcon());
				sosContact.setEmergencyName(contact.getName());
				sosContact.setEmergencyPhone(contact.getPhoneNumber());
				sosContacts.add(sosContact);
			}
			// showContacts only appends rows, so the old rows must go first or each contact would
			// appear twice.
			mImportantCallRemindContactLl.removeAllViews();
			showContacts();
			if (sosContacts.size() == maxContactCount) {
				mSosAddImportantContactTv.setVisibility(View.GONE);
			}
			saveContacts(sosContacts);
		} else if (requestCode == 22) {
			if (checkLocationEnabled()) {
				mSosSwitchClickItem.performClick();
			}
		}
	}

	/**
	 * Adds one inflated row per contact to the container, in list order and on the calling thread;
	 * it never removes rows, so a caller rebuilding the list clears the container first.
	 */
	private void showContacts() {
		if (sosContacts != null) {
			if (sosContacts != null && sosContacts.size() == maxContactCount) {
				mSosAddImportantContactTv.setVisibility(View.GONE);
			}
			Observable.from(sosContacts).subscribe(new Action1() {
				@Override
				public void call(Object o) {
					addContactItem((SosContactsBean.EmergencyPhoneDataBean) o);
				}

				private void addContactItem(final SosContactsBean.EmergencyPhoneDataBean contact) {
					final View itemView = View.inflate(SOSActivity.this, R.layout.sos_contact_item, null);
					final ViewHolder holder = new ViewHolder(itemView);
					// A positive icon value is used as a contacts-provider id for the photo; zero
					// or below gets the default head icon.
					if (contact.getEmergencyIcon() > 0) {
						holder.contact_head_icon_iv.setImageBitmap(loadContactPhoto(contact.getEmergencyIcon()));
					} else {
						holder.contact_head_icon_iv.setImageResource(R.drawable.default_head_icon);
					}
					holder.contact_name_tv.setText(contact.getEmergencyName());
					holder.call_remind_contact_delete_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Deleting removes this row and this contact object, shows the add
							// link again since there is room, and uploads the shorter list.
							mImportantCallRemindContactLl.removeView(itemView);
							sosContacts.remove(contact);
							mSosAddImportantContactTv.setVisibility(View.VISIBLE);
							saveContacts(sosContacts);
						}
					});
					mImportantCallRemindContactLl.addView(itemView);
				}
			});
		}
	}

	/**
	 * Sends the list as JSON; only when the server accepts it is the cache rewritten, so after a
	 * failure the screen shows the changed list while the cache keeps the last accepted one.
	 */
	private void saveContacts(final List<SosContactsBean.EmergencyPhoneDataBean> sosContacts) {
		ApiClient.sosService.updateEmergencyContacts(gson.toJson(sosContacts))
				.compose(ApiClient.applySchedulers())
				.map(new ApiClient.ResponseMapper<String>())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable throwable) {
						ToastUtils.showShort(SOSActivity.this, throwable.getMessage());
					}

					@Override
					public void onNext(String result) {
						// The list is serialized again at success time, so the cache holds its
						// contents at that moment.
						MmkvPrefs.put(SOSActivity.this, "sos_contact_data_key", gson.toJson(sosContacts));
					}
				});
	}

	/**
	 * Appends the id to the contacts content URI and decodes that contact's photo stream.
	 */
	private Bitmap loadContactPhoto(long photoId) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, photoId);
		return BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri));
	}

	@OnClick({R.id.sos_switch_click_item, R.id.sos_add_important_contact_tv})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.sos_switch_click_item:
				// Turning the switch off is always allowed; turning it on first needs
				// checkLocationEnabled, which may show a dialog and return false.
				if (mSosSwitchCb.isChecked() || checkLocationEnabled()) {
					mSosSwitchCb.setChecked(!mSosSwitchCb.isChecked());
					// The new state is stored first, and the global active flag is cleared only
					// when switching off.
					NotifyUtils.setSosOn(SOSActivity.this, mSosSwitchCb.isChecked());
					if (!mSosSwitchCb.isChecked()) {
						QualaZoApplication.sosActive = false;
					}
					mSosSwitchTitleTv.setText(mSosSwitchCb.isChecked() ? R.string.notify_on : R.string.notify_off);
					playSwitchAnimation(mSosSwitchCb.isChecked());
					// Announces the change on the framework event bus, which is separate from the
					// greenrobot bus used for locations.
					com.jalvovo.framework.event.EventBus.onPostReceived("E_HOLDER_CHANGE_SOS", null);
				}
				break;
			case R.id.sos_add_important_contact_tv:
				if (sosContacts != null && sosContacts.size() >= maxContactCount) {
					ToastUtils.showToast(getBaseContext(), getString(R.string.important_contact_exceed), Toast.LENGTH_LONG);
					return;
				}
				Intent intent = new Intent(getBaseContext(), ContactsListActivity.class);
				intent.putExtra("isImportantContact", true);
				intent.putExtra("allowAddCount", maxContactCount);
				if (sosContacts != null) {
					// Existing contacts go along as extras "Contact0" up to "Contact2", next to
					// the limit of 3, with request code 11 marking the result.
					for (int i = 0; i < sosContacts.size(); i++){
						intent.putExtra("Contact" + i, sosContacts.get(i));
					}
				}
				startActivityForResult(intent, 11);
				break;
		}
	}

	/**
	 * Returns true only when "gps" is among the enabled providers; otherwise it shows a dialog
	 * offering the location settings, which come back with request code 22, and returns false. Any
	 * exception also gives false.
	 */
	private boolean checkLocationEnabled() {
		try {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (lm.getProviders(true).contains("gps")) {
				return true;
			}
			final CommonDialog dialog = new CommonDialog(SOSActivity.this);
			dialog.setMessage(R.string.sos_no_gps_prompt);
			dialog.setPositiveButton(R.string.immediately_setting1, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS), 22);
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton(R.string.give_up, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void playSwitchAnimation(final boolean isOn) {
		if (isOn) {
			mContent.setText(getString(R.string.jjqz_content));
		} else {
			mContent.setText(getString(R.string.jjqz_content_not));
		}
		// Blends the head background over 600 ms; at fraction 0.5 while switching on, the color is
		// halfway from sos_head_off_bg to sos_head_on_bg.
		ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
		anim.setDuration(600);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				int color;
				if (isOn) {
					color = ColorUtils.blendARGB(getResources().getColor(R.color.sos_head_off_bg),
							getResources().getColor(R.color.sos_head_on_bg), fraction);
				} else {
					color = ColorUtils.blendARGB(getResources().getColor(R.color.sos_head_on_bg),
							getResources().getColor(R.color.sos_head_off_bg), fraction);
				}
				mSosHeadLayout.setBackgroundColor(color);
			}
		});
		anim.start();
		Animation animation = AnimationUtils.loadAnimation(this, isOn ? R.anim.sos_head_on_enter : R.anim.sos_head_off_enter);
		animation.setDuration(600);
		// The image is swapped before the drawable is cast and started, so the new frame animation
		// is the one that runs.
		mSosHeadImageView.setImageResource(isOn ? R.drawable.sos_on_head_image : R.drawable.sos_off_head_image);
		mSosHeadImageView.startAnimation(animation);
		((AnimationDrawable) mSosHeadImageView.getDrawable()).start();
		Animation alphaAy = AnimationUtils.loadAnimation(this, isOn ? R.anim.layout_open : R.anim.layout_close);
		// Switching on shows the section before the open animation; switching off keeps it visible
		// until the close animation ends so that animation can be seen.
		if (isOn) {
			mSosSwitchContentLayout.setVisibility(View.VISIBLE);
		} else {
			alphaAy.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mSosSwitchContentLayout.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
		mSosSwitchContentLayout.startAnimation(alphaAy);
	}

	/**
	 * Holds the three views of one contact row, filled by binding the inflated row view in the
	 * constructor.
	 */
	public class ViewHolder {
		@BindView(R.id.contact_head_icon_iv)
		ImageView contact_head_icon_iv;
		@BindView(R.id.cantact_name_tv)
		TextView contact_name_tv;
		@BindView(R.id.call_remind_contact_delete_iv)
		ImageView call_remind_contact_delete_iv;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
