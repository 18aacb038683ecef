/*
 * Shows the magic tab: a PullZoomRecyclerView backed by HeartAdapter under a top layer layout that
 * follows the accumulated scroll offset and the jewelry state. Two network requests, the
 * constellation index and the greeting card, run on an IO thread and deliver their results on the
 * main thread. A successful constellation result goes into the adapter and is posted on both event
 * buses, and the greeting card flag becomes a yes or no event. The requests run when the view is
 * created and again on every onShow once initialized is set, and onShow and onHide mark the
 * analytics page start and end.
 */
package com.qualazo.qualazo.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ease.loader.ModelLoader;
import com.ease.model.BaseModel;
import com.jalvovo.framework.event.EventBus;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.HomeActivity;
import com.qualazo.qualazo.adapter.HeartAdapter;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.GreetingCardInfo;
import com.qualazo.qualazo.bean.JewelryInfo;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;
import com.qualazo.qualazo.widget.TopLayerLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

public class HeartFragment extends BaseFragment implements ModelLoader.Callback<BaseModel>, HomeActivity.JewelryChangeListener {

    @BindView(R.id.heart_fragment_recyclerview)
    PullZoomRecyclerView mRecyclerView;
    @BindView(R.id.heart_top_layout)
    TopLayerLayout mHeartTopLayout;
    private HeartAdapter adapter;
    /**
     * Set at the end of onCreateView; onShow reloads only once it is true, so onShow never starts
     * a request before the adapter exists.
     */
    private boolean initialized = false;
    /**
     * Running sum of the vertical deltas from onScrolled; zero means the list is back at its top.
     */
    private int scrollOffset = 0;
    /**
     * Set only when the constellation request completes; onChange reads it just for logging.
     */
    boolean loadCompleted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_heart, container, false);

        ButterKnife.bind(this, view);

        setupRecyclerView();

        // The top layer is laid over the recycler view and starts from the application's current
        // jewelry state.
        mHeartTopLayout.setBuringLayerView(mRecyclerView);
        mHeartTopLayout.setJewState(QualaZoApplication.jewInfo);

        loadConstellationIndex();
        loadGreetingCard();

        initialized = true;
        loadConstellationIndex();
        loadGreetingCard();

        return view;
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HeartAdapter(getActivity(), mRecyclerView);

        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView's idle state; the layer resets only when scrolling has
                // stopped with the accumulated offset back at zero.
                if (newState == 0 && scrollOffset == 0) {
                    mHeartTopLayout.resetLayer();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView reports deltas, so they are summed here to give the layout an
                // absolute position, like the one the scroll view passes in HealthFragment.
                scrollOffset += dy;
                mHeartTopLayout.onScrollOffsetChanged(scrollOffset);
            }
        });
    }

    @Override
    public void onShow() {
        // Paired with onPageEnd in onHide.
        MobclickAgent.onPageStart("Magic_Page");

        MobclickAgent.onEvent(QualaZoApplication.appContext, "homepage_bottom_magic");

        if (mHeartTopLayout != null) {
            mHeartTopLayout.setJewState(QualaZoApplication.jewInfo);

        }
        // The adapter may still be null before onCreateView finishes, so the reloads wait for
        // initialized.
        if (initialized) {
            loadConstellationIndex();
            loadGreetingCard();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        MobclickAgent.onPageEnd("Magic_Page");

    }

    private void loadConstellationIndex() {
        // The request runs on the IO scheduler and its callbacks run on the Android main thread,
        // so onNext can update the adapter directly.
        ApiClient.miscApi
                .getConstellationIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        loadCompleted = true;
                    }

                    // Errors are dropped, and the adapter keeps whatever data it already had.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Observer delivers an Object, which is cast to the expected
                        // response wrapper.
                        handleConstellationIndex((HttpBaseBean<ConstellationIndexBean>) o);
                    }

                    private void handleConstellationIndex(HttpBaseBean<ConstellationIndexBean> httpBaseBean) {
                        // Error code 0 marks success; any other code leaves the adapter and the
                        // listeners untouched.
                        if (httpBaseBean.getErrorCode() == 0) {
                            // update view
                            adapter.setConstellationData(httpBaseBean.getData());

                            Logger.debug("aab HeartFragment EventBus Post");
                            // The same data goes to subscribers on the greenrobot bus and, under a
                            // string key, on the framework EventBus.
                            org.greenrobot.eventbus.EventBus.getDefault().post(httpBaseBean.getData());
                            EventBus.onPostReceived("E_HOLDER_CHANGE_CUSTOM_NOTIFY", httpBaseBean.getData());
                        }
                    }
                });
    }

    private void loadGreetingCard() {

        ApiClient.miscApi
                .getGreetingCardData()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleGreetingCard((HttpBaseBean<GreetingCardInfo>) o);
                    }

                    private void handleGreetingCard(HttpBaseBean<GreetingCardInfo> httpBaseBean) {
                        if (httpBaseBean.getErrorCode() == 0) {
                            // A flag of 1 posts the yes event and any other value posts the no
                            // event; nothing is posted when the error code is nonzero.
                            if (httpBaseBean.getData().getIs_greetingcard() == 1) {
                                EventBus.onPostReceived("E_HOLDER_CHANGE_CARD_YES", null);
                            } else {
                                EventBus.onPostReceived("E_HOLDER_CHANGE_CARD_NO", null);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is recreated with each view in setupRecyclerView and released along with
        // that view.
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Of the ModelLoader.Callback methods, only onInitDone does anything, and it only logs.
     */
    @Override
    public void onInitStart() {

    }

    @Override
    public void onInitDone(Throwable error, List<BaseModel> models) {
        Logger.debug("onInitDone");
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshDone(Throwable error, List<BaseModel> models) {

    }

    @Override
    public void onLoadMoreStart() {

    }

    @Override
    public void onLoadMoreDone(Throwable error, List<BaseModel> moreModels) {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onChange(JewelryInfo info) {
        // The null check covers calls that arrive while no view is bound.
        if (mHeartTopLayout != null) {
            mHeartTopLayout.setJewState(info);
        }

        if (loadCompleted) {
            Logger.debug("onChange");
        }
    }
}
