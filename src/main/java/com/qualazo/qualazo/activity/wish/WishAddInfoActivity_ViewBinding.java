/*
 * Binds the views of WishAddInfoActivity from a source view into the activity's fields, failing at
 * once if a required view is absent. Five clickable views, including a delete icon that has no
 * field, are wired to the activity's single onClick(View) through debouncing listeners. The
 * binding keeps those five views so that unbind can detach their listeners. unbind then nulls
 * every field and may run only once per binding.
 */
package com.qualazo.qualazo.activity.wish;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WishAddInfoActivity_ViewBinding implements Unbinder {
  private WishAddInfoActivity target;

  /**
   * These five click-bound views are held here only so unbind can remove their listeners;
   * deleteView has no matching field on the activity.
   */
  private View backView;

  private View rightView;

  private View addView;

  private View addInfoControlView;

  private View deleteView;

  @UiThread
  public WishAddInfoActivity_ViewBinding(final WishAddInfoActivity target, View source) {
    this.target = target;

    // One holder is reused for each view that needs both a field cast and a click listener.
    View view;
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.wish_add_edit_count_tv, "field 'mCountTv'", TextView.class);
    target.mTextEt = Utils.findRequiredViewAsType(source, R.id.wish_add_et, "field 'mTextEt'", EditText.class);
    // The description string appears only in the exception thrown when this ID is missing from the
    // source layout.
    view = Utils.findRequiredView(source, R.id.top_bar_back_btn, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = Utils.castView(view, R.id.top_bar_back_btn, "field 'mBackIv'", ImageView.class);
    backView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap reaches onClick
    // once; all five listeners share onClick, which must tell the views apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_view, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_bar_right_tv, "field 'mRightTv' and method 'onClick'");
    target.mRightTv = Utils.castView(view, R.id.top_bar_right_tv, "field 'mRightTv'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wish_add_iv, "field 'mAddIv' and method 'onClick'");
    target.mAddIv = Utils.castView(view, R.id.wish_add_iv, "field 'mAddIv'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAddInfoCv = Utils.findRequiredViewAsType(source, R.id.wish_add_info_cv, "field 'mAddInfoCv'", CardView.class);
    view = Utils.findRequiredView(source, R.id.wish_add_info_middle_control, "field 'mAddInfoControl' and method 'onClick'");
    target.mAddInfoControl = Utils.castView(view, R.id.wish_add_info_middle_control, "field 'mAddInfoControl'", ImageView.class);
    addInfoControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSaveLv = Utils.findRequiredViewAsType(source, R.id.wish_info_save_lv, "field 'mSaveLv'", LottieAnimationView.class);
    target.saveBg = Utils.findRequiredView(source, R.id.wish_add_save_bg, "field 'saveBg'");
    target.saveProgress = Utils.findRequiredViewAsType(source, R.id.wish_add_save_progress, "field 'saveProgress'", ProgressBar.class);
    // The delete icon is bound for its click only, so the activity keeps no reference to it.
    view = Utils.findRequiredView(source, R.id.wish_add_info_delete_iv, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WishAddInfoActivity target = this.target;
    // A second unbind throws here, because the first call sets target to null before it clears
    // anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountTv = null;
    target.mTextEt = null;
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mAddIv = null;
    target.mAddInfoCv = null;
    target.mAddInfoControl = null;
    target.mSaveLv = null;
    target.saveBg = null;
    target.saveProgress = null;

    // Removing the listeners ends the views' references back to the activity held through the
    // anonymous classes.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    addView.setOnClickListener(null);
    addView = null;
    addInfoControlView.setOnClickListener(null);
    addInfoControlView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
