/*
 * Shows a full-screen popup menu with an arrow and four entries that slide up into place. Tapping
 * an entry checks the entry's permission, starts its Activity and animates the menu closed. show
 * builds a fresh PopupWindow and binds its views each time, then runs the open animation.
 * animateClose reverses the animation and dismisses after 300 ms. One shared instance keeps the
 * current popup, views and Activity between calls.
 */
package com.qualazo.qualazo.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.memory.MemoryAudioActivity;
import com.qualazo.qualazo.activity.memory.MemoryPhotoSelectActivity;
import com.qualazo.qualazo.activity.memory.MemorySayActivity;
import com.qualazo.qualazo.activity.memory.MemoryVedioActivity;

import common.LocaleUtils;

public class MemoryMenuPopup {
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private FrameLayout clickLayer;
    private ImageView arrowImage,languageImage;
    private LinearLayout photoItem;
    private LinearLayout audioItem;
    private LinearLayout videoItem;
    private LinearLayout sayItem;


    /**
     * The holder class is loaded on the first getInstance call, and the JVM initializes it once,
     * which creates the instance lazily without locking.
     */
    private static class SingletonHolder {
        public static MemoryMenuPopup INSTANCE = new MemoryMenuPopup();
    }

    public static MemoryMenuPopup getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * translationY keyframes for opening, computed once on the first initPopup from that context's
     * density.
     */
    float[] translations = null;
    int openOffset = 0;
    /**
     * Distance in px the entries slide down when closing; it is also the first keyframe of the
     * open animation.
     */
    int closeOffset = 0;
    Toast toast = null;
    /**
     * Used for the permission checks and set in show after initPopup.
     */
    private Activity activity;

    /**
     * Inflates a new content view and PopupWindow on every call, replacing the references to
     * earlier ones. The window is not focusable and does not take outside touches.
     */
    private void initPopup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_menu, null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        this.context = context;
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        if (translations == null) {
            openOffset = dpToPx(context, 310);
            closeOffset = dpToPx(context, 210);
            // Entries start closeOffset px below their rest position, pass 60, rise to 30 px above
            // rest, hold there, then settle at 0.
            translations = new float[]{closeOffset, 60, -30 , -30, 0};
        }
        bindViews(context);
    }

    private void bindViews(Context context) {
        // 获取所有视图元素
        RelativeLayout popupLayout = contentView.findViewById(R.id.popup_layout);
        clickLayer = contentView.findViewById(R.id.pop_rl_click);
        arrowImage = contentView.findViewById(R.id.pop_iv_img);
        languageImage = contentView.findViewById(R.id.test333);

        photoItem = contentView.findViewById(R.id.test5);
        audioItem = contentView.findViewById(R.id.test6);
        videoItem = contentView.findViewById(R.id.test7);
        sayItem = contentView.findViewById(R.id.test8);

        // 设置点击事件
        clickLayer.setOnClickListener(new MenuClickListener(0, context));
        popupLayout.setOnClickListener(new MenuClickListener(0, context));
        photoItem.setOnClickListener(new MenuClickListener(5, context));
        audioItem.setOnClickListener(new MenuClickListener(6, context));
        videoItem.setOnClickListener(new MenuClickListener(7, context));
        sayItem.setOnClickListener(new MenuClickListener(8, context));

        // Picks the image for the Chinese or the non-Chinese locale.
        boolean isChina = LocaleUtils.isChinese(context);

        if (isChina){
            languageImage.setImageResource(R.drawable.popup_menu_ch);
        }else{
            languageImage.setImageResource(R.drawable.popup_menu_en);
        }
    }

    private void animateOpen() {
        // 1. 箭头旋转135度动画
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(arrowImage, "rotation", 0f, 135f);
        rotateAnimator.setDuration(200);
        rotateAnimator.start();

        // 2. 各按钮向上浮动动画
        translateView(photoItem, 500, translations);
        translateView(audioItem, 430, translations);
        translateView(videoItem, 430, translations);
        translateView(sayItem, 500, translations);
    }

    /**
     * The int sets the animation's duration in ms; the array supplies the keyframes.
     */
    private void translateView(View view, int delay, float[] translations) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY", translations);
        translateAnimator.setDuration(delay);
        translateAnimator.start();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive values; for example,
     * 210 dp at density 2.625 gives 551.25 + 0.5, which becomes 551.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * popupWindow is cleared only when it was showing; show builds a new window in any case.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private class MenuClickListener implements View.OnClickListener {
        public int menuIndex;
        public Context context;
        public MenuClickListener(int index, Context context) {
            this.menuIndex = index;
            this.context = context;
        }
        @Override
        public void onClick(View v) {
            // Close-only listeners skip the permission checks and Activity start.
            if (menuIndex == 0) {
                animateClose();
                return;
            }

            Intent intent = null;
            switch (menuIndex) {
                case 5:
                    // A failed permission check returns here, leaving the menu open and starting
                    // nothing.
                    if (PermissionHelper.checkCameraPermission(activity)) {
                        intent = new Intent(context, MemoryPhotoSelectActivity.class);
                        break;
                    }
                    return;
                case 6:
                    // The audio entry uses the request variant of the permission helper rather
                    // than a plain check.
                    if (PermissionHelper.requestRecordAudioPermission(activity)) {
                        intent = new Intent(context, MemoryAudioActivity.class);
                        break;
                    }
                    return;
                case 7:
                    if (PermissionHelper.checkCameraPermission(activity)) {
                        intent = new Intent(context, MemoryVedioActivity.class);
                        break;
                    }
                    return;
                // The say entry needs no permission.
                case 8:
                    intent = new Intent(context, MemorySayActivity.class);
                    break;
            }
            context.startActivity(intent);
            animateClose();
        }
    }

    /**
     * Returns early when views were never bound, that is, when the menu has not been shown.
     */
    public void animateClose() {
        if (arrowImage == null || clickLayer == null) return;
        // 箭头恢复原角度
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(arrowImage, "rotation", 135f, 0f);
        rotateAnim.setDuration(300);
        rotateAnim.start();

        //菜单项向下收起动画
        animateTranslate(photoItem, 300, closeOffset);
        animateTranslate(audioItem, 200, closeOffset);
        animateTranslate(videoItem, 200, closeOffset);
        animateTranslate(sayItem, 300, closeOffset);
        // 延迟移除弹窗
        clickLayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }

    private void animateTranslate(View view, int duration, int closeOffset) {
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, "translationY", 0f, closeOffset);
        translateAnim.setDuration(duration);
        translateAnim.start();
    }


    /**
     * initPopup always builds a new window, so the isShowing check applies to that new window. The
     * anchor only supplies a window token; gravity 0 with zero offsets places the full-screen
     * content at the top left.
     */
    public void show(Context context, Activity activity, View anchor) {
        initPopup(context);
        this.activity = activity;
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, 0, 0, 0);
            animateOpen();
        }
    }
}
