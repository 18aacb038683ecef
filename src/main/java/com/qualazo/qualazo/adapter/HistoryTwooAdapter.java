/*
 * Binds each history record to a list row for a paired exchange, using either a two-sided "send"
 * layout or a "receiver" layout. For every row, convert turns the item's second-based times into a
 * date label and time text, and looks at the previous item to decide whether to show the date
 * separator. It then picks the layout from the consonance flag and from whether the current owner
 * sent the item. Avatars come from the owner's header URL and from a partner URL kept in
 * MmkvPrefs, and emoji images come from getEmojiResId. Each branch sets every visibility it
 * depends on, because row views are reused between items.
 */
package com.qualazo.qualazo.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.TwooHistoryItem;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import image.ImageLoader;

public class HistoryTwooAdapter extends BaseQuickAdapter<TwooHistoryItem, BaseViewHolder> {
    /**
     * Formats the clock text beside each emoji; convert uses it for both the sender's time and the
     * other side's time.
     */
    protected SimpleDateFormat dateFormat;
    /**
     * Gender passed to ImageLoader.loadAvatar for every partner avatar.
     */
    private int partnerGender;

    private ArrayList<TwooHistoryItem> items;

    protected HistoryTwooAdapter() {
        super(0);
    }

    /**
     * Returns the today label for any time at or after local midnight, future times included, and
     * otherwise a yyyy/MM/dd date in the default locale. Example: with midnight at M, M + 300000
     * ms gives the today label and M - 1 gives yesterday's date. Two items from the same earlier
     * day produce equal strings, and convert relies on that to hide the separator.
     */
    private String formatDateLabel(long createTime) {
        // Get today zero millisecond
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // createTime at or after today's midnight is today
        if (createTime - today.getTimeInMillis() >= 0) {
            return mContext.getString(R.string.today_upper_case);
        }
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(createTime));
    }

    private String getMyHeadUrl() {
        // Reads the shared current owner on each call, so a change to that owner shows on the next
        // bind.
        return QualaZoApplication.currentOwner.getHeaderUrl();
    }



    /**
     * Empty, so each date text becomes a single space followed by the time.
     */
    private String getMyHeadPlaceholder() {
        return "";
    }

    private String getPartnerHeadUrl() {
        // Falls back to an empty string when no partner URL is stored under this key.
        return MmkvPrefs.getString(mContext, "paried_person_head_url", "");
    }

    private String getPartnerHeadPlaceholder() {
        return "";
    }

    /**
     * Null, empty and unknown codes all fall back to bq_qualazo_big.
     */
    private int getEmojiResId(String content) {
        // content 1006 hurts
        // content 1004 sorry
        // content 1001 Miss you
        // content 1002 Kiss
        // content 1003 Pain
        // content 1009 LOVE
        if (content == null || content.length() == 0) {
            return R.drawable.bq_qualazo_big;
        } else if (content.equals("1001")) {
            return R.drawable.bq_miss_big;
        } else if (content.equals("1002")) {
            return R.drawable.bq_kiss_big;
        } else if (content.equals("1003")) {
            return R.drawable.bq_pain_big;
        } else if (content.equals("1004")) {
            return R.drawable.bq_sorry_big;
        } else if (content.equals("1006")) {
            return R.drawable.bq_hurt_big;
        } else if (content.equals("1009")) {
            return R.drawable.bq_love_big;
        }
        return R.drawable.bq_qualazo_big;
    }

    @Override
    protected void convert(BaseViewHolder helper, TwooHistoryItem item) {
        // Layout position 1 is treated as the first data row, so the data index is layoutPosition
        // - 1.
        int layoutPosition = helper.getLayoutPosition();
        // Create times are seconds; the 1000L factor turns them into milliseconds in long
        // arithmetic, e.g. 1700 s becomes 1700000 ms.
        String format = formatDateLabel(item.getCreateTime() * 1000L);
        String timeString = dateFormat.format(new Date(item.getCreateTime() * 1000L));
        String otherTime;
        // When the item carries no other time, the other side's label reuses the sender's time
        // string.
        if (item.getOtherTime() != 0) {
            otherTime = dateFormat.format(new Date(item.getOtherTime() * 1000L));
        } else {
            otherTime = timeString;
        }

        // The first data row always shows its separator; later rows show it only when their date
        // label differs from the previous item's, so a run of same-day items shares one separator.
        if (layoutPosition == 1) {
            helper.getView(R.id.message_date_line).setVisibility(View.VISIBLE);
        } else {
            // layoutPosition - 2 is the data index of the previous item; its label is recomputed
            // on each bind rather than stored.
            String str = this.formatDateLabel(getData().get(layoutPosition - 2).getCreateTime() * 1000L);
            if (TextUtils.equals(format, str)) {
                helper.getView(R.id.message_date_line).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.message_date_line).setVisibility(View.VISIBLE);
            }
        }
        helper.setText(R.id.message_date_tv, format);
        // Any positive consonance counts as a match; zero or a negative value does not.
        boolean isConsonance = item.getConsonance() > 0;
        // The send layout is used only for a matched item that the current owner sent;
        // TextUtils.equals also returns a result when either id is null.
        if (isConsonance && TextUtils.equals(item.getSenderQualazo_id(), QualaZoApplication.currentOwner.getQualazoId())) {
            helper.getView(R.id.message_send_cl).setVisibility(View.VISIBLE);
            helper.getView(R.id.message_receiver_cl).setVisibility(View.GONE);

            ImageView otherImageView = helper.getView(R.id.message_send_other_image);
            ImageView meImageView = helper.getView(R.id.message_send_me_image);

            ImageLoader.loadAvatar(QualaZoApplication.appContext, helper.getView(R.id.message_send_other_iv),
                    getPartnerHeadUrl(), partnerGender);
            // The partner half shows the other content with the other time, and the owner half
            // below shows the item's own content and time.
            otherImageView.setImageResource(this.getEmojiResId(item.getOtherContent()));
            helper.setText(R.id.message_send_other_date, getPartnerHeadPlaceholder() + " " + otherTime);

            ImageLoader.loadAvatar(QualaZoApplication.appContext, helper.getView(R.id.message_send_me_iv),
                    getMyHeadUrl(), QualaZoApplication.currentOwner.getGender());
            meImageView.setImageResource(this.getEmojiResId(item.getContent()));
            helper.setText(R.id.message_send_me_date, getMyHeadPlaceholder() + " " + timeString);
        } else {
            // Every other case, including an unmatched item sent by the owner, uses the receiver
            // layout.
            helper.getView(R.id.message_receiver_cl).setVisibility(View.VISIBLE);
            helper.getView(R.id.message_send_cl).setVisibility(View.GONE);
            // A matched item reaching this branch was sent by the partner, so both halves and the
            // success marker are made visible.
            if (isConsonance) {
                helper.getView(R.id.message_receiver_success).setVisibility(View.VISIBLE);
                helper.getView(R.id.message_receiver_other_iv).setVisibility(View.VISIBLE);
                helper.getView(R.id.message_receiver_other_image).setVisibility(View.VISIBLE);
                helper.getView(R.id.message_receiver_other_date).setVisibility(View.VISIBLE);
                helper.getView(R.id.message_receiver_me_iv).setVisibility(View.VISIBLE);
                helper.getView(R.id.message_receiver_me_image).setVisibility(View.VISIBLE);
                helper.getView(R.id.message_receiver_me_date).setVisibility(View.VISIBLE);

                ImageView otherImageView = helper.getView(R.id.message_receiver_other_image);
                ImageView meImageView = helper.getView(R.id.message_receiver_me_image);

                ImageLoader.loadAvatar(QualaZoApplication.appContext, helper.getView(R.id.message_receiver_other_iv),
                        getPartnerHeadUrl(), partnerGender);
                otherImageView.setImageResource(this.getEmojiResId(item.getContent()));
                helper.setText(R.id.message_receiver_other_date, getPartnerHeadPlaceholder() + " " + otherTime);

                ImageLoader.loadAvatar(QualaZoApplication.appContext, helper.getView(R.id.message_receiver_me_iv),
                        getMyHeadUrl(), QualaZoApplication.currentOwner.getGender());
                meImageView.setImageResource(this.getEmojiResId(item.getOtherContent()));
                helper.setText(R.id.message_receiver_me_date, getMyHeadPlaceholder() + " " + timeString);
            } else {
                // Without a match, only the sender's half stays visible: the owner's views when
                // the owner sent it, otherwise the partner's views.
                if (TextUtils.equals(item.getSenderQualazo_id(), QualaZoApplication.currentOwner.getQualazoId())) {
                    helper.getView(R.id.message_receiver_other_iv).setVisibility(View.GONE);
                    helper.getView(R.id.message_receiver_other_image).setVisibility(View.GONE);
                    helper.getView(R.id.message_receiver_other_date).setVisibility(View.GONE);
                    helper.getView(R.id.message_receiver_me_iv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.message_receiver_me_image).setVisibility(View.VISIBLE);
                    helper.getView(R.id.message_receiver_me_date).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.message_receiver_other_iv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.message_receiver_other_image).setVisibility(View.VISIBLE);
                    helper.getView(R.id.message_receiver_other_date).setVisibility(View.VISIBLE);
                    helper.getView(R.id.message_receiver_me_iv).setVisibility(View.GONE);
                    helper.getView(R.id.message_receiver_me_image).setVisibility(View.GONE);
                    helper.getView(R.id.message_receiver_me_date).setVisibility(View.GONE);
                }
                // The success marker is hidden explicitly because a reused row may still show it
                // from a matched item.
                helper.getView(R.id.message_receiver_success).setVisibility(View.GONE);

                ImageView otherImageView = helper.getView(R.id.message_receiver_other_image);
                ImageView meImageView = helper.getView(R.id.message_receiver_me_image);

                ImageLoader.loadAvatar(QualaZoApplication.appContext, helper.getView(R.id.message_receiver_other_iv),
                        getPartnerHeadUrl(), partnerGender);
                // Both halves take the item's own content, since only the sender's half is
                // visible.
                otherImageView.setImageResource(this.getEmojiResId(item.getContent()));
                helper.setText(R.id.message_receiver_other_date, getPartnerHeadPlaceholder() + " " + otherTime);

                ImageLoader.loadAvatar(QualaZoApplication.appContext, helper.getView(R.id.message_receiver_me_iv),
                        getMyHeadUrl(), QualaZoApplication.currentOwner.getGender());
                meImageView.setImageResource(this.getEmojiResId(item.getContent()));
                helper.setText(R.id.message_receiver_me_date, getMyHeadPlaceholder() + " " + timeString);
            }
        }
    }
}
