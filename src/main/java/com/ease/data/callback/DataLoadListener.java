package com.ease.data.callback;

import java.util.List;

/**
 * Told when a {@link com.ease.data.DataController} load ends; the error is null on success.
 */
public interface DataLoadListener<T> {
    void onInitDone(Throwable e, List<T> list);

    void onRefreshDone(Throwable e, List<T> list);

    void onLoadMoreStart();

    void onLoadMoreDone(Throwable e, List<T> list);
}
