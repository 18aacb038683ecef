// Stand-in for the older Tencent IM SDK's entry point: conversations and new-message listeners
// over TIMLocalStore; the login itself is V2TIMManager's.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() { return INSTANCE; }

    public String getLoginUser() { return V2TIMManager.getInstance().getLoginUser(); }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener l) {
        if (!TIMLocalStore.get().listeners.contains(l)) TIMLocalStore.get().listeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        TIMLocalStore.get().listeners.remove(l);
    }
}
