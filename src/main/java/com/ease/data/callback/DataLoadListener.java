package com.ease.data.callback;

import java.util.List;

/**
 * Told when a {@link com.ease.data.DataController} load ends; the error is null on success.
 */
public interface DataLoadListener<T> {
    default void onInitStart() {
    }

    default void onRefreshStart() {
    }

    /** After any load has ended (after its *Done call). */
    default void onEnd() {
    }

    void onInitDone(Throwable e, List<T> list);

    void onRefreshDone(Throwable e, List<T> list);

    void onLoadMoreStart();

    void onLoadMoreDone(Throwable e, List<T> list);
}
