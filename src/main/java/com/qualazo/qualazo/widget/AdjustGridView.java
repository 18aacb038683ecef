/*
 * A GridView that measures to its full content height instead of scrolling, so it can sit inside
 * another scrolling container.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AdjustGridView extends GridView {
    public AdjustGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdjustGridView(Context context) {
        super(context);
    }

    /**
     * The size is Integer.MAX_VALUE >> 2 because MeasureSpec stores the mode in the top two bits,
     * leaving 30 bits for the size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限制，让所有条目都展开显示
        int expendSpace = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expendSpace);
    }
}
