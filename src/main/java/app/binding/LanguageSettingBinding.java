/*
 * Binds the activity_language_setting layout: a change button, a RecyclerView list and an included
 * top bar wrapped in TopBarBinding. inflate builds the tree unattached, optionally adds it to a
 * parent, and calls bind. bind resolves the two direct views, then finds the top bar's view and
 * hands it to TopBarBinding.bind. It throws on the first of the three ids that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class LanguageSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeButton;

  @NonNull
  public final RecyclerView settingListView;

  /**
   * Wraps the included layout found under qualazo_topbar_layout. Its inner views come from
   * TopBarBinding, not from this class.
   */
  @NonNull
  public final TopBarBinding topbarBinding;

  private LanguageSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeButton, @NonNull RecyclerView settingListView,
      @NonNull TopBarBinding topbarBinding) {
    this.rootView = rootView;
    this.changeButton = changeButton;
    this.settingListView = settingListView;
    this.topbarBinding = topbarBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_language_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.language_setting_change_button;
      TextView changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.language_setting_list_view;
      RecyclerView settingListView = ViewBindings.findChildViewById(rootView, id);
      if (settingListView == null) {
        break missingId;
      }

      // The top bar is found as a plain View; its inner views are left for TopBarBinding to
      // resolve.
      id = R.id.qualazo_topbar_layout;
      View qualazoTopbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (qualazoTopbarLayout == null) {
        break missingId;
      }
      // Any exception from TopBarBinding.bind propagates out of this method; the error path below
      // only covers the three ids looked up directly.
      TopBarBinding topbarBinding = TopBarBinding.bind(qualazoTopbarLayout);

      // The cast requires a ConstraintLayout root.
      return new LanguageSettingBinding((ConstraintLayout) rootView, changeButton, settingListView,
          topbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
