package com.qualazo.qualazo.widget.flipview;

/** How a {@link FlipView} shows a flip past its first or last page. */
public enum OverFlipMode {
    /** An edge glow. */
    GLOW,
    /** The page follows the finger a little and springs back. */
    RUBBER_BAND
}
