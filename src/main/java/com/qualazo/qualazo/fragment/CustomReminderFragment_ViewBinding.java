/*
 * Fills the fragment's two view fields from the inflated layout and clears them on unbind. Missing
 * views leave the fields null.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.AngleTopLayerLayout;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

import butterknife.internal.Utils;

public class CustomReminderFragment_ViewBinding implements Unbinder {
  private CustomReminderFragment target;

  @UiThread
  public CustomReminderFragment_ViewBinding(CustomReminderFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.custom_reminder_fragment_recyclerview, "field 'mRecyclerView'", PullZoomRecyclerView.class);
    target.mHeartTopLayout = Utils.findOptionalViewAsType(source, R.id.reminder_top_layout, "field 'mHeartTopLayout'", AngleTopLayerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomReminderFragment target = this.target;
    // Unbinding works once only, because target is nulled here and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mHeartTopLayout = null;
  }
}
