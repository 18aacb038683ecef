/*
 * Gives typed access to the eight views of the risk-report layout, which has a LinearLayout root.
 * inflate builds the tree and passes it to bind. bind looks the views up by id in field order,
 * from btn_submit to type_selector, and either returns a holder with all of them or throws an
 * exception naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.qualazo.qualazo.R;

/**
 * Holds the views of activity_risk_report. Every view is required, and a bound instance has none null.
 */
public final class ActivityRiskReportBinding implements ViewBinding {
  /**
   * This is the layout's top view. bind casts it to LinearLayout, so another root class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is a TextView, not a Button. The lookup casts the btn_submit view to TextView.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etNotes;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout photoContainer;

  @NonNull
  public final TextView tvNotesCount;

  @NonNull
  public final TextView tvTargetId;

  @NonNull
  public final TextView tvTypeValue;

  @NonNull
  public final LinearLayout typeSelector;

  private ActivityRiskReportBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit, @NonNull EditText etNotes, @NonNull ImageView ivArrow, @NonNull LinearLayout photoContainer, @NonNull TextView tvNotesCount, @NonNull TextView tvTargetId, @NonNull TextView tvTypeValue, @NonNull LinearLayout typeSelector) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etNotes = etNotes;
    this.ivArrow = ivArrow;
    this.photoContainer = photoContainer;
    this.tvNotesCount = tvNotesCount;
    this.tvTargetId = tvTargetId;
    this.tvTypeValue = tvTypeValue;
    this.typeSelector = typeSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRiskReportBinding inflate(@NonNull LayoutInflater inflater) {
    // This calls the three-argument form with no parent, so no container is touched and the root
    // gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRiskReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater only borrows the parent's layout params. The
    // addView below is the only place the view gets attached.
    View root = inflater.inflate(R.layout.activity_risk_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRiskReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Leaving this block by falling off its end is impossible, because its last statement returns.
    // Reaching the code after it means a lookup failed.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_notes;
      EditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.photo_container;
      LinearLayout photoContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoContainer == null) {
        break missingId;
      }

      id = R.id.tv_notes_count;
      TextView tvNotesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesCount == null) {
        break missingId;
      }

      // Example: if tv_target_id is missing and the five earlier views exist, id stays
      // R.id.tv_target_id and the message ends in id/tv_target_id.
      id = R.id.tv_target_id;
      TextView tvTargetId = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetId == null) {
        break missingId;
      }

      id = R.id.tv_type_value;
      TextView tvTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeValue == null) {
        break missingId;
      }

      id = R.id.type_selector;
      LinearLayout typeSelector = ViewBindings.findChildViewById(rootView, id);
      if (typeSelector == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after every child was found.
      return new ActivityRiskReportBinding((LinearLayout) rootView, btnSubmit, etNotes, ivArrow, photoContainer, tvNotesCount, tvTargetId, tvTypeValue, typeSelector);
    }
    // Only the first missing id is reported, even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
