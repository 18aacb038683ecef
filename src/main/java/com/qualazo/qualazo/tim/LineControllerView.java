/*
 * Draws a settings row with a title, a content text or a switch, an optional navigation arrow and
 * an optional bottom divider. The constructor inflates the row layout into itself, copies the
 * lcv_* XML attributes into fields, and refreshViews applies them to the child views. The setters
 * update both the field and the matching child view; the switch state is held only by the Switch.
 */
package com.qualazo.qualazo.tim;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.qualazo.qualazo.R;

public class LineControllerView extends LinearLayout {

    /**
     * Attribute values cached from XML; refreshViews reads them, and setCanNav and setContent keep
     * them in step.
     */
    private String title;
    private String content;
    private boolean bottomLineShown;
    private boolean canNav;
    private boolean switchMode;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_line_controller, this);

        // No default style attribute or style resource, so only attributes from the XML tag and
        // theme apply.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LineControllerView, 0, 0);

        try {
            // indices into R.styleable.LineControllerView
            title = a.getString(R.styleable.LineControllerView_lcv_name);
            content = a.getString(R.styleable.LineControllerView_lcv_content);
            bottomLineShown = a.getBoolean(R.styleable.LineControllerView_lcv_isBottom, false);
            canNav = a.getBoolean(R.styleable.LineControllerView_lcv_canNav, false);
            switchMode = a.getBoolean(R.styleable.LineControllerView_lcv_isSwitch, false);

            refreshViews();

        } finally {
            // Recycled in finally, so the TypedArray is released even if reading or refreshViews
            // throws.
            a.recycle();
        }
    }

    private void refreshViews() {
        ((TextView) findViewById(R.id.name)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(content);
        // Switch mode hides the content text container and shows the switch, so only one of them
        // is visible.
        findViewById(R.id.bottomLine).setVisibility(bottomLineShown ? VISIBLE : GONE);
        ((ImageView) findViewById(R.id.rightArrow)).setVisibility(canNav ? VISIBLE : GONE);
        ((LinearLayout) findViewById(R.id.contentText)).setVisibility(switchMode ? GONE : VISIBLE);
        ((Switch) findViewById(R.id.btnSwitch)).setVisibility(switchMode ? VISIBLE : GONE);
    }

    public String getContent() {
        // Reads the TextView, not the content field, so it returns whatever text the view
        // currently shows.
        return ((TextView)findViewById(R.id.content)).getText().toString();
    }

    public void setCanNav(boolean b) {
        this.canNav = b;
        ((ImageView)findViewById(R.id.rightArrow)).setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * setSwitch goes through setChecked, which also fires this listener when the state actually
     * changes.
     */
    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        ((Switch)findViewById(R.id.btnSwitch)).setOnCheckedChangeListener(listener);
    }

    public void setContent(String c) {
        content = c;
        ((TextView)findViewById(R.id.content)).setText(content);
    }

    /**
     * Not stored in a field; the checked state lives only in the Switch.
     */
    public void setSwitch(boolean on) {
        ((Switch)findViewById(R.id.btnSwitch)).setChecked(on);
    }
}
