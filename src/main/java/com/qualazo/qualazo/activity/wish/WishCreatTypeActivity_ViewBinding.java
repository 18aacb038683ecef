/*
 * Connects the four wish type views of a WishCreatTypeActivity layout to its onClick method and
 * removes that wiring on unbind. The constructor finds each view by id, keeps it in a field and
 * gives it a debouncing listener that forwards to target.onClick. unbind clears target first, then
 * each listener and field, and a second unbind call throws.
 */
package com.qualazo.qualazo.activity.wish;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class WishCreatTypeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind treats null as the sign that the bindings are already cleared.
   */
  private WishCreatTypeActivity target;

  private View photoView;

  private View audioView;

  private View videoView;

  private View textView;

  @UiThread
  public WishCreatTypeActivity_ViewBinding(final WishCreatTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the string names the bound method
    // for that error.
    view = Utils.findRequiredView(source, R.id.wish_type_photo_tv, "method 'onClick'");
    photoView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a double
    // tap cannot open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wish_type_audio_tv, "method 'onClick'");
    audioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wish_type_video_tv, "method 'onClick'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wish_type_text_tv, "method 'onClick'");
    textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the listeners means a repeat call fails here and never reaches the
    // null fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    photoView.setOnClickListener(null);
    photoView = null;
    audioView.setOnClickListener(null);
    audioView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    textView.setOnClickListener(null);
    textView = null;
  }
}
