/*
 * Base for pager holders: keeps the inflated view and its context for subclasses, and exposes the
 * view.
 */
package com.qualazo.qualazo.ui.holder;

import android.content.Context;
import android.view.View;

public abstract class BaseHolder {

    protected Context mContext;
    protected View mView;

    protected BaseHolder(View view) {
        mContext = view.getContext();
        mView = view;
    }

    public View getView() {
        return mView;
    }

}
