/*
 * Gives typed access to the fifteen views of the order-info layout, whose root must be a
 * ConstraintLayout. inflate builds the tree and hands it to bind. bind looks each view up by id
 * under the root in field order, from blur_view to view_platform_mask, and stores them all through
 * the private constructor. The first id that finds nothing stops the search, and the exception
 * names that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;
import eightbitlab.com.blurview.BlurView;

/**
 * Holds the views of activity_lct_virtual_order_info. Every view is required, and a bound instance has none null.
 */
public final class ActivityLctVirtualOrderInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ShapeTextView btnContinue;

  @NonNull
  public final ShapeEditText etEmail;

  @NonNull
  public final ShapeEditText etFirstName;

  @NonNull
  public final ShapeEditText etLastName;

  @NonNull
  public final ShapeEditText etOrderNumber;

  /**
   * This field is a plain EditText, unlike the four ShapeEditText input fields, so callers get
   * only the EditText API for the phone field.
   */
  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivPlatformArrow;

  @NonNull
  public final FrameLayout layoutPlatformPopup;

  @NonNull
  public final LinearLayout platformItemsContainer;

  @NonNull
  public final ShapeRelativeLayout rlPhoneContainer;

  @NonNull
  public final TextView tvCountryCode;

  /**
   * Despite its tv prefix, this field is a ShapeRelativeLayout. bind casts the view with id
   * tv_platform to that class.
   */
  @NonNull
  public final ShapeRelativeLayout tvPlatform;

  @NonNull
  public final TextView tvPlatformName;

  /**
   * The field is typed as a bare View, so bind accepts a view of any class under
   * view_platform_mask.
   */
  @NonNull
  public final View viewPlatformMask;

  /**
   * The constructor is private, so only bind creates an instance, and only after every lookup has
   * returned a view.
   */
  private ActivityLctVirtualOrderInfoBinding(@NonNull ConstraintLayout rootView, @NonNull BlurView blurView, @NonNull ShapeTextView btnContinue, @NonNull ShapeEditText etEmail, @NonNull ShapeEditText etFirstName, @NonNull ShapeEditText etLastName, @NonNull ShapeEditText etOrderNumber, @NonNull EditText etPhone, @NonNull ImageView ivPlatformArrow, @NonNull FrameLayout layoutPlatformPopup, @NonNull LinearLayout platformItemsContainer, @NonNull ShapeRelativeLayout rlPhoneContainer, @NonNull TextView tvCountryCode, @NonNull ShapeRelativeLayout tvPlatform, @NonNull TextView tvPlatformName, @NonNull View viewPlatformMask) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnContinue = btnContinue;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etOrderNumber = etOrderNumber;
    this.etPhone = etPhone;
    this.ivPlatformArrow = ivPlatformArrow;
    this.layoutPlatformPopup = layoutPlatformPopup;
    this.platformItemsContainer = platformItemsContainer;
    this.rlPhoneContainer = rlPhoneContainer;
    this.tvCountryCode = tvCountryCode;
    this.tvPlatform = tvPlatform;
    this.tvPlatformName = tvPlatformName;
    this.viewPlatformMask = viewPlatformMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLctVirtualOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams until some container adds
    // the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLctVirtualOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params. Attaching happens through addView, so the
    // view is never added twice.
    View root = inflater.inflate(R.layout.activity_lct_virtual_order_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLctVirtualOrderInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A return inside this block leaves the method. Code after the block runs only after a break,
    // and by then id holds the id that failed.
    missingId: {
      id = R.id.blur_view;
      // findChildViewById is generic, so assigning to a typed local inserts a cast. A view of the
      // wrong class under blur_view throws ClassCastException here, not the missing-view
      // exception.
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      ShapeTextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.et_email;
      ShapeEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      ShapeEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      ShapeEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.et_order_number;
      ShapeEditText etOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (etOrderNumber == null) {
        break missingId;
      }

      id = R.id.et_phone;
      // Example: if et_phone is absent and the six views before it exist, id is R.id.et_phone at
      // the break, the message ends in id/et_phone, and the eight later views are never searched.
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_platform_arrow;
      ImageView ivPlatformArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPlatformArrow == null) {
        break missingId;
      }

      id = R.id.layout_platform_popup;
      FrameLayout layoutPlatformPopup = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlatformPopup == null) {
        break missingId;
      }

      id = R.id.platform_items_container;
      LinearLayout platformItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (platformItemsContainer == null) {
        break missingId;
      }

      id = R.id.rl_phone_container;
      ShapeRelativeLayout rlPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoneContainer == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_platform;
      ShapeRelativeLayout tvPlatform = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatform == null) {
        break missingId;
      }

      id = R.id.tv_platform_name;
      TextView tvPlatformName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatformName == null) {
        break missingId;
      }

      id = R.id.view_platform_mask;
      View viewPlatformMask = ViewBindings.findChildViewById(rootView, id);
      if (viewPlatformMask == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups succeed, so a wrong root class together
      // with a missing child reports the missing child first.
      return new ActivityLctVirtualOrderInfoBinding((ConstraintLayout) rootView, blurView, btnContinue, etEmail, etFirstName, etLastName, etOrderNumber, etPhone, ivPlatformArrow, layoutPlatformPopup, platformItemsContainer, rlPhoneContainer, tvCountryCode, tvPlatform, tvPlatformName, viewPlatformMask);
    }
    // The failure is reported as a NullPointerException whose text holds the full resource name of
    // the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
