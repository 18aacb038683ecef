/*
 * Pages through items with a LinearLayoutManager (horizontal by default) and a PagerSnapHelper.
 * onLayout pads the view so that even the first and last items can sit in the centre. A scroll
 * listener reapplies the transformer and reports scroll progress on every scroll step. When the
 * scroll goes idle, it asks the snap helper which item is centred. That item's position is stored
 * in currentPosition and sent to item-changed listeners, and notifyScroll reads it to know which
 * item is moving away.
 */
package com.qualazo.qualazo.widget.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows its items one at a time in the middle, snapping to the nearest item
 * after a scroll, with neighbours visible at the sides. An item transformer styles the items by
 * their distance from the centre; listeners hear the scroll and the centred item.
 */
public class DiscreteScrollView extends RecyclerView {
    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }

    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final List<ScrollListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int currentPosition = NO_POSITION;
    private int transitionTimeMillis = 150;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // With clipping off, neighbouring items stay drawn inside the padding that centres the
        // current item.
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state is handled, so item-changed listeners hear a settled item,
                // not every item passed during a drag.
                if (newState == SCROLL_STATE_IDLE) {
                    updateCurrent();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyTransform();
                notifyScroll();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation == DSVOrientation.VERTICAL ? VERTICAL : HORIZONTAL);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransform();
    }

    /** The time of the snap to an item, in ms (kept; the snap uses the RecyclerView's own speed). */
    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewHolder> void addOnItemChangedListener(@NonNull OnItemChangedListener<T> listener) {
        // The cast is unchecked. A listener's T must match the adapter's holder type, because the
        // holder passed in is cast to T when the listener runs.
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewHolder> void addScrollListener(@NonNull ScrollListener<T> listener) {
        scrollListeners.add((ScrollListener<ViewHolder>) listener);
    }

    public int getCurrentItem() {
        return currentPosition;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View child = getChildAt(0);
        if (child != null) {
            boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
            // Half the free space on the scroll axis is used as padding. In a 1080 px wide view
            // with a 600 px wide child, the padding is 240 on each side, so item 0 can be centred.
            // The first laid-out child's size is used.
            int pad = horizontal ? (getWidth() - child.getWidth()) / 2 : (getHeight() - child.getHeight()) / 2;
            pad = Math.max(0, pad);
            // Only the padding along the scroll axis is changed, and only when it differs.
            if (horizontal && (getPaddingLeft() != pad || getPaddingRight() != pad)) {
                setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
            } else if (!horizontal && (getPaddingTop() != pad || getPaddingBottom() != pad)) {
                setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
            }
        }
        applyTransform();
        // On the first layout that finds a centred item, this sets the initial current item and
        // tells item-changed listeners.
        if (currentPosition == NO_POSITION) {
            updateCurrent();
        }
    }

    private float centerOffset(View child) {
        if (layoutManager.getOrientation() == HORIZONTAL) {
            float center = getWidth() / 2f;
            // The distance from the centre is measured in item sizes. A 600 px item at left 540 in
            // a 1080 px view has its centre at 840, giving (840 - 540) / 600 = 0.5. Math.max
            // guards against a zero width.
            return (child.getLeft() + child.getWidth() / 2f - center) / Math.max(1, child.getWidth());
        }
        float center = getHeight() / 2f;
        return (child.getTop() + child.getHeight() / 2f - center) / Math.max(1, child.getHeight());
    }

    private void applyTransform() {
        if (transformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            transformer.transformItem(child, centerOffset(child));
        }
    }

    private void updateCurrent() {
        View snap = snapHelper.findSnapView(layoutManager);
        if (snap == null) {
            return;
        }
        int position = getChildAdapterPosition(snap);
        // A position equal to the current one is skipped, so listeners hear each new item once.
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            ViewHolder holder = getChildViewHolder(snap);
            for (OnItemChangedListener<ViewHolder> listener : itemChangedListeners) {
                listener.onCurrentItemChanged(holder, position);
            }
        }
    }

    private void notifyScroll() {
        if (scrollListeners.isEmpty() || currentPosition == NO_POSITION) {
            return;
        }
        // Nothing is reported while the current item's view is not laid out.
        ViewHolder current = findViewHolderForAdapterPosition(currentPosition);
        if (current == null) {
            return;
        }
        // The sign is flipped, so moving toward the next item is positive. If the current item
        // sits 120 px left of the centre with a width of 600, centerOffset is -0.2 and offset is
        // 0.2, so newPosition is currentPosition + 1.
        float offset = -centerOffset(current.itemView);
        int newPosition = offset > 0 ? currentPosition + 1 : currentPosition - 1;
        // This may be null at either end of the list or before the neighbour is laid out, and the
        // listener's parameter is marked @Nullable for that.
        ViewHolder next = findViewHolderForAdapterPosition(newPosition);
        for (ScrollListener<ViewHolder> listener : scrollListeners) {
            listener.onScroll(offset, currentPosition, newPosition, current, next);
        }
    }
}
