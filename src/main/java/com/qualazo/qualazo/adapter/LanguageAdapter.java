/*
 * Lists language names in a ListView, taken from the values of a map. They are sorted with a
 * Chinese-locale collator and can be grouped under initial-letter headers. Entries found in
 * PickerData.letters are treated as headers: they are drawn with the tag layout and disabled. Rows
 * show only the name, with no emoji prefix.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.PickerData;
import com.qualazo.qualazo.utils.StringHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import common.Logger;

public class LanguageAdapter extends BaseAdapter {
    private ArrayList<String> sortedItems;
    private Context context;
    private Map<String, String> languages;

    public LanguageAdapter(Context context) {
        this.context = context;
    }

    public void setItems(Map<String, String> languages, boolean sectioned) {
        this.languages = languages;
        sortedItems = new ArrayList<>();
        // Only the map values are listed and the keys are not shown. Equal values appear as
        // separate rows.
        for (String str : languages.values()) {
            sortedItems.add(str);
        }
        Collections.sort(sortedItems, Collator.getInstance(Locale.CHINESE));
        if (sectioned) {
            for (int i = 0; i < sortedItems.size(); ++i) {
                if (i == 0 || !StringHelper.getPinyinInitial(sortedItems.get(i)).equals(StringHelper.getPinyinInitial(sortedItems.get(i - 1)))) {
                    // Inserts a header before the first name and at each change of initial, then
                    // steps i past the shifted name. For example, initials X, Y, Y turn [a, b, c]
                    // into [X, a, Y, b, c].
                    sortedItems.add(i, StringHelper.getPinyinInitial(sortedItems.get(i)));
                    ++i;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (sortedItems == null) {
            return 0;
        }
        return sortedItems.size();
    }

    @Override
    public Object getItem(int i) {
        return sortedItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (Arrays.asList(PickerData.letters).contains(sortedItems.get(position))) {
            View v = View.inflate(context, R.layout.select_city_tag, null);
            TextView tag = v.findViewById(R.id.select_city_item_tag);
            tag.setText(sortedItems.get(position));
            return v;
        }

        // A recycled view with the select_city_tag id is not cast. A fresh item view is inflated
        // instead.
        if (view == null || view.getId() == R.id.select_city_tag) {
            view = View.inflate(context, R.layout.luanuage_lv_item, null);
        }
        TextView tv = ((TextView) view);
        tv.setText(sortedItems.get(position));
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows report false so the list does not let them be clicked.
        if (Arrays.asList(PickerData.letters).contains(sortedItems.get(position))) {
            Logger.i("isEnabled", "" + position);
            return false;
        }
        return super.isEnabled(position);
    }
}
