/*
 * Shows a fixed calorie reference table in a vertical list. onCreate sets the layout, binds the
 * RecyclerView, fills calorieBeans with either the Chinese or the English entries according to
 * LocaleUtils.isChinese, and then attaches the inner adapter. Because the adapter is a non-static
 * inner class, it reads the activity's calorieBeans list directly, and each row holder binds its
 * own three text views.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.CalorieBean;

import java.util.ArrayList;
import java.util.List;

import common.LocaleUtils;

public class CalorieActivity extends BaseActivity {


    @BindView(R.id.calorie_rv)
    RecyclerView mCalorieRv;

    /**
     * Built once in onCreate and read by the adapter by position. getItemCount treats a null list
     * as empty.
     */
    List<CalorieBean> calorieBeans;

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calorie);
        // Binding must come after setContentView, because the calorie_rv lookup searches the
        // content view and would throw if the layout were not set yet.
        ButterKnife.bind(this);
        // Without a layout manager the RecyclerView lays out no rows.
        mCalorieRv.setLayoutManager(new LinearLayoutManager(this));
        calorieBeans = new ArrayList<>();
        // Chinese food table for a Chinese setting, English table otherwise
        if (LocaleUtils.isChinese(this)) {
            calorieBeans.add(new CalorieBean("鲜奶", "250ml", "163千卡"));
            calorieBeans.add(new CalorieBean("脱脂奶", "250ml", "88千卡"));
            calorieBeans.add(new CalorieBean("蛋", "一只", "75千卡"));
            calorieBeans.add(new CalorieBean("煎蛋", "一只", "105千卡"));
            calorieBeans.add(new CalorieBean("玉米", "一根", "107千卡"));
            calorieBeans.add(new CalorieBean("小笼包", "小的5个", "200千卡"));
            calorieBeans.add(new CalorieBean("肉包子", "1个", "250千卡"));
            calorieBeans.add(new CalorieBean("水饺", "10个", "420千卡"));
            calorieBeans.add(new CalorieBean("菜包", "1个", "200千卡"));
            calorieBeans.add(new CalorieBean("猪肉水饺", "一个", "40千卡"));
            calorieBeans.add(new CalorieBean("豆沙包", "一个", "215千卡"));
            // Calorie values are display strings, not numbers, so a range such as this one passes
            // through unchanged.
            calorieBeans.add(new CalorieBean("鲜肉包", "一个", "225-280千卡"));
            calorieBeans.add(new CalorieBean("叉烧包", "一个", "160千卡"));
        } else {
            // In this branch the calorie column holds bare numbers with no unit text, while the
            // Chinese entries carry their unit inside the string.
            calorieBeans.add(new CalorieBean("Apple", "medium", "72"));
            calorieBeans.add(new CalorieBean("Bagel", "", "289"));
            calorieBeans.add(new CalorieBean("Banana", "medium", "105"));
            calorieBeans.add(new CalorieBean("Beer", "regular, 12 ounces", "153"));
            calorieBeans.add(new CalorieBean("Bread", "one slice, wheat or white", "66"));
            calorieBeans.add(new CalorieBean("Butter", "salted, 1 tablespoon", "102"));
            calorieBeans.add(new CalorieBean("Carrots", "raw, 1 cup", "52"));
            calorieBeans.add(new CalorieBean("Cheddar cheese", "1 slice", "113"));
            calorieBeans.add(new CalorieBean("Chicken breast", "boneless, skinless, roasted, 3 ounces", "142"));
            calorieBeans.add(new CalorieBean("Chili with beans", "canned, 1 cup", "287"));
        }

        // Attached only after the list is complete, so the first layout already sees every entry.
        // Changing the list later would require notifying the adapter.
        mCalorieRv.setAdapter(new CalorieItemAdapter());
    }

    public class CalorieItemAdapter extends RecyclerView.Adapter<CalorieItemAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            // For the English table this returns ten, and the Chinese table has thirteen entries.
            return calorieBeans == null ? 0 : calorieBeans.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The position indexes calorieBeans directly, so row 0 shows the first entry added in
            // onCreate.
            holder.mCalorieTitle.setText(calorieBeans.get(position).getTitle());
            holder.mCalorieUnit.setText(calorieBeans.get(position).getUnit());
            holder.mCalorieNumbers.setText(calorieBeans.get(position).getCalorie());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Passing the parent with attachToRoot false gives the row layout params from the
            // RecyclerView without adding it to the parent; the RecyclerView adds the row itself.
            View calorieItem = LayoutInflater.from(viewGroup.getContext()).inflate(R
                    .layout.calorie_item, viewGroup, false);
            return new ViewHolder(calorieItem);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.calorie_title)
            TextView mCalorieTitle;
            @BindView(R.id.calorie_unit)
            TextView mCalorieUnit;
            @BindView(R.id.calorie_numbers)
            TextView mCalorieNumbers;

            public ViewHolder(View view) {
                super(view);
                // Fills the three TextView fields from this row's view, so they are ready before
                // onBindViewHolder sets their text.
                ButterKnife.bind(this, view);
            }
        }

    }
}
