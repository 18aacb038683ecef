/*
 * Renders a list of MemoryBean entries, each with its creation date. The rest of the row depends
 * on memory_type: trimmed styled text for 1, a cover image for 2, and a cover image with a voice
 * or video play icon for 3 and 4. Every bind first hides all four optional views and then shows
 * only the ones the type needs. The cover image is requested for every item, even when it stays
 * hidden.
 */
package com.qualazo.qualazo.activity.memory;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.framework.annotation.AdapterView;
import com.jalvovo.framework.annotation.ViewInject;
import com.jalvovo.framework.base.BaseArrayListAdapter;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.utils.DateUtils;

import java.util.ArrayList;

import image.ImageLoader;

@AdapterView(R.layout.activity_memory_list_item)
public class MemoryListAdapter extends BaseArrayListAdapter<MemoryBean> {
    private Context context;
    private final SpannableStringBuilder placeholderText = new SpannableStringBuilder("your text here");

    public MemoryListAdapter(Context context, ArrayList<MemoryBean> list) {
        super(context, list, false);
        this.context = context;
    }

    @Override
    public void initHolderData(BaseHolder holder, int position, MemoryBean item) {
        MemoryListHolder memoryHolder = (MemoryListHolder) holder;
        // The pattern gives the year, month and day separated by slashes.
        memoryHolder.dayTv.setText(DateUtils.formatWithPattern("yyyy/MM/dd", item.create_time));

        // Rows are reused, so every optional view is reset to GONE first; without this, a text row
        // reused for a video item would still show its text and line.
        memoryHolder.bgIv.setVisibility(View.GONE);
        memoryHolder.playIconIv.setVisibility(View.GONE);
        memoryHolder.contentTv.setVisibility(View.GONE);
        memoryHolder.textLineIv.setVisibility(View.GONE);

        ImageLoader.displayImageWithPlaceholder(context, memoryHolder.bgIv, item.cover_url, R.drawable.memory_set_list);

        // Any type outside 1–4 leaves all four views hidden, so only the date is shown.
        switch (item.memory_type) {
            case 1:
                memoryHolder.contentTv.setVisibility(View.VISIBLE);
                memoryHolder.textLineIv.setVisibility(View.VISIBLE);
                String content = item.content;
                // Content longer than 50 characters is cut to its first 49 plus "..."; for
                // example, 80 characters become 49 + 3 = 52. Null content would throw
                // NullPointerException here.
                if (content.length() > 50)
                    content = content.substring(0, 49) + "...";
                SpannableString spannableString = new SpannableString(content);
                try {
                    // The first character gets the big style and characters 1 to length-1 get the
                    // small one, so the last character keeps the TextView's own style. For empty
                    // or one-character content a span range is invalid and setSpan throws; the
                    // catch still lets the text be set.
                    spannableString.setSpan(new TextAppearanceSpan(context, R.style.memory_text_style_big), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(context, R.style.memory_text_style_small), 1, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // BufferType.SPANNABLE keeps the spans applied as styling rather than plain text.
                memoryHolder.contentTv.setText(spannableString, TextView.BufferType.SPANNABLE);
                break;
            case 2:
                memoryHolder.bgIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                memoryHolder.bgIv.setVisibility(View.VISIBLE);
                memoryHolder.playIconIv.setVisibility(View.VISIBLE);
                memoryHolder.playIconIv.setImageResource(R.drawable.voice_list_play);
                break;
            case 4:
                memoryHolder.bgIv.setVisibility(View.VISIBLE);
                memoryHolder.playIconIv.setVisibility(View.VISIBLE);
                memoryHolder.playIconIv.setImageResource(R.drawable.vedio_list_play);
                break;
        }
    }

    public static class MemoryListHolder implements BaseHolder {
        @ViewInject(R.id.memory_item_day)
        public TextView dayTv;
        @ViewInject(R.id.memory_item_bg)
        public ImageView bgIv;
        @ViewInject(R.id.memory_item_vedio_start)
        public ImageView playIconIv;
        @ViewInject(R.id.memory_item_text)
        public TextView contentTv;
        @ViewInject(R.id.memory_item_text_line)
        public ImageView textLineIv;
    }
}
