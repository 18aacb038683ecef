package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The progress ring of {@link CircularProgressBar}, under the name the audio dialog uses. */
public class CircularProgressView extends CircularProgressBar {
    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
