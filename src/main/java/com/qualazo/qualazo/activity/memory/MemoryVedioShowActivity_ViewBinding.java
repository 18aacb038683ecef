/*
 * Connects MemoryVedioShowActivity's four view fields to views in its layout and clears them
 * again. The constructor looks each field up by id with Utils.findRequiredViewAsType, which
 * throws, naming the quoted field, if the view is missing or of another type. unbind nulls the
 * same four fields.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableVideoView;

public class MemoryVedioShowActivity_ViewBinding implements Unbinder {
    private MemoryVedioShowActivity activity;

    @UiThread
    public MemoryVedioShowActivity_ViewBinding(MemoryVedioShowActivity activity, View view) {
        this.activity = activity;
        activity.mAudioVideoPlayBtn = Utils.findRequiredViewAsType(view, R.id.make_card_audio_play_btn, "field 'mAudioVideoPlayBtn'", ImageView.class);
        activity.mScalableVideoView = Utils.findRequiredViewAsType(view, R.id.make_card_video_view, "field 'mScalableVideoView'", ScalableVideoView.class);
        activity.mMakeCardTopCoverIv = Utils.findRequiredViewAsType(view, R.id.make_card_top_conver_layer, "field 'mMakeCardTopCoverIv'", ImageView.class);
        activity.tv = Utils.findRequiredViewAsType(view, R.id.memory_photo_show_tv, "field 'tv'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MemoryVedioShowActivity activity = this.activity;
        // unbind works only once; a second call finds the reference already cleared and throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields are nulled, so any later unbind call hits the
        // check above.
        this.activity = null;

        activity.mAudioVideoPlayBtn = null;
        activity.mScalableVideoView = null;
        activity.mMakeCardTopCoverIv = null;
        activity.tv = null;


    }
}
