/*
 * A CompoundButton with no behaviour of its own; each of its three constructors passes its
 * arguments unchanged to the matching CompoundButton constructor.
 */
package com.qualazo.qualazo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

@SuppressLint("NewApi")
public class BrightModeBtn extends CompoundButton {

	public BrightModeBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BrightModeBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BrightModeBtn(Context context) {
		super(context);
	}

}
