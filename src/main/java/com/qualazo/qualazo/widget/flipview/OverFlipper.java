/*
 * Over-flip effect contract: draw to a canvas, compute over-flip from amount, current value and
 * limit, end, report total.
 */
package com.qualazo.qualazo.widget.flipview;

import android.graphics.Canvas;

public interface OverFlipper {
	boolean draw(Canvas canvas);
	float calculate(float overFlipAmount, float currentOverFlip, float overFlipLimit);
	void overFlipEnded();
	float getTotalOverFlip();
}
