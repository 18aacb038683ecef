/*
 * Connects the SOSActivity layout to the activity's view fields and routes clicks on the switch
 * row and on the add-contact link to onViewClicked. References to the two clickable views are kept
 * so that unbind can detach their listeners after clearing every field. Unbind may run only once.
 */
package com.qualazo.qualazo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.PullZoomScrollView;

public class SOSActivity_ViewBinding<T extends SOSActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the switch row.
   */
  private View viewSosSwitchClickItem;

  /**
   * Kept only so unbind can remove the listener from the add-contact link.
   */
  private View viewSosAddImportantContact;

  @UiThread
  public SOSActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails at once if the id is missing from the layout or the view has
    // another type.
    target.mSosScrollContentView = Utils.findRequiredViewAsType(source, R.id.sos_scroll_content_view, "field 'mSosScrollContentView'", PullZoomScrollView.class);
    target.mSosHeadLayout = Utils.findRequiredViewAsType(source, R.id.sos_head_layout, "field 'mSosHeadLayout'", FrameLayout.class);
    target.mSosHeadImageView = Utils.findRequiredViewAsType(source, R.id.sos_head_imageview, "field 'mSosHeadImageView'", ImageView.class);
    target.mSosSwitchTitleTv = Utils.findRequiredViewAsType(source, R.id.sos_switch_title_tv, "field 'mSosSwitchTitleTv'", TextView.class);
    target.mSosSwitchCb = Utils.findRequiredViewAsType(source, R.id.sos_switch_cb, "field 'mSosSwitchCb'", CheckBox.class);
    target.mSosSwitchInfoTv = Utils.findRequiredViewAsType(source, R.id.sos_switch_info_tv, "field 'mSosSwitchInfoTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sos_switch_click_item, "field 'mSosSwitchClickItem' and method 'onViewClicked'");
    target.mSosSwitchClickItem = Utils.castView(view, R.id.sos_switch_click_item, "field 'mSosSwitchClickItem'", RelativeLayout.class);
    viewSosSwitchClickItem = view;
    // Switch row clicks pass through a debouncing listener to onViewClicked, which tells the two
    // clickable views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSosMessageTv = Utils.findRequiredViewAsType(source, R.id.sos_message_tv, "field 'mSosMessageTv'", TextView.class);
    target.mImportantCallRemindContactLl = Utils.findRequiredViewAsType(source, R.id.important_call_ramind_contact_ll, "field 'mImportantCallRemindContactLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sos_add_important_contact_tv, "field 'mSosAddImportantContactTv' and method 'onViewClicked'");
    target.mSosAddImportantContactTv = Utils.castView(view, R.id.sos_add_important_contact_tv, "field 'mSosAddImportantContactTv'", TextView.class);
    viewSosAddImportantContact = view;
    // The add-contact link shares onViewClicked and its debouncing, so quick repeated taps do not
    // open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSosSwitchContentLayout = Utils.findRequiredViewAsType(source, R.id.sos_switch_content_layout, "field 'mSosSwitchContentLayout'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.activity_sos_content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mSosScrollContentView = null;
    target.mSosHeadLayout = null;
    target.mSosHeadImageView = null;
    target.mSosSwitchTitleTv = null;
    target.mSosSwitchCb = null;
    target.mSosSwitchInfoTv = null;
    target.mSosSwitchClickItem = null;
    target.mSosMessageTv = null;
    target.mImportantCallRemindContactLl = null;
    target.mSosAddImportantContactTv = null;
    target.mSosSwitchContentLayout = null;
    target.mContent = null;

    // Removing the listeners means the views can no longer call into the activity after unbinding.
    viewSosSwitchClickItem.setOnClickListener(null);
    viewSosSwitchClickItem = null;
    viewSosAddImportantContact.setOnClickListener(null);
    viewSosAddImportantContact = null;

    this.target = null;
  }
}
