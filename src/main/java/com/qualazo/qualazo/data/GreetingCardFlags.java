/*
 * Turns a greeting card's content into a bitmask with one bit per kind present: text, picture,
 * audio or video.
 */
package com.qualazo.qualazo.data;

import android.text.TextUtils;

import com.qualazo.qualazo.bean.GreetingCard;

public class GreetingCardFlags {

    /**
     * Each constant is a distinct power of two, so flags combine with | and test with &.
     */
    public static final int GREETING_CARD_CONTENT_TEXT = (1 << 0);//00000001
    public static final int GREETING_CARD_CONTENT_PIC = (1 << 1);//00000010
    public static final int GREETING_CARD_CONTENT_AUDIO = (1 << 2); //00000100
    public static final int GREETING_CARD_CONTENT_VIDEO = (1 << 3); //00001000

    /**
     * A null item yields 0, the same as a card with no content. For example, text plus audio gives
     * 1 | 4 = 5.
     */
    public static int getContentFlags(GreetingCard.GreetingCardData item){
        if(item == null){
            return 0;
        }
        int contentFlags = 0;
        if (!TextUtils.isEmpty(item.getText())){
            contentFlags = contentFlags | GREETING_CARD_CONTENT_TEXT;
        }

        if (!TextUtils.isEmpty(item.getImageUrl())) {
            contentFlags = contentFlags | GREETING_CARD_CONTENT_PIC;
        }

        if (!TextUtils.isEmpty(item.getAudioUrl())) {
            contentFlags = contentFlags | GREETING_CARD_CONTENT_AUDIO;
        }

        // An empty or null video URL leaves bit 3 unset.
        if (!TextUtils.isEmpty(item.getVedioUrl())){
            contentFlags = contentFlags | GREETING_CARD_CONTENT_VIDEO;
        }
      return contentFlags;
    }
}
