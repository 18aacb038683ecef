/*
 * Holds typed references to the divider line, selection icon and title of an inflated
 * launage_switch_item_layout row, so callers skip repeated lookups. inflate builds the view tree
 * and passes its root to bind. bind resolves each child by ID and calls the private constructor
 * only when all three are found; otherwise it throws rather than returning a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class LanguageSwitchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View languageItemLine;

  @NonNull
  public final ImageView languageItemSelectIcon;

  @NonNull
  public final TextView languageItemTitle;

  private LanguageSwitchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View languageItemLine, @NonNull ImageView languageItemSelectIcon,
      @NonNull TextView languageItemTitle) {
    this.rootView = rootView;
    this.languageItemLine = languageItemLine;
    this.languageItemSelectIcon = languageItemSelectIcon;
    this.languageItemTitle = languageItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater apply the parent's layout params
    // without adding the view, and returns the layout root itself; attaching is done separately so
    // bind always gets that root.
    View root = inflater.inflate(R.layout.launage_switch_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSwitchItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view; if only the
    // title is absent, the line and icon are found and id ends as R.id.language_item_title.
    missingId: {
      id = R.id.language_item_line;
      View languageItemLine = ViewBindings.findChildViewById(rootView, id);
      if (languageItemLine == null) {
        break missingId;
      }

      id = R.id.language_item_select_icon;
      ImageView languageItemSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (languageItemSelectIcon == null) {
        break missingId;
      }

      id = R.id.language_item_title;
      TextView languageItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageItemTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new LanguageSwitchItemBinding((ConstraintLayout) rootView, languageItemLine,
          languageItemSelectIcon, languageItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
