/*
 * A horizontal loading bar with a spinner followed by a label. Its text and spinner visibility are
 * set only in update(), from the refreshing flag and two labels, so the label setters and
 * setRefreshing call it to redraw at once.
 */
package com.qualazo.qualazo.widget.pullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar shown at the end (or start) of a {@link PullToRefreshBase} list: a label telling the user
 * to pull, and while refreshing a spinner with the refreshing label.
 */
public class LoadingLayout extends LinearLayout {
    private final TextView label;
    private final ProgressBar progress;
    private CharSequence pullLabel = "";
    private CharSequence refreshingLabel = "";
    private CharSequence releaseLabel = "";
    private boolean refreshing;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp in pixels (density 3 gives 36px) pads the bar on every side; the label takes half
        // of it as its left gap from the spinner.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(progress);
        label = new TextView(context);
        label.setTextColor(Color.parseColor("#999999"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setPadding(pad / 2, 0, 0, 0);
        addView(label);
    }

    public void setPullLabel(CharSequence text) {
        pullLabel = text;
        update();
    }

    public void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
        update();
    }

    public void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
    }

    public CharSequence getReleaseLabel() {
        return releaseLabel;
    }

    /**
     * Package-private: PullToRefreshBase calls it when a refresh starts at this bar's end and
     * again when any refresh completes.
     */
    void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        update();
    }

    private void update() {
        progress.setVisibility(refreshing ? VISIBLE : GONE);
        // While refreshing, the refreshing label replaces the pull label; both start as "", so the
        // bar shows no text until a label is set.
        label.setText(refreshing ? refreshingLabel : pullLabel);
    }
}
