package com.qualazo.qualazo.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A view with a refreshable view inside (a list) and loading bars at its start and end. The mode
 * says at which end a refresh may start; a subclass starts it (startRefresh) when the user reaches
 * that end, the listener loads, and onRefreshComplete() ends it. The bar of an end is shown only
 * when the mode allows refreshing there.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase<?> refreshView);
    }

    protected final T refreshableView;
    protected final LoadingLayout startLayout;
    protected final LoadingLayout endLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener listener;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        startLayout = new LoadingLayout(context);
        endLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(startLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(endLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateBars();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
        updateBars();
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** The loading bars of the ends asked for (both: the labels go to both). */
    public LoadingLayoutProxy getLoadingLayout(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.add(startLayout);
        }
        if (includeEnd) {
            proxy.add(endLayout);
        }
        return proxy;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh from the start or end, if the mode allows it and none is running. */
    protected void startRefresh(boolean fromEnd) {
        if (refreshing || (fromEnd ? !mode.showsEnd() : !mode.showsStart())) {
            return;
        }
        refreshing = true;
        (fromEnd ? endLayout : startLayout).setRefreshing(true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Ends the running refresh. */
    public void onRefreshComplete() {
        refreshing = false;
        startLayout.setRefreshing(false);
        endLayout.setRefreshing(false);
    }

    private void updateBars() {
        startLayout.setVisibility(mode.showsStart() ? VISIBLE : GONE);
        endLayout.setVisibility(mode.showsEnd() ? VISIBLE : GONE);
    }
}
