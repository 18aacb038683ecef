/*
 * Shows a paged list of greeting cards, either those the current user received (list type 0) or
 * those they sent (any other value, 1 by default). It supports pull-to-refresh, load-more on
 * scroll, tap to open a card, and long press or a delete icon to remove one. The list first fills
 * from a cache keyed by list type; loadCards then fetches page 0, replaces the cache with it, and
 * appends later pages while nextPage stays positive. For received cards two shake detectors run,
 * one starting MakeCardActivity and one playing the front cover animation that reveals the list,
 * and onPause and onResume stop and restart them. The inner adapter owns the card list, drives
 * footer visibility from nextPage and switches the empty layout each time its count is read.
 */
package com.qualazo.qualazo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import image.ImageLoader;
import com.qualazo.library.util.DisplayUtil;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.bean.GreetingCard;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.data.GreetingCardStore;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ApiException;
import com.qualazo.qualazo.utils.ShakeDetector;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.WideImageView;
import com.qualazo.qualazo.widget.CommonDialog;
import com.qualazo.qualazo.widget.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own item click and long-click listener, so both handlers must skip the footer row
 * that ListView places after the adapter's items.
 */
public class GreetingCardListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListView cardListView;

    /**
     * Index of the next page to request: 0 until the first response arrives, a positive index
     * while full pages keep coming, and -1 once a short or empty page shows there is nothing more;
     * load-more and the footer act only when it is above 0.
     */
    private int nextPage;
    private SwipeRefreshLayout refreshLayout;

    /**
     * 0 selects received cards, with shake detectors, the cover and the receive title; any other
     * value behaves as the sent list, though a few checks test for exactly 1.
     */
    private int listType;

    private CardListAdapter cardAdapter;
    /**
     * Set while a load-more request is in flight so onScroll doesn't enqueue the same page again;
     * both network callbacks clear it.
     */
    private boolean loadingMore;
    private TextView footerView;

    /**
     * Primary starts MakeCardActivity, secondary plays the cover animation; both exist only when
     * listType is 0, and the secondary one is created in showFrontCover.
     */
    private ShakeDetector primaryShakeHelper, secondaryShakeHelper;
    private SoundPool soundPool;

    private boolean firstLoad = true;

    private ViewGroup noDataLayout;
    private TextView noDataText;
    private View timeLineView;

    private RelativeLayout contentLayout;
    private RelativeLayout frontCoverLayout;
    private ImageView letterPaper;
    /**
     * Pixel height of the default display, used as the start offset of the content slide-in.
     */
    private int screenHeight = 0;

    private TextView closeView;

    private LoadingDialog loadingDialog;

    /**
     * Lets playCoverAnimation run only once per activity, however many shakes arrive.
     */
    private AtomicBoolean animationStarted = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);

        // Without the extra the activity shows the sent list.
        listType = getIntent().getIntExtra("extra_card_list_type", 1);

        //Find all the views we need to operate on.
        cardListView = findViewById(R.id.card_list);
        refreshLayout = findViewById(R.id.card_refresh_layout);
        noDataText = findViewById(R.id.card_no_data_tv);
        noDataLayout = findViewById(R.id.card_receive_no_data_layout);
        timeLineView = findViewById(R.id.card_list_time_line);
        letterPaper = findViewById(R.id.letter_paper);
        closeView = findViewById(R.id.activity_greeting_card_show_close);


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //show the prompt when send a card successfully.
        String extra = getIntent().getStringExtra("test1");
        // Any non-null value shows the dialog; the string's content isn't read.
        if (extra != null) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(R.string.send_card_success);
            dialog.setPositiveButton(R.string.confirm, (new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            }));
            dialog.show();
        }


        contentLayout = findViewById(R.id.card_all_content);
        frontCoverLayout = findViewById(R.id.card_front_cover);


        int type = listType;
        if (listType == 0) {
            //Listen on shake action, when the user shakes the phone, the card maker is opened.
            soundPool = new SoundPool(10, AudioManager.STREAM_RING, 5);
            primaryShakeHelper = new ShakeDetector(this);
            primaryShakeHelper.setSoundEnabled(false);
            primaryShakeHelper.setOnShakeListener(new ShakeDetector.ShakeListener() {

                @Override
                public void onShake() {
                    // Opening the maker also plays the shake sound and halts both detectors so
                    // further shakes don't open more screens; onResume restarts them on return.
                    startActivity(new Intent(GreetingCardListActivity.this, MakeCardActivity.class));
                    loadSound();
                    if (primaryShakeHelper != null)
                        primaryShakeHelper.stop();
                    if (secondaryShakeHelper != null)
                        secondaryShakeHelper.stop();
                }
            });
            // onResume, which runs right after onCreate, calls start on this detector as well.
            primaryShakeHelper.start();

            showFrontCover();


            // The add icon opens the maker just as a shake does, but without the sound.
            setTopRightIcon(R.drawable.add);
            getTopRightIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GreetingCardListActivity.this, MakeCardActivity.class));
                    if (primaryShakeHelper != null)
                        primaryShakeHelper.stop();
                    if (secondaryShakeHelper != null)
                        secondaryShakeHelper.stop();
                }
            });
        } else {
            // Lists other than received skip the cover and show the content at once.
            frontCoverLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Feeds the -screenHeight start position of the slide-in in playCoverAnimation.
        screenHeight = wm.getDefaultDisplay().getHeight();

        //Setup the footer view with a hint.
        cardListView.addFooterView(createFooterView());

        // Cached cards show immediately; the delayed fetch below replaces them.
        cardAdapter = new CardListAdapter(this, loadCachedCards());
        cardListView.setAdapter(cardAdapter);

        //Set item click listeners.
        cardListView.setOnItemClickListener(this);
        cardListView.setOnItemLongClickListener(this);

        //Set the color style when updating.
        refreshLayout.setColorSchemeResources(R.color.refresh_ring_color1, R.color.refresh_ring_color2,
                R.color.refresh_ring_color3, R.color.refresh_ring_color4,
                R.color.refresh_ring_color5);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 0, which clears the adapter and
                // rewrites the cache when the response arrives.
                loadCards(0);
            }
        });

        setupScrollListener();

        //Delay 0.4 second and Update to get the newest card list data.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadCards(0);
                refreshLayout.setRefreshing(true);
            }
        }, 400);
    }

    /**
     * Shows the cover over the content and prepares the second detector without starting it; it
     * first listens when onResume runs after onCreate.
     */
    private void showFrontCover() {


        frontCoverLayout.setVisibility(View.VISIBLE);

        //Use shake action to play animation.
        secondaryShakeHelper = new ShakeDetector(GreetingCardListActivity.this);
        secondaryShakeHelper.setVibrateEnabled(false);
        // A disconnected jewelry device only produces a toast; the cover is still set up.
        if (!JewelryManager.getInstance().isConnected()) {
            ToastUtils.showShortRes(this, R.string.error_jewelry_connect);
        }


        secondaryShakeHelper.setOnShakeListener(new ShakeDetector.ShakeListener() {

            @Override
            public void onShake() {
                playCoverAnimation();
                if (primaryShakeHelper != null)
                    primaryShakeHelper.stop();
                if (secondaryShakeHelper != null)
                    secondaryShakeHelper.stop();
            }
        });

    }

    private void playCoverAnimation() {
        // The atomic swap lets only the first caller through, so repeated shakes never restart the
        // animation.
        if (!animationStarted.compareAndSet(false, true)) {
            return;
        }

        // AnimationSet(true) shares one interpolator, and the 600 ms duration set on it applies to
        // all three children: two full turns about the view's centre, an upward shift of a fixed
        // 1438 pixels, and a fade to transparent.
        final AnimationSet animationSet = new AnimationSet(true);
        final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -1438);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        animationSet.setDuration(600);

        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);
        // Fill-after keeps the paper at its faded end state instead of snapping back into view.
        animationSet.setFillAfter(true);

        letterPaper.startAnimation(animationSet);

        // After 1100 ms, which is 500 ms after the 600 ms cover animation ends, the content slides
        // from one screen height above into place over 300 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -screenHeight, 0);
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(300);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Content becomes visible only as the slide starts, so it isn't seen
                        // before the cover has gone.
                        contentLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                contentLayout.startAnimation(translateAnimation);
            }
        }, 1100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listType == 0) {
            // Only the received list creates detectors, so the listType check keeps these calls
            // off null fields.
            primaryShakeHelper.start();
            if (secondaryShakeHelper != null) {
                secondaryShakeHelper.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listType == 0) {
            primaryShakeHelper.stop();
            if (secondaryShakeHelper != null) {
                secondaryShakeHelper.stop();
            }
        }
    }

    /**
     * Load sound bite to play when shake the phone.
     */
    private void loadSound() {
        // The listener plays each sample once it finishes loading, at full left and right volume
        // with priority 0, no loop and normal rate; every shake loads the sound file again.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                soundPool.play(sampleId, 1, 1, 0, 0, 1);
            }
        });

        soundPool.load(GreetingCardListActivity.this, R.raw.qian_sound, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool is null for every list but the received one.
        if (soundPool != null)
            soundPool.release();
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(listType == 0 ? R.string.card_receive : R.string.card_send);
    }


    /**
     * Scroll listener, fetch data list when you scroll to the bottom of the listview.
     */
    private void setupScrollListener() {
        if (cardListView == null) {
            return;
        }
        cardListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // This also returns before the first response, while nextPage is still 0.
                if (nextPage <= 0) {
                    //No more data.
                    return;
                }
                // totalItemCount includes the footer: with 10 cards plus the footer it is 11, so
                // loading starts once the first visible index plus the visible count exceeds 8,
                // i.e. near the last three rows.
                if (firstVisibleItem + visibleItemCount > totalItemCount - 3) {
                    if (!loadingMore) {
                        loadCards(nextPage);
                        // enqueue is asynchronous and Retrofit delivers callbacks on the main
                        // thread, so this flag is set before either callback can clear it.
                        loadingMore = true;
                    }
                }
            }
        });
    }

    /**
     * Retrieve the cached card list.
     */
    private ArrayList<GreetingCard> loadCachedCards() {
        // An anonymous TypeToken subclass captures the generic list type so the cache reader can
        // rebuild an ArrayList<GreetingCard> rather than raw objects.
        Type type = new TypeToken<ArrayList<GreetingCard>>() {

        }.getType();
        // The key includes listType so sent and received lists are cached apart; a null result
        // becomes an empty list in the adapter constructor.
        return (ArrayList<GreetingCard>) ApiClient.readCache("GreetingCardListData" + listType, type);
    }

    /**
     * Retrieve card list data from server.
     *
     * @param pageIndex The page index when sending the request, it starts with 0.
     */
    private void loadCards(final int pageIndex) {


        // Both endpoints ask for 10 cards per page, the size the response handler compares against
        // to decide whether another page exists.
        Call<HttpBaseBean<ArrayList<GreetingCard>>> call = null;
        if (listType == 0) {
            //Fetch card list that received from other people.
            call = ApiClient.greetingCardApi.getReceivedCards(QualaZoApplication.currentOwner.getQualazoId(),
                    QualaZoApplication.currentOwner.getPhone(), pageIndex, 10, 2);
        } else {
            //Fetch card list that were sent to other people by current user.
            call = ApiClient.greetingCardApi.getSentCards(QualaZoApplication.currentOwner.getQualazoId(),
                    pageIndex, 10, 2);
        }
        call.enqueue(new retrofit2.Callback<HttpBaseBean<ArrayList<GreetingCard>>>() {
            @Override
            public void onResponse(Call<HttpBaseBean<ArrayList<GreetingCard>>> call, Response<HttpBaseBean<ArrayList<GreetingCard>>> response) {
                // Server errors and a missing body both fall through to the else branch.
                if (response.body() != null && response.body().getErrorCode() == 0) {
                    ArrayList<GreetingCard> cards = response.body().getData();
                    if (cards == null || cards.size() <= 0) {
                        // An empty or null page ends paging.
                        nextPage = -1;
                        if (pageIndex == 0) {
                            //Delete all the cached data when the first page is empty.
                            cardAdapter.clearCards();
                            // The empty or null result itself is written, so a later start shows
                            // no stale cards.
                            ApiClient.writeCache("GreetingCardListData" + listType,
                                    cards);
                        }
                        cardAdapter.notifyDataSetChanged();
                    } else {
                        // A full page of 10 means more may follow: page 2 returning 10 cards sets
                        // nextPage to 3, while 7 cards set it to -1. The raw size is used, before
                        // invalid cards are dropped, so filtering never stops paging.
                        if (cards.size() < 10) {
                            nextPage = -1;
                        } else {
                            nextPage = pageIndex + 1;
                        }

                        // Cards without card data are dropped before caching and display, since
                        // bindThumbnail and onItemClick both read that data.
                        cards = removeInvalidCards(cards);
                        if (pageIndex == 0) {
                            //Replace the cached data with the first page.
                            cardAdapter.clearCards();
                            ApiClient.writeCache("GreetingCardListData" + listType,
                                    cards);
                        }
                        cardAdapter.appendCards(cards);

                    }
                } else {
                    // A null body makes the getErrorCode call throw, and the catch then shows the
                    // generic network message.
                    try {
                        ToastUtils.showShort(GreetingCardListActivity.this, ApiException.getHttpErrMessage(response.body().getErrorCode(), response.body().getErrorMsg()));
                    } catch (Exception e) {
                        ToastUtils.showShort(GreetingCardListActivity.this, getResources().getString(R.string.error_net));
                    }
                }

                // Reset in every outcome so pull-to-refresh and load-more can start again.
                refreshLayout.setRefreshing(false);
                loadingMore = false;
            }


            @Override
            public void onFailure(Call<HttpBaseBean<ArrayList<GreetingCard>>> call, Throwable t) {
                ToastUtils.showShortRes(GreetingCardListActivity.this, R.string.error_net);
                refreshLayout.setRefreshing(false);
                loadingMore = false;
            }
        });

    }

    /**
     * Create foot view.
     */
    private View createFooterView() {
        // Kept in a field so the adapter can show or hide it as nextPage changes.
        footerView = new TextView(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        footerView.setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dpToPx(this, 16);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setTextSize(11);
        footerView.setText(getString(R.string.is_loadding_more));
        footerView.setTextColor(getResources().getColor(R.color.text_color_black_nomal));
        return footerView;
    }

    /**
     * Card item click, start a new activity to show the details of this card.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The footer sits at position getCount(), one past the last card.
        if (position >= cardAdapter.getCount()) {
            //Ignore clicks on the footer view.
            return;
        }
        Intent intent = new Intent(this, GreetingCardShowActivity.class);
        GreetingCard card = cardAdapter.getCard(position);
        // Whether the card's data is already stored locally is recorded on the card before it goes
        // into the intent extra.
        card.setLoadFinish(GreetingCardStore.isLoaded(card.getGreetingCardData(), null));
        intent.putExtra("exat_greeting_card", card);
        // The flag tells the detail screen which list opened it; listType 1 counts as sent and any
        // other value as received.
        if (listType == 1) {
            intent.putExtra("exat_from_sendlist", true);
        } else {
            intent.putExtra("exat_from_receivelist", true);
        }
        startActivity(intent);
    }

    /**
     * Show prompt to delete the card.
     */
    private void showDeleteDialog(final int position) {
        // Confirming sends one delete request for the card at position and shows a loading dialog
        // until it answers; declining only closes the prompt.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.prompt);
        dialog.setMessage(R.string.delete_greeting_card_prompt);
        dialog.setNegativeButton(R.string.give_up, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Call<HttpBaseBean> call = null;

                // The card id is sent as a one-element bracketed list, so id 42 becomes "[42]".
                if (listType == 0) {
                    //Delete a card option that you received from someone else.
                    call = ApiClient.greetingCardApi.deleteReceivedCards(QualaZoApplication.currentOwner.getQualazoId(),
                            QualaZoApplication.currentOwner.getPhone(), 0,
                            "[" + cardAdapter.getCard(position).getGreetingCardId() + "]");
                } else {
                    //Delete a card option that you sent to someone else.
                    call = ApiClient.greetingCardApi.deleteSentCards(QualaZoApplication.currentOwner.getQualazoId(),
                            0,
                            "[" + cardAdapter.getCard(position).getGreetingCardId() + "]");
                }

                // One loading dialog is created lazily and reused for later deletions.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(GreetingCardListActivity.this, getString(R.string.delete_ing));
                }
                loadingDialog.show();
                call.enqueue(new retrofit2.Callback<HttpBaseBean>() {
                    @Override
                    public void onResponse(Call<HttpBaseBean> call, Response<HttpBaseBean> response) {
                        if (response.body() != null && response.body().getErrorCode() == 0) {
                            //Remove the card and update the local cache.
                            cardAdapter.removeCard(position);
                            ApiClient.writeCache("GreetingCardListData" + listType,
                                    cardAdapter.cards);
                        } else if (response.body() != null) {
                            ToastUtils.showShort(GreetingCardListActivity.this,
                                    ApiException.getHttpErrMessage(response.body().getErrorCode(), response.body().getErrorMsg()));
                        } else {
                            ToastUtils.showShortRes(GreetingCardListActivity.this, R.string.error_net);
                        }

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpBaseBean> call, Throwable t) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showShortRes(GreetingCardListActivity.this, R.string.error_net);
                    }
                });
                // The prompt closes at once while the loading dialog covers the wait.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Filters the given list in place and returns that same list, dropping null entries and cards
     * whose data is null.
     */
    private ArrayList<GreetingCard> removeInvalidCards(ArrayList<GreetingCard> cards) {
        Iterator<GreetingCard> iterator = cards.iterator();
        while (iterator.hasNext()) {
            GreetingCard card = iterator.next();
            if (card == null || card.getGreetingCardData() == null) {
                iterator.remove();
            }
        }
        return cards;
    }

    /**
     * Long click a item, will prompt to delete this card.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true, even for the footer, consumes the long press so no click follows it.
        if (position >= cardAdapter.getCount()) {
            //The footer view is not a card.
            return true;
        }

        showDeleteDialog(position);
        return true;
    }

    /**
     * Switch between non-empty layout and empty layout.
     */
    private void updateEmptyView(boolean empty) {
        if (empty) {
            timeLineView.setVisibility(View.GONE);
            // The sent list shows only the text hint; the received list shows the layout with a
            // buy link and an animated shake image.
            if (listType == 1) {
                noDataText.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataText.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                // This runs on every empty-state update, and each call replaces the previous
                // listener.
                findViewById(R.id.card_list_buy_jewelry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String buyUrl = ApiClient.getHelpUrl(3);
                        // Non-Chinese locales open a different shop address than
                        // the shop page above.
                        if (!DisplayUtil.isChineseLanguage(GreetingCardListActivity.this)) {
                            buyUrl = ApiClient.backendUrl("http://www.shop.example/");
                        }
                        WebActivity.startWithToken(GreetingCardListActivity.this, buyUrl, true);
                    }
                });
                ImageView shakeImageView = findViewById(R.id.card_list_shake_phone_img);
                // The shake image's drawable must be an AnimationDrawable or this cast throws;
                // start runs its frames.
                AnimationDrawable drawable = (AnimationDrawable) shakeImageView.getDrawable();
                drawable.start();
            }
        } else {
            noDataText.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            timeLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the displayed cards; every change goes through notifyDataSetChanged, which is
     * overridden so that footer visibility follows nextPage.
     */
    class CardListAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<GreetingCard> cards;

        public CardListAdapter(Context context, ArrayList<GreetingCard> cards) {
            this.context = context;
            // A missing cache yields an empty list, so the methods below never see null.
            if (cards == null) {
                this.cards = new ArrayList<GreetingCard>();
            } else {
                this.cards = cards;
            }
            // At construction nextPage is still 0, so the footer starts hidden.
            if (nextPage > 0) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }

        public void appendCards(ArrayList<GreetingCard> cards) {
            this.cards.addAll(cards);
            notifyDataSetChanged();
        }

        public void removeCard(int index) {
            this.cards.remove(index);
            notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // The footer is shown only while another page can be requested.
            if (nextPage > 0) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }

        public void clearCards() {
            this.cards.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // ListView reads the count on layout passes, so the empty layout is switched here as a
            // side effect of each read.
            if (cards.size() == 0) {
                updateEmptyView(true);
            } else {
                updateEmptyView(false);
            }
            return cards.size();
        }

        public GreetingCard getCard(int position) {
            return cards.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getCard(position);
        }

        @Override
        public long getItemId(int position) {
            return cards.get(position).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CardViewHolder holder;
            View v;
            // Rows are inflated once and then recycled; the holder stored in the tag caches their
            // child views.
            if (convertView == null) {
                v = LayoutInflater.from(context).inflate(R.layout.card_list_item, null);
                holder = new CardViewHolder();
                holder.dateLayout = v.findViewById(R.id.card_date_layout);
                holder.dayText = v.findViewById(R.id.card_date_day);
                holder.monthYearText = v.findViewById(R.id.card_date_monthyear);
                holder.nameText = v.findViewById(R.id.card_name_tv);
                holder.thumbnail = v.findViewById(R.id.card_thumbnail_iv);
                holder.thumbnail.setRoundRadius(10);
                holder.sendCountText = v.findViewById(R.id.card_send_count);
                holder.senderText = v.findViewById(R.id.card_sender_tv);
                holder.deleteButton = v.findViewById(R.id.card_delete_iv);
                holder.shadowImage = v.findViewById(R.id.card_thumbnail_shadow_iv);
                holder.centerIcon = v.findViewById(R.id.card_thumbnail_center_iv);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (CardViewHolder) v.getTag();
            }
            GreetingCard card = cards.get(position);
            // Sent lists use the send time and other lists the receive time; both are seconds, and
            // multiplying by 1000L as a long gives milliseconds without int overflow.
            Calendar currentDay = startOfDay((listType == 1 ? card.getSendTime() : card.getReceiveTime()) * 1000L);
            // A date header appears on the first row and wherever the day differs from the
            // previous row's: rows dated days 5, 5 and 4 get headers at positions 0 and 2 only.
            // Both branches set visibility because recycled rows keep their old state.
            if (position == 0
                    || !(listType == 1 ? startOfDay(
                    cards.get(position - 1).getSendTime() * 1000L).equals(currentDay) : startOfDay(
                    cards.get(position - 1).getReceiveTime() * 1000L).equals(currentDay))) {
                holder.dayText.setVisibility(View.VISIBLE);
                holder.monthYearText.setVisibility(View.VISIBLE);
                // Day and month are zero-padded to two digits, and MONTH is zero-based, so a value
                // of 2 prints as 03.
                holder.dayText.setText(String.format("%02d", currentDay.get(Calendar.DAY_OF_MONTH)));
                holder.monthYearText.setText(String.format("%02d", currentDay.get(Calendar.MONTH) + 1) + "/"
                        + currentDay.get(Calendar.YEAR));
            } else {
                holder.dayText.setVisibility(View.GONE);
                holder.monthYearText.setVisibility(View.GONE);
            }

            bindThumbnail(holder, card.getGreetingCardData());

            if (listType == 0) {
                holder.sendCountText.setVisibility(View.GONE);
                holder.senderText.setVisibility(View.VISIBLE);
                // Received rows spell out the send date, using the zero-based month as an index
                // into the English month-name array, so month 0 picks its first entry.
                Calendar sendDate = startOfDay(card.getSendTime() * 1000L);
                holder.senderText.setText(getString(R.string.send_time_, getResources()
                        .getStringArray(R.array.month_names_en)[sendDate
                        .get(Calendar.MONTH)]
                        + " "
                        + sendDate.get(Calendar.DAY_OF_MONTH)
                        + ", "
                        + sendDate.get(Calendar.YEAR)));
                holder.nameText.setText(card.getSenderName());
                holder.nameText.setTextSize(14);
            } else {
                holder.sendCountText.setVisibility(View.VISIBLE);
                holder.senderText.setVisibility(View.GONE);
                holder.nameText.setText(joinReceiverNames(card));
                holder.nameText.setTextSize(11);
                // A null receiver list counts as 0 recipients.
                holder.sendCountText.setText(getString(R.string.send_count, (card.getReceivers() == null ? 0 : card
                        .getReceivers().size())));
            }

            // A new listener is set on each bind so it captures this row's position, not the one
            // the recycled view last showed.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showDeleteDialog(position);
                }
            });

            return v;
        }

    }

    /**
     * Each name is followed by an ideographic comma and the last one is cut off, so receivers A
     * and B give "A、B"; no receivers give an empty string.
     */
    private String joinReceiverNames(GreetingCard card) {
        if (card.getReceivers() == null || card.getReceivers().size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (GreetingCard.Receiver r : card.getReceivers()) {
            builder.append(r.getReceiverName() + "、");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Picks the first non-empty source in the order video, audio, image, text preview, else a flat
     * colour. Video and audio thumbnails are 112 by 78 dp, images 112 dp square, and text previews
     * 112 dp wide with natural height.
     */
    private void bindThumbnail(final CardViewHolder holder, GreetingCard.GreetingCardData cardData) {
        if (cardData == null) {
            return;
        }
        //Get the default color drawable.
        final Drawable defaultImage = new ColorDrawable(getResources().getColor(
                R.color.default_failed_image_color));
        //Reset the shadow and the center icon.
        holder.shadowImage.setVisibility(View.VISIBLE);
        holder.centerIcon.setVisibility(View.GONE);
        // Clearing the token first makes any load still pending from this row's previous binding
        // be ignored, even when this binding starts no load.
        holder.thumbnailRequest = null;
        if (!TextUtils.isEmpty(cardData.getVedioUrl())) {
            //Show the preview image of the video with a play icon.
            holder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dpToPx(this, 112),
                    DisplayUtil.dpToPx(this, 78)));
            loadThumbnailImage(holder, defaultImage, cardData.getVedioPreviewImageUrl());
            holder.centerIcon.setImageResource(R.drawable.vedio_play_icon);
            holder.centerIcon.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(cardData.getAudioUrl())) {
            // Show the preview image of the audio with a play icon, or the default audio thumbnail.
            holder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dpToPx(this,
                    112), DisplayUtil.dpToPx(this, 78)));
            if (!TextUtils.isEmpty(cardData.getAudioPreviewImageUrl())) {
                loadThumbnailImage(holder, defaultImage, cardData.getAudioPreviewImageUrl());
                holder.centerIcon.setImageResource(R.drawable.audio_play_3);
                holder.centerIcon.setVisibility(View.VISIBLE);
            } else {
                // Without an audio preview a built-in thumbnail is shown and the play icon stays
                // hidden.
                holder.thumbnail.setImageResource(R.drawable.audio_thumbnail);
            }

        } else if (!TextUtils.isEmpty(cardData.getImageUrl())) {
            //Show the picture.
            holder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dpToPx(this, 112), DisplayUtil.dpToPx(this, 112)));
            loadThumbnailImage(holder, defaultImage, cardData.getImageUrl());
        } else if (!TextUtils.isEmpty(cardData.getTextPreviewImageUrl())) {
            //Show the text preview image, there is no shadow effect for this item.
            holder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dpToPx(this, 112), ViewGroup.LayoutParams.WRAP_CONTENT));
            loadThumbnailImage(holder, defaultImage, cardData.getTextPreviewImageUrl());
            holder.shadowImage.setVisibility(View.GONE);
        } else {
            //Default color.
            holder.thumbnail.setImageDrawable(new ColorDrawable(getResources().getColor(
                    R.color.default_failed_image_color)));
            holder.shadowImage.setVisibility(View.GONE);
        }
    }

    private void loadThumbnailImage(final CardViewHolder holder, final Drawable defaultImage,
                                    String imageUrl) {
        // The new object is compared by identity only; since only onResourceReady is handled, a
        // failed load leaves the row's current image in place.
        final Object request = new Object();
        holder.thumbnailRequest = request;
        Glide.with(this).asBitmap().load(ImageLoader.getImageUrl(imageUrl)).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> animation) {
                // The bitmap is shown only if the row has not been bound again since the request.
                if (holder.thumbnailRequest == request) {
                    holder.thumbnail.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Truncates to local midnight in the default time zone, so two timestamps on the same calendar
     * day give equal Calendars for the header check in getView.
     */
    private Calendar startOfDay(long timestamp) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timestamp);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Child views of one list row plus the token of its latest thumbnail request.
     */
    class CardViewHolder {
        WideImageView thumbnail;
        Object thumbnailRequest;
        ImageView shadowImage;
        ImageView centerIcon;
        TextView sendCountText;
        LinearLayout dateLayout;
        TextView dayText;
        TextView monthYearText;
        TextView nameText;
        TextView senderText;
        ImageView deleteButton;
    }

}
