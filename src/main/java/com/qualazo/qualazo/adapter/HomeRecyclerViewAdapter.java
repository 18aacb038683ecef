/*
 * Drives the home screen's RecyclerView as a fixed stack of cards, with one holder per position.
 * getCommonType makes each position its own view type. The first onCreateCommon call builds every
 * card holder at once into mHolders in display order, and each view type then indexes that list.
 * HomeDataController supplies the models, and onBindCommon hands each model to its holder by
 * checking the holder's class. recovery unregisters the cached holders from the default EventBus.
 */
package com.qualazo.qualazo.adapter;

import common.LocaleUtils;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.ease.adapter.BaseAdapter;
import com.ease.data.DataController;
import com.ease.holder.BaseHolder;
import com.ease.model.BaseModel;
import common.Logger;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.bean.holderBean.BrightSwitch;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.holderBean.HomeSedentaryBean;
import com.qualazo.qualazo.bean.holderBean.HomeWeather;
import com.qualazo.qualazo.controller.HomeDataController;
import com.qualazo.qualazo.holder.HomeBrightHolder;
import com.qualazo.qualazo.holder.HomeConstellationHolder;
import com.qualazo.qualazo.holder.HomeSedentaryHolder;
import com.qualazo.qualazo.holder.HomeStepHolder;
import com.qualazo.qualazo.holder.HomeQualazoHolder;
import com.qualazo.qualazo.holder.HomeWeatherHolder;
import com.qualazo.qualazo.holder.HomeYesNoHolder;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeRecyclerViewAdapter extends BaseAdapter<BaseModel> {

    public final int HOME_CONTENT_STEP_TYPE = 1;

    /**
     * The index in this list equals the view type, and therefore the adapter position, that the
     * holder serves. The list is public, so outside code can reach the live holders.
     */
    public List<BaseHolder> mHolders = new ArrayList<BaseHolder>();
    private PullZoomRecyclerView mPullZoomRecyclerView;

    public HomeRecyclerViewAdapter(Context context, PullZoomRecyclerView pullZoomRecyclerView) {
        super(context);
        // Passed to the qualazo and bright cards when onCreateCommon builds them.
        this.mPullZoomRecyclerView = pullZoomRecyclerView;
        Logger.i("optimization", "HomeRecyclerViewAdapter");
    }

    @NonNull
    @Override
    public DataController<BaseModel> createDataController() {
        return new HomeDataController(getContext());
    }

    @Override
    public int getCommonType(int position) {
        // Returning the position gives every row its own type, so RecyclerView never recycles one
        // card's holder into another slot.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateCommon(ViewGroup parent, int viewType) {
        // The holders are built only once, and later calls return the cached instances. In a
        // Chinese locale there are seven holders and view type 2 is the constellation card; in
        // other locales there are six and type 2 is the weather card. A view type past the last
        // holder makes get throw IndexOutOfBoundsException.
        if (mHolders.size() == 0) {
            mHolders.add(HomeQualazoHolder.create(parent, mPullZoomRecyclerView));
            mHolders.add(HomeStepHolder.create(parent));
            if (LocaleUtils.isChinese(parent.getContext())) {
                mHolders.add(HomeConstellationHolder.create(parent));
            }
            mHolders.add(HomeWeatherHolder.create(parent));
            mHolders.add(HomeSedentaryHolder.create(parent));
            mHolders.add(HomeBrightHolder.inflate2(parent, mPullZoomRecyclerView));
            mHolders.add(HomeYesNoHolder.create(parent));
        }
        return mHolders.get(viewType);
    }

    @Override
    public void onBindCommon(RecyclerView.ViewHolder holder, BaseModel item) {
        if (holder instanceof HomeStepHolder) {
            ((HomeStepHolder) holder).binding((Step) item);
        }

        if (holder instanceof HomeBrightHolder) {
            ((HomeBrightHolder) holder).binding((BrightSwitch) item);
        }

        if (holder instanceof HomeSedentaryHolder) {
            ((HomeSedentaryHolder) holder).binding((HomeSedentaryBean) item);
        }
        if (holder instanceof HomeWeatherHolder) {
            ((HomeWeatherHolder) holder).binding((HomeWeather) item);
        }
        if (holder instanceof HomeConstellationHolder) {
            ((HomeConstellationHolder) holder).binding((ConstellationIndexBean) item);
        }
        // The qualazo card binds the same ConstellationIndexBean type as the constellation card.
        if (holder instanceof HomeQualazoHolder) {
            ((HomeQualazoHolder) holder).binding((ConstellationIndexBean) item);
        }
        if (holder instanceof HomeYesNoHolder) {
            ((HomeYesNoHolder) holder).binding(item);
        }
    }

    public void recovery() {
        // The holders stay in mHolders after being unregistered; nothing here clears or rebuilds
        // them.
        if (mHolders != null) {
            for (BaseHolder baseHolder : mHolders) {
                EventBus.getDefault().unregister(baseHolder);
            }
        }
    }
}
