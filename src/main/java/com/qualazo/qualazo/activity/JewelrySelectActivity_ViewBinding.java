/*
 * Binds JewelrySelectActivity's type indicator and ViewPager2 by id and clears both in unbind,
 * which may be called only once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class JewelrySelectActivity_ViewBinding implements Unbinder {
  private JewelrySelectActivity target;

  @UiThread
  public JewelrySelectActivity_ViewBinding(JewelrySelectActivity target, View source) {
    this.target = target;

    // The field names differ from the ids: magicIndicator comes from jewelry_type_indicator and
    // mViewPager from jewelry_type_viewPager.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.jewelry_type_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.jewelry_type_viewPager, "field 'mViewPager'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JewelrySelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.mViewPager = null;
  }
}
