/*
 * Binds ModifyPasswordActivity's fields and click handler to views under a given root. The
 * constructor looks up each id, assigns the view to the matching activity field, and gives each of
 * the seven clickable views a listener that forwards to the activity's onClick. It keeps its own
 * references to those seven views so that unbind can remove their listeners. unbind clears the
 * activity fields and these references, and it may run only once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.support.DebouncedClickListener;
import butterknife.internal.Utils;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind and then serves as the cleared marker that unbind checks.
   */
  private ModifyPasswordActivity target;
  /**
   * These seven view fields are kept only so that unbind can remove the listeners set in the
   * constructor.
   */
  private View passwordClearView;
  private View passwordSeeView;
  private View passwordAgainClearView;
  private View passwordAgainSeeView;
  private View previousPasswordClearView;
  private View previousPasswordSeeView;
  private View finishView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable id follows the same steps: look it up, cast it to the field's type, remember
    // the view, and attach a forwarding listener.
    view = source.findViewById(R.id.modify_password_clear_iv);
    target.modify_password_clear_iv = Utils.castView(view, R.id.modify_password_clear_iv, "field 'modify_password_clear_iv'", ImageView.class);
    passwordClearView = view;
    // onSingleClick passes the clicked view to target.onClick, whose switch on the view id chooses
    // the action. That is why the same listener body serves every clickable id.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    view = source.findViewById(R.id.modify_password_see_iv);
    target.modify_password_see_iv = Utils.castView(view, R.id.modify_password_see_iv, "field 'modify_password_see_iv'", ImageView.class);
    passwordSeeView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    view = source.findViewById(R.id.modify_password_again_clear_iv);
    target.modify_password_again_clear_iv = Utils.castView(view, R.id.modify_password_again_clear_iv, "field 'modify_password_again_clear_iv'", ImageView.class);
    passwordAgainClearView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    view = source.findViewById(R.id.modify_password_again_see_iv);
    target.modify_password_again_see_iv = Utils.castView(view, R.id.modify_password_again_see_iv, "field 'modify_password_again_see_iv'", ImageView.class);
    passwordAgainSeeView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    view = source.findViewById(R.id.modify_previous_password_clear_iv);
    target.modify_previous_password_clear_iv = Utils.castView(view, R.id.modify_previous_password_clear_iv, "field 'modify_previous_password_clear_iv'", ImageView.class);
    previousPasswordClearView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    view = source.findViewById(R.id.modify_previous_password_see_iv);
    target.modify_previous_password_see_iv = Utils.castView(view, R.id.modify_previous_password_see_iv, "field 'modify_previous_password_see_iv'", ImageView.class);
    previousPasswordSeeView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three text fields get no click listener; their input is handled by the activity's
    // TextWatchers. ButterKnife's optional lookup leaves a field null when the layout lacks that
    // id.
    target.modify_previous_password_et = Utils.findOptionalViewAsType(source, R.id.modify_previous_password_et, "field 'modify_previous_password_et'", EditText.class);
    target.modify_password_et = Utils.findOptionalViewAsType(source, R.id.modify_password_et, "field 'modify_password_et'", EditText.class);
    target.modify_password_again_et = Utils.findOptionalViewAsType(source, R.id.modify_password_again_et, "field 'modify_password_again_et'", EditText.class);
    // The finish button is wired like the icons. The enabled state the activity sets on it decides
    // whether taps reach onClick.
    view = source.findViewById(R.id.modify_password_finish_tv);
    target.mFinishTv = Utils.castView(view, R.id.modify_password_finish_tv, "field 'mFinishTv'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and its field nulled before anything else is cleared, so a second call
    // throws instead of clearing twice.
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modify_password_clear_iv = null;
    target.modify_password_see_iv = null;
    target.modify_password_again_clear_iv = null;
    target.modify_password_again_see_iv = null;
    target.modify_previous_password_clear_iv = null;
    target.modify_previous_password_see_iv = null;
    target.modify_previous_password_et = null;
    target.modify_password_et = null;
    target.modify_password_again_et = null;
    target.mFinishTv = null;

    // Each anonymous listener captures the activity, so removing it from the view drops that
    // reference along with the stored view.
    passwordClearView.setOnClickListener(null);
    passwordClearView = null;
    passwordSeeView.setOnClickListener(null);
    passwordSeeView = null;
    passwordAgainClearView.setOnClickListener(null);
    passwordAgainClearView = null;
    passwordAgainSeeView.setOnClickListener(null);
    passwordAgainSeeView = null;
    previousPasswordClearView.setOnClickListener(null);
    previousPasswordClearView = null;
    previousPasswordSeeView.setOnClickListener(null);
    previousPasswordSeeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
