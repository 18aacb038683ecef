/*
 * GLOW builds a GlowOverFlipper bound to the FlipView and RUBBER_BAND builds a
 * RubberBandOverFlipper; any other mode returns null.
 */
package com.qualazo.qualazo.widget.flipview;

public class OverFlipperFactory {
	static OverFlipper create(FlipView v, OverFlipMode mode) {
		OverFlipper o=null;
		switch(mode) {
			case GLOW:
				o=new GlowOverFlipper(v);
				
				break;
				
			case RUBBER_BAND:
				o=new RubberBandOverFlipper();
				break;
				
		}
		return o;
	}
}
