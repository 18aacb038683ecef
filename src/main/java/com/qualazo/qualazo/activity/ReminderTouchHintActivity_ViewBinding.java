/*
 * Binds and clears the three views of ReminderTouchHintActivity. The constructor looks up each id
 * in source and assigns the view to the target's field, and each lookup fails if the view is
 * missing or of the wrong type.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class ReminderTouchHintActivity_ViewBinding implements Unbinder {
  private ReminderTouchHintActivity target;

  @UiThread
  public ReminderTouchHintActivity_ViewBinding(ReminderTouchHintActivity target, View source) {
    this.target = target;

    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.reminder_touch_hint_close_iv, "field 'mCloseIv'", ImageView.class);
    target.mTouchHintIv = Utils.findRequiredViewAsType(source, R.id.reminder_touch_hint_iv, "field 'mTouchHintIv'", ImageView.class);
    target.mTouchHintTv = Utils.findRequiredViewAsType(source, R.id.reminder_touch_hint_tv1, "field 'mTouchHintTv'", TextView.class);
  }

  /**
   * Nulls the three view fields and drops the stored target; a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReminderTouchHintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseIv = null;
    target.mTouchHintIv = null;
    target.mTouchHintTv = null;
  }
}
