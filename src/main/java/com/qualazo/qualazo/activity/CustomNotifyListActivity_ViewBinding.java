/*
 * Connects the activity's two view fields to views in the inflated layout and clears them again.
 * The constructor looks up each view by id as an optional view, so a missing id leaves that field
 * null instead of failing. unbind nulls both fields and the stored target, so calling it a second
 * time throws IllegalStateException.
 */
package com.qualazo.qualazo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class CustomNotifyListActivity_ViewBinding implements Unbinder {
    private CustomNotifyListActivity target;

    @UiThread
    public CustomNotifyListActivity_ViewBinding(CustomNotifyListActivity target, View source) {
        this.target = target;

        target.mRecycler = Utils.findOptionalViewAsType(source, R.id.custom_list_recycler, "field 'mRecycler'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findOptionalViewAsType(source, R.id.custom_list_swipe, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomNotifyListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mSwipeRefresh = null;
    }
}
