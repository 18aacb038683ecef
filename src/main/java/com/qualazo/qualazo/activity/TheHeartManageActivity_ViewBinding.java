/*
 * ButterKnife-style binding for TheHeartManageActivity: the constructor looks up the list view and
 * the two empty-state views by id in the source view and stores them in the activity's fields,
 * throwing if a required view is missing. unbind clears those fields.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class TheHeartManageActivity_ViewBinding implements Unbinder {
    private TheHeartManageActivity activity;

    @UiThread
    public TheHeartManageActivity_ViewBinding(TheHeartManageActivity target, View source) {
        this.activity = target;
        target.coupleListView =  Utils.findRequiredViewAsType(source, R.id.the_heart_manage_list, "field 'coupleListView'", ListView.class);
        target.emptyViewTop =  Utils.findRequiredView(source, R.id.heart_manage_no_view_top, "field 'emptyViewTop'");
        target.emptyViewCenter = Utils.findRequiredViewAsType(source, R.id.heart_manage_no_view_center, "field 'emptyViewCenter'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TheHeartManageActivity target = this.activity;
        // A second unbind call throws, because the first one nulls the stored activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.coupleListView = null;
        target.emptyViewTop = null;
        target.emptyViewCenter = null;
    }
}
