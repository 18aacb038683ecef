// Stand-in for the older Tencent IM SDK's conversation with one peer, over TIMLocalStore, as seen
// by the user logged in through V2TIMManager.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    public TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() { return type; }

    public String getPeer() { return peer; }

    private static String self() { return V2TIMManager.getInstance().getLoginUser(); }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String self = self();
        TIMLocalStore store = TIMLocalStore.get();
        if (self == null) {
            msg.setStatus(TIMMessageStatus.SendFail);
            store.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        store.add(self, peer, msg);
        store.post(() -> cb.onSuccess(msg));
    }

    /** Online-only message (typing notice): reaches listeners but is not kept. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String self = self();
        // Without a logged-in user this returns silently and never calls cb, whereas the SDK
        // reports a not-logged-in error to the callback.
        if (self == null) return;
        msg.setSender(self);
        msg.setPeer(peer);
        TIMLocalStore store = TIMLocalStore.get();
        store.post(() -> {
            for (TIMMessageListener l : store.listeners) if (l.onNewMessages(java.util.Collections.singletonList(msg))) break;
            if (cb != null) cb.onSuccess(msg);
        });
    }

    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        String self = self();
        List<TIMMessage> list = self == null ? new java.util.ArrayList<>() : TIMLocalStore.get().history(self, peer, count, last);
        TIMLocalStore.get().post(() -> cb.onSuccess(list));
    }

    public void setReadMessage() {
        if (self() != null) TIMLocalStore.get().markRead(self(), peer);
    }

    public long getUnreadMessageNum() {
        return self() == null ? 0 : TIMLocalStore.get().unread(self(), peer);
    }

    /** Takes back one's own message: it is removed from the store for both sides. */
    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        // This succeeds whenever the message is still in the in-memory store; the SDK also limits
        // revoking by time on its server, which is not checked here.
        boolean ok = msg.isSelf() && TIMLocalStore.get().remove(msg);
        if (ok) msg.setStatus(TIMMessageStatus.HasRevoked);
        TIMLocalStore.get().post(() -> {
            if (ok) cb.onSuccess();
            else cb.onError(6223, "message not found");
        });
    }

    public void setDraft(TIMMessageDraft draft) {
        if (self() != null) TIMLocalStore.get().putDraft(self(), peer, draft == null ? null : draft.getElems());
    }

    public TIMMessageDraft getDraft() {
        List<TIMElem> elems = self() == null ? null : TIMLocalStore.get().draft(self(), peer);
        if (elems == null) return null;
        TIMMessageDraft d = new TIMMessageDraft();
        for (TIMElem e : elems) d.addElem(e);
        return d;
    }
}
