package com.qualazo.qualazo.utils;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher whose three methods do nothing; override the ones you need. */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
