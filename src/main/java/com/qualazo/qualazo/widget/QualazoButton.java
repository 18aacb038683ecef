/*
 * Draws a round toggle from ImageViews stacked in a FrameLayout. Each state has its own background
 * drawable, oval and icon, and a short scale animation plays on the oval. The five images are
 * created once in init. changeState moves the chosen oval and icon to the top of the child stack
 * instead of removing the others, so stacking order alone decides which images show.
 */
package com.qualazo.qualazo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import android.text.TextUtils;

public class QualazoButton extends FrameLayout {
	private Animation scaleAnim;
	private Context mContext;
	private ImageView bgGold;
	private ImageView bgWhite;
	private ImageView iconQualazo;
	private ImageView iconClose;
	private ImageView iconGolden;

	public QualazoButton(Context context) {
		super(context);
		init(context);
	}

	public QualazoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QualazoButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public QualazoButton(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		bgGold = new ImageView(mContext);
		bgGold.setImageResource(R.drawable.oval_gloden);
		bgWhite = new ImageView(mContext);
		bgWhite.setImageResource(R.drawable.oval_white);
		iconClose = new ImageView(mContext);
		iconClose.setImageResource(R.drawable.qualazo_close_icon);
		iconQualazo = new ImageView(mContext);
		iconQualazo.setImageResource(R.drawable.qualazo_text_white);
		iconGolden = new ImageView(mContext);
		iconGolden.setImageResource(R.drawable.qualazo_text_gloden);
		addQualazoView(bgGold, true);
		addQualazoView(iconQualazo, false);
		scaleAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.qualazo_button_scale_anim);
		// Sets the duration in code to 200 ms, whatever the animation resource says.
		scaleAnim.setDuration(200);

	}

	public void changeState(boolean lockState) {
		// Clears the animation's previous run so it plays again from the start on the new oval.
		scaleAnim.reset();
		if (lockState) {
			setBackgroundResource(R.drawable.qualazo_bg_white);
			addQualazoView(bgGold, true);
			addQualazoView(iconQualazo, false);
			bgGold.startAnimation(scaleAnim);
		} else {
			setBackgroundResource(R.drawable.qualazo_bg_gloden);
			// Earlier children stay attached. The white oval goes on top of them and an icon
			// follows, so the icon draws over the oval.
			addQualazoView(bgWhite, true);
			bgWhite.startAnimation(scaleAnim);
			// QualaZoApplication.currentOwner must be non-null here. With no paired id the close icon
			// shows, otherwise the gold text.
			if (TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId())) {
				addQualazoView(iconClose, false);
			} else {
				addQualazoView(iconGolden, false);
			}
		}
	}

	private void addQualazoView(View v, boolean isBg) {
		// addView throws for a view that already has a parent, so a view that is already a child
		// is removed first. It is then added back at the end, which makes it draw above every
		// other child.
		boolean hasView = false;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) == v) {
				hasView = true;
				break;
			}
		}
		if (hasView) {

			removeView(v);
		}
		addView(v);
	}
}
