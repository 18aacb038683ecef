package com.qualazo.qualazo.widget;

import android.content.Context;
import android.view.View;

import com.qualazo.qualazo.R;

/**
 * Asks the user to set the phone up so the app keeps running in the background: the positive
 * button runs goListener (opens the guide), the negative one closeListener. Neither closes the
 * dialog by itself.
 */
public class ImportantSettingDialog extends CommonDialog {
    public ImportantSettingDialog(Context context, View.OnClickListener goListener, View.OnClickListener closeListener) {
        super(context);
        setTitle(R.string.important_prompt);
        setMessage(R.string.important_setting_message);
        setPositiveButton(R.string.go_setting, goListener);
        setNegativeButton(R.string.cancel, closeListener);
    }
}
