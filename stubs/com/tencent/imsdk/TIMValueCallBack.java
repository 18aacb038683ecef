// Stand-in for the older Tencent IM SDK's result-with-value callback.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
