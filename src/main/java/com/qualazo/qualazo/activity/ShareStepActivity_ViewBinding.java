/*
 * Connects each bound field of ShareStepActivity to its view in the given source.
 * Utils.findRequiredViewAsType finds each view by id and fails, naming the field in its message,
 * when a view is missing or of the wrong type. unbind reverses the binding by nulling every field,
 * so the views cannot be reached through the activity afterwards.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

import butterknife.internal.Utils;

public class ShareStepActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs, and null from then on marks the bindings as
     * cleared.
     */
    private ShareStepActivity target;

    @UiThread
    public ShareStepActivity_ViewBinding(ShareStepActivity target, View source) {
        this.target = target;

        // Each lookup gets the field name so that a failure names the field it was filling.
        target.headImg = Utils.findRequiredViewAsType(source, R.id.share_step_head_icon, "field 'headImg'", RoundImageView.class);
        target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.share_step_nick_name_tv, "field 'nickNameTv'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.share_step_title_tv, "field 'titleTv'", TextView.class);
        target.stepTv = Utils.findRequiredViewAsType(source, R.id.share_step_step_value_tv, "field 'stepTv'", TextView.class);
        target.walkDisTv = Utils.findRequiredViewAsType(source, R.id.share_step_distance_value_tv, "field 'walkDisTv'", TextView.class);
        target.calorieTv = Utils.findRequiredViewAsType(source, R.id.share_step_calorie_value_tv, "field 'calorieTv'", TextView.class);
        target.bottomImg = Utils.findRequiredViewAsType(source, R.id.share_step_bottom_image, "field 'bottomImg'", ImageView.class);
        target.step_situation_info_tv = Utils.findRequiredViewAsType(source, R.id.share_step_step_info_tv, "field 'step_situation_info_tv'", TextView.class);
        target.step_doll_iv = Utils.findRequiredViewAsType(source, R.id.share_step_situation_img, "field 'step_doll_iv'", ImageView.class);
        target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.share_step_distance_key_tv, "field 'mDistanceTv'", TextView.class);
        target.mStepTv = Utils.findRequiredViewAsType(source, R.id.share_step_step_key_tv, "field 'mStepTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareStepActivity target = this.target;
        // Calling unbind a second time finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so any later unbind call fails at
        // the check above.
        this.target = null;

        target.headImg = null;
        target.nickNameTv = null;
        target.titleTv = null;
        target.stepTv = null;
        target.walkDisTv = null;
        target.calorieTv = null;
        target.bottomImg = null;
        target.step_situation_info_tv = null;
        target.step_doll_iv = null;
        target.mDistanceTv = null;
        target.mStepTv = null;
    }
}
