/*
 * Binds a list view, a no-filter layer and a no-result text view of TheHeartChooseActivity, and
 * releases them in unbind.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class TheHeartChooseActivity_ViewBinding implements Unbinder {
  private TheHeartChooseActivity target;

  @UiThread
  public TheHeartChooseActivity_ViewBinding(TheHeartChooseActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.the_heart_choose_listview, "field 'mListView'", ListView.class);
    // Fetched as a plain View without a cast, so the layer may be any view type.
    target.noFilterLayer = Utils.findRequiredView(source, R.id.the_heart_choose_no_filter_layer, "field 'noFilterLayer'");
    target.filterNoResultTv = Utils.findRequiredViewAsType(source, R.id.the_heart_choose_filter_no_result_tv, "field 'filterNoResultTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TheHeartChooseActivity target = this.target;
    // target is null once unbound, so repeating unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.noFilterLayer = null;
    target.filterNoResultTv = null;
  }
}
