/*
 * Binds the activity_password_login screen, whose root is a ConstraintLayout. It keeps typed
 * references to seventeen children: phone and code EditText fields, their RelativeLayout
 * containers, several ImageViews shown beside the fields (the clear, phone clear and see icons), a
 * policy CheckBox inside a LinearLayout, the country-code, forget, register and login texts, a
 * logo and a RoundImageView. inflate creates the tree and passes its root to bind, which resolves
 * each child by ID in a fixed order. Only when all are found does the private constructor store
 * them. The first missing ID stops the lookup and is reported in a thrown exception, so callers
 * never receive a binding with null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

public final class PasswordLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as RoundImageView, so the view found under auto_head_icon_riv must be that class or a
   * subclass of it.
   */
  @NonNull
  public final RoundImageView autoHeadIconRiv;

  /**
   * Container bound under ll_policy; the policy CheckBox and policy text have their own fields as
   * well.
   */
  @NonNull
  public final LinearLayout llPolicy;

  @NonNull
  public final ImageView passwordClearIv;

  /**
   * One of two EditText inputs, the code field under password_code_et; the other is
   * passwordPhoneEt.
   */
  @NonNull
  public final EditText passwordCodeEt;

  /**
   * Container found under password_code_rl; it is bound separately from the EditText it is named
   * after.
   */
  @NonNull
  public final RelativeLayout passwordCodeRl;

  @NonNull
  public final TextView passwordCountryCodeTv;

  @NonNull
  public final TextView passwordForgetTv;

  @NonNull
  public final TextView passwordLoginNoAccountTv;

  @NonNull
  public final TextView passwordLoginRegisterTv;

  @NonNull
  public final TextView passwordLoginTv;

  @NonNull
  public final ImageView passwordLogoIv;

  /**
   * Bound as a RelativeLayout under password_phone_cl, so the layout must declare that ID on a
   * RelativeLayout or the assignment in bind fails.
   */
  @NonNull
  public final RelativeLayout passwordPhoneCl;

  @NonNull
  public final ImageView passwordPhoneClearIv;

  @NonNull
  public final EditText passwordPhoneEt;

  /**
   * Typed as CheckBox, so callers can read its checked state directly without casting.
   */
  @NonNull
  public final CheckBox passwordPolicyCheckbox;

  @NonNull
  public final TextView passwordPolicyTv;

  @NonNull
  public final ImageView passwordSeeIv;

  /**
   * Private so every instance is built by bind with all seventeen views already checked for null.
   */
  private PasswordLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView autoHeadIconRiv, @NonNull LinearLayout llPolicy,
      @NonNull ImageView passwordClearIv, @NonNull EditText passwordCodeEt,
      @NonNull RelativeLayout passwordCodeRl, @NonNull TextView passwordCountryCodeTv,
      @NonNull TextView passwordForgetTv, @NonNull TextView passwordLoginNoAccountTv,
      @NonNull TextView passwordLoginRegisterTv, @NonNull TextView passwordLoginTv,
      @NonNull ImageView passwordLogoIv, @NonNull RelativeLayout passwordPhoneCl,
      @NonNull ImageView passwordPhoneClearIv, @NonNull EditText passwordPhoneEt,
      @NonNull CheckBox passwordPolicyCheckbox, @NonNull TextView passwordPolicyTv,
      @NonNull ImageView passwordSeeIv) {
    this.rootView = rootView;
    this.autoHeadIconRiv = autoHeadIconRiv;
    this.llPolicy = llPolicy;
    this.passwordClearIv = passwordClearIv;
    this.passwordCodeEt = passwordCodeEt;
    this.passwordCodeRl = passwordCodeRl;
    this.passwordCountryCodeTv = passwordCountryCodeTv;
    this.passwordForgetTv = passwordForgetTv;
    this.passwordLoginNoAccountTv = passwordLoginNoAccountTv;
    this.passwordLoginRegisterTv = passwordLoginRegisterTv;
    this.passwordLoginTv = passwordLoginTv;
    this.passwordLogoIv = passwordLogoIv;
    this.passwordPhoneCl = passwordPhoneCl;
    this.passwordPhoneClearIv = passwordPhoneClearIv;
    this.passwordPhoneEt = passwordPhoneEt;
    this.passwordPolicyCheckbox = passwordPolicyCheckbox;
    this.passwordPolicyTv = passwordPolicyTv;
    this.passwordSeeIv = passwordSeeIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout passed to bind, not a copy or the parent.
    return rootView;
  }

  @NonNull
  public static PasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form for a view that has no parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, which bind must receive,
    // while still applying parent layout params when a parent is given.
    View root = inflater.inflate(R.layout.activity_password_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordLoginBinding bind(@NonNull View rootView) {
    int id;
    // All seventeen lookups share this block; a null result breaks out past the constructor to the
    // error path, skipping every later lookup.
    missingId: {
      // id always holds the ID being searched, so after a break it names the view that was
      // missing; e.g. if password_forget_tv is absent, the first six lookups succeed and id stays
      // R.id.password_forget_tv.
      id = R.id.auto_head_icon_riv;
      RoundImageView autoHeadIconRiv = ViewBindings.findChildViewById(rootView, id);
      if (autoHeadIconRiv == null) {
        break missingId;
      }

      id = R.id.ll_policy;
      LinearLayout llPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPolicy == null) {
        break missingId;
      }

      id = R.id.password_clear_iv;
      ImageView passwordClearIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordClearIv == null) {
        break missingId;
      }

      id = R.id.password_code_et;
      // The target type comes from the variable, so the view with this ID must be an EditText.
      EditText passwordCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordCodeEt == null) {
        break missingId;
      }

      id = R.id.password_code_rl;
      RelativeLayout passwordCodeRl = ViewBindings.findChildViewById(rootView, id);
      if (passwordCodeRl == null) {
        break missingId;
      }

      id = R.id.password_country_code_tv;
      TextView passwordCountryCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordCountryCodeTv == null) {
        break missingId;
      }

      id = R.id.password_forget_tv;
      TextView passwordForgetTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordForgetTv == null) {
        break missingId;
      }

      id = R.id.password_login_no_account_tv;
      TextView passwordLoginNoAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginNoAccountTv == null) {
        break missingId;
      }

      id = R.id.password_login_register_tv;
      TextView passwordLoginRegisterTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginRegisterTv == null) {
        break missingId;
      }

      id = R.id.password_login_tv;
      TextView passwordLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginTv == null) {
        break missingId;
      }

      id = R.id.password_logo_iv;
      ImageView passwordLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordLogoIv == null) {
        break missingId;
      }

      id = R.id.password_phone_cl;
      RelativeLayout passwordPhoneCl = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneCl == null) {
        break missingId;
      }

      id = R.id.password_phone_clear_iv;
      ImageView passwordPhoneClearIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneClearIv == null) {
        break missingId;
      }

      id = R.id.password_phone_et;
      EditText passwordPhoneEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneEt == null) {
        break missingId;
      }

      id = R.id.password_policy_checkbox;
      // Assigned to a CheckBox variable, so the view under password_policy_checkbox must be a
      // CheckBox or the assignment fails with ClassCastException.
      CheckBox passwordPolicyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (passwordPolicyCheckbox == null) {
        break missingId;
      }

      id = R.id.password_policy_tv;
      TextView passwordPolicyTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordPolicyTv == null) {
        break missingId;
      }

      // Searched last, so its absence is reported only when every earlier view was found.
      id = R.id.password_see_iv;
      ImageView passwordSeeIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordSeeIv == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; the arguments follow the constructor's parameter
      // order, so new views must be added in the same position in both.
      return new PasswordLoginBinding((ConstraintLayout) rootView, autoHeadIconRiv, llPolicy,
          passwordClearIv, passwordCodeEt, passwordCodeRl, passwordCountryCodeTv, passwordForgetTv,
          passwordLoginNoAccountTv, passwordLoginRegisterTv, passwordLoginTv, passwordLogoIv,
          passwordPhoneCl, passwordPhoneClearIv, passwordPhoneEt, passwordPolicyCheckbox,
          passwordPolicyTv, passwordSeeIv);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
