/*
 * Shows a height picker wheel and turns the selected row into centimetres by adding 150 to the row
 * index. The wheel is filled from PickerData.heightsCm with 5 visible rows. It starts on the
 * owner's stored height, or on index 15 (165 cm by the same offset) when the stored height is
 * below 150. Each selection callback updates the height field, which getN_height returns.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.PickerData;

public class HeightCenterView extends FrameLayout {

    /**
     * Offset between a wheel index and centimetres: index 0 is 150 cm and index 20 is 170 cm.
     */
    private final int minHeight = 150;
    private Context context;
    private int height;
    private WheelView wheelView;

    public HeightCenterView(@NonNull Context context) {
        this(context, null);
    }

    public void setRange(int start,int end){
        wheelView.setRange(start,end);
    }

    /**
     * Returns whatever the last selection callback or setN_height stored.
     */
    public int getN_height() {
        return height;
    }

    public void setN_height(int n_height) {
        this.height = n_height;
    }

    /**
     * Only calls the superclass, so a view built this way has no layout or wheel.
     */
    public HeightCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HeightCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.height_setting,this);
        wheelView = findViewById(R.id.setting_height_wheelview);
        wheelView.setItems(PickerData.heightsCm, 5, "");
        wheelView.setOnWheelViewListener(heightChangeListener);
        // Stored heights below 150 fall back to index 15; otherwise the index is height minus 150,
        // e.g. 172 cm selects index 22.
        if (QualaZoApplication.currentOwner.getHeight() < minHeight)
        wheelView.setSeletion(15);
        else
        wheelView.setSeletion(QualaZoApplication.currentOwner.getHeight() - minHeight);

    }

    WheelView.OnWheelViewListener heightChangeListener = new WheelView.OnWheelViewListener() {
        @Override
        public void onSelected(WheelView wheelView, int index, String text) {
            // Reads the wheel's own selected index rather than the callback's index argument.
            height = wheelView.getSeletedIndex() + minHeight;
        }
    };

    /** Colours of the selected and the other rows of the wheel. */
    public void setTextColors(int selected, int normal) {
        wheelView.setTextColors(selected, normal);
    }
}
