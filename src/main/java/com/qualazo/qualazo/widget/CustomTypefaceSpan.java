package com.qualazo.qualazo.widget;

import android.graphics.Typeface;

/** The typeface span of {@link TypefaceSpan}, under the name some screens use. */
public class CustomTypefaceSpan extends TypefaceSpan {
    public CustomTypefaceSpan(Typeface typeface) {
        super(typeface);
    }
}
