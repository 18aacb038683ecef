/*
 * Runs the watch home screen. On every start it asks the connected device for a full data sync,
 * waits up to ten seconds, and then builds a swipeable pager of pages. Sync data arrives through a
 * TeleportClient callback. It is saved to MmkvPrefs, and then init() reads it back to decide the
 * login state and page order. Message callbacks forward send results to EventBus and can also
 * trigger init(). The flag initAdapter makes the pager get built only once. A delayed runnable
 * fades the page indicator out after scrolling stops and fades it back in when dragging starts.
 */
package com.qualazo.qualazo.ui.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.ProgressSpinner;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.gson.Gson;
import com.qualazo.library.bitmap.BitmapHelper;
import com.qualazo.library.util.DisplayUtil;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.adapter.HomeViewPagerAdapter;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.ui.holder.BaseHolder;
import com.qualazo.qualazo.ui.holder.ConstellationHolder;
import com.qualazo.qualazo.ui.holder.QualazoHolder;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.util.TeleportClient;
import com.qualazo.qualazo.widget.CircleIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeActivity extends WearableActivity {
    @BindView(R.id.page_indicator)
    CircleIndicatorView page_indicator;
    @BindView(R.id.home_viewpager)
    ViewPager home_viewpager;
    @BindView(R.id.home_loding_data_ll)
    LinearLayout mLondingDataLL;
    @BindView(R.id.home_loding_data_tv)
    TextView mLodingDataTv;
    @BindView(R.id.home_loding_data_prg)
    ProgressSpinner mLodingDataPrg;
    private HomeViewPagerAdapter mViewPagerAdapter;
    /**
     * True while the page indicator is shown. The fade-out runnable and the drag handler check it
     * so each fade animation starts only once per change.
     */
    private boolean indicatorDisplayStatus = true;
    /**
     * Set by the first successful init(), so later sync triggers do not rebuild the adapter.
     */
    private boolean initAdapter;
    /**
     * MmkvPrefs keys. The icon keys hold bitmaps converted to strings by BitmapHelper.
     */
    public static final String USER_LOGING_STATE = "user_login_state";
    public static final String USER_ICON_NAME = "user_icon";
    public static final String PAIRED_ICON_NAME = "paired_icon";
    /**
     * A ten-second timer created in syncData. Subscribing lodindDataFailure to it again restarts
     * the countdown.
     */
    Observable<Long> longObservable;
    Action1 lodindDataFailure;
    Subscription subscribe;
    private TeleportClient mTeleportClient;
    //----------------------同步数据-----------------
    Bitmap userIcon;
    Bitmap pairedIcon;
    /**
     * Created with the activity, so posted runnables run on the activity's thread and can touch
     * views.
     */
    private Handler mHandler = new Handler();

    /**
     * Fades out the indicator and clears the flag. It does nothing if the indicator is already
     * hidden.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (indicatorDisplayStatus) {
                Animation animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.anim_alpha_1_0);
                page_indicator.startAnimation(animation);
                indicatorDisplayStatus = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        mTeleportClient = TeleportClient.getInstance();
    }

    /**
     * Sets up three things: the timeout, the sync-data callback and the message callback. It also
     * sends the "syncData" request. The timer fires on the main thread, so its failure action can
     * update views directly.
     */
    private void syncData() {
        longObservable = Observable
                .timer(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread());
        lodindDataFailure = new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // Shows the failure text and turns the label into a retry button.
                mLodingDataTv.setText(R.string.home_loding_data_failure);
                lodingDataFailure();
            }
        };

        subscribe = longObservable.subscribe(lodindDataFailure);
        mTeleportClient.setOnGetMessageTask(new ShowToastFromOnGetMessageTask());
        mTeleportClient.setOnSyncDataItemCallback(new TeleportClient.OnSyncDataItemCallback() {
            @Override
            public void onDataSync(final DataMapItem item) {
                Logger.warn("onDataSync");
                DataMap dataMap = item.getDataMap();
                // Stops the timeout, because data arrived.
                subscribe.unsubscribe();
                String path = item.getUri().getPath();
                int id = -1;
                // Only the "/SyncAllData" path is handled. Any other path leaves id at -1, and
                // nothing happens.
                switch (path) {
                    case "/SyncAllData":
                        id = 0;
                        break;
                }
                switch (id) {
                    case 0:
                        // Positional list. Index 0 is the login flag. Indices 1, 2 and 4 to 7 are
                        // read only when logged in.
                        ArrayList<String> dataList = dataMap.getStringArrayList("dataList");
                        // parseBoolean returns true only for "true", ignoring case. Any other text
                        // counts as logged out.
                        Boolean isLogin = Boolean.parseBoolean(dataList.get(0));
                        // Stored before the check, so init() sees a logged-out state too.
                        MmkvPrefs.put(HomeActivity.this, USER_LOGING_STATE, isLogin);
                        if (isLogin) {
                            String pairedid = dataList.get(1);
                            String qualazo_message_list = dataList.get(2);
                            String home_page = dataList.get(4);
                            String today_constellation = dataList.get(5);
                            String paired_nick_name = dataList.get(6);
                            String user_name = dataList.get(7);
                            //头像
                            Asset userIcon = dataMap.getAsset("userIcon");
                            HomeActivity.this.userIcon = mTeleportClient.loadBitmapFromAsset(userIcon);
                            if (HomeActivity.this.userIcon != null) {
                                String bitmaptostring = BitmapHelper.bitmaptoString(HomeActivity.this.userIcon);
                                MmkvPrefs.put(HomeActivity.this, USER_ICON_NAME, bitmaptostring);
                            }
                            //伴侣头像
                            Asset pairedIcon = dataMap.getAsset("pairedIcon");
                            // The paired icon is optional. Without it, the field and its stored
                            // string stay as they were.
                            if (pairedIcon != null) {
                                HomeActivity.this.pairedIcon = mTeleportClient
                                        .loadBitmapFromAsset(pairedIcon);
                                String bitmaptoString = BitmapHelper.bitmaptoString(HomeActivity.this.pairedIcon);
                                MmkvPrefs.put(HomeActivity.this, PAIRED_ICON_NAME, bitmaptoString);
                            }

                            MmkvPrefs.put(HomeActivity.this, "pairedid", pairedid);
                            MmkvPrefs.put(HomeActivity.this, "qualazo_message_list"
                                    , qualazo_message_list);
                            MmkvPrefs.put(HomeActivity.this, "home_page", home_page);
                            MmkvPrefs.put(HomeActivity.this, "today_constellation", today_constellation);
                            MmkvPrefs.put(HomeActivity.this, "paired_nick_name", paired_nick_name);
                            MmkvPrefs.put(HomeActivity.this, "user_name", user_name);
                        }
                        // Runs init() through the handler so its view changes happen on the
                        // activity's thread, even when the callback arrives on another thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                HomeActivity.this.init();
                            }
                        });
                    default:
                        break;
                }
            }
        });
        mTeleportClient.sendMessage("syncData", null);
        Logger.warn("sendsyncDataMessage");
        mTeleportClient.setOnGetMessageCallback(new TeleportClient.OnGetMessageCallback() {

            @Override
            public void onCallback(MessageEvent event) {
                // Wraps the single event in an Observable only to deliver it on the main thread.
                Observable.from(new MessageEvent[]{event})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<MessageEvent>() {
                            @Override
                            public void call(MessageEvent event) {
                                String path = event.getPath();
                                int id = -1;
                                switch (path) {
                                    case "send_qualazo_failure":
                                        id = 0;
                                        break;
                                    case "send_qualazo_success":
                                        id = 1;
                                        break;
                                    case "SyncAllDataComplete":
                                        id = 2;
                                        break;
                                }
                                switch (id) {
                                    case 0:

                                        break;
                                    case 1:
                                        // For a successful send, the payload bytes are a JSON
                                        // MessageBean that gets broadcast on EventBus. An empty
                                        // payload is dropped before parsing.
                                        String s = new String(event.getData());
                                        if (s.isEmpty()) {
                                            return;
                                        }
                                        MessageBean messageBean = new Gson().fromJson(s, MessageBean.class);
                                        EventBus.getDefault().post(messageBean);
                                        break;
                                    // A completion message also calls init(). The initAdapter flag
                                    // stops this from building a second pager when the data
                                    // callback already did.
                                    case 2:
                                        init();
                                        break;
                                }
                            }
                        });
                Logger.i("getMessage");
            }
        });

    }


    /**
     * Hides the spinner and makes the status text clickable. A click restores the loading look,
     * restarts the ten-second timeout and sends the sync request again.
     */
    private void lodingDataFailure() {
        mLodingDataPrg.setVisibility(View.GONE);
        mLodingDataTv.setClickable(true);
        mLodingDataTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLodingDataPrg.setVisibility(View.VISIBLE);
                mLodingDataTv.setText(R.string.home_loding_data_text);
                mLodingDataTv.setClickable(false);
                subscribe = longObservable.subscribe(lodindDataFailure);
                mTeleportClient.sendMessage("syncData", null);
            }
        });
    }

    /**
     * Cancels the timeout and reads the saved login flag, which defaults to false. When logged
     * out, it shows the failure text with a retry option. When logged in, it builds the pages
     * once.
     */
    private void init() {
        subscribe.unsubscribe();
        boolean loginState = MmkvPrefs.getBoolean(this, USER_LOGING_STATE,
                false);
        if (!loginState) {
            mLodingDataTv.setText(R.string.loding_failure_text);
            lodingDataFailure();
            return;
        }
        if (initAdapter) {
            return;
        }
        initAdapter = true;
        // The pager is shown only after the loading panel is hidden.
        mLondingDataLL.setVisibility(View.GONE);
        List<BaseHolder> holders = new ArrayList<>();
        // The qualazo page uses the bitmaps last loaded into the fields, which may be null.
        holders.add(QualazoHolder.create(home_viewpager, userIcon, pairedIcon));
        // An empty default makes an unpaired user and a missing value look the same.
        String pairedid = MmkvPrefs.getString(this, "pairedid",
                "");
        // The constellation page appears only for a Chinese system language. It is first when
        // unpaired and after the qualazo page when paired.
        if (DisplayUtil.systemLanguageIsChinese(this)) {
            if (pairedid.isEmpty()) {
                holders.add(0, ConstellationHolder.create(home_viewpager));
            } else {
                holders.add(ConstellationHolder.create(home_viewpager));
            }
        }
        mViewPagerAdapter = new HomeViewPagerAdapter(holders);
        home_viewpager.setAdapter(mViewPagerAdapter);
        page_indicator.attachViewPager(home_viewpager);
        // Keeps the indicator drawn above the pager.
        page_indicator.bringToFront();
        home_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                switch (i) {
                    // When scrolling stops, any pending fade is replaced by a new one two seconds
                    // later.
                    case ViewPager.SCROLL_STATE_IDLE:
                        page_indicator.removeCallbacks(runnable);
                        page_indicator.postDelayed(runnable, 2000);
                        break;
                    // Dragging cancels the pending fade. The indicator fades back in only if it
                    // was hidden.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        page_indicator.removeCallbacks(runnable);
                        if (indicatorDisplayStatus) {
                            return;
                        }
                        Animation animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.anim_alpha_0_1);
                        page_indicator.startAnimation(animation);
                        indicatorDisplayStatus = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }

            }
        });
        // Starts the first auto-hide two seconds after the pager appears.
        page_indicator.postDelayed(runnable, 2000);

    }

    @Override
    protected void onStart() {
        super.onStart();
        mTeleportClient.connect();
        syncData();
    }


    @Override
    protected void onStop() {
        // Disconnects before the superclass stops the activity, matching the connect in onStart.
        mTeleportClient.disconnect();
        super.onStop();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        updateDisplay();
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
        updateDisplay();
    }

    @Override
    public void onExitAmbient() {
        updateDisplay();
        super.onExitAmbient();
    }

    private void updateDisplay() {
    }

    /**
     * Shows each received message as a toast, then registers a fresh task so that the next message
     * has its own task object.
     */
    public class ShowToastFromOnGetMessageTask extends TeleportClient.OnGetMessageTask {
        @Override
        protected void onPostExecute(String string) {
            Toast.makeText(HomeActivity.this.getApplicationContext(), "Message - " + string, Toast.LENGTH_SHORT).show();
            mTeleportClient.setOnGetMessageTask(new ShowToastFromOnGetMessageTask());
        }
    }

}
