/*
 * Connects CameraActivity's view fields and click handling to the layout under source, and undoes
 * that wiring in unbind. The constructor looks up each id in turn, stores typed views straight
 * into the activity's fields, and gives each clickable view a debouncing listener that forwards to
 * the single target.onClick. Every view that got a listener is also kept in a private field, so
 * unbind can detach the listeners later, including for buttons the activity holds no field for.
 * unbind may run only once; it clears the activity's fields, then detaches the listeners, and a
 * second call throws.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.JCameraView.JCameraView;

import eightbitlab.com.blurview.BlurView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CameraActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, and that null is the only record
     * that bindings were already cleared.
     */
    private CameraActivity target;
    /**
     * These View fields hold exactly the views that received a click listener, so unbind can
     * remove each listener; the activity's own fields are cleared separately.
     */
    private View viewShareFacebook;
    private View viewShareTwitter;
    private View viewShareWeibo;
    private View viewShareQzone;
    private View viewShareQQ;
    private View viewFlash;
    private View viewClose;
    private View viewChange;
    private View viewTake;
    private View viewWatermark;
    private View viewShareDialogCancel;
    private View viewBack;
    private View viewSave;
    private View viewShare;
    private View viewShareWechat;
    private View viewShareFriend;

    /**
     * source is the root searched for every id. The lookups run in order, so if one required id is
     * missing the exception leaves the earlier fields of target already assigned.
     */
    @UiThread
    public CameraActivity_ViewBinding(final CameraActivity target, View source) {
        this.target = target;

        // Reused scratch reference for each view that needs both a field and a listener.
        View view;
        // The description string only appears in the exception that ButterKnife throws when the id
        // is not found in source.
        view = Utils.findRequiredView(source, R.id.camera_share_facebook_iv, "field 'shareIconFacebook' and method 'onClick'");
        // castView checks that the view is an ImageView; the same View object then goes into both
        // the activity field and viewShareFacebook.
        target.shareIconFacebook = Utils.castView(view, R.id.camera_share_facebook_iv, "field 'shareIconFacebook'", ImageView.class);
        viewShareFacebook = view;
        // Each handler forwards to the one target.onClick, so that method must tell the buttons
        // apart by clickedView's id; the debouncing base class drops a click that follows another
        // too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // target is the final constructor parameter, so each anonymous listener holds a
                // reference to the activity until it is detached in unbind.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_share_twitter_iv, "field 'shareIconTwitter' and method 'onClick'");
        target.shareIconTwitter = Utils.castView(view, R.id.camera_share_twitter_iv, "field 'shareIconTwitter'", ImageView.class);
        viewShareTwitter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_share_weibo_iv, "field 'shareIconWeibo' and method 'onClick'");
        target.shareIconWeibo = Utils.castView(view, R.id.camera_share_weibo_iv, "field 'shareIconWeibo'", ImageView.class);
        viewShareWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_share_qzone_iv, "field 'shareIconQzone' and method 'onClick'");
        target.shareIconQzone = Utils.castView(view, R.id.camera_share_qzone_iv, "field 'shareIconQzone'", ImageView.class);
        viewShareQzone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_share_qq_iv, "field 'shareIconQQ' and method 'onClick'");
        target.shareIconQQ = Utils.castView(view, R.id.camera_share_qq_iv, "field 'shareIconQQ'", ImageView.class);
        viewShareQQ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These views are bound as fields only, with no listener, so they have no private View
        // field and unbind only nulls them on the activity.
        target.camera_share_title = Utils.findRequiredViewAsType(source, R.id.camera_share_title, "field 'camera_share_title'", TextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
        target.backgroundBlurView = Utils.findRequiredViewAsType(source, R.id.backgroundBlurView, "field 'backgroundBlurView'", BlurView.class);
        target.mLottieView = Utils.findRequiredViewAsType(source, R.id.reminder_hint_lv, "field 'mLottieView'", LottieAnimationView.class);
        target.ivHint = Utils.findRequiredViewAsType(source, R.id.camera_hint_iv, "field 'ivHint'", ImageView.class);
        target.camera_anim_tv = Utils.findRequiredViewAsType(source, R.id.camera_anim_tv, "field 'camera_anim_tv'", TextView.class);
        target.jCameraView = Utils.findRequiredViewAsType(source, R.id.jcameraview, "field 'jCameraView'", JCameraView.class);
        target.faceCameraWatermarkIv = Utils.findRequiredViewAsType(source, R.id.face_camera_water_mark_qualazo_iv, "field 'faceCameraWatermarkIv'", ImageView.class);
        target.faceCameraWatermarkSelectIv = Utils.findRequiredViewAsType(source, R.id.face_camera_water_mark_select_iv, "field 'faceCameraWatermarkSelectIv'", ImageView.class);
        target.ivPicShow = Utils.findRequiredViewAsType(source, R.id.face_camera_done_iv, "field 'ivPicShow'", ImageView.class);
        target.clControl = Utils.findRequiredViewAsType(source, R.id.face_camera_control_cl, "field 'clControl'", ConstraintLayout.class);
        target.clBeauty = Utils.findRequiredViewAsType(source, R.id.face_camera_beauty_cl, "field 'clBeauty'", ConstraintLayout.class);
        // The flash button is both a field on the activity and a click target, like the share
        // icons above.
        view = Utils.findRequiredView(source, R.id.face_camera_flash_iv, "field 'face_camera_flash_iv' and method 'onClick'");
        target.face_camera_flash_iv = Utils.castView(view, R.id.face_camera_flash_iv, "field 'face_camera_flash_iv'", ImageView.class);
        viewFlash = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Bound for clicks only: the activity gets no field for the close button, so viewClose is
        // the sole reference unbind can use to detach its listener.
        view = Utils.findRequiredView(source, R.id.face_camera_close_iv, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.face_camera_change_iv, "method 'onClick'");
        viewChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The shutter button follows the same click-only pattern, reaching the activity only
        // through onClick.
        view = Utils.findRequiredView(source, R.id.face_camera_take_iv, "method 'onClick'");
        viewTake = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.face_camera_watermark_cl, "method 'onClick'");
        viewWatermark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.face_camera_share_dialog_cancel, "method 'onClick'");
        viewShareDialogCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.face_camera_back_tv, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.face_camera_save_iv, "method 'onClick'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.face_camera_share_tv, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_share_wechat_iv, "method 'onClick'");
        viewShareWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Last click-only binding; the set of private View fields must match these listener setups
        // one for one, or unbind would miss a listener or hit a null field.
        view = Utils.findRequiredView(source, R.id.camera_share_friend_iv, "method 'onClick'");
        viewShareFriend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Must be called after the constructor and at most once; the second call finds target null and
     * throws instead of touching views twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local before the field is nulled, so the rest of the method can
        // still clear the activity's fields.
        CameraActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the activity's view references lets the views be released once the activity is
        // done with them.
        target.shareIconFacebook = null;
        target.shareIconTwitter = null;
        target.shareIconWeibo = null;
        target.shareIconQzone = null;
        target.shareIconQQ = null;
        target.camera_share_title = null;
        target.root = null;
        target.backgroundBlurView = null;
        target.mLottieView = null;
        target.ivHint = null;
        target.camera_anim_tv = null;
        target.jCameraView = null;
        target.faceCameraWatermarkIv = null;
        target.faceCameraWatermarkSelectIv = null;
        target.ivPicShow = null;
        target.clControl = null;
        target.clBeauty = null;
        target.face_camera_flash_iv = null;

        // The listener is removed before the reference is dropped; otherwise the view would keep
        // the listener, and through it the activity, reachable.
        viewShareFacebook.setOnClickListener(null);
        viewShareFacebook = null;
        viewShareTwitter.setOnClickListener(null);
        viewShareTwitter = null;
        viewShareWeibo.setOnClickListener(null);
        viewShareWeibo = null;
        viewShareQzone.setOnClickListener(null);
        viewShareQzone = null;
        viewShareQQ.setOnClickListener(null);
        viewShareQQ = null;
        viewFlash.setOnClickListener(null);
        viewFlash = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewChange.setOnClickListener(null);
        viewChange = null;
        viewTake.setOnClickListener(null);
        viewTake = null;
        viewWatermark.setOnClickListener(null);
        viewWatermark = null;
        viewShareDialogCancel.setOnClickListener(null);
        viewShareDialogCancel = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewShareWechat.setOnClickListener(null);
        viewShareWechat = null;
        viewShareFriend.setOnClickListener(null);
        viewShareFriend = null;
    }
}
