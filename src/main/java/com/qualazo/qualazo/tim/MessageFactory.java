/*
 * Chooses the ChatMessage subclass for a message by the element type of its first element, with
 * one case per supported type.
 */
package com.qualazo.qualazo.tim;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/** The chat row for a TIMMessage, by its first element; null for an unknown or empty one. */
public class MessageFactory {

    private MessageFactory() {
    }

    public static ChatMessage create(TIMMessage message) {
        // A null message, or one without elements, gives null, so callers must skip null rows.
        if (message == null || message.getElementCount() == 0) return null;
        // Only the first element decides; a message whose later elements differ is still wrapped
        // by its first element's type.
        TIMElem elem = message.getElement(0);
        switch (elem.getType()) {
            case Text:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case File:
                return new FileMessage(message);
            case Location:
                return new LocationMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
