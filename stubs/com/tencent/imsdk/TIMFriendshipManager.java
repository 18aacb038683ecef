// Stand-in for the older Tencent IM SDK's profile lookup: profiles of local users are kept here
// (set with setProfile); an unknown user gets a profile whose nickname is its id.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() { return INSTANCE; }

    public synchronized void setProfile(TIMUserProfile profile) {
        profiles.put(profile.getIdentifier(), profile);
    }

    private synchronized TIMUserProfile profile(String id) {
        TIMUserProfile p = profiles.get(id);
        if (p != null) return p;
        p = new TIMUserProfile(id);
        p.setNickName(id);
        return p;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String self = V2TIMManager.getInstance().getLoginUser();
        TIMLocalStore.get().post(() -> {
            if (self == null) cb.onError(6014, "not logged in");
            else cb.onSuccess(profile(self));
        });
    }

    public void getUsersProfile(List<String> ids, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> out = new ArrayList<>();
        for (String id : ids) out.add(profile(id));
        TIMLocalStore.get().post(() -> cb.onSuccess(out));
    }
}
