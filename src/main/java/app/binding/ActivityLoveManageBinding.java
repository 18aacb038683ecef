/*
 * Gives typed references to the views of the activity_love_manage layout, whose root is a
 * LinearLayout. The layout has two included sub-layouts, the paired head and the top bar, each
 * turned into its own binding. There are also a frame, two text views and a title. bind checks the
 * IDs in a fixed order and builds the holder only when all are present. The first absent ID aborts
 * with an error naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualazo.qualazo.R;

public final class ActivityLoveManageBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Sub-binding for the included paired-head layout. Its views are reached through this object's
   * fields, not directly on this class.
   */
  @NonNull
  public final LoveConnectBinding includePairedHead;

  @NonNull
  public final FrameLayout lovePairLayout;

  @NonNull
  public final TextView loveManagePairTv;

  @NonNull
  public final TextView title;

  @NonNull
  public final TopBarBinding topBar;

  private ActivityLoveManageBinding(@NonNull LinearLayout rootView,
      @NonNull LoveConnectBinding includePairedHead, @NonNull FrameLayout lovePairLayout,
      @NonNull TextView loveManagePairTv, @NonNull TextView title, @NonNull TopBarBinding topBar) {
    this.rootView = rootView;
    this.includePairedHead = includePairedHead;
    this.lovePairLayout = lovePairLayout;
    this.loveManagePairTv = loveManagePairTv;
    this.title = title;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoveManageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoveManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only shapes the layout params; attaching is a
    // separate, optional step that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_love_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoveManageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.include_paired_head_layout;
      // Looked up as plain View because it is the root of an included layout, which is then handed
      // to its own binding.
      View includePairedHead = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (includePairedHead == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any error it raises surfaces before
      // a missing love_manage_pair_layout or title would be reported.
      LoveConnectBinding binding_includePairedHead = LoveConnectBinding.bind(includePairedHead);

      id = R.id.love_manage_pair_layout;
      FrameLayout lovePairLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lovePairLayout == null) {
        break missingId;
      }

      id = R.id.love_manage_pair_tv;
      TextView loveManagePairTv = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loveManagePairTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.qualazo_topbar_layout;
      View topBarLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }
      TopBarBinding topBar = TopBarBinding.bind(topBarLayout);

      // The root must be a LinearLayout; any other class throws ClassCastException here, after all
      // children are found.
      return new ActivityLoveManageBinding((LinearLayout) rootView, binding_includePairedHead,
          lovePairLayout, loveManagePairTv, title, topBar);
    }
    // id holds the failing ID. If title is absent but the first three are found, the message names
    // R.id.title in package:id/title form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
