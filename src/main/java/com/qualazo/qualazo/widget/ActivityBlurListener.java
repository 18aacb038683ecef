package com.qualazo.qualazo.widget;

import android.content.Context;

/** The Java blur of {@link BlurRenderer}, under the name some holders use. */
public class ActivityBlurListener extends BlurRenderer {
    public ActivityBlurListener(Context context) {
        super(context);
    }
}
