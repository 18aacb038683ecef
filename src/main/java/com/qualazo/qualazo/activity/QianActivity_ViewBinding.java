package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the QianActivity's three tab views, its pager and its cursor to their fields. Clicks on
 * the three tabs go to the activity's onClick through debouncing listeners. The tab views are also
 * stored here so unbind can remove their listeners. unbind clears the activity fields and may be
 * called only once; a second call throws IllegalStateException.
 */
public class QianActivity_ViewBinding implements Unbinder {
  private QianActivity target;
  
  private View qianTypeLoveView;
  private View qianTypeWealthView;
  private View qianDateCareerView;

  @UiThread
  public QianActivity_ViewBinding(QianActivity target, View source) {
    this.target = target;

    View view;
    // Each tab is fetched once, type-checked as a TextView for its field and given the click
    // listener. A missing id or wrong type throws, naming the quoted field text.
    view = Utils.findRequiredView(source, R.id.qian_type_love, "field 'mQianTypeLove' and method 'onClick'");
    target.mQianTypeLove = Utils.castView(view, R.id.qian_type_love, "field 'mQianTypeLove'", TextView.class);
    qianTypeLoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qian_type_wealth, "field 'mQianTypeWealth' and method 'onClick'");
    target.mQianTypeWealth = Utils.castView(view, R.id.qian_type_wealth, "field 'mQianTypeWealth'", TextView.class);
    qianTypeWealthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qian_date_career, "field 'mQianDateCareer' and method 'onClick'");
    target.mQianDateCareer = Utils.castView(view, R.id.qian_date_career, "field 'mQianDateCareer'", TextView.class);
    qianDateCareerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager and cursor take no clicks, so they are not stored here, and unbind only nulls the
    // activity's fields for them.
    target.mQianContentViewpager = Utils.findRequiredViewAsType(source, R.id.qian_content_viewpager, "field 'mQianContentViewpager'", ViewPager.class);
    target.mQianDateCursor = Utils.findRequiredViewAsType(source, R.id.qian_date_cursor, "field 'mQianDateCursor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the target first makes a repeated unbind throw before it touches any view.
    QianActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQianTypeLove = null;
    target.mQianTypeWealth = null;
    target.mQianDateCareer = null;
    target.mQianContentViewpager = null;
    target.mQianDateCursor = null;

    // Removing each listener releases the anonymous class that holds the activity.
    qianTypeLoveView.setOnClickListener(null);
    qianTypeLoveView = null;
    qianTypeWealthView.setOnClickListener(null);
    qianTypeWealthView = null;
    qianDateCareerView.setOnClickListener(null);
    qianDateCareerView = null;
  }
}
