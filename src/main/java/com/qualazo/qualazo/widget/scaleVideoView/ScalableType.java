package com.qualazo.qualazo.widget.scaleVideoView;

/** How a {@link ScalableVideoView} fits the video into the view. */
public enum ScalableType {
    /** The whole video, centred, keeping its ratio (bars where the ratios differ). */
    FIT_CENTER,
    /** Fills the view, centred, keeping its ratio (the overflow is cut). */
    CENTER_CROP,
    /** Stretched to the view. */
    FIT_XY
}
