/*
 * Lets the user pick weekdays from the week_name_select string array and converts the choice to
 * and from a comma-separated string of 1-based day indexes, with "0" meaning no day. The
 * constructor builds one unselected bean per day name, then marks the days parsed from the given
 * string. Row taps toggle a day in place and redraw; toSelectionString reads the current choice
 * back out.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.WeekItemBean;

import java.util.ArrayList;

public class WeekSelectAdapter extends RecyclerView.Adapter<WeekSelectAdapter.WeekViewHolder> {
    private ArrayList<WeekItemBean> weekItems;
    private String[] weekNames;

    public WeekSelectAdapter(String selectWeek, Context context) {
        weekNames = context.getResources().getStringArray(R.array.week_name_select);
        weekItems = new ArrayList<>();
        for (int i = 0, length = weekNames.length;i < length; i++) {
            WeekItemBean bean = new WeekItemBean();
            // Indexes start at 1, so bean i sits at list position i - 1, which the constructor and
            // toSelectionString rely on.
            bean.setIndex(i + 1);
            bean.setWeekName(weekNames[i]);
            bean.setSelect(false);
            weekItems.add(bean);
        }

        ArrayList<Integer> selectWeekIndex = parseSelection(selectWeek);
        if (selectWeekIndex != null && selectWeekIndex.size() > 0) {
            for (int i : selectWeekIndex) {
                // Each parsed index must lie between 1 and the number of day names; 0 or a larger
                // number throws IndexOutOfBoundsException here.
                WeekItemBean bean = weekItems.get(i - 1);
                bean.setSelect(true);
            }
        }
    }

    /**
     * Turns, for example, "2,7" into [2, 7] and "5" into [5]; a null, empty or whitespace-only
     * string, or a lone "0", gives an empty list. Tokens go straight to Integer.valueOf, so a
     * space such as in "2, 7" throws NumberFormatException.
     */
    private ArrayList<Integer> parseSelection(String selectWeek) {
        ArrayList<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(selectWeek) || TextUtils.isEmpty(selectWeek.trim())) {
            return list;
        }
        if (selectWeek.contains(",")) {
            String[] indexStrings = selectWeek.split(",");
            for (String s : indexStrings) {
                list.add(Integer.valueOf(s));
            }
        } else {
            if (!selectWeek.equals("0")) {
                list.add(Integer.valueOf(selectWeek));
            }
        }
        return list;
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.week_select_item, parent, false);
        return new WeekViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WeekViewHolder holder, final int position) {
        if (this.weekItems.get(position).isSelect()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips this day's flag; notifyDataSetChanged then redraws every row so the
                // checkbox reflects the new state.
                if (weekItems.get(position).isSelect()) {
                    weekItems.get(position).setSelect(false);
                } else {
                    weekItems.get(position).setSelect(true);
                }
                notifyDataSetChanged();
            }
        });
        holder.titleText.setText(weekItems.get(position).getWeekName());
    }

    @Override
    public int getItemCount() {
        if (weekItems == null) {
            return 0;
        } else {
            return weekItems.size();
        }
    }

    /**
     * Joins the indexes of selected days in list order, for example days 1 and 3 build "1,3," and
     * the trailing comma is cut to give "1,3"; no selected day, or no days at all, gives "0", the
     * same form the constructor accepts.
     */
    public String toSelectionString() {
        if (weekItems.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (WeekItemBean bean : weekItems) {
                if (bean.isSelect()) {
                    sb.append(bean.getIndex());
                    sb.append(",");
                }
            }
            if (sb.length() == 0) {
                return "0";
            }
            return sb.substring(0, sb.length() - 1);
        } else {
            return "0";
        }
    }

    public static class WeekViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        CheckBox checkBox;
        ConstraintLayout rowLayout;

        public WeekViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.week_select_title);
            checkBox = itemView.findViewById(R.id.week_select_cb);
            rowLayout = itemView.findViewById(R.id.week_select_layout);
        }
    }
}
