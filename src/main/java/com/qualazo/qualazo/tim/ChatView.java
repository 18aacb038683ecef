package com.qualazo.qualazo.tim;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/** What ChatPresenter and ChatInput ask of the chat screen. */
public interface ChatView {
    /** One new or sent message; null only refreshes the list. */
    void showMessage(TIMMessage message);

    /** Older history, newest first. */
    void showMessage(List<TIMMessage> messages);

    void showRevokeMessage(TIMMessageLocator locator);

    void showDraft(TIMMessageDraft draft);

    void clearAllMessage();

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void noticeOther();

    void sendText();

    void sendImage();

    void sendPhoto();

    void sending();

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void videoAction();

    void selectLocation();

    void showToast(String str);
}
