package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.PickerData;

/**
 * Wraps a wheel of kilogram weights. The selected row index plus 35 is stored as the chosen
 * weight. The wheel starts at the current owner's weight minus 35, or at index 15 when that weight
 * is 0. mWeight changes only through the wheel listener or setN_weight.
 */
public class WeightCenterView extends FrameLayout {
    private  Context mContext;
    private WheelView mWheel;

    private int mWeight;
    private final int mMinWeight = 35;


    WheelView.OnWheelViewListener mWheelListener = new WheelView.OnWheelViewListener() {

        @Override
        public void onSelected(WheelView view, int position, String weightStr) {
            // The position argument is ignored. For example, selected index 30 gives 30 + 35 = 65.
            int weight = view.getSeletedIndex() + mMinWeight;
            mWeight = weight;
        }
    };


    public WeightCenterView(Context context) {
        this(context, null);
    }

    /**
     * defStyle is dropped, and construction goes through the two-argument constructor.
     */
    public WeightCenterView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public WeightCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.weight_setting, this);


        mWheel = findViewById(R.id.setting_weight_wheelview);

        mWheel.setItems(PickerData.weightsKg, 5, "");
        mWheel.setOnWheelViewListener(mWheelListener);

        // For example, an owner weight of 70 selects index 35. A weight of 0 selects index 15,
        // which the listener would turn back into 50.
        mWheel.setSeletion(QualaZoApplication.currentOwner.getWeight() == 0 ? 15 : QualaZoApplication.currentOwner.getWeight() - mMinWeight);
    }

    public void setWheelRange(int min, int max) {
        mWheel.setRange(min, max);

    }

    public int getN_weight() {
        return mWeight;
    }

    public void setN_weight(int n_weight) {
        this.mWeight = n_weight;
    }

    /** Colours of the selected and the other rows of the wheel. */
    public void setTextColors(int selected, int normal) {
        mWheel.setTextColors(selected, normal);
    }
}
