/*
 * Builds and drives the dialogs for picking and customising items whose picture and text come from
 * the AppUtils emoji lookups, sharing the bqItems list and the selectedItem pointer across every
 * flow. showBqDialog must run first: it fills tipsView, tipsImageView and selectedItem and pages
 * through the items in a banner, and a tap on the tips text opens showMenuDialog, which leads on
 * to showMeaningDialog or showColorDialog. The meaning and color flows call the misc API through
 * RxJava on an io thread and handle results on the main thread. On success they update the
 * selected item and write the whole list as JSON to DataCache2 under "emoji_list". Color and
 * vibration choices are also sent straight to the jewelry through JewelryManager as a live
 * preview, and two guide overlays are shown after a short delay while the guide flag in MmkvPrefs
 * is still true.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.brararel.view.pag.AxxPagView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.adapter.CustomColorLibraryAdapter;
import com.qualazo.qualazo.bean.BQItemDataBean;
import com.qualazo.qualazo.bean.ColorLibraryBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.MeanBean;
import com.qualazo.qualazo.data.QualazoSender;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.ApiCallback;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import common.LocaleUtils;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * BQ Custom Dialog Helper Class
 */
public class BqCustomDialogHelper extends BaseDialogController {

    /**
     * Items shown in the banner, supplied through setBqItems before showBqDialog. Every successful
     * save serialises this whole list, so a change made to one element persists only once the list
     * is written again.
     */
    List<BQItemDataBean> bqItems;
    /**
     * Item on the current banner page. It is set by showBqDialog, page changes and page clicks,
     * and it is read by all menu, meaning, color and guide flows, so those dialogs always act on
     * whatever page was last selected.
     */
    BQItemDataBean selectedItem;
    /**
     * Set in showBqDialog. It shows the selected item's text, plus an edit icon span that
     * getSpanRect later locates for guide 2.
     */
    TextView tipsView;
    /**
     * Set in showBqDialog. refreshReadState shows it while the selected item is still marked
     * unread ("0") and makes it INVISIBLE otherwise, which keeps its layout space.
     */
    ImageView tipsImageView;

    /**
     * Index of the chosen meaning tag, or -1 when none is chosen. It indexes both the
     * FlexboxLayout children and the filtered defaultEmojiList, which works because tags are
     * created in list order.
     */
    private int selectedTagIndex = -1;


    public BqCustomDialogHelper(Context context, QualazoSender dataSource) {
        super(context, dataSource);
    }


    /**
     * Swaps background and text color for a meaning tag. The null guard covers
     * ViewGroup.getChildAt returning null when a stored index is out of range.
     */
    private void setTagSelected(TextView tag, boolean selected) {
        if (tag == null) return;
        if (selected) {
            tag.setBackgroundResource(R.drawable.tag_background_selected);
            tag.setTextColor(context.getResources().getColor(R.color.text_color_black));
        } else {
            tag.setBackgroundResource(R.drawable.tag_background);
            tag.setTextColor(context.getResources().getColor(R.color.tim_send_black));
        }
    }

    /**
     * True when the char falls in the basic CJK ideograph block, the compatibility block, or
     * extension A or B. Because the test works on a single Java char, extension B ideographs,
     * which need a surrogate pair, are seen here one char at a time.
     */
    private boolean isCjkChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return  block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B;

    }

    /**
     * True for chars in the Hiragana or Katakana Unicode blocks.
     */
    private boolean isKanaChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.HIRAGANA || block == Character.UnicodeBlock.KATAKANA;
    }



    /**
     * Stores the list by reference. The dialogs later mutate its elements and serialise it to the
     * cache, so the caller's list sees those changes.
     */
    public void setBqItems(List<BQItemDataBean> items) {
        this.bqItems = items;
    }




    /**
     * Picks the 6-second vibration, sends it to the jewelry at once as a preview, and restyles the
     * buttons. The selected item is not changed until saveNotifyColor succeeds.
     */
    private void onLongVibrationClick(JewelryNotifyModel edited, ShapeTextView longVibrationTv, ShapeTextView shortVibrationTv, ImageView shortVibrationIv, ImageView longVibrationIv, View view) {
        edited.setVibrationSeconds(6);
        sendJewelryNotify(edited);
        updateVibrationButtons(true, longVibrationTv, shortVibrationTv, shortVibrationIv, longVibrationIv);
    }

    /**
     * Picks the 3-second vibration, previews it on the jewelry, and restyles the buttons. The
     * saved shock_type for this choice is "0".
     */
    private void onShortVibrationClick(JewelryNotifyModel edited, ShapeTextView longVibrationTv, ShapeTextView shortVibrationTv, ImageView shortVibrationIv, ImageView longVibrationIv, View view) {
        edited.setVibrationSeconds(3);
        sendJewelryNotify(edited);
        updateVibrationButtons(false, longVibrationTv, shortVibrationTv, shortVibrationIv, longVibrationIv);
    }

    /**
     * Compares the edited copy with the snapshot taken when the dialog opened. A color change,
     * checked null-safely with TextUtils.equals, or a vibration change asks for confirmation
     * before closing. For example, switching from 3 to 6 seconds and back leaves nothing changed,
     * so the dialog closes directly.
     */
    private void onColorDialogClose(JewelryNotifyModel edited, JewelryNotifyModel original, ContentDialog dialog, View v) {
        if (!TextUtils.equals(edited.getFlashColor(), original.getFlashColor()) ||
                edited.getVibrationSeconds() != original.getVibrationSeconds()) {
            showUnsavedWarning(dialog);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Sends the edited color and vibration for the selected item's encoding. Vibration is encoded
     * as "1" for 6 seconds and "0" otherwise, the color is converted to a hex string, and notify
     * is sent as "1" or "0". The dialog stays open on HTTP error so the user can retry.
     */
    private void saveNotifyColor(JewelryNotifyModel edited, boolean notify, ContentDialog dialog, View v) {
        ApiClient.miscApi.saveEmojiColor(
                        QualaZoApplication.lastTag, selectedItem.getEmoji_encoding(),
                        edited.getVibrationSeconds() == 6 ? "1" : "0",
                        NotifyRemindSettings.getHexColorString(edited.getFlashColor()),
                        notify ? "1" : "0"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<JsonObject>() {
                    // Keeps the base handling and adds a save_failed toast. The local item and
                    // cache are left untouched.
                    @Override
                    public void handleHttpError(int errCode, String httpError) {
                        super.handleHttpError(errCode, httpError);
                        ToastUtils.showLong(context, AppUtils.getStringRes(R.string.save_failed));
                    }

                    // Only after the server accepts the change does it copy the color and shock
                    // type into selectedItem and rewrite the cached list, so the cache never runs
                    // ahead of the server.
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        dialog.dismiss();
                        selectedItem.setNotify_color(edited.getFlashColor());
                        selectedItem.setShock_type(edited.getVibrationSeconds() == 6 ? "1" : "0");
                        DataCache2.get(Utils.getApp()).put("emoji_list", new Gson().toJson(bqItems));
                    }
                });
    }

    /**
     * A tapped color becomes the edited flash color, is marked in the grid and is previewed on the
     * jewelry. A null item from the adapter is ignored, but the analytics event is still logged.
     */
    private void onColorItemClick(CustomColorLibraryAdapter adapter, JewelryNotifyModel edited, BaseQuickAdapter adapter1, View view, int i) {
        ColorLibraryBean item = adapter.getItem(i);
        if (item != null) {
            edited.setFlashColor(item.getColor());
            adapter.setSelectedColor(item.getColor());
            sendJewelryNotify(edited);
        }
        MobclickAgent.onEvent(QualaZoApplication.appContext, "custom_meme_edit_color_all");
    }

    /**
     * A page click selects that item directly and redraws the tips text. This runs alongside the
     * page-change callback.
     */
    private void onBqItemSelected(View view, int position) {
        selectedItem = bqItems.get(position);
        setBqText(tipsView, selectedItem.getText());
    }



    /**
     * Defaults to true, so the guide runs until something stores false (a page change in
     * showBqDialog or a tap on guide 2). The span rect is taken now, after layout, because
     * getSpanRect returns null when the TextView has no Layout.
     */
    private void showGuideIfNeeded(View pagerLayout) {
        boolean showGuide = MmkvPrefs.getBoolean(QualaZoApplication.appContext, "show_bq_custom__guide_tag", true);
        if (showGuide) {
            Rect spanRect = getSpanRect(tipsView);
            showGuide1(pagerLayout, spanRect);
        }
    }

    /**
     * Validates and saves the typed or tag-chosen meaning for the selected item. Checks run in
     * order: the text is already used by an item, then empty (just closes), then too long. Only
     * after all three does it call the API.
     */
    private void saveMeaning(
            EditText meaningEdit,
            ContentDialog dialog,
            int maxLen,
            String maxLenText,
            CopyOnWriteArrayList<MeanBean> defaultEmojiList,
            OnMeaningSelectedListener meaningSelectedListener,
            View view) {

        String meaning = meaningEdit.getText().toString().trim();

        // Exact, case-sensitive comparison against every item's stored text, so reusing the
        // current item's own text is rejected too.
        for (BQItemDataBean tempBQItem : bqItems) {
            if (tempBQItem.getText().equals(meaning)) {
                ToastUtils.showLong(context, AppUtils.getStringRes(R.string.custom_bq_meaning_used));
                return;
            }
        }

        if (TextUtils.isEmpty(meaning)) {
            dialog.dismiss();
            return;
        }

        // getCharCount counts one per UTF-16 char. For example, with maxLen 15, an 18-char entry
        // shows the limit text and keeps the dialog open.
        if (getCharCount(meaning) > maxLen) {
            ToastUtils.showLong(context, maxLenText);
            return;
        }

        // With no tag chosen the typed text is saved as is. With a tag chosen its meaning code is
        // saved instead of the displayed content, so tag text and stored value can differ.
        final String emoji;
        if (selectedTagIndex == -1) {
            emoji = meaningEdit.getText().toString().trim();
        } else {
            emoji = defaultEmojiList.get(selectedTagIndex).getMeaningCode();
        }

        // Final so the success callback can store the exact value that was sent.
        ApiClient.miscApi
                .saveEmoji(QualaZoApplication.lastTag, selectedItem.getEmoji_encoding(), emoji)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<JsonObject>() {
                    // The dialog stays open on failure and shows the verification_failed toast.
                    @Override
                    public void handleHttpError(int errCode, String httpError) {
                        super.handleHttpError(errCode, httpError);
                        ToastUtils.showLong(context, AppUtils.getStringRes(R.string.verification_failed));
                    }

                    // Stores the new text and the server-issued "id", notifies the listener (the
                    // menu uses it to refresh its meaning label), redraws the tips text and
                    // rewrites the cached list.
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        dialog.dismiss();
                        selectedItem.setText(emoji);
                        selectedItem.setId(jsonObject.get("id").getAsString());
                        meaningSelectedListener.onMeaningSelected(selectedItem);
                        setBqText(tipsView, selectedItem.getText());
                        DataCache2.get(Utils.getApp()).put("emoji_list", new Gson().toJson(bqItems));
                    }
                });
    }

    /**
     * Handles a tap on a meaning tag: the previous tag is deselected, this one is selected, and
     * its emoji text is put into the input with the cursor at the end.
     */
    private void onMeaningTagClick(
            FlexboxLayout flexboxLayout,
            TextView tag,
            EditText meaningEdit,
            CopyOnWriteArrayList<MeanBean> defaultEmojiList,
            int index,
            View view) {

        // The previous tag is found by index in the layout, which relies on children being added
        // in defaultEmojiList order.
        if (selectedTagIndex != -1) {
            TextView lastSelected = (TextView) flexboxLayout.getChildAt(selectedTagIndex);
            setTagSelected(lastSelected, false);
        }

        setTagSelected(tag, true);
        // setText fires the TextWatcher synchronously, which resets selectedTagIndex to -1 and
        // reselects only by case-insensitive text match against the tag label.
        meaningEdit.setText(AppUtils.getEmojiText(defaultEmojiList.get(index).getContent()));
        meaningEdit.setSelection(meaningEdit.getText().toString().length());
        // Assigned after setText so the clicked tag's index survives the watcher's reset, even
        // when the emoji text put in the input differs from the tag label.
        selectedTagIndex = index;
    }

    /**
     * Opens the meaning editor, and on a successful save refreshes this menu's meaning label
     * through the listener. Three specific encodings each log their own analytics event; others
     * log none.
     */
    private void onEditMeaningClick(TextView defaultMeaningTv, View view) {
        showMeaningDialog((updateItem) -> {
            defaultMeaningTv.setText(AppUtils.getEmojiText(updateItem.getText()));
        });
        if (selectedItem.getEmoji_encoding().equals("1009")) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "custom_meme_love_edit_mean_button");
        } else if (selectedItem.getEmoji_encoding().equals("1000")) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "custom_meme_miss_edit_mean_button");
        } else if (selectedItem.getEmoji_encoding().equals("1002")) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "custom_meme_need_edit_mean_button");
        }
    }

    /**
     * Opens the color editor with notify false, so the save request sends "0" for notify. The same
     * three encodings each log a separate analytics event.
     */
    private void onEditColorClick(View view) {
        showColorDialog(false);
        if (selectedItem.getEmoji_encoding().equals("1009")) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "custom_meme_love_edit_color_button");
        } else if (selectedItem.getEmoji_encoding().equals("1000")) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "custom_meme_miss_edit_color_button");
        } else if (selectedItem.getEmoji_encoding().equals("1002")) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "custom_meme_need_edit_color_button");
        }
    }

    /**
     * Closing guide 1 leads to guide 2 only when is_edit is neither "0" nor "2". Guide 2 in turn
     * returns early if no span rect was found.
     */
    private void onGuide1Click(ContentDialog dialog, Rect spanRect, View view) {
        dialog.dismiss();
        if (!TextUtils.equals(selectedItem.getIs_edit(), "0") && !TextUtils.equals(selectedItem.getIs_edit(), "2")) {
            showGuide2(spanRect);
        }
    }


    /**
     * Sends the edited settings to the jewelry only in debug mode or when the connect state is 2;
     * otherwise it shows the error_jewelry_connect toast. The branches are checked in order:
     * devices matching isCurrentTwo51To54 use sendCommand2 with a color value; the 90 series with
     * encoding "1009" sends 0x80 in place of seconds; all others send the seconds.
     */
    private void sendJewelryNotify(JewelryNotifyModel edited) {
        if (QualaZoApplication.debugMode || JewelryState.getInstance().getConnectState() == 2) {
            if (JewelryUtils.isCurrentTwo51To54()) {
                JewelryManager.getInstance().sendCommand2(edited.getVibrationSeconds(), NotifyRemindSettings.getColorValue(edited.getFlashColor()));
            } else if (JewelryUtils.isCurrentTwo90Series() && selectedItem != null && selectedItem.getEmoji_encoding().equals("1009")) {
                JewelryManager.getInstance().notifyJewelry(0x80, edited.getFlashColorValue());
            } else {
                JewelryManager.getInstance().notifyJewelry(edited.getVibrationSeconds(), edited.getFlashColorValue());
            }
        } else {
            ToastUtils.showResToast(context, R.string.error_jewelry_connect, Toast.LENGTH_LONG);
        }
    }

    /**
     * Redraws the tips text for the selected item. It runs refreshReadState first so the unread
     * marker and read request follow every redraw.
     */
    private void setBqText(TextView tipsTv, String bqText) {
        refreshReadState();
        SpanUtils textSpan = SpanUtils.with(tipsTv).append(AppUtils.getEmojiText(bqText));
        // is_edit "1" always adds the edit icon, "2" adds it only when the connect state is not 0,
        // and "0" or any other value adds none. This matches the condition BqDialogClickListener
        // uses to open the menu.
        switch (selectedItem.getIs_edit()) {
            case "0":
                textSpan.append("");
                break;
            case "1":
                textSpan.appendImage(R.drawable.bq_edit);
                break;
            case "2":
                if (JewelryState.getInstance().getConnectState() != 0) {
                    textSpan.appendImage(R.drawable.bq_edit);
                }
                break;
        }
        textSpan.create();
    }

    /**
     * Styles the chosen button with a white fill (-1 is opaque white) and a 1.5dp colored stroke,
     * shows its check icon, and greys out the other button, hiding its icon.
     */
    private void updateVibrationButtons(boolean longSelected, ShapeTextView longVibrationTv, ShapeTextView shortVibrationTv, ImageView shortVibrationIv, ImageView longVibrationIv) {
        if (longSelected) {
            longVibrationIv.setVisibility(View.VISIBLE);
            shortVibrationIv.setVisibility(View.GONE);
            longVibrationTv.getShapeDrawableBuilder().setSolidColor(-1).setStrokeSize(SizeUtils.dp2px(1.5f)).setStrokeColor(Color.parseColor("#FFCD2D64")).intoBackground();
            shortVibrationTv.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFEBEBEB")).setStrokeSize(SizeUtils.dp2px(1.5f)).setStrokeColor(Color.parseColor("#FFEBEBEB")).intoBackground();
        } else {
            longVibrationIv.setVisibility(View.GONE);
            shortVibrationIv.setVisibility(View.VISIBLE);
            shortVibrationTv.getShapeDrawableBuilder().setSolidColor(-1).setStrokeSize(SizeUtils.dp2px(1.5f)).setStrokeColor(Color.parseColor("#FFCD2D64")).intoBackground();
            longVibrationTv.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFEBEBEB")).setStrokeSize(SizeUtils.dp2px(1.5f)).setStrokeColor(Color.parseColor("#FFEBEBEB")).intoBackground();
        }
    }


    /**
     * Creates a 14sp tag with 12dp horizontal and 6dp vertical padding and 12dp right and bottom
     * margins, and appends it to the layout. Its child index therefore equals the order of calls.
     */
    private TextView createMeaningTag(String flag, FlexboxLayout flexboxLayout) {
        TextView tag = new TextView(context);
        tag.setText(flag);
        tag.setTextColor(Color.parseColor("#FF333333"));
        tag.setBackgroundResource(R.drawable.tag_background);
        int padding = SizeUtils.dp2px(6);
        int horizontalPadding = SizeUtils.dp2px(12);
        tag.setPadding(horizontalPadding, padding, horizontalPadding, padding);
        tag.setTextSize(14);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = SizeUtils.dp2px(12);
        layoutParams.setMargins(0, 0, margin, margin);
        flexboxLayout.addView(tag, layoutParams);
        return tag;
    }

    /**
     * Every branch adds one, so the result equals the number of UTF-16 chars. For example, "ab字"
     * counts 3, and a surrogate-pair character counts 2.
     */
    private int getCharCount(String content) {
        char[] charArray = content.toCharArray();
        int count = 0;
        for (char c : charArray) {
            if (isCjkChar(c)) {
                count++;
            } else if (isKanaChar(c)) {
                count++;
            } else {
                count++;
            }
        }
        return count;
    }

    /**
     * For an unread item ("0") it shows the marker and posts a read request. On success it stores
     * "1" and rewrites the cache, so the next redraw hides the marker. While the request is in
     * flight each redraw sends it again.
     */
    private void refreshReadState() {
        if (TextUtils.equals(selectedItem.getIs_read(), "0")) {
            tipsImageView.setVisibility(View.VISIBLE);
            ApiClient.miscApi.setEmojiRead(selectedItem.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            selectedItem.setIs_read("1");
                            DataCache2.get(Utils.getApp()).put("emoji_list", new Gson().toJson(bqItems));

                        }
                    });
        } else {
            tipsImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the how-to-send hint by encoding and device series. Checks run top to bottom and the
     * first match wins, so for "1000" a device matching isCurrentTwo71To75 gets send_miss_battery
     * before the 80 series is checked. Unknown encodings get bq_how_send_need.
     */
    private String getSendHintText(String emoticonsCode) {
        String emojiText = AppUtils.getEmojiText(emoticonsCode);
        switch (emoticonsCode) {
            case "1000":
                if (JewelryUtils.isCurrentTwo71To75()) {
                    return context.getString(R.string.send_miss_battery, emojiText);
                } else if (JewelryUtils.isCurrentTwo80Series()) {
                    return context.getString(R.string.send_miss_80, emojiText);
                } else if (JewelryUtils.isCurrentTwo33To35()) {
                    return context.getString(R.string.send_miss_33, emojiText);
                } else if (JewelryUtils.isCurrentTwo90Series()) {
                    return context.getString(R.string.send_miss_90, emojiText);
                } else {
                    return context.getString(R.string.send_miss_tap, emojiText);
                }
            case "1009":
                if (JewelryUtils.isCurrentTwo71To75() || JewelryUtils.isCurrentTwo82Prefix()) {
                    return context.getString(R.string.bq_how_send_need);
                } else if (JewelryUtils.isCurrentTwo80Series()) {
                    return context.getString(R.string.send_love_80, emojiText);
                } else if (JewelryUtils.isCurrentTwo90Series()) {
                    return context.getString(R.string.send_love_90, emojiText);
                } else if (JewelryUtils.isCurrentTwo33To35()) {
                    return context.getString(R.string.send_love_33, emojiText);
                } else {
                    return context.getString(R.string.send_love_tap, emojiText);
                }
            default:
                return context.getString(R.string.bq_how_send_need);
        }
    }

    /**
     * Returns the screen rectangle of the first ReplacementSpan in the TextView, which covers the
     * image span SpanUtils appends. It returns null when there is no layout, no spannable text, or
     * no such span.
     */
    private Rect getSpanRect(TextView textView) {
        final Layout layout = textView.getLayout();
        if (layout == null) return null;

        CharSequence text = textView.getText();
        Spannable spanned;
        if (text instanceof Spannable) {
            spanned = (Spannable) text;
        } else if (text instanceof SpannedString) {
            // SpannedString is not Spannable, so it is copied into a SpannableString to query
            // spans. The copy keeps the same span offsets.
            spanned = new SpannableString(text);
        } else {
            return null;
        }

        ReplacementSpan[] spans = spanned.getSpans(0, spanned.length(), ReplacementSpan.class);
        if (null == spans || 0 == spans.length || spans.length <= 0) {
            return null;
        }


        // Only the first span is used. setBqText appends at most one image, so that one is the
        // edit icon.
        ReplacementSpan span = spans[0];
        int start = spanned.getSpanStart(span);
        int end = spanned.getSpanEnd(span);

        // Horizontal offsets come from the span's start and end characters. Vertical bounds come
        // from the start line only, so a span wrapping across lines is measured on its first line.
        float startX = layout.getPrimaryHorizontal(start);
        float endX = layout.getPrimaryHorizontal(end);
        int line = layout.getLineForOffset(start);
        int top = layout.getLineTop(line);
        int bottom = layout.getLineBottom(line);

        // Layout offsets are relative to the TextView. Adding its on-screen position converts them
        // into the screen coordinates that showGuide2 uses.
        int[] location = new int[2];
        textView.getLocationOnScreen(location);

        Rect rec = new Rect();
        rec.left = (int) (location[0] + startX);
        rec.top = location[1] + top;
        rec.right = (int) (location[0] + endX);
        rec.bottom = location[1] + bottom;

        return rec;
    }

    /**
     * Shared listener for the send button and the tips text. It always acts on selectedItem at the
     * moment of the click.
     */
    private class BqDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.the_heart_bq_dialog_send:
                    dismissDialog(selectedItem.getEmoji_encoding(), selectedItem.getText());
                    break;
                case R.id.the_heart_bq_dialog_tips:
                    // The same is_edit and connect-state rule that decides whether setBqText draws
                    // the edit icon, so the menu opens exactly when the icon is visible.
                    if (TextUtils.equals(selectedItem.getIs_edit(), "1") || (TextUtils.equals(selectedItem.getIs_edit(), "2") && JewelryState.getInstance().getConnectState() != 0)) {
                        showMenuDialog();
                    }
                    break;
            }
        }
    }

     // Banner Adapter

     static class BqBannerAdapter extends BaseBannerAdapter<BQItemDataBean> {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.bq_item_layout;
        }

        /**
         * Loads each page's image through Glide from the drawable resource mapped to the item's
         * encoding. Text is not bound here; it lives in tipsView.
         */
        @Override
        protected void bindData(BaseViewHolder<BQItemDataBean> holder, BQItemDataBean data, int position, int pageSize) {
            ImageView bqImage = (ImageView) holder.findViewById(R.id.bq_item_image);
            Glide.with(holder.itemView.getContext()).load(AppUtils.getEmojiDrawable(data.getEmoji_encoding())).into(bqImage);
        }
    }

    // Dialog Methods
    public void showColorDialog(boolean notify) {

        // Create edited copy to avoid immediate updates to selectedItem
        final JewelryNotifyModel originalModel = new JewelryNotifyModel(true, selectedItem.getNotify_color(), "1".equals(selectedItem.getShock_type()) ? 6 : 3);
        // Separate copy that collects edits and the device preview. originalModel stays as the
        // baseline that onColorDialogClose compares against.
        final JewelryNotifyModel editedModel = new JewelryNotifyModel(originalModel.isNotifySwitch(), originalModel.getFlashColor(), originalModel.getVibrationSeconds());

        final ContentDialog dialog = new ContentDialog(context, R.style.custom_dialog);
        View rootView = View.inflate(context, R.layout.the_bq_color_dialog, null);
        dialog.setRootView(rootView);
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View decorView = dialogWindow.getDecorView();
            decorView.setBackgroundResource(android.R.color.transparent);
        }


        final ShapeTextView longVibrationTv = rootView.findViewById(R.id.long_vibration_tv);
        final ShapeTextView shortVibrationTv = rootView.findViewById(R.id.short_vibration_tv);
        final ImageView shortVibrationIv = rootView.findViewById(R.id.short_vibration_iv);
        final ImageView longVibrationIv = rootView.findViewById(R.id.long_vibration_iv);
        final Group groupVibration = rootView.findViewById(R.id.groupVibration);
        AxxPagView jewPagView = rootView.findViewById(R.id.jewPag);
        // The 90 series with encoding "1009" shows the PAG animation in place of the vibration
        // choices. isCurrentTwo71To75 then hides the vibration group whichever branch ran.
        if (JewelryUtils.isCurrentTwo90Series() && selectedItem != null && selectedItem.getEmoji_encoding().equals("1009")) {
            jewPagView.setVisibility(View.VISIBLE);
            groupVibration.setVisibility(View.GONE);
        } else {
            jewPagView.setVisibility(View.GONE);
            groupVibration.setVisibility(View.VISIBLE);
        }
        if (JewelryUtils.isCurrentTwo71To75()) {
            groupVibration.setVisibility(View.GONE);
        }
        TextView meaningCourse = rootView.findViewById(R.id.the_heart_bq_dialog_meaning_content);
        meaningCourse.setText(context.getString(R.string.bq_set_color_content, AppUtils.getEmojiText(selectedItem.getEmoji_encoding())));
        // The model is built with only 3 or 6 seconds, so one of the two cases always styles the
        // buttons.
        switch (editedModel.getVibrationSeconds()) {
            case 3:
                updateVibrationButtons(false, longVibrationTv, shortVibrationTv, shortVibrationIv, longVibrationIv);
                break;
            case 6:
                updateVibrationButtons(true, longVibrationTv, shortVibrationTv, shortVibrationIv, longVibrationIv);
                break;
        }

        // Listeners capture editedModel, so every choice goes into the same copy until save or
        // close.
        longVibrationTv.setOnClickListener((v) -> onLongVibrationClick(editedModel, longVibrationTv, shortVibrationTv, shortVibrationIv, longVibrationIv, v));
        shortVibrationTv.setOnClickListener((v) -> onShortVibrationClick(editedModel, longVibrationTv, shortVibrationTv, shortVibrationIv, longVibrationIv, v));

        View closeIv = rootView.findViewById(R.id.the_heart_bq_dialog_close);
        closeIv.setOnClickListener((v) -> onColorDialogClose(editedModel, originalModel, dialog, v));

        View save = rootView.findViewById(R.id.the_heart_bq_dialog_save);
        // Debounced so repeated taps do not send several save requests.
        ClickUtils.applySingleDebouncing(save, (v) -> saveNotifyColor(editedModel, notify, dialog, v));

        RecyclerView rv = rootView.findViewById(R.id.notify_setting_color_library_rv);
        rv.setHasFixedSize(true);
        int spanCount = 6;
        // Equivalent to isCurrentTwo90Series and not isCurrentTwo85_03. For example, a 90-series
        // device that does not match 85_03 gets 7 columns, and every other device gets 6.
        if (!(JewelryUtils.isCurrentTwo85_03() || !JewelryUtils.isCurrentTwo90Series())) {
            spanCount = 7;
        }
        rv.setLayoutManager(new GridLayoutManager(context, spanCount));
        // Starts with the edited color preselected. The column count and the "1009" flag are
        // passed through to the adapter.
        final CustomColorLibraryAdapter adapter = new CustomColorLibraryAdapter(editedModel.getFlashColor(), spanCount, selectedItem.getEmoji_encoding().equals("1009"), false);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, i) -> onColorItemClick(adapter, editedModel, adapter1, view, i));
        dialog.show();
    }

    /**
     * Opens the main banner dialog and stores it in the inherited dialog field. bqItems must be
     * set and non-empty, since the first item is read directly.
     */
    public ContentDialog showBqDialog(boolean dismissed) {
        dialog = new ContentDialog(context, R.style.send_qualazo_bg_dialog);
        View view = View.inflate(context, R.layout.the_heart_bq_dialog_new, null);
        dialog.setRootView(view);
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View decorView = dialogWindow.getDecorView();
            decorView.setBackgroundResource(android.R.color.transparent);
            // Dims what is behind the dialog to half strength.
            dialog.getWindow().setDimAmount(0.5f);
        }
        final BqDialogClickListener bqDialogClickListener = new BqDialogClickListener();

        tipsView = view.findViewById(R.id.the_heart_bq_dialog_tips);
        tipsImageView = view.findViewById(R.id.the_heart_bq_dialog_img);
        view.findViewById(R.id.the_heart_bq_dialog_send).setOnClickListener(bqDialogClickListener);

        // Setup BannerViewPager
        final BannerViewPager bannerViewPager = ((BannerViewPager) view.findViewById(R.id.the_heart_bq_dialog_view_pager))
                .setAdapter(new BqBannerAdapter())
                .setPageTransformer(new BqBannerStyle())
                .setPageMargin(SizeUtils.dp2px(15))
                .setPageStyle(2)
                .setRevealWidth(SizeUtils.dp2px(110), SizeUtils.dp2px(110))
                .setOnPageClickListener((itemView, position) -> onBqItemSelected(itemView, position), true)
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        if (null == bqItems || bqItems.isEmpty()) {
                            return;
                        }
                        BQItemDataBean previousItem = selectedItem;
                        selectedItem = bqItems.get(position);
                        setBqText(tipsView, selectedItem.getText());
                        // A change to a different item clears the guide flag. That keeps the guide
                        // from appearing again. The first selection callback re-selects the current
                        // item and leaves the flag alone.
                        if (previousItem != selectedItem) {
                            MmkvPrefs.put(QualaZoApplication.appContext, "show_bq_custom__guide_tag", false);
                        }
                    }
                })
                .setScrollDuration(500);

        // Building the pager fires onPageSelected. Because selectedItem is then either unset or
        // already the same item, that first call leaves the guide flag alone.
        bannerViewPager.create(bqItems);

        // Starts on the first item and draws its text, so tipsView and selectedItem are valid
        // before the dialog shows.
        selectedItem = bqItems.get(0);
        setBqText(tipsView, selectedItem.getText());
        tipsView.setOnClickListener(bqDialogClickListener);
        this.dismissed = dismissed;
        final View pagerLayout = view.findViewById(R.id.the_heart_bq_dialog_view_pager_layout);
        // Delayed by 400ms so the pager and tips text have been laid out. Without layout
        // getSpanRect returns null, and captureViewBitmap would get a zero size.
        bannerViewPager.postDelayed(() -> showGuideIfNeeded(pagerLayout), 400);
        dialog.show();
        return dialog;
    }

    /**
     * Opens the meaning editor. It offers default meanings not yet used by any item as tags, keeps
     * the tags and the input in sync, and saves through saveMeaning.
     */
    public void showMeaningDialog(OnMeaningSelectedListener meaningSelectedListener) {
        // CopyOnWriteArrayList lets the loop below remove entries while iterating, because its
        // iterator walks a snapshot.
        final CopyOnWriteArrayList<MeanBean> defaultEmojiList = new CopyOnWriteArrayList<>(AppUtils.getEmojiList());

        final ContentDialog dialog = new ContentDialog(context, R.style.custom_dialog);
        View rootView = View.inflate(context, R.layout.the_bq_meaning_dialog, null);
        dialog.setRootView(rootView);
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View decorView = dialogWindow.getDecorView();
            decorView.setBackgroundResource(android.R.color.transparent);
        }

        final EditText meaningEdit = rootView.findViewById(R.id.the_heart_bq_dialog_edit);
        final FlexboxLayout flexboxLayout = rootView.findViewById(R.id.tags);
        final TextView limitHint = rootView.findViewById(R.id.the_heart_bq_dialog_hint);
        // The limit is 15 chars where LocaleUtils asks for the short limit and 20 elsewhere. The
        // same number is formatted into the hint and the error toast.
        final int maxLen = LocaleUtils.useShortMeaningLimit(context) ? 15 : 20;
        final String maxLenText = context.getString(R.string._15_characters_max,maxLen);
        limitHint.setText(maxLenText);

        View closeView = rootView.findViewById(R.id.the_heart_bq_dialog_close);
        // With blank input, after trimming, the editor closes at once. Any other input asks for
        // confirmation first.
        closeView.setOnClickListener(new View.OnClickListener() {

            final EditText inputView = meaningEdit;

            @Override
            public void onClick(View v) {
                String input = inputView.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    dialog.dismiss();
                } else {
                    showUnsavedWarning(dialog);
                }
            }
        });

        final TextView save = rootView.findViewById(R.id.the_heart_bq_dialog_save);
        View.OnClickListener onClickListener = (v) -> saveMeaning(meaningEdit, dialog, maxLen, maxLenText, defaultEmojiList, meaningSelectedListener, v);
        ClickUtils.applySingleDebouncing(save, onClickListener);

        // TextWatcher to sync edit text with tags
        final FlexboxLayout tagLayout = flexboxLayout;
        // Accept text and select accordingly
        meaningEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // On every edit, including setText from a tag tap, it clears the selection, then
            // selects each tag whose label equals the whole input ignoring case. If labels repeat,
            // the last match wins the index.
            @Override
            public void afterTextChanged(Editable editable) {
                final String input = editable.toString();

                selectedTagIndex = -1;
                for (int index = 0; index < tagLayout.getChildCount(); index++) {
                    TextView tag = (TextView) tagLayout.getChildAt(index);
                    if (editable.toString().equalsIgnoreCase(tag.getText().toString())) {
                        setTagSelected(tag, true);
                        selectedTagIndex = index;
                    } else {
                        setTagSelected(tag, false);
                    }
                }

            }
        });

        // Create tags
        for (BQItemDataBean tempBQItem : bqItems) {
            // Removes defaults whose meaning code equals an item's stored text, so meanings
            // already in use are not offered.
            for (MeanBean item : defaultEmojiList) {
                if (tempBQItem.getText().equals(item.getMeaningCode())) {
                    defaultEmojiList.remove(item);
                }
            }

        }
        // Tags are added in list order, so child index i matches defaultEmojiList index i, which
        // onMeaningTagClick and saveMeaning rely on.
        for (int i = 0; i < defaultEmojiList.size(); i++) {
            TextView textView = createMeaningTag(defaultEmojiList.get(i).getContent(), flexboxLayout);
            final EditText finalMeaningEdit = meaningEdit;
            final TextView finalTag = textView;
            final FlexboxLayout finalFlexboxLayout = flexboxLayout;
            final int index = i;
            // Captures index so a tap selects that entry in the filtered list.
            View.OnClickListener onMeaningTagClickListener = (v) -> onMeaningTagClick(finalFlexboxLayout, finalTag, finalMeaningEdit, defaultEmojiList, index, v);
            textView.setOnClickListener(onMeaningTagClickListener);
        }

        // Preselects the tag whose label matches the selected item's current emoji text. This runs
        // without touching the input, so the watcher is not triggered.
        for (int childIndex = 0; childIndex < tagLayout.getChildCount(); childIndex++) {
            TextView tag = (TextView) tagLayout.getChildAt(childIndex);

            if (AppUtils.getEmojiText(selectedItem.getText()).equalsIgnoreCase(tag.getText().toString())) {
                setTagSelected(tag, true);
                selectedTagIndex = childIndex;
            } else {
                setTagSelected(tag, false);
            }

        }

        dialog.show();
    }

    /**
     * Shows the selected item's picture and meaning with a send hint, and offers edit-meaning and
     * edit-color buttons depending on is_edit, device series and connect state.
     */
    public void showMenuDialog() {
        final ContentDialog dialog = new ContentDialog(context, R.style.custom_dialog);
        View rootView = View.inflate(context, R.layout.the_bq_menu_dialog, null);
        dialog.setRootView(rootView);
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View decorView = dialogWindow.getDecorView();
            decorView.setBackgroundResource(android.R.color.transparent);
        }

        final ImageView iconView = rootView.findViewById(R.id.the_heart_bq_dialog_img);
        final TextView defaultMeaningTv = rootView.findViewById(R.id.tv_meaning);
        final TextView tv_hint = rootView.findViewById(R.id.the_heart_bq_dialog_hint);
        iconView.setImageResource(AppUtils.getEmojiDrawable(selectedItem.getEmoji_encoding()));
        defaultMeaningTv.setText(AppUtils.getEmojiText(selectedItem.getText()));
        // With connect state 0 the send hint is hidden; otherwise it is filled from
        // getSendHintText.
        if (JewelryState.getInstance().getConnectState() == 0) {
            tv_hint.setVisibility(View.GONE);
        } else {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(getSendHintText(selectedItem.getEmoji_encoding()));
        }

        final TextView btnEditMeaning = rootView.findViewById(R.id.btn_edit_meaning);
        final TextView btnEditColor = rootView.findViewById(R.id.btn_edit_color);

        if (selectedItem != null) {
            // For example, is_edit "1" on a 90-series device with "1009" hides only edit meaning,
            // while "2" hides meaning and shows color only when the connect state is not 0.
            switch (selectedItem.getIs_edit()) {
                case "0":
                    btnEditMeaning.setVisibility(View.GONE);
                    btnEditColor.setVisibility(View.GONE);
                    break;
                case "1":
                    if (JewelryUtils.isCurrentTwo90Series() && selectedItem != null && TextUtils.equals(selectedItem.getEmoji_encoding(), "1009")) {
                        btnEditMeaning.setVisibility(View.GONE);
                    } else {
                        btnEditMeaning.setVisibility(View.VISIBLE);
                    }
                    btnEditColor.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    btnEditMeaning.setVisibility(View.GONE);
                    if (JewelryState.getInstance().getConnectState() != 0) {
                        btnEditColor.setVisibility(View.VISIBLE);
                    } else {
                        btnEditColor.setVisibility(View.GONE);
                    }
                    break;
            }
            // Applied after the switch, so connect state 0 always hides edit color, whatever
            // is_edit is.
            if (JewelryState.getInstance().getConnectState() == 0) {
                btnEditColor.setVisibility(View.GONE);
            }
        }
        // Smaller button text where LocaleUtils asks for it: 12sp, otherwise 16sp.
        if (LocaleUtils.useSmallMenuText(context)) {
            btnEditMeaning.setTextSize(12);
            btnEditColor.setTextSize(12);
        } else {
            btnEditMeaning.setTextSize(16);
            btnEditColor.setTextSize(16);
        }

        // Passes the meaning label so a successful save refreshes this open menu as well.
        btnEditMeaning.setOnClickListener((v) -> onEditMeaningClick(defaultMeaningTv, v));
        btnEditColor.setOnClickListener((v) -> onEditColorClick(v));

        View closeIcon = rootView.findViewById(R.id.the_heart_bq_dialog_close);
        closeIcon.setOnClickListener((v) -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Asks before discarding edits. Confirming closes both the warning and the editor it guards.
     */
    public void showUnsavedWarning(ContentDialog contentDialog) {
        final CommonMiddleDialog commonMiddleDialog = new CommonMiddleDialog(context);
        commonMiddleDialog.setMessage(R.string.warn_no_save);
        commonMiddleDialog.setSureListener((v) -> {
            commonMiddleDialog.dismiss();
            contentDialog.dismiss();
        });
        commonMiddleDialog.setCancel(R.string.cancel);
        commonMiddleDialog.show();
    }

    /**
     * Copies the pager area into a bitmap and places it at the view's screen position. The top
     * margin subtracts BarUtils.getStatusBarHeight(), because the dialog window is laid out full screen without limits.
     */
    public void showGuide1(View view, Rect spanRect) {
        // The pager area is copied into a bitmap, so the highlight shows a still image of the live
        // view at its current size.
        Bitmap bmp = captureViewBitmap(view);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        final ContentDialog dialog = new ContentDialog(context, R.style.custom_dialog);
        View childView = View.inflate(context, R.layout.the_heart_bq_new_guide1, null);
        // Starts a fade to full opacity. If the view is already fully opaque, this has no visible
        // effect.
        childView.animate().alpha(1.0f).setDuration(600).start();
        dialog.setRootView(childView);
        ImageView imageView = childView.findViewById(R.id.highlightImage);
        imageView.setImageBitmap(bmp);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        params.leftMargin = x;
        // The view's on-screen x and y become margins in a full-screen window, minus the status
        // bar height, so the copy lands over the original.
        params.topMargin = y - BarUtils.getStatusBarHeight();
        imageView.setLayoutParams(params);
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View decorView = dialogWindow.getDecorView();
            decorView.setBackgroundResource(android.R.color.transparent);
            // The window is made full screen and unlimited so the margins match the screen
            // coordinates measured above.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        childView.setOnClickListener((v) -> onGuide1Click(dialog, spanRect, v));
        dialog.show();
    }

    /**
     * Highlights the edit icon at the rect from getSpanRect. With a null rect, for example when
     * is_edit produced no icon, nothing is shown.
     */
    public void showGuide2(Rect spanRect) {
        if (null == spanRect) {
            return;
        }

        final ContentDialog dialog = new ContentDialog(context, R.style.custom_dialog);
        View childView = View.inflate(context, R.layout.the_heart_bq_new_guide2, null);
        dialog.setRootView(childView);
        ImageView imageView = childView.findViewById(R.id.highlightImage);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // Positions the highlight at the screen rect from getSpanRect, with the same BarUtils.getStatusBarHeight()
        // offset on top as guide 1.
        params.leftMargin = spanRect.left;
        params.topMargin = spanRect.top - BarUtils.getStatusBarHeight();
        imageView.setLayoutParams(params);
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View decorView = dialogWindow.getDecorView();
            decorView.setBackgroundResource(android.R.color.transparent);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        childView.setOnClickListener(v -> {
            // Tapping stores false for the guide flag, so showGuideIfNeeded will not show either
            // guide again, then fades the view and closes.
            MmkvPrefs.put(QualaZoApplication.appContext, "show_bq_custom__guide_tag", false);
            childView.animate().alpha(0.0f).setDuration(500).start();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap the size of the view. Bitmap.createBitmap throws
     * when the width or height is 0, so the view must already be laid out.
     */
    public Bitmap captureViewBitmap(View view) {
        Bitmap sourceBmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sourceBmp);
        view.draw(canvas);
        return sourceBmp;
    }

    /**
     * Called after a meaning is saved, with the updated selected item.
     */
    public interface OnMeaningSelectedListener {
        void onMeaningSelected(BQItemDataBean bqItem);
    }
}
