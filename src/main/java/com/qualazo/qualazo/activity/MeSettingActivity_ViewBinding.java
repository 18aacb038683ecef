/*
 * Connects the views of a settings layout to fields of MeSettingActivity and sends clicks from
 * twelve views to that activity's one onClick(View) method. The constructor looks up every view by
 * id, fills the activity's fields and keeps each clickable view so that its listener can be
 * detached later. unbind() undoes all of this, and it may be called only once. The activity's
 * fields are null until the constructor runs and null again after unbind().
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MeSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets this to null, which is how a second unbind() is
   * detected.
   */
  private MeSettingActivity target;

  /**
   * Each clickable view is kept in its own field, because unbind() must remove the listener from
   * the exact view it was put on, even when the activity has no field for that view.
   */
  private View userLogoutView;

  private View headPortraitView;

  private View nicknameLayoutView;

  private View genderLayoutView;

  private View ageLayoutView;

  private View heightLayoutView;

  private View weightLayoutView;

  private View cityLayoutView;

  private View loveStateLayoutView;

  private View passwordLayoutView;

  private View unRegisterLayoutView;

  private View debugUploadLogLayoutView;

  /**
   * Expects source to be the root that holds every id used below. Any missing id throws at once,
   * so a layout change that drops one of these views fails here.
   */
  @UiThread
  public MeSettingActivity_ViewBinding(MeSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts the result in one step. The quoted text
    // names the member in the exception thrown when the view is absent or of the wrong class.
    target.mSettingHeadIcon = Utils.findRequiredViewAsType(source, R.id.setting_head_icon, "field 'mSettingHeadIcon'", RoundImageView.class);
    target.mMePhoneValueTv = Utils.findRequiredViewAsType(source, R.id.me_phone_value_tv, "field 'mMePhoneValueTv'", TextView.class);
    target.mMeNicknameValueTv = Utils.findRequiredViewAsType(source, R.id.me_nickname_value_tv, "field 'mMeNicknameValueTv'", TextView.class);
    target.mMeGenderValueTv = Utils.findRequiredViewAsType(source, R.id.me_gender_value_tv, "field 'mMeGenderValueTv'", TextView.class);
    target.mMeAgeValueTv = Utils.findRequiredViewAsType(source, R.id.me_age_value_tv, "field 'mMeAgeValueTv'", TextView.class);
    target.mMeHeightValueTv = Utils.findRequiredViewAsType(source, R.id.me_height_value_tv, "field 'mMeHeightValueTv'", TextView.class);
    target.mMeWeightValueTv = Utils.findRequiredViewAsType(source, R.id.me_weight_value_tv, "field 'mMeWeightValueTv'", TextView.class);
    target.mMeCityValueTv = Utils.findRequiredViewAsType(source, R.id.me_city_value_tv, "field 'mMeCityValueTv'", TextView.class);
    // The layout id is spelled me_lave_state_value_tv while the field is mMeLoveStateValueTv.
    // Renaming either the id or the field means updating this lookup.
    target.mMeLoveStateValueTv = Utils.findRequiredViewAsType(source, R.id.me_lave_state_value_tv, "field 'mMeLoveStateValueTv'", TextView.class);
    target.mMePasswordValueTv = Utils.findRequiredViewAsType(source, R.id.me_password_value_tv, "field 'mMePasswordValueTv'", TextView.class);
    // One local variable is reused for each clickable view. It is copied into a field before being
    // overwritten by the next lookup.
    View view;
    // The lookup and the cast are done in two steps here, because the raw view is needed for the
    // click listener and the typed view for the activity field.
    view = Utils.findRequiredView(source, R.id.me_user_logout_tv, "field 'mMeUserLogoutTv' and method 'onClick'");
    target.mMeUserLogoutTv = Utils.castView(view, R.id.me_user_logout_tv, "field 'mMeUserLogoutTv'", TextView.class);
    userLogoutView = view;
    // DebouncingOnClickListener drops a click that comes in while an earlier debounced click is
    // still pending on the main thread, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every row sends its click to the same target.onClick(v). The activity has to tell rows
        // apart by v's id.
        target.onClick(v);
      }
    });
    target.mSettingContentLayout = Utils.findRequiredViewAsType(source, R.id.setting_content_layout, "field 'mSettingContentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.me_head_portrait_layout, "field 'mMeHeadPortraitLayout' and method 'onClick'");
    target.mMeHeadPortraitLayout = Utils.castView(view, R.id.me_head_portrait_layout, "field 'mMeHeadPortraitLayout'", FrameLayout.class);
    headPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMeMiddleLayout = Utils.findRequiredViewAsType(source, R.id.me_middle_layout, "field 'mMeMiddleLayout'", LinearLayout.class);
    // From here on, the rows are bound only for their click. The activity gets no field for them,
    // so the view is held only in this class.
    view = Utils.findRequiredView(source, R.id.me_nickname_layout, "method 'onClick'");
    nicknameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_gender_layout, "method 'onClick'");
    genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_age_layout, "method 'onClick'");
    ageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_height_layout, "method 'onClick'");
    heightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_weight_layout, "method 'onClick'");
    weightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_city_layout, "method 'onClick'");
    cityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_love_state_layout, "method 'onClick'");
    loveStateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_password_layout, "method 'onClick'");
    passwordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_un_register_layout, "method 'onClick'");
    unRegisterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The debug log row is bound like the others. If the layout leaves this id out, binding fails
    // as for any other required view.
    view = Utils.findRequiredView(source, R.id.me_debug_upload_log_layout, "method 'onClick'");
    debugUploadLogLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the activity's view fields, then detaches and releases every click listener, so that
   * neither the activity nor its views keep the other alive after teardown.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeSettingActivity target = this.target;
    // Calling unbind() a second time throws instead of failing silently with a null pointer on the
    // listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest of the cleanup, so even if a later step throws, the
    // bindings still count as cleared.
    this.target = null;

    // Only the members that the constructor assigned are reset here. The row views that have no
    // activity field are handled below.
    target.mSettingHeadIcon = null;
    target.mMePhoneValueTv = null;
    target.mMeNicknameValueTv = null;
    target.mMeGenderValueTv = null;
    target.mMeAgeValueTv = null;
    target.mMeHeightValueTv = null;
    target.mMeWeightValueTv = null;
    target.mMeCityValueTv = null;
    target.mMeLoveStateValueTv = null;
    target.mMePasswordValueTv = null;
    target.mMeUserLogoutTv = null;
    target.mSettingContentLayout = null;
    target.mMeHeadPortraitLayout = null;
    target.mMeMiddleLayout = null;

    // Each listener is set to null before its reference is dropped, so a click that arrives after
    // teardown no longer reaches the activity.
    userLogoutView.setOnClickListener(null);
    userLogoutView = null;
    headPortraitView.setOnClickListener(null);
    headPortraitView = null;
    nicknameLayoutView.setOnClickListener(null);
    nicknameLayoutView = null;
    genderLayoutView.setOnClickListener(null);
    genderLayoutView = null;
    ageLayoutView.setOnClickListener(null);
    ageLayoutView = null;
    heightLayoutView.setOnClickListener(null);
    heightLayoutView = null;
    weightLayoutView.setOnClickListener(null);
    weightLayoutView = null;
    cityLayoutView.setOnClickListener(null);
    cityLayoutView = null;
    loveStateLayoutView.setOnClickListener(null);
    loveStateLayoutView = null;
    passwordLayoutView.setOnClickListener(null);
    passwordLayoutView = null;
    unRegisterLayoutView.setOnClickListener(null);
    unRegisterLayoutView = null;
    debugUploadLogLayoutView.setOnClickListener(null);
    debugUploadLogLayoutView = null;
  }
}
