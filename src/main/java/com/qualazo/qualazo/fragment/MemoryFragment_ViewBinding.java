/*
 * Binds MemoryFragment's layout, count and top-layer views to its fields, and routes clicks on
 * five views to the fragment's onClick, which dispatches by id. Three views are both a field and a
 * click target. Two are click targets only, kept solely in this binding so unbind can remove their
 * listeners. unbind nulls the fragment fields and detaches every listener, and it can succeed only
 * once.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.TopLayerLayout;

public class MemoryFragment_ViewBinding implements Unbinder {
  private MemoryFragment target;

  private View noLayoutView;

  private View noBtnView;

  private View yesLayoutView;

  private View yesSeeView;

  private View yesBtnView;

  /**
   * Any missing id makes findRequiredView throw, with the field or method named in the message.
   */
  @UiThread
  public MemoryFragment_ViewBinding(final MemoryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_memory_no_layout, "field 'noLayout' and method 'onClick'");
    target.noLayout = Utils.castView(view, R.id.fragment_memory_no_layout, "field 'noLayout'", LinearLayout.class);
    noLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_memory_no_btn, "field 'noBtn' and method 'onClick'");
    target.noBtn = Utils.castView(view, R.id.fragment_memory_no_btn, "field 'noBtn'", TextView.class);
    noBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_memory_yes_layout, "field 'yesLayout' and method 'onClick'");
    target.yesLayout = Utils.castView(view, R.id.fragment_memory_yes_layout, "field 'yesLayout'", RelativeLayout.class);
    yesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The count texts and the top layout need no listener, so each is found and cast in one step.
    target.yesPhoto = Utils.findRequiredViewAsType(source, R.id.fragment_memory_num_photo, "field 'yesPhoto'", TextView.class);
    target.yesVedio = Utils.findRequiredViewAsType(source, R.id.fragment_memory_num_vedio, "field 'yesVedio'", TextView.class);
    target.yesAudio = Utils.findRequiredViewAsType(source, R.id.fragment_memory_num_audio, "field 'yesAudio'", TextView.class);
    target.yesTxt = Utils.findRequiredViewAsType(source, R.id.fragment_memory_num_txt, "field 'yesTxt'", TextView.class);
    target.mNotifyTopLayout = Utils.findRequiredViewAsType(source, R.id.heart_top_layout, "field 'mNotifyTopLayout'", TopLayerLayout.class);
    // fragment_memory_yes_see and fragment_memory_yes_btn have no fragment field; their views are
    // kept here only for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_memory_yes_see, "method 'onClick'");
    yesSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_memory_yes_btn, "method 'onClick'");
    yesBtnView = view;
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
    MemoryFragment target = this.target;
    // Nulling target before clearing anything makes a repeated unbind throw at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noLayout = null;
    target.noBtn = null;
    target.yesLayout = null;
    target.yesPhoto = null;
    target.yesVedio = null;
    target.yesAudio = null;
    target.yesTxt = null;
    target.mNotifyTopLayout = null;

    // Each listener captures the fragment, so removing them stops the views from holding it.
    noLayoutView.setOnClickListener(null);
    noLayoutView = null;
    noBtnView.setOnClickListener(null);
    noBtnView = null;
    yesLayoutView.setOnClickListener(null);
    yesLayoutView = null;
    yesSeeView.setOnClickListener(null);
    yesSeeView = null;
    yesBtnView.setOnClickListener(null);
    yesBtnView = null;
  }
}
