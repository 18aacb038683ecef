/*
 * Binds the activity_register layout: a ConstraintLayout root with eighteen required children,
 * namely three EditTexts, three RelativeLayouts, five ImageViews, six TextViews and a CheckBox.
 * inflate builds the tree and calls bind, which resolves the children by id in a fixed order and
 * constructs the binding only if every one is found. contentLayout is never looked up; it is the
 * root itself, so contentLayout and getRoot() return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class RegisterActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the cast root here instead of
   * searching for a child. Changing its visibility, padding or listeners therefore affects the
   * whole screen.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * It is found under password_see_iv, the only id in this layout without the register_ prefix.
   */
  @NonNull
  public final ImageView passwordSeeIv;

  @NonNull
  public final ImageView codeClearIv;

  @NonNull
  public final EditText codeEt;

  @NonNull
  public final RelativeLayout codeRl;

  @NonNull
  public final TextView countDownTv;

  @NonNull
  public final TextView countryCodeTv;

  @NonNull
  public final TextView getVoiceTv;

  /**
   * It is found under register_logo, which, unlike the other image ids here, has no _iv suffix.
   */
  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView noCodeTv;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final RelativeLayout passwordRl;

  @NonNull
  public final ImageView phoneClearIv;

  @NonNull
  public final EditText phoneEt;

  @NonNull
  public final RelativeLayout phoneRl;

  @NonNull
  public final CheckBox policyCheckbox;

  @NonNull
  public final TextView policyTv;

  /**
   * This field is filled from register_pwd_clear_iv, while passwordEt is filled from
   * register_password_et, so the two ids spell the word differently.
   */
  @NonNull
  public final ImageView pwdClearIv;

  @NonNull
  public final TextView registerTv;

  private RegisterActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView passwordSeeIv,
      @NonNull ImageView codeClearIv, @NonNull EditText codeEt, @NonNull RelativeLayout codeRl,
      @NonNull TextView countDownTv, @NonNull TextView countryCodeTv,
      @NonNull TextView getVoiceTv, @NonNull ImageView logoIv, @NonNull TextView noCodeTv,
      @NonNull EditText passwordEt, @NonNull RelativeLayout passwordRl,
      @NonNull ImageView phoneClearIv, @NonNull EditText phoneEt, @NonNull RelativeLayout phoneRl,
      @NonNull CheckBox policyCheckbox, @NonNull TextView policyTv, @NonNull ImageView pwdClearIv,
      @NonNull TextView registerTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.passwordSeeIv = passwordSeeIv;
    this.codeClearIv = codeClearIv;
    this.codeEt = codeEt;
    this.codeRl = codeRl;
    this.countDownTv = countDownTv;
    this.countryCodeTv = countryCodeTv;
    this.getVoiceTv = getVoiceTv;
    this.logoIv = logoIv;
    this.noCodeTv = noCodeTv;
    this.passwordEt = passwordEt;
    this.passwordRl = passwordRl;
    this.phoneClearIv = phoneClearIv;
    this.phoneEt = phoneEt;
    this.phoneRl = phoneRl;
    this.policyCheckbox = policyCheckbox;
    this.policyTv = policyTv;
    this.pwdClearIv = pwdClearIv;
    this.registerTv = registerTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's layout_ attributes from XML are not turned into
    // layout params by LayoutInflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params. The addView below
    // attaches when asked, so attachToParent true requires a non-null parent. Because addView runs
    // before bind, a missing child throws after the root has already been added.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails at once
      // with ClassCastException rather than with the missing-view message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.password_see_iv;
      // Each result is assigned to a variable of the concrete view type. A view that exists under
      // the id but has another class therefore fails here with ClassCastException instead of being
      // reported as missing.
      ImageView passwordSeeIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordSeeIv == null) {
        break missingId;
      }

      id = R.id.register_code_clear_iv;
      ImageView codeClearIv = ViewBindings.findChildViewById(rootView, id);
      if (codeClearIv == null) {
        break missingId;
      }

      id = R.id.register_code_et;
      EditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.register_code_rl;
      RelativeLayout codeRl = ViewBindings.findChildViewById(rootView, id);
      if (codeRl == null) {
        break missingId;
      }

      id = R.id.register_count_down_tv;
      TextView countDownTv = ViewBindings.findChildViewById(rootView, id);
      if (countDownTv == null) {
        break missingId;
      }

      id = R.id.register_country_code_tv;
      TextView countryCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeTv == null) {
        break missingId;
      }

      id = R.id.register_get_voice_tv;
      TextView getVoiceTv = ViewBindings.findChildViewById(rootView, id);
      if (getVoiceTv == null) {
        break missingId;
      }

      id = R.id.register_logo;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.register_no_code_tv;
      TextView noCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (noCodeTv == null) {
        break missingId;
      }

      id = R.id.register_password_et;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.register_password_rl;
      RelativeLayout passwordRl = ViewBindings.findChildViewById(rootView, id);
      if (passwordRl == null) {
        break missingId;
      }

      id = R.id.register_phone_clear_iv;
      ImageView phoneClearIv = ViewBindings.findChildViewById(rootView, id);
      if (phoneClearIv == null) {
        break missingId;
      }

      id = R.id.register_phone_et;
      EditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.register_phone_rl;
      RelativeLayout phoneRl = ViewBindings.findChildViewById(rootView, id);
      if (phoneRl == null) {
        break missingId;
      }

      id = R.id.register_policy_checkbox;
      CheckBox policyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (policyCheckbox == null) {
        break missingId;
      }

      id = R.id.register_policy_tv;
      TextView policyTv = ViewBindings.findChildViewById(rootView, id);
      if (policyTv == null) {
        break missingId;
      }

      id = R.id.register_pwd_clear_iv;
      ImageView pwdClearIv = ViewBindings.findChildViewById(rootView, id);
      if (pwdClearIv == null) {
        break missingId;
      }

      id = R.id.register_register_tv;
      TextView registerTv = ViewBindings.findChildViewById(rootView, id);
      if (registerTv == null) {
        break missingId;
      }

      // All eighteen lookups succeeded to reach this point. The root is cast again for the
      // rootView field, so rootView and contentLayout hold the same reference.
      return new RegisterActivityBinding((ConstraintLayout) rootView, contentLayout, passwordSeeIv,
          codeClearIv, codeEt, codeRl, countDownTv, countryCodeTv, getVoiceTv, logoIv, noCodeTv,
          passwordEt, passwordRl, phoneClearIv, phoneEt, phoneRl, policyCheckbox, policyTv,
          pwdClearIv, registerTv);
    }
    // This is reached only by a break, and id then holds the first id in the order above that was
    // not found. For example, a layout lacking both register_code_et and register_phone_et reports
    // register_code_et, because lookups stop at the first miss and never reach the phone field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
