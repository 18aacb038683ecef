/*
 * Passes label changes on to the bars that PullToRefreshBase.getLoadingLayout added, so one call
 * relabels the start bar, the end bar or both; with none added, each setter does nothing.
 */
package com.qualazo.qualazo.widget.pullToRefresh;

import java.util.ArrayList;
import java.util.List;

/** Sets labels on one or both loading bars of a {@link PullToRefreshBase}. */
public class LoadingLayoutProxy {
    private final List<LoadingLayout> layouts = new ArrayList<>();

    /**
     * Package-private, so only PullToRefreshBase chooses which bars the proxy reaches.
     */
    void add(LoadingLayout layout) {
        layouts.add(layout);
    }

    public void setPullLabel(CharSequence text) {
        for (LoadingLayout layout : layouts) {
            layout.setPullLabel(text);
        }
    }

    public void setRefreshingLabel(CharSequence text) {
        for (LoadingLayout layout : layouts) {
            layout.setRefreshingLabel(text);
        }
    }

    public void setReleaseLabel(CharSequence text) {
        for (LoadingLayout layout : layouts) {
            layout.setReleaseLabel(text);
        }
    }
}
