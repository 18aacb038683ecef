/*
 * Binds MemoryPageActivity's view fields to views found by id in a root view and routes clicks on
 * seven of them to the activity's single onClick method. Each clickable view gets its own
 * DebouncingOnClickListener, which drops clicks arriving right after an accepted one, so a fast
 * double tap reaches onClick once. The clickable views are also kept in private fields. unbind
 * nulls the activity's fields first and still needs those views afterwards to remove the
 * listeners. unbind must run once, after the constructor has completed.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.PageWidget;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MemoryPageActivity_ViewBinding implements Unbinder {
  private MemoryPageActivity target;

  /**
   * Each of these seven holders refers to the same View as the matching activity field
   * (sharedView, btnLayout, emptyDiary and the rest). They are kept here because unbind clears the
   * activity fields before it removes the listeners.
   */
  private View sharedLayoutView;
  private View btnLayoutView;
  private View emptyDiaryView;
  private View emptyPhotoView;
  private View emptyVoiceView;
  private View emptyVedioView;
  private View firstAddLayoutView;

  @UiThread
  public MemoryPageActivity_ViewBinding(final MemoryPageActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup; the one View ends up in the activity field, the private
    // holder and the listener call.
    View view;
    // The description names both the field and onClick, so a missing id reports which click
    // binding failed.
    view = Utils.findRequiredView(source, R.id.shared_layout, "field 'sharedView' and method 'onClick'");
    target.sharedView = view;
    sharedLayoutView = view;
    // The anonymous listener captures target, which is why the parameter is final, and so keeps
    // the activity reachable from this view until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.parentView = Utils.findRequiredView(source, R.id.activity_memory_page_layout1, "field 'parentView'");
    target.vp = Utils.findRequiredViewAsType(source, R.id.page_vp, "field 'vp'", ViewPager.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.btn_iv, "field 'iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_layout, "field 'btnLayout' and method 'onClick'");
    target.btnLayout = view;
    btnLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.memory_list_empty, "field 'emptyLayout'", LinearLayout.class);
    target.emptyPhotoTv = Utils.findRequiredView(source, R.id.empty_photo_tv, "field 'emptyPhotoTv'");
    // For the empty* views the untyped View is kept for the holder and the listener, while
    // castView checks it and narrows it to LinearLayout for the field; a view of another class
    // throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.activity_memory_list_empty_diary, "field 'emptyDiary' and method 'onClick'");
    target.emptyDiary = Utils.castView(view, R.id.activity_memory_list_empty_diary, "field 'emptyDiary'", LinearLayout.class);
    emptyDiaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_memory_list_empty_photo, "field 'emptyPhoto' and method 'onClick'");
    target.emptyPhoto = Utils.castView(view, R.id.activity_memory_list_empty_photo, "field 'emptyPhoto'", LinearLayout.class);
    emptyPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_memory_list_empty_voice, "field 'emptyVoice' and method 'onClick'");
    target.emptyVoice = Utils.castView(view, R.id.activity_memory_list_empty_voice, "field 'emptyVoice'", LinearLayout.class);
    emptyVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_memory_list_empty_vedio, "field 'emptyVedio' and method 'onClick'");
    target.emptyVedio = Utils.castView(view, R.id.activity_memory_list_empty_vedio, "field 'emptyVedio'", LinearLayout.class);
    emptyVedioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.emptyIv = Utils.findRequiredViewAsType(source, R.id.activity_memory_list_empty_iv, "field 'emptyIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.first_add_layout, "field 'firstAddView' and method 'onClick'");
    target.firstAddView = view;
    firstAddLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.firstAddIv = Utils.findRequiredViewAsType(source, R.id.first_add_iv, "field 'firstAddIv'", ImageView.class);
    target.layout = Utils.findRequiredView(source, R.id.activity_memory_page_layout, "field 'layout'");
    // enterLayout, close, logo, tap, diary and pageWidget use the same ids that the list
    // activity's binding looks up, so this page's layout must contain all of them as well.
    target.enterLayout = Utils.findRequiredView(source, R.id.activity_memory_list_enter_layout, "field 'enterLayout'");
    target.close = Utils.findRequiredViewAsType(source, R.id.memory_enter_close, "field 'close'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.memory_enter_logo, "field 'logo'", ImageView.class);
    target.tap = Utils.findRequiredViewAsType(source, R.id.memory_enter_tap, "field 'tap'", ImageView.class);
    target.diary = Utils.findRequiredViewAsType(source, R.id.memory_enter_diary, "field 'diary'", ImageView.class);
    target.pageWidget = Utils.findRequiredViewAsType(source, R.id.page_view, "field 'pageWidget'", PageWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryPageActivity target = this.target;
    // A repeated call fails here, before it reaches the holder fields below, which are used
    // without a null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sharedView = null;
    target.parentView = null;
    target.vp = null;
    target.iv = null;
    target.btnLayout = null;
    target.emptyLayout = null;
    target.emptyPhotoTv = null;
    target.emptyDiary = null;
    target.emptyPhoto = null;
    target.emptyVoice = null;
    target.emptyVedio = null;
    target.emptyIv = null;
    target.firstAddView = null;
    target.firstAddIv = null;
    target.layout = null;
    target.enterLayout = null;
    target.close = null;
    target.logo = null;
    target.tap = null;
    target.diary = null;
    target.pageWidget = null;

    // Listeners are removed only after the activity fields are nulled; the holders are the last
    // path to these views, and clearing each listener releases its captured target.
    sharedLayoutView.setOnClickListener(null);
    sharedLayoutView = null;
    btnLayoutView.setOnClickListener(null);
    btnLayoutView = null;
    emptyDiaryView.setOnClickListener(null);
    emptyDiaryView = null;
    emptyPhotoView.setOnClickListener(null);
    emptyPhotoView = null;
    emptyVoiceView.setOnClickListener(null);
    emptyVoiceView = null;
    emptyVedioView.setOnClickListener(null);
    emptyVedioView = null;
    firstAddLayoutView.setOnClickListener(null);
    firstAddLayoutView = null;
  }
}
