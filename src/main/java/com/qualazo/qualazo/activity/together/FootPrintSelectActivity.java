/*
 * Lets the user pick visited places and save them as a footprint. The starting selection arrives
 * as JSON in the "together_info" extra and is shown as a horizontal strip of chips. The left list
 * shows provinces on the China tab and continents on the other tab; its row 0 is a header that
 * switches the right-hand grid to hot cities or hot countries, while any other row loads that
 * group's cities. Each list is read from memory, then from DataCache2, then from footprintApi, and
 * is cached after a successful fetch. All three adapters share selectedBeans, and setCities and
 * setProvinces recompute the select flags and per-group counts from it, so every change to the
 * selection must be followed by those calls.
 */
package com.qualazo.qualazo.activity.together;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.TogetherBean;
import com.qualazo.qualazo.bean.TogetherHttpBean;
import com.qualazo.qualazo.bean.TogetherProvinceBean;
import com.qualazo.qualazo.bean.TogetherSelectBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import java.util.ArrayList;
import java.util.List;

import common.Logger;

public class FootPrintSelectActivity extends BaseActivity {

    @BindView(R.id.foot_print_city_rv)
    RecyclerView mCityRv;
    @BindView(R.id.foot_print_selected_rv)
    RecyclerView mSelectedRv;
    @BindView(R.id.foot_print_China_tv)
    TextView mChinaTv;
    @BindView(R.id.foot_print_China_line)
    View mChinaLine;
    @BindView(R.id.foot_print_other_tv)
    TextView mOtherTv;
    @BindView(R.id.foot_print_other_line)
    View mOtherLine;
    @BindView(R.id.foot_print_province_rv)
    RecyclerView mProvinceRv;
    @BindView(R.id.topBar)
    View topBar;

    /**
     * Cities shown on the China tab: the hot cities when chinaIndex is 0, otherwise the cities of
     * the province at chinaIndex. Each load replaces the whole list.
     */
    private ArrayList<TogetherSelectBean> cityList;
    /**
     * Counterpart of cityList for the other tab, holding hot countries or the cities of the
     * continent at otherIndex.
     */
    private ArrayList<TogetherSelectBean> otherCityList;
    /**
     * Current selection, read by all three adapters. Membership is tested by id only, and each
     * bean's pid ties it to a row in the province or continent list for the count badges.
     */
    private ArrayList<TogetherSelectBean> selectedBeans;
    /**
     * Separate list holding the selection as it was on entry; hasUnsavedChanges compares against
     * it, so adds and removes on selectedBeans do not change it.
     */
    private ArrayList<TogetherSelectBean> originalBeans;
    private TogetherSelectedAdapter selectedAdapter;
    private TogetherCityAdapter cityAdapter;
    /**
     * Starts true because onCreate loads the China tab's provinces and hot cities first.
     */
    private boolean inChina = true;

    private TogetherProvinceAdapter provinceAdapter;
    private ArrayList<TogetherProvinceBean> chinaProvinceList;
    private ArrayList<TogetherProvinceBean> continentList;
    /**
     * Highlighted row in the China province list. 0 is the header row that shows hot cities. It is
     * kept per tab so switching back restores the highlight, the scroll position and the right
     * city list.
     */
    private int chinaIndex = 0;
    /**
     * Highlighted row in the continent list. 0 is the hot-countries header.
     */
    private int otherIndex = 0;
    private DataCache2 cacheUtil;
    private Gson gson;

    /**
     * A single handler serves both tab headers, the back icon and the save text, dispatched on the
     * clicked view's id.
     */
    @OnClick({R.id.foot_print_China, R.id.foot_print_other, R.id.foot_print_back_iv, R.id.foot_print_save_tv})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.foot_print_China:
                switchTab(true);
                break;
            case R.id.foot_print_other:
                switchTab(false);
                break;
            case R.id.foot_print_back_iv:
                back();
                break;
            case R.id.foot_print_save_tv:
                saveSelection();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Shared by the back icon and the system back button, so both ask for confirmation when the
     * selection differs from the one passed in.
     */
    private void back() {
        if (hasUnsavedChanges()) {
            showNotSaveDialog();
        } else {
            finish();
        }
    }

    /**
     * Overridden with an empty body, so the base class's version of this step does nothing on this
     * screen.
     */
    @Override
    protected void setupDefaultEdgeToEdge() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_print);
        ButterKnife.bind(this);

        cacheUtil = DataCache2.get(this);
        gson = new Gson();

        // When the extra is absent, Gson returns null for a null string, so togetherBean is null
        // and the selection starts empty.
        String jsonData = getIntent().getStringExtra("together_info");
        Gson gson = new Gson();
        TogetherBean togetherBean = gson.fromJson(jsonData, TogetherBean.class);
        selectedBeans = new ArrayList<>();
        originalBeans = new ArrayList<>();
        if (togetherBean != null) {
            // The list from the bean becomes the working selection; originalBeans receives a copy
            // of its entries to compare against later.
            selectedBeans = (ArrayList<TogetherSelectBean>) togetherBean.getList();
            originalBeans.addAll(selectedBeans);
        }
        selectedAdapter = new TogetherSelectedAdapter();
        mSelectedRv.setAdapter(selectedAdapter);
        mSelectedRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The chip strip stays in its layout visibility unless there is something selected. When
        // it is shown, it scrolls to the last chip, the most recently added place.
        if (selectedBeans != null && !selectedBeans.isEmpty()) {
            mSelectedRv.setVisibility(View.VISIBLE);
            mSelectedRv.scrollToPosition(selectedAdapter.getItemCount() - 1);
        }

        chinaProvinceList = new ArrayList<>();
        continentList = new ArrayList<>();
        // The province adapter starts on the empty China list; loadProvinces fills it from cache
        // or the network.
        provinceAdapter = new TogetherProvinceAdapter(chinaProvinceList);
        mProvinceRv.setLayoutManager(new LinearLayoutManager(this));
        mProvinceRv.setAdapter(provinceAdapter);
        loadProvinces();

        cityList = new ArrayList<>();
        otherCityList = new ArrayList<>();
        cityAdapter = new TogetherCityAdapter(cityList);
        // City names are laid out in a two-column grid.
        mCityRv.setLayoutManager(new GridLayoutManager(this, 2));
        mCityRv.setAdapter(cityAdapter);
        // With chinaIndex at 0 the header row is current, so the grid opens on hot cities.
        loadHotCities();
    }

    /**
     * Converts each selected bean to a TogetherHttpBean carrying id, name, pid and type and sends
     * the list as JSON. An empty or null selection sends an empty string. Only onNext sets result
     * 1 and finishes; an error leaves the screen open with the selection unchanged.
     */
    private void saveSelection() {
        String json = "";
        if (selectedBeans != null && selectedBeans.size() > 0) {
            ArrayList<TogetherHttpBean> httpBeans = new ArrayList<>();
            for (TogetherSelectBean bean : selectedBeans) {
                httpBeans.add(new TogetherHttpBean(bean.getId(), bean.getName(), bean.getPid(), bean.getType()));
            }
            json = gson.toJson(httpBeans);
        }
        // The footprint is saved under QualaZoApplication.lastTag and the current owner's paired
        // id.
        ApiClient.footprintApi.saveFootprint(QualaZoApplication.lastTag, QualaZoApplication.currentOwner.getPairedId(), json)
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Observer<HttpBaseBean<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<String> stringHttpBaseBean) {
                        setResult(1);
                        finish();
                    }
                });
    }

    private void leaveActivity(View view) {
        finish();

    }

    /**
     * Tries three sources in order. The in-memory list is reused and scrolled back to chinaIndex.
     * Otherwise the "province_data" cache entry is parsed. Otherwise the provinces are fetched
     * from the network. Every path ends in setProvinces, which recomputes the count badges.
     */
    private void loadProvinces() {
        if (chinaProvinceList != null && chinaProvinceList.size() > 0) {
            provinceAdapter.setProvinces(chinaProvinceList);
            mProvinceRv.scrollToPosition(chinaIndex);
            return;
        }
        if (!TextUtils.isEmpty(cacheUtil.getAsString("province_data"))) {
            String jsonData = cacheUtil.getAsString("province_data");
            chinaProvinceList = gson.fromJson(jsonData, new TypeToken<List<TogetherProvinceBean>>() {
            }.getType());
            provinceAdapter.setProvinces(chinaProvinceList);
        } else {
            ApiClient.footprintApi.getProvinces().compose(ApiClient.applySchedulers()).subscribe(new rx.Observer<HttpBaseBean<List<TogetherProvinceBean>>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(HttpBaseBean<List<TogetherProvinceBean>> listHttpBaseBean) {
                    // Responses with a nonzero error code are ignored, and the list stays as it
                    // was.
                    if (listHttpBaseBean.getErrorCode() == 0) {
                        chinaProvinceList = (ArrayList<TogetherProvinceBean>) listHttpBaseBean.getData();
                        // Inserts the header row at position 0 with its select flag set, so it is
                        // highlighted to match chinaIndex being 0.
                        chinaProvinceList.add(0, new TogetherProvinceBean(0, "热门城市", 0, 0, 0, true));
                        provinceAdapter.setProvinces(chinaProvinceList);
                        // The fetched list is written to the cache so later opens skip the
                        // network.
                        cacheUtil.put("province_data", gson.toJson(listHttpBaseBean.getData()), 604800);
                    }
                }
            });
        }
    }

    /**
     * Same three-tier lookup as loadProvinces, for the other tab, using continentList, otherIndex
     * and the "continent_data" cache key.
     */
    private void loadContinents() {
        if (continentList != null && continentList.size() > 0) {
            provinceAdapter.setProvinces(continentList);
            mProvinceRv.scrollToPosition(otherIndex);
            return;
        }
        if (!TextUtils.isEmpty(cacheUtil.getAsString("continent_data"))) {
            String jsonData = cacheUtil.getAsString("continent_data");
            continentList = gson.fromJson(jsonData, new TypeToken<List<TogetherProvinceBean>>() {
            }.getType());
            provinceAdapter.setProvinces(continentList);
        } else {
            ApiClient.footprintApi.getContinents().compose(ApiClient.applySchedulers()).subscribe(new rx.Observer<HttpBaseBean<List<TogetherProvinceBean>>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(HttpBaseBean<List<TogetherProvinceBean>> listHttpBaseBean) {
                    if (listHttpBaseBean.getErrorCode() == 0) {
                        continentList = (ArrayList<TogetherProvinceBean>) listHttpBaseBean.getData();
                        provinceAdapter.setProvinces(continentList);
                        // The continent list gets its own header row at position 0, which selects
                        // hot countries.
                        continentList.add(0, new TogetherProvinceBean(0, "热门国家", 0, 0, 0, true));
                        cacheUtil.put("continent_data", gson.toJson(listHttpBaseBean.getData()), 604800);
                    }
                }
            });
        }
    }

    /**
     * Loads the cities of one province or continent. The cache key is "city_pre" plus pid, so pid
     * 12 uses "city_pre12"; the key does not include the tab. The china flag chooses which field
     * is replaced, cityList or otherCityList, so the list for the other tab is left alone.
     */
    private void loadCities(int pid, boolean china) {

        String cityListCache = "city_pre" + pid;
        if (!TextUtils.isEmpty(cacheUtil.getAsString(cityListCache))) {
            String cityListStr = cacheUtil.getAsString(cityListCache);
            Logger.log("aab json = " + cityListStr);
            if (china) {
                cityList = gson.fromJson(cityListStr, new TypeToken<List<TogetherSelectBean>>() {
                }.getType());
                cityAdapter.setCities(cityList);
            } else {
                otherCityList = gson.fromJson(cityListStr, new TypeToken<List<TogetherSelectBean>>() {
                }.getType());
                cityAdapter.setCities(otherCityList);
            }

        } else {
            // On a cache miss the cities are fetched by pid. A successful response is shown and
            // then cached under the same key.
            ApiClient.footprintApi.getCities(pid).compose(ApiClient.applySchedulers()).subscribe(new rx.Observer<HttpBaseBean<List<TogetherSelectBean>>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(HttpBaseBean<List<TogetherSelectBean>> listHttpBaseBean) {
                    if (listHttpBaseBean.getErrorCode() == 0) {
                        if (china) {
                            cityList = (ArrayList<TogetherSelectBean>) listHttpBaseBean.getData();
                            cityAdapter.setCities(cityList);
                            cacheUtil.put(cityListCache, gson.toJson(listHttpBaseBean.getData()), 604800);
                        } else {
                            otherCityList = (ArrayList<TogetherSelectBean>) listHttpBaseBean.getData();
                            cityAdapter.setCities(otherCityList);
                            cacheUtil.put(cityListCache, gson.toJson(listHttpBaseBean.getData()), 604800);
                        }
                    }
                }
            });
        }

    }

    /**
     * Fills the China grid with hot cities from the "hot_city_data" cache entry, or from the
     * network on a miss. The result always lands in cityList.
     */
    private void loadHotCities() {
        if (!TextUtils.isEmpty(cacheUtil.getAsString("hot_city_data"))) {
            String cityListStr = cacheUtil.getAsString("hot_city_data");
            cityList = gson.fromJson(cityListStr, new TypeToken<List<TogetherSelectBean>>() {
            }.getType());
            cityAdapter.setCities(cityList);

        } else {
            ApiClient.footprintApi.getHotCities().compose(ApiClient.applySchedulers()).subscribe(new rx.Observer<HttpBaseBean<List<TogetherSelectBean>>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(HttpBaseBean<List<TogetherSelectBean>> listHttpBaseBean) {
                    if (listHttpBaseBean.getErrorCode() == 0) {
                        cityList = (ArrayList<TogetherSelectBean>) listHttpBaseBean.getData();
                        cityAdapter.setCities(cityList);
                        cacheUtil.put("hot_city_data", gson.toJson(listHttpBaseBean.getData()), 604800);
                    }
                }
            });
        }
    }

    /**
     * Counterpart of loadHotCities for the other tab, using the "hot_country_data" key and
     * otherCityList.
     */
    private void loadHotCountries() {
        if (!TextUtils.isEmpty(cacheUtil.getAsString("hot_country_data"))) {
            String cityListStr = cacheUtil.getAsString("hot_country_data");
            otherCityList = gson.fromJson(cityListStr, new TypeToken<List<TogetherSelectBean>>() {
            }.getType());
            cityAdapter.setCities(otherCityList);

        } else {
            ApiClient.footprintApi.getHotCountries().compose(ApiClient.applySchedulers()).subscribe(new rx.Observer<HttpBaseBean<List<TogetherSelectBean>>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(HttpBaseBean<List<TogetherSelectBean>> listHttpBaseBean) {
                    if (listHttpBaseBean.getErrorCode() == 0) {
                        otherCityList = (ArrayList<TogetherSelectBean>) listHttpBaseBean.getData();
                        cityAdapter.setCities(otherCityList);
                        cacheUtil.put("hot_country_data", gson.toJson(listHttpBaseBean.getData()), 604800);
                    }
                }
            });
        }
    }

    /**
     * A change in size means unsaved changes. With equal sizes, every selected id must appear in
     * the original list. For example, original [A,B] and selected [A,C] gives C missing, so true.
     * Order is ignored: [B,A] against [A,B] gives false.
     */
    private boolean hasUnsavedChanges() {
        if (selectedBeans.size() != originalBeans.size()) return true;
        for (TogetherSelectBean bean : selectedBeans) {
            if (!containsBean(originalBeans, bean)) return true;
        }
        return false;
    }

    /**
     * Counts beans whose id matches and reports whether there is at least one; only the id is
     * compared.
     */
    private boolean containsBean(ArrayList<TogetherSelectBean> list, TogetherSelectBean bean) {
        int count = 0;
        for (TogetherSelectBean b : list) {
            if (b.getId() == bean.getId()) {
                count += 1;
            }
        }
        return count > 0;
    }

    /**
     * Does nothing when the current tab is tapped again. Otherwise it restyles both headers,
     * reloads the group list (which restores the saved index's scroll position), then fills the
     * grid: hot cities or countries for index 0, else the cities of the group at the saved index.
     * A nonzero index is only set by a click on an already loaded list.
     */
    private void switchTab(boolean isChina) {
        if (inChina != isChina) {
            inChina = isChina;
            if (isChina) {
                //切换到中国
                mChinaTv.setTextColor(getResources().getColor(R.color.color_main));
                mChinaTv.setTextSize(17);
                mOtherTv.setTextColor(getResources().getColor(R.color.text_color_gray_99));
                mOtherTv.setTextSize(15);
                mChinaLine.setVisibility(View.VISIBLE);
                mOtherLine.setVisibility(View.GONE);
                loadProvinces();
                if (chinaIndex == 0) {
                    loadHotCities();
                } else {
                    loadCities(chinaProvinceList.get(chinaIndex).getId(), true);
                }

            } else {
                mOtherTv.setTextColor(getResources().getColor(R.color.color_main));
                mOtherTv.setTextSize(17);
                mChinaTv.setTextColor(getResources().getColor(R.color.text_color_gray_99));
                mChinaTv.setTextSize(15);
                mChinaLine.setVisibility(View.GONE);
                mOtherLine.setVisibility(View.VISIBLE);
                loadContinents();
                if (otherIndex == 0) {
                    loadHotCountries();
                } else {
                    loadCities(continentList.get(otherIndex).getId(), false);
                }

            }
        }
    }

    /**
     * Asks before leaving with unsaved changes. Confirming finishes without saving; the cancel
     * button only closes the dialog.
     */
    private void showNotSaveDialog() {

        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessage("你已选择的地方还没有生成足迹，确认要返回吗？");

        dialog.setSureListener(view -> leaveActivity(view));
        dialog.setCancelText("取消");
        dialog.show();

    }

    /**
     * Has no list of its own; it reads selectedBeans directly, so callers must notify it after
     * each change to that list.
     */
    public class TogetherSelectedAdapter extends RecyclerView.Adapter<TogetherSelectedAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(FootPrintSelectActivity.this).inflate(R.layout.together_selected_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.mCity.setText(selectedBeans.get(i).getName());
            // The position is captured when the row is bound. Every removal is followed by
            // notifyDataSetChanged, which rebinds the rows so the captured positions match the
            // list again.
            viewHolder.mDelete.setOnClickListener((view) -> onDeleteClick(i, view));
        }

        /**
         * After removing the chip's place, it re-runs setCities and setProvinces for the visible
         * tab, so the grid loses the highlight and the group's badge drops by one. The other tab's
         * list is corrected by markCitySelection the next time it is loaded.
         */
        private void onDeleteClick(int position, View view) {

            removeSelected(selectedBeans.get(position));
            if (isInChina()) {
                cityAdapter.setCities(cityList);
                provinceAdapter.setProvinces(chinaProvinceList);
            } else {
                cityAdapter.setCities(otherCityList);
                provinceAdapter.setProvinces(continentList);
            }
            selectedAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (selectedBeans == null) {
                return 0;
            }
            return selectedBeans.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.together_selected_city)
            TextView mCity;
            @BindView(R.id.together_selected_delete)
            ImageView mDelete;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Shows the grid for whichever list was last passed to setCities. That list is the same object
     * as cityList or otherCityList, because markCitySelection returns its argument.
     */
    public class TogetherCityAdapter extends RecyclerView.Adapter<TogetherCityAdapter.ViewHolder> {
        private ArrayList<TogetherSelectBean> cities;

        /**
         * The argument must be an ArrayList, or this cast fails.
         */
        public TogetherCityAdapter(List<TogetherSelectBean> beans) {
            cities = (ArrayList<TogetherSelectBean>) beans;
        }

        @NonNull
        @Override
        public TogetherCityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(FootPrintSelectActivity.this).inflate(R.layout.together_city_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull TogetherCityAdapter.ViewHolder viewHolder, int i) {
            viewHolder.togetherCityTv.setText(cities.get(i).getName());
            // Names longer than five characters are drawn at 12 and shorter ones at 14. For
            // example, a six-character name gets 12.
            if (!TextUtils.isEmpty(cities.get(i).getName()) && cities.get(i).getName().length() > 5) {
                viewHolder.togetherCityTv.setTextSize(12);
            } else {
                viewHolder.togetherCityTv.setTextSize(14);
            }
            // The highlight comes from the bean's select flag, which setCities and onCityClick
            // keep in step with selectedBeans.
            if (cities.get(i).isSelect()) {
                viewHolder.togetherCityTv.setTextColor(getResources().getColor(R.color.color_main));
                viewHolder.togetherCityTv.setBackground(getResources().getDrawable(R.drawable.shape_together_city_select));
            } else {
                viewHolder.togetherCityTv.setTextColor(getResources().getColor(R.color.text_color_gray_7a));
                viewHolder.togetherCityTv.setBackground(getResources().getDrawable(R.drawable.shape_together_city_unselected));
            }
            viewHolder.togetherCityTv.setOnClickListener((view) -> onCityClick(i, view));
        }

        /**
         * Every new list is marked against the current selection before being shown, so reloaded
         * or cached lists show the right highlights.
         */
        public void setCities(ArrayList<TogetherSelectBean> beans) {
            cities = markCitySelection(beans);
            notifyDataSetChanged();
        }

        /**
         * Toggles by id. If the place is selected, it is removed (which hides the strip when the
         * selection becomes empty) and its flag is cleared. If not, the bean object itself is
         * flagged, appended to selectedBeans, the strip is shown and scrolled to the new last
         * chip. Either way the grid is refreshed and setProvinces recomputes the badge counts for
         * the visible tab.
         */
        private void onCityClick(int position, View view) {
            if (isSelectedId(cities.get(position).getId())) {
                removeSelected(cities.get(position));
                TogetherSelectBean bean = cities.get(position);
                bean.setSelect(false);
                cities.set(position, bean);
                selectedAdapter.notifyDataSetChanged();
            } else {
                TogetherSelectBean bean = cities.get(position);
                bean.setSelect(true);
                cities.set(position, bean);
                selectedBeans.add(bean);
                if (mSelectedRv.getVisibility() == View.GONE) {
                    mSelectedRv.setVisibility(View.VISIBLE);
                }
                selectedAdapter.notifyDataSetChanged();
                mSelectedRv.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);

            }
            cityAdapter.notifyDataSetChanged();
            if (isInChina()) {
                provinceAdapter.setProvinces(chinaProvinceList);
            } else {
                provinceAdapter.setProvinces(continentList);
            }
        }

        @Override
        public int getItemCount() {
            if (cities == null) {
                return 0;
            }
            return cities.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.together_city)
            TextView togetherCityTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }
    }

    /**
     * Shows either chinaProvinceList or continentList, depending on which setProvinces was given
     * last; onProvinceClick edits that same list by index.
     */
    public class TogetherProvinceAdapter extends RecyclerView.Adapter<TogetherProvinceAdapter.ViewHolder> {
        private ArrayList<TogetherProvinceBean> provinces;

        public TogetherProvinceAdapter(List<TogetherProvinceBean> list) {
            provinces = (ArrayList<TogetherProvinceBean>) list;
        }

        @NonNull
        @Override
        public TogetherProvinceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(FootPrintSelectActivity.this).inflate(R.layout.together_province_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.togetherProvinceName.setText(provinces.get(i).getName());
            // The row at the tab's saved index carries the select flag and is drawn in the main
            // color and bold.
            if (provinces.get(i).isSelect()) {
                viewHolder.togetherProvinceName.setTextColor(getResources().getColor(R.color.color_main));
                viewHolder.togetherProvinceName.getPaint().setFakeBoldText(true);
            } else {
                viewHolder.togetherProvinceName.setTextColor(getResources().getColor(R.color.text_color_gray_7a));
                viewHolder.togetherProvinceName.getPaint().setFakeBoldText(false);
            }
            // The badge shows how many selected places have this row's id as their pid, and is
            // hidden at 0.
            viewHolder.togetherProvinceCount.setText(String.valueOf(provinces.get(i).getSelectCount()));
            if (provinces.get(i).getSelectCount() > 0) {
                viewHolder.togetherProvinceCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.togetherProvinceCount.setVisibility(View.GONE);
            }
            // The last row hides its divider.
            if (i == provinces.size() - 1) {
                viewHolder.togetherProvinceLine.setVisibility(View.GONE);
            } else {
                viewHolder.togetherProvinceLine.setVisibility(View.VISIBLE);
            }
            viewHolder.mProvinceContent.setOnClickListener((view) -> onProvinceClick(i, view));
        }

        /**
         * The counts are recomputed from selectedBeans on every call, so callers use this to
         * refresh badges after the selection changes.
         */
        public void setProvinces(ArrayList<TogetherProvinceBean> list) {
            provinces = markProvinceCounts(list);
            notifyDataSetChanged();
        }

        /**
         * Moves the highlight from the tab's saved index to the tapped row, stores the new index,
         * then fills the grid: index 0 loads hot cities or countries, any other index loads cities
         * by that row's id. For example, with chinaIndex 0, tapping row 3 clears row 0, sets
         * chinaIndex to 3 and calls loadCities with row 3's id.
         */
        private void onProvinceClick(int position, View view) {

            if (isInChina()) {
                TogetherProvinceBean bean = provinces.get(chinaIndex);
                bean.setSelect(false);
                provinces.set(chinaIndex, bean);
                chinaIndex = position;
                bean = provinces.get(chinaIndex);
                bean.setSelect(true);
                provinces.set(chinaIndex, bean);
                if (chinaIndex > 0) {
                    loadCities(bean.getId(), true);

                } else {
                    loadHotCities();
                }

            } else {
                TogetherProvinceBean bean = provinces.get(otherIndex);
                bean.setSelect(false);
                provinces.set(otherIndex, bean);
                otherIndex = position;
                bean = provinces.get(otherIndex);
                bean.setSelect(true);
                provinces.set(otherIndex, bean);
                if (otherIndex > 0) {
                    loadCities(bean.getId(), false);
                } else {
                    loadHotCountries();
                }

            }
            provinceAdapter.notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            if (provinces == null) {
                return 0;
            }
            return provinces.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.together_province_name)
            TextView togetherProvinceName;
            @BindView(R.id.together_province_line)
            View togetherProvinceLine;
            @BindView(R.id.together_province_count)
            TextView togetherProvinceCount;
            @BindView(R.id.together_province_content)
            ConstraintLayout mProvinceContent;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    private boolean isInChina() {
        return inChina;
    }

    /**
     * Returns false on a null or empty selection; otherwise it scans for a matching id.
     */
    private boolean isSelectedId(int id) {
        if (selectedBeans == null || selectedBeans.size() == 0) {
            return false;
        }
        for (TogetherSelectBean be : selectedBeans) {
            if (be.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first bean with the same id, then hides the strip once the selection is
     * empty.
     */
    private void removeSelected(TogetherSelectBean bean) {
        for (int i = 0; i < selectedBeans.size(); i++) {
            if (selectedBeans.get(i).getId() == bean.getId()) {
                selectedBeans.remove(i);
                break;
            }
        }
        if (selectedBeans.isEmpty()) {
            mSelectedRv.setVisibility(View.GONE);
        }

    }

    /**
     * Resets every badge count to 0, then for each row adds one for each selected bean whose pid
     * equals the row's id. The scan stops once the running total equals the selection size. For
     * example, with pids 5, 5 and 9, row 5 gets 2 and row 9 gets 1; when the total reaches 3 the
     * loop returns and later rows keep 0. Edits the list in place and returns it.
     */
    private ArrayList<TogetherProvinceBean> markProvinceCounts(ArrayList<TogetherProvinceBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelectCount() > 0) {
                TogetherProvinceBean bean = list.get(i);
                bean.setSelectCount(0);
                list.set(i, bean);
            }
        }
        if (selectedBeans == null || selectedBeans.size() <= 0) {
            return list;
        }
        int count = 0;
        for (int j = 0; j < list.size(); j++) {
            TogetherProvinceBean bean = list.get(j);

            for (int k = 0; k < selectedBeans.size(); k++) {
                if (bean.getId() == selectedBeans.get(k).getPid()) {
                    bean.setSelectCount(bean.getSelectCount() + 1);
                    count += 1;
                }
            }
            list.set(j, bean);
            if (count == selectedBeans.size()) {
                return list;
            }

        }
        return list;
    }

    /**
     * With no selection, every flag is cleared. Otherwise each city is flagged true when any
     * selected bean has its id and false when none does. The inner loop writes false for each
     * non-matching entry until a match writes true and breaks. The list is edited in place and
     * returned.
     */
    private ArrayList<TogetherSelectBean> markCitySelection(ArrayList<TogetherSelectBean> list) {
        if (selectedBeans == null || selectedBeans.size() <= 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()) {
                    TogetherSelectBean bean = list.get(i);
                    bean.setSelect(false);
                    list.set(i, bean);
                }
            }
            return list;
        }

        for (int i = 0; i < list.size(); i++) {
            TogetherSelectBean bean = list.get(i);
            for (int j = 0; j < selectedBeans.size(); j++) {
                if (selectedBeans.get(j).getId() == list.get(i).getId()) {
                    bean.setSelect(true);
                    list.set(i, bean);
                    break;
                }
                bean.setSelect(false);
                list.set(i, bean);

            }
        }
        return list;
    }
}
