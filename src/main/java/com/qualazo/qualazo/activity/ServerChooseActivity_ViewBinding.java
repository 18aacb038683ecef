/*
 * Binds five views of the server-choice layout onto fields of a ServerChooseActivity and later
 * clears them. The constructor looks each one up by id under the given root view, and unbind nulls
 * the same fields so the activity stops holding views; a second unbind throws.
 */
package com.qualazo.qualazo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class ServerChooseActivity_ViewBinding<T extends ServerChooseActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ServerChooseActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife's Utils raises an error naming the quoted field if
        // the id is missing or the view is not of the given class.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.server_group, "field 'mRadioGroup'", RadioGroup.class);
        target.otherServerContent = Utils.findRequiredViewAsType(source, R.id.server_other_content, "field 'otherServerContent'", EditText.class);
        target.mServer01 = Utils.findRequiredViewAsType(source, R.id.server_01, "field 'mServer01'", RadioButton.class);
        target.mServer02 = Utils.findRequiredViewAsType(source, R.id.server_02, "field 'mServer02'", RadioButton.class);
        target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.activity_server_choose_version, "field 'mVersionTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRadioGroup = null;
        target.otherServerContent = null;
        target.mServer01 = null;
        target.mServer02 = null;
        target.mVersionTv = null;

        this.target = null;
    }
}
