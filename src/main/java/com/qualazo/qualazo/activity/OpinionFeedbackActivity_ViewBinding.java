/*
 * Assigns OpinionFeedbackActivity's three views from the layout root and nulls them in unbind().
 * No listeners are attached, so nothing else needs undoing.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.qualazo.qualazo.R;

public class OpinionFeedbackActivity_ViewBinding implements Unbinder {
  private OpinionFeedbackActivity target;

  @UiThread
  public OpinionFeedbackActivity_ViewBinding(OpinionFeedbackActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view is not of the
    // given class.
    target.opinion_et = Utils.findRequiredViewAsType(source, R.id.opinion_et, "field 'opinion_et'", EditText.class);
    target.contact_way_et = Utils.findRequiredViewAsType(source, R.id.contact_way_et, "field 'contact_way_et'", EditText.class);
    target.feedback_main_count_text = Utils.findRequiredViewAsType(source, R.id.feedback_main_count_text, "field 'feedback_main_count_text'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    OpinionFeedbackActivity target = this.target;
    // A second unbind() finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.opinion_et = null;
    target.contact_way_et = null;
    target.feedback_main_count_text = null;
  }
}
