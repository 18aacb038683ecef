/*
 * Binds the activity_notification_listener_guide screen, whose root is a LinearLayout. The bound
 * views are a guide image, a hint text, a settings button text, four numbered title and
 * description pairs (one pair uses the batteryTitle4Tv and pbatteryDesc4Tv IDs alongside
 * privacyTitle4Tv and privacyDesc4Tv) and an embedded top bar. inflate creates the tree and bind
 * resolves every child by ID before the private constructor stores them. The top bar is found as a
 * plain View and wrapped in TopBarBinding. Lookups stop at the first missing ID, which is reported
 * in a thrown exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class NotificationListenerGuideBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, unlike the ConstraintLayout roots of the sibling bindings, so getRoot
   * returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batteryTitle4Tv;

  /**
   * Declared as TextView, so the view under btnGoToSettings must be a TextView or a subclass of
   * it.
   */
  @NonNull
  public final TextView btnGoToSettings;

  @NonNull
  public final TextView guideHintTv;

  @NonNull
  public final ImageView guideIv;

  @NonNull
  public final TextView pbatteryDesc4Tv;

  @NonNull
  public final TextView privacyDesc1Tv;

  @NonNull
  public final TextView privacyDesc2Tv;

  @NonNull
  public final TextView privacyDesc3Tv;

  @NonNull
  public final TextView privacyDesc4Tv;

  @NonNull
  public final TextView privacyTitle1Tv;

  @NonNull
  public final TextView privacyTitle2Tv;

  @NonNull
  public final TextView privacyTitle3Tv;

  @NonNull
  public final TextView privacyTitle4Tv;

  /**
   * Nested binding for the top bar; its inner views are not copied into fields of this class.
   */
  @NonNull
  public final TopBarBinding topbarBinding;

  /**
   * Private so instances come only from bind, which guarantees every argument was found and is
   * non-null.
   */
  private NotificationListenerGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batteryTitle4Tv, @NonNull TextView btnGoToSettings,
      @NonNull TextView guideHintTv, @NonNull ImageView guideIv,
      @NonNull TextView pbatteryDesc4Tv, @NonNull TextView privacyDesc1Tv,
      @NonNull TextView privacyDesc2Tv, @NonNull TextView privacyDesc3Tv,
      @NonNull TextView privacyDesc4Tv, @NonNull TextView privacyTitle1Tv,
      @NonNull TextView privacyTitle2Tv, @NonNull TextView privacyTitle3Tv,
      @NonNull TextView privacyTitle4Tv, @NonNull TopBarBinding topbarBinding) {
    this.rootView = rootView;
    this.batteryTitle4Tv = batteryTitle4Tv;
    this.btnGoToSettings = btnGoToSettings;
    this.guideHintTv = guideHintTv;
    this.guideIv = guideIv;
    this.pbatteryDesc4Tv = pbatteryDesc4Tv;
    this.privacyDesc1Tv = privacyDesc1Tv;
    this.privacyDesc2Tv = privacyDesc2Tv;
    this.privacyDesc3Tv = privacyDesc3Tv;
    this.privacyDesc4Tv = privacyDesc4Tv;
    this.privacyTitle1Tv = privacyTitle1Tv;
    this.privacyTitle2Tv = privacyTitle2Tv;
    this.privacyTitle3Tv = privacyTitle3Tv;
    this.privacyTitle4Tv = privacyTitle4Tv;
    this.topbarBinding = topbarBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListenerGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationListenerGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the inflated root, which bind needs; attaching, if
    // asked, is done by hand below.
    View root = inflater.inflate(R.layout.activity_notification_listener_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationListenerGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned just before each of the fourteen lookups, so on a break it identifies the
    // exact view that was null; e.g. if only privacyDesc3Tv is absent, the first seven lookups
    // succeed and id ends as R.id.privacyDesc3Tv.
    missingId: {
      id = R.id.batteryTitle4Tv;
      TextView batteryTitle4Tv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTitle4Tv == null) {
        break missingId;
      }

      id = R.id.btnGoToSettings;
      TextView btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      id = R.id.guideHintTv;
      TextView guideHintTv = ViewBindings.findChildViewById(rootView, id);
      if (guideHintTv == null) {
        break missingId;
      }

      id = R.id.guideIv;
      ImageView guideIv = ViewBindings.findChildViewById(rootView, id);
      if (guideIv == null) {
        break missingId;
      }

      id = R.id.pbatteryDesc4Tv;
      TextView pbatteryDesc4Tv = ViewBindings.findChildViewById(rootView, id);
      if (pbatteryDesc4Tv == null) {
        break missingId;
      }

      id = R.id.privacyDesc1Tv;
      TextView privacyDesc1Tv = ViewBindings.findChildViewById(rootView, id);
      if (privacyDesc1Tv == null) {
        break missingId;
      }

      id = R.id.privacyDesc2Tv;
      TextView privacyDesc2Tv = ViewBindings.findChildViewById(rootView, id);
      if (privacyDesc2Tv == null) {
        break missingId;
      }

      id = R.id.privacyDesc3Tv;
      TextView privacyDesc3Tv = ViewBindings.findChildViewById(rootView, id);
      if (privacyDesc3Tv == null) {
        break missingId;
      }

      id = R.id.privacyDesc4Tv;
      TextView privacyDesc4Tv = ViewBindings.findChildViewById(rootView, id);
      if (privacyDesc4Tv == null) {
        break missingId;
      }

      id = R.id.privacyTitle1Tv;
      TextView privacyTitle1Tv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle1Tv == null) {
        break missingId;
      }

      id = R.id.privacyTitle2Tv;
      TextView privacyTitle2Tv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle2Tv == null) {
        break missingId;
      }

      id = R.id.privacyTitle3Tv;
      TextView privacyTitle3Tv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle3Tv == null) {
        break missingId;
      }

      id = R.id.privacyTitle4Tv;
      TextView privacyTitle4Tv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle4Tv == null) {
        break missingId;
      }

      // The top bar is searched last, so a missing top bar is reported only when every earlier
      // view was found.
      id = R.id.qualazo_topbar_layout;
      View topbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (topbarBinding == null) {
        break missingId;
      }
      // TopBarBinding.bind is called only after the null check above, with the view found under
      // qualazo_topbar_layout.
      TopBarBinding binding_topbarBinding = TopBarBinding.bind(topbarBinding);

      // The cast requires the layout's root to be a LinearLayout; another root type fails with
      // ClassCastException.
      return new NotificationListenerGuideBinding((LinearLayout) rootView, batteryTitle4Tv,
          btnGoToSettings, guideHintTv, guideIv, pbatteryDesc4Tv, privacyDesc1Tv, privacyDesc2Tv,
          privacyDesc3Tv, privacyDesc4Tv, privacyTitle1Tv, privacyTitle2Tv, privacyTitle3Tv,
          privacyTitle4Tv, binding_topbarBinding);
    }
    // Reached only through a break; the resource name gives a readable ID in the message instead
    // of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
