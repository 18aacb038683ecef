/*
 * Binds the guidance screen's views onto a GuidanceActivity and clears them again. The constructor
 * looks up eight views by id in the given source view and stores each, cast to its expected type,
 * into a field of the target. unbind() later sets those same fields to null. The instance holds
 * the target only between those two calls, so unbind() can run successfully just once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.CountView;

public class GuidanceActivity_ViewBinding implements Unbinder {
  private GuidanceActivity target;

  /**
   * Each lookup is a required one: ButterKnife's Utils throws if the id is absent from source or
   * the view is not of the given class. The quoted field name is used only in that error message.
   */
  @UiThread
  public GuidanceActivity_ViewBinding(GuidanceActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guidance_viewpager, "field 'mViewPager'", ViewPager.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.guidance_count_view, "field 'countView'", CountView.class);
    target.phonePageSv = Utils.findRequiredViewAsType(source, R.id.guidance_phone_page_sv, "field 'phonePageSv'", HorizontalScrollView.class);
    target.mGuidancePhonePageLayout = Utils.findRequiredViewAsType(source, R.id.guidance_phone_page_layout, "field 'mGuidancePhonePageLayout'", LinearLayout.class);
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.guidance_start_btn, "field 'startBtn'", TextView.class);
    target.mGuidanceTitleViewswitcher = Utils.findRequiredViewAsType(source, R.id.guidance_title_viewswitcher, "field 'mGuidanceTitleViewswitcher'", ViewSwitcher.class);
    target.mIv1 = Utils.findRequiredViewAsType(source, R.id.activity_guidance_iv01, "field 'mIv1'", ImageView.class);
    target.mIv2 = Utils.findRequiredViewAsType(source, R.id.activity_guidance_iv02, "field 'mIv2'", ImageView.class);
  }

  /**
   * Works on a local copy of the target because the field is cleared first. A second call finds it
   * null and throws instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    GuidanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree, so those views
    // are not kept reachable through the activity after unbinding.
    target.mViewPager = null;
    target.countView = null;
    target.phonePageSv = null;
    target.mGuidancePhonePageLayout = null;
    target.startBtn = null;
    target.mGuidanceTitleViewswitcher = null;
    target.mIv1 = null;
    target.mIv2 = null;
  }
}
