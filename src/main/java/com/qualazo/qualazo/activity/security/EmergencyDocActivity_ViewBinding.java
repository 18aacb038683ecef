/*
 * Connects EmergencyDocActivity's annotated fields and click handler to the inflated views. The
 * constructor looks up each required view by id, casts it, assigns it to the target, and wires the
 * blood-type row and the add button to target.onClick. unbind reverses this by nulling the fields
 * and detaching both listeners, and it may run only once.
 */
package com.qualazo.qualazo.activity.security;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class EmergencyDocActivity_ViewBinding implements Unbinder {
  private EmergencyDocActivity target;

  private View viewBloodCl;

  /**
   * The add button has no field on the target, so this reference is the only way unbind can detach
   * its listener.
   */
  private View viewAddTv;

  @UiThread
  public EmergencyDocActivity_ViewBinding(final EmergencyDocActivity target, View source) {
    this.target = target;

    View view;
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.emergency_doc_name_et, "field 'mNameEt'", EditText.class);
    // The description string names the field and method, so the error raised for a missing view
    // identifies what needed it.
    view = Utils.findRequiredView(source, R.id.emergency_doc_blood_cl, "field 'mBloodCl' and method 'onClick'");
    target.mBloodCl = Utils.castView(view, R.id.emergency_doc_blood_cl, "field 'mBloodCl'", ConstraintLayout.class);
    viewBloodCl = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBloodTv = Utils.findRequiredViewAsType(source, R.id.emergency_doc_blood_tv, "field 'mBloodTv'", TextView.class);
    target.mInfoEt = Utils.findRequiredViewAsType(source, R.id.emergency_doc_info_et, "field 'mInfoEt'", EditText.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.emergency_doc_info_count_tv, "field 'mCountTv'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.emergency_doc_scrollview, "field 'mScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.emergency_bottom_add_tv, "method 'onClick'");
    viewAddTv = view;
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
    EmergencyDocActivity target = this.target;
    // Clearing target first makes a second unbind fail here, instead of failing on views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEt = null;
    target.mBloodCl = null;
    target.mBloodTv = null;
    target.mInfoEt = null;
    target.mCountTv = null;
    target.mScrollView = null;

    viewBloodCl.setOnClickListener(null);
    viewBloodCl = null;
    viewAddTv.setOnClickListener(null);
    viewAddTv = null;
  }
}
