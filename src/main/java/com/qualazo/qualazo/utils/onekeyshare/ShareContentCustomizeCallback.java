/*
 * Single-method callback given a Platform and its ShareParams object to adjust.
 */
package com.qualazo.qualazo.utils.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
