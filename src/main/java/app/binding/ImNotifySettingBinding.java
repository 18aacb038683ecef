/*
 * Wraps the notification setting screen layout with typed references to a check box, three text
 * views and a clickable row. inflate builds the tree and hands the root to bind. bind looks up the
 * five children in order and builds the binding only when all are found, otherwise it throws and
 * names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class ImNotifySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the call_switch_cb id; the three text fields and the clickable row are found under
   * matching snake-case ids.
   */
  @NonNull
  public final CheckBox callSwitchCb;

  @NonNull
  public final TextView callSwitchInfoTv;

  @NonNull
  public final TextView callSwitchReportTv;

  @NonNull
  public final TextView callSwitchTitleTv;

  @NonNull
  public final RelativeLayout notifySwitchClickItem;

  /**
   * Private so that instances come only from bind, after every child has been found.
   */
  private ImNotifySettingBinding(@NonNull LinearLayout rootView, @NonNull CheckBox callSwitchCb,
      @NonNull TextView callSwitchInfoTv, @NonNull TextView callSwitchReportTv,
      @NonNull TextView callSwitchTitleTv,
      @NonNull RelativeLayout notifySwitchClickItem) {
    this.rootView = rootView;
    this.callSwitchCb = callSwitchCb;
    this.callSwitchInfoTv = callSwitchInfoTv;
    this.callSwitchReportTv = callSwitchReportTv;
    this.callSwitchTitleTv = callSwitchTitleTv;
    this.notifySwitchClickItem = notifySwitchClickItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImNotifySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with a null parent and attachToParent false; the root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImNotifySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout's own root rather than parent; attaching
    // is a separate step below.
    View root = inflater.inflate(R.layout.activity_im_notify_setting, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImNotifySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Five lookups in fixed order, each recording its id before searching; the first null breaks
    // out, and the later ones are skipped.
    missingId: {
      id = R.id.call_switch_cb;
      CheckBox callSwitchCb = ViewBindings.findChildViewById(rootView, id);
      if (callSwitchCb == null) {
        break missingId;
      }

      id = R.id.call_switch_info_tv;
      TextView callSwitchInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (callSwitchInfoTv == null) {
        break missingId;
      }

      id = R.id.call_switch_report_tv;
      TextView callSwitchReportTv = ViewBindings.findChildViewById(rootView, id);
      if (callSwitchReportTv == null) {
        break missingId;
      }

      id = R.id.call_switch_title_tv;
      TextView callSwitchTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (callSwitchTitleTv == null) {
        break missingId;
      }

      id = R.id.notify_switch_click_item;
      RelativeLayout notifySwitchClickItem = ViewBindings.findChildViewById(rootView, id);
      if (notifySwitchClickItem == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here instead of
      // the missing-view error.
      return new ImNotifySettingBinding((LinearLayout) rootView, callSwitchCb, callSwitchInfoTv,
          callSwitchReportTv, callSwitchTitleTv, notifySwitchClickItem);
    }
    // Only a break reaches this, with id still set to the failed lookup, which is named in the
    // thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
