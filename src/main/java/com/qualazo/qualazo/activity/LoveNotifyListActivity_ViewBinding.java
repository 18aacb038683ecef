/*
 * Binds the five views of the reminder list screen to the activity's fields by id, and clears them
 * again on unbind. No click listeners are set here, so only the target reference needs tracking. A
 * second unbind throws IllegalStateException.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class LoveNotifyListActivity_ViewBinding implements Unbinder {
  private LoveNotifyListActivity target;

  @UiThread
  public LoveNotifyListActivity_ViewBinding(LoveNotifyListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.mPairInfoTv = Utils.findRequiredViewAsType(source, R.id.love_notify_list_pair_info_tv, "field 'mPairInfoTv'", TextView.class);
    target.mDateInfoTv = Utils.findRequiredViewAsType(source, R.id.love_notify_date_info_tv, "field 'mDateInfoTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.love_notify_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyIv = Utils.findRequiredViewAsType(source, R.id.love_notify_list_empty_iv, "field 'mEmptyIv'", ImageView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.love_notify_list_empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveNotifyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPairInfoTv = null;
    target.mDateInfoTv = null;
    target.mRecyclerView = null;
    target.mEmptyIv = null;
    target.mEmptyTv = null;
  }
}
