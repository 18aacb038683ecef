/*
 * Wraps a voice message, built from a recorded file path and its length in seconds. It is drawn as
 * the length, and a tap plays or stops it through the shared VoicePlayer.
 */
package com.qualazo.qualazo.tim;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

public class VoiceMessage extends ChatMessage {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /** duration in seconds. */
    public VoiceMessage(long duration, String path) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void show(MessageAdapter.ViewHolder holder, Context context) {
        FrameLayout bubble = beginShow(holder);
        if (bubble == null) return;
        TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        TextView tv = new TextView(context);
        tv.setTextSize(16);
        // Shows the length followed by a double quote, e.g. 7 seconds shows as 7".
        tv.setText(elem.getDuration() + "\"");
        bubble.addView(tv);
        bubble.setOnClickListener(v -> {
            // The flag is shared by all voice rows, so while any voice plays, a tap on any row
            // stops it. Otherwise this row's file starts.
            if (VoiceRecorder.isPlaying) {
                VoicePlayer.getInstance().stop();
            } else {
                // No completion callback is passed; VoicePlayer still clears the playing flag when
                // the file ends.
                VoicePlayer.getInstance().play(elem.getPath(), null);
            }
        });
    }

    @Override
    public String getSummary() {
        return "[" + QualaZoApplication.appContext.getString(R.string.summary_voice) + "]";
    }

    @Override
    public void release() {
    }
}
