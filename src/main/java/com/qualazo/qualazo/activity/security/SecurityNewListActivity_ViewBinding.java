/*
 * Binds the contact-list screen's views into SecurityNewListActivity: two layouts, two
 * RecyclerViews, a bottom TextView and an add-button ConstraintLayout. The bottom text and the add
 * button also get debounced click listeners that forward to the activity's shared onClick, which
 * must tell them apart by id. The binding is created once the layout is in place and released by a
 * single unbind, which nulls the fields and detaches both listeners.
 */
package com.qualazo.qualazo.activity.security;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SecurityNewListActivity_ViewBinding implements Unbinder {
    private SecurityNewListActivity target;
    /**
     * Root views of the two clickable controls, held here so unbind can remove their listeners
     * after the activity fields are nulled.
     */
    private View bottomTextView;
    private View addButtonView;

    @UiThread
    public SecurityNewListActivity_ViewBinding(final SecurityNewListActivity securityNewListActivity, View view) {
        this.target = securityNewListActivity;
        securityNewListActivity.mEditLl = Utils.findRequiredViewAsType(view, R.id.security_edit_ll, "field 'mEditLl'", LinearLayout.class);
        securityNewListActivity.mEditRecyclerView = Utils.findRequiredViewAsType(view, R.id.security_edit_rv, "field 'mEditRecyclerView'", RecyclerView.class);
        securityNewListActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.security_contact_rv, "field 'mRecyclerView'", RecyclerView.class);
        securityNewListActivity.mAddRl = Utils.findRequiredViewAsType(view, R.id.security_add_rl, "field 'mAddRl'", RelativeLayout.class);
        // The description string names both the field and the method, so ButterKnife's error for a
        // missing view says which binding needed it.
        View findRequiredView = Utils.findRequiredView(view, R.id.security_list_bottom_tv, "field 'mBottomTv' and method 'onClick'");
        securityNewListActivity.mBottomTv = Utils.castView(findRequiredView, R.id.security_list_bottom_tv, "field 'mBottomTv'", TextView.class);
        this.bottomTextView = findRequiredView;
        // Debouncing drops a second tap that lands right after an accepted one, so a fast double
        // tap triggers onClick once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                securityNewListActivity.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.security_list_add_cl, "field 'mAddButtonCl' and method 'onClick'");
        securityNewListActivity.mAddButtonCl = Utils.castView(findRequiredView2, R.id.security_list_add_cl, "field 'mAddButtonCl'", ConstraintLayout.class);
        this.addButtonView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                securityNewListActivity.onClick(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityNewListActivity securityNewListActivity = this.target;
        // A null target means unbind has already run; calling it again throws instead of silently
        // doing nothing.
        if (securityNewListActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        securityNewListActivity.mEditLl = null;
        securityNewListActivity.mEditRecyclerView = null;
        securityNewListActivity.mRecyclerView = null;
        securityNewListActivity.mAddRl = null;
        securityNewListActivity.mBottomTv = null;
        securityNewListActivity.mAddButtonCl = null;
        // The anonymous listeners capture the activity, so detaching them cuts the views'
        // references back to it.
        this.bottomTextView.setOnClickListener(null);
        this.bottomTextView = null;
        this.addButtonView.setOnClickListener(null);
        this.addButtonView = null;
    }
}
