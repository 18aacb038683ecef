/*
 * Wraps a file message for the chat list. It is built either from a received TIMMessage or from a
 * local path, and it is drawn as its file name in a text bubble.
 */
package com.qualazo.qualazo.tim;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

public class FileMessage extends ChatMessage {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String path) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        // The shown name is the last path segment, e.g. /storage/docs/report.pdf gives report.pdf.
        elem.setFileName(new File(path).getName());
        message.addElement(elem);
    }

    @Override
    public void show(MessageAdapter.ViewHolder holder, Context context) {
        FrameLayout bubble = beginShow(holder);
        if (bubble == null) return;
        TextView tv = new TextView(context);
        tv.setTextSize(16);
        // Reads the first element as a file element, since MessageFactory chose this class by that
        // element.
        tv.setText(((TIMFileElem) message.getElement(0)).getFileName());
        bubble.addView(tv);
    }

    @Override
    public String getSummary() {
        return "[" + QualaZoApplication.appContext.getString(R.string.summary_file) + "]";
    }

    @Override
    public void release() {
    }
}
