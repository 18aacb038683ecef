/*
 * Binds one TIMConversation to a ChatView. The constructor opens the conversation (C2C when no
 * type is given) and registers this object as a TIMManager message listener, which stays
 * registered until destroy() removes it. History requests go out through getMessage, and their
 * results come back to the view asynchronously. Incoming messages arrive separately through
 * onNewMessages. The conversation is marked read on load, on pause and after each shown incoming
 * message.
 */
package com.qualazo.qualazo.tim;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.util.List;

/**
 * Drives one conversation for ChatView: loads history 20 at a time, sends, revokes, keeps the
 * draft, and passes the peer's new messages to the view.
 */
public class ChatPresenter implements TIMMessageListener {
    /**
     * Count passed to every history request made by loadMessages and loadMoreMessages.
     */
    private static final int LAST_MESSAGE_NUM = 20;

    private final ChatView view;
    private final TIMConversation conversation;
    /**
     * Set while a history request is in flight. A second request made meanwhile is dropped, not
     * queued, so a quick double scroll loads only one page.
     */
    private boolean isGetingMessage;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        // A null type falls back to C2C, so a group chat must pass its type explicitly.
        conversation = TIMManager.getInstance().getConversation(type == null ? TIMConversationType.C2C : type, identify);
        // This registration must be paired with destroy(); until then TIMManager keeps handing new
        // messages to this presenter and its view.
        TIMManager.getInstance().addMessageListener(this);
    }

    /** First page of history, then the saved draft. */
    public void loadMessages() {
        view.clearAllMessage();
        getMessage(null);
        // The draft is read right after the history request is sent, so showDraft may run before
        // the first page reaches showMessage.
        TIMMessageDraft draft = conversation.getDraft();
        if (draft != null) view.showDraft(draft);
        conversation.setReadMessage();
    }

    /** The page older than message (the oldest shown); null loads the newest page. */
    public void loadMoreMessages(TIMMessage message) {
        getMessage(message);
    }

    private void getMessage(TIMMessage last) {
        if (isGetingMessage) return;
        isGetingMessage = true;
        conversation.getMessage(LAST_MESSAGE_NUM, last, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // The flag is cleared on failure too, so a later scroll can retry; the error
                // itself is not reported to the view.
                isGetingMessage = false;
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                isGetingMessage = false;
                // The whole page goes to the list overload of showMessage in one call.
                view.showMessage(messages);
            }
        });
    }

    public void sendMessage(TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // The original message is passed back with the error so the view can mark the row
                // that failed.
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
    }

    /** Typing notice: delivered to the peer if online, never kept. */
    public void sendTyping(TIMMessage message) {
        // With no callback, a typing notice that fails is neither retried nor reported.
        conversation.sendOnlineMessage(message, null);
    }

    public void revokeMessage(TIMMessage message) {
        conversation.revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                view.showToast(desc);
            }

            @Override
            public void onSuccess() {
                // The view gets a locator built from the revoked message to find its row.
                view.showRevokeMessage(new TIMMessageExt(message).getMessageLocator());
            }
        });
    }

    /** Keeps the unsent text; null clears it. */
    public void saveDraft(TIMMessage message) {
        if (message == null) {
            conversation.setDraft(null);
            return;
        }
        TIMMessageDraft draft = new TIMMessageDraft();
        // Every element of the message is copied into the draft in order, so mixed content is kept
        // together.
        for (int i = 0; i < message.getElementCount(); i++) draft.addElem(message.getElement(i));
        conversation.setDraft(draft);
    }

    public void pause() {
        conversation.setReadMessage();
    }

    public void destroy() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    /** Shows messages from this conversation's peer; lets others go on to later listeners. */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            TIMConversation msgConversation = msg.getConversation();
            // Skipped here are own messages, messages with no conversation, and messages whose
            // conversation type or peer differs. For example, a group message whose peer string
            // equals this C2C peer is still skipped.
            if (msg.isSelf() || msgConversation == null || msgConversation.getType() != conversation.getType()
                    || !conversation.getPeer().equals(msgConversation.getPeer())) continue;
            view.showMessage(msg);
            // Read state is set once per shown message, so a batch of three peer messages marks
            // the conversation read three times.
            conversation.setReadMessage();
        }
        // Returning false lets later listeners get the whole batch too, including the messages
        // shown here.
        return false;
    }
}
