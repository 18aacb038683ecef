/*
 * Builds two dialogs for the pairing screens: a congratulations notice after a bind, and a
 * three-choice sheet for changing the background. A holder-based singleton with no fields supplies
 * the instance, so each call builds fresh views. The congratulations text comes from values stored
 * in MmkvPrefs. The background sheet reports the gallery and camera choices as EventBus posts and
 * passes the restore choice to the caller's listener. Both methods return the dialog without
 * showing it.
 */
package com.qualazo.qualazo.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.widget.ContentDialog;

import app.binding.DialogLayoutPairedCongratulationsBinding;
import common.LocaleUtils;

public class LovePairHelper {
    /**
     * A no-argument callback that callers pass in as a lambda.
     */
    @FunctionalInterface
    public interface ActionCallback {
        void apply();
    }

    // singleton
    private LovePairHelper() {
    }

    public static LovePairHelper getInstance() {
        return LovePairHelper.InstanceHolder.getInstance();
    }

    //bind success congratulations dialog
    public Dialog showCongratulationsDialog(BaseActivity aty, final ActionCallback nextUnBind) {
        // The dialog style comes from R.style.safe_time_dialog, and the content is inflated
        // through view binding.
        final AppCompatDialog alertDialog = new AppCompatDialog(aty, R.style.safe_time_dialog);
        final DialogLayoutPairedCongratulationsBinding dialogBinding = DialogLayoutPairedCongratulationsBinding.inflate(LayoutInflater.from(aty));
        // Fixed 300dp width; the height follows the content.
        alertDialog.setContentView(dialogBinding.getRoot(), new FrameLayout.LayoutParams(LocaleUtils.dp2px(aty, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
        // A non-empty stored jewelry name counts as bound; an empty string, the default, selects
        // the unbound message.
        String pairJewerlyName = MmkvPrefs.getString(aty, "paired_jewelry_name", "");
        Boolean result = !pairJewerlyName.isEmpty();
        // Hides the included list layout and shows the newer one in its place.
        dialogBinding.congratulationsList.getRoot().setVisibility(View.GONE);
        dialogBinding.congratulationsListNew.setVisibility(View.VISIBLE);
        int infoStringInt = result ? R.string.congratulations_info : R.string.congratulations_info_unbound;
        // Either string is formatted with the partner nickname stored under
        // "paried_person_nick_name", or with an empty string if none is saved.
        dialogBinding.congratulationsInfo.setText(aty.getString(infoStringInt, MmkvPrefs.getString(aty, "paried_person_nick_name", "")));
        dialogBinding.congratulationsGuideInfo.setVisibility(View.GONE);
        dialogBinding.congratulationsNextBtn.setText(R.string.i_know);
        // The only button just dismisses the dialog.
        dialogBinding.congratulationsNextBtn.setOnClickListener(v -> alertDialog.dismiss());
        return alertDialog;
    }

    /**
     * Dialog for modifying the background
     */
    public ContentDialog showBackgroundOptions(Context mContext, View.OnClickListener listener) {
        // Builds a vertical list of three full-width text rows inside a ContentDialog, with a
        // cancel option.
        ContentDialog dialog = new ContentDialog(mContext);
        dialog.setTitle(R.string.modify_background);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView mSelectFromPhotoGallery = new TextView(mContext);
        TextView mTakePhotoWithCamera = new TextView(mContext);
        TextView mRestore = new TextView(mContext);
        layout.addView(mSelectFromPhotoGallery);
        layout.addView(mTakePhotoWithCamera);
        layout.addView(mRestore);
        // The layout is attached before its rows get their layout params. The rows are the same
        // view objects, so setting the params afterwards still takes effect.
        dialog.setCustomContent(layout);
        mSelectFromPhotoGallery.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mTakePhotoWithCamera.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mRestore.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // 20dp horizontal and 15dp vertical padding, converted to pixels for the current screen
        // density.
        mSelectFromPhotoGallery.setPadding(LocaleUtils.dp2px(mContext, 20),
                LocaleUtils.dp2px(mContext, 15),
                LocaleUtils.dp2px(mContext, 20),
                LocaleUtils.dp2px(mContext, 15));
        mTakePhotoWithCamera.setPadding(LocaleUtils.dp2px(mContext, 20),
                LocaleUtils.dp2px(mContext, 15),
                LocaleUtils.dp2px(mContext, 20),
                LocaleUtils.dp2px(mContext, 15));
        mRestore.setPadding(LocaleUtils.dp2px(mContext, 20),
                LocaleUtils.dp2px(mContext, 15),
                LocaleUtils.dp2px(mContext, 20),
                LocaleUtils.dp2px(mContext, 15));

        mSelectFromPhotoGallery.setBackgroundResource(R.drawable.item_bg);
        mTakePhotoWithCamera.setBackgroundResource(R.drawable.item_bg);
        mRestore.setBackgroundResource(R.drawable.item_bg);

        mSelectFromPhotoGallery.setText(R.string.select_photo);
        mTakePhotoWithCamera.setText(R.string.use_camera);
        mRestore.setText(R.string.restore_default);
        mSelectFromPhotoGallery.setTextColor(mContext.getResources().getColor(R.color.text_color_black_important));
        mTakePhotoWithCamera.setTextColor(mContext.getResources().getColor(R.color.text_color_black_important));
        mRestore.setTextColor(mContext.getResources().getColor(R.color.text_color_black_important));
        // The single-argument setTextSize reads the value as scaled pixels, so 16 follows the
        // user's font-size setting.
        mSelectFromPhotoGallery.setTextSize(16);
        mTakePhotoWithCamera.setTextSize(16);
        mRestore.setTextSize(16);

        dialog.showCancelText(R.string.cancel);

        // The gallery and camera rows post events with a null payload. Neither tap dismisses the
        // dialog here.
        mSelectFromPhotoGallery.setOnClickListener(v -> {
            EventBus.onPostReceived("E_LOVE_PAIR_ALBUM", null);
        });
        mTakePhotoWithCamera.setOnClickListener(v -> EventBus.onPostReceived("E_LOVE_PAIR_CAMERA", null));

        // Only the restore row goes to the caller, whose listener decides what restoring does.
        mRestore.setOnClickListener(listener);
        return dialog;
    }

    /**
     * Same holder idiom as the other helpers: the instance is created when getInstance is first
     * called.
     */
    private static class InstanceHolder {
        private static LovePairHelper instance = new LovePairHelper();

        static LovePairHelper getInstance() {
            return InstanceHolder.instance;
        }
    }
}
