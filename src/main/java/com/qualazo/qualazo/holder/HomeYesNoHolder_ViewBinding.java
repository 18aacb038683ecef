/*
 * Binds the views of an inflated item to a HomeYesNoHolder. The constructor looks up the setting
 * text, background image and title by id and assigns them to the holder's fields. Clicks on the
 * first two views go to the holder's onClick through debouncing listeners. unbind reverses all of
 * it, and the two View fields are kept only so it can detach those listeners.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class HomeYesNoHolder_ViewBinding implements Unbinder {
  private HomeYesNoHolder target;

  private View settingTvView;

  private View bgIvView;

  @UiThread
  public HomeYesNoHolder_ViewBinding(final HomeYesNoHolder target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if the id is absent from source, and the description
    // string is used in that error message.
    view = Utils.findRequiredView(source, R.id.home_yesno_setting_tv, "field 'home_yesno_setting_tv' and method 'onClick'");
    target.home_yesno_setting_tv = Utils.castView(view, R.id.home_yesno_setting_tv, "field 'home_yesno_setting_tv'", TextView.class);
    settingTvView = view;
    // The debouncing listener collapses rapid repeat taps, so onClick is not run twice for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_yesno_holder_bg_iv, "field 'home_yesno_holder_bg_iv' and method 'onClick'");
    target.home_yesno_holder_bg_iv = Utils.castView(view, R.id.home_yesno_holder_bg_iv, "field 'home_yesno_holder_bg_iv'", ImageView.class);
    bgIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.home_yesno_holder_title_text = Utils.findRequiredViewAsType(source, R.id.home_yesno_holder_title_text, "field 'home_yesno_holder_title_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeYesNoHolder target = this.target;
    // The target is nulled on the first call, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_yesno_setting_tv = null;
    target.home_yesno_holder_bg_iv = null;
    target.home_yesno_holder_title_text = null;

    // Removing the listeners drops the anonymous classes that hold the holder, so a recycled view
    // no longer calls into a released holder.
    settingTvView.setOnClickListener(null);
    settingTvView = null;
    bgIvView.setOnClickListener(null);
    bgIvView = null;
  }
}
