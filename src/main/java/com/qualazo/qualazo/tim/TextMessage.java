/*
 * Wraps a text message. It is built from a CharSequence as one text element, and it is drawn and
 * summarised as the joined text of all its text elements.
 */
package com.qualazo.qualazo.tim;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.List;

public class TextMessage extends ChatMessage {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(CharSequence s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        // toString keeps only the characters, so any spans in s are dropped; s must not be null.
        elem.setText(s.toString());
        message.addElement(elem);
    }

    /** The text of the text elements, in order. */
    public static CharSequence parseElems(List<TIMElem> elems, Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // A null list gives an empty result, and non-text elements are skipped.
        if (elems != null) for (TIMElem e : elems) {
            if (e instanceof TIMTextElem) sb.append(((TIMTextElem) e).getText());
        }
        return sb;
    }

    @Override
    public void show(MessageAdapter.ViewHolder holder, Context context) {
        FrameLayout bubble = beginShow(holder);
        if (bubble == null) return;
        TextView tv = new TextView(context);
        tv.setTextSize(16);
        tv.setText(getSummary());
        bubble.addView(tv);
    }

    @Override
    public String getSummary() {
        // Joins the text elements in order and skips all others. For example, text "Hi ", then an
        // image, then text "there" gives "Hi there".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) sb.append(((TIMTextElem) message.getElement(i)).getText());
        }
        return sb.toString();
    }

    @Override
    public void release() {
    }
}
