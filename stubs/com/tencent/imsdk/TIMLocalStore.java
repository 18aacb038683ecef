// Stand-in for the Tencent IM server's message store: keeps C2C messages of the users of this
// device in memory, keyed by the pair of user ids, and hands new ones to the registered listeners
// on the main thread, so two local users (one logged in after the other) exchange messages.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TIMLocalStore {
    private static final TIMLocalStore INSTANCE = new TIMLocalStore();

    private final Map<String, List<TIMMessage>> conversations = new HashMap<>();
    private final Map<String, List<TIMElem>> drafts = new HashMap<>();
    final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static TIMLocalStore get() { return INSTANCE; }

    static String key(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    synchronized void add(String from, String to, TIMMessage msg) {
        msg.setSender(from);
        msg.setPeer(to);
        List<TIMMessage> list = conversations.get(key(from, to));
        if (list == null) conversations.put(key(from, to), list = new ArrayList<>());
        list.add(msg);
        msg.setStatus(TIMMessageStatus.SendSucc);
        final List<TIMMessage> one = Collections.singletonList(msg);
        main.post(() -> {
            for (TIMMessageListener l : listeners) if (l.onNewMessages(one)) break;
        });
    }

    synchronized boolean remove(TIMMessage msg) {
        if (msg.getSender() == null || msg.getPeer() == null) return false;
        List<TIMMessage> list = conversations.get(key(msg.getSender(), msg.getPeer()));
        return list != null && list.remove(msg);
    }

    /** Up to count messages older than last (all when last is null), newest first. */
    synchronized List<TIMMessage> history(String a, String b, int count, TIMMessage last) {
        List<TIMMessage> list = conversations.get(key(a, b));
        List<TIMMessage> out = new ArrayList<>();
        if (list == null) return out;
        int end = last == null ? list.size() : list.indexOf(last);
        if (end < 0) end = list.size();
        for (int i = end - 1; i >= 0 && out.size() < count; i--) out.add(list.get(i));
        return out;
    }

    synchronized void markRead(String self, String peer) {
        List<TIMMessage> list = conversations.get(key(self, peer));
        if (list == null) return;
        for (TIMMessage m : list) if (peer.equals(m.getSender())) m.read = true;
    }

    synchronized long unread(String self, String peer) {
        List<TIMMessage> list = conversations.get(key(self, peer));
        long n = 0;
        if (list != null) for (TIMMessage m : list) if (peer.equals(m.getSender()) && !m.read) n++;
        return n;
    }

    synchronized void putDraft(String self, String peer, List<TIMElem> elems) {
        if (elems == null) drafts.remove(self + ">" + peer);
        else drafts.put(self + ">" + peer, elems);
    }

    synchronized List<TIMElem> draft(String self, String peer) {
        return drafts.get(self + ">" + peer);
    }

    void post(Runnable r) { main.post(r); }
}
