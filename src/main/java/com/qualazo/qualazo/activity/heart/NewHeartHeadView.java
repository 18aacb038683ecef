/*
 * Builds and fills the header of a couple's page: a banner, both avatars and names, counters, the
 * first-time dates, both birthdays with countdowns, and two horoscope cards in a centering pager.
 * The constructor injects the annotated views, shows placeholder values from MmkvPrefs and the
 * current owner, and builds the two cards. It then applies the static hhb if one is already
 * stored. setData stores its bean in that static field before initFirstTime, initBirthday and
 * setFuCardData run, because they read the field rather than the parameter. userinfos[1] feeds the
 * partner views that initBaseViews fills from the paired-person prefs, and userinfos[0] feeds the
 * "me" birthday views.
 */
package com.qualazo.qualazo.activity.heart;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.annotation.ViewInject;
import com.jalvovo.framework.component.bitmap.BitmapUtils;
import image.ImageLoader;
import com.qualazo.library.util.DisplayUtil;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.ConstellationActivity;
import com.qualazo.qualazo.activity.MakeCardActivity;
import com.qualazo.qualazo.activity.memory.MemoryListActivity;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.RoundImageView;
import com.qualazo.qualazo.widget.fuCardView.CardPagerAdapter;
import com.qualazo.qualazo.widget.fuCardView.CardPageTransformer;
import com.qualazo.qualazo.widget.fuCardView.CenterViewPager;

import java.util.ArrayList;

public class NewHeartHeadView extends RecyclerView.ViewHolder {
    /**
     * Static, so one value is shared by every instance. A header created later shows the last data
     * passed to setData.
     */
    public static NewHeartHomeBean hhb;
    // 第一个位置View
    @ViewInject(R.id.head_top)
    public View headTop;
    @ViewInject(R.id.head_top1)
    public View headTop1;
    @ViewInject(R.id.head_top_iv)
    public ImageView headTopIv;
    @ViewInject(R.id.head_top_mask)
    public View headTopMask;
    @ViewInject(R.id.head_together_tv)
    public TextView togetherTv;
    @ViewInject(R.id.head_header_iv1)
    public RoundImageView roundHeaderIv1;
    @ViewInject(R.id.head_header_iv2)
    public RoundImageView roundHeaderIv2;
    @ViewInject(R.id.head_name_tv)
    public TextView headName;
    @ViewInject(R.id.head_heart_count_tv)
    public TextView heartCountTv;
    @ViewInject(R.id.head_heart_tips_tv)
    public TextView heartTipsTv;

    @ViewInject(R.id.head_sogood_not_tv)
    public TextView sogoodNotTv;
    @ViewInject(R.id.head_sogood_yes)
    public View sogoodYes;
    @ViewInject(R.id.head_sogood_yes_haveyou_tv)
    public TextView sogoodYesHaveyouTv;
    @ViewInject(R.id.head_sogood_yes_walk_tv)
    public TextView sogoodYesWalkTv;
    // 第一个位置View结束
    // 第二个位置View
    @ViewInject(R.id.head_line1)
    public View line1;
    @ViewInject(R.id.head_line2)
    public View line2;
    @ViewInject(R.id.head_line3)
    public View line3;
    @ViewInject(R.id.head_fucard)
    public CenterViewPager fuCard;
    // 第二个位置View结束
    // 第三个位置View
    @ViewInject(R.id.year1)
    public TextView year1;
    @ViewInject(R.id.layout2)
    public View layout2;
    @ViewInject(R.id.year2)
    public TextView year2;
    // 第三个位置View结束
    // 第四个位置View
    // 我的生日
    @ViewInject(R.id.new_heart_activity_birthday_1_bg)
    public ImageView birthday1Bg;
    @ViewInject(R.id.birthday_me)
    public TextView birthdayMe;
    @ViewInject(R.id.last_day_me_view)
    public View lastDayMeView;
    @ViewInject(R.id.last_day_me_info)
    public TextView lastDayMeInfo;
    @ViewInject(R.id.last_day_me)
    public TextView lastDayMe;
    @ViewInject(R.id.birthday_me_right_view)
    public View lastDayMeRight;
    // 心上人的生日
    @ViewInject(R.id.new_heart_activity_birthday_2_bg)
    public ImageView birthday2Bg;
    @ViewInject(R.id.birthday_he_title)
    public TextView birthdayHeTitle;
    @ViewInject(R.id.birthday_he)
    public TextView birthdayHe;
    @ViewInject(R.id.last_day_he_view)
    public View lastDayHeView;
    @ViewInject(R.id.last_day_he_info)
    public TextView lastDayHeInfo;
    @ViewInject(R.id.last_day_he)
    public TextView lastDayHe;
    @ViewInject(R.id.birthday_he_right_view)
    public View lastDayHeRight;
    // 第四个位置View结束
    private ArrayList<View> fuCardViews;
    private Activity activity;

    private View root;

    public NewHeartHeadView(Activity activity, View view) {
        super(view);
        this.root = view;
        // Must run first, because every @ViewInject field stays null until the container is
        // injected.
        InjectUtils.injectContainer(this, root);
        this.activity = activity;
        initBaseViews();
        // Must come before setData, which indexes fuCardViews at 0 and 1.
        initFuCardPager();
        if (hhb != null) {
            Logger.log("aab hhb != null");
            setData(hhb);
        } else {
            Logger.log("aab hhb == null");
        }
    }

    private void initBaseViews() {
        // Falls back to an empty URL and name when no paired person is stored. setData later
        // replaces the first avatar and the name.
        ImageLoader.loadHeadImage(activity, roundHeaderIv1, MmkvPrefs.get(activity, "paried_person_head_url", ""));
        ImageLoader.loadHeadImage(activity, roundHeaderIv2, QualaZoApplication.currentOwner.getHeaderUrl());
        headName.setText(MmkvPrefs.get(activity, "paried_person_nick_name", "") + activity.getString(R.string.and_me));

        // Placeholder until setHeartCount writes consonance_count.
        heartCountTv.setText(" 0 ");

        // This view becomes visible only when the partner's birthday_day is 0 (see initBirthday).
        lastDayHeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MakeCardActivity.class);
                activity.startActivity(intent);
            }
        });

        // Likewise shown only when the user's own birthday_day is 0.
        lastDayMeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MemoryListActivity.class);
                activity.startActivity(intent);
            }
        });

    }


    /**
     * Expects first_couple as at least three dash-separated parts, year-month-day. For example
     * "2020-05-01" becomes "2020年05月01日  " in Chinese and "05/01/2020  " otherwise. Leading zeros
     * are kept because the parts are never parsed.
     */
    private void initFirstTime() {
        String[] firstTimes = hhb.first_couple.split("-");
        if (DisplayUtil.isChinese(activity)) {
            year1.setText(firstTimes[0] + "年" + firstTimes[1] + "月" + firstTimes[2] + "日" + "  ");
        } else {
            year1.setText(firstTimes[1] + "/" + firstTimes[2] + "/" + firstTimes[0] + "  ");
        }
        Logger.log("first_couple:" + hhb.first_couple);

        // A null, empty or "0" value counts as no date, and the whole second row is hidden.
        if (hhb.first_consonance == null || hhb.first_consonance.length() == 0 || hhb.first_consonance.equals("0")) {
            layout2.setVisibility(View.GONE);
        } else {
            Logger.log("first_consonance:" + hhb.first_consonance);
            String[] firstMeetTimes = hhb.first_consonance.split("-");
            if (DisplayUtil.isChinese(activity)) {
                year2.setText(firstMeetTimes[0] + "年" + firstMeetTimes[1] + "月" + firstMeetTimes[2] + "日" + "  ");
            } else {
                year2.setText(firstMeetTimes[1] + "/" + firstMeetTimes[2] + "/" + firstMeetTimes[0] + "  ");
            }
        }
    }

    private void initBirthday() {

        // A sex of 0 selects the man artwork and any other value the woman artwork. birthday1Bg
        // follows userinfos[1] and birthday2Bg follows userinfos[0].
        if (hhb.userinfos[1].sex == 0) {    //他
            birthday1Bg.setImageResource(R.drawable.birthday_man);
        } else {//她
            birthday1Bg.setImageResource(R.drawable.birthday_woman);
        }
        if (hhb.userinfos[0].sex == 0) {
            birthday2Bg.setImageResource(R.drawable.birthday_man);
        } else {
            birthday2Bg.setImageResource(R.drawable.birthday_woman);
        }

        // 心上人的生日
        if (DisplayUtil.isChinese(activity)) {
            if (hhb.userinfos[1].sex == 0) {    //他
                birthdayHeTitle.setText("他的生日");
            } else {//她
                birthdayHeTitle.setText("她的生日");
            }
        } else {
            if (hhb.userinfos[1].sex == 0) {    //他
                birthdayHeTitle.setText("His Birthday");
            } else {//她
                birthdayHeTitle.setText("Her Birthday");
            }
        }
        // Only the month and day parts are shown, joined with the pair_t4 and pair_t5 strings; the
        // year is dropped.
        String[] birthdayHeStr = hhb.userinfos[1].birthday.split("-");
        String birStr = birthdayHeStr[1] + activity.getString(R.string.pair_t4) + birthdayHeStr[2] + activity.getString(R.string.pair_t5);
        birthdayHe.setText(birStr);
        // In Chinese a leading space is added, so 12 shows as " 12 "; otherwise it shows as "12 ".
        lastDayHe.setText((DisplayUtil.isChinese(activity) ? " " : "") + hhb.userinfos[1].birthday_day + " ");

        // This test and the one below are complementary, so exactly one runs. For a value outside
        // 1..30 the countdown hides. A value of 0 shows the clickable right view, and any other
        // value, such as 45 or -3, shows the pair_t8 text instead.
        if (hhb.userinfos[1].birthday_day > 30 || hhb.userinfos[1].birthday_day < 1) {
            lastDayHeView.setVisibility(View.GONE);
            if (hhb.userinfos[1].birthday_day == 0) {
                lastDayHeRight.setVisibility(View.VISIBLE);
                lastDayHeInfo.setVisibility(View.GONE);
            } else {
                lastDayHeInfo.setVisibility(View.VISIBLE);
                lastDayHeInfo.setText(R.string.pair_t8);
                lastDayHeRight.setVisibility(View.GONE);
            }
        }
        // For 1..30, for example 12, the countdown is shown and the info text hidden.
        if (hhb.userinfos[1].birthday_day > 0 && hhb.userinfos[1].birthday_day <= 30) {
            lastDayHeView.setVisibility(View.VISIBLE);
            lastDayHeInfo.setVisibility(View.GONE);
        }


        // 我的生日
        String[] birthdayMeStr = hhb.userinfos[0].birthday.split("-");
        String birStr1 = birthdayMeStr[1] + activity.getString(R.string.pair_t4) + birthdayMeStr[2] + activity.getString(R.string.pair_t5);
        birthdayMe.setText(birStr1);
        lastDayMe.setText((DisplayUtil.isChinese(activity) ? " " : "") + hhb.userinfos[0].birthday_day + " ");

        // Same rules as the partner's block. The VISIBLE set on the next line is always overridden
        // by the inner branch.
        if (hhb.userinfos[0].birthday_day > 30 || hhb.userinfos[0].birthday_day < 1) {
            lastDayMeView.setVisibility(View.GONE);
            lastDayMeInfo.setVisibility(View.VISIBLE);
            if (hhb.userinfos[0].birthday_day == 0) {
                lastDayMeRight.setVisibility(View.VISIBLE);
                lastDayMeInfo.setVisibility(View.GONE);
            } else {
                lastDayMeInfo.setVisibility(View.VISIBLE);
                lastDayMeInfo.setText(R.string.pair_t8);
                lastDayMeRight.setVisibility(View.GONE);
            }
        }
        if (hhb.userinfos[0].birthday_day > 0 && hhb.userinfos[0].birthday_day <= 30) {
            lastDayMeView.setVisibility(View.VISIBLE);
            lastDayMeInfo.setVisibility(View.GONE);
        }

    }

    public void setData(NewHeartHomeBean hhb) {

        BitmapUtils bitmapUtils = new BitmapUtils(activity);
        // 封面顶部，异步加载背景
        Glide.with(activity).load(hhb.background).placeholder(R.drawable.the_heart_banner).into(headTopIv);

        // 加载头像1
        ImageLoader.loadHeadImage(activity, roundHeaderIv1, hhb.userinfos[1].head_portrait);

        headName.setText(hhb.userinfos[1].nick_name + activity.getString(R.string.and_me));
        togetherTv.setVisibility(View.VISIBLE);
        togetherTv.setText(" " + hhb.together_data + " ");

        setHeartCount(hhb);

        // Stored before the init calls because they and setFuCardData read the static field, not
        // the parameter.
        NewHeartHeadView.hhb = hhb;
        initFirstTime();
        initBirthday();
        // The card order matches initFuCardPager. Card 0 (not right) gets constellations[1], and
        // card 1 (right) gets constellations[0].
        setFuCardData(fuCardViews.get(0), false, hhb.constellations[1]);
        setFuCardData(fuCardViews.get(1), true, hhb.constellations[0]);


    }


    /**
     * Public so the count can be refreshed without reapplying the whole bean.
     */
    public void setHeartCount(NewHeartHomeBean nhhb) {
        heartCountTv.setText(" " + nhhb.consonance_count + " ");
    }

    /**
     * When flag is true, the card shows the fixed constellation title. Otherwise it builds a
     * pronoun title from userinfos[1].sex in the static hhb, which must already be assigned.
     */
    private void setFuCardData(View fuCardItem, boolean flag, NewHeartHomeBean.constellation horoscopeBean) {
        TextView textView = fuCardItem.findViewById(R.id.the_heart_item_name);
        final RatingBar ratingBar = fuCardItem.findViewById(R.id.the_heart_item_rating);
        TextView textContent = fuCardItem.findViewById(R.id.the_heart_item_content);

        if (flag) {
            textView.setText(activity.getString(R.string.constellation));


        } else {
            if (DisplayUtil.isChinese(activity)) {
                if (hhb.userinfos[1].sex == 0) {    //他
                    textView.setText("他的运程");
                } else {//她
                    textView.setText("她的运程");
                }
            } else {
                if (hhb.userinfos[1].sex == 0) {    //他
                    textView.setText("His Horoscope");
                } else {//她
                    textView.setText("Her Horoscope");
                }
            }
        }
        // The locale picks between the Chinese and English summary.
        String content = DisplayUtil.isChinese(activity) ? horoscopeBean.summary : horoscopeBean.summary_en;

        // A null or non-numeric "all" value gives 0 stars. For example "4" gives 4 stars, while
        // "4.5" fails parsing and gives 0.
        int allScore = 0;
        try {
            allScore = Integer.parseInt(horoscopeBean.all);
        } catch (NumberFormatException e) {
            // 无效的评分按 0 处理
        }
        ratingBar.setRating(allScore);
        textContent.setText(content);
    }

    /**
     * Both cards are inflated from the same layout without a parent. Their list order, 0 then 1,
     * is the pager position each listener compares against.
     */
    private void initFuCardPager() {
        fuCardViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View fuCardItem1 = inflater.inflate(R.layout.pager_heart_item, null);
        fuCardItem1.setOnClickListener(new FuCardClickListener(false));
        fuCardViews.add(fuCardItem1);

        View fuCardItem2 = inflater.inflate(R.layout.pager_heart_item, null);
        fuCardItem2.setOnClickListener(new FuCardClickListener(true));
        fuCardViews.add(fuCardItem2);

        CardPagerAdapter mCardAdapter = new CardPagerAdapter<>(activity, fuCardViews);
        fuCard.setAdapter(mCardAdapter);
        fuCard.enableCentering();
        fuCard.setPageTransformer(true, new CardPageTransformer());
    }

    /**
     * Tapping a card that is not centered scrolls it to the center. Tapping the centered card
     * opens ConstellationActivity. Only the left card passes the partner's qualazo_id as the
     * "phone" extra.
     */
    private class FuCardClickListener implements View.OnClickListener {

        private boolean isRight;
        private int position;

        public FuCardClickListener(boolean isRight) {
            this.isRight = isRight;
            // The left card is position 0 and the right card is position 1.
            position = isRight ? 1 : 0;
        }

        @Override
        public void onClick(View v) {
            // Uses the pager's current item to decide whether this card is centered.
            if (fuCard.getCurrentItem() == position) {
                Intent intent = new Intent(activity, ConstellationActivity.class);
                if (!isRight) {
                    // The left card needs the partner id, so with no data loaded the tap does
                    // nothing.
                    if (hhb == null) {
                        return;
                    }
                    intent.putExtra("phone", hhb.userinfos[1].qualazo_id);
                }
                activity.startActivity(intent);
            } else {
                fuCard.setCurrentItemInCenter(position);
            }
        }
    }


}
