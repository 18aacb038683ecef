// Stand-in for the older Tencent IM SDK's new-message listener; return true to stop later listeners.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
