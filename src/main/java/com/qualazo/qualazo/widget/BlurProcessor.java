package com.qualazo.qualazo.widget;

import android.content.Context;

/** The Java blur of {@link BlurRenderer}, under the name some holders use. */
public class BlurProcessor extends BlurRenderer {
    public BlurProcessor(Context context) {
        super(context);
    }
}
