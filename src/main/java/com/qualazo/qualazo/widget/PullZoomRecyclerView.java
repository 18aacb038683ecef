/*
 * Gives PullZoomBaseView a RecyclerView as the pulled view, and allows a pull only while the list
 * cannot scroll further up. onZoom records the header container's natural height on the first pull
 * and sets the container to that height plus the pull. setHeaderHeight then scales zoomView by the
 * same ratio, pinned at its top centre. resetPull animates back to the recorded height, and a new
 * pull cancels that animation.
 */
package com.qualazo.qualazo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose header picture zooms when the list, at its top, is pulled down: the header
 * container (setHeaderContainer) grows by the pull and the zoom view (setZoomView) scales with it;
 * on release both spring back.
 */
public class PullZoomRecyclerView extends PullZoomBaseView<RecyclerView> {
    /**
     * Natural height of the header container, recorded on the first pull. 0 means not yet known,
     * and it is cleared when a new container is set.
     */
    private int headerHeight;
    private ValueAnimator resetAnimator;

    public PullZoomRecyclerView(Context context) {
        this(context, null);
    }

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createHeaderView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        // The framework saves and restores a view's state only when the view has an id.
        recyclerView.setId(View.generateViewId());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    protected int getDefaultModel() {
        return MODEL_PULL_DOWN;
    }

    @Override
    protected boolean canPull() {
        // canScrollVertically(-1) is false once the list is at its very top, and only then does a
        // pull zoom the header.
        return headerContainer != null && zoomView != null && !headerView.canScrollVertically(-1);
    }

    @Override
    protected void onZoom(float deltaY) {
        if (headerContainer == null) {
            return;
        }
        if (resetAnimator != null) {
            // Otherwise a running spring-back would keep overwriting the heights that this pull
            // sets.
            resetAnimator.cancel();
        }
        if (headerHeight <= 0) {
            headerHeight = headerContainer.getHeight();
        }
        // The pull's sign is dropped, so either direction grows the header: with a natural height
        // of 300 and a deltaY of -120, the height becomes 420.
        setHeaderHeight(headerHeight + (int) Math.abs(deltaY));
    }

    @Override
    protected void resetPull() {
        if (headerContainer == null || headerHeight <= 0) {
            return;
        }
        // The animation starts from the current height, so it springs back correctly from any
        // partial pull.
        resetAnimator = ValueAnimator.ofInt(headerContainer.getHeight(), headerHeight);
        resetAnimator.setDuration(200);
        resetAnimator.setInterpolator(new DecelerateInterpolator(2f));
        resetAnimator.addUpdateListener(a -> setHeaderHeight((int) a.getAnimatedValue()));
        resetAnimator.start();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            headerContainer.setLayoutParams(lp);
        }
        if (zoomView != null && headerHeight > 0) {
            // With a height of 420 against a natural 300, the scale is 1.4. The pivot at the top
            // centre makes the picture grow downwards and evenly to both sides.
            float scale = (float) height / headerHeight;
            zoomView.setPivotX(zoomView.getWidth() / 2f);
            zoomView.setPivotY(0);
            zoomView.setScaleX(scale);
            zoomView.setScaleY(scale);
        }
    }

    @Override
    public void setHeaderContainer(ViewGroup headerContainer) {
        super.setHeaderContainer(headerContainer);
        // A different container has a different natural height, so it is measured again on the
        // next pull.
        headerHeight = 0;
    }

    public RecyclerView getRecyclerView() {
        return headerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        headerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        headerView.setLayoutManager(layoutManager);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        headerView.addOnScrollListener(listener);
    }

    /** Short name of {@link #addOnScrollListener(RecyclerView.OnScrollListener)}. */
    public void o(RecyclerView.OnScrollListener listener) {
        // Forwards to the list's own scroll listeners.
        addOnScrollListener(listener);
    }
}
