package com.qualazo.qualazo.widget.pickerview.data;

/** The columns a {@link com.qualazo.qualazo.widget.pickerview.TimePickerDialog} shows. */
public enum Type {
    /** Year, month, day, hour and minute. */
    ALL,
    /** Year, month and day. */
    YEAR_MONTH_DAY
}
