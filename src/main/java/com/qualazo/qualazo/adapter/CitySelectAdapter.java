/*
 * Feeds a ListView with the sorted values of a map, optionally split into groups under letter
 * header rows. setMapData rebuilds the row list and refreshes the view. Header rows are told apart
 * from entries by whether their text is in ConfigData.Alphabets. isEnabled uses that test to make
 * headers unclickable, and getView uses it to draw headers with the tag layout.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.ConfigData;
import android.text.TextUtils;
import com.qualazo.qualazo.utils.StringHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class CitySelectAdapter extends BaseAdapter {
    /**
     * Display rows in order: the entries, plus the inserted header strings when grouping is on. It
     * is null until setMapData is first called, so getCount reports 0 until then.
     */
    private ArrayList<String> listData;
    private Map<String, String> mapData;
    private Context context;

    public CitySelectAdapter(Context context) {
        this.context = context;
    }

    public Map<String, String> getMapData() {
        return mapData;
    }

    /**
     * Only the map's values become rows; the keys are kept only in mapData.
     */
    public void setMapData(Map<String, String> mapData, boolean grouping) {
        this.mapData = mapData;
        listData = new ArrayList<String>();
        for (String string : mapData.values()) {
            listData.add(string);
        }
        /*定义一个排序器*/
        Collections.sort(listData, Collator.getInstance(Locale.CHINESE));
        if (grouping) {
            // For sorted entries [a1, a2, b1], where a1 and a2 share initial A, i=0 inserts A to
            // give [A,a1,a2,b1]. The index then steps past a1 to i=2, where a2 matches a1 and is
            // skipped. At i=3, b1 differs from a2, so B is inserted, giving [A,a1,a2,B,b1]. The
            // list grows during the loop, so the size bound is re-read on each pass.
            for (int i = 0; i < listData.size(); i++) {
                if (i != 0) {
                    /*取出每一个Key的排序首字母*/
                    String sortKey = StringHelper.getPinyinInitial(listData.get(i));
                    String sortKey2 = StringHelper.getPinyinInitial(listData.get(i - 1));
                    if (sortKey.equals(sortKey2)) {
                        continue;
                    }
                }
                listData.add(i, StringHelper.getPinyinInitial(listData.get(i)));
                // Steps past the entry just pushed right, so the next comparison at i-1 is always
                // between two entries, never against a header.
                i++;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // A row counts as a header only by text, so an entry whose text equals one of the
        // ConfigData.Alphabets values is also disabled and drawn as a header.
        if (Arrays.asList(ConfigData.Alphabets).contains(listData.get(position))) {
            Logger.i("isEnabled", position+"");
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (Arrays.asList(ConfigData.Alphabets).contains(listData.get(position))) {
            // Header rows are inflated fresh each time instead of reusing convertView.
            convertView = View.inflate(context, R.layout.select_city_tag, null);
            TextView select_city_item_tag = convertView.findViewById(R.id.select_city_item_tag);
            select_city_item_tag.setText(listData.get(position));
        } else {
            // A recycled header view (id select_city_tag) can't hold an entry, so a new item view
            // is inflated; the item layout's root is then cast straight to TextView.
            if (convertView == null || convertView.getId() == R.id.select_city_tag) {
                convertView = View.inflate(context, R.layout.luanuage_lv_item, null);
            }
            ((TextView) convertView).setText(listData.get(position));
        }
        return convertView;
    }
}
