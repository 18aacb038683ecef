/*
 * Shows a full-screen, title-less dialog explaining a permission, with a formatted title, a
 * message and an optional icon. show returns null without showing anything when the activity is
 * not alive. Otherwise newInstance packs the values into the arguments bundle, onCreate reads them
 * back, and onCreateView configures the window and binds the views. After the fragment has been
 * paused once, the next onResume dismisses it, so it closes when the user leaves and comes back.
 */
package com.qualazo.qualazo.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.qualazo.qualazo.R;

import app.binding.PermissionInfoBinding;
import common.LocaleUtils;

public class PermissionInfoFragment extends DialogFragment {
    private  String title;
    private  String info;
    private int  iconId;
    private PermissionInfoBinding binding;
    private boolean paused = false;

    /**
     * Values travel in the arguments bundle rather than constructor fields, so the framework can
     * restore them when it recreates the fragment.
     */
    public static PermissionInfoFragment newInstance(String title, String info, int iconId) {
        PermissionInfoFragment fragment = new PermissionInfoFragment();
        Bundle args = new Bundle();
        args.putString("arg_per_title", title);
        args.putString("arg_per_info", info);
        args.putInt("arg_per_icon_id", iconId);
        fragment.setArguments(args);
        return fragment;
    }

    public static PermissionInfoFragment show(@NonNull FragmentActivity activity,
                                              String title, @StringRes int infoSID, @DrawableRes int iconId) {
        // Callers must handle the null return.
        if (!LocaleUtils.isActivityAlive(activity)) {
            return null;
        }
        // The message string resource is resolved here with the activity, so the fragment only
        // receives plain text.
        PermissionInfoFragment fragment = PermissionInfoFragment.newInstance(
                title,
                activity.getString(infoSID),
                iconId

        );
        fragment.show(activity.getSupportFragmentManager(), "PermissionInfoFragment");
        return fragment;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("arg_per_title");
            info = getArguments().getString("arg_per_info");
            // 0 is the default and means no icon; onCreateView skips setImageResource for it.
            iconId = getArguments().getInt("arg_per_icon_id", 0);

        }
    }

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Window features must be requested before the dialog's content is set, which is why this
        // runs before the view is inflated and returned.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The explicit screen width and height override the MATCH_PARENT layout set above, and the
        // window is then pinned to the top.
        lp.width = LocaleUtils.getScreenWidth(getContext());
        lp.height = LocaleUtils.getScreenHeight(getContext());
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);

        binding = PermissionInfoBinding.inflate(inflater, container, false);
        // The title is an argument to the permission_info_title format string, not shown on its
        // own.
        binding.titleText.setText(getString(R.string.permission_info_title ,title));
        if(iconId != 0) {
            binding.iconImage.setImageResource(iconId);
        }
        binding.contentText.setText(info);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is never reset, so any resume after the first pause closes the dialog.
        if (paused) {
            dismiss();
        }
    }

}
