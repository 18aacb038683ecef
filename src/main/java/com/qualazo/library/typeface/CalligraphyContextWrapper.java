package com.qualazo.library.typeface;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Base context of an activity with custom fonts. The app ships no font assets, so text keeps
 * the system font and the context is passed through unchanged.
 */
public final class CalligraphyContextWrapper {

    private CalligraphyContextWrapper() {
    }

    public static ContextWrapper wrap(Context base) {
        return new ContextWrapper(base);
    }
}
