package com.qualazo.qualazo.widget.pickerview.listener;

import com.qualazo.qualazo.widget.pickerview.TimePickerDialog;

/** Told the picked time (ms since the epoch) when the picker's confirm button is pressed. */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog dialog, long millseconds);
}
