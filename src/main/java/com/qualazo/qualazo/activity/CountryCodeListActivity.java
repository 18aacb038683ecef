/*
 * Lets the user pick a country dialing code from a searchable list and returns it to the caller.
 * initData loads the name-to-CountryInfo map, builds allCountryNames (five pinned names, then the
 * rest sorted with header strings between initial groups) and attaches the adapter. setupSearch
 * then rebuilds filteredCountryNames from the debounced search text. The adapter and the item
 * click listener both index filteredCountryNames and look names up in countryInfoMap, so these two
 * are the state every row goes through. A tap on a country row stores its phone code in the result
 * intent and in MmkvPrefs, then closes the screen.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ClickUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.CountryLoader;
import com.qualazo.qualazo.utils.PickerData;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.StringHelper;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.jakewharton.rxbinding.widget.RxTextView;

import common.Logger;

import rx.android.schedulers.AndroidSchedulers;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CountryCodeListActivity extends BaseActivity {


    @BindView(R.id.country_code_lv)
    ListView country_code_lv;
    @BindView(R.id.country_code_search_et)
    EditText searchEt;
    @BindView(R.id.country_code_clear_iv)
    ImageView clearIv;

    /**
     * Created in initData and null before then, which is why filterCountries checks it before
     * notifying.
     */
    private CountryCodeAdapter countryAdapter;
    /**
     * Full display order: the five pinned names first, then the remaining names sorted and
     * interleaved with header strings; only initData writes it.
     */
    private List<String> allCountryNames;
    /**
     * Rows the adapter shows; filterCountries swaps in a new list instead of editing this one, and
     * the adapter reads the field on every call.
     */
    private List<String> filteredCountryNames;
    /**
     * Keyed by display name. A name with no entry gets "" from getItem, an unfilled row in
     * getView, no search match and an ignored click.
     */
    private HashMap<String, CountryLoader.CountryInfo> countryInfoMap;

    /**
     * Mixes header rows and country rows in one list, telling them apart by whether the row text
     * is in PickerData.letters.
     */
    private class CountryCodeAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return filteredCountryNames != null ? filteredCountryNames.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            String countryName = filteredCountryNames.get(position);
            CountryLoader.CountryInfo countryInfo = countryInfoMap.get(countryName);
            return countryInfo != null ? countryInfo.phoneCode : "";
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String tag = filteredCountryNames.get(position);

            // A header row is always inflated fresh from select_city_tag and never reuses
            // convertView.
            if (Arrays.asList(PickerData.letters).contains(tag)) {
                convertView = View.inflate(CountryCodeListActivity.this, R.layout.select_city_tag, null);
                TextView titleTv = convertView.findViewById(R.id.select_city_item_tag);
                titleTv.setText(tag);
            } else {
                // A recycled view is reused only when it is non-null and its id is not
                // R.id.select_city_tag; otherwise a country row is inflated so the TextViews below
                // can be found.
                if (convertView == null || convertView.getId() == R.id.select_city_tag) {
                    convertView = View.inflate(CountryCodeListActivity.this, R.layout.country_code_layout, null);
                }

                CountryLoader.CountryInfo countryInfo = countryInfoMap.get(tag);
                if (countryInfo != null) {
                    TextView emojiView = convertView.findViewById(R.id.country_emoji_tv);
                    TextView countryNameTextView = convertView.findViewById(R.id.country_code_key_tv);
                    TextView countryCodeTextView = convertView.findViewById(R.id.country_code_value_tv);
                    // The emoji view may be absent from the layout; a null or empty emoji hides
                    // it.
                    if (emojiView != null) {
                        if (countryInfo.emoji != null && !countryInfo.emoji.isEmpty()) {
                            emojiView.setText(countryInfo.emoji);
                            emojiView.setVisibility(View.VISIBLE);
                        } else {
                            emojiView.setVisibility(View.GONE);
                        }
                    }
                    countryNameTextView.setText(tag);
                    countryCodeTextView.setText("+" + countryInfo.phoneCode);
                }
            }
            return convertView;
        }

        /**
         * Header rows are disabled, so they cannot be tapped and never reach the item click
         * listener.
         */
        @Override
        public boolean isEnabled(int position) {
            if (Arrays.asList(PickerData.letters).contains(filteredCountryNames.get(position))) {
                Logger.i("isEnabled", position + "");
                return false;
            }
            return super.isEnabled(position);
        }
    }

    /**
     * An empty query restores the full list with headers. Any other query keeps only country names
     * whose lowercased name contains the lowercased query, or whose phone code contains the raw
     * query, so results carry no headers. For example, "ita" matches "Italy" by name.
     */
    private void filterCountries(String query) {
        if (TextUtils.isEmpty(query)) {
            filteredCountryNames = new ArrayList<>(allCountryNames);
        } else {
            filteredCountryNames = new ArrayList<>();
            String lowercaseQuery = query.toLowerCase();

            for (String countryName : allCountryNames) {
                // Skip letter groups (they're just separators)
                if (Arrays.asList(PickerData.letters).contains(countryName)) {
                    continue;
                }

                CountryLoader.CountryInfo info = countryInfoMap.get(countryName);
                // Names with no map entry are dropped from search results, although they still
                // appear when the query is empty.
                if (info != null) {
                    String lowercaseCountryName = countryName.toLowerCase();
                    String phoneCode = info.phoneCode;

                    // Check by country name (case insensitive) or by phone code.
                    if (lowercaseCountryName.contains(lowercaseQuery) ||
                            phoneCode.contains(query)) {
                        filteredCountryNames.add(countryName);
                    }
                }
            }
        }

        // Update the adapter
        if (countryAdapter != null) {
            // The adapter picks up the replaced list because it reads filteredCountryNames on each
            // call.
            countryAdapter.notifyDataSetChanged();
        }
    }

    private void setupSearch() {
        // Changes are debounced by 400 ms and delivered on the main thread, so filtering runs once
        // typing pauses and can touch views directly.
        RxTextView.textChangeEvents(searchEt).debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<TextViewTextChangeEvent>() {
            @Override
            public void call(TextViewTextChangeEvent textChangeEvent) {
                // Trimming makes whitespace-only input behave like an empty query: full list,
                // clear icon hidden.
                String keyword = textChangeEvent.text().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    clearIv.setVisibility(View.VISIBLE);
                } else {
                    clearIv.setVisibility(View.GONE);
                }
                filterCountries(keyword);
            }
        });
        ClickUtils.applySingleDebouncing(clearIv, v -> clearSearch(v));
    }

    private void clearSearch(View view) {
        // Emptying the field feeds the text-change stream, so the subscriber above hides the icon
        // and resets the list after the debounce.
        searchEt.setText("");
    }

    private void initData() {
        countryInfoMap = CountryLoader.getCountries(this);
        Set<String> allCountries = countryInfoMap.keySet();
        allCountryNames = new ArrayList<>();
        // Convert Set to List
        for (String countryName : allCountries) {
            // These five names are kept out of sorting and header grouping so they can be pinned
            // at the top afterwards.
            switch (countryName) {
                case "中国":
                case "中国香港":
                case "中国台湾":
                case "中国澳门":
                case "Italy":
                    //移除上述国家
                    break;
                default:
                    allCountryNames.add(countryName);
            }
        }

        // Sort country names alphabetically
        Collections.sort(allCountryNames, Collator.getInstance(Locale.CHINESE));

        // Add letter headers
        for (int i = 0; i < allCountryNames.size(); i++) {
            // A header goes before the first name and before every name whose initial differs from
            // the previous name's. After an insert at i, i++ steps onto the shifted name and the
            // loop's increment moves past it, so get(i - 1) always compares two names. For [A1,
            // A2, B1]: i=0 gives [hA, A1, A2, B1], i=2 compares A2 with A1, then i=3 inserts hB
            // before B1.
            if (i == 0 || !StringHelper.getPinyinInitial(allCountryNames.get(i)).equals(StringHelper.getPinyinInitial(allCountryNames.get(i - 1)))) {
                allCountryNames.add(i, StringHelper.getPinyinInitial(allCountryNames.get(i)));
                i++;
            }
        }
        // Added after header insertion at indexes 0 to 4, so the pinned names sit above the first
        // header with no header of their own. They are added whether or not the map has them.
        allCountryNames.add(0, "中国"); // Add country at the top
        allCountryNames.add(1, "中国香港");
        allCountryNames.add(2, "中国台湾");
        allCountryNames.add(3, "中国澳门");
        allCountryNames.add(4, "Italy");

        // Initialize filtered list
        filteredCountryNames = new ArrayList<>(allCountryNames);

        countryAdapter = new CountryCodeAdapter();

        country_code_lv.setAdapter(countryAdapter);

        country_code_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String countryName = filteredCountryNames.get(i);
                CountryLoader.CountryInfo countryInfo = countryInfoMap.get(countryName);
                if (countryInfo != null) {
                    String phoneCode = countryInfo.phoneCode;
                    // The code goes into the intent that started this activity, which is handed
                    // back as the result, and is also persisted under "country_code".
                    getIntent().putExtra("country_code", phoneCode);
                    MmkvPrefs.put(QualaZoApplication.appContext, "country_code", phoneCode);
                    // Result code 0 is sent, so callers must read the "country_code" extra rather
                    // than rely on the code.
                    setResult(0, getIntent());
                    finish();
                }
            }
        });
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.country_code_title);
        super.initTopBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code_list);
        ButterKnife.bind(this);
        // ButterKnife.bind must run first because initData uses country_code_lv; setupSearch
        // follows so filtering has allCountryNames to work from.
        initData();
        setupSearch();
    }
}
