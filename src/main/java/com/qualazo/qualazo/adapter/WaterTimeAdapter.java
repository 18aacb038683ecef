/*
 * Displays a list of drink reminder times, each row showing a numbered label, the time string from
 * its WaterTimeBean and a checkbox mirroring the bean's open flag. Row taps and checkbox taps are
 * forwarded to a WaterTimeListener with the row position; the adapter never changes the beans
 * itself, so the caller updates them and redraws, for example through setItems.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.WaterTimeBean;

import java.util.ArrayList;

public class WaterTimeAdapter extends RecyclerView.Adapter<WaterTimeAdapter.WaterTimeViewHolder> {
    private ArrayList<WaterTimeBean> items;
    private Context context;
    private WaterTimeListener listener;

    public interface WaterTimeListener {
        public void onRowClicked(View rowView, int position);
        public void onToggled(View rowView, int position);
    }

    public WaterTimeAdapter(ArrayList<WaterTimeBean> items,Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public WaterTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.water_time_item, parent, false);
        return new WaterTimeViewHolder(v);
    }

    /**
     * Maps row positions 0 to 7 to the label strings water_time_count_1 to water_time_count_8 by
     * adding one; any other position falls through the switch and returns 0, which is not a valid
     * resource id.
     */
    public int getCountLabelRes(int position) {
        int labelRes = 0;
        switch (position) {
            case 0:
                labelRes = R.string.water_time_count_1;
                break;
            case 1:
                labelRes = R.string.water_time_count_2;
                break;
            case 2:
                labelRes = R.string.water_time_count_3;
                break;
            case 3:
                labelRes = R.string.water_time_count_4;
                break;
            case 4:
                labelRes = R.string.water_time_count_5;
                break;
            case 5:
                labelRes = R.string.water_time_count_6;
                break;
            case 6:
                labelRes = R.string.water_time_count_7;
                break;
            case 7:
                labelRes = R.string.water_time_count_8;
                break;
        }
        return labelRes;
    }

    @Override
    public void onBindViewHolder(WaterTimeViewHolder holder, int position) {
        // The checkbox is set explicitly in both branches so a recycled holder does not keep the
        // previous row's state.
        if (this.items.get(position).isOpen()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.countText.setText(context.getString(getCountLabelRes(position)));
        holder.drinkTimeText.setText(this.items.get(position).getDrinkTime());

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set through setListener before the first tap; the position
                // is the one captured at bind time.
                listener.onRowClicked(view, position);
            }
        });
        // A click listener rather than a change listener, so the setChecked calls above do not
        // fire a toggle event.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onToggled(view, position);
            }
        });

        // Hides the divider only under the final row.
        if (position == this.items.size() - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public void setListener(WaterTimeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the backing list and redraws every row, the way to show changes made in response to
     * listener callbacks.
     */
    public void setItems(ArrayList<WaterTimeBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up its five views once at creation so binding does no findViewById calls.
     */
    public static class WaterTimeViewHolder extends RecyclerView.ViewHolder {
        TextView countText;
        TextView drinkTimeText;
        View bottomDivider;
        CheckBox checkBox;
        ConstraintLayout rowLayout;

        public WaterTimeViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.water_time_item_checkbox);
            countText = itemView.findViewById(R.id.water_time_count_tv);
            drinkTimeText = itemView.findViewById(R.id.water_time_drink_time_tv);
            rowLayout = itemView.findViewById(R.id.water_time_item);
            bottomDivider = itemView.findViewById(R.id.water_time_item_bottom);
        }
    }
}
