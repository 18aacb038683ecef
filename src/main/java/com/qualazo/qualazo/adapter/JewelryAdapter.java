/*
 * Lists jewelry models in a ListView with no layout file. getView builds a row in code (a 56dp
 * icon and a weighted name label) only when no reusable row is given, then fills it for the model
 * at that position. selectedType chooses between each model's bound and unbound picture, and it is
 * public so it can be changed between redraws.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualazo.qualazo.bean.Jewelry;

import java.util.List;

/**
 * The jewelry models of the old pairing list: each row shows the model's picture (the bound picture
 * for the model of selectedType, the unbound one for the others) and its name.
 */
public class JewelryAdapter extends BaseAdapter {
    private final Context context;
    private final List<Jewelry> jewelrys;
    /** The jewType of the paired model, -1 when none is paired. */
    public int selectedType;

    public JewelryAdapter(Context context, List<Jewelry> jewelrys, int selectedType) {
        this.context = context;
        this.jewelrys = jewelrys;
        this.selectedType = selectedType;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return jewelrys == null ? 0 : jewelrys.size();
    }

    @Override
    public Object getItem(int position) {
        return jewelrys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Any LinearLayout convertView is taken as a row built below, because its children 0 and 1
        // are cast to ImageView and TextView further down.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            // Sizes are in dp scaled by screen density: at density 3, pad is 48px and the icon is
            // 168px square.
            float density = context.getResources().getDisplayMetrics().density;
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (16 * density);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            ImageView icon = new ImageView(context);
            int size = (int) (56 * density);
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTextColor(Color.parseColor("#333333"));
            name.setPadding(pad, 0, 0, 0);
            // Width 0 with weight 1 lets the name take all the space left after the icon.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        Jewelry jewelry = jewelrys.get(position);
        ImageView icon = (ImageView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        // A value of 0 means that variant has no picture, so the model's generic icon is used.
        // Both branches set an image, so a recycled row never keeps the previous model's picture.
        int drawable = jewelry.jewType == selectedType ? jewelry.bindDrawable : jewelry.unbindDrawable;
        if (drawable != 0) {
            icon.setImageResource(drawable);
        } else {
            icon.setImageResource(jewelry.getIconResId());
        }
        name.setText(jewelry.getName());
        return row;
    }
}
