/*
 * Shows a paged timeline of greeting cards, either those the owner received or those the owner
 * sent, chosen by the "from_type" intent extra. onCreate sets up the adapter, the click,
 * long-click and load-more handlers, and fetches page 0. getInfo and applyGiftMessagePage append
 * each server page to the shared giftMessages list, which the inner adapter renders with a date
 * header only where the day changes. In receiver mode a cover screen hides the list until
 * ShakeMonitor reports an event; onCardOpened then plays a chain of animations and sets
 * cardOpened, so the resume and pause hooks stop driving ShakeMonitor and JewelryManager.
 * Long-pressing an item deletes it on the server and then from the list.
 */
package com.qualazo.qualazo.activity.giftMessage;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.wish.WishLoadMoreView;
import com.qualazo.qualazo.bean.GiftMessageBean;
import com.qualazo.qualazo.bean.GiftMessageReceiverInfo;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ShakeMonitor;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.RoundedCornersTransform;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.GiftSuccessDialog;

import image.ImageLoader;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.Subscriber;

/**
 * Implements JewelryManager.ConnectListener so it can be registered while the cover waits for the
 * card to be opened.
 */
public class GiftMessageListActivity extends BaseActivity implements JewelryManager.ConnectListener {

    @BindView(R.id.gift_message_list_cover)
    RelativeLayout mCoverRl;
    @BindView(R.id.gift_message_empty_text)
    TextView mEmptyTv;
    @BindView(R.id.gift_message_list)
    RecyclerView mRecycler;
    @BindView(R.id.card_open_close)
    ImageView mCloseIv;
    @BindView(R.id.card_open_lottie)
    LottieAnimationView mCardOpenLv;
    @BindView(R.id.card_open_white)
    ImageView mCardOpenWhiteIv;
    @BindView(R.id.card_open_tv)
    TextView mCardOpenTv;
    @BindView(R.id.card_open_bg)
    ImageView cardOpenBg;
    @BindView(R.id.gift_message_all_content)
    LinearLayout mAllContent;

    /**
     * Backing list shared by the adapter, the click handlers and the paging code; pages are
     * appended in server order and items are removed by index on deletion.
     */
    private ArrayList<GiftMessageBean> giftMessages;
    private GiftMessageAdapter adapter;
    /**
     * Zero-based page number sent to the server; it is incremented before each load-more request
     * and rolled back when that request fails.
     */
    private int pageIndex = 0;
    /**
     * Pixel size of every card image, computed in onCreate and applied by the adapter on each
     * bind.
     */
    private int itemHeight = 0;
    private int itemWidth = 0;
    /**
     * Produces fixed-length year/month/day strings, which both the same-day grouping and
     * styleDateSpan rely on.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * "list_receiver" selects the received list with the cover screen; "send_success" shows the
     * sent list plus a success dialog; any other value, including null, shows the sent list.
     */
    private String fromType;
    private ShakeMonitor shakeMonitor;
    /**
     * Becomes true once the open event fires and is never reset, so onResume and onPause stop
     * touching ShakeMonitor and JewelryManager afterwards.
     */
    private boolean cardOpened;

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        // Only the received list gets the add button, which opens SendGiftGalleryActivity.
        if (TextUtils.equals(fromType, "list_receiver")) {
            setTopTitle(R.string.card_receive);
            setTopRightIcon(R.drawable.add);
            setTopRightOnClick(v -> {
                Intent intent = new Intent(this, SendGiftGalleryActivity.class);
                startActivity(intent);

            });
        } else {
            setTopTitle(R.string.card_send);
        }
    }

    @Override
    public void onConnectSuccessd() {
        // Sends the bonded command again 2000 ms after a connection succeeds, posted through
        // mHandler so it runs later instead of inside the callback.
        mHandler.postDelayed(() -> JewelryManager.getInstance().sendCommand10Bonded(true),2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_message_list);
        ButterKnife.bind(this);

        giftMessages = new ArrayList<>();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GiftMessageAdapter(R.layout.gift_message_item, giftMessages);
        mRecycler.setAdapter(adapter);
        // fromType has to be read before getInfo runs, since the request choice and every later
        // mode check compare against it.
        fromType = getIntent().getStringExtra("from_type");
        adapter.setLoadMoreView(new WishLoadMoreView());

        // The detail screen expects different from_type values from this screen: "list_receiver"
        // maps to "receiver_list" and everything else to "send_list"; the tapped bean goes along
        // as "item".
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, GiftDataActivity.class);
            if (TextUtils.equals(fromType, "list_receiver"))
                intent.putExtra("from_type", "receiver_list");
            else
                intent.putExtra("from_type", "send_list");
            intent.putExtra("item", giftMessages.get(position));
            startActivity(intent);
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

            // Runs only after the user confirms; the row itself is removed later, in
            // deleteGiftMessage's success callback, not here.
            private void deleteFromDialog(int removerPosition, CommonMiddleDialog dialog, View view) {
                deleteGiftMessage(removerPosition);
                dialog.dismiss();

            }

            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                CommonMiddleDialog dialog = new CommonMiddleDialog(GiftMessageListActivity.this);
                dialog.setMessage(R.string.delete_greeting_card_prompt);
                dialog.setCancel(R.string.cancel);
                dialog.setSure(v -> {
                    deleteFromDialog(position, dialog, v);
                });
                dialog.show();
                // Returning true consumes the long press, so the regular item click does not also
                // open GiftDataActivity.
                return true;
            }
        });

        // Each load-more request advances pageIndex first; getInfo's error handler undoes the
        // increment so a retry fetches the same page.
        adapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            getInfo();
        }, mRecycler);
        getInfo();

        // The card image is the screen width minus 114 dp of margins, at a 4:3 aspect; e.g. 1080
        // px at density 3 gives 1080 - 342 = 738 px wide and 738*3/4 = 553 px high, using integer
        // division.
        itemWidth = AppUtils.getDisplayWidth() - AppUtils.dpToPx(this, 114f);
        itemHeight = itemWidth * 3 / 4;

        if (TextUtils.equals(fromType, "list_receiver")) { //打开礼物卡片的动画
            // The cover stays over the page, and the real content stays hidden, until
            // openCardAnim's last stage finishes.
            mCoverRl.setVisibility(View.VISIBLE);

            Glide.with(this).load(R.drawable.greeting_card_bg).into(cardOpenBg);

            mAllContent.setVisibility(View.GONE);

            // The prompt depends on the paired jewelry: no stored name gives the no-jewelry text;
            // otherwise the JewelryUtils series checks pick one of four guide texts, and the first
            // check that matches wins.
            String jewelryName = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");

            if (TextUtils.isEmpty(jewelryName)) {
                mCardOpenTv.setText(R.string.receive_card_no_jewelry);
            } else {
                if (JewelryUtils.isTwo80Series(jewelryName)) {
                    mCardOpenTv.setText(R.string.receive_card_info2_touch_sm);
                } else {
                    if (JewelryUtils.isSupportedSeries(jewelryName)) {
                        if (JewelryUtils.isCurrentTwo33To35()) {
                            mCardOpenTv.setText(R.string.open_love_msg_33);
                        } else if (JewelryUtils.isCurrentTwo90Series()) {
                            mCardOpenTv.setText(R.string.love_letter_cover_guide);
                        } else {
                            mCardOpenTv.setText(R.string.receive_card_info2_touch);
                        }
                    } else {
                        mCardOpenTv.setText(R.string.receive_card_info2);
                    }
                }
            }

            mCloseIv.setOnClickListener(v -> finish());

            // Only receiver mode creates a ShakeMonitor; in other modes shakeMonitor stays null,
            // which the lifecycle methods check for.
            initJewelryShake();

        } else if (TextUtils.equals(fromType, "send_success")) {
            // The dialog is shown once on creation; apart from that the screen behaves as the sent
            // list.
            new GiftSuccessDialog(this).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and drops the monitor and unregisters the connect listener, so neither calls into
        // this activity after it is gone.
        if (shakeMonitor != null) {
            shakeMonitor.stop();
            shakeMonitor = null;
        }
        JewelryManager.getInstance().setConnectListener(null);
        // The Lottie cleanup is wrapped so that a failure while releasing the animation view is
        // only logged and does not interrupt destruction.
        try {
            mCardOpenLv.cancelAnimation();
            mCardOpenLv.clearAnimation();
            mCardOpenLv.removeCallbacks(null);
            mCardOpenLv.removeAllAnimatorListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the cover is still waiting, leaving the screen pauses shake detection, sends the
        // bonded command with false and unregisters the listener; onResume reverses each step.
        if (TextUtils.equals(fromType, "list_receiver") && !cardOpened) {
            if (shakeMonitor != null) {
                shakeMonitor.stop();
            }
            JewelryManager.getInstance().sendCommand10Bonded(false);
            JewelryManager.getInstance().setConnectListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause by resuming detection, sending the bonded command with true and
        // registering this activity; this also covers first display, since onResume follows
        // onCreate.
        if (TextUtils.equals(fromType, "list_receiver") && !cardOpened) {
            if (shakeMonitor != null) {
                shakeMonitor.start();
            }
            JewelryManager.getInstance().sendCommand10Bonded(true);
            JewelryManager.getInstance().setConnectListener(this);
        }
    }

    private void deleteGiftMessage(int deletePosition) {
        // The card id is sent wrapped in brackets, e.g. id 42 becomes "[42]".
        String giftId = "[" + giftMessages.get(deletePosition).getGreetingCardId() + "]";
        // Received cards are deleted with the owner's id and phone, sent cards with the id only;
        // both paths handle the reply the same way.
        if (TextUtils.equals(fromType, "list_receiver")) {
            addSubscription(ApiClient.greetingCardApi.deleteReceivedGreetingCard(QualaZoApplication.currentOwner.getQualazoId(), QualaZoApplication.currentOwner.getPhone(), 0, giftId)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Observer<HttpBaseBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed delete only shows a toast; the list is left unchanged.
                            ToastUtils.showShortRes(GiftMessageListActivity.this, R.string.error_net);
                        }

                        @Override
                        public void onNext(HttpBaseBean httpBaseBean) {
                            // Removes by the position captured at long-press time, then refreshes
                            // the whole list and switches the empty text to match the new size.
                            giftMessages.remove(deletePosition);
                            adapter.notifyDataSetChanged();
                            if (giftMessages.size() == 0) {
                                mEmptyTv.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyTv.setVisibility(View.GONE);
                            }
                        }
                    })
            );
        } else {
            addSubscription(ApiClient.greetingCardApi.deleteSendedGreetingCard(QualaZoApplication.currentOwner.getQualazoId(), 0, giftId)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Observer<HttpBaseBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShortRes(GiftMessageListActivity.this, R.string.error_net);
                        }

                        @Override
                        public void onNext(HttpBaseBean httpBaseBean) {
                            giftMessages.remove(deletePosition);
                            adapter.notifyDataSetChanged();
                            if (giftMessages.size() == 0) {
                                mEmptyTv.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyTv.setVisibility(View.GONE);
                            }
                        }
                    })
            );
        }
    }

    private String formatTimestamp(long timestamp) {
        // Server times are in seconds, so they are multiplied by 1000 for Date, e.g. 60 becomes
        // 60000 ms; the long arithmetic keeps large values from overflowing.
        Date date = new Date(timestamp * 1000);
        return dateFormat.format(date);
    }

    /**
     * Handles ShakeMonitor events: it starts the reveal animation, then shuts down detection and
     * the jewelry link for good by setting cardOpened.
     */
    private void onCardOpened(int jewelryType) {
        openCardAnim();
        if (shakeMonitor != null) {
            shakeMonitor.stop();
        }
        cardOpened = true;
        JewelryManager.getInstance().sendCommand10Bonded(false);
        JewelryManager.getInstance().setConnectListener(null);
    }

    /**
     * Builds new layout params for the card image on every bind, so recycled rows always take the
     * current itemWidth and itemHeight.
     */
    private class GiftMessageAdapter extends BaseQuickAdapter<GiftMessageBean, BaseViewHolder> {

        public GiftMessageAdapter(int layoutResId, @Nullable List<GiftMessageBean> data) {
            super(layoutResId, data);
        }

        /**
         * The view's parent must be a RelativeLayout, because its LayoutParams are cast to
         * RelativeLayout.LayoutParams; the dp value is converted to pixels and may be negative.
         */
        private void applyBottomMargin(View v, float deltaValue) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            layoutParams.bottomMargin = SizeUtils.dp2px(deltaValue);
            v.setLayoutParams(layoutParams);
            v.requestLayout();
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftMessageBean item) {
            ImageView mainImageIv = helper.getView(R.id.gift_item_main_iv);
            ImageView pointImage = helper.getView(R.id.gift_item_point_iv);
            TextView dateTv = helper.getView(R.id.gift_item_date_tv);
            View upLine = helper.getView(R.id.gift_up_line_view);
            RelativeLayout.LayoutParams mainLp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            mainLp.addRule(RelativeLayout.BELOW, R.id.gift_item_date_tv);
            // For verb rules such as ALIGN_PARENT_END, -1 is the value RelativeLayout.TRUE, which
            // switches the rule on.
            mainLp.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            mainLp.setMargins(0, AppUtils.dpToPx(GiftMessageListActivity.this, 20f), AppUtils.dpToPx(GiftMessageListActivity.this, 35f), 0);
            mainImageIv.setLayoutParams(mainLp);

            // lastDate holds the previous row's formatted date, read from giftMessages at
            // adapterPosition - 1; position 0 has no previous row, so it stays empty.
            String date = "";
            String lastDate = "";
            // Received lists group by receive time, sent lists by send time.
            if (TextUtils.equals(fromType, "list_receiver")) {
                date = formatTimestamp(item.getReceiveTime());
                if (helper.getAdapterPosition() != 0)
                    lastDate = formatTimestamp(giftMessages.get(helper.getAdapterPosition() - 1).getReceiveTime());
            } else {
                date = formatTimestamp(item.getSendTime());
                if (helper.getAdapterPosition() != 0)
                    lastDate = formatTimestamp(giftMessages.get(helper.getAdapterPosition() - 1).getSendTime());
            }

            SpannableString spannableString = new SpannableString(date);
            helper.setText(R.id.gift_item_date_tv, styleDateSpan(spannableString));
            RelativeLayout.LayoutParams dateLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first row always shows its date and dot but hides the connector line above it.
            // Later rows show all three only when their day differs from the previous row's;
            // otherwise all three are gone, so cards from the same day stack under one header.
            if (helper.getAdapterPosition() == 0) {
                upLine.setVisibility(View.INVISIBLE);
                pointImage.setVisibility(View.VISIBLE);
                dateTv.setVisibility(View.VISIBLE);
                dateLp.setMargins(AppUtils.dpToPx(GiftMessageListActivity.this, 64f), AppUtils.dpToPx(GiftMessageListActivity.this, 12f), 0, 0);
                dateTv.setLayoutParams(dateLp);
            } else {
                if (TextUtils.equals(date, lastDate)) {
                    upLine.setVisibility(View.GONE);
                    pointImage.setVisibility(View.GONE);
                    dateTv.setVisibility(View.GONE);
                } else {
                    upLine.setVisibility(View.VISIBLE);
                    pointImage.setVisibility(View.VISIBLE);
                    dateTv.setVisibility(View.VISIBLE);
                    dateLp.setMargins(AppUtils.dpToPx(GiftMessageListActivity.this, 64f), AppUtils.dpToPx(GiftMessageListActivity.this, 12f), 0, 0);
                    dateTv.setLayoutParams(dateLp);
                }
            }

            // Received rows show the sender name and a sent-time line; sent rows hide that line
            // and list the receivers instead.
            if (TextUtils.equals(fromType, "list_receiver")) {
                helper.setGone(R.id.gift_item_sender_name_tv, true);
                helper.setText(R.id.gift_item_sender_count_tv, "By: " + item.getSenderName());
                helper.setText(R.id.gift_item_sender_name_tv, getString(R.string.gift_list_sent_by_time, formatTimestamp(item.getSendTime())));
            } else {
                helper.setGone(R.id.gift_item_sender_name_tv, false);
                if (item.getReceivers() != null && item.getReceivers().size() > 0) {
                    StringBuilder receivers = new StringBuilder();
                    for (GiftMessageReceiverInfo info : item.getReceivers()) {
                        receivers.append(info.getReceiverName() + "  |  ");
                    }
                    // Each receiver adds "name  |  ", so removing the last bar and trimming turns
                    // "A  |  B  |  " into "A  |  B".
                    receivers.deleteCharAt(receivers.lastIndexOf("|"));
                    helper.setText(R.id.gift_item_sender_count_tv, getString(R.string.gift_list_send_to, receivers.toString().trim()));
                } else {
                    helper.setText(R.id.gift_item_sender_count_tv, getString(R.string.gift_list_send_to, ""));
                }
            }

            // Types 2 and 3 show the card image. Types 8 and 9 show the video preview, with the
            // play icon given a -20 dp bottom margin. Types 4 and 5 show a fixed voice picture,
            // with the icon at 0 dp. Other types leave the image and icon as they were.
            if (item.getGreetingCardType() == 2 || item.getGreetingCardType() == 3) {
                setImageUrl(item.getGreetingCardData().getImageUrl(), mainImageIv);
                helper.setVisible(R.id.gift_data_play_iv, false);
            } else if (item.getGreetingCardType() == 8 || item.getGreetingCardType() == 9) {
                setImageUrl(item.getGreetingCardData().getVedioPreviewImageUrl(), mainImageIv);
                helper.setVisible(R.id.gift_data_play_iv, true);
                applyBottomMargin(helper.getView(R.id.gift_data_play_iv), -20);
            } else if (item.getGreetingCardType() == 4 || item.getGreetingCardType() == 5) {
                Glide.with(mContext).load(R.drawable.gift_voice_info).into(mainImageIv);
                helper.setVisible(R.id.gift_data_play_iv, true);
                applyBottomMargin(helper.getView(R.id.gift_data_play_iv), 0);
            }
        }
    }

    /**
     * Only an errorCode of 0 is applied; any other code changes neither the list nor the load-more
     * footer.
     */
    private void applyGiftMessagePage(HttpBaseBean<ArrayList<GiftMessageBean>> body) {
        if (body.getErrorCode() == 0) {
            if (body.getData() != null) giftMessages.addAll(body.getData());
            adapter.notifyDataSetChanged();
            // A page shorter than the page size of 10, including an empty or null one, is taken as
            // the last page; e.g. 7 items ends loading, while exactly 10 allows another request.
            if (body.getData() == null || body.getData().size() == 0 || body.getData().size() < 10) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            // The empty text follows the total list size, not the page size, so an empty later
            // page keeps the earlier rows visible.
            if (giftMessages.size() == 0) {
                mEmptyTv.setVisibility(View.VISIBLE);
            } else {
                mEmptyTv.setVisibility(View.GONE);
            }
        }

    }

    // Enlarges and bolds the last two characters (the day) of the date
    private SpannableString styleDateSpan(SpannableString spannableString) {
        // The offset 02 equals 2; the formatter yields ten characters for four-digit years, so the
        // span covers characters 8 to 10.
        int start = spannableString.length() - 02;
        int end = spannableString.length();
        // The true flag makes 24 a size in dip rather than in pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(24, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Requests page pageIndex, with a page size of 10, for the mode in fromType; the trailing 2 is
     * passed unchanged to both endpoints, and both share the same result and failure handling.
     */
    private void getInfo() {
        if (TextUtils.equals(fromType, "list_receiver")) {
            addSubscription(ApiClient.greetingCardApi.getReceivedGreetingCards(QualaZoApplication.currentOwner.getQualazoId(), QualaZoApplication.currentOwner.getPhone(), pageIndex, 10, 2)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Subscriber<HttpBaseBean<ArrayList<GiftMessageBean>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShortRes(GiftMessageListActivity.this, R.string.error_net);
                            // Rolls back the load-more increment, never below 0, and marks the
                            // footer as failed so the user can retry the same page.
                            if (pageIndex > 0) pageIndex--;
                            adapter.loadMoreFail();
                        }

                        @Override
                        public void onNext(HttpBaseBean<ArrayList<GiftMessageBean>> httpBaseBean) {
                            applyGiftMessagePage(httpBaseBean);
                        }
                    })
            );
        } else {
            addSubscription(ApiClient.greetingCardApi.getSentGreetingCards(QualaZoApplication.currentOwner.getQualazoId(), pageIndex, 10, 2)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Subscriber<HttpBaseBean<ArrayList<GiftMessageBean>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShortRes(GiftMessageListActivity.this, R.string.error_net);
                            if (pageIndex > 0) pageIndex--;
                            adapter.loadMoreFail();
                        }

                        @Override
                        public void onNext(HttpBaseBean<ArrayList<GiftMessageBean>> httpBaseBean) {
                            applyGiftMessagePage(httpBaseBean);
                        }
                    })
            );
        }

    }

    private void initJewelryShake() {
        // Phone shake detection is switched off with isEnablePhoneShake(false), JewelryManager's
        // not-connected error is shown at once, and the monitor's events are routed to
        // onCardOpened.
        shakeMonitor = new ShakeMonitor(this);
        shakeMonitor.isEnablePhoneShake(false);
        JewelryManager.getInstance().showNotConnectedError();
        shakeMonitor.setOnEventListener(this::onCardOpened);
    }

    /**
     * Three stages run in order, each started from the previous one's end callback: the Lottie
     * plays, then the white overlay fades in over 1000 ms, then the content fades in over 1000 ms,
     * and finally the cover is hidden. setFillAfter keeps each faded view fully opaque afterwards.
     */
    private void openCardAnim() {
        AlphaAnimation alphaWhiteAnimation = new AlphaAnimation(0, 1);
        alphaWhiteAnimation.setFillAfter(true);
        alphaWhiteAnimation.setDuration(1000);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(1000);

        // A listener is added each time openCardAnim runs; onDestroy removes all of them.
        mCardOpenLv.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCardOpenWhiteIv.setVisibility(View.VISIBLE);
                mCardOpenWhiteIv.startAnimation(alphaWhiteAnimation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        alphaWhiteAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAllContent.setVisibility(View.VISIBLE);
                mAllContent.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cover is hidden last, so the list is already fully visible underneath before
                // the overlay goes away.
                mCoverRl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mCardOpenLv.playAnimation();
    }

    private void setImageUrl(String imageUrl, ImageView view) {
        // Each card image shows the gift placeholder while loading and gets 40-unit rounded
        // corners from RoundedCornersTransform; its URL passes through ImageLoader.buildUrl first.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.gift_placeholder);
        Glide.with(this).load(ImageLoader.buildUrl(imageUrl))
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(40)))
                .apply(options)
                .into(view);
    }

}
