/*
 * Fills the view fields of TestColorActivity from its layout and nulls them again in unbind. These
 * are seek bars, text views, edit texts, a recycler view and a constraint layout. No listeners are
 * set, so the binder holds no views of its own, and its only state is the reference to the
 * activity.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class TestColorActivity_ViewBinding implements Unbinder {
  private TestColorActivity target;

  /**
   * Call on the UI thread with the inflated layout. A missing ID or wrong type throws an exception
   * that names the field from the quoted string, and any later fields are left unset.
   */
  @UiThread
  public TestColorActivity_ViewBinding(TestColorActivity target, View source) {
    this.target = target;

    target.sbr = Utils.findRequiredViewAsType(source, R.id.color_r_sb, "field 'sbr'", AppCompatSeekBar.class);
    target.rTv = Utils.findRequiredViewAsType(source, R.id.color_r_text, "field 'rTv'", TextView.class);
    target.sbg = Utils.findRequiredViewAsType(source, R.id.color_g_sb, "field 'sbg'", AppCompatSeekBar.class);
    target.gTv = Utils.findRequiredViewAsType(source, R.id.color_g_text, "field 'gTv'", TextView.class);
    target.sbb = Utils.findRequiredViewAsType(source, R.id.color_b_sb, "field 'sbb'", AppCompatSeekBar.class);
    target.bTv = Utils.findRequiredViewAsType(source, R.id.color_b_text, "field 'bTv'", TextView.class);
    target.rgbTv = Utils.findRequiredViewAsType(source, R.id.color_rgb_text, "field 'rgbTv'", TextView.class);
    target.go = Utils.findRequiredViewAsType(source, R.id.color_go, "field 'go'", TextView.class);
    target.color_r_et = Utils.findRequiredViewAsType(source, R.id.color_r_et, "field 'color_r_et'", EditText.class);
    target.color_g_et = Utils.findRequiredViewAsType(source, R.id.color_g_et, "field 'color_g_et'", EditText.class);
    target.color_b_et = Utils.findRequiredViewAsType(source, R.id.color_b_et, "field 'color_b_et'", EditText.class);
    target.color_add = Utils.findRequiredViewAsType(source, R.id.color_add, "field 'color_add'", TextView.class);
    target.color_rv = Utils.findRequiredViewAsType(source, R.id.color_rv, "field 'color_rv'", RecyclerView.class);
    // The lookup uses the activity's own layout, so this sleep_ prefixed ID must be present there
    // as well.
    target.mDayStateInfoCl = Utils.findRequiredViewAsType(source, R.id.sleep_day_state_info_cl, "field 'mDayStateInfoCl'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestColorActivity target = this.target;
    // Throws on a second call, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing releases the activity's references to the bound views.
    target.sbr = null;
    target.rTv = null;
    target.sbg = null;
    target.gTv = null;
    target.sbb = null;
    target.bTv = null;
    target.rgbTv = null;
    target.go = null;
    target.color_r_et = null;
    target.color_g_et = null;
    target.color_b_et = null;
    target.color_add = null;
    target.color_rv = null;
    target.mDayStateInfoCl = null;
  }
}
