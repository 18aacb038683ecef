/*
 * Shows the server's paged list of notification messages, with pull-to-refresh, scroll-triggered
 * paging, deletion by long press or toolbar button, and links opened by tapping a row. At start
 * the list is filled from the cached first page, and page 1 is requested after a 400 ms delay;
 * each successful page-1 answer replaces both the rows and the cache. parseMessages also stores
 * next_page on the activity, and that value decides both the footer's visibility and whether
 * scrolling asks for more. The inner adapter shares the messages list with the activity, and the
 * delete classes reach the adapter and loading toast through package-level static accessors.
 */
package com.qualazo.qualazo.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.jalvovo.framework.utils.StringUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.NotifyMessage;
import com.qualazo.qualazo.utils.ApkDownloadHelper;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.SignUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.LoadingToast;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;

import common.Logger;

import http.HttpUtils2;
import http.RequestParams;

import theme.ThemeConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own long-click listener so that onItemLongClick can open the delete dialog for a
 * row.
 */
public class MessageActivity extends BaseActivity implements AdapterView.OnItemLongClickListener{

    /**
     * Assigned by the adapter's constructor; onItemLongClick also reads it to tell message rows
     * from the footer.
     */
    private ArrayList<NotifyMessage> messages;
    private MessageAdapter adapter;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True until the first network page arrives; while true, getView shows every row with the read
     * icon, so cached rows are not marked unread.
     */
    private boolean firstLoad = true;
    private RelativeLayout noMessageLayout;
    /**
     * Next page number as sent by the server; zero or less means there is no further page, which
     * hides the footer and stops scroll paging.
     */
    private int nextPage;
    private LoadingToast loadingDialog;
    private View footerView;
    private int messageCount;
    /**
     * Keeps scrolling from requesting the next page again while a paging request is running; both
     * outcomes of loadPage clear it.
     */
    private boolean loadingMore;

    /**
     * These static accessors let DeleteCallback, a separate class in this package, read and
     * replace the activity's private adapter and loading toast.
     */
    static MessageAdapter getAdapter(MessageActivity activity) {
        return activity.adapter;
    }

    static LoadingToast getLoadingDialog(MessageActivity activity) {
        return activity.loadingDialog;
    }

    static void setLoadingDialog(MessageActivity activity, LoadingToast loadingDialog) {
        activity.loadingDialog = loadingDialog;
    }

    /**
     * Picks the separator by whether a query is already present, e.g. a/b gets ?sign= and a/b?x=1
     * gets &sign=; an empty URL yields an empty string.
     */
    private String appendSign(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("?")) {
            return url + "&sign=" + SignUtils.buildSignPayload();
        }
        return url + "?sign=" + SignUtils.buildSignPayload();
    }

    private static final String MESSAGE_LIST_URL = "http://api.service.example/v2/Message/GetList";

    /**
     * Rebuilds the first page from the body cached by loadPage; parsing also restores nextPage,
     * which the adapter constructor reads, so this must run before the adapter is built.
     */
    private ArrayList<NotifyMessage> loadCachedMessages() {
        JSONObject jsonObject = ApiClient.readCachedJson(MESSAGE_LIST_URL);
        return parseMessages(jsonObject);
    }

    /**
     * Reuses the message row layout as the "loading more" footer: every part except the date text
     * is hidden, and that text shows the loading label. The view is kept in footerView so that its
     * visibility can follow nextPage.
     */
    private View createFooterView() {
        footerView = View.inflate(this, R.layout.message_list_item, null);
        TextView noSeeText = (TextView) footerView
                .findViewById(R.id.message_item_content_tv);
        noSeeText.setVisibility(View.GONE);
        TextView messageTitle = (TextView) footerView
                .findViewById(R.id.message_item_title_tv);
        messageTitle.setVisibility(View.GONE);
        ImageView messageIcon = footerView.findViewById(R.id.message_item_new_icon);
        messageIcon.setVisibility(View.GONE);
        TextView dateText = (TextView) footerView
                .findViewById(R.id.message_item_date_tv);
        dateText.setTextSize(11);
        dateText.setText(getString(R.string.is_loadding_more));
        dateText.setTextColor(getResources().getColor(R.color.text_color_black_nomal));
        return footerView;
    }

    private void initScrollListener() {
        if (listView == null) {
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when the visible rows reach within three of the end, e.g. first 5 plus 8
                // visible gives 13, which exceeds 15 minus 3.
                if (nextPage > 0 && firstVisibleItem + visibleItemCount > totalItemCount - 3 && !loadingMore) {
                    loadPage(nextPage);
                    loadingMore = true;
                }
            }
        });
    }

    /**
     * Requests one page of 10 messages, always with read_status -1. Page 1 replaces the rows and
     * the cache, and higher pages are appended.
     */
    private void loadPage(final int page) {
        RequestParams params = ApiClient.buildCommonParams(true);
        params.put("curpage", String.valueOf(page));
        params.put("perpage", String.valueOf(10));
        params.put("read_status", "-1");
        HttpUtils2.post(MESSAGE_LIST_URL, params,
                new HttpResultSubscriber2<String>() {

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        ToastUtils.showLongRes(MessageActivity.this, R.string.error_net);
                        // Stops the spinner and frees the paging guard so that the next scroll can
                        // ask for the same page again; the rows stay as they were.
                        refreshLayout.setRefreshing(false);
                        loadingMore = false;
                    }

                    @Override
                    public void onSuccess2(String t) {
                        super.onSuccess2(t);
                        JSONObject jsObject = ApiClient.parseJsonObject(t);
                        Logger.log("okhttp " + jsObject.toString());
                        // From here on, getView may show the unread icon.
                        firstLoad = false;
                        // Also updates nextPage before addMessages redraws, so the footer reflects
                        // this answer.
                        ArrayList<NotifyMessage> newList = parseMessages(jsObject);
                        if (newList != null && adapter != null) {
                            // Clearing only once the answer has arrived keeps the cached or older
                            // rows visible while page 1 loads.
                            if (page == 1) {
                                adapter.clearMessages();
                            }
                            adapter.addMessages(newList);
                            if (page == 1) {
                                // Only page 1 is cached, as the raw body that loadCachedMessages
                                // parses at the next start.
                                ApiClient.saveCache(MESSAGE_LIST_URL, t);
                            }
                        }
                        refreshLayout.setRefreshing(false);
                        loadingMore = false;
                    }
                });

    }

    /**
     * Returns an empty list, never null, for a null object or a missing message_list. As a side
     * effect it overwrites nextPage and messageCount, so an answer without next_page reads as 0
     * and ends paging.
     */
    private ArrayList<NotifyMessage> parseMessages(JSONObject jsObject) {
        ArrayList<NotifyMessage> list = new ArrayList<>();
        if (jsObject != null) {
            nextPage = jsObject.optInt("next_page");
            messageCount = jsObject.optInt("message_count");
            JSONArray jsArray = jsObject.optJSONArray("message_list");
            if (jsArray != null) {
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject jsItem = jsArray.optJSONObject(i);
                    NotifyMessage item = new NotifyMessage();
                    item.setId(jsItem.optInt("message_id"));
                    item.setContent(jsItem.optString("content"));
                    item.setTitle(jsItem.optString("title"));
                    // create_time is read as seconds and converted to milliseconds for Date, e.g.
                    // 60 becomes 60000.
                    item.setTime(jsItem.optLong("create_time") * 1000);
                    item.setUrl(jsItem.optString("jump_url"));
                    item.setIs_share(jsItem.optInt("is_share"));
                    item.setStar_name(jsItem.optString("star_name"));
                    item.setStar_head_portrait(jsItem.optString("star_head_portrait"));
                    item.setShare_content(jsItem.optString("share_content"));
                    item.setShare_title(jsItem.optString("share_title"));
                    item.setIs_full_show(jsItem.optString("is_full_show"));
                    // A read_time of 0, or no read_time at all, marks the message unread.
                    item.setIsNew(jsItem.optInt("read_time") == 0);
                    String jumpType = jsItem.optString("jump_type");
                    // Only the map jump type is stored; any other type leaves jumpType unset, so a
                    // tap falls back to the row's URL.
                    if (!StringUtils.isEmpty(jumpType)) {
                        if (jumpType.equals("map")) {
                            item.setJumpType(jumpType);
                            item.setCustomData(jsItem.optString("custom_data"));
                        }
                    }
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * 删除行为会调用此方法
     * @param position 消息位置，负数表示删除全部
     */
    private void showDeleteDialog(int position) {
        // Builds the dialog text, endpoint and parameters for one message or for all of them;
        // DeleteClickListener carries these to the request when confirm is tapped.
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        String url;
        RequestParams params = ApiClient.buildCommonParams(true);
        if (position >= 0) {
            dialog.setMessageRes(R.string.delete_message_prompt);
            url = "http://api.service.example/v2/Message/Delete";
            // The server id identifies the message to the server, while the row index travels
            // separately so that the callback can remove that row.
            params.put("message_id", String.valueOf(adapter.getItemId(position)));
        } else {
            dialog.setMessageRes(R.string.delete_all_message_prompt);
            // Delete-all sends only the common parameters.
            url = "http://api.service.example/v2/Message/Deleteall";
        }
        dialog.setCancelResDismiss(R.string.cancel);
        dialog.setSureButtonRes(R.string.confirm, new DeleteClickListener(this, url, params, position, dialog));
        dialog.show();
    }

    @Override
    public void finish() {
        // When no home activity is in the back stack, this hands over to HomeActivityControl
        // instead of simply closing.
        if (!ActivityUtils.isActivityExistsInStack(HomeActivityControl.getInstance().getHomeActivityClass())) {
            HomeActivityControl.getInstance().openHomeActivity(this);
        } else {
            super.finish();
        }
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.message_center_zh);
        setTopRightIcon(R.drawable.delete);
        // -1 selects delete-all, both in showDeleteDialog and later in DeleteCallback.
        setTopRightOnClick(v -> showDeleteDialog(-1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        listView = findViewById(R.id.message_list);
        refreshLayout = findViewById(R.id.message_refresh_layout);
        noMessageLayout = findViewById(R.id.message_no_message_rl);

        listView.setOnItemLongClickListener(this);

        // Must come before the adapter is created, because the adapter constructor sets
        // footerView's visibility and footerView is only assigned in createFooterView.
        listView.addFooterView(createFooterView());
        adapter = new MessageAdapter(this, loadCachedMessages());
        listView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.refresh_ring_color1, R.color.refresh_ring_color2,
                R.color.refresh_ring_color3, R.color.refresh_ring_color4, R.color.refresh_ring_color5);
        refreshLayout.setOnRefreshListener(() -> {
            loadPage(1);
        });

        initScrollListener();

        // The spinner is switched on by hand because setRefreshing does not invoke the refresh
        // listener.
        mHandler.postDelayed(() -> {
            loadPage(1);
            refreshLayout.setRefreshing(true);
        }, 400);
    }

    @Override
    protected void onApplyTheme(ThemeConfig config, int themeColor) {
        listView.setBackgroundResource(android.R.color.transparent);
        TextView textView = noMessageLayout.findViewById(R.id.message_no_tv);
        ImageView imageView = noMessageLayout.findViewById(R.id.message_no_iv);
        applyThemeTintForTexts(themeColor, textView);
        applyThemeTintForImages(themeColor, imageView);
        if (adapter != null) {
            // Redrawing the rows lets getView apply the new theme color to their texts.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isThemeAdaptationEnabled() {
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // the "loading more" footer is not a message
        if (messages == null || position >= messages.size()) {
            return false;
        }
        // The position maps straight to messages because no header views are added to the list.
        showDeleteDialog(position);
        return true;
    }

    /**
     * Holds a row's child views in the row's tag so that recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        public ImageView newIcon;
        public TextView seeText;
        public TextView titleText;
        public TextView contentText;
        public TextView dateText;
        public Group group;
        public View cardView;
        public View lineView;
    }

    class MessageAdapter extends BaseAdapter {

        private Context context;

        /**
         * Adopts the given list as the activity's messages without copying it, so the activity and
         * the adapter see the same rows; null becomes an empty list.
         */
        public MessageAdapter(Context context, ArrayList<NotifyMessage> list) {
            this.context = context;
            if (list == null) {
                messages = new ArrayList<>();
            } else {
                messages = list;
            }
            if (nextPage > 0) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }

        public void addMessages(ArrayList<NotifyMessage> msgList) {
            messages.addAll(msgList);
            notifyDataSetChanged();
        }

        public void clearMessages() {
            messages.clear();
            notifyDataSetChanged();
        }

        public NotifyMessage getItem(int pos) {
            return messages.get(pos);
        }

        public void removeMessage(int pos) {
            messages.remove(pos);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Shows or hides the empty-state layout as a side effect each time the list asks for
            // the count, for example after clearMessages.
            if (messages.size() == 0) {
                noMessageLayout.setVisibility(View.VISIBLE);
            } else {
                noMessageLayout.setVisibility(View.GONE);
            }
            return messages.size();
        }

        @Override
        public long getItemId(int pos) {
            // Returns the server message id, which showDeleteDialog sends as message_id.
            return messages.get(pos).getId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.message_list_item_new, null);
                holder = new ViewHolder();
                holder.dateText = (TextView) view
                        .findViewById(R.id.message_item_date_tv);
                holder.seeText = (TextView) view
                        .findViewById(R.id.see_tv);

                holder.titleText = (TextView) view
                        .findViewById(R.id.message_title_tv);
                holder.contentText = (TextView) view
                        .findViewById(R.id.message_content_tv);
                holder.newIcon = view.findViewById(R.id.message_item_new_icon);
                holder.group = view.findViewById(R.id.group);
                holder.cardView = view.findViewById(R.id.message_item_card);
                holder.lineView = view.findViewById(R.id.line);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final NotifyMessage message = messages.get(i);
            // The "see" group appears only on rows that have a URL.
            holder.group.setVisibility(TextUtils.isEmpty(message.getUrl()) ? View.GONE : View.VISIBLE);
            if (!firstLoad && message.isNew()) {
                Glide.with(context)
                        .load(R.drawable.icon_message_unread)
                        .into(holder.newIcon);
            } else {
                Glide.with(context)
                        .load(R.drawable.icon_message)
                        .into(holder.newIcon);
            }
            holder.titleText.setText(message.getTitle());
            if (TextUtils.isEmpty(message.getContent())) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(message.getContent());
            }
            // Renders the milliseconds stored by parseMessages using the default time zone.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            holder.dateText.setText(fmt.format(new Date(message.getTime())));
            // With a custom theme every text takes the theme color; otherwise only the icon's
            // color filter is cleared.
            if (isCustomThemeEnabled()) {
                int themeColor = getThemeColor();
                holder.titleText.setTextColor(themeColor);
                holder.contentText.setTextColor(themeColor);
                holder.dateText.setTextColor(themeColor);
                holder.seeText.setTextColor(themeColor);
                if (holder.cardView != null) {
                    holder.cardView.setBackgroundResource(R.drawable.shape_lct_white10_7);
                }
                if (holder.lineView != null) {
                    holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.text_color_white_background));
                }
            } else {
                holder.newIcon.clearColorFilter();
            }
            // Enlarges the touch area of the small "see" text by 30.
            ClickUtils.expandClickArea(holder.seeText, 30);
            // The lambda captures this row's message and index, and each bind sets a fresh
            // listener on a recycled view.
            holder.seeText.setOnClickListener(v -> handleItemClick(message, i, v));
            return view;
        }

        /**
         * Opens the row's target and then marks the row read. Map rows open a geo: URI built from
         * the message's coordinates. Other rows with a valid URL either download an APK when the
         * URL ends in apk or APK, or open a signed URL in the web view.
         */
        private void handleItemClick(NotifyMessage message, int i, View v){
            // 处理跳转地图的自定义行为数据
            if (TextUtils.equals(message.getJumpType(), "map")) {
                try {
                    NotifyMessage.CustomData customData = message.getCustomData();
                    Uri mUri = Uri.parse("geo:"+customData.latitude+","+customData.longitude);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Map rows return here without being marked read, whether or not an app handled
                // the URI.
                return;
            } else {
                String url = message.getUrl();
                if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
                    if (url.endsWith("apk") || url.endsWith("APK")) {
                        // Every APK download goes to the same fixed file name in the apk folder of
                        // the download directory.
                        File apkPath = new File(FileUtils2.getDownloadDir() + File.separator
                                + "apk" + File.separator + "app_message_list.apk");
                        ApkDownloadHelper apkDownloadHelper = new ApkDownloadHelper(false, true, true, true);
                        apkDownloadHelper.downloadApk(context, url, apkPath);
                    } else {
                        WebViewActivity
                                .startFullShow(
                                        context,
                                        appendSign(url),
                                        false,
                                        message.getIs_share() == 1,
                                        message.getShare_title(),
                                        message.getShare_content() + " "
                                                + appendSign(message.getUrl()),
                                        message.getIs_full_show());
                    }
                }
            }

            // nm is the same object as the tapped message, so set() keeps the same entry, and the
            // redraw swaps in the read icon.
            if(messages != null && messages.size() > 0) {
                NotifyMessage nm = messages.get(i);
                nm.setIsNew(false);
                messages.set(i, nm);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (nextPage > 0) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }
}
