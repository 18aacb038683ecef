/*
 * Shows the couple's paired history as a paged list with a summary header and lets the user delete
 * all of it. getInfo() fetches ten items per page using pageIndex and the last item id as a
 * cursor. pairHistoryItems() then rebuilds the displayed list from every item loaded so far. The
 * adapter's load-more callback triggers each further fetch. A scroll listener fades the top bar's
 * background in as the list moves. The delete icon opens a confirmation dialog that calls the
 * server and empties the list.
 */
package com.qualazo.qualazo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.wish.WishLoadMoreView;
import com.qualazo.qualazo.adapter.HistoryTwooAdapterV2;
import com.qualazo.qualazo.bean.TwooHistoryData;
import com.qualazo.qualazo.bean.TwooHistoryItem;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MemoryMenuPopup;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import common.Logger;

import java.util.ArrayList;

import rx.Observer;

public class HistoryTwooActivity extends BaseActivity {

    @BindView(R.id.history_rv)
    RecyclerView mRv;
    @BindView(R.id.history_no_record)
    TextView mNoRecord;
    /**
     * The list the adapter displays. It is refilled in place by pairHistoryItems, so the adapter
     * keeps the same reference.
     */
    private ArrayList<TwooHistoryItem> twooList;
    /**
     * Every raw item received across all pages, in arrival order. Pairing always reruns over this
     * whole list.
     */
    private ArrayList<TwooHistoryItem> allTwooList;
    /**
     * Page number sent with the next request. It is incremented as the request is built.
     */
    private int pageIndex;
    /**
     * Id of the last raw item of the latest non-empty page. It is sent as the cursor, with "-1"
     * standing in while it is empty.
     */
    private String lastId;
    private BaseQuickAdapter<TwooHistoryItem, BaseViewHolder> adapter;
    /**
     * Top bar captured in initTopBar. The scroll listener recolours it.
     */
    private ViewGroup topBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_twoo);
        ButterKnife.bind(this);
        // The header shows values passed in the intent. Missing string extras give null text, and
        // a missing twoo_times shows 0.
        View headView = getLayoutInflater().inflate(R.layout.header_twoo_history, null);
        TextView togetherDayTv = headView.findViewById(R.id.history_together_day_tv);
        TextView countTwoo = headView.findViewById(R.id.history_count_twoo_tv);
        TextView firstTwooTv = headView.findViewById(R.id.history_first_twoo_tv_info);
        TextView receiptCount = headView.findViewById(R.id.history_receiver_count_tv);
        TextView sendCount = headView.findViewById(R.id.history_send_count_tv);
        if (QualaZoApplication.session != null) {
            togetherDayTv.setText(QualaZoApplication.session.getAvatar());
        }
        countTwoo.setText(getIntent().getIntExtra("twoo_times", 0) + " " + getString(R.string.history_count_twoo));
        firstTwooTv.setText(AppUtils.formatDateDots(getIntent().getStringExtra("twoo_day"), LocaleUtils.isChinese(this)));
        receiptCount.setText(getIntent().getStringExtra("receiver_count"));
        sendCount.setText(getIntent().getStringExtra("send_count"));
        twooList = new ArrayList<>();
        allTwooList = new ArrayList<>();

        mRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is built on twooList itself, so later changes to that list only need a
        // notify call to appear.
        adapter = new HistoryTwooAdapterV2(twooList);
        adapter.setHeaderView(headView);
        mRv.setAdapter(adapter);
        adapter.setLoadMoreView(new WishLoadMoreView());
        // The adapter calls getInfo when the user scrolls near the end. loadMoreComplete and
        // loadMoreEnd in onNext tell it whether to ask again.
        adapter.setOnLoadMoreListener(() -> getInfo(), mRv);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Loads the first page (pageIndex 0) right away. The next page then comes from load-more.
        getInfo();
        addScrollListener();

        MobclickAgent.onEvent(QualaZoApplication.appContext, "LoveZone_push_LoveCode");
    }

    /**
     * Asks the server to delete all history for the paired id. The subscription lives in
     * compositeSubscription, which the base activity holds.
     */
    private void deleteAllHistory() {
        compositeSubscription.add(ApiClient.coupleApi.deleteAllQualazo(QualaZoApplication.currentOwner.getPairedId())
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both callbacks return early once the activity is finishing or destroyed,
                        // so no toast or view update is made on a closed screen.
                        if (isFinishing() || isDestroyed()) return;
                        ToastUtils.showLongRes(HistoryTwooActivity.this, R.string.custom_notify_list_delete_fail);

                    }

                    @Override
                    public void onNext(HttpBaseBean<String> stringHttpBaseBean) {
                        if (isFinishing() || isDestroyed()) return;
                        // An error code of 0 means success. Only then is the shown list cleared,
                        // pageIndex reset to 0 and the empty-state text shown.
                        if (stringHttpBaseBean.getErrorCode() == 0) {
                            twooList.clear();
                            pageIndex = 0;
                            adapter.notifyDataSetChanged();
                            mNoRecord.setVisibility(View.VISIBLE);
                            ToastUtils.showLongRes(HistoryTwooActivity.this, R.string.delete_success);
                        } else {
                            ToastUtils.showLongRes(HistoryTwooActivity.this, R.string.custom_notify_list_delete_fail);
                        }
                    }
                }));
    }

    /**
     * Logs an analytics event, starts the delete request and closes the dialog without waiting for
     * the result.
     */
    private void onDeleteConfirmed(CommonMiddleDialog dialog, View view) {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "LoveCode_DeleteLoveRemind");
        deleteAllHistory();
        dialog.dismiss();
    }


    private void addScrollListener() {
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is the list's total vertical scroll in pixels, so the colour depends
                // on how far down the user is, not on the last delta.
                int toTop = recyclerView.computeVerticalScrollOffset();
                int alpha = calculateAlpha(toTop);
                topBarView.setBackgroundColor(Color.argb(alpha, 255, 246, 246));
            }
        });

    }

    /**
     * Maps a scroll offset onto a 0–255 alpha over the first 100 dp. For example, if 100 dp were
     * 300 px, an offset of 150 gives 0.5 and alpha 127. Any offset past 300 gives 255.
     */
    private int calculateAlpha(int delta) {
        final float percent = (float) delta / MemoryMenuPopup.dpToPx(QualaZoApplication.appContext, 100.0F);
        if (percent > 1 || percent < 0)
            return percent > 1 ? 255 : 0;

        int alpha = (int) (255 * percent);

        if (alpha > 255)
            return 255;
        if (alpha < 0)
            return 0;
        return alpha;
    }

    private void getInfo() {
        // pageIndex++ sends the current value and then increments it. The first request therefore
        // sends 0 and leaves pageIndex at 1, which is what onNext tests to recognise the first
        // page.
        compositeSubscription.add(ApiClient.coupleApi.getQualazoHistory(QualaZoApplication.currentOwner.getPairedId(), pageIndex++, 10, TextUtils.isEmpty(lastId) ? "-1" : lastId)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<TwooHistoryData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isFinishing() && !isDestroyed()) {
                            ToastUtils.showShortRes(HistoryTwooActivity.this, R.string.error_net);
                        }
                        Logger.log("e = " + e);
                    }

                    @Override
                    public void onNext(HttpBaseBean<TwooHistoryData> twooHistoryDataHttpBaseBean) {
                        if (isFinishing() || isDestroyed()) return;
                        if (twooHistoryDataHttpBaseBean.getErrorCode() == 0) {
                            // A non-zero error code is ignored here: nothing is shown and
                            // load-more is not completed.
                            ArrayList<TwooHistoryItem> list = (ArrayList<TwooHistoryItem>) twooHistoryDataHttpBaseBean.getData().getQualazoList();
                            if (list.size() == 0) {
                                //只有在第一次加载数据的时候才会shownoreocourd
                                if (pageIndex == 1) mNoRecord.setVisibility(View.VISIBLE);
                                else {
                                    ToastUtils.showShort(HistoryTwooActivity.this, getString(R.string.memory_list_no));
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // The pagination cursor advances only when a page is non-empty, so
                                // an empty page leaves lastId unchanged.
                                adapter.loadMoreComplete();
                                pairHistoryItems(list);
                                adapter.notifyDataSetChanged();
                                lastId = list.get(list.size() - 1).getId();
                            }
                        }
                    }
                }));
    }

    /**
     * Merges neighbouring items that share a non-zero consonance value into one row, copying the
     * second item's time, content and text onto the first as its "other" fields. Items with 0 stay
     * single. For example, consonances 0,5,5,7,3,3 become 0, 5+5, 7, 3+3. An item followed by a
     * different value (7 here) is shown alone. The result replaces twooList's contents.
     */
    public void pairHistoryItems(ArrayList<TwooHistoryItem> list) {
        allTwooList.addAll(list);
        ArrayList<TwooHistoryItem> pairList = new ArrayList<>();//用来装配对的例子在这里用到的是局部变量,因为后面都不用了.
        int lastConsonance = 0;
        TwooHistoryItem lastItem = null;
        // The loop covers allTwooList from the start every time, so items from earlier pages are
        // converted and paired again on each new page.
        for (int i = 0; i < allTwooList.size(); i++) {
            TwooHistoryItem item = allTwooList.get(i);
            item.setText(AppUtils.getEmojiText(item.getText()));
            // A zero-consonance item first flushes any item still waiting for its partner, so that
            // item appears before the zero item.
            if (item.getConsonance() == 0) {
                if (lastItem != null) {
                    pairList.add(lastItem);
                    lastItem = null;
                    lastConsonance = 0;
                }
                pairList.add(item);
            } else {
                int cons = item.getConsonance();
                // A new non-zero value starts a pending pair. The previous pending item, if any,
                // is emitted alone.
                if (lastConsonance != cons) {
                    if (lastItem != null) {
                        pairList.add(lastItem);
                    }
                    lastConsonance = cons;
                    lastItem = item;
                    // If the pending item is the last in the list, no later item will emit it, so
                    // it is added here.
                    if (i == allTwooList.size() - 1) {  //确保最后一个数据不丢
                        pairList.add(item);
                    }
                } else {
                    // lastItem is non-null here because lastConsonance is only non-zero while an
                    // item is pending.
                    lastItem.setOtherTime(item.getCreateTime());
                    lastItem.setOtherContent(item.getContent());
                    lastItem.setOtherText(item.getText());
                    pairList.add(lastItem);
                    lastItem = null;
                    lastConsonance = 0;
                }
            }
        }
        twooList.clear();
        twooList.addAll(pairList);
    }

    /**
     * Sets up the transparent top bar, its black back arrow and title, and the delete icon. It
     * also stores the bar for the scroll fade.
     */
    @Override
    protected void initTopBar() {
        topBarView = getTopBar();
        setTopbarBackground(R.color.transparent);
        setTopBackIcon(R.drawable.back_icon_black);
        TextView topTitle = getTopTitleView();
        topTitle.setText(R.string.history_t4);
        topTitle.setTextColor(getResources().getColor(R.color.text_color_black));
        setTopRightIcon(R.drawable.delete_white_history);
        // Deletion happens only after the user confirms. Cancel just closes the dialog.
        getTopRightIcon().setOnClickListener(view -> {
            CommonMiddleDialog dialog = new CommonMiddleDialog(this);
            dialog.setMessage(getString(R.string.history_t1));
            dialog.setSureButton(getString(R.string.confirm), view1 -> onDeleteConfirmed(dialog, view1));
            dialog.setCancelTextDismiss(getString(R.string.cancel));
            dialog.show();
        });
    }

}
