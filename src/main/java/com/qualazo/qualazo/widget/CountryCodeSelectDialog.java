/*
 * Shows a bottom-anchored, full-screen country picker backed by the assets file countries.json.
 * onCreate loads and orders the countries into allCountries and copies them into
 * filteredCountries, then bindListeners builds the adapter and search box. Each edit to the search
 * text schedules a debounced filterCountries on the main-thread handler, which rebuilds
 * filteredCountries and refreshes the adapter. A tap on a row reports the country at that position
 * in filteredCountries to the listener and closes the dialog.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.CountryLoader;
import com.qualazo.qualazo.utils.SimpleTextWatcher;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.binding.CountryCodeSelectBinding;
import common.Logger;
import theme.ThemeManager;

public class CountryCodeSelectDialog extends Dialog {

    
    /**
     * Receives the phone code without a leading "+", plus the full country record.
     */
    public interface CountrySelectListener {
        void onCountrySelected(String countryCode, CountryLoader.CountryInfo countryInfo);
    }
    
    private CountrySelectListener listener;
    private CountryCodeSelectBinding binding;
    private CountryAdapter adapter;
    
    // 优先显示的国家列表（按优先级排序）
    private final List<String> priorityCountries = new ArrayList<>();
    
    // 需要排除的国家列表（按 ISO2 代码）
    private final List<String> excludedCountries = new ArrayList<>();
    
    /**
     * Every loaded country after exclusions and priority ordering. Searches always start from this
     * list.
     */
    private final List<CountryLoader.CountryInfo> allCountries = new ArrayList<>();
    /**
     * The rows currently shown. The adapter is constructed over this list, and item positions
     * index into it.
     */
    private final List<CountryLoader.CountryInfo> filteredCountries = new ArrayList<>();
    /**
     * Posts on the main looper, so filter results update the list from the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the most recently scheduled search so that a newer keystroke or onStop can cancel it
     * before it runs.
     */
    private Runnable pendingSearch;
    
    /**
     * The order of priorityCountries sets the top of the list. excludedCountries is checked
     * against each entry's ISO2 code while loading.
     */
    public CountryCodeSelectDialog(@NonNull Context context, CountrySelectListener listener) {
        super(context, R.style.BottomDialogStyle);
        this.listener = listener;
        
        // 初始化优先国家列表（按优先级排序）
        priorityCountries.add("CN");  // 中国
        priorityCountries.add("US");  // 美国
        priorityCountries.add("GB");  // 英国
        priorityCountries.add("FR");  // 法国
        priorityCountries.add("DE");  // 德国
        priorityCountries.add("IT");  // 意大利
        priorityCountries.add("JP");  // 日本
        priorityCountries.add("KR");  // 韩国
        priorityCountries.add("ES");  // 西班牙
        priorityCountries.add("RU");  // 俄罗斯
        
        // 初始化需要排除的国家列表（按 ISO2 代码）
        excludedCountries.add("AQ");  // 南极洲 (Antarctica)
        excludedCountries.add("BV");  // 布维岛 (Bouvet Island)
        excludedCountries.add("IO");  // 英属印度洋领地 (British Indian Ocean Territory)
        excludedCountries.add("FK");  // 福克兰群岛 (Falkland Islands)
        excludedCountries.add("GG");  // 根西岛 (Guernsey)
        excludedCountries.add("HM");  // 赫德岛和麦克唐纳群岛 (Heard Island and McDonald Islands)
        excludedCountries.add("JE");  // 泽西岛 (Jersey)
        excludedCountries.add("IM");  // 马恩岛 (Isle of Man)
        excludedCountries.add("NU");  // 纽埃 (Niue)
        excludedCountries.add("NF");  // 诺福克岛 (Norfolk Island)
        excludedCountries.add("PN");  // 皮特凯恩 (Pitcairn)
        excludedCountries.add("GS");  // 南乔治亚和南桑威奇群岛 (South Georgia and the South Sandwich Islands)
        excludedCountries.add("TK");  // 托克劳 (Tokelau)
        excludedCountries.add("WF");  // 瓦利斯和富图纳 (Wallis and Futuna)
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CountryCodeSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        // 设置对话框窗口属性
        Window window = getWindow();
        // Uses bottom gravity with MATCH_PARENT in both directions, so the sheet fills the screen
        // and BottomDialogAnimation controls its entry.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, 
                           WindowManager.LayoutParams.MATCH_PARENT);
            
            // 设置动画样式
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.BottomDialogAnimation;
            window.setAttributes(params);
        }
        
        // 加载国家数据
        loadCountries();
        
        // 绑定事件监听器
        bindListeners();
    }


    
    /**
     * Rebuilds filteredCountries from allCountries. An empty query restores every country.
     * Otherwise a country is kept when its name, localized name or ISO2 code contains the
     * lowercased query, or its phone code contains the raw query. For example, "us" matches ISO2
     * "US" and any name containing "us", and "4" matches every phone code containing a 4.
     */
    private void filterCountries(String query) {
        filteredCountries.clear();
        
        if (TextUtils.isEmpty(query)) {
            filteredCountries.addAll(allCountries);
        } else {
            String lowerQuery = query.toLowerCase();
            for (CountryLoader.CountryInfo country : allCountries) {
                // 匹配名称、本地化名称或ISO2代码
                boolean matches = country.name.toLowerCase().contains(lowerQuery) ||
                                getLocalizedName(country).toLowerCase().contains(lowerQuery) ||
                                country.iso2.toLowerCase().contains(lowerQuery) ||
                                country.phoneCode.contains(query); // 也支持搜电话代码
                
                if (matches) {
                    filteredCountries.add(country);
                }
            }
        }
        
        // The adapter is null until bindListeners has run, because loadCountries fills the lists
        // before the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Looks up the device language code from Locale.getDefault().getLanguage(), such as "fr", in
     * the country's translations map. It falls back to the plain name when the map is null, has no
     * entry for that code, or the entry is empty.
     */
    private String getLocalizedName(CountryLoader.CountryInfo country) {
        // 获取当前系统语言
        String currentLanguage = Locale.getDefault().getLanguage();
        
        // 如果有翻译且包含当前语言，使用翻译
        if (country.translations != null && country.translations.containsKey(currentLanguage)) {
            String translatedName = country.translations.get(currentLanguage);
            if (!TextUtils.isEmpty(translatedName)) {
                return translatedName;
            }
        }
        
        // 否则使用默认名称
        return country.name;
    }
    
    /**
     * Must run after loadCountries, because the adapter is created over filteredCountries, which
     * is already filled by then.
     */
    private void bindListeners() {
        // 关闭按钮
        binding.ivClose.setOnClickListener(this::onCloseClick);
        
        // RecyclerView 设置
        binding.rvCountry.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CountryAdapter();
        binding.rvCountry.setAdapter(adapter);
        
        // 设置 item 点击事件
        adapter.setOnItemClickListener(this::onCountryItemClick);
        
        // 搜索框监听
        binding.etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed, so a search of only spaces counts as empty and shows the
                // full list.
                String query = s != null ? s.toString().trim() : "";
                
                // 控制清空按钮显示
                binding.ivClear.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
                
                // 取消之前的搜索
                if (pendingSearch != null) {
                    // Cancelling the previous runnable means only the last edit within 300 ms
                    // actually filters. Each lambda captures its own query string.
                    handler.removeCallbacks(pendingSearch);
                }
                
                // 延迟执行搜索（防抖）
                pendingSearch = () -> filterCountries(query);
                handler.postDelayed(pendingSearch, 300);
            }
        });
        
        // 清空按钮
        binding.ivClear.setOnClickListener(this::onClearClick);
        
        // 应用主题
        applyLctTheme();
    }
    
    private void applyLctTheme() {
        // Without the LCT theme, the layout's own colours and backgrounds are left unchanged.
        if (!ThemeManager.getInstance().isLctTheme()) return;
        
        // 背景
        binding.contentRoot.setBackgroundResource(R.drawable.lct_bg);
        
        // 标题
        binding.tvTitle.setTextColor(getContext().getResources().getColor(R.color.color_me_lct));
        
        // 搜索区域
        binding.searchContainer.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        binding.etSearch.setBackgroundResource(R.drawable.shape_lct_white10_10);
        binding.etSearch.setTextColor(getContext().getResources().getColor(R.color.color_me_lct));
        // 设置 hint 颜色
        binding.etSearch.setHintTextColor(getContext().getResources().getColor(R.color.text_color_white_70));
        
        // 设置复合图标着色
        androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(
                binding.etSearch,
                ColorStateList.valueOf(getContext().getResources().getColor(R.color.color_me_lct))
        );
        
        // 图标颜色
        binding.ivClose.setColorFilter(getContext().getResources().getColor(R.color.color_me_lct), android.graphics.PorterDuff.Mode.SRC_IN);
        // 设置清空图标颜色
        binding.ivClear.setColorFilter(getContext().getResources().getColor(R.color.color_me_lct), android.graphics.PorterDuff.Mode.SRC_IN);
    }
    
    private void onCloseClick(View view) {
        dismiss();
    }
    
    /**
     * The position comes from the adapter, which shows filteredCountries, so the item is looked up
     * there rather than in allCountries. The dialog is dismissed even when no listener is set.
     */
    private void onCountryItemClick(BaseQuickAdapter adapter, View view, int position) {
        CountryLoader.CountryInfo country = filteredCountries.get(position);
        if (listener != null) {
            listener.onCountrySelected(country.phoneCode, country);
        }
        dismiss();
    }
    
    private void onClearClick(View view) {
        binding.etSearch.setText("");
    }
    
    /**
     * Reads the whole file line by line into one string with no separators, which is enough for
     * JSON. Each entry needs a non-empty name and phone code and an ISO2 code not in
     * excludedCountries. The list is then reordered: priority countries first, in
     * priorityCountries order, then all others in file order.
     */
    private void loadCountries() {
        try {
            // 从 assets 读取 countries.json
            InputStream is = getContext().getAssets().open("countries.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            reader.close();
            is.close();
            
            // 解析 JSON
            JSONArray jsonArray = new JSONArray(jsonBuilder.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String name = obj.optString("name", "");
                String phoneCode = obj.optString("phone_code", "");
                String emoji = obj.optString("emoji", "");
                String iso2 = obj.optString("iso2", "");
                
                // Entries with an empty name or phone code are skipped silently. Missing fields
                // default to "" through optString.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phoneCode)) {
                    // 排除指定的国家
                    if (excludedCountries.contains(iso2)) {
                        continue;
                    }
                    
                    CountryLoader.CountryInfo info = new CountryLoader.CountryInfo(name, phoneCode, emoji, iso2);
                    
                    // 解析 translations
                    JSONObject translationsObj = obj.optJSONObject("translations");
                    // Copies each translation key (a language code) and its value into the
                    // country's map, skipping empty values so getLocalizedName falls back to the
                    // plain name for them.
                    if (translationsObj != null) {
                        JSONArray keys = translationsObj.names();
                        if (keys != null) {
                            for (int j = 0; j < keys.length(); j++) {
                                String key = keys.getString(j);
                                String value = translationsObj.optString(key, "");
                                if (!TextUtils.isEmpty(value)) {
                                    info.translations.put(key, value);
                                }
                            }
                        }
                    }
                    
                    allCountries.add(info);
                }
            }
            
            // 对国家列表进行排序：优先国家按顺序在前，其他国家在后
            List<CountryLoader.CountryInfo> priorityList = new ArrayList<>();
            // For each priority code, only the first matching entry goes into priorityList. The
            // second loop keeps any entry whose code is a priority code out of otherList, so a
            // later entry sharing that code ends up in neither list.
            List<CountryLoader.CountryInfo> otherList = new ArrayList<>();
            
            // 按优先级顺序添加优先国家
            for (String priorityIso2 : priorityCountries) {
                for (CountryLoader.CountryInfo country : allCountries) {
                    if (country.iso2.equals(priorityIso2)) {
                        priorityList.add(country);
                        break;
                    }
                }
            }
            
            // 添加其他国家
            for (CountryLoader.CountryInfo country : allCountries) {
                boolean isPriority = false;
                for (String priorityIso2 : priorityCountries) {
                    if (country.iso2.equals(priorityIso2)) {
                        isPriority = true;
                        break;
                    }
                }
                if (!isPriority) {
                    otherList.add(country);
                }
            }
            
            // 重新组织列表：优先国家在前，其他国家在后
            allCountries.clear();
            // Rebuilding in place keeps the same allCountries list object while putting it in the
            // new order.
            allCountries.addAll(priorityList);
            allCountries.addAll(otherList);
            
            // Fills the visible list only after a full successful parse. If an exception is thrown
            // earlier, filteredCountries stays empty.
            filteredCountries.addAll(allCountries);
            Logger.i("CountryCodeSelectDialog", "Loaded " + allCountries.size() + " countries");
            
        } catch (Exception e) {
            // Any read or parse failure is only logged, so the dialog opens with an empty list
            // instead of crashing.
            Logger.d("CountryCodeSelectDialog", "Failed to load countries: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Drops a search still waiting on the handler so it does not run after the dialog stops.
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
    }


    /**
     * The inner class uses the dialog's getLocalizedName and context, and is constructed over
     * filteredCountries.
     */
    private class CountryAdapter extends BaseQuickAdapter<CountryLoader.CountryInfo, BaseViewHolder> {
        
        public CountryAdapter() {
            super(R.layout.item_country_code_select, filteredCountries);
        }
        
        /**
         * Binds the emoji, the localized name and the phone code prefixed with "+". With the LCT
         * theme it also recolours the text and divider and sets the row background.
         */
        @Override
        protected void convert(BaseViewHolder helper, CountryLoader.CountryInfo item) {
            helper.setText(R.id.tvEmoji, item.emoji);
            helper.setText(R.id.tvCountryName, getLocalizedName(item));
            helper.setText(R.id.tvPhoneCode, "+" + item.phoneCode);
            
            if (ThemeManager.getInstance().isLctTheme()) {
                helper.setTextColor(R.id.tvCountryName, CountryCodeSelectDialog.this.getContext().getResources().getColor(R.color.color_me_lct));
                helper.setTextColor(R.id.tvPhoneCode, CountryCodeSelectDialog.this.getContext().getResources().getColor(R.color.text_color_white_70));
                helper.setTextColor(R.id.tvEmoji, CountryCodeSelectDialog.this.getContext().getResources().getColor(R.color.text_color_white_70));
                helper.getView(R.id.country_item_divider).setBackgroundColor(CountryCodeSelectDialog.this.getContext().getResources().getColor(R.color.text_color_white_background));
                helper.getView(R.id.country_item_row).setBackgroundResource(R.drawable.shape_lct_white10_10);
            }
        }
    }

}
