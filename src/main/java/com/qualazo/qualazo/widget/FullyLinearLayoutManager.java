/*
 * LinearLayoutManager that measures its items itself unless both measure specs are EXACTLY. It
 * sizes the RecyclerView to their total along the scroll axis, so it can wrap its content.
 * onMeasure walks the adapter positions; measureChild takes each view from the recycler, measures
 * it with padding, margins and decorations, writes its size into childSize and recycles it.
 * childSize is shared across items, so a position that can't be measured reuses the last size;
 * cacheChildSize seeds it and setOrientation resets it. Decoration insets are refreshed through a
 * reflected RecyclerView.LayoutParams field; after the first failure this is switched off for
 * every instance.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import common.Logger;

/**
 * 线性布局管理器
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "LinearLayoutManager";
    /**
     * [width, height] of the last measured item, including decorations and margins; it carries
     * over to later items and later measure passes.
     */
    private final int[] childSize = new int[2];
    private final Rect decorRect = new Rect();
    private RecyclerView recyclerView = null;
    private boolean skipMeasure;
    /**
     * Static, so the reflected field and any failure to reach it are shared by all instances.
     */
    private static boolean canSetInsetsDirty = true;
    private static Field insetsDirtyField = null;
    /**
     * Used as the scroll-axis size of an item before anything has been measured.
     */
    private int defaultChildSize = 100;
    private int overScrollHint = 0;

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycle, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        // Mode 0 is UNSPECIFIED; any other mode (AT_MOST or EXACTLY) gives a size limit at which
        // the loop below stops.
        boolean wrapContentWidth = widthMode != 0;
        boolean wrapContentHeight = heightMode != 0;
        boolean widthExact = widthMode == View.MeasureSpec.EXACTLY;
        boolean heightExact = heightMode == View.MeasureSpec.EXACTLY;
        int widthSpecNoLimits = makeUnspecifiedSpec();
        // With both sides fixed, the normal LinearLayoutManager measurement is enough.
        if (widthExact && heightExact) {
            super.onMeasure(recycle, state, widthSpec, heightSpec);
        } else {
            boolean vertical = this.getOrientation() == VERTICAL;
            this.cacheChildSize(widthSize, heightSize, vertical);
            // Clears the recycler's scrap so each position is fetched fresh for measuring.
            recycle.clear();
            int stateItemCount = state.getItemCount();
            int adapterItemCount = this.getItemCount();
            int width = 0;
            int height = 0;

            for (int i = 0; i < adapterItemCount; ++i) {
                if (vertical) {
                    if (!this.skipMeasure) {
                        // Positions the state does not know yet (for example during animations)
                        // are not measured; the previous childSize is reused for them.
                        if (i < stateItemCount) {
                            this.measureChild(recycle, i, widthSize, widthSpecNoLimits, this.childSize);
                        } else {
                            this.logMeasureWarning(i);
                        }
                    }

                    // Sizes add up along the scroll axis, while the cross-axis size comes from the
                    // first item only.
                    height += this.childSize[1];
                    if (i == 0) {
                        width = this.childSize[0];
                    }

                    // Example: vertical, AT_MOST 500, items 120 tall, no padding: four items give
                    // 480, the fifth gives 600 ≥ 500, so the loop stops and finalHeight becomes
                    // min(600, 500) = 500.
                    if (wrapContentHeight && height >= heightSize) {
                        break;
                    }
                } else {
                    if (!this.skipMeasure) {
                        if (i < stateItemCount) {
                            this.measureChild(recycle, i, widthSpecNoLimits, heightSize, this.childSize);
                        } else {
                            this.logMeasureWarning(i);
                        }
                    }

                    width += this.childSize[0];
                    if (i == 0) {
                        height = this.childSize[1];
                    }

                    if (wrapContentWidth && width >= widthSize) {
                        break;
                    }
                }
            }

            int finalWidth;
            if (widthExact) {
                finalWidth = widthSize;
            } else {
                // Padding is added to the summed size, which is then capped at the limit when one
                // exists; with UNSPECIFIED, every item is included uncapped.
                finalWidth = width + (this.getPaddingLeft() + this.getPaddingRight());
                if (wrapContentWidth) {
                    finalWidth = Math.min(finalWidth, widthSize);
                }
            }

            int finalHeight;
            if (heightExact) {
                finalHeight = heightSize;
            } else {
                finalHeight = height + (this.getPaddingTop() + this.getPaddingBottom());
                if (wrapContentHeight) {
                    finalHeight = Math.min(finalHeight, heightSize);
                }
            }

            this.setMeasuredDimension(finalWidth, finalHeight);
            // Applies only when recyclerView is set and overScrollHint is 1: mode 0
            // (View.OVER_SCROLL_ALWAYS) when the content reached the limit on the scroll axis,
            // otherwise mode 2 (View.OVER_SCROLL_NEVER).
            if (this.recyclerView != null && this.overScrollHint == 1) {
                boolean limitedContent = (!vertical || wrapContentHeight && finalHeight >= heightSize) && (vertical || wrapContentWidth && finalWidth >= widthSize);
                ViewCompat.setOverScrollMode(this.recyclerView, limitedContent ? 0 : 2);
            }

        }
    }

    private void cacheChildSize(int widthSize, int heightSize, boolean vertical) {
        // Seeds only when no size is cached yet: the full cross-axis size and defaultChildSize on
        // the scroll axis.
        if (this.childSize[0] == 0 && this.childSize[1] == 0) {
            if (vertical) {
                this.childSize[0] = widthSize;
                this.childSize[1] = this.defaultChildSize;
            } else {
                this.childSize[0] = this.defaultChildSize;
                this.childSize[1] = heightSize;
            }

        }
    }

    private void logMeasureWarning(int child) {
        Logger.w(TAG, "Can't measure child #" + child + ", previously used dimensions will be reused." +
                "To remove this message either use #setChildSize() method or don't run RecyclerView animations");
    }

    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        // After one failure the reflection is skipped for every later call.
        if (canSetInsetsDirty) {
            try {
                if (insetsDirtyField == null) {
                    // The private field is looked up once and cached in the static for all later
                    // calls.
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }

                // Marking the insets stale makes calculateItemDecorationsForChild recompute
                // decoration offsets rather than reuse cached ones.
                insetsDirtyField.set(lp, true);
            } catch (NoSuchFieldException e) {
                disableInsetsDirty();
            } catch (IllegalAccessException e) {
                disableInsetsDirty();
            }
        }
    }

    public static int makeUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSize, int heightSize, int[] size) {
        View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            // Returning here leaves size untouched, so the caller adds the previous item's size
            // for this position.
            Logger.w(TAG, "LinearLayoutManager doesn't work well with animations. Consider switching them off" + e);
            return;
        }

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int hPadding = this.getPaddingLeft() + this.getPaddingRight();
        int vPadding = this.getPaddingTop() + this.getPaddingBottom();
        int hMargin = lp.leftMargin + lp.rightMargin;
        int vMargin = lp.topMargin + lp.bottomMargin;
        // Marked before measuring so the decorations are recomputed, and again afterwards so the
        // real layout pass recomputes them as well.
        markInsetsDirty(lp);
        this.calculateItemDecorationsForChild(child, this.decorRect);
        int hDecoration = this.getRightDecorationWidth(child) + this.getLeftDecorationWidth(child);
        int vDecoration = this.getTopDecorationHeight(child) + this.getBottomDecorationHeight(child);
        // On the scrolling axis the canScroll flag gives match_parent and wrap_content children no
        // limit; on the other axis match_parent gets the parent size minus padding, margins and
        // decorations.
        int childWidthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(widthSize, hPadding + hMargin + hDecoration, lp.width, this.canScrollHorizontally());
        int childHeightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(heightSize, vPadding + vMargin + vDecoration, lp.height, this.canScrollVertically());
        child.measure(childWidthSpec, childHeightSpec);
        size[0] = this.getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        size[1] = this.getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;
        markInsetsDirty(lp);
        // The measured view goes back to the recycler so layout can reuse it.
        recycler.recycleView(child);
    }

    private static void disableInsetsDirty() {
        // Static, so this turns off the insets refresh for every instance.
        canSetInsetsDirty = false;
        Logger.w(TAG, "Can't make LayoutParams insets dirty, decorations measurements might be incorrect");
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void setOrientation(int orientation) {
        // LinearLayoutManager's constructor calls setOrientation before this class's field
        // initialisers run, so childSize can still be null here; on a real change the cache is
        // cleared so the next measure reseeds it for the new axis.
        if (this.childSize != null && this.getOrientation() != orientation) {
            this.childSize[0] = 0;
            this.childSize[1] = 0;
        }

        super.setOrientation(orientation);
    }
}
