/*
 * Gives typed access to the four views of the select-couple layout, which has a LinearLayout root:
 * contacts_tv, country_code_tv, phone_et and submit_btn. inflate builds the tree and hands it to
 * bind. bind finds each view in that order and returns the holder, or throws an exception naming
 * the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.qualazo.qualazo.R;

/**
 * Holds the views of activity_select_couple. Every view is required, and a bound instance has none null.
 */
public final class ActivitySelectCoupleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactsTv;

  @NonNull
  public final TextView countryCodeTv;

  @NonNull
  public final EditText phoneEt;

  /**
   * This field is a TextView. The lookup casts the submit_btn view to TextView, so a view of
   * another class throws ClassCastException.
   */
  @NonNull
  public final TextView submitBtn;

  private ActivitySelectCoupleBinding(@NonNull LinearLayout rootView, @NonNull TextView contactsTv, @NonNull TextView countryCodeTv, @NonNull EditText phoneEt, @NonNull TextView submitBtn) {
    this.rootView = rootView;
    this.contactsTv = contactsTv;
    this.countryCodeTv = countryCodeTv;
    this.phoneEt = phoneEt;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCoupleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCoupleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. The attach, if requested, is done separately by
    // addView.
    View root = inflater.inflate(R.layout.activity_select_couple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCoupleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The block can only be left through a break, because its end is a return. So id always names
    // the failed lookup when the code below runs.
    missingId: {
      id = R.id.contacts_tv;
      TextView contactsTv = ViewBindings.findChildViewById(rootView, id);
      if (contactsTv == null) {
        break missingId;
      }

      id = R.id.country_code_tv;
      TextView countryCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeTv == null) {
        break missingId;
      }

      // Example: if phone_et is absent, the two lookups before it succeed, and the message ends in
      // id/phone_et without submit_btn being searched.
      id = R.id.phone_et;
      EditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children have been found.
      return new ActivitySelectCoupleBinding((LinearLayout) rootView, contactsTv, countryCodeTv, phoneEt, submitBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
