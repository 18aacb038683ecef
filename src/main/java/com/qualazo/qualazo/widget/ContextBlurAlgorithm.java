package com.qualazo.qualazo.widget;

import android.content.Context;

/** The Java blur of {@link BlurRenderer}, under the name some holders use. */
public class ContextBlurAlgorithm extends BlurRenderer {
    public ContextBlurAlgorithm(Context context) {
        super(context);
    }
}
