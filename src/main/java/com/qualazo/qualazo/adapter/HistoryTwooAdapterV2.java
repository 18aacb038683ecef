/*
 * Binds history records into rows of history_message_item_v2, showing a date separator and, for
 * each side, an avatar, an emoji image and a text. The constructor keeps the list and resolves the
 * partner's gender once from DataCache2. For each row, convert builds the date label and the HH:mm
 * times, decides the separator from the previous item, and picks the send or receiver layout from
 * the consonance flag and whether the current owner sent the item. Emoji resources come from
 * AppUtils.getEmojiDrawable and are loaded with Glide, while avatars go through
 * ImageLoader.loadAvatar. Because row views are reused, each branch sets every visibility it
 * depends on.
 */
package com.qualazo.qualazo.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.TwooHistoryItem;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import image.ImageLoader;

public class HistoryTwooAdapterV2 extends BaseQuickAdapter<TwooHistoryItem, BaseViewHolder> {
    /**
     * Formats times as 24-hour hour and minute, e.g. 14:05, in the default locale.
     */
    protected SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Set only in the constructor, so a later change to the cached value is not seen by this
     * adapter.
     */
    private int partnerGender;

    private ArrayList<TwooHistoryItem> items;

    public HistoryTwooAdapterV2(@Nullable List<TwooHistoryItem> data) {
        super(R.layout.history_message_item_v2, data);
        // data must be an ArrayList or null, otherwise this cast throws ClassCastException. items
        // is the list passed in.
        items = (ArrayList<TwooHistoryItem>) data;
        // A stored partner_gender is used when present; when it is missing or empty, the partner
        // gets 1 minus the owner's gender, so owner 0 gives 1 and owner 1 gives 0. A stored value
        // that is not an integer makes Integer.valueOf throw NumberFormatException.
        DataCache2 dataCache2 = DataCache2.get(QualaZoApplication.appContext);
        partnerGender = TextUtils.isEmpty(dataCache2.getAsString("partner_gender")) ? 1 - QualaZoApplication
                .currentOwner.getGender() : Integer.valueOf(dataCache2.getAsString("partner_gender"));

    }

    /**
     * Times at or after local midnight, future ones included, read as the today label, and older
     * ones as yyyy/MM/dd. Equal strings therefore mean the same calendar day, which is what the
     * separator check compares.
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
        return QualaZoApplication.currentOwner.getHeaderUrl();
    }


    /**
     * Empty, so each time label is a space followed by the time, e.g. " 14:05".
     */
    private String getMyHeadPlaceholder() {
        return "";
    }

    private String getPartnerHeadUrl() {
        // Returns an empty string when no partner URL is stored under this key.
        return MmkvPrefs.getString(mContext, "paried_person_head_url", "");
    }

    private String getPartnerHeadPlaceholder() {
        return "";
    }

    private int getEmojiResId(String content) {
        // Delegates to AppUtils.getEmojiDrawable; convert hands the returned id to Glide as a
        // resource to load.
        return AppUtils.getEmojiDrawable(content);
    }

    @Override
    protected void convert(BaseViewHolder helper, TwooHistoryItem item) {
        int layoutPosition = helper.getLayoutPosition();
        // Create and other times are seconds and are multiplied by 1000L into milliseconds as long
        // values.
        String format = formatDateLabel(item.getCreateTime() * 1000L);
        String timeString = timeFormat.format(new Date(item.getCreateTime() * 1000L));
        String otherTime;
        // An other time of 0 means there is no reply time, so the replying side reuses the sender's
        // time.
        if (item.getOtherTime() != 0) {
            otherTime = timeFormat.format(new Date(item.getOtherTime() * 1000L));
        } else {
            otherTime = timeString;
        }

        // Layout position 1 is the first data row and always shows the separator. For later rows
        // the data index is layoutPosition - 1, so layoutPosition - 2 is the previous item, and
        // the separator hides when both items share a date label.
        if (layoutPosition == 1) {
            helper.getView(R.id.message_date_line).setVisibility(View.VISIBLE);
        } else {
            String str = formatDateLabel(getData().get(layoutPosition - 2).getCreateTime() * 1000L);
            if (TextUtils.equals(format, str)) {
                helper.getView(R.id.message_date_line).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.message_date_line).setVisibility(View.VISIBLE);
            }
        }
        helper.setText(R.id.message_date_tv, format);
        // A positive consonance marks a matched item; zero or a negative value does not.
        boolean isConsonance = item.getConsonance() > 0;
        // The send layout is used only for a matched item that the current owner sent.
        if (isConsonance && TextUtils.equals(item.getSenderQualazo_id(), QualaZoApplication.currentOwner.getQualazoId())) {
            helper.getView(R.id.message_send_cl).setVisibility(View.VISIBLE);
            helper.getView(R.id.message_receiver_cl).setVisibility(View.GONE);

            ImageView otherImageView = helper.getView(R.id.message_send_other_image);
            ImageView meImageView = helper.getView(R.id.message_send_me_image);

            ImageLoader.loadAvatar(QualaZoApplication.appContext, helper.getView(R.id.message_send_other_iv),
                    getPartnerHeadUrl(), partnerGender);
            // The partner half shows the other content, other time and other text, and the owner
            // half shows the item's own content, time and text.
            Glide.with(mContext).load(getEmojiResId(item.getOtherContent())).into(otherImageView);
            helper.setText(R.id.message_send_other_date, getPartnerHeadPlaceholder() + " " + otherTime);

            ImageLoader.loadAvatar(QualaZoApplication.appContext, helper.getView(R.id.message_send_me_iv),
                    getMyHeadUrl(), QualaZoApplication.currentOwner.getGender());
            Glide.with(mContext).load(getEmojiResId(item.getContent())).into(meImageView);
            helper.setText(R.id.message_send_me_date, getMyHeadPlaceholder() + " " + timeString);

            helper.setText(R.id.message_send_me_tv, item.getText());
            helper.setText(R.id.message_send_other_tv, item.getOtherText());
        } else {
            // The receiver layout covers matched items sent by the partner and every unmatched
            // item.
            helper.getView(R.id.message_receiver_cl).setVisibility(View.VISIBLE);
            helper.getView(R.id.message_send_cl).setVisibility(View.GONE);
            // For a matched item, both halves, both texts and the success marker are visible.
            if (isConsonance) {
                helper.getView(R.id.message_receiver_other_tv).setVisibility(View.VISIBLE);
                helper.getView(R.id.message_receiver_me_tv).setVisibility(View.VISIBLE);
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
                // The partner sent this item, so the partner half takes the item's own content,
                // time and text, and the owner half takes the other content, other time and other
                // text.
                Glide.with(mContext).load(getEmojiResId(item.getContent())).into(otherImageView);
                helper.setText(R.id.message_receiver_other_date, getPartnerHeadPlaceholder() + " " + timeString);
                helper.setText(R.id.message_receiver_other_tv, item.getText());
                helper.setText(R.id.message_receiver_me_tv, item.getOtherText());

                ImageLoader.loadAvatar(QualaZoApplication.appContext, helper.getView(R.id.message_receiver_me_iv),
                        getMyHeadUrl(), QualaZoApplication.currentOwner.getGender());
                Glide.with(mContext).load(getEmojiResId(item.getOtherContent())).into(meImageView);
                helper.setText(R.id.message_receiver_me_date, getMyHeadPlaceholder() + " " + otherTime);
            } else {
                // For an unmatched item, only the sender's half stays visible, including its text
                // view. The other half is set GONE so that a reused row drops it.
                if (TextUtils.equals(item.getSenderQualazo_id(), QualaZoApplication.currentOwner.getQualazoId())) {
                    helper.getView(R.id.message_receiver_other_tv).setVisibility(View.GONE);
                    helper.getView(R.id.message_receiver_me_tv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.message_receiver_other_iv).setVisibility(View.GONE);
                    helper.getView(R.id.message_receiver_other_image).setVisibility(View.GONE);
                    helper.getView(R.id.message_receiver_other_date).setVisibility(View.GONE);
                    helper.getView(R.id.message_receiver_me_iv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.message_receiver_me_image).setVisibility(View.VISIBLE);
                    helper.getView(R.id.message_receiver_me_date).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.message_receiver_other_iv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.message_receiver_other_tv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.message_receiver_other_image).setVisibility(View.VISIBLE);
                    helper.getView(R.id.message_receiver_other_date).setVisibility(View.VISIBLE);
                    helper.getView(R.id.message_receiver_me_tv).setVisibility(View.GONE);
                    helper.getView(R.id.message_receiver_me_iv).setVisibility(View.GONE);
                    helper.getView(R.id.message_receiver_me_image).setVisibility(View.GONE);
                    helper.getView(R.id.message_receiver_me_date).setVisibility(View.GONE);
                }
                // Hidden explicitly because a reused row may still show it from a matched item.
                helper.getView(R.id.message_receiver_success).setVisibility(View.GONE);

                ImageView otherImageView = helper.getView(R.id.message_receiver_other_image);
                ImageView meImageView = helper.getView(R.id.message_receiver_me_image);

                // Both text views get the item's own text, since only the sender's half is
                // visible.
                helper.setText(R.id.message_receiver_other_tv, item.getText());
                helper.setText(R.id.message_receiver_me_tv, item.getText());

                ImageLoader.loadAvatar(QualaZoApplication.appContext, helper.getView(R.id.message_receiver_other_iv),
                        getPartnerHeadUrl(), partnerGender);
                // Both emoji images likewise take the item's own content.
                Glide.with(mContext).load(getEmojiResId(item.getContent())).into(otherImageView);
                helper.setText(R.id.message_receiver_other_date, getPartnerHeadPlaceholder() + " " + otherTime);

                ImageLoader.loadAvatar(QualaZoApplication.appContext, helper.getView(R.id.message_receiver_me_iv),
                        getMyHeadUrl(), QualaZoApplication.currentOwner.getGender());
                Glide.with(mContext).load(getEmojiResId(item.getContent())).into(meImageView);
                helper.setText(R.id.message_receiver_me_date, getMyHeadPlaceholder() + " " + timeString);
            }
        }
    }
}
