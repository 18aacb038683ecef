/*
 * Shows a user's memories (text, photos, audio or video) one per page in a swipeable pager, with
 * an entry splash, empty-state shortcuts that open the creation screens, share buttons and a menu
 * for deleting a memory or switching to list mode. onCreate asks MemoryController for page 0, and
 * results come back as bus events handled by the methods marked with EventInject. Those handlers
 * append to memoryList and advance nextPage, and the inner adapter reads memoryList directly to
 * build each page. onPageSelected requests the next page when the last loaded item is shown and
 * fewer than totalCount items are held. The newest audio player and video view are kept in fields
 * so that a page change can pause them.
 */
package com.qualazo.qualazo.activity.memory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MemoryMenuPopup;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NetworkUtils2;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ShakeMonitor;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.ConfirmDialog;
import com.qualazo.qualazo.widget.ContentDialog;
import com.qualazo.qualazo.widget.FrameAnimator;
import com.qualazo.qualazo.widget.PageWidget;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableType;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableVideoView;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import common.Logger;
import image.ImageLoader;

import app.jewelry.JewelryManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Receives controller results through the event methods below and, once the first non-empty page
 * arrives, also listens to the pager's page changes.
 */
public class MemoryPageActivity extends BaseActivity implements SubscriberListener,
        ViewPager.OnPageChangeListener
{
	/**
	 * Created lazily in onGetMemoryListSuccessed on the first non-empty result, and stays null
	 * until then.
	 */
	private MemoryPageAdapter memoryPageAdapter;
	/**
	 * Backing list for the pager. The adapter, getShareUrl, the top-right menu and delete all
	 * index into it by position, so its order must match the pages shown.
	 */
	private ArrayList<MemoryBean> memoryList = new ArrayList<>();
	/**
	 * Index of the next server page to request. It starts at 0 and goes up by one after each
	 * non-empty page is appended. It goes back to 0 when a first page replaces the list or when
	 * the last item is deleted, and it is set directly by the list-switch event.
	 */
	private int nextPage = 0;
	/**
	 * Total memory count reported by the latest result. Paging stops once memoryList.size() equals
	 * it.
	 */
	private int totalCount = 0;

	/**
	 * Only created on a normal entry, so it stays null when the IS_OPENED extra is true; onResume
	 * and onPause check for that.
	 */
	private ShakeMonitor mShakeMonitor;

	@BindView(R.id.activity_memory_page_layout1)
	public View parentView;

	@BindView(R.id.activity_memory_page_layout)
	public View layout;

	@BindView(R.id.memory_list_empty)
	public LinearLayout emptyLayout;

	@BindView(R.id.memory_enter_tap)
	public ImageView tap;

	@BindView(R.id.memory_enter_logo)
	public ImageView logo;

	@BindView(R.id.first_add_iv)
	public ImageView firstAddIv;

	@BindView(R.id.memory_enter_diary)
	public ImageView diary;

	@BindView(R.id.activity_memory_list_empty_iv)
	public ImageView emptyIv;

	@BindView(R.id.page_vp)
	public ViewPager vp;

	@BindView(R.id.activity_memory_list_enter_layout)
	public View enterLayout;

	@BindView(R.id.shared_layout)
	public View sharedView;

	@BindView(R.id.activity_memory_list_empty_diary)
	public LinearLayout emptyDiary;

	@BindView(R.id.activity_memory_list_empty_photo)
	public LinearLayout emptyPhoto;

	@BindView(R.id.activity_memory_list_empty_vedio)
	public LinearLayout emptyVedio;

	@BindView(R.id.activity_memory_list_empty_voice)
	public LinearLayout emptyVoice;

	@BindView(R.id.page_view)
	public PageWidget pageWidget;
	@BindView(R.id.btn_layout)
	public View btnLayout;

	@BindView(R.id.btn_iv)
	public ImageView iv;

	@BindView(R.id.first_add_layout)
	public View firstAddView;

	@BindView(R.id.empty_photo_tv)
	public View emptyPhotoTv;

	@BindView(R.id.memory_enter_close)
	public TextView close;

	/**
	 * Intent extra: when true the entry splash is hidden at once and neither the shake listener
	 * nor the tap animation is set up. getPhotoDialog sets it when it opens the list screen.
	 */
	public static final String IS_OPENED = "isOpened";

	/**
	 * Built once in initShare and shown whenever the share-success event arrives.
	 */
	private ConfirmDialog newUserGiftDialog;

	/**
	 * Page last reported by onPageSelected. The menu and delete act on this index. Its start value
	 * of 0 matches the first page, which is shown without a selection callback.
	 */
	private int currPosition = 0;

	/**
	 * This field and the three below hold the controls of the most recently instantiated audio and
	 * video pages, not necessarily the page on screen.
	 */
	private ImageView mAudioVideoPlayBtn;

	private FrameAnimator audioGifController;

	private ScalableVideoView mScalableVideoView;

	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_memory_page);
		// Binding must come before initViews and the click wiring, since they use the bound views.
		ButterKnife.bind(this);
		// Registers the EventInject methods; onDestroy unregisters them.
		InjectUtils.injectOnlyEvent(this);

		AppUtils.setLightStatusBar(this, false);

		Intent i = getIntent();
		// Runs before the IS_OPENED check because it can also hide the splash in debug mode.
		initViews();
		if (i.getBooleanExtra(IS_OPENED, false))
		{
			enterLayout.setVisibility(View.GONE);
		}
		else
		{
			// 正常流程
			initShakeListener();
			initAnims();
		}

		// Read after initViews; when true the empty layout is shown at once, before any result
		// arrives.
		wahaha = i.getBooleanExtra("wahaha", false);
		if (wahaha)
		{
			showAddView();
		}

		JewelryManager.getInstance().showNotConnectedError();

		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		// The answer arrives asynchronously as E_MEMORY_GET_LIST_SUCCESSED or
		// E_MEMORY_GET_LIST_FAILED.
		MemoryController.getInstance().getList(nextPage);

		// The share buttons compute the image path and URL at click time, so wiring them before
		// any data is loaded is fine.
		initShare();
	}

	/**
	 * Writes the bundled share icon as a quality-100 JPEG to the share path the first time it is
	 * needed, then reuses that file. The path is returned even if the write failed with
	 * FileNotFoundException.
	 */
	private String getMemoryPath()
	{
		File f = new File(AppConstants.memorySharePath);
		if (!f.exists())
		{
			try
			{
				FileOutputStream out = new FileOutputStream(new File(AppConstants.memorySharePath));
				Bitmap bmp = BitmapFactory.decodeResource(QualaZoApplication.appContext.getResources(), R.drawable.memory_share_icon);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}

		return f.getPath();
	}

	/**
	 * Builds the share link for the page currently shown, from the owner id, a type code, the
	 * memory id and a language flag. For example, a photo memory adds "&type=img", and a
	 * memory_type outside 1 to 4 adds no type parameter. The pager's current item must exist in
	 * memoryList, so the list must not be empty.
	 */
	private String getShareUrl()
	{
		StringBuffer sb = new StringBuffer("http://m.share.example/share/memory.php?uid=");
		sb.append(QualaZoApplication.currentOwner.getQualazoId());
		MemoryBean mb = memoryList.get(vp.getCurrentItem());
		switch (mb.memory_type)
		{
		case 1:
			sb.append("&type=txt");
			break;
		case 2:
			sb.append("&type=img");
			break;
		case 3:
			sb.append("&type=audio");
			break;
		case 4:
			sb.append("&type=video");
			break;
		}
		sb.append("&tid=").append(mb.memory_id);
		sb.append("&state=").append(LocaleUtils.isChinese(this) ? "cn" : "en");
		return sb.toString();
	}

	/**
	 * Shaking dismisses the entry splash, but only when the network is available. Otherwise a
	 * toast is shown and the splash stays.
	 */
	private void initShakeListener()
	{
		mShakeMonitor = new ShakeMonitor(this);
		mShakeMonitor.isEnablePhoneShake(false);
		mShakeMonitor.setOnEventListener(shakeType ->
		{
			if (!NetworkUtils2.isNetworkAvailable(MemoryPageActivity.this))
			{
				ToastUtils.showShortRes(MemoryPageActivity.this, R.string.error_net);
				return;
			}

			// Fades from fully opaque to transparent over 1500 ms. With fill-after off, the view
			// goes back to full alpha when the animation ends, so setting it to GONE at the end is
			// what keeps it hidden.
			Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setFillAfter(false);
			fadeOut.setDuration(1500);
			fadeOut.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{

				}

				@Override
				public void onAnimationEnd(Animation animation)
				{

					enterLayout.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}
			});

			enterLayout.startAnimation(fadeOut);

		});
	}

	private void initShare()
	{
		// The Chinese locale keeps the layout's default set of share icons and adds a highlighted
		// title. Other locales show the title, facebook and twitter icons and hide qq, qzone and
		// weibo.
		if (LocaleUtils.isChinese(this))  // 分享到国内或者国外
		{
			findViewById(R.id.common_share_title_tv).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.common_share_title_tv)).setText(AppUtils.highlightNumberBeige(getResources()
					.getString(R.string.share_text_head_info), 88, 16));
		}
		else
		{
			findViewById(R.id.common_share_title_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.common_share_facebook_iv).setVisibility(View.VISIBLE);
			findViewById(R.id.common_share_twitter_iv).setVisibility(View.VISIBLE);
			findViewById(R.id.common_share_qq_iv).setVisibility(View.GONE);
			findViewById(R.id.common_share_qzone_iv).setVisibility(View.GONE);
			findViewById(R.id.common_share_weibo_iv).setVisibility(View.GONE);
		}

		// The confirm button logs an analytics event, opens a web page in WebViewActivity and
		// closes the dialog. The cancel button only closes it.
		newUserGiftDialog = new ConfirmDialog(MemoryPageActivity.this, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				MobclickAgent.onEvent(QualaZoApplication.appContext, "memory_share_lucky_click");
				WebViewActivity.startMovie(MemoryPageActivity.this, "http://api2.lottery.example/v3/Luckdraw/index?type=old", false);
				newUserGiftDialog.dismiss();
			}
		}, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				newUserGiftDialog.dismiss();
			}
		}, AppUtils.highlightNumberBeige("感谢您的分享\n请抽取88元兔兔代金券", 88, 20), "立即抽奖");

		// The view ids do not match the targets: friend_iv shares by email, wechat_iv by SMS,
		// qzone_iv to WeChat and twitter_iv to Moments. Change the ShareHelper call here, not the
		// id, to retarget a button.
		findViewById(R.id.common_share_friend_iv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ShareHelper.getInstance().shareToEmail(getString(R.string.share_memory_title), getString(R.string.share_memory_content), getMemoryPath(), getShareUrl());
			}
		});

		findViewById(R.id.common_share_wechat_iv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ShareHelper.getInstance().shareToSms(getString(R.string.share_memory_title), getString(R.string.share_memory_content), getMemoryPath(), getShareUrl());
			}
		});

		findViewById(R.id.common_share_qq_iv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ShareHelper.getInstance().shareToQq(getString(R.string.share_memory_title), getString(R.string.share_memory_content), getMemoryPath(), getShareUrl());
			}
		});

		findViewById(R.id.common_share_qzone_iv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ShareHelper.getInstance().shareToWechat(getString(R.string.share_memory_title), getString(R.string.share_memory_content), getMemoryPath(), getShareUrl());
			}
		});

		findViewById(R.id.common_share_weibo_iv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ShareHelper.getInstance().shareToWeiboWithImage(MemoryPageActivity.this, getString(R.string.share_memory_title), getMemoryPath(), getShareUrl());
			}
		});
		findViewById(R.id.common_share_twitter_iv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ShareHelper.getInstance().shareToMoments(getString(R.string.share_memory_title), getMemoryPath(), getShareUrl());
			}
		});
	}

	/**
	 * Debug mode skips the splash. The locale then chooses the Chinese or English artwork for the
	 * splash and the first-add hint.
	 */
	private void initViews()
	{
		if (QualaZoApplication.debugMode)
		{
			enterLayout.setVisibility(View.GONE);
		}
		if (LocaleUtils.isChinese(this))
		{
			logo.setImageResource(R.drawable.memory_enter_logo_ch);
			tap.setImageResource(R.drawable.memory_enter_tap_ch);
			diary.setImageResource(R.drawable.memory_enter_diary_ch);
			firstAddIv.setImageResource(R.drawable.first_grid_ch);
		}
		else
		{
			logo.setImageResource(R.drawable.memory_enter_logo_en);
			tap.setImageResource(R.drawable.memory_enter_tap_en);
			diary.setImageResource(R.drawable.memory_enter_diary_en);
			firstAddIv.setImageResource(R.drawable.first_grid_en);
		}
	}

	/**
	 * Preference key set once the first-add hint is tapped. After that, an empty first page no
	 * longer shows the hint.
	 */
	private static final String FIRST_ADD_CLICKED = "FIRST_ADD_CLICKED";

	/**
	 * Handles the empty-state creation tiles, the add button, the share overlay and the first-add
	 * hint.
	 */
	@OnClick({ R.id.activity_memory_list_empty_photo, R.id.activity_memory_list_empty_diary, R.id.activity_memory_list_empty_vedio, R.id.activity_memory_list_empty_voice,
			R.id.btn_layout, R.id.shared_layout, R.id.first_add_layout })
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.activity_memory_list_empty_photo:
			onPhotoClicked();
			break;
		case R.id.activity_memory_list_empty_diary:
			onSayClicked();
			break;
		case R.id.activity_memory_list_empty_vedio:
			onVedioClicked();
			break;

		case R.id.activity_memory_list_empty_voice:
			onVoiceClicked();
			break;
		case R.id.shared_layout:
			sharedView.setVisibility(View.GONE);
			break;
		case R.id.btn_layout:
			// The popup opens only if the storage permission check passes. isPopupWindowShowing is
			// set so that Back closes the popup instead of the screen.
			if (PermissionHelper.checkLegacyStoragePermission(this))
			{
				MemoryMenuPopup.getInstance().show(this, this, iv);
				isPopupWindowShowing = true;
			}
			break;
		case R.id.first_add_layout:
			// Persisting the flag before hiding the hint keeps it from coming back on later empty
			// lists.
			MmkvPrefs.put(this, FIRST_ADD_CLICKED, true);
			firstAddView.setVisibility(View.GONE);
			emptyPhotoTv.setVisibility(View.VISIBLE);
			break;

		}
	}

	/**
	 * The two loaded animations start each other from their end listeners, so the tap image pulses
	 * back and forth until the screen goes away. There is no stop call.
	 */
	private void initAnims()
	{
		final Animation fadeTo20 = AnimationUtils.loadAnimation(this, R.anim.alaph_to20);
		final Animation fadeTo100 = AnimationUtils.loadAnimation(this, R.anim.alaph_to100);

		fadeTo20.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				tap.startAnimation(fadeTo100);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});

		fadeTo100.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				tap.startAnimation(fadeTo20);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});

		tap.startAnimation(fadeTo20);
	}

	/**
	 * Failures raised while an event is delivered are ignored here.
	 */
	@Override
	public void onEventException(String s, EventData eventData, Throwable throwable)
	{

	}

	/**
	 * When the record-audio permission is missing, the request is made and nothing opens. The user
	 * must tap again after granting it.
	 */
	private void onVoiceClicked()
	{
		MobclickAgent.onEvent(QualaZoApplication.appContext, "memory_inser_voice_click");

		if (!PermissionHelper.requestRecordAudioPermission(this))
		{
			return;
		}
		startActivity(new Intent(this, MemoryAudioActivity.class));
		// This screen closes after the recorder opens, so Back from the recorder does not return
		// here.
		finish();
	}

	/**
	 * The camera permission check gates the video recorder the same way.
	 */
	private void onVedioClicked()
	{
		MobclickAgent.onEvent(QualaZoApplication.appContext, "memory_inser_video_click");

		if (!PermissionHelper.checkCameraPermission(this))
		{
			return;
		}
		startActivity(new Intent(this, MemoryVedioActivity.class));
		finish();
	}

	/**
	 * Text needs no permission, so the text editor opens directly.
	 */
	private void onSayClicked()
	{
		MobclickAgent.onEvent(QualaZoApplication.appContext, "memory_inser_text_click");

		startActivity(new Intent(this, MemorySayActivity.class));
		finish();
	}

	/**
	 * Photo selection also requires the camera permission.
	 */
	private void onPhotoClicked()
	{
		MobclickAgent.onEvent(QualaZoApplication.appContext, "memory_inser_photo_click");
		if (!PermissionHelper.checkCameraPermission(this))
		{
			return;
		}
		startActivity(new Intent(this, MemoryPhotoSelectActivity.class));
		finish();
	}

	/**
	 * Set from the "wahaha" intent extra. While true it keeps the top-right icons hidden, and the
	 * first non-empty result clears it.
	 */
	boolean wahaha = false;

	@Override
	public void onPageScrolled(int i, float v, int i1)
	{

	}

	/**
	 * Called on every page change: it records the position, pauses media left playing, and may
	 * prefetch the next server page.
	 */
	@Override
	public void onPageSelected(int i)
	{

		currPosition = i;

		try
		{
			// The video reference is dropped after pausing, so later page changes leave that view
			// alone until another video page is created.
			if (mScalableVideoView != null && mScalableVideoView.isPlaying())
			{
				mScalableVideoView.pause();
				mScalableVideoView = null;
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			// A player already released by destroyItem throws IllegalStateException from
			// isPlaying, and the catch absorbs that.
			if (mPlayer != null && mPlayer.isPlaying())
			{
				mPlayer.pause();
				audioGifController.stop();
				mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Prefetch rule: with 10 of 25 items loaded, selecting index 9 requests page nextPage.
		// Once all 25 are held, no request is made.
		if (memoryList.size() != totalCount)
		{
			if (i == memoryList.size() - 1)
			{
				MemoryController.getInstance().getList(nextPage);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int i)
	{

	}

	/**
	 * Fired after a share completes; it offers the gift dialog built in initShare.
	 */
	@EventInject(eventType = "E_SHARE_SUCCESSED", runThread = TaskType.UI)
	public void successCallback(EventData data)
	{
		newUserGiftDialog.show();
	}

	@EventInject(eventType = "E_MEMORY_GET_LIST_SUCCESSED", runThread = TaskType.UI)
	public void onGetMemoryListSuccessed(EventData data)
	{
		// The request's "page" parameter says which page this answer belongs to. For example, with
		// nextPage 2, page "1" is ignored and page "2" is accepted. Page "0" is always accepted.
		QualaZoHttpParams params = (QualaZoHttpParams) data;
		// A later page other than the one expected next, e.g. the same page asked for again while
		// its answer was pending, has been appended already and is dropped.
		String page = params.getParams().get("page");
		if (!"0".equals(page) && !String.valueOf(nextPage).equals(page))
		{
			return;
		}
		ArrayList<MemoryBean> list = (ArrayList<MemoryBean>) params.getUserDefine("MemoryBeanList");
		// totalCount takes the server's count even when the page turns out empty.
		totalCount = (int) params.getUserDefine("count");

		Logger.log("list.size:" + list.size());
		// An empty first page shows the creation tiles, plus the first-add hint until it has been
		// tapped once.
		if (list.size() == 0 && nextPage == 0)
		{
			if (!MmkvPrefs.getBoolean(this, FIRST_ADD_CLICKED, false))
			{
				emptyPhotoTv.setVisibility(View.INVISIBLE);
				firstAddView.setVisibility(View.VISIBLE);
			}
			showAddView();
		}
		else
		{
			// The first non-empty result after a "wahaha" start clears the flag and leaves the
			// icons hidden. Later results show them.
			if (wahaha)
			{
				wahaha = false;
			}
			else
			{
				getTopRightIcon().setVisibility(View.VISIBLE);
				getTopRight2Icon().setVisibility(View.VISIBLE);
			}

			// An empty later page only shows a toast. nextPage is not advanced, so the same page
			// is asked for again on the next prefetch.
			if (list.size() == 0) // 当前页没有更多
			{
				ToastUtils.showShortRes(this, R.string.memory_list_no);

				return;
			}

			// A first page (this screen's or the list screen's) replaces the list.
			if ("0".equals(params.getParams().get("page"))) { memoryList.clear(); nextPage = 0; }
			// Example: a page "0" answer with 10 items clears the list, adds the 10 items, and
			// nextPage ends at 1.
			for (int i = 0; i < list.size(); i++)
			{
				memoryList.add(list.get(i));
			}

			// The page-change listener is added only together with the adapter, so it is
			// registered exactly once.
			if (memoryPageAdapter == null)
			{
				memoryPageAdapter = new MemoryPageAdapter(this);
				vp.setAdapter(memoryPageAdapter);
				vp.addOnPageChangeListener(MemoryPageActivity.this);
			}

			memoryPageAdapter.notifyDataSetChanged();

			// Incremented only after items were appended; an empty later page returned before this
			// line.
			nextPage++;
		}
	}

	/**
	 * Replaces the whole list with the one sent by the list screen, including its paging state,
	 * then jumps to the chosen position. The adapter must already exist.
	 */
	@EventInject(eventType = "E_MEMORY_LIST_SWITCH", runThread = TaskType.UI)
	public void onMemorySwitch(EventData data)
	{
		QualaZoHttpParams params = (QualaZoHttpParams) data;
		ArrayList<MemoryBean> list = (ArrayList<MemoryBean>) params.getUserDefine("list");
		int count = (int) params.getUserDefine("count");
		int page = (int) params.getUserDefine("page");
		int pos = (int) params.getUserDefine("pos");

		totalCount = count;
		// Taken as is from the sender, so paging continues where the list screen left off.
		nextPage = page;

		memoryList.clear();
		for (int i = 0; i < list.size(); i++)
		{
			memoryList.add(list.get(i));
		}
		memoryPageAdapter.notifyDataSetChanged();
		vp.setCurrentItem(pos);
	}

	/**
	 * nextPage is left unchanged, so the next prefetch retries the same page.
	 */
	@EventInject(eventType = "E_MEMORY_GET_LIST_FAILED", runThread = TaskType.UI)
	public void onGetMemoryListFailed(EventData data)
	{
		ToastUtils.showShortRes(this, R.string.error_net);
	}

	/**
	 * Switches to the empty state: creation tiles visible, pager layout and top-right icons
	 * hidden, with the locale's paper image.
	 */
	private void showAddView()
	{
		emptyLayout.setVisibility(View.VISIBLE);
		getTopRightIcon().setVisibility(View.GONE);
		getTopRight2Icon().setVisibility(View.GONE);
		layout.setVisibility(View.GONE);

		if (LocaleUtils.isChinese(this))
		{
			emptyIv.setImageResource(R.drawable.memory_list_paper_ch);
		}
		else
		{
			emptyIv.setImageResource(R.drawable.memory_list_paper_en);
		}
	}

	/**
	 * The right icon opens the action menu for the memory at currPosition and does nothing while
	 * the list is empty.
	 */
	@Override
	protected void initTopBar()
	{
		setTopbarBackground(R.color.layer_bg_white);

		setTopBackIcon(R.drawable.back_icon_black);
		setTopTitleColor(getResources().getColor(R.color.text_color_black_important));

		setTopTitle(getString(R.string.memory_list_title1));

		setTopRightGone();

		setTopLeftOnclik(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		ImageView imageViewRight = getTopRightIcon();
		ImageView imageViewRight2 = getTopRight2Icon();
		imageViewRight.setImageResource(R.drawable.memory_page_more);  // 右上
		imageViewRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Logger.log("onRightIconClicked");
				if (memoryList.size() == 0)
				{
					return;
				}

				MemoryBean mb = memoryList.get(currPosition);
				getPhotoDialog(mb);
			}
		});

		if (wahaha)
		{
			imageViewRight.setVisibility(View.GONE);
			imageViewRight2.setVisibility(View.GONE);
		}
	}

	/**
	 * Set only when the add-button popup is shown, and cleared when Back closes it.
	 */
	private boolean isPopupWindowShowing = false;

	/**
	 * Back closes things in this order: the popup first, then the share overlay, and only then the
	 * screen.
	 */
	@Override
	public void onBackPressed()
	{
		if (isPopupWindowShowing)
		{
			MemoryMenuPopup.getInstance().animateClose();
			isPopupWindowShowing = false;
			return;
		}
		else if (sharedView.getVisibility() == View.VISIBLE)
		{
			sharedView.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Builds one page view per memory, choosing the layout by memory_type and, for photos, by
	 * image count.
	 */
	private class MemoryPageAdapter extends PagerAdapter
	{
		private LayoutInflater inflater;

		public MemoryPageAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public Object instantiateItem(final ViewGroup container, int position)
		{
			View view = null;

			// A position past the end of the list gets a null page.
			if (memoryList.size() - 1 < position)
			{
				return view;
			}
			final MemoryBean mb = memoryList.get(position);
			final int photoNum;

			switch (mb.memory_type)
			{
			// 文字
			case 1:
				view = createDiaryView(mb, container);
				break;

			// 照片
			case 2:
				// Counts 1 to 4 each have their own layout. Any other count goes to the
				// multi-photo layout, which shows the first four images.
				photoNum = mb.img_url.length;
				switch (photoNum)
				{
				case 1:
					view = createSinglePhotoView(mb, container);
					break;
				case 2:
					view = createTwoPhotosView(mb, container);
					break;
				case 3:
					view = createThreePhotosView(mb, container);
					break;
				case 4:
					view = createFourPhotosView(mb, container);
					break;
				default:
					view = createMultiPhotosView(mb, container);
					break;
				}
				break;

			// 声音
			case 3:
				view = createAudioView(mb, container);
				break;

			case 4:
				view = createVideoView(mb, container);
				break;
			}

			return view;
		}

		/**
		 * The date fields format create_time as epoch milliseconds using the device's default
		 * locale and time zone, as "yyyy/MM" and "dd".
		 */
		private View createAudioView(final MemoryBean mb, ViewGroup container)
		{
			View view;
			view = inflater.inflate(R.layout.memory_page_audio, null); // 语音填充
			final ImageView audioGif = view.findViewById(R.id.audio_gif);
			final ImageView playBtn = view.findViewById(R.id.make_card_audio_play_btn);
			final FrameLayout audioLayout = view.findViewById(R.id.audio_layout);
			TextView contentTv = view.findViewById(R.id.memory_page_photo_bottom_content);
			TextView memory_page_photo_bottom_yearmonth = view.findViewById(R.id.memory_page_photo_bottom_yearmonth);
			TextView memory_page_photo_bottom_day = view.findViewById(R.id.memory_page_photo_bottom_day);
			contentTv.setText(mb.content);
			memory_page_photo_bottom_yearmonth.setText(new SimpleDateFormat("yyyy/MM").format(new Date(mb.create_time)));
			memory_page_photo_bottom_day.setText(new SimpleDateFormat("dd").format(new Date(mb.create_time)));
			container.addView(view);

			// The player is built and prepared one second after the page is added. prepareAsync()
			// returns at once; the play button takes taps once the source is ready. These fields are
			// overwritten by whichever audio page was created most recently. onPageSelected pauses
			// through them. The page's view keeps its own player as its tag, so the player is
			// released with the page (destroyItem) or with the screen (onDestroy).
			mHandler.postDelayed(new Runnable()
			{
				// Tapping the audio area only pauses; playback starts only from the play button,
				// which stays disabled until prepareAsync finishes.
				@Override
				public void run()
				{
					try
					{
						final FrameAnimator frameAnimator = new FrameAnimator(audioGif, MemoryAudioActivity.VOICE_FRAMES, 10, false);
						final MediaPlayer player = new MediaPlayer();
						mPlayer = player;
						view.setTag(player);
						audioGifController = frameAnimator;
						mAudioVideoPlayBtn = playBtn;
						player.setDataSource(MemoryPageActivity.this, Uri.parse(mb.audio_url));

						playBtn.setEnabled(false);
						player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
						{
							@Override
							public void onPrepared(MediaPlayer mediaPlayer)
							{
								playBtn.setEnabled(true);
							}
						});
						player.prepareAsync();

						audioLayout.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if (player.isPlaying())
								{
									playBtn.setVisibility(View.VISIBLE);
									player.pause();
									frameAnimator.stop();
								}
							}
						});

						playBtn.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// The completion listener is set again on every start. When
								// playback ends it shows the button and stops the frame animation.
								player.start();
								playBtn.setVisibility(View.GONE);
								frameAnimator.start();

								player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
								{
									@Override
									public void onCompletion(MediaPlayer mediaPlayer)
									{
										playBtn.setVisibility(View.VISIBLE);
										frameAnimator.stop();
									}
								});
							}
						});

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			}, 1000);

			return view;
		}

		/**
		 * A tap anywhere on the page opens the photo viewer with the whole bean and M_SINGLE
		 * false. The caption is capped at 86 dp and scrolls inside that height.
		 */
		private View createFourPhotosView(final MemoryBean mb, ViewGroup container)
		{
			View view;
			view = inflater.inflate(R.layout.memory_page_photo_four, null); // 填充四张照片
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(MemoryPageActivity.this, MemoryPhotoShowActivity.class);
					intent.putExtra("M_SINGLE", false);
					intent.putExtra("M_IMAGES", mb);
					startActivity(intent);
				}
			});
			ImageView photoOne = view.findViewById(R.id.memory_page_photo_one);
			ImageView photoTwo = view.findViewById(R.id.memory_page_photo_two);
			ImageView photoThree = view.findViewById(R.id.memory_page_photo_three);
			ImageView photoFour = view.findViewById(R.id.memory_page_photo_four);
			TextView contentTv = view.findViewById(R.id.memory_page_photo_bottom_content);
			TextView memory_page_photo_bottom_yearmonth = view.findViewById(R.id.memory_page_photo_bottom_yearmonth);
			TextView memory_page_photo_bottom_day = view.findViewById(R.id.memory_page_photo_bottom_day);
			ImageLoader.load(MemoryPageActivity.this, photoOne, mb.img_url[0], R.drawable.memory_bg, 560);
			ImageLoader.load(MemoryPageActivity.this, photoTwo, mb.img_url[1], R.drawable.memory_bg, 560);
			ImageLoader.load(MemoryPageActivity.this, photoThree, mb.img_url[2], R.drawable.memory_bg, 560);
			ImageLoader.load(MemoryPageActivity.this, photoFour, mb.img_url[3], R.drawable.memory_bg, 560);
			contentTv.setText(mb.content);
			contentTv.setMaxHeight(AppUtils.dpToPx(MemoryPageActivity.this, 86));
			contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
			memory_page_photo_bottom_yearmonth.setText(new SimpleDateFormat("yyyy/MM").format(new Date(mb.create_time)));
			memory_page_photo_bottom_day.setText(new SimpleDateFormat("dd").format(new Date(mb.create_time)));

			container.addView(view);
			return view;
		}

		/**
		 * The first character of the text gets the big style, and characters 1 up to length - 1
		 * get the small one, so the last character keeps the default. For "Hello", "H" is big,
		 * "ell" is small and "o" is plain.
		 */
		private View createDiaryView(final MemoryBean mb, ViewGroup container)
		{
			View view;
			view = inflater.inflate(R.layout.memory_page_diary, null); // 创建文本对象view并填充
			TextView contentTv = view.findViewById(R.id.memory_say_tx);
			contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
			TextView memory_page_photo_bottom_yearmonth = view.findViewById(R.id.memory_page_photo_bottom_yearmonth);
			TextView memory_page_photo_bottom_day = view.findViewById(R.id.memory_page_photo_bottom_day);

			Spannable spannable = new SpannableString(mb.content);
			// Empty content throws on the first span and length-1 content throws on the second.
			// The catch keeps whatever spans were already set, and the text is still shown.
			try
			{
				spannable.setSpan(new TextAppearanceSpan(MemoryPageActivity.this, R.style.memory_say_text_style_big), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.setSpan(new TextAppearanceSpan(MemoryPageActivity.this, R.style.memory_say_text_style_small), 1, mb.content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			contentTv.setText(spannable, TextView.BufferType.SPANNABLE);
			memory_page_photo_bottom_yearmonth.setText(new SimpleDateFormat("yyyy/MM").format(new Date(mb.create_time)));
			memory_page_photo_bottom_day.setText(new SimpleDateFormat("dd").format(new Date(mb.create_time)));

			container.addView(view);
			return view;
		}

		/**
		 * Reuses the four-photo layout and shows the first four images plus a count label. For 7
		 * photos the label reads "7p". Unlike the other photo pages, the caption height is not
		 * capped here.
		 */
		private View createMultiPhotosView(final MemoryBean mb, ViewGroup container)
		{
			View view;
			view = inflater.inflate(R.layout.memory_page_photo_four, null); // 多张照片
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(MemoryPageActivity.this, MemoryPhotoShowActivity.class);
					intent.putExtra("M_SINGLE", false);
					intent.putExtra("M_IMAGES", mb);
					startActivity(intent);
				}
			});
			TextView photoCountTv = view.findViewById(R.id.memory_page_photo_four_num); // 显示图片张数
			ImageView photoOne = view.findViewById(R.id.memory_page_photo_one);
			ImageView photoTwo = view.findViewById(R.id.memory_page_photo_two);
			ImageView photoThree = view.findViewById(R.id.memory_page_photo_three);
			ImageView photoFour = view.findViewById(R.id.memory_page_photo_four);
			TextView contentTv = view.findViewById(R.id.memory_page_photo_bottom_content);
			TextView memory_page_photo_bottom_yearmonth = view.findViewById(R.id.memory_page_photo_bottom_yearmonth);
			TextView memory_page_photo_bottom_day = view.findViewById(R.id.memory_page_photo_bottom_day);

			ImageLoader.load(MemoryPageActivity.this, photoOne, mb.img_url[0], R.drawable.memory_bg, 560);
			ImageLoader.load(MemoryPageActivity.this, photoTwo, mb.img_url[1], R.drawable.memory_bg, 560);
			ImageLoader.load(MemoryPageActivity.this, photoThree, mb.img_url[2], R.drawable.memory_bg, 560);
			ImageLoader.load(MemoryPageActivity.this, photoFour, mb.img_url[3], R.drawable.memory_bg, 560);

			photoCountTv.setVisibility(View.VISIBLE);
			photoCountTv.setText(mb.img_url.length + "p");
			contentTv.setText(mb.content);
			memory_page_photo_bottom_yearmonth.setText(new SimpleDateFormat("yyyy/MM").format(new Date(mb.create_time)));
			memory_page_photo_bottom_day.setText(new SimpleDateFormat("dd").format(new Date(mb.create_time)));
			container.addView(view);
			return view;
		}

		/**
		 * Prepares the video at once, with the cover image over it until play is tapped.
		 * mScalableVideoView now points at this page, whichever page is on screen.
		 */
		private View createVideoView(final MemoryBean mb, ViewGroup container)
		{
			View view;
			view = inflater.inflate(R.layout.memory_page_vedio, null);

			final ScalableVideoView videoView = view.findViewById(R.id.make_card_video_view);
			mScalableVideoView = videoView;
			final ImageView coverLayer = view.findViewById(R.id.make_card_top_conver_layer);
			final ImageView playBtn = view.findViewById(R.id.make_card_audio_play_btn);
			TextView contentTv = view.findViewById(R.id.memory_page_photo_bottom_content);
			TextView memory_page_photo_bottom_yearmonth = view.findViewById(R.id.memory_page_photo_bottom_yearmonth);
			TextView memory_page_photo_bottom_day = view.findViewById(R.id.memory_page_photo_bottom_day);

			contentTv.setText(mb.content);
			memory_page_photo_bottom_yearmonth.setText(new SimpleDateFormat("yyyy/MM").format(new Date(mb.create_time)));
			memory_page_photo_bottom_day.setText(new SimpleDateFormat("dd").format(new Date(mb.create_time)));

			container.addView(view);

			coverLayer.setVisibility(View.VISIBLE);
			ImageLoader.load(MemoryPageActivity.this, coverLayer, mb.cover_url);

			try
			{
				// prepare() is synchronous. If the source fails, the catch skips the pause-on-tap
				// listener and the cover stays up.
				videoView.setDataSource(mb.vedio_url);
				videoView.setScalableType(ScalableType.CENTER_CROP);
				videoView.prepare();

				videoView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

						if (videoView.isPlaying())
						{
							playBtn.setVisibility(View.VISIBLE);
							coverLayer.setVisibility(View.VISIBLE);
							videoView.pause();
						}
					}
				});

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			playBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					videoView.start();
					videoView.setVisibility(View.VISIBLE);
					coverLayer.setVisibility(View.GONE);
					playBtn.setVisibility(View.GONE);

					// On completion only the play button comes back. The cover stays hidden, so
					// the last frame remains visible.
					videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer mediaPlayer)
						{
							playBtn.setVisibility(View.VISIBLE);
						}
					});
				}
			});

			return view;
		}

		private View createThreePhotosView(final MemoryBean mb, ViewGroup container)
		{
			View view;
			view = inflater.inflate(R.layout.memory_page_photo_three, null); // 填充三张照片
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(MemoryPageActivity.this, MemoryPhotoShowActivity.class);
					intent.putExtra("M_SINGLE", false);
					intent.putExtra("M_IMAGES", mb);
					startActivity(intent);
				}
			});
			ImageView photoOne = view.findViewById(R.id.memory_page_photo_one);
			ImageView photoTwo = view.findViewById(R.id.memory_page_photo_two);
			ImageView photoThree = view.findViewById(R.id.memory_page_photo_three);
			TextView contentTv = view.findViewById(R.id.memory_page_photo_bottom_content);
			TextView memory_page_photo_bottom_yearmonth = view.findViewById(R.id.memory_page_photo_bottom_yearmonth);
			TextView memory_page_photo_bottom_day = view.findViewById(R.id.memory_page_photo_bottom_day);

			ImageLoader.load(MemoryPageActivity.this, photoOne, mb.img_url[0], R.drawable.memory_bg, 560);
			ImageLoader.load(MemoryPageActivity.this, photoTwo, mb.img_url[1], R.drawable.memory_bg, 560);
			ImageLoader.load(MemoryPageActivity.this, photoThree, mb.img_url[2], R.drawable.memory_bg, 560);
			contentTv.setText(mb.content);
			contentTv.setMaxHeight(AppUtils.dpToPx(MemoryPageActivity.this, 86));
			contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
			memory_page_photo_bottom_yearmonth.setText(new SimpleDateFormat("yyyy/MM").format(new Date(mb.create_time)));
			memory_page_photo_bottom_day.setText(new SimpleDateFormat("dd").format(new Date(mb.create_time)));
			container.addView(view);
			return view;
		}

		private View createTwoPhotosView(final MemoryBean mb, ViewGroup container)
		{
			View view;
			view = inflater.inflate(R.layout.memory_page_photo_two, null); // 填充两张照片
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(MemoryPageActivity.this, MemoryPhotoShowActivity.class);
					intent.putExtra("M_SINGLE", false);
					intent.putExtra("M_IMAGES", mb);
					startActivity(intent);
				}
			});
			ImageView photoOne = view.findViewById(R.id.memory_page_photo_one);
			ImageView photoTwo = view.findViewById(R.id.memory_page_photo_two);
			TextView contentTv = view.findViewById(R.id.memory_page_photo_bottom_content);
			TextView memory_page_photo_bottom_yearmonth = view.findViewById(R.id.memory_page_photo_bottom_yearmonth);
			TextView memory_page_photo_bottom_day = view.findViewById(R.id.memory_page_photo_bottom_day);

			ImageLoader.load(MemoryPageActivity.this, photoOne, mb.img_url[0], R.drawable.memory_bg, 560);
			ImageLoader.load(MemoryPageActivity.this, photoTwo, mb.img_url[1], R.drawable.memory_bg, 560);
			contentTv.setText(mb.content);
			contentTv.setMaxHeight(AppUtils.dpToPx(MemoryPageActivity.this, 86));
			contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
			memory_page_photo_bottom_yearmonth.setText(new SimpleDateFormat("yyyy/MM").format(new Date(mb.create_time)));
			memory_page_photo_bottom_day.setText(new SimpleDateFormat("dd").format(new Date(mb.create_time)));

			container.addView(view);
			return view;
		}

		private View createSinglePhotoView(final MemoryBean mb, ViewGroup container)
		{
			View view;
			view = inflater.inflate(R.layout.memory_page_photo_one, null);
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(MemoryPageActivity.this, MemoryPhotoShowActivity.class);
					intent.putExtra("M_SINGLE", false);
					intent.putExtra("M_IMAGES", mb);
					startActivity(intent);
				}
			});
			ImageView photoOne = view.findViewById(R.id.memory_page_photo_one);
			TextView contentTv = view.findViewById(R.id.memory_page_photo_bottom_content);
			TextView memory_page_photo_bottom_yearmonth = view.findViewById(R.id.memory_page_photo_bottom_yearmonth);
			TextView memory_page_photo_bottom_day = view.findViewById(R.id.memory_page_photo_bottom_day);

			Logger.log("aab mb.img_url[0] = " + mb.img_url[0]);
			Logger.log("aab degree = " + ImageLoader.getDegree(mb.img_url[0]));

			ImageLoader.load(MemoryPageActivity.this, photoOne, mb.img_url[0], R.drawable.memory_bg);

			contentTv.setText(mb.content);
			contentTv.setMaxHeight(AppUtils.dpToPx(MemoryPageActivity.this, 86));
			contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
			memory_page_photo_bottom_yearmonth.setText(new SimpleDateFormat("yyyy/MM").format(new Date(mb.create_time)));
			memory_page_photo_bottom_day.setText(new SimpleDateFormat("dd").format(new Date(mb.create_time)));
			container.addView(view);
			return view;
		}

		@Override
		public int getCount()
		{
			// Read live from memoryList, so notifyDataSetChanged must follow any change to the
			// list.
			return memoryList.size();
		}

		@Override
		public int getItemPosition(Object object)
		{
			// Treats every existing page as stale, so notifyDataSetChanged destroys and rebuilds
			// them all. That keeps pages aligned after a delete or list switch, and it also
			// recreates audio players.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// instantiateItem returns the page view itself as the key object.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Removes the page view added in instantiateItem, and releases an audio page's player.
			container.removeView((View) object);
			// Only audio pages have a MediaPlayer as their tag.
			if (((View) object).getTag() instanceof MediaPlayer)
			{
				((MediaPlayer) ((View) object).getTag()).release();
			}
		}
	}

	@Override
	protected void onResume()
	{
		// The shake monitor runs only while the screen is in the foreground.
		super.onResume();
		if (mShakeMonitor != null)
		{
			mShakeMonitor.start();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (mShakeMonitor != null)
		{
			mShakeMonitor.stop();
		}
	}

	ContentDialog dialog;

	public void getPhotoDialog()
	{
		dialog = new ContentDialog(this);
		dialog.setTitleText("");
		dialog.setMessage(R.string.memory_delete);

		dialog.setConfirmAction(R.string.memory_delete_ok, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

			}
		});
		dialog.setCancelAction(R.string.memory_delete_no, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	ContentDialog dialog1;

	/**
	 * Confirming sends the delete request for the memory captured when the menu was opened. The
	 * dialog stays open until a delete result event arrives.
	 */
	public void getPhotoDialog1(final MemoryBean mb)
	{
		dialog1 = new ContentDialog(this);
		dialog1.setTitleText("");
		dialog1.setMessage(R.string.memory_delete);

		dialog1.setConfirmAction(R.string.memory_delete_ok, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				MemoryController.getInstance().delete(mb);
			}
		});
		dialog1.setCancelAction(R.string.memory_delete_no, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog1.dismiss();
			}
		});

		dialog1.show();
	}

	/**
	 * Builds a two-row action menu in code, with rows padded 20 by 15 dp, a 9 dp icon gap and 16
	 * sp text. The memory is captured now, so a later page change does not change which memory
	 * gets deleted.
	 */
	public void getPhotoDialog(final MemoryBean mb)
	{
		dialog = new ContentDialog(this);
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutparams);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView listModeTv = new TextView(this);
		TextView deleteTv = new TextView(this);
		layout.addView(listModeTv);
		layout.addView(deleteTv);
		dialog.setCustomContent(layout);
		LinearLayout.LayoutParams listModeParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listModeTv.setLayoutParams(listModeParams);
		deleteTv.setLayoutParams(deleteParams);
		listModeTv.setPadding(LocaleUtils.dp2px(this, 20),
				LocaleUtils.dp2px(this, 15),
				LocaleUtils.dp2px(this, 20),
				LocaleUtils.dp2px(this, 15));
		deleteTv.setPadding(LocaleUtils.dp2px(this, 20),
				LocaleUtils.dp2px(this, 15),
				LocaleUtils.dp2px(this, 20),
				LocaleUtils.dp2px(this, 15));
		listModeTv.setBackgroundResource(R.drawable.item_bg);
		deleteTv.setBackgroundResource(R.drawable.item_bg);

		Drawable flipIcon = getResources().getDrawable(R.drawable.memory_page_flip);
		Drawable deleteIcon = getResources().getDrawable(R.drawable.delete);

		listModeTv.setCompoundDrawablesWithIntrinsicBounds(flipIcon, null, null, null);
		listModeTv.setCompoundDrawablePadding(LocaleUtils.dp2px(this, 9));

		deleteTv.setCompoundDrawablesWithIntrinsicBounds(deleteIcon, null, null, null);
		deleteTv.setCompoundDrawablePadding(LocaleUtils.dp2px(this, 9));

		listModeTv.setText(getString(R.string.switch_list_mode));
		deleteTv.setText(getString(R.string.delete));

		listModeTv.setTextColor(getResources().getColor(R.color.text_color_black_important));
		deleteTv.setTextColor(getResources().getColor(R.color.text_color_black_important));

		listModeTv.setTextSize(16);
		deleteTv.setTextSize(16);

		dialog.showCancelText(R.string.cancel);

		listModeTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the list screen with IS_OPENED set, so it skips its own splash.
				Intent intent = new Intent(MemoryPageActivity.this, MemoryListActivity.class);
				intent.putExtra(IS_OPENED, true);
				startActivity(intent);
				dialog.dismiss();
			}
		});

		deleteTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The menu closes and the delete confirmation opens in its place.
				getPhotoDialog1(mb);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Removes the item at currPosition rather than looking up the deleted bean, so the selected
	 * page must not change between confirming and this event. For example, deleting index 2 of 3
	 * leaves 2 items and rebuilds the pages.
	 */
	@EventInject(eventType = "E_MEMORY_DELETE_SUCCESSED", runThread = TaskType.UI)
	@SuppressLint("WrongConstant")
	public void onDeleteMemorySuccessed(EventData data)
	{
		ToastUtils.showShortRes(this, R.string.memory_delete_success);
		if (dialog != null)
		{
			dialog.dismiss();
		}
		if (dialog1 != null)
		{
			dialog1.dismiss();
		}
		memoryList.remove(currPosition);
		memoryPageAdapter.notifyDataSetChanged();

		Logger.log("memoryList.size:" + memoryList.size());
		// When the last item is gone, paging restarts from page 0 and the empty state is shown.
		if (memoryList.size() == 0)
		{
			Logger.log("emptyLayout.visiblity:" + emptyLayout.getVisibility());
			nextPage = 0;
			layout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			getTopRightIcon().setVisibility(View.GONE);
			getTopRight2Icon().setVisibility(View.GONE);
			Logger.log("emptyLayout.visiblity:" + emptyLayout.getVisibility());
		}
		else
		{
			getTopRightIcon().setVisibility(View.VISIBLE);
			getTopRight2Icon().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the server's error message and closes the action menu dialog.
	 */
	@EventInject(eventType = "E_MEMORY_DELETE_FAILED", runThread = TaskType.UI)
	public void onDeleteMemoryFailed(EventData data)
	{
		QualaZoHttpParams params = (QualaZoHttpParams) data;
		ToastUtils.showShort(this, params.errorMsg);

		if (dialog != null)
		{
			dialog.dismiss();
		}
	}

	/**
	 * Fired after a memory is saved elsewhere; this screen closes instead of reloading.
	 */
	@EventInject(eventType = "E_MEMORY_SAVE_SUCCESSED", runThread = TaskType.UI)
	public void onSaveSuccessed(EventData data)
	{
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Unregistering here stops bus callbacks from reaching a destroyed screen.
		super.onDestroy();
		EventBus.unregisterListenerAll(this);
		InjectUtils.injectUnregisterListenerAll(this);
		// The audio pages still shown release their players.
		for (int k = 0; k < vp.getChildCount(); k++)
		{
			if (vp.getChildAt(k).getTag() instanceof MediaPlayer)
			{
				((MediaPlayer) vp.getChildAt(k).getTag()).release();
			}
		}
	}

	/**
	 * Denied permissions lead to an explanation dialog. Nothing here restarts the tapped action,
	 * so after granting, the user taps the tile again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
	}
}
