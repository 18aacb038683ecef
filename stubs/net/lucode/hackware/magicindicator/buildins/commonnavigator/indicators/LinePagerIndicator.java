// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no public registry serves:
// a line under the selected title's text that slides with the pager (the mode is kept; the line is
// always as wide as the text).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a rounded bar along the bottom edge. Its ends are interpolated from the current title's
 * bounds to the next title's by the scroll offset, and both indices are clamped to the last title.
 * Only the first colour passed to setColors is used, whereas the library's indicator shades
 * between several colours as it moves.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<RectF> positions = new ArrayList<>();
    private int mode;
    private float lineHeight;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            paint.setColor(colors[0]);
        }
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<RectF> titleBounds) {
        positions = titleBounds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty()) {
            return;
        }
        RectF cur = positions.get(Math.min(position, positions.size() - 1));
        RectF next = positions.get(Math.min(position + 1, positions.size() - 1));
        float curLeft = cur.left, curRight = cur.right, nextLeft = next.left, nextRight = next.right;
        float l = curLeft + (nextLeft - curLeft) * offset;
        float r = curRight + (nextRight - curRight) * offset;
        line.set(l, getHeight() - lineHeight, r, getHeight());
        canvas.drawRoundRect(line, lineHeight / 2f, lineHeight / 2f, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
