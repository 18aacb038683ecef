/*
 * Builds a two-page region picker: page 0 pairs a province list with a two-column grid of hot
 * cities, and page 1 pairs a continent list with a grid of hot countries. The constructor creates
 * four nested adapters over empty lists and then fills each list, either from JSON stored in
 * DataCache2 or from footprintApi, writing fresh responses back to the cache. Each loader replaces
 * both the outer field and the nested adapter's list before notifying that adapter. Tapping a city
 * or country checks its id against the caller's selection list, flips the bean's select flag and
 * reports the new state through OnSelectListener.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.TogetherProvinceBean;
import com.qualazo.qualazo.bean.TogetherSelectBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.DataCache2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import common.Logger;

import app.binding.TogetherCityItemBinding;
import app.binding.TogetherPageItemBinding;
import app.binding.TogetherProvinceItemBinding;

import rx.Observer;

public class TogetherSelectAdapter extends RecyclerView.Adapter<TogetherSelectAdapter.TogetherViewHolder> {
    private Context context;
    /**
     * Caller-owned list of chosen items; only read here, through containsSelectedId, to decide
     * whether a tap selects or deselects.
     */
    private ArrayList<TogetherSelectBean> selectedBeans;
    private ProvinceAdapter provinceAdapter;
    /**
     * Each data list below is replaced wholesale when a load finishes, so it and its nested
     * adapter's list must be reassigned together.
     */
    private ArrayList<TogetherProvinceBean> provinceBeans;
    private CityAdapter hotCityAdapter;
    private ArrayList<TogetherSelectBean> hotCityBeans;
    private ProvinceAdapter continentAdapter;
    private ArrayList<TogetherProvinceBean> continentBeans;
    private CityAdapter hotCountryAdapter;
    private ArrayList<TogetherSelectBean> hotCountryBeans;
    /**
     * Shared by every loader for both reading cached JSON and writing fresh responses.
     */
    private Gson gson;
    private DataCache2 cacheHelper;
    private OnSelectListener listener;

    public interface OnSelectListener {
        /**
         * @param selected true when the item was not yet among the selected beans
         */
        void onSelect(TogetherSelectBean bean, boolean selected);
    }

    /**
     * Each nested adapter is created before its load call because a cache hit assigns to that
     * adapter's list and notifies it at once, inside the constructor.
     */
    public TogetherSelectAdapter(Context context, ArrayList<TogetherSelectBean> selectedBeans) {
        this.context = context;
        this.selectedBeans = selectedBeans;
        cacheHelper = DataCache2.get(context);
        gson =  new Gson();
        provinceBeans = new ArrayList<>();
        provinceAdapter = new ProvinceAdapter(provinceBeans);
        loadProvinces();
        hotCityBeans = new ArrayList<>();
        hotCityAdapter = new CityAdapter(hotCityBeans);
        loadHotCities();
        continentBeans = new ArrayList<>();
        continentAdapter = new ProvinceAdapter(continentBeans);
        loadContinents();
        hotCountryBeans = new ArrayList<>();
        hotCountryAdapter = new CityAdapter(hotCountryBeans);
        loadHotCountries();
    }

    /**
     * Always fetches from the network and writes the province_data cache entry, but never reads
     * that entry, unlike the other three loaders.
     */
    private void loadProvinces() {
        Logger.log("aab getProvince");
        ApiClient.footprintApi.getProvinces()
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<List<TogetherProvinceBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<List<TogetherProvinceBean>> listHttpBaseBean) {
                        // Only an error code of 0 updates the list; any other code, and any
                        // onError, leaves the previous, initially empty, list on screen.
                        if (listHttpBaseBean.getErrorCode() == 0) {
                            provinceBeans = (ArrayList<TogetherProvinceBean>)listHttpBaseBean.getData();
                            // Points the nested adapter at the new list so it and provinceBeans
                            // stay the same object.
                            provinceAdapter.provinces = provinceBeans;
                            provinceAdapter.notifyDataSetChanged();
                            Logger.log("aab provinceBeans.size() = " + provinceBeans.size());
                            // Stores the response as JSON with a lifetime argument of 60, passed
                            // to DataCache2.
                            cacheHelper.put("province_data", gson.toJson(listHttpBaseBean.getData()), 60);
                        }
                    }
                });
    }

    /**
     * Linear scan by id; a null or empty selection list means nothing is selected, so it returns
     * false. For example, with selected ids 3 and 8, id 8 returns true and id 5 returns false.
     */
    private boolean containsSelectedId(int id) {
        if (selectedBeans == null || selectedBeans.size() == 0) {
            return false;
        }
        for (TogetherSelectBean bean : selectedBeans) {
            int selectedId = bean.getId();
            if (selectedId == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * A non-empty cached string is used directly and no request is made; only an empty or missing
     * entry triggers getHotCities.
     */
    private void loadHotCities() {
        if (!TextUtils.isEmpty(cacheHelper.getAsString("hot_city_data"))) {
            String jsonData = cacheHelper.getAsString("hot_city_data");
            Type type = new TypeToken<List<TogetherSelectBean>>(){}.getType();
            // The TypeToken keeps the element type so Gson builds TogetherSelectBean objects
            // rather than generic maps.
            hotCityBeans = (ArrayList<TogetherSelectBean>)gson.fromJson(jsonData, type);
            hotCityAdapter.items = hotCityBeans;
            hotCityAdapter.notifyDataSetChanged();
        } else {
            ApiClient.footprintApi.getHotCities()
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Observer<HttpBaseBean<List<TogetherSelectBean>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(HttpBaseBean<List<TogetherSelectBean>> listHttpBaseBean) {
                            if (listHttpBaseBean.getErrorCode() == 0) {
                                hotCityBeans = (ArrayList<TogetherSelectBean>)listHttpBaseBean.getData();
                                hotCityAdapter.items = hotCityBeans;
                                hotCityAdapter.notifyDataSetChanged();
                                // Caching after a successful response lets the next construction
                                // take the cache branch instead of the network.
                                cacheHelper.put("hot_city_data", gson.toJson(listHttpBaseBean.getData()), 60);
                            }
                        }
                    });
        }
    }

    /**
     * Same cache-first pattern as loadHotCities, using the continent_data key and ProvinceAdapter
     * beans.
     */
    private void loadContinents() {
        if (!TextUtils.isEmpty(cacheHelper.getAsString("continent_data"))) {
            String jsonData = cacheHelper.getAsString("continent_data");
            Type type = new TypeToken<List<TogetherProvinceBean>>(){}.getType();
            continentBeans = (ArrayList<TogetherProvinceBean>)gson.fromJson(jsonData, type);
            continentAdapter.provinces = continentBeans;
            continentAdapter.notifyDataSetChanged();
        } else {
            ApiClient.footprintApi.getContinents()
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Observer<HttpBaseBean<List<TogetherProvinceBean>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(HttpBaseBean<List<TogetherProvinceBean>> listHttpBaseBean) {
                            if (listHttpBaseBean.getErrorCode() == 0) {
                                continentBeans = (ArrayList<TogetherProvinceBean>)listHttpBaseBean.getData();
                                continentAdapter.provinces = continentBeans;
                                continentAdapter.notifyDataSetChanged();
                                cacheHelper.put("continent_data", gson.toJson(listHttpBaseBean.getData()), 60);
                            }
                        }
                    });
        }
    }

    /**
     * Same cache-first pattern as loadHotCities, using the hot_country_data key and
     * getHotCountries.
     */
    private void loadHotCountries() {
        if (!TextUtils.isEmpty(cacheHelper.getAsString("hot_country_data"))) {
            String jsonData = cacheHelper.getAsString("hot_country_data");
            Type type = new TypeToken<List<TogetherSelectBean>>(){}.getType();
            hotCountryBeans = (ArrayList<TogetherSelectBean>)gson.fromJson(jsonData, type);
            hotCountryAdapter.items = hotCountryBeans;
            hotCountryAdapter.notifyDataSetChanged();
        } else {
            ApiClient.footprintApi.getHotCountries()
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Observer<HttpBaseBean<List<TogetherSelectBean>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(HttpBaseBean<List<TogetherSelectBean>> listHttpBaseBean) {
                            if (listHttpBaseBean.getErrorCode() == 0) {
                                hotCountryBeans = (ArrayList<TogetherSelectBean>)listHttpBaseBean.getData();
                                hotCountryAdapter.items = hotCountryBeans;
                                hotCountryAdapter.notifyDataSetChanged();
                                cacheHelper.put("hot_country_data", gson.toJson(listHttpBaseBean.getData()), 60);
                            }
                        }
                    });
        }
    }

    @NonNull
    @Override
    public TogetherViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        TogetherPageItemBinding itemBinding = TogetherPageItemBinding.inflate(LayoutInflater.from(context), viewGroup, false);
        return new TogetherViewHolder(itemBinding.getRoot(), itemBinding);
    }

    /**
     * Both pages share one layout; only the adapters attached to its two inner RecyclerViews
     * differ. A new layout manager is set on each bind, so a recycled holder gets a fresh one.
     */
    @Override
    public void onBindViewHolder(@NonNull TogetherViewHolder togetherViewHolder, int position) {
        // Any position other than 0 is treated as the continent/country page; getItemCount limits
        // positions to 0 and 1.
        if (position == 0) {
            togetherViewHolder.binding.provinceRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            togetherViewHolder.binding.provinceRecyclerView.setAdapter(provinceAdapter);
            togetherViewHolder.binding.cityRecyclerView.setLayoutManager(new GridLayoutManager(context,2));
            togetherViewHolder.binding.cityRecyclerView.setAdapter(hotCityAdapter);
        } else {
            togetherViewHolder.binding.provinceRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            togetherViewHolder.binding.provinceRecyclerView.setAdapter(continentAdapter);
            togetherViewHolder.binding.cityRecyclerView.setLayoutManager(new GridLayoutManager(context,2));
            togetherViewHolder.binding.cityRecyclerView.setAdapter(hotCountryAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed page count: one page for provinces and cities, one for continents and countries.
        return 2;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public class TogetherViewHolder extends RecyclerView.ViewHolder {
        public TogetherPageItemBinding binding;

        public TogetherViewHolder(@NonNull View itemView, TogetherPageItemBinding binding) {
            super(itemView);
            this.binding = binding;
        }
    }

    /**
     * Renders region rows, used for both provinces and continents, from the beans' select flag and
     * select count; it has no click handling.
     */
    public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {
        private ArrayList<TogetherProvinceBean> provinces;

        public ProvinceAdapter(List<TogetherProvinceBean> provinces) {
            this.provinces = (ArrayList<TogetherProvinceBean>) provinces;
        }

        @NonNull
        @Override
        public ProvinceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            TogetherProvinceItemBinding itemBinding = TogetherProvinceItemBinding.inflate(LayoutInflater.from(context), viewGroup, false);
            return new ProvinceViewHolder(itemBinding.getRoot(), itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull ProvinceViewHolder provinceViewHolder, int position) {
            provinceViewHolder.binding.provinceNameText.setText(provinces.get(position).getName());
            // A selected row is drawn in the main color with fake bold; others revert to gray and
            // normal weight, which matters because holders are recycled.
            if (provinces.get(position).isSelect()) {
                provinceViewHolder.binding.provinceNameText.setTextColor(context.getResources().getColor(R.color.color_main));
                provinceViewHolder.binding.provinceNameText.getPaint().setFakeBoldText(true);
            } else {
                provinceViewHolder.binding.provinceNameText.setTextColor(context.getResources().getColor(R.color.text_color_gray_7a));
                provinceViewHolder.binding.provinceNameText.getPaint().setFakeBoldText(false);
            }
            provinceViewHolder.binding.provinceCountText.setText(String.valueOf(provinces.get(position).getSelectCount()));
            // The count badge shows only for a positive count; a count of 0 hides it, taking no
            // space.
            if (provinces.get(position).getSelectCount() > 0) {
                provinceViewHolder.binding.provinceCountText.setVisibility(View.VISIBLE);
            } else {
                provinceViewHolder.binding.provinceCountText.setVisibility(View.GONE);
            }
            // The divider is hidden under the last row only; with 3 rows, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == provinces.size() - 1) {
                provinceViewHolder.binding.provinceLine.setVisibility(View.GONE);
            } else {
                provinceViewHolder.binding.provinceLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list, which a loader can assign from response data, renders as zero rows.
            return provinces == null ? 0 : provinces.size();
        }

        public class ProvinceViewHolder extends RecyclerView.ViewHolder {
            public TogetherProvinceItemBinding binding;

            public ProvinceViewHolder(@NonNull View itemView,TogetherProvinceItemBinding binding) {
                super(itemView);
                this.binding = binding;
            }
        }
    }

    /**
     * Renders the selectable grid cells for both hot cities and hot countries.
     */
    public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
        private ArrayList<TogetherSelectBean> items;

        public CityAdapter(List<TogetherSelectBean> items) {
            this.items = (ArrayList<TogetherSelectBean>) items;
        }

        @NonNull
        @Override
        public CityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            TogetherCityItemBinding itemBinding = TogetherCityItemBinding.inflate(LayoutInflater.from(context), viewGroup, false);
            return new CityViewHolder(itemBinding.getRoot(), itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull CityAdapter.CityViewHolder cityViewHolder, int position) {
            // Color and background drawable both follow the bean's select flag, and both are reset
            // in each branch for recycled holders.
            if (items.get(position).isSelect()) {
                cityViewHolder.binding.togetherCityText.setTextColor(context.getResources().getColor(R.color.color_main));
                cityViewHolder.binding.togetherCityText.setBackground(context.getResources().getDrawable(R.drawable.shape_together_city_select));
            } else {
                cityViewHolder.binding.togetherCityText.setTextColor(context.getResources().getColor(R.color.text_color_gray_7a));
                cityViewHolder.binding.togetherCityText.setBackground(context.getResources().getDrawable(R.drawable.shape_together_city_unselected));
            }
            // The lambda captures the position passed to this bind call.
            cityViewHolder.binding.togetherCityText.setOnClickListener(view -> {
                toggleSelection(position, view);
            });
        }

        private void toggleSelection(int position, View view) {
            TogetherSelectBean bean = items.get(position);
            // The caller's selection list, not the bean's own flag, decides the new state: an id
            // already present means this tap deselects.
            boolean delete = containsSelectedId(bean.getId());
            // The listener adds the bean to or removes it from the shared selection list.
            bean.setSelect(!delete);
            // Reports true for a newly selected bean and false for a removed one; this method
            // itself does not redraw the cell.
            listener.onSelect(bean, !delete);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class CityViewHolder extends RecyclerView.ViewHolder {
            public TogetherCityItemBinding binding;

            public CityViewHolder(@NonNull View itemView, TogetherCityItemBinding binding) {
                super(itemView);
                this.binding = binding;
            }
        }
    }
}
