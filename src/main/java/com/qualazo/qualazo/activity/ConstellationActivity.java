/*
 * Shows a horoscope screen of swipeable pages: today, tomorrow and week, plus month in Chinese
 * locales. The pages cover either the user's own sign or another user's, identified by the "phone"
 * extra. onCreate binds views, wires the tab and pager listeners, installs
 * ConstellationPagerAdapter and posts getData. Network or cached responses land in applyData,
 * which fills models and the sign fields and calls notifyDataSetChanged, so every page is rebuilt
 * through instantiateItem and bindPageData. LocaleUtils.isChinese decides the page count, which
 * sections appear, whether commentary is fetched and whether the last tab opens YesNoActivity,
 * while isSelfView is read by every new ViewHolder.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.utils.StringUtils;
import com.google.gson.Gson;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.ConstellationComment;
import com.qualazo.qualazo.bean.ConstellationDataModel;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.widget.CustomDialog;
import com.qualazo.qualazo.widget.RoundImageView;
import com.qualazo.qualazo.widget.fallingView.FallingConfig;
import com.qualazo.qualazo.widget.fallingView.FallingView;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import common.Logger;

import image.ImageLoader;

import http.HttpUtils2;
import http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

public class ConstellationActivity extends BaseActivity implements View.OnClickListener
{
    public static String DATA_EXTRA = "constellation_data";
    public static String NAME_EXTRA = "constellation_name";
    public static String DATA_TYPE_EXTRA = "constellation_data_type";

    /**
     * The tab labels follow pager order: today is page 0, next day 1, week 2 and month 3. onClick
     * and updateTabColors both rely on this mapping.
     */
    @BindView(R.id.cons_date_month)
    TextView dateMonth;
    @BindView(R.id.cons_date_today)
    TextView dateToday;
    @BindView(R.id.cons_date_nextday)
    TextView dateNextday;
    @BindView(R.id.cons_date_week)
    TextView dateWeek;
    /**
     * An underline that slides beneath the tabs. initListeners sizes it to a quarter of the screen
     * width, and onPageScrolled moves it.
     */
    @BindView(R.id.cons_date_cursor)
    ImageView dateCursor;
    /**
     * The entry to QianActivity. It is hidden for other users' signs, in non-Chinese locales and
     * on every page except page 0.
     */
    @BindView(R.id.cons_qian_iv)
    ImageView ivConsQian;

    @BindView(R.id.cons_content_viewpager)
    ViewPager mViewPager;
    /**
     * An overlay that drops animated objects when the screen is opened from a push; see
     * handleFromType.
     */
    @BindView(R.id.cons_falling)
    FallingView fallingView;

    /**
     * Kept so asynchronous responses can call notifyDataSetChanged. onDestroy sets it to null,
     * which is why the callbacks check it first.
     */
    private PagerAdapter pagerAdapter;
    /**
     * The displayed sign name. It stays null until applyData stores the server's name or name_en,
     * and resolveConstellation matches it against constellation_names.
     */
    private String constellationName;
    /**
     * Five parsed entries in the order today, tomorrow, week, month, year. Page position indexes
     * it directly, so the order must match the pager. It is null until the first applyData.
     */
    private ArrayList<ConstellationDataModel> models;
    private String constellationDates;
    /**
     * The date range and icon are chosen by the same index into constellation_dates and
     * iconResIds. Both must therefore stay in the same order as constellation_names.
     */
    private int constellationIconRes;

    /**
     * 星座图标
     */
    private int[] iconResIds = new int[]{
            R.drawable.con_shuiping_icon,
            R.drawable.con_shuangyu_icon,
            R.drawable.con_baiyang_icon,
            R.drawable.con_jinniu_icon,
            R.drawable.con_shuangzi_icon,
            R.drawable.con_juxie_icon,
            R.drawable.con_shizi_icon,
            R.drawable.con_chunv_icon,
            R.drawable.con_tiancheng_icon,
            R.drawable.con_tianxie_icon,
            R.drawable.con_sheshou_icon,
            R.drawable.con_moejie_icon
    };

    /**
     * True when the "phone" extra is empty or missing, meaning the user's own sign is shown. It is
     * set in initTopBar and read by each new ViewHolder.
     */
    boolean isSelfView;
    /**
     * Dismissed in onDestroy if it is still showing.
     */
    CustomDialog dialog;

    /**
     * Holds the views of a single pager page. A new holder is built for every instantiated page,
     * so visibility changes never carry over from one page to another.
     */
    class ViewHolder {
        @BindView(R.id.comment_head_icon)
        RoundImageView mCommentHeadIcon;
        @BindView(R.id.comment_nick_name_tv)
        TextView mCommentNickNameTv;
        @BindView(R.id.profile_info_tv)
        TextView mProfileInfoTv;
        @BindView(R.id.column_name_tv)
        TextView mColumnNameTv;
        @BindView(R.id.constellation_comment_column_info)
        TextView mConstellationCommentColumnInfo;
        @BindView(R.id.comment_content_layout)
        LinearLayout mCommentContentLayout;
        @BindView(R.id.con_constellation_icon)
        ImageView mConConstellationIcon;
        @BindView(R.id.con_constellation_name_tv)
        TextView mConConstellationNameTv;
        @BindView(R.id.con_constellation_date_tv)
        TextView mConConstellationDateTv;
        @BindView(R.id.con_total_lucky_value_ratingbar)
        RatingBar mConTotalLuckyValueRatingbar;
        @BindView(R.id.con_total_summary_tv)
        TextView mConTotalSummaryTv;
        @BindView(R.id.con_page_date_tv)
        TextView mConPageDateTv;
        @BindView(R.id.con_date_fortune_tv)
        TextView mConDateFortuneTv;
        @BindView(R.id.con_date_fortune_info_tv)
        TextView mConDateFortuneInfoTv;
        @BindView(R.id.con_love_lucky_index_tv)
        TextView mConLoveLuckyIndexTv;
        @BindView(R.id.con_love_lucky_index_ratingbar)
        RatingBar mConLoveLuckyIndexRatingbar;
        @BindView(R.id.con_lucky_color_tv)
        TextView mConLuckyColorTv;
        @BindView(R.id.con_lucky_color_value_tv)
        TextView mConLuckyColorValueTv;
        @BindView(R.id.con_wark_lucky_index_tv)
        TextView mConWorkLuckyIndexTv;
        @BindView(R.id.con_wark_lucky_index_ratingbar)
        RatingBar mConWorkLuckyIndexRatingbar;
        @BindView(R.id.con_lucky_number_tv)
        TextView mConLuckyNumberTv;
        @BindView(R.id.con_lucky_number_value_tv)
        TextView mConLuckyNumberValueTv;
        @BindView(R.id.con_money_lucky_index_tv)
        TextView mConMoneyLuckyIndexTv;
        @BindView(R.id.con_money_lucky_index_ratingbar)
        RatingBar mConMoneyLuckyIndexRatingbar;
        @BindView(R.id.con_offirend_tv)
        TextView mConMatchFriendTv;
        @BindView(R.id.date_love_tv)
        TextView mDateLoveTv;
        @BindView(R.id.con_love_lucky_summary_tv)
        TextView mConLoveLuckySummaryTv;
        @BindView(R.id.date_cause_tv)
        TextView mDateCauseTv;
        @BindView(R.id.con_wark_lucky_summary_tv)
        TextView mConWorkLuckySummaryTv;
        @BindView(R.id.date_money_tv)
        TextView mDateMoneyTv;
        @BindView(R.id.money_info_tv)
        TextView mMoneyInfoTv;
        @BindView(R.id.con_bottom_content_layout)
        LinearLayout mConBottomContentLayout;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            // For another user's sign, the commentator's avatar, nickname and intro are hidden.
            // Because isSelfView is read here, it must be set before the first page is built.
            if (!isSelfView) {
                mCommentHeadIcon.setVisibility(View.GONE);
                mCommentNickNameTv.setVisibility(View.GONE);
                mProfileInfoTv.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Finds the sign's position in constellation_names and uses it to pick the date range and the
     * icon. It does nothing while constellationName is null. Any exception, such as an index
     * beyond the 12 icons or the dates array, is printed, and fields not yet assigned keep their
     * earlier values.
     */
    private void resolveConstellation() {
        try {
            if (constellationName != null) {
                String[] names = getResources().getStringArray(
                        R.array.constellation_names);
                int index = Arrays.asList(names).indexOf(constellationName);
                // A name that matches no entry falls back to index 0, the first entry of each
                // array.
                if (index == -1) {
                    index = 0;
                }
                constellationDates = getResources().getStringArray(R.array.constellation_dates)[index];
                constellationIconRes = iconResIds[index];
            }
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the title, the header actions and isSelfView from the Intent. An empty or missing
     * "phone" extra means the user's own sign and the default title. Otherwise the non-empty
     * "title" extra is used, with a second default string as the fallback.
     */
    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        Intent in = getIntent();
        String phone = in.getStringExtra("phone");
        String titleName = null;
        if (StringUtils.isEmpty(phone)) {
            // 如果该参数为空，或者为本人，显示“星座”，不做其他动作
            isSelfView = true;
            titleName = getString(R.string.constellation);
        } else {
            if (!TextUtils.isEmpty(in.getStringExtra("title")))
                titleName = in.getStringExtra("title");
            else
                titleName = getString(R.string.constellation1);
            isSelfView = false;
        }
        setTopTitle(titleName);
        // A listener that does nothing makes the bar clickable, so taps on it are absorbed instead
        // of reaching views beneath.
        getTopBar().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // 拦截标题栏点击
            }
        });
        setTopRightIcon(R.drawable.luckyday);
        getTopRightIcon().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // Opens notification settings with notify_type_tag 4, using request code 4.
                startActivityForResult(new Intent(ConstellationActivity.this, NotifySettingActivity.class).putExtra(
                        "notify_type_tag", 4), 4);
            }
        });
        // For another user's sign, both header icons and the Qian entry are hidden.
        if (!isSelfView) {
            getTopRight2Icon().setVisibility(View.GONE);
            getTopRightIcon().setVisibility(View.GONE);
            ivConsQian.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.cons_date_month, R.id.cons_date_today, R.id.cons_date_nextday, R.id.cons_date_week,
            R.id.cons_qian_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cons_date_today:
                // Tab taps jump straight to the page without the smooth-scroll animation.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.cons_date_nextday:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.cons_date_week:
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.cons_date_month:
                // Only Chinese locales have a month page. Elsewhere this tab is labelled "Yes Or
                // No" and launches YesNoActivity instead of changing page.
                if (LocaleUtils.isChinese(this)) {
                    mViewPager.setCurrentItem(3, false);
                }
                else {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "constellation_fate_click");
                    startActivity(new Intent(this, YesNoActivity.class));
                }
                break;
            case R.id.cons_qian_iv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "constellation_pray_click");
                startActivity(new Intent(this, QianActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constellation);
        // initListeners and the locale branch below use bound views, so binding must come first.
        ButterKnife.bind(this);
        resolveConstellation();
        initListeners();

        if(LocaleUtils.isChinese(this)) {
            dateMonth.setText("本月");
        }else {
            dateMonth.setText("Yes Or No");
            ivConsQian.setVisibility(View.GONE);
        }

        // Posting defers the requests to the view's message queue. pagerAdapter is therefore
        // already installed when the first request starts.
        mViewPager.post(new Runnable()
        {

            @Override
            public void run() {
                getData();
            }
        });

        // models is still null at this point, so the first pages show only dates and labels until
        // applyData calls notifyDataSetChanged.
        pagerAdapter = new ConstellationPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);

        // This runs after setAdapter because ViewPager ignores setCurrentItem while it has no
        // adapter.
        handleFromType(getIntent());
    }

    /**
     * Reacts to the "from_type" extra. "push" starts the falling animation with 10 objects, while
     * "week" and "month" jump to pages 2 and 3; any other value leaves the pager where it is. With
     * only 3 pages outside Chinese locales, ViewPager clamps the month request to page 2.
     */
    private void handleFromType(Intent intent) {
        String fromType = intent.getStringExtra("from_type");
        if (TextUtils.equals(fromType, "push")) {
            FallingConfig config = new FallingConfig.Builder(getResources().getDrawable(R.drawable.falling_angel))
                    .setSpeed(4, true)
                    .setSize(198, 237, false)
                    .setWind(1, true, true)
                    .build();
            fallingView.addFallingObjects(config, 10);

        } else if (TextUtils.equals(fromType, "week")) {
            mViewPager.setCurrentItem(2, true);
        } else if (TextUtils.equals(fromType, "month")) {
            mViewPager.setCurrentItem(3, true);
        }
    }

    /**
     * Wires the tab clicks and sizes the cursor. It then installs the page listener that moves the
     * cursor, toggles the Qian entry, recolours the tabs, logs analytics, and opens YesNoActivity
     * on a pull past the last page in non-Chinese locales.
     */
    private void initListeners() {
        dateToday.setOnClickListener(this);
        dateNextday.setOnClickListener(this);
        dateWeek.setOnClickListener(this);
        dateMonth.setOnClickListener(this);
        if (dateCursor.getLayoutParams() != null) {
            // One tab's width, assuming four tabs span the whole screen.
            dateCursor.getLayoutParams().width = LocaleUtils.getScreenWidth(this) / 4;
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Tracks whether the user's finger is moving the pager, so the overscroll check
                // below ignores settling and programmatic scrolls.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isDragging = true;
                }
                else {
                    isDragging = false;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pixel distance scrolled, divided by 4, maps page widths onto tab widths.
                // Example: on a 1080 px screen at position 1 and 540 px into the swipe,
                // (1080+540)/4 = 405, halfway between the second tab at 270 and the third at 540.
                // This treats the pager width as the screen width.
                float offset = (position * LocaleUtils.getScreenWidth(ConstellationActivity.this) + positionOffsetPixels) / 4f;
                dateCursor.setTranslationX(offset);

                if (!LocaleUtils.isChinese(ConstellationActivity.this)) {
                    // Fires when the user drags on the last page but the page does not move
                    // (offset 0), which is a pull past the end. isFateShown blocks repeat launches
                    // until onResume clears it.
                    if (mViewPager.getAdapter().getCount() - 1 == position && isDragging
                            && positionOffsetPixels == 0 && !isFateShown) {
                        isFateShown = true;
                        Intent intent = new Intent();
                        MobclickAgent.onEvent(QualaZoApplication.appContext, "constellation_fate_click");
                        intent.setClass(ConstellationActivity.this, YesNoActivity.class);
                        startActivity(intent);
                        ConstellationActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0 && LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    ivConsQian.setVisibility(View.VISIBLE);
                }
                else {
                    ivConsQian.setVisibility(View.GONE);
                }
                updateTabColors(position);

                if (position == 1) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "Fortune_tomorrow");
                    // getIntExtra returns the default 1 when "from_type" is absent or not stored
                    // as an int; handleFromType reads it as a String. A value of 1 selects the
                    // angel_* events, and anything else selects the magic_* events.
                    if (getIntent().getIntExtra("from_type", 1) == 1) {
                        MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_day_heroscope_check");
                    }
                    else {
                        MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_day_heroscope_check");
                    }

                }
                else if (position == 2) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "Fortune_week");
                    if (getIntent().getIntExtra("from_type", 1) == 1) {
                        MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_week_heroscope_check");
                    }
                    else {
                        MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_week_heroscope_check");
                    }
                }
                else if (position == 3) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "Fortune_month");
                    if (getIntent().getIntExtra("from_type", 1) == 1) {
                        MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_month_heroscope_check");
                    }
                    else {
                        MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_month_heroscope_check");
                    }
                }

            }
        });

    }

    /**
     * Set while the user is actively dragging the pager; read by onPageScrolled.
     */
    private boolean isDragging;
    /**
     * Stops a single overscroll from launching YesNoActivity repeatedly; reset in onResume.
     */
    private boolean isFateShown;

    /**
     * Builds each page fresh from the layout and the current data, and keeps no views of its own.
     */
    private class ConstellationPagerAdapter extends PagerAdapter
    {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Finds the page by the position tag set in instantiateItem and removes it from the
            // container.
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i).getTag() instanceof Integer &&
                        ((Integer) (container.getChildAt(i).getTag())).intValue() == position) {
                    container.removeViewAt(i);
                }
            }
        }

        @Override
        public int getCount() {
            // Returns 4 pages in Chinese locales and 3 otherwise. models always holds five
            // entries, so the year entry, and the month entry outside Chinese locales, are never
            // displayed.
            return LocaleUtils.isChinese(QualaZoApplication.appContext) ? 4 : 3;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and
            // re-creates them all. This re-runs bindPageData with the latest models and comment.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the addView call below attaches it.
            View pageItemView = LayoutInflater.from(ConstellationActivity.this).inflate(R.layout.constellation_page_item_layout, null);
            ViewHolder mViewHolder = new ViewHolder(pageItemView);
            bindPageData(position, mViewHolder);
            // The tag lets destroyItem find this view again by its position.
            pageItemView.setTag(position);
            container.addView(pageItemView);
            return pageItemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Fills one page. It hides sections that do not apply to the position or locale, writes the
     * period's date label, and then, if a parsed model exists, fills in the sign, ratings and
     * summaries. Positions above 3 are ignored. Any exception in the try is printed and stops the
     * rest of that page from binding.
     */
    private void bindPageData(int position, ViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (position > 3) {
            return;
        }
        // The week and month pages (2 and 3) have no lucky colour, lucky number or matching sign.
        if (position > 1) {
            holder.mConLuckyColorTv.setVisibility(View.GONE);
            holder.mConLuckyColorValueTv.setVisibility(View.GONE);
            holder.mConLuckyNumberTv.setVisibility(View.GONE);
            holder.mConLuckyNumberValueTv.setVisibility(View.GONE);
            holder.mConMatchFriendTv.setVisibility(View.GONE);
        }

        // The commentary block appears only on today's page, only in Chinese locales, and only
        // after the talk request has set comment.
        if (position == 0 && comment != null && LocaleUtils.isChinese(this)) {
            holder.mCommentContentLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(this, holder.mCommentHeadIcon, comment.getZhuoyue_img());
            holder.mProfileInfoTv.setText(comment.getZhuoyue_intro());
            holder.mConstellationCommentColumnInfo.setText(comment.getZhuoyue_name());
        }

        // Non-Chinese locales hide the bottom summaries, the lucky colour and the period blurb on
        // every page.
        if (!LocaleUtils.isChinese(this)) {
            holder.mConBottomContentLayout.setVisibility(View.GONE);
            holder.mConLuckyColorTv.setVisibility(View.GONE);
            holder.mConLuckyColorValueTv.setVisibility(View.GONE);
            holder.mConDateFortuneInfoTv.setVisibility(View.GONE);
        }

        try {
            // A fresh Calendar per call, moved only by the case below, so every rebuild uses the
            // current date.
            Calendar c = Calendar.getInstance();
            switch (position) {
                case 0:
                    holder.mConPageDateTv.setText(formatDateString(c));
                    holder.mConDateFortuneTv.setText(R.string.today);
                    holder.mConDateFortuneInfoTv.setText(R.string.today_lucky);
                    break;
                case 1:
                    c.add(Calendar.DATE, 1);
                    holder.mConPageDateTv.setText(formatDateString(c));
                    holder.mConDateFortuneTv.setText(R.string.nextday);
                    holder.mConDateFortuneInfoTv.setText(R.string.nextday_lucky);
                    break;
                case 2:
                    int day_of_week = c.get(Calendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so this steps back to Sunday.
                    // Example: on Wednesday (4) it subtracts 3 days, then adding 6 lands on
                    // Saturday, so the label spans Sunday to Saturday of the current week.
                    c.add(Calendar.DATE, -(day_of_week - 1));
                    String start = formatDateString(c);

                    c.add(Calendar.DATE, 6);
                    String end = formatDateString(c);
                    holder.mConPageDateTv.setText(start + " - " + end);
                    holder.mConDateFortuneTv.setText(R.string.week);
                    holder.mConDateFortuneInfoTv.setText(R.string.week_lucky);
                    break;
                case 3:
                    holder.mConDateFortuneTv.setText(R.string.month);
                    holder.mConDateFortuneInfoTv.setText(R.string.month_lucky);
                    // Calendar.MONTH is 0-based (January is 0), which fits as an index into
                    // month_names_en; that array needs 12 names.
                    int month = c.get(Calendar.MONTH);
                    holder.mConPageDateTv.setText(getResources().getStringArray(R.array.month_names_en)[month]);
                    break;
            }

            ConstellationDataModel model = null;
            if (models != null) {
                // The position indexes models directly. A null entry leaves the data views exactly
                // as inflated.
                model = models.get(position);
            }
            if (model != null) {
                holder.mConConstellationIcon.setImageResource(constellationIconRes);
                // toUpperCase throws if constellationName is still null, and the catch below
                // absorbs it.
                holder.mConConstellationNameTv.setText(constellationName.toUpperCase());
                holder.mConConstellationDateTv.setText(constellationDates);
                // Ratings arrive as strings. parseInt throws on anything non-numeric, which ends
                // this page's binding at that point.
                holder.mConTotalLuckyValueRatingbar.setRating(Integer.parseInt(model.getAll()));
                if (LocaleUtils.isChinese(this)) {
                    holder.mConTotalSummaryTv.setText(model.getSummary());
                }
                else {
                    holder.mConTotalSummaryTv.setText(model.getSummary_en());
                }
                holder.mConLoveLuckyIndexRatingbar.setRating(Integer.parseInt(model.getLove()));
                holder.mConWorkLuckyIndexRatingbar.setRating(Integer.parseInt(model.getCause()));
                holder.mConLuckyNumberValueTv.setText(model.getLuck_number());
                holder.mConMoneyLuckyIndexRatingbar.setRating(Integer.parseInt(model.getMoney()));
                if (LocaleUtils.isChinese(this)) {
                    // The Chinese label is separated from the sign by two tabs. Other locales use
                    // four spaces and the upper-cased English sign.
                    holder.mConMatchFriendTv.setText(getString(R.string.match_constellation) + "\t\t" + model.getMatch_friend());
                }
                else {
                    holder.mConMatchFriendTv.setText(getString(R.string.match_constellation) + "    " + model.getMatch_friend_en().toUpperCase());
                }
                holder.mConLuckyColorValueTv.setText(model.getLuck_color());
                holder.mConLoveLuckySummaryTv.setText(model.getLove_sum());
                holder.mConWorkLuckySummaryTv.setText(model.getCause_sum());
                holder.mMoneyInfoTv.setText(model.getMoney_sum());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the date as month name, a space, then the day padded to two digits; for example, the
     * 5th of the first month gives the first month_names_en entry followed by " 05".
     */
    private String formatDateString(Calendar c) {
        StringBuilder sb = new StringBuilder();
        int month = c.get(Calendar.MONTH);
        sb.append(getResources().getStringArray(R.array.month_names_en)[month] + " ");
        int day = c.get(Calendar.DATE);
        sb.append(String.format("%02d", day));
        return sb.toString();
    }

    /**
     * Sends the fortune request and, in Chinese locales only, the commentary request. A non-empty
     * "phone" extra selects the exact endpoint with that id sent as xingzuoQualazo_id. Otherwise
     * the general endpoint returns the user's own sign, the only result that is cached and reused.
     */
    private void getData() {
        RequestParams params = ApiClient.buildCommonParams(true);
        String url = "";
        final String id = getIntent().getStringExtra("phone");
        Logger.log("phone:" + id);

        if (id != null && id.length() != 0) {
            url = "http://api.example/v2/Constellation/GetInfoExact";
            params.put("xingzuoQualazo_id", id);
        }
        else {
            url = "http://api.example/v2/Constellation/GetInfo";
        }

        /**
         * 星座的数据
         */
        HttpUtils2.get(url, params, new HttpResultSubscriber2<String>(this)
        {
            @Override
            public void onFinish() {
                super.onFinish();
                // Falls back to the cached copy only for the user's own sign; another user's data
                // is never read from the cache.
                JSONObject jsonObject = TextUtils.isEmpty(id)
                        ? ApiClient.readCachedJson("http://api.example/v2/Constellation/GetInfo") : null;
                if (jsonObject != null) {
                    applyData(jsonObject);
                }
            }

            @Override
            public void onSuccess2(String response) {
                super.onSuccess2(response);
                JSONObject jsonObject = ApiClient.parseJsonObject(response);
                if (jsonObject != null) {
                    applyData(jsonObject);
                    // The cache is written only after the response parses, so an unparseable
                    // response never replaces it.
                    if (TextUtils.isEmpty(id))
                        ApiClient.saveCache("http://api.example/v2/Constellation/GetInfo", response);
                }
            }
        });

        /**
         * 星座点评数据
         */
        if (LocaleUtils.isChinese(this)) {
            // The talk request reuses params, so it also carries xingzuoQualazo_id when another
            // user's data was requested. Commentary is fetched only in Chinese locales, the only
            // ones that display it.
            HttpUtils2.get("http://api.example/v2/Constellation/talk", params, new HttpResultSubscriber2<String>()
            {
                // Loads commentary from the cache. Unlike onSuccess2, this does not notify the
                // adapter, so a cached comment appears only when the pages are next rebuilt.
                @Override
                public void onFinish() {
                    JSONObject jsonObject = ApiClient.readCachedJson("http://api.example/v2/Constellation/talk");
                    if (jsonObject != null) {
                        Gson gson = new Gson();
                        comment = gson.fromJson(jsonObject.toString(), ConstellationComment.class);
                    }
                    super.onFinish();
                }

                @Override
                public void onSuccess2(String strJson) {
                    JSONObject jsonObject = ApiClient.parseJsonObject(strJson);
                    if (jsonObject != null) {
                        Gson gson = new Gson();
                        comment = gson.fromJson(jsonObject.toString(), ConstellationComment.class);
                        ApiClient.saveCache("http://api.example/v2/Constellation/talk", strJson);
                        // Rebuilds the pages so today's page picks up the new commentary.
                        if (pagerAdapter != null)
                            pagerAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     * Parsed commentary for today's page. It is null until a talk response or its cached copy has
     * been read.
     */
    private ConstellationComment comment;

    /**
     * Replaces all fortune data from one response object. It picks the locale's sign name,
     * re-resolves the dates and icon, parses the five period objects in a fixed order, then
     * rebuilds the pages. A null argument does nothing.
     */
    protected void applyData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (LocaleUtils.isChinese(this)) {
                constellationName = jsonObject.optString("name");
            }
            else {
                constellationName = jsonObject.optString("name_en");
            }
            resolveConstellation();

            // The list is reused and cleared rather than replaced, so applying both a cached and a
            // fresh response still leaves exactly five entries.
            if (models == null) {
                models = new ArrayList<ConstellationDataModel>();
            }
            else {
                models.clear();
            }
            Gson gson = new Gson();
            // The order must stay today, tomorrow, week, month, year, because bindPageData uses
            // the page position as the index.
            models.add(gson.fromJson(jsonObject.optString("today"), ConstellationDataModel.class));
            models.add(gson.fromJson(jsonObject.optString("tomorrow"), ConstellationDataModel.class));
            models.add(gson.fromJson(jsonObject.optString("week"), ConstellationDataModel.class));
            models.add(gson.fromJson(jsonObject.optString("month"), ConstellationDataModel.class));
            models.add(gson.fromJson(jsonObject.optString("year"), ConstellationDataModel.class));

            if (pagerAdapter != null)
                pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets all four tab labels to the normal colour, then makes the label at position black and
     * bold. A position outside 0 to 3 leaves every label normal.
     */
    protected void updateTabColors(int position) {
        dateToday.setTextColor(getResources().getColor(R.color.constellation_tab_text_color));
        dateNextday.setTextColor(getResources().getColor(R.color.constellation_tab_text_color));
        dateWeek.setTextColor(getResources().getColor(R.color.constellation_tab_text_color));
        dateMonth.setTextColor(getResources().getColor(R.color.constellation_tab_text_color));
        switch (position) {
            case 0:

                dateToday.setTextColor(getResources().getColor(R.color.text_color_black));
                dateToday.getPaint().setFakeBoldText(true);
                break;
            case 1:

                dateNextday.setTextColor(getResources().getColor(R.color.text_color_black));
                dateNextday.getPaint().setFakeBoldText(true);
                break;
            case 2:

                dateWeek.setTextColor(getResources().getColor(R.color.text_color_black));
                dateWeek.getPaint().setFakeBoldText(true);
                break;
            case 3:

                dateMonth.setTextColor(getResources().getColor(R.color.text_color_black));
                dateMonth.getPaint().setFakeBoldText(true);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the falling animation, removes the page listeners and the adapter, and drops
     * pagerAdapter so late network callbacks skip notifyDataSetChanged. It also dismisses a dialog
     * that is still showing. Each step catches its own exception, so one failure does not skip the
     * rest.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fallingView != null) {
            try {
                fallingView.clearAnimation();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mViewPager != null) {
            try {
                mViewPager.clearOnPageChangeListeners();
                mViewPager.setAdapter(null);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        pagerAdapter = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles the new from_type while the activity is already open. getIntent() is not
        // replaced here, so getData and the analytics in onPageSelected keep reading the original
        // Intent.
        handleFromType(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grandResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grandResults);
        // Passes the result to PermissionHelper, which decides whether to show its
        // permission-denied dialog.
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grandResults, this);
    }

    @Override
    protected void onResume() {
        // Clears the guard, so that after returning from YesNoActivity another pull past the last
        // page can open it again.
        isFateShown = false;
        super.onResume();
    }

}
