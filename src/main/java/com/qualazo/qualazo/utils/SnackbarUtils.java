/*
 * Shows a long-duration snackbar for a string-resource message with an optional action. The
 * message and action text are white, and the action is not all caps.
 */
package com.qualazo.qualazo.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.qualazo.qualazo.R;

public class SnackbarUtils {

    public static void show(View view, int idMsg, int idAction, View.OnClickListener onClickListener) {
        showSnackbar(view, idMsg, Snackbar.LENGTH_LONG, idAction, onClickListener);
    }

    private static void showSnackbar(View view, int idMsg, int len, int idAction, View.OnClickListener onClickListener) {
        Snackbar snackbar = Snackbar.make(view, idMsg, len);
        // An action id of 0 means no action button, and the click listener is then ignored.
        if (idAction != 0) {
            snackbar.setAction(idAction, onClickListener).setActionTextColor(Color.WHITE);
        }

        ((TextView) snackbar.getView().findViewById(R.id.snackbar_action)).setAllCaps(false);
        TextView tvSnackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
        tvSnackbarText.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
