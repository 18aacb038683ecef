/*
 * Shows a paged history of exchanges between the current owner and the paired user, under a header
 * with a together-day count, an exchange count and a formatted day. onCreate binds the views,
 * registers the event handlers and asks NewHeartController for the first page. Results come back
 * as events on the UI thread: on success the rows are appended to the adapter, page is advanced
 * and lastId is stored, and each pull from the list end requests the next page with those two
 * values. The delete icon opens a confirmation dialog that clears the server history, the list and
 * the cached MessageBean rows. Event registration made in onCreate is undone in onDestroy.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.library.DbUtils;

import C3.HttpCallback;
import C3.PreferenceHelper;
import C3.RequestUtils;
import C3.TimeUtils;
import com.qualazo.qualazo.utils.ToastUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.heart.HeartListBean;
import com.qualazo.qualazo.activity.heart.NewHeartController;
import com.qualazo.qualazo.activity.heart.NewHeartHomeBean;
import com.qualazo.qualazo.activity.heart.NewQualazoListAdapter;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.pullToRefresh.PullToRefreshBase;
import com.qualazo.qualazo.widget.pullToRefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import q3.HttpUtils;
import q3.RequestParams;

import x3.HeartPageEvent;

import m3.DbManager;
import com.qualazo.library.db.sqlite.WhereBuilder;
import common.LocaleUtils;
import common.Logger;

/**
 * 历史互动
 */
public class HistoryActivity extends BaseActivity implements SubscriberListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Preference key for the together-day header text, read in onCreate; an empty value is shown
     * as "1".
     */
    public static final String HISTORY_TOGETHER_DAY = "history_together_day";
    /**
     * Intent extra key for the int exchange count; a missing extra counts as 0.
     */
    public static final String TWOO_TIMES = "twoo_times";
    /**
     * Intent extra key for the raw day string that onCreate passes to TimeUtils.formatTwooDay with
     * the current language.
     */
    public static final String TWOO_DAY = "twoo_day";
    NewQualazoListAdapter adapter;
    /**
     * Paging cursor: the lastMsgId of the latest successful page event. It is sent back with the
     * next page request; the first request in onCreate uses "".
     */
    private String lastId;
    @BindView(R.id.listView)
    PullToRefreshListView listView;
    @BindView(R.id.no_record)
    TextView noRecord;
    @BindView(R.id.twooDayTv)
    TextView twooDayTv;
    @BindView(R.id.twooCountTv)
    TextView twooCountTv;
    @BindView(R.id.tvTogetherDay)
    TextView tvTogetherDay;
    @BindView(R.id.mTopCl)
    ConstraintLayout mTopCl;
    /**
     * Counts successful page events since creation or the last delete, and is sent as the page
     * index of the next request. For example, after the first success it is 1, so the next pull
     * asks for page 1.
     */
    private int page = 0;
    /**
     * Taken from the listCount of each page event; here it is only logged.
     */
    private int totalCount = 0;
    /**
     * When false, onRefresh shows the no-more toast and ends the refresh without sending a
     * request.
     */
    boolean hasMore = true;

    /**
     * Asks the server to delete the whole history for the paired id, sent as talkId, and resets
     * local state only after the request succeeds.
     */
    private void deleteQualazoHistory() {
        RequestParams params = RequestUtils.createParams(true);
        params.put("talkId", QualaZoApplication.currentOwner.getPairedId());
        HttpUtils.post("https://api2.service.example/v2//history/DeleteAll", params,
                new HttpCallback<String>(this) {
                    // Overridden with an empty body, so nothing from the superclass onStart runs
                    // when the request starts.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // Resets page so that later loads start again from the first page.
                        page = 0;
                        if (null != adapter) {
                            // The list is cleared before the empty check below, so the no-record
                            // view appears once the delete succeeds.
                            adapter.clearData();
                        }
                        if (adapter.getCount() == 0) {
                            noRecord.setVisibility(View.VISIBLE);
                        } else {
                            noRecord.setVisibility(View.GONE);
                        }
                        // Tells other subscribers that the history was deleted; no payload is
                        // attached.
                        EventBus.onPostReceived("E_HISTORY_DELETE", null);
                        try {
                            DbManager db = DbUtils.getDbManager();
                            // Removes cached MessageBean rows whose msg_type is 1 or 2. A
                            // DbException is only printed, so the screen still shows the cleared
                            // state.
                            db.delete(MessageBean.class, WhereBuilder.whereIn("msg_type", "in", new int[]{1, 2}));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initListView() {
        // Only a pull past the bottom of the list triggers onRefresh, which loads older pages.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The pull and release states both use the same tap label.
        listView.getLoadingLayout(false, true).setPullLabel(getString(R.string.pull_to_refresh_tap_label));
        listView.getLoadingLayout(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        listView.getLoadingLayout(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_tap_label));
        listView.setOnRefreshListener(this);
    }

    @Override
    protected void initTopBar() {
        setTopbarBackground(R.color.transparent);
        setTopBackIcon(R.drawable.ic_back_white);
        setTopTitle(getString(R.string.twoo_record));
        // The right icon opens a confirmation dialog. Only the confirm button logs the analytics
        // event, starts the delete and dismisses the dialog.
        setTopRightIcon(R.drawable.ic_delete_history);
        getTopRightIcon().setOnClickListener(v -> {
            CommonMiddleDialog deleteDialog = new CommonMiddleDialog(HistoryActivity.this);
            deleteDialog.setMessage(getString(R.string.are_you_sure_to_delete_qualazo_history));
            deleteDialog.setSure(getString(R.string.confirm_delete), v1 -> {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "LoveCode_DeleteLoveRemind");
                deleteQualazoHistory();
                deleteDialog.dismiss();
            });
            deleteDialog.setCancel(getString(R.string.cancel_delete));
            deleteDialog.show();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        // Requests page 0 with an empty lastId. The result arrives later as an
        // E_HEART_GET_PAGE_DATA_* event and is handled below.
        NewHeartController.getInstance().getHeartPageDataV2(0, true, "", true);
        String togetherDay = PreferenceHelper.getInstance(HistoryActivity.this).getString(HISTORY_TOGETHER_DAY);
        // Falls back to "1" when the preference is missing or empty.
        if (TextUtils.isEmpty(togetherDay)) {
            togetherDay = "1";
        }
        tvTogetherDay.setText(togetherDay);
        int twooCount = getIntent().getIntExtra(TWOO_TIMES, 0);
        // For example, an extra of 5 gives "5 " followed by the mutual_Transfer string.
        twooCountTv.setText(twooCount + " " + getString(R.string.mutual_Transfer));

        String twooDay = TimeUtils.formatTwooDay(getIntent().getStringExtra(TWOO_DAY), LocaleUtils.getLanguage(HistoryActivity.this));
        twooDayTv.setText(twooDay);
        // consume clicks on the header area
        mTopCl.setOnClickListener(v -> {

        });
        // Must run after ButterKnife.bind, because it uses the bound listView.
        initListView();
        // The adapter starts with an empty list, so the check below shows the no-record view at
        // first.
        adapter = new NewQualazoListAdapter(this, new ArrayList<>());
        listView.setAdapter(adapter);
        if (adapter.getCount() == 0) {
            noRecord.setVisibility(View.VISIBLE);
        } else {
            noRecord.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listeners registered by injectOnlyEvent in onCreate.
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    public void onEventException(String eventName, EventData data, Throwable throwable) {

    }

    @EventInject(eventType = "E_HEART_GET_HOME_DATA_FAILED", runThread = TaskType.UI)
    public void onGetHomeDataFailed(EventData eventData) {
    }


    /**
     * A failed page load stops the spinner, shows a toast and rechecks the empty state. page and
     * lastId stay as they were, so the next pull asks for the same page again.
     */
    @EventInject(eventType = "E_HEART_GET_PAGE_DATA_FAILED", runThread = TaskType.UI)
    public void onGetPageDataFailed(EventData eventData) {
        listView.onRefreshComplete();
        ToastUtils.showShort(this, getString(R.string.can_not_connect_web_server));
        if (adapter.getCount() == 0) {
            noRecord.setVisibility(View.VISIBLE);
        } else {
            noRecord.setVisibility(View.GONE);
        }
    }


    /**
     * Appends the new page to the rows already shown instead of replacing them, then advances
     * page.
     */
    @EventInject(eventType = "E_HEART_GET_PAGE_DATA_SUCCESSED", runThread = TaskType.UI)
    public void onGetPageDataSuccessed(EventData eventData) {
        // Expected payload keys are qualazoList, listCount, hhb and lastMsgId. hhb.userinfos[1]
        // supplies the other user's name and avatar, so it needs at least two entries.
        HeartPageEvent hpe = (HeartPageEvent) eventData;
        ArrayList<HeartListBean> data = (ArrayList<HeartListBean>) hpe.getUserDefine("qualazoList");
        // The cast unboxes the value, so listCount must be a non-null Integer or this line throws.
        totalCount = (int) hpe.getUserDefine("listCount");
        Logger.d("totalCount:" + totalCount);
        NewHeartHomeBean hhb = (NewHeartHomeBean) hpe.getUserDefine("hhb");
        lastId = (String) hpe.getUserDefine("lastMsgId");
        Logger.d("lastId:" + lastId);
        Logger.d("page:" + page);
        // On every page, the other user's name and avatar from hhb replace the adapter's current
        // ones.
        adapter.addQualazoListData(data, hhb.userinfos[1].nick_name, hhb.userinfos[1].head_portrait);
        adapter.notifyDataSetChanged();
        page++;
        // An empty first page (page now 1) shows no toast. An empty later page, for example when
        // page goes from 2 to 3, shows the no-new-record toast.
        if (data.size() == 0 && page != 1) {
            ToastUtils.showShort(this, getString(R.string.no_new_record));
        }
        listView.onRefreshComplete();
        if (adapter.getCount() == 0) {
            noRecord.setVisibility(View.VISIBLE);
        } else {
            noRecord.setVisibility(View.GONE);
        }
    }


    /**
     * Called on each pull from the list end. It returns at once if the adapter is not yet created.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (null == adapter) {
            return;
        }
        if (!hasMore) {
            ToastUtils.showShortRes(this, R.string.no_more_record);
            // The refresh is ended after a 500 ms delay rather than at once; the empty state is
            // rechecked at the same time.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    if (adapter.getCount() == 0) {
                        noRecord.setVisibility(View.VISIBLE);
                    } else {
                        noRecord.setVisibility(View.GONE);
                    }
                }
            }, 500);
            return;
        }
        Logger.d("lastId:::" + lastId);
        // Requests the next page using the current page index and cursor. The second argument is
        // false here, where onCreate passes true.
        NewHeartController.getInstance().getHeartPageDataV2(page, false, lastId, true);
    }


}
