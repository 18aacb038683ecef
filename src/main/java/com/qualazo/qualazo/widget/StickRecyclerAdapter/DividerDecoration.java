/*
 * Decides for each row whether a one-pixel gap follows it, and paints a line in that gap.
 * getItemOffsets and onDraw both ask dividerAfter, so the space reserved under a row and the line
 * drawn there come from the same rule. That rule looks at the adapter's view types of a row and of
 * the row after it. The Builder only carries the header type into the constructor.
 */
package com.qualazo.qualazo.widget.StickRecyclerAdapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a thin line between two consecutive rows of a vertical list, but not next to section
 * headers: rows whose view type is headerType (1 in the header lists).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int headerType;
    private final Paint paint = new Paint();

    public DividerDecoration(int headerType) {
        this.headerType = headerType;
        // ARGB black with alpha 0x1F, so the line is a faint grey over whatever lies behind it.
        paint.setColor(0x1F000000);
    }

    public DividerDecoration build() {
        return this;
    }

    private boolean dividerAfter(RecyclerView parent, View child) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        // No divider when there is no adapter, when the row has no adapter position (for example
        // while it is being removed), or after the last row: with 5 items, position 4 gives 5 >=
        // 5.
        if (adapter == null || position == RecyclerView.NO_POSITION || position + 1 >= adapter.getItemCount()) {
            return false;
        }
        // Both the row and the next row must be data rows. For view types [1, 2, 2, 1, 2], only
        // position 1 qualifies.
        return adapter.getItemViewType(position) != headerType && adapter.getItemViewType(position + 1) != headerType;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The 1 px bottom inset makes room for the line onDraw paints just below the row.
        outRect.set(0, 0, 0, dividerAfter(parent, view) ? 1 : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (dividerAfter(parent, child)) {
                // Adding translationY keeps the line under a row while an item animation shifts
                // it.
                float top = child.getBottom() + child.getTranslationY();
                c.drawRect(left, top, right, top + 1, paint);
            }
        }
    }

    /** Builds the decoration for the given header row type. */
    public static class Builder {
        private final int headerType;

        public Builder(int headerType) {
            this.headerType = headerType;
        }

        public DividerDecoration build() {
            return new DividerDecoration(headerType);
        }
    }
}
