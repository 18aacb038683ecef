/*
 * Lets the user write a text wish of up to 200 characters and save it to the server, but only
 * while the jewelry reports connect state 2. On a successful save it hides the keyboard and plays
 * a save animation. When the animation ends it opens the detail screen with the returned wish,
 * posts a success event and finishes. Leaving with text in the editor asks for confirmation first.
 * The text card is resized from the visible window frame on layout passes, so it stays above the
 * on-screen keyboard.
 */
package com.qualazo.qualazo.activity.wish;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.WishInfoBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import common.LocaleUtils;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

import rx.Subscriber;

public class WishAddTextInfoActivity extends BaseActivity {

	@BindView(R.id.wish_add_text_et)
	EditText mAddEt;
	@BindView(R.id.wish_add_text_cv)
	CardView mAddTextBg;
	@BindView(R.id.wish_add_text_count_tv)
	TextView mCountBottomTv;
	@BindView(R.id.wish_text_save_lv)
	LottieAnimationView mSaveLv;
	@BindView(R.id.wish_text_save_bg)
	View saveBg;

	/**
	 * The top bar's back arrow goes through the same confirmExit check as the system back key, and
	 * the right-hand text submits.
	 */
	@Override
	protected void initTopBar() {
		setTopBackIcon(R.drawable.back_icon_white);
		setTopLeftOnclik(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});
		setTopTitleColor(getResources().getColor(R.color.white));
		setTopRightString(R.string.wish_add_text_finish);
		getTopRightTv().setTextColor(getResources().getColor(R.color.white));
		setTopRightOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitWish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	private void confirmExit() {
		// This check uses the untrimmed text, so whitespace alone still shows the discard dialog,
		// while submitWish trims and treats it as empty.
		if (TextUtils.isEmpty(mAddEt.getText().toString())) {
			finish();
		} else {
			showNotSaveDialog();
		}
	}

	/**
	 * The View parameter is unused; it is there so the method matches the dialog's confirm-click
	 * callback.
	 */
	private void closeActivity(View vv) {
		finish();
	}

	/**
	 * Blocks repeat taps while a request is pending; onError or a nonzero error code sets it
	 * back to false.
	 */
	private boolean isSubmitting = false;

	/**
	 * The checks run in a set order: the connection first, then empty text, then a pending
	 * request. So a disconnected or empty submit never sets isSubmitting.
	 */
	private void submitWish() {
		// state 2: jewelry connected
		if (JewelryState.getInstance().getConnectState() != 2) {
			ToastUtils.showLongRes(this, R.string.wish_add_text_not_connect);
			return;
		}

		String text = mAddEt.getText().toString().trim();

		if (TextUtils.isEmpty(text)) {
			ToastUtils.showShort(this, getString(R.string.wish_add_text_empty));
			return;
		}
		if (isSubmitting) {
			return;
		}
		isSubmitting = true;
		// Only the trimmed text is sent; the four middle arguments are null.
		ApiClient.wishApi.saveWish(1, null, null, null, null, text)
				.compose(ApiClient.applySchedulers())
				.subscribe(new Subscriber<HttpBaseBean<WishInfoBean>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						isSubmitting = false;
						ToastUtils.showShort(WishAddTextInfoActivity.this,
								getString(R.string.error_net));
					}

					@Override
					public void onNext(HttpBaseBean<WishInfoBean> httpBaseBean) {
						// On success isSubmitting stays true, because the screen finishes after
						// the animation and further taps must stay blocked until then.
						if (httpBaseBean.getErrorCode() == 0) {
							InputMethodManager imm = (InputMethodManager) getSystemService(
									Context.INPUT_METHOD_SERVICE);
							if (imm != null) {
								try {
									// A failure to hide the keyboard is only logged, so the save
									// animation still plays.
									imm.hideSoftInputFromWindow(
											getWindow().getDecorView().getWindowToken(),
											0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							final WishInfoBean info = httpBaseBean.getData();

							playSaveAnimation(info);
						} else {
							isSubmitting = false;
							ToastUtils.showShort(WishAddTextInfoActivity.this,
									getString(R.string.error_net));
						}
					}
				});
	}

	/**
	 * The visible frame's bottom that the card was last sized for; 0 before the first layout.
	 */
	private int editorFrameBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wish_add_text);
		ButterKnife.bind(this);
		mAddEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.length() > 0) {
					int length = s.length();
					// Truncation example: pasting into 190 characters to reach 230 cuts the text
					// to 200. setText then fires this watcher again with 200, which passes the
					// check, and the cursor moves to the end.
					if (length > 200) {
						length = 200;
						s = s.subSequence(0, 200);
						mAddEt.setText(s);
						ToastUtils.showShort(WishAddTextInfoActivity.this,
								getString(R.string.wish_out_of_limit));
						mAddEt.setSelection(length);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null || TextUtils.isEmpty(s.toString())) {
					// The counter shows "0/200" for empty text and otherwise the length capped at
					// 200.
					mCountBottomTv.setText("0/200");
				} else {
					int length = s.toString().length();
					if (length >= 200) {
						length = 200;
					}
					mCountBottomTv.setText(length + "/200");
				}
			}
		});

		// Runs on every layout pass, so the card shrinks when the keyboard covers the lower screen
		// and grows back when it closes. Setting the card's size lays the screen out again, so only
		// a changed visible height resizes it (each pass resized it: the screen never stopped
		// laying itself out).
		mAddEt.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
			Rect r = new Rect();
			//获取当前界面可视部分
			getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			//获取屏幕的高度
			int screenHeight = getWindow().getDecorView().getRootView().getHeight();
			// This is the visible frame's bottom edge, not a difference, and it is passed straight
			// on as the card's available height.
			int heightDiff = r.bottom;
			// Because editorFrameBottom starts at 0, the first layout pass always resizes the
			// card.
			if (heightDiff != editorFrameBottom) {
				editorFrameBottom = heightDiff;
				adjustEditorHeight(heightDiff);
			}
		});

		JewelryManager.getInstance().showNotConnectedError();

		// Before any layout pass the card is sized from the full display height; the layout
		// listener corrects it once the real visible frame is known.
		adjustEditorHeight(AppUtils.getDisplayHeight());
	}

	/**
	 * Width is the display width less 28 dp, which leaves a 14 dp margin each side. Height is
	 * contentHeight less 80 dp and the status bar: with contentHeight 2000 and those two at 200
	 * and 60 pixels, the card is 1740 tall.
	 */
	private void adjustEditorHeight(int contentHeight) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				AppUtils.getDisplayWidth() - AppUtils.dpToPx(this, 28.0F),
				contentHeight - AppUtils.dpToPx(this, 80.0F) - LocaleUtils.getStatusBarHeight(this));
		// New params replace the layout's own, so the BELOW rule and margins must be set again on
		// every resize or the card would lose its place under the top bar.
		layoutParams.addRule(RelativeLayout.BELOW,
				R.id.qualazo_topbar_layout);
		layoutParams.setMargins(AppUtils.dpToPx(this, 14.0F), AppUtils.dpToPx(this, 10.0F),
				AppUtils.dpToPx(this, 14.0F), AppUtils.dpToPx(this, 14.0F));
		mAddTextBg.setLayoutParams(layoutParams);

	}

	private void playSaveAnimation(WishInfoBean info) {
		// The background and animation view are made visible before loading the animation, which
		// covers the editor during the save.
		saveBg.setVisibility(View.VISIBLE);
		mSaveLv.setVisibility(View.VISIBLE);
		mSaveLv.setImageAssetsFolder("lottie_wish_save/");
		mSaveLv.setAnimation("wish_save.json");
		// A listener is added on each call; submitWish reaches this at most once per screen, since
		// isSubmitting is not cleared on success.
		mSaveLv.addAnimatorListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// The detail screen receives the saved wish and a show_share flag; the success
				// event is posted before this screen finishes.
				startActivity(new Intent(WishAddTextInfoActivity.this,
						WishDetailInfoActivity.class).putExtra("wish_bean",
						info).putExtra("show_share", true));
				EventBus.onPostReceived("E_WISH_POST_SUCCESSED", null);
				finish();
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		mSaveLv.playAnimation();
		// The jewelry is notified as soon as the animation starts, without waiting for it to end.
		JewelryManager.getInstance().notifyJewelry(6, 255);

	}

	private void showNotSaveDialog() {
		// Confirming in the dialog finishes the screen and throws away the typed text.
		CommonMiddleDialog dialog = new CommonMiddleDialog(this);
		dialog.setMessage(R.string.wish_add_cancel);
		dialog.setConfirmClick(this::closeActivity);
		dialog.setConfirmText(R.string.give_up);
		dialog.show();
	}

}
