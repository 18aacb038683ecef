/*
 * Wraps the wake-up touch area guide page with typed references to its bottom area, next button,
 * comparison image, indicator row and five text views. The only way to inflate is the
 * three-argument inflate, which creates the tree and passes the root to bind. bind resolves all
 * nine children in order and builds the binding, or throws and names the first missing one. The
 * root is stored as a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.tencent.qcloud.tuicore.component.RoundCornerImageView;
import com.qualazo.qualazo.R;

public final class WakeUpTouchAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout below the root, separate from the root itself, which bind casts on its own.
   */
  @NonNull
  public final ConstraintLayout bottomArea;

  @NonNull
  public final ShapeFrameLayout btnNext;

  @NonNull
  public final RoundCornerImageView ivBraceletComparison;

  @NonNull
  public final LinearLayout llIndicator;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTouchArea;

  /**
   * Private so that every instance comes from bind with all nine children already found.
   */
  private WakeUpTouchAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomArea, @NonNull ShapeFrameLayout btnNext,
      @NonNull RoundCornerImageView ivBraceletComparison, @NonNull LinearLayout llIndicator,
      @NonNull TextView tvDesc, @NonNull TextView tvFemale, @NonNull TextView tvMale,
      @NonNull TextView tvTitle, @NonNull TextView tvTouchArea) {
    this.rootView = rootView;
    this.bottomArea = bottomArea;
    this.btnNext = btnNext;
    this.ivBraceletComparison = ivBraceletComparison;
    this.llIndicator = llIndicator;
    this.tvDesc = tvDesc;
    this.tvFemale = tvFemale;
    this.tvMale = tvMale;
    this.tvTitle = tvTitle;
    this.tvTouchArea = tvTouchArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WakeUpTouchAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the page's own top view; parent only supplies its layout
    // params.
    View root = inflater.inflate(R.layout.page_guide_wake_up_touch_area, parent, false);
    // No one-argument form exists, so callers choose parent and attaching here; a true
    // attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WakeUpTouchAreaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Nine lookups in fixed order, from bottomArea to tvTouchArea; the first null breaks out, so
    // if btnNext and tvMale are both missing, only btnNext is reported.
    missingId: {
      id = R.id.bottomArea;
      ConstraintLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ShapeFrameLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ivBraceletComparison;
      RoundCornerImageView ivBraceletComparison = ViewBindings.findChildViewById(rootView, id);
      if (ivBraceletComparison == null) {
        break missingId;
      }

      id = R.id.llIndicator;
      LinearLayout llIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llIndicator == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvFemale;
      TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFemale == null) {
        break missingId;
      }

      id = R.id.tvMale;
      TextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTouchArea;
      TextView tvTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (tvTouchArea == null) {
        break missingId;
      }

      // The page root must be a ConstraintLayout; any other type throws ClassCastException after
      // all children were found.
      return new WakeUpTouchAreaBinding((ConstraintLayout) rootView, bottomArea, btnNext,
          ivBraceletComparison, llIndicator, tvDesc, tvFemale, tvMale, tvTitle, tvTouchArea);
    }
    // id keeps the failed lookup's value at the break, so the message names exactly that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
