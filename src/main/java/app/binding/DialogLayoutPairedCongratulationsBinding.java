/*
 * Gives typed references to the views of the dialog_layout_paired_congratulations layout, whose
 * root is a LinearLayout. It holds two info text views, an included heart layout with its own
 * binding, a new-item image and a next button. inflate builds the tree and passes its root to
 * bind. bind resolves the IDs in a fixed order and builds the holder only when every one is found.
 * Otherwise it throws an error naming the first absent ID.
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

import com.qualazo.qualazo.R;

public final class DialogLayoutPairedCongratulationsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView congratulationsGuideInfo;

  @NonNull
  public final TextView congratulationsInfo;

  /**
   * Despite the name, this is a sub-binding for an included layout, not a list view; its views are
   * reached through this object.
   */
  @NonNull
  public final HeartBqDialogBinding congratulationsList;

  @NonNull
  public final ImageView congratulationsListNew;

  @NonNull
  public final TextView congratulationsNextBtn;

  private DialogLayoutPairedCongratulationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView congratulationsGuideInfo, @NonNull TextView congratulationsInfo,
      @NonNull HeartBqDialogBinding congratulationsList,
      @NonNull ImageView congratulationsListNew, @NonNull TextView congratulationsNextBtn) {
    this.rootView = rootView;
    this.congratulationsGuideInfo = congratulationsGuideInfo;
    this.congratulationsInfo = congratulationsInfo;
    this.congratulationsList = congratulationsList;
    this.congratulationsListNew = congratulationsListNew;
    this.congratulationsNextBtn = congratulationsNextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutPairedCongratulationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is returned unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutPairedCongratulationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params since attachToRoot is false; addView
    // then runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_layout_paired_congratulations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutPairedCongratulationsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.congratulations_guide_info;
      TextView congratulationsGuideInfo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (congratulationsGuideInfo == null) {
        break missingId;
      }

      id = R.id.congratulations_info;
      TextView congratulationsInfo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (congratulationsInfo == null) {
        break missingId;
      }

      id = R.id.congratulations_list;
      // Looked up as plain View because it is the root of an included layout, handed below to its
      // own binding.
      View congratulationsList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (congratulationsList == null) {
        break missingId;
      }
      // The nested bind runs before congratulations_list_new and congratulations_next_btn are
      // checked, so an error from it surfaces first.
      HeartBqDialogBinding binding_congratulationsList = HeartBqDialogBinding.bind(congratulationsList);

      id = R.id.congratulations_list_new;
      ImageView congratulationsListNew = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (congratulationsListNew == null) {
        break missingId;
      }

      id = R.id.congratulations_next_btn;
      TextView congratulationsNextBtn = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (congratulationsNextBtn == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed and the nested bind returns; a root that is not
      // a LinearLayout throws ClassCastException here.
      return new DialogLayoutPairedCongratulationsBinding((LinearLayout) rootView,
          congratulationsGuideInfo, congratulationsInfo, binding_congratulationsList,
          congratulationsListNew, congratulationsNextBtn);
    }
    // id keeps the last ID tried. For example, with both info views found but congratulations_list
    // absent, the message names congratulations_list and the nested bind is never called.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
