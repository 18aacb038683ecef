/*
 * A vertical scroll picker that shows one column of centred text rows and snaps to whole rows.
 * setItems pads the list with blank rows, builds one TextView per row and measures a row height;
 * each scroll step restyles the row nearest the centre and may move selectedIndex. A lifted finger
 * starts a poller that waits for scrolling to stop and smooth-scrolls to the nearest row, and the
 * background is a drawable with two lines around the centre row.
 */
package com.qualazo.qualazo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import common.Logger;

public class WheelViewWhite extends ScrollView {

    private Context context;
    private LinearLayout container;

    private int itemHeight = 0;

    /**
     * Number of blank rows padded above and below the items; setItems reads it, so setOffset must
     * come first, and selectedIndex counts these blanks.
     */
    int offset = 1;

    private List<String> items;

    private Paint linePaint;

    private Runnable scrollChecker;
    private int visibleCount;

    /**
     * Scroll position from the previous poll; an unchanged value means scrolling has stopped.
     */
    private int startY;

    /**
     * Index into the padded items, so the caller's index is this minus offset.
     */
    private int selectedIndex = 0;

    private int scrollDelay = 50;

    private int scrollDirection = -1;

    /**
     * Built once on first use and then kept, so the lines reflect itemHeight and visibleCount as
     * they were at that first draw.
     */
    private int[] dividerLines;

    int width;

    /**
     * setSeletion clears this so its own scroll restyles rows without overwriting the chosen
     * index; any touch sets it again.
     */
    private boolean userTouched = true;

    private String separator;

    public WheelViewWhite(Context context) {
        super(context);
        init(context);
    }

    public WheelViewWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelViewWhite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private List<String> getItems() {
        return items;
    }

    private void init(final Context context) {
        this.context = context;
        setVerticalScrollBarEnabled(false);

        // Each constructor calls init, and the guard keeps one container as the single child a
        // ScrollView allows.
        if (container == null) {
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            this.addView(container);
        }

        // Polls the scroll position until it stops changing, then snaps to the nearest item
        scrollChecker = new Runnable() {
            public void run() {
                int scrollY = WheelViewWhite.this.getScrollY();

                // Snaps once the position has not moved over one delay; for example with 100 px
                // rows and offset 1, a rest at 260 has remainder 60, above half, so it scrolls to
                // 300 and selects padded index 4, while a rest at 230 goes back to 200 and selects
                // 3. setItems must have run, since a zero itemHeight would make the modulo throw.
                if (startY - scrollY == 0) {
                    int remainder = startY % itemHeight;
                    final int divided = startY / itemHeight;
                    if (remainder == 0) {
                        selectedIndex = divided + offset;
                        onSelectedIndexChanged();
                    } else {
                        if (remainder > itemHeight / 2) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelViewWhite.this.smoothScrollTo(0, startY - remainder + itemHeight);
                                    selectedIndex = divided + offset + 1;
                                    onSelectedIndexChanged();
                                }
                            });
                        } else {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelViewWhite.this.smoothScrollTo(0, startY - remainder);
                                    selectedIndex = divided + offset;
                                    onSelectedIndexChanged();
                                }
                            });
                        }
                    }
                } else {
                    startY = WheelViewWhite.this.getScrollY();
                    WheelViewWhite.this.postDelayed(scrollChecker, scrollDelay);
                }
            }
        };
    }

    /**
     * With offset 1 and 100 px rows, visibleCount is 3 and the lines fall at 100 and 200,
     * bracketing the middle row.
     */
    private int[] getDividerLines() {
        if (dividerLines == null) {
            dividerLines = new int[2];
            dividerLines[0] = itemHeight * (visibleCount / 2);
            dividerLines[1] = itemHeight * (visibleCount / 2 + 1);
        }

        return dividerLines;
    }


    private void onSelectedIndexChanged() {

    }

    private void updateItemStyles(int scrollY) {
        int range;
        // The centre row is the top visible row plus offset, rounded up once the scroll passes
        // half a row; at 260 with 100 px rows and offset 1 that is padded row 4.
        int currentItem = scrollY / itemHeight + offset;
        int remainder = scrollY % itemHeight;
        int divided = scrollY / itemHeight;

        range = currentItem;

        if (remainder == 0) {
            range = divided + offset;
        } else {
            if (remainder > itemHeight / 2) {
                range = divided + offset + 1;
            }
            // An unaligned position that still rounds to the current selection returns early
            // without restyling; an aligned position always restyles but never changes the
            // selection.
            if (range == selectedIndex) {
                return;
            }
            if (userTouched) {
                selectedIndex = range;
                onSelectedIndexChanged();
            }
        }

        int childCount = container.getChildCount();

        // Restyles rows from visibleCount above the centre to visibleCount minus one below,
        // skipping indexes that fall outside the container; the centre gets 18 sp black text plus
        // the separator, the others 14 sp grey with it removed.
        for (int visibleIndex = -visibleCount; visibleIndex < visibleCount; visibleIndex++) {
            TextView itemView = (TextView) container.getChildAt(range + visibleIndex);

            if (itemView == null) {
                continue;
            }
            String s = (String) itemView.getText();
            if (visibleIndex == 0) {
                if (separator != null) {
                    if (s.indexOf(separator) < 0) {
                        itemView.setText(s + separator);
                    }
                }
                itemView.setTextSize(18);
                itemView.setTextColor(Color.parseColor("#000000"));
            } else {
                if (separator != null) {
                    itemView.setText(s.replace(separator, ""));
                }
                itemView.setTextSize(14);
                itemView.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    @Override
    public void fling(int velocityY) {
        // Dividing the velocity by three shortens flings, so a swipe moves fewer rows.
        super.fling(velocityY / 3);
    }

    public int getItemHetght() {
        return itemHeight;
    }

    public int getOffset() {
        return offset;
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return null;
    }

    /** Fills the wheel: offset empty rows above and below the items; the first item is selected. */
    public void setItems(List<String> list) {
        items = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        visibleCount = offset * 2 + 1;
        container.removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (String item : items) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            row.setText(item);
            container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        View first = container.getChildAt(0);
        // Only the first row is measured, unconstrained, and its height stands for every row in
        // all later scroll arithmetic.
        first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = first.getMeasuredHeight();
        // Selects the first real item, which sits at padded index offset, and styles rows as for
        // scroll position 0.
        selectedIndex = offset;
        updateItemStyles(0);
    }

    public int getSeletedIndex() {
        // For example offset 1 and selectedIndex 3 give 2, the position in the list passed to
        // setItems.
        return selectedIndex - offset;
    }

    public String getSeletedItem() {
        // Reads the padded list, so the index is used as it is, without subtracting offset.
        return items.get(selectedIndex);
    }

    public void startScrollCheck() {
        startY = getScrollY();
        Logger.i("Wheel", "initialY" + startY);
        postDelayed(scrollChecker, scrollDelay);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateItemStyles(t);
        if (t > oldt) {
            scrollDirection = 1;
        } else {
            scrollDirection = 0;
        }
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        width = xNew;
        // The overridden setBackgroundDrawable ignores its argument, so this installs the divider
        // drawable again with the new width.
        setBackgroundDrawable(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        userTouched = true;
        int action = ev.getAction();
        // Snapping starts only when the finger lifts; the poller then follows any fling until it
        // stops.
        if (action == MotionEvent.ACTION_UP) {
            startScrollCheck();
        }
        return super.onTouchEvent(ev);
    }

    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(Drawable background) {
        // Before a size is known, the width falls back to the display width, which requires the
        // context to be an Activity.
        if (width == 0 && getContext() != null) {
            width = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
        }
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(Color.parseColor("#eeeeee"));
            linePaint.setStrokeWidth(2f);
        }
        super.setBackgroundDrawable(new Drawable() {
            public void draw(@NonNull Canvas canvas) {
                float y1 = getDividerLines()[0];
                canvas.drawLine(0, y1, width, getDividerLines()[0], linePaint);
                float y2 = getDividerLines()[1];
                canvas.drawLine(0, y2, width, getDividerLines()[1], linePaint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                return 0;
            }
        });
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
    }

    public void setSeletion(final int id) {
        // id indexes the caller's list; scrolling to id times the row height puts padded row
        // offset plus id at the centre, e.g. id 2 with 100 px rows scrolls to 200.
        selectedIndex = offset + id;
        userTouched = false;
        onSelectedIndexChanged();
        post(new Runnable() {
            public void run() {
                WheelViewWhite.this.smoothScrollTo(0, id * itemHeight);
                onSelectedIndexChanged();
            }
        });
    }

    public interface OnWheelViewListener {
    }

}
