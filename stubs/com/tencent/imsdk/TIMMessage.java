// Stand-in for the older Tencent IM SDK's message: its elements, sender, peer, time and state.
// Messages live in TIMLocalStore; "self" means sent by the user logged in through V2TIMManager.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() * 1000);

    private final List<TIMElem> elems = new ArrayList<>();
    private long uniqueId = SEQ.incrementAndGet();
    private String sender, peer;
    private long timestamp = System.currentTimeMillis() / 1000;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    boolean read;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) { return elems.get(i); }

    public int getElementCount() { return elems.size(); }

    List<TIMElem> elems() { return elems; }

    public long getMsgUniqueId() { return uniqueId; }

    /** Seconds since the epoch. */
    public long timestamp() { return timestamp; }

    public TIMMessageStatus status() { return status; }

    void setStatus(TIMMessageStatus status) { this.status = status; }

    public String getSender() { return sender; }

    void setSender(String sender) { this.sender = sender; }

    /** The other side of the C2C conversation, from the sender's view. */
    String getPeer() { return peer; }

    void setPeer(String peer) { this.peer = peer; }

    public boolean isSelf() {
        return sender == null || sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    /** The conversation as seen by the logged-in user. */
    public TIMConversation getConversation() {
        return new TIMConversation(TIMConversationType.C2C, isSelf() ? peer : sender);
    }

    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return TIMLocalStore.get().remove(this);
    }
}
