package com.qualazo.library.http.callback;

import com.qualazo.library.exception.HttpException;
import com.qualazo.library.http.ResponseInfo;

/**
 * Result of a {@link com.qualazo.library.HttpUtils} request, told on the main thread.
 */
public abstract class RequestCallBack<T> {

    /** Before the request is sent. */
    public void onStart() {
    }

    /** Progress of a download: bytes so far of total (-1 when unknown). */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
