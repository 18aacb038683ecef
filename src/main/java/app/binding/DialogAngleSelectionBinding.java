/*
 * Binds the dialog_angle_selection layout, whose root is a ShapeLinearLayout, to fourteen typed
 * child views: two LinearLayout containers, an ImageView, a ShapeTextView, an animation view,
 * three RecyclerViews, a NestedScrollView and five TextViews. A caller inflates through either
 * inflate method or binds an existing view; both routes end in bind. bind looks each child up by
 * id and returns a holder only when every one is found. Adding or removing a view means changing
 * the fields, the constructor and bind together.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;

public final class DialogAngleSelectionBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final LinearLayout aiGeneratingContainer;

  /**
   * Bound from id btnBack and typed as an ImageView, not a Button.
   */
  @NonNull
  public final ImageView backBtn;

  /**
   * Bound from id btnConfirm; the ids put btn first while these field names put Btn last.
   */
  @NonNull
  public final ShapeTextView confirmBtn;

  @NonNull
  public final LottieAnimationView lottieAiGenerating;

  @NonNull
  public final RecyclerView rvGroupAngles;

  @NonNull
  public final RecyclerView rvPetAngles;

  @NonNull
  public final RecyclerView rvSingleAngles;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView tvAiProgress;

  @NonNull
  public final TextView tvGroupHint;

  @NonNull
  public final TextView tvPetHint;

  @NonNull
  public final TextView tvSingleHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private. Its three RecyclerView and five TextView parameters share types, so the compiler
   * cannot catch a swapped argument in the call from bind; only the position keeps them right.
   */
  private DialogAngleSelectionBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull LinearLayout actionContainer, @NonNull LinearLayout aiGeneratingContainer,
      @NonNull ImageView backBtn, @NonNull ShapeTextView confirmBtn,
      @NonNull LottieAnimationView lottieAiGenerating, @NonNull RecyclerView rvGroupAngles,
      @NonNull RecyclerView rvPetAngles, @NonNull RecyclerView rvSingleAngles,
      @NonNull NestedScrollView scrollContainer, @NonNull TextView tvAiProgress,
      @NonNull TextView tvGroupHint, @NonNull TextView tvPetHint, @NonNull TextView tvSingleHint,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.aiGeneratingContainer = aiGeneratingContainer;
    this.backBtn = backBtn;
    this.confirmBtn = confirmBtn;
    this.lottieAiGenerating = lottieAiGenerating;
    this.rvGroupAngles = rvGroupAngles;
    this.rvPetAngles = rvPetAngles;
    this.rvSingleAngles = rvSingleAngles;
    this.scrollContainer = scrollContainer;
    this.tvAiProgress = tvAiProgress;
    this.tvGroupHint = tvGroupHint;
    this.tvPetHint = tvPetHint;
    this.tvSingleHint = tvSingleHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAngleSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not turned into layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAngleSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToRoot false keeps the inflated root as the
    // return value. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_angle_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAngleSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.actionContainer;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.aiGeneratingContainer;
      LinearLayout aiGeneratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (aiGeneratingContainer == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      ShapeTextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.lottieAiGenerating;
      // The generic lookup is cast to LottieAnimationView at this assignment. A different view
      // type under this id throws ClassCastException rather than reaching the missing-view
      // message.
      LottieAnimationView lottieAiGenerating = ViewBindings.findChildViewById(rootView, id);
      if (lottieAiGenerating == null) {
        break missingId;
      }

      id = R.id.rvGroupAngles;
      RecyclerView rvGroupAngles = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupAngles == null) {
        break missingId;
      }

      id = R.id.rvPetAngles;
      RecyclerView rvPetAngles = ViewBindings.findChildViewById(rootView, id);
      if (rvPetAngles == null) {
        break missingId;
      }

      id = R.id.rvSingleAngles;
      RecyclerView rvSingleAngles = ViewBindings.findChildViewById(rootView, id);
      if (rvSingleAngles == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tvAiProgress;
      TextView tvAiProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvAiProgress == null) {
        break missingId;
      }

      id = R.id.tvGroupHint;
      TextView tvGroupHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupHint == null) {
        break missingId;
      }

      id = R.id.tvPetHint;
      TextView tvPetHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPetHint == null) {
        break missingId;
      }

      id = R.id.tvSingleHint;
      TextView tvSingleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ShapeLinearLayout; a plain
      // LinearLayout root would throw ClassCastException here.
      return new DialogAngleSelectionBinding((ShapeLinearLayout) rootView, actionContainer,
          aiGeneratingContainer, backBtn, confirmBtn, lottieAiGenerating, rvGroupAngles, rvPetAngles,
          rvSingleAngles, scrollContainer, tvAiProgress, tvGroupHint, tvPetHint, tvSingleHint,
          tvTitle);
    }
    // For a layout lacking rvPetAngles, six lookups succeed and the seventh breaks, so the message
    // names rvPetAngles; rvSingleAngles and the later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
