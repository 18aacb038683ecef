/*
 * Wraps the country code selection dialog layout with typed references to its search field, clear
 * and close icons, country list, search container and title. inflate creates the tree and passes
 * the root to bind. bind casts the root once and uses it both as the binding's root and as its
 * contentRoot. It then resolves the six children in order, failing with a NullPointerException
 * that names the first one missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class CountryCodeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as the root, since bind passes linearRoot for both; changing one
   * changes the other.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvCountry;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final TextView tvTitle;

  private CountryCodeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentRoot, @NonNull EditText etSearch, @NonNull ImageView ivClear,
      @NonNull ImageView ivClose, @NonNull RecyclerView rvCountry,
      @NonNull LinearLayout searchContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivClose = ivClose;
    this.rvCountry = rvCountry;
    this.searchContainer = searchContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryCodeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryCodeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that root is the layout's top view; attaching is done by hand below
    // when asked.
    View root = inflater.inflate(R.layout.dialog_country_code_select, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryCodeSelectBinding bind(@NonNull View rootView) {
    // The root layout doubles as the content root.
    LinearLayout linearRoot = (LinearLayout) rootView;
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Six lookups in fixed order; the first null breaks out, so only the earliest missing id is
    // ever reported.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvCountry;
      RecyclerView rvCountry = ViewBindings.findChildViewById(rootView, id);
      if (rvCountry == null) {
        break missingId;
      }

      // The searchContainer field is filled from the search_container id.
      id = R.id.search_container;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // linearRoot is passed twice: once as the root and once as contentRoot.
      return new CountryCodeSelectBinding(linearRoot, linearRoot, etSearch, ivClear, ivClose,
          rvCountry, searchContainer, tvTitle);
    }
    // Runs only after a break; id is the failed lookup's id, and getResourceName turns it into
    // readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
