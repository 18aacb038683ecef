/*
 * Lists city names, the keys of a map, in a ListView. They are sorted with a Chinese-locale
 * collator and can be split into sections under initial-letter headers. setItems builds the sorted
 * list and inserts the header strings. getView and isEnabled then treat any entry found in
 * PickerData.letters as a header, which is drawn with the tag layout and cannot be selected.
 * Ordinary rows show the name, prefixed by the city's emoji when the map has one.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.CountryLoader;
import com.qualazo.qualazo.utils.PickerData;
import com.qualazo.qualazo.utils.StringHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import common.Logger;

public class CityAdapter extends BaseAdapter {
    private ArrayList<String> sortedItems;
    private Context context;
    private Map<String, CountryLoader.CountryInfo> cityInfos;

    public CityAdapter(Context context) {
        this.context = context;
    }

    /**
     * cityInfos must be non-null. An empty map gives an empty list, and the map is kept so getView
     * can look up each city's emoji later.
     */
    public void setItems(Map<String, CountryLoader.CountryInfo> cityInfos, boolean sectioned) {
        this.cityInfos = cityInfos;
        sortedItems = new ArrayList<>();
        for (String str : cityInfos.keySet()) {
            sortedItems.add(str);
        }
        Collections.sort(sortedItems, Collator.getInstance(Locale.CHINESE));
        if (sectioned) {
            for (int i = 0; i < sortedItems.size(); ++i) {
                if (i == 0 || !StringHelper.getPinyinInitial(sortedItems.get(i)).equals(StringHelper.getPinyinInitial(sortedItems.get(i - 1)))) {
                    // A header goes in front of the first name and in front of each name whose
                    // initial differs from the previous name's. Then i skips past the shifted
                    // name, so the next name is compared with its real predecessor. For example,
                    // initials X, X, Y turn [a, b, c] into [X, a, b, Y, c].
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
        String city = sortedItems.get(position);
        if (Arrays.asList(PickerData.letters).contains(city)) {
            View v = View.inflate(context, R.layout.select_city_tag, null);
            TextView tag = v.findViewById(R.id.select_city_item_tag);
            tag.setText(city);
            return v;
        }

        // A recycled view whose id is select_city_tag is replaced by a freshly inflated item view
        // instead of being cast to TextView.
        if (view == null || view.getId() == R.id.select_city_tag) {
            view = View.inflate(context, R.layout.luanuage_lv_item, null);
        }
        TextView tv = ((TextView) view);
        CountryLoader.CountryInfo info = cityInfos.get(city);
        if (info != null && info.emoji != null && !info.emoji.isEmpty()) {
            // The emoji and the name are joined by one space, for example "<emoji> Paris". An
            // entry with no info or an empty emoji shows the bare name.
            tv.setText(info.emoji + " " + city);
        } else {
            tv.setText(city);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int i) {
        // Header entries return false so the list does not let them be clicked.
        if (Arrays.asList(PickerData.letters).contains(sortedItems.get(i))) {
            Logger.i("isEnabled", "" + i);
            return false;
        }
        return super.isEnabled(i);
    }
}
