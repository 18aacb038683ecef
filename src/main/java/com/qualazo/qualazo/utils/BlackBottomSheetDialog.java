/*
 * A Material bottom sheet dialog whose content sits on a dark rounded background. Every
 * setContentView variant clears the window background and the sheet container's default
 * background, so only the drawable behind the content view stays visible.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qualazo.qualazo.R;

public class BlackBottomSheetDialog extends BottomSheetDialog {
    public BlackBottomSheetDialog(@NonNull Context context) {
        super(context);
    }
    @Override
    public void setContentView(View rootView) {
        super.setContentView(rootView);
        rootView.setBackgroundResource(R.drawable.bottom_dialog_black_bg);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The container is looked up after the super call, because the bottom sheet wrapper that
        // holds it is set up there.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }

    /**
     * This constructor installs the given view at once through the overridden setContentView.
     */
    public BlackBottomSheetDialog(@NonNull Context context, View view) {
        super(context);
        view.setBackgroundResource(R.drawable.bottom_dialog_black_bg);
        setContentView(view);
    }
    @Override
    public void setContentView(int layoutResId) {
        // The layout-id variant leaves the inflated layout's own background untouched and only
        // makes the window and the container transparent.
        super.setContentView(layoutResId);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        view.setBackgroundResource(R.drawable.bottom_dialog_black_bg);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }
}
