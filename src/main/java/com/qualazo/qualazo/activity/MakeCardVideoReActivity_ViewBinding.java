/*
 * Wires the activity's annotated fields and click handler to its layout, in the form
 * ButterKnife.bind uses. The constructor looks up six required views by id and stores them in the
 * target's fields, then routes clicks on the camera switch and upload views to target.onClick.
 * unbind clears those fields and listeners, and it may run only once.
 */
package com.qualazo.qualazo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

import sz.itguy.wxlikevideo.views.CameraPreviewView;

/**
 * The two click views are kept so unbind can detach their listeners.
 */
public class MakeCardVideoReActivity_ViewBinding<T extends MakeCardVideoReActivity> implements Unbinder {
    protected T target;
    private View cameraSwitchView;
    private View uploadLocalView;

    @UiThread
    public MakeCardVideoReActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // uses the description string in that error.
        target.mProgressLeftIv = Utils.findRequiredViewAsType(source, R.id.progress_left_iv, "field 'mProgressLeftIv'", ImageView.class);
        target.mProgressRightIv = Utils.findRequiredViewAsType(source, R.id.progress_right_iv, "field 'mProgressRightIv'", ImageView.class);
        target.mGuideTextTv = Utils.findRequiredViewAsType(source, R.id.guide_text_tv, "field 'mGuideTextTv'", TextView.class);
        target.mReVideoIv = Utils.findRequiredViewAsType(source, R.id.re_video_iv, "field 'mReVideoIv'", ImageView.class);
        target.mCancelActionRectLl = Utils.findRequiredViewAsType(source, R.id.cancel_action_rect_ll, "field 'mCancelActionRectLl'", LinearLayout.class);
        target.video_preview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'video_preview'", CameraPreviewView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.camera_switch_iv, "method 'onClick'");
        cameraSwitchView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot reopen the
        // camera twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_local_video_iv, "method 'onClick'");
        uploadLocalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mProgressLeftIv = null;
        target.mProgressRightIv = null;
        target.mGuideTextTv = null;
        target.mReVideoIv = null;
        target.mCancelActionRectLl = null;
        target.video_preview = null;
        // Listeners are removed as well as references, so the views no longer call back into the
        // finished activity.
        cameraSwitchView.setOnClickListener(null);
        cameraSwitchView = null;
        uploadLocalView.setOnClickListener(null);
        uploadLocalView = null;
        this.target = null;
    }
}
