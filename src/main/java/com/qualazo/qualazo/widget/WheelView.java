package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker of text rows. setItems(items, offset, separator) shows offset rows above
 * and below the selected one (so 2 * offset + 1 rows are visible); the selected row is larger and
 * dark and carries the separator text (a unit such as " min."). After a scroll or fling the wheel
 * snaps to the nearest row and tells the listener.
 */
public class WheelView extends ScrollView {
    /** Told when the selected row changes; implement the form you need. */
    public interface OnWheelViewListener {
        default void onSelected(WheelView wheelView, int selectedIndex, String item) {
        }

        default void onValueChanged(WheelView wheelView, int selectedIndex, String item) {
        }
    }

    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");

    private final LinearLayout container;
    private final Paint linePaint = new Paint();
    /** The rows including offset blank rows at each end. */
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int itemHeight;
    /** Index into items (so it includes the offset). */
    private int selectedIndex = 1;
    private String separator;
    private int selectedColor = SELECTED_COLOR;
    private int normalColor = NORMAL_COLOR;
    private OnWheelViewListener listener;
    private int lastScrollY = -1;
    private final Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            int index = Math.round((float) y / itemHeight);
            smoothScrollTo(0, index * itemHeight);
            select(index + offset);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        linePaint.setColor(Color.parseColor("#EEEEEE"));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /** Shows the items, offset rows above and below the selected one, the selected row followed by separator. */
    public void setItems(List<String> list, int offset, String separator) {
        this.offset = offset;
        this.separator = separator;
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        container.removeAllViews();
        for (String item : items) {
            container.addView(createRow(item));
        }
        View first = container.getChildAt(0);
        if (first != null) {
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = first.getMeasuredHeight();
        }
        selectedIndex = offset;
        updateRows(0);
        scrollTo(0, 0);
        requestLayout();
    }

    /** Same as {@link #setItems(List, int, String)}. */
    public void setData(List<String> list, int offset, String separator) {
        setItems(list, offset, separator);
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateRows(int scrollY) {
        int centre = itemHeight == 0 ? offset : Math.round((float) scrollY / itemHeight) + offset;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            String text = items.get(i);
            boolean selected = i == centre;
            tv.setText(selected && separator != null && !text.isEmpty() ? text + separator : text);
            tv.setTextColor(selected ? selectedColor : normalColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 18 : 14);
            if (itemHeight > 0) {
                tv.setHeight(itemHeight);
            }
        }
    }

    private void select(int index) {
        int clamped = Math.max(offset, Math.min(index, items.size() - offset - 1));
        boolean changed = clamped != selectedIndex;
        selectedIndex = clamped;
        if (changed && listener != null) {
            listener.onSelected(this, getSeletedIndex(), getSeletedItem());
            listener.onValueChanged(this, getSeletedIndex(), getSeletedItem());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateRows(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1;
            removeCallbacks(scrollChecker);
            postDelayed(scrollChecker, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY / 3);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemHeight > 0) {
            float top = getScrollY() + itemHeight * offset;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }

    /**
     * Selects the item at index (0 = first real item), scrolls to it and tells the listener, as a
     * selection by hand does (the owners read their value from the listener).
     */
    public void setSeletion(int index) {
        selectedIndex = Math.max(offset, Math.min(index + offset, items.size() - offset - 1));
        final int y = (selectedIndex - offset) * itemHeight;
        updateRows(y);
        post(() -> scrollTo(0, y));
        if (listener != null) {
            listener.onSelected(this, getSeletedIndex(), getSeletedItem());
            listener.onValueChanged(this, getSeletedIndex(), getSeletedItem());
        }
    }

    /** The selected item's index (0 = first real item). */
    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    public String getSeletedItem() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    /** The height of one row in px (known once items are set). */
    public int getItemHetght() {
        return itemHeight;
    }

    public int getOffset() {
        return offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return listener;
    }

    /** Shows the numbers min to max (both included) as the items, keeping offset and separator. */
    public void setRange(int min, int max) {
        List<String> list = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            list.add(String.valueOf(i));
        }
        setItems(list, offset, separator);
    }

    /**
     * Shows displayNum rows (the selected one in the middle), keeping items and selection. The
     * wheel is drawn flat, so angle (the curve of a 3D wheel) is not used.
     */
    public void updateDisplay(int angle, int displayNum) {
        int selected = getSeletedIndex();
        List<String> real = new ArrayList<>(items.subList(offset, items.size() - offset));
        setItems(real, Math.max(0, displayNum / 2), separator);
        setSeletion(selected);
    }

    /** Colours of the selected row and of the other rows. */
    public void setTextColors(int selected, int normal) {
        selectedColor = selected;
        normalColor = normal;
        updateRows(getScrollY());
    }
}
