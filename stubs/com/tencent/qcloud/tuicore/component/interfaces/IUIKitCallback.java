// Stand-in for Tencent TUIKit's core callback (the IM SDK and TUIKit can't be had).
package com.tencent.qcloud.tuicore.component.interfaces;

public abstract class IUIKitCallback<T> {
    public void onSuccess(T data) {
    }

    public void onError(String module, int errCode, String errMsg) {
    }
}
