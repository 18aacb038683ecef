/*
 * Draws a centred row of dots, one per page reported by the attached pager's adapter. The selected
 * index is opaque white and the rest translucent. attachViewPager stores the pager and its current
 * item, then registers a listener that updates selected and redraws on each page change. count()
 * asks the adapter on every measure and draw, and gives 0 before a pager or adapter exists.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A row of dots, one per page of the attached ViewPager, the current page's dot filled. */
public class CircleIndicatorView extends View {
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int selected;
    private final float radius;
    private final float gap;

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 3 dp radius and 8 dp gap, converted to pixels with the screen density.
        radius = 3 * density;
        gap = 8 * density;
        selectedPaint.setColor(Color.WHITE);
        // Alpha 100 of 255 marks the unselected dots.
        normalPaint.setColor(Color.argb(100, 255, 255, 255));
    }

    /** Follows the pager's page changes (the dot count is its adapter's page count). */
    public void attachViewPager(ViewPager pager) {
        viewPager = pager;
        // Seeded so the right dot is filled before any page change arrives.
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one dot's size is measured, so the view keeps a size before an adapter exists.
        // With n = 3 and density 2, width is 3 * 12 + 2 * 16 = 68 px plus padding.
        int n = Math.max(1, count());
        int w = (int) (n * radius * 2 + (n - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        if (n == 0) {
            return;
        }
        float total = n * radius * 2 + (n - 1) * gap;
        // Centre of the first dot, chosen so the row sits centred in the full width. Padding is
        // not counted here.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < n; i++) {
            canvas.drawCircle(x, y, radius, i == selected ? selectedPaint : normalPaint);
            x += radius * 2 + gap;
        }
    }
}
