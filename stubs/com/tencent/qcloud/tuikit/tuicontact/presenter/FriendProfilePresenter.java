// Stand-in for Tencent TUIKit's contact profile presenter (the IM SDK and TUIKit can't be had):
// keeps, per user id, whether messages from that user are muted, for the life of the process.
package com.tencent.qcloud.tuikit.tuicontact.presenter;

import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FriendProfilePresenter {
    private static final Map<String, Boolean> MUTED = new ConcurrentHashMap<>();

    /** Reports whether the first user of the list is muted (false when never set). */
    public void getC2CReceiveMessageOpt(List<String> userIds, IUIKitCallback<Boolean> callback) {
        if (userIds == null || userIds.isEmpty() || userIds.get(0) == null) {
            if (callback != null) callback.onError("tuicontact", -1, "no user id");
            return;
        }
        Boolean muted = MUTED.get(userIds.get(0));
        if (callback != null) callback.onSuccess(muted != null && muted);
    }

    public void setC2CReceiveMessageOpt(List<String> userIds, boolean muted) {
        if (userIds == null) return;
        for (String id : userIds) {
            if (id != null) MUTED.put(id, muted);
        }
    }
}
