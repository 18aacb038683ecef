/*
 * Shows three pages, indexed 0 to 2 and labelled by the love, wealth and career tabs, and lets the
 * user draw a lot for the visible page by shaking. Each page's state comes from two stores keyed
 * by index: a preference last_qian_<index> holding the day of the last draw, and a cached Qian
 * object under cache_qian<index>. A page drawn today with a cached Qian shows a QianDetailPage.
 * Otherwise it shows an info page with device-dependent text plus the downloaded image and intro.
 * A shake on an undrawn page plays a sound and opens QianDetailActivity with request code 2, and
 * on return the loaded pages are rebuilt from the stores.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.ConstellationComment;
import com.qualazo.qualazo.bean.Qian;
import com.qualazo.qualazo.fragment.QianDetailPage;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ShakeMonitor;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import common.Logger;

import image.ImageLoader;

import http.HttpUtils2;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;

import org.json.JSONObject;

public class QianActivity extends BaseActivity implements JewelryManager.ConnectListener {
    long lastClickTime = 0;
    int pendingIndex = 0;
    @BindView(R.id.qian_type_love)
    TextView mQianTypeLove;
    @BindView(R.id.qian_type_wealth)
    TextView mQianTypeWealth;
    @BindView(R.id.qian_date_career)
    TextView mQianDateCareer;
    @BindView(R.id.qian_content_viewpager)
    ViewPager mQianContentViewpager;
    @BindView(R.id.qian_date_cursor)
    ImageView mQianDateCursor;
    private ShakeMonitor shakeMonitor;
    /**
     * Index of the page on screen, 0 to 2. It is set from the select_index extra on creation and
     * from onPageSelected afterwards, and read by the shake handler and the top-right icon.
     */
    private int selectedIndex;
    private QianPagerAdapter pagerAdapter;
    /**
     * Downloaded page content. While it is null, fillPageInfo sets only the text line.
     */
    private ConstellationComment constellationComment;

    /**
     * Created in onCreate and released in onDestroy; loadSound plays through it.
     */
    private SoundPool soundPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qian);
        ButterKnife.bind(this);
        // Allows up to 10 streams at once on the ring audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_RING, 5);
        pagerAdapter = new QianPagerAdapter();
        mQianContentViewpager.setAdapter(pagerAdapter);
        // initData only starts the request, so pages are built before its result arrives and are
        // refreshed when it does.
        setupViewPager();
        initData();
        // Defaults to the first page when the extra is missing.
        selectedIndex = getIntent().getIntExtra("select_index", 0);
        updateTabColors(selectedIndex);
        mQianContentViewpager.setCurrentItem(selectedIndex);
        updateTopRightIcon();
        // The cursor is a third of the screen wide and sits under tab selectedIndex. For example,
        // on a 1080-pixel screen index 2 gives 2 * 1080 / 3 = 720.
        float translationX = (float) (selectedIndex * LocaleUtils.getScreenWidth(this)) / 3.0F;
        mQianDateCursor.setTranslationX(translationX);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The monitor starts here and stops in onPause, so shakes are detected only while the
        // screen is in the foreground.
        startShakeMonitor();

        JewelryManager jewelryManager = JewelryManager.getInstance();
        // This true pairs with the false sent in onPause. Registering as connect listener lets a
        // reconnection while visible repeat the command.
        jewelryManager.sendCommand10Bonded(true);
        jewelryManager.setConnectListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JewelryManager jewelryManager = JewelryManager.getInstance();
        jewelryManager.sendCommand10Bonded(false);
        jewelryManager.setConnectListener(null);

        if (shakeMonitor != null) {
            shakeMonitor.stop();
        }
    }

    @Override
    public void onConnectSuccessd() {
        Logger.log("aab onConnectSuccessd");
        // Resends the command from onResume once a connection succeeds, after a 2000 ms delay on
        // mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JewelryManager.getInstance().sendCommand10Bonded(true);
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
        }
    }

    private void startShakeMonitor() {
        // showNotConnectedError is called on every resume, before the monitor starts.
        JewelryManager.getInstance().showNotConnectedError();
        // The monitor and its listener are created once and reused; later resumes only restart it.
        if (shakeMonitor == null) {
            shakeMonitor = new ShakeMonitor(this);

            shakeMonitor.setOnEventListener(new ShakeMonitor.OnShakeListener() {
                @Override
                public void onEvent(int events) {
                    onShake(events);
                }
            });
        }

        shakeMonitor.start();
    }

    /**
     * Used both to allow a new draw and to choose which kind of page view to build.
     */
    private boolean isNotDrawnToday(int index) {
        // A missing key reads as 0, so a page never drawn counts as not drawn. A page counts as
        // drawn only when the stored value equals today's value from
        // LocaleUtils.getDayStart(null).
        long lastDrawTime = MmkvPrefs.getLong(this, "last_qian_" + index, 0L);
        return lastDrawTime != LocaleUtils.getDayStart(null).getTimeInMillis();
    }

    /**
     * Returns null when nothing is cached under cache_qian<index>. The cast requires the stored
     * object to be a Qian.
     */
    private Qian loadCachedQian(int index) {
        return (Qian) DataCache2.get(this).getAsObject("cache_qian" + index);

    }

    private void setupViewPager() {
        // Sizes the cursor to one tab, a third of the screen width, to match the three pages.
        if (mQianDateCursor.getLayoutParams() != null) {
            mQianDateCursor.getLayoutParams().width = LocaleUtils.getScreenWidth(this) / 3;
        }
        mQianContentViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the leftmost visible page and i1 its pixel offset, so the cursor moves a
                // third as far as the pages scroll. For example, at width 1080, halfway from page
                // 0 to 1 (i1 = 540) gives 540 / 3 = 180.
                float translationX = (float) (i * LocaleUtils.getScreenWidth(QianActivity.this) + i1) / 3.0F;
                mQianDateCursor.setTranslationX(translationX);
            }

            @Override
            public void onPageSelected(int i) {
                // Swipes and tab taps both land here, so selectedIndex follows the visible page
                // and a shake acts on it.
                selectedIndex = i;
                updateTabColors(i);
                updateTopRightIcon();
            }
        });
    }

    @Override
    protected void initTopBar() {
        this.setTopBackIcon(R.drawable.back_icon_black);
        this.setTopTitle(R.string.qian_zh);
        updateTopRightIcon();
    }

    private void loadSound() {
        // SoundPool loads asynchronously, so the sample is played from the load-complete callback.
        // Each call loads the sound again and plays it once at full volume, with no loop and rate
        // 1.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1f, 1f, 0, 0, 1f));
        soundPool.load(this, R.raw.qian_sound, 1);
    }

    private void updateTopRightIcon() {
        // The icon is shown only for a page already drawn today and hidden otherwise.
        if (!isNotDrawnToday(selectedIndex)) {
            getTopRightIcon().setVisibility(View.VISIBLE);
        } else {
            getTopRightIcon().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one a shake uses to open QianDetailActivity. Because the adapter
        // returns POSITION_NONE, notifyDataSetChanged rebuilds the loaded pages, so a new draw
        // shows its result.
        if (requestCode == 2) {
            pagerAdapter.notifyDataSetChanged();
        }
        // Runs for any request code, so the icon is refreshed after every returned result.
        updateTopRightIcon();
    }

    /**
     * Each page can be drawn once per day; if a draw is recorded for today, a shake only shows a
     * toast. The events value from the monitor is not read.
     */
    private void onShake(int events) {
        if (isNotDrawnToday(selectedIndex)) {
            // The sound starts loading before the detail screen opens.
            loadSound();

            startActivityForResult(new Intent(this, QianDetailActivity.class).putExtra("qian_type_tag", selectedIndex), 2);
        } else {
            ToastUtils.showLongRes(this, R.string.has_qian_0);
        }
    }

    /**
     * Picks the info text by page index and by checks on the paired jewelry name, which is empty
     * when none is stored. The if-chains are tested in order, so the first matching series wins,
     * and an index outside 0 to 2 leaves the text unset. The image and intro are the same for all
     * three pages.
     */
    private void fillPageInfo(View pageView, int index) {
        TextView qianInfoTv = pageView.findViewById(R.id.qian_info_tv);
        String pairedJewelryName = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
        if (index == 0) {
            if (JewelryUtils.isSupportedSeries(pairedJewelryName)) {
                qianInfoTv.setText(R.string.has_touch_qian_1);
            } else if (JewelryUtils.isCurrentTwo90Series()) {
                qianInfoTv.setText(R.string.has_touch_qian_ct);
            } else if (JewelryUtils.isTwo80Series(pairedJewelryName)) {
                qianInfoTv.setText(R.string.has_touch_no_vibrate_qian_1_sm);
            } else if (JewelryUtils.isTwo71To75(pairedJewelryName)) {
                qianInfoTv.setText(R.string.has_touch_no_vibrate_qian_1);
            } else {
                qianInfoTv.setText(R.string.has_qian_1);
            }
        } else if (index == 1) {
            if (JewelryUtils.isSupportedSeries(pairedJewelryName)) {
                qianInfoTv.setText(R.string.has_touch_qian_2);
            } else if (JewelryUtils.isCurrentTwo90Series()) {
                qianInfoTv.setText(R.string.has_touch_qian_ct);
            } else if (JewelryUtils.isTwo80Series(pairedJewelryName)) {
                qianInfoTv.setText(R.string.has_touch_no_vibrate_qian_2_sm);
            } else if (JewelryUtils.isCurrentTwo71To75()) {
                qianInfoTv.setText(R.string.has_touch_no_vibrate_qian_2);
            } else {
                qianInfoTv.setText(R.string.has_qian_2);
            }
        } else if (index == 2) {
            if (JewelryUtils.isCurrentSupportedSeries()) {
                qianInfoTv.setText(R.string.has_touch_qian_3);
            } else if (JewelryUtils.isCurrentTwo90Series()) {
                qianInfoTv.setText(R.string.has_touch_qian_ct);
            } else if (JewelryUtils.isTwo80Series(pairedJewelryName)) {
                qianInfoTv.setText(R.string.has_touch_no_vibrate_qian_3_sm);
            } else if (JewelryUtils.isCurrentTwo71To75()) {
                qianInfoTv.setText(R.string.has_touch_no_vibrate_qian_3);
            } else {
                qianInfoTv.setText(R.string.has_qian_3);
            }
        }
        // Until constellationComment arrives, pages show only the text; the refresh after a
        // successful download fills in the rest.
        if (constellationComment == null) {
            return;
        }
        ImageView qianPicIv = pageView.findViewById(R.id.qian_pic_iv);
        String image =
                constellationComment.getLingqian_img();

        ImageLoader.load(this, qianPicIv, image);
        TextView qianDescTv = pageView.findViewById(R.id.qian_desc_tv);
        String lingqian_intro = constellationComment.getLingqian_intro();
        qianDescTv.setText(lingqian_intro);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result, for any request code, is passed on to PermissionHelper along
        // with this activity.
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults,
                this);
    }

    /**
     * Resets all three tabs to the normal color and weight, then highlights only the one at
     * position and records an analytics event for it. A position outside 0 to 2 leaves all three
     * plain. This runs on every page selection, so an event is logged each time a page becomes
     * current.
     */
    protected void updateTabColors(final int position) {
        mQianTypeLove.setTextColor(getResources().getColor(R.color.constellation_tab_text_color));
        mQianTypeWealth.setTextColor(getResources().getColor(R.color.constellation_tab_text_color));
        mQianDateCareer.setTextColor(getResources().getColor(R.color.constellation_tab_text_color));
        mQianTypeLove.getPaint().setFakeBoldText(false);
        mQianTypeWealth.getPaint().setFakeBoldText(false);
        mQianDateCareer.getPaint().setFakeBoldText(false);
        switch (position) {
            case 0:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "AskForrSignature_Marriage");
                mQianTypeLove.setTextColor(getResources().getColor(R.color.text_color_black));
                mQianTypeLove.getPaint().setFakeBoldText(true);
                break;
            case 1:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "AskForrSignature_wealth");
                mQianTypeWealth.setTextColor(getResources().getColor(R.color.text_color_black));
                mQianTypeWealth.getPaint().setFakeBoldText(true);
                break;
            case 2:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "AskForrSignature_cause");
                mQianDateCareer.setTextColor(getResources().getColor(R.color.text_color_black));
                mQianDateCareer.getPaint().setFakeBoldText(true);
                break;
            default:
                break;
        }
    }

    /**
     * Tabs switch pages without animation; the page listener then updates selectedIndex, the tab
     * colors and the icon.
     */
    @OnClick({R.id.qian_type_love, R.id.qian_type_wealth, R.id.qian_date_career})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qian_type_love:
                mQianContentViewpager.setCurrentItem(0, false);
                break;
            case R.id.qian_type_wealth:
                mQianContentViewpager.setCurrentItem(1, false);
                break;
            case R.id.qian_date_career:
                mQianContentViewpager.setCurrentItem(2, false);
                lastClickTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    private void initData() {
        // The request runs asynchronously, with the common parameters built by ApiClient.
        HttpUtils2.get("http://api.jewelry.example/v2/Constellation/talk", ApiClient.buildCommonParams(true), new HttpResultSubscriber2<String>() {
            @Override
            public void onFinish() {
                // Fall back to the cached response
                JSONObject jsonObject = ApiClient.readCachedJson("http://api.jewelry.example/v2/Constellation/talk");
                // When no cached JSON exists, constellationComment keeps its previous value.
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    constellationComment = gson.fromJson(jsonObject.toString(), ConstellationComment.class);
                }
                super.onFinish();

            }

            // For a parsable response, the object is replaced and the raw string is cached for
            // onFinish to read. The pages are then refreshed so fillPageInfo can show the image
            // and intro. An unparsable response changes nothing here.
            @Override
            public void onSuccess2(String s) {
                System.out.println("qian:" + s);
                JSONObject jsonObject = ApiClient.parseJsonObject(s);
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    constellationComment = gson.fromJson(jsonObject.toString(), ConstellationComment.class);
                    ApiClient.saveCache("http://api.jewelry.example/v2/Constellation/talk", s);
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Always exactly three pages, each built on demand from that page's draw state.
     */
    class QianPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the child whose Integer tag, set in instantiateItem, equals position; the
            // object passed in is not used for the match.
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                Object tag = view.getTag();
                if (tag != null && tag instanceof Integer) {
                    Integer index = (Integer) tag;
                    if (index == position) {
                        container.removeViewAt(i);
                    }
                }
            }
        }

        /**
         * Reporting every page as gone makes each notifyDataSetChanged destroy and re-create the
         * loaded pages. That is how a new draw or downloaded content becomes visible.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView;
            // No draw today: show the info page that invites a draw.
            if (isNotDrawnToday(position)) {
                pageView = View.inflate(QianActivity.this, R.layout.constellation_qian_page_layout, null);
                fillPageInfo(pageView, position);
            } else {
                if (loadCachedQian(position) == null) {// 缓存被删除
                    // Removing the day key makes the page count as undrawn, so the user can draw
                    // again.
                    MmkvPrefs.remove(QianActivity.this, "last_qian_" + position);
                    pageView = View.inflate(QianActivity.this, R.layout.constellation_qian_page_layout, null);
                    fillPageInfo(pageView, position);
                } else {
                    // 已经抽签过并且存了缓存了，显示抽签结果
                    pageView = new QianDetailPage(QianActivity.this, loadCachedQian(position), false);
                }
            }
            // destroyItem matches on this tag, while isViewFromObject compares against the view
            // itself, which is returned as the key.
            pageView.setTag(position);
            container.addView(pageView);
            return pageView;
        }
    }
}
