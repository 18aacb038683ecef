package com.qualazo.qualazo.widget.discretescrollview;

/** The scroll direction of a {@link DiscreteScrollView}. */
public enum DSVOrientation {
    HORIZONTAL, VERTICAL
}
