/*
 * Binds the views of a JewelryInfoActivity layout to the activity's fields and sends clicks on
 * eleven views to its one onClick(View) method. The constructor resolves twenty views into
 * activity fields, and ten of those also get click listeners. It also binds one clickable loading
 * view that has no activity field. Each clickable view is held in a private field here so unbind()
 * can detach its listener. unbind() clears the twenty activity fields and the eleven listeners,
 * and throws if the bindings were already cleared.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class JewelryInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind(). unbind() uses null to detect a repeated call.
   */
  private JewelryInfoActivity target;

  /**
   * Private references to the eleven clickable views, kept apart from the activity's fields so
   * every listener can be removed in unbind(). loadingClView needs this because it has no activity
   * field.
   */
  private View mainIvView;

  private View hintClView;

  private View setClView;

  private View guideClView;

  private View feeClView;

  private View otaClView;

  private View apartTvView;

  private View brightnessClView;

  private View resetClView;

  private View regulatoryClView;

  private View loadingClView;

  @UiThread
  public JewelryInfoActivity_ViewBinding(JewelryInfoActivity target, View source) {
    this.target = target;

    View view;
    // Views without a listener use the typed lookup directly. It throws IllegalStateException
    // naming the field if the id is missing or the view has another class.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.jewelry_info_name_tv, "field 'mNameTv'", TextView.class);
    // A view used both as a field and for clicks is found once with findRequiredView and then
    // cast, so the stored field and the listener share one instance. A wrong class fails in
    // castView with the field name in the message.
    view = Utils.findRequiredView(source, R.id.jewelry_info_main_iv, "field 'mProductIv' and method 'onClick'");
    target.mProductIv = Utils.castView(view, R.id.jewelry_info_main_iv, "field 'mProductIv'", ImageView.class);
    mainIvView = view;
    // Every listener forwards to the same target.onClick with the clicked view, so that method
    // must branch on v. The debouncing base class lets only one of several rapid clicks through,
    // so a double tap does not act twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jewelry_info_hint_cl, "field 'mInfoCl' and method 'onClick'");
    target.mInfoCl = Utils.castView(view, R.id.jewelry_info_hint_cl, "field 'mInfoCl'", ConstraintLayout.class);
    hintClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jewelry_info_set_cl, "field 'mSetCl' and method 'onClick'");
    target.mSetCl = Utils.castView(view, R.id.jewelry_info_set_cl, "field 'mSetCl'", ConstraintLayout.class);
    setClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jewelry_info_guide_cl, "field 'mGuideCl' and method 'onClick'");
    target.mGuideCl = Utils.castView(view, R.id.jewelry_info_guide_cl, "field 'mGuideCl'", ConstraintLayout.class);
    guideClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jewelry_info_fee_cl, "field 'mFeeCl' and method 'onClick'");
    target.mFeeCl = Utils.castView(view, R.id.jewelry_info_fee_cl, "field 'mFeeCl'", ConstraintLayout.class);
    feeClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These rows are bound as plain fields with no listener. Of the group from here to the OTA
    // text, only the OTA container below gets one.
    target.mImeiCl = Utils.findRequiredViewAsType(source, R.id.jewelry_info_imei_cl, "field 'mImeiCl'", ConstraintLayout.class);
    target.jewelryAddCl = Utils.findRequiredViewAsType(source, R.id.jewelry_info_hw_add_cl, "field 'jewelryAddCl'", ConstraintLayout.class);
    target.mImeiTv = Utils.findRequiredViewAsType(source, R.id.jewelry_info_imei_tv, "field 'mImeiTv'", TextView.class);
    target.mHwNameCl = Utils.findRequiredViewAsType(source, R.id.jewelry_info_hw_name_cl, "field 'mHwNameCl'", ConstraintLayout.class);
    target.mHwKeyNameTv = Utils.findRequiredViewAsType(source, R.id.jewelry_info_hw_name_key_tv, "field 'mHwKeyNameTv'", TextView.class);
    target.mHwNameTv = Utils.findRequiredViewAsType(source, R.id.jewelry_info_hw_name_tv, "field 'mHwNameTv'", TextView.class);
    target.mMacAddressTv = Utils.findRequiredViewAsType(source, R.id.jewelry_info_hw_add_tv, "field 'mMacAddressTv'", TextView.class);
    target.mOTATv = Utils.findRequiredViewAsType(source, R.id.jewelry_info_ota_tv, "field 'mOTATv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jewelry_info_ota_cl, "field 'mOtaCl' and method 'onClick'");
    target.mOtaCl = Utils.castView(view, R.id.jewelry_info_ota_cl, "field 'mOtaCl'", ConstraintLayout.class);
    otaClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mInfoSetTv = Utils.findRequiredViewAsType(source, R.id.jewelry_info_set_tv, "field 'mInfoSetTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jewelry_apart_tv, "field 'upPairTv' and method 'onClick'");
    target.upPairTv = Utils.castView(view, R.id.jewelry_apart_tv, "field 'upPairTv'", TextView.class);
    apartTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jewelry_info_brightness_cl, "field 'mBrightnessCl' and method 'onClick'");
    target.mBrightnessCl = Utils.castView(view, R.id.jewelry_info_brightness_cl, "field 'mBrightnessCl'", ConstraintLayout.class);
    brightnessClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jewelry_info_reset_cl, "field 'mResetCl' and method 'onClick'");
    target.mResetCl = Utils.castView(view, R.id.jewelry_info_reset_cl, "field 'mResetCl'", ConstraintLayout.class);
    resetClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jewelry_info_regulatory_cl, "field 'mRegulatoryCl' and method 'onClick'");
    target.mRegulatoryCl = Utils.castView(view, R.id.jewelry_info_regulatory_cl, "field 'mRegulatoryCl'", ConstraintLayout.class);
    regulatoryClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is bound only for clicks and gets no activity field. Setting a listener also makes
    // it clickable, so taps on its area are delivered to onClick.
    view = Utils.findRequiredView(source, R.id.jewelry_info_loading_cl, "method 'onClick'");
    loadingClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JewelryInfoActivity target = this.target;
    // Copying target to a local before nulling the field lets the following lines still reach the
    // activity, while a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, code in the activity that reads the fields gets null instead of
    // views from the released layout.
    target.mNameTv = null;
    target.mProductIv = null;
    target.mInfoCl = null;
    target.mSetCl = null;
    target.mGuideCl = null;
    target.mFeeCl = null;
    target.mImeiCl = null;
    target.jewelryAddCl = null;
    target.mImeiTv = null;
    target.mHwNameCl = null;
    target.mHwKeyNameTv = null;
    target.mHwNameTv = null;
    target.mMacAddressTv = null;
    target.mOTATv = null;
    target.mOtaCl = null;
    target.mInfoSetTv = null;
    target.upPairTv = null;
    target.mBrightnessCl = null;
    target.mResetCl = null;
    target.mRegulatoryCl = null;

    // Removing each listener drops the view's hold on this binding's anonymous listener, which
    // reaches the activity through target. Each field is nulled right after its listener is
    // removed.
    mainIvView.setOnClickListener(null);
    mainIvView = null;
    hintClView.setOnClickListener(null);
    hintClView = null;
    setClView.setOnClickListener(null);
    setClView = null;
    guideClView.setOnClickListener(null);
    guideClView = null;
    feeClView.setOnClickListener(null);
    feeClView = null;
    otaClView.setOnClickListener(null);
    otaClView = null;
    apartTvView.setOnClickListener(null);
    apartTvView = null;
    brightnessClView.setOnClickListener(null);
    brightnessClView = null;
    resetClView.setOnClickListener(null);
    resetClView = null;
    regulatoryClView.setOnClickListener(null);
    regulatoryClView = null;
    loadingClView.setOnClickListener(null);
    loadingClView = null;
  }
}
