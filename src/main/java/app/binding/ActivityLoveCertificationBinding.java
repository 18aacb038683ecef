/*
 * Gives typed references to the views of the activity_love_certification layout: two text views,
 * two image views, a list, two container views and the included top bar. inflate builds the tree
 * and passes its root to bind. bind looks each child up in a fixed order and builds the holder
 * only when all eight are found. The first absent ID ends the lookup with an error naming that ID.
 * Callers then reach every view through the public final fields, which never change after
 * construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualazo.qualazo.R;

public final class ActivityLoveCertificationBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView certificationCount;

  @NonNull
  public final ImageView certificationHead;

  @NonNull
  public final ImageView certificationLevelBg;

  @NonNull
  public final RecyclerView certificationRv;

  @NonNull
  public final TextView certificationTitle;

  @NonNull
  public final View containerBottom;

  @NonNull
  public final View containerTop;

  @NonNull
  public final TopBarBinding topBar;

  private ActivityLoveCertificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView certificationCount, @NonNull ImageView certificationHead,
      @NonNull ImageView certificationLevelBg, @NonNull RecyclerView certificationRv,
      @NonNull TextView certificationTitle, @NonNull View containerBottom,
      @NonNull View containerTop, @NonNull TopBarBinding topBar) {
    this.rootView = rootView;
    this.certificationCount = certificationCount;
    this.certificationHead = certificationHead;
    this.certificationLevelBg = certificationLevelBg;
    this.certificationRv = certificationRv;
    this.certificationTitle = certificationTitle;
    this.containerBottom = containerBottom;
    this.containerTop = containerTop;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoveCertificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no parent-derived layout params until whoever
    // adds it to a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoveCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the root's layout_* attributes
    // resolve against that parent without adding it. The addView call then attaches it only on
    // request, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_love_certification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoveCertificationBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported when several are absent:
      // certificationCountTv is checked first, so it wins over any later one.
      id = R.id.certificationCountTv;
      // Each cast assumes the view under that ID has the declared class; a different class throws
      // ClassCastException here rather than the missing-view error.
      TextView certificationCount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (certificationCount == null) {
        break missingId;
      }

      id = R.id.certification_head_iv;
      ImageView certificationHead = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (certificationHead == null) {
        break missingId;
      }

      id = R.id.certification_level_iv_bg;
      ImageView certificationLevelBg = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (certificationLevelBg == null) {
        break missingId;
      }

      id = R.id.certification_rv;
      RecyclerView certificationRv = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (certificationRv == null) {
        break missingId;
      }

      id = R.id.certification_title_tv;
      TextView certificationTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (certificationTitle == null) {
        break missingId;
      }

      id = R.id.container_bottom;
      // container_bottom and container_top are kept as plain View with no cast, so any view class
      // under these IDs is accepted.
      View containerBottom = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (containerBottom == null) {
        break missingId;
      }

      id = R.id.container_top;
      View containerTop = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (containerTop == null) {
        break missingId;
      }

      id = R.id.qualazo_topbar_layout;
      View topBarLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }
      // The top bar is an included layout, so its fields come from binding that view as its own
      // root rather than from lookups on rootView.
      TopBarBinding topBar = TopBarBinding.bind(topBarLayout);

      // Reached only when all eight lookups succeed; the root itself must be a ConstraintLayout,
      // or the cast throws.
      return new ActivityLoveCertificationBinding((ConstraintLayout) rootView, certificationCount,
          certificationHead, certificationLevelBg, certificationRv, certificationTitle,
          containerBottom, containerTop, topBar);
    }
    // id is left at the ID that failed. For example, if the first four are found and
    // certification_title_tv is not, the message ends with that ID's
    // package:id/certification_title_tv name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
