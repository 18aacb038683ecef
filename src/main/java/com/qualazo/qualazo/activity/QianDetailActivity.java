/*
 * Shows a two-page flip view for drawing a qian: a tip page while a network request runs, then the
 * detail page. onCreate reads the type extra and builds the FlipView, and building it starts the
 * request. On success the result fills the detail page, is cached for the share screen, and the
 * draw day is saved. After a minimum wait the tip page fades and flipView.F is called. A failed
 * request closes the screen with a toast.
 */
package com.qualazo.qualazo.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.Qian;
import com.qualazo.qualazo.fragment.QianDetailPage;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.flipview.FlipView;

import common.LocaleUtils;
import http.HttpUtils2;
import http.RequestParams;

public class QianDetailActivity extends BaseActivity {

	private TextView tipView;
	private QianDetailPage detailPage;
	private FlipView flipView;

	private int qianType;
	//开始请求时,给最短的展循环动画时间
	private final int minShowDelay = 4600;
	/**
	 * Set when each request starts; revealAfterDelay subtracts the elapsed time from minShowDelay
	 * so the tip page stays up for at least that long.
	 */
	private long requestStartTime;


	/**
	 * Keyed by qianType, so each type keeps its own record; the stored value is getDayStart(null)
	 * in milliseconds, not the moment of the draw.
	 */
	private void saveLastDrawTime() {
		MmkvPrefs.put(this, "last_qian_" + qianType, LocaleUtils.getDayStart(null).getTimeInMillis());
	}

	private void requestQian() {

		requestStartTime = System.currentTimeMillis();

		RequestParams params = ApiClient.buildCommonParams(true);
		// The server gets the type one higher than the intent extra, so extra 0 is sent as
		// qianType 1.
		params.put("qianType", qianType + 1);
		HttpUtils2.get("http://api2.jewelry.example/v2/Divination", params, new HttpResultSubscriber2<String>() {
			@Override
			public void onFailure(int code, String msg) {
				// A failure ends the activity and shows a network error toast, so the tip page
				// never flips.
				finish();
				ToastUtils.showLongRes(QianDetailActivity.this, R.string.error_net);
			}

			@Override
			public void onSuccess2(String result) {
				super.onSuccess2(result);
				// A null parse result leaves the tip page in place with only a toast.
				Qian qian = Qian.getQianfromJson(ApiClient.parseJsonObject(result));
				if (qian != null) {
					// The page is filled before the reveal is scheduled, so it is ready when the
					// flip happens.
					detailPage.setQian(qian);
					revealAfterDelay(qian);
					saveLastDrawTime();
					// Cached under cache_qian plus the type, the same key QianShareActivity reads.
					DataCache2.get(QianDetailActivity.this).put("cache_qian" + qianType, qian);
				} else {
					ToastUtils.showLongRes(QianDetailActivity.this, R.string.error_net);
				}

			}
		});
	}

	/**
	 * Builds the tip page and a FlipView whose adapter serves the tip at position 0 and detailView
	 * at position 1, then starts the request; qianType must already be set.
	 */
	private FlipView createFlipView(final View detailView) {
		tipView = new TextView(this);
		tipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tipView.setGravity(Gravity.CENTER);
		tipView.setText(R.string.get_qian_ing);
		tipView.setTextSize(18);
		tipView.setTextColor(getResources().getColor(R.color.text_color_black_important));
		tipView.setBackgroundColor(getResources().getColor(R.color.layer_bg_white_little_transparent));

		FlipView flipView = new FlipView(this);
		flipView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			// convertView is ignored and the same two instances are returned every time, so each
			// page is one view reused across calls.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (position == 0) {
					return tipView;
				}
				return detailView;
			}
		});
		// The request starts before the returned view is stored in the flipView field; the reveal
		// callback checks that field for null.
		requestQian();
		return flipView;
	}

	private void revealAfterDelay(final Qian qian) {
		// Example: a reply after 1000 ms gives 4600 - 1000 = 3600 ms of wait; a reply after 5000
		// ms gives -400, which the clamp below turns into 0.
		final long minDelay = minShowDelay - (System.currentTimeMillis() - requestStartTime);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (flipView != null) {
					// Fades the tip page from full opacity to 0.2 over 600 ms; only when the fade
					// ends is flipView.F called with 1 and 1000.
					ValueAnimator animator = ValueAnimator.ofFloat(1, 0.2f).setDuration(600);
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float val = (float) animation.getAnimatedValue();
							tipView.setAlpha(val);
						}
					});
					animator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							flipView.F(1, 1000);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
					animator.start();
				}
			}
		}, minDelay > 0 ? minDelay : 0);

	}

	@Override
	protected void initTopBar() {
		setTopBackIcon(R.drawable.back_icon_black);
		setTopbarBackground(R.color.layer_bg_white);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qian_detail);
		// Created first because createFlipView uses it as page 1 and the request callback fills
		// it.
		detailPage = new QianDetailPage(this, null, true);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.qualazo_topbar_layout);
		// Must be read before createFlipView, since that call sends the request that uses
		// qianType.
		qianType = getIntent().getIntExtra("qian_type_tag", 0);
		flipView = createFlipView(detailPage);
		flipView.setBlockTouch(true);
		((RelativeLayout) findViewById(R.id.qian_detail_content_layout)).addView(flipView, params);
	}

}
