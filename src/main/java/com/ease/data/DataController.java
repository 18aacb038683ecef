/*
 * Turns three subclass-supplied Observables (first page, refresh, next page) into loads that
 * report to a DataLoadListener. Each public method calls the listener's matching start hook at
 * once on the caller's thread, then hands its Observable to run. run subscribes on the io
 * scheduler and observes on the Android main thread. It keeps only the last list the source
 * emitted and reports it once, on completion or error, through the matching Done callback followed
 * by onEnd. The returned Subscription lets the caller cancel a load before it reports.
 */
package com.ease.data;

import com.ease.data.callback.DataLoadListener;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Source of a list of models: the subclass supplies the first page, a refresh and the next page
 * as Observables; {@link #initialize}, {@link #refresh} and {@link #loadMore} run them on a
 * background thread and report to a listener on the main thread.
 */
public abstract class DataController<T> {

    public abstract Observable<List<T>> doInitialize();

    public abstract Observable<List<T>> doRefresh();

    /**
     * Completes without emitting, so a load-more on a subclass that does not override this reports
     * a null list with a null error.
     */
    public Observable<List<T>> doLoadMore() {
        return Observable.empty();
    }

    public Subscription initialize(final DataLoadListener<T> listener) {
        if (listener != null) {
            listener.onInitStart();
        }
        return run(doInitialize(), listener, 0);
    }

    public Subscription refresh(final DataLoadListener<T> listener) {
        if (listener != null) {
            listener.onRefreshStart();
        }
        return run(doRefresh(), listener, 1);
    }

    public Subscription loadMore(final DataLoadListener<T> listener) {
        if (listener != null) {
            listener.onLoadMoreStart();
        }
        return run(doLoadMore(), listener, 2);
    }

    /**
     * kind picks the callback: 0 reports to onInitDone, 1 to onRefreshDone, and any other value to
     * onLoadMoreDone.
     */
    private Subscription run(Observable<List<T>> source, final DataLoadListener<T> listener, final int kind) {
        return source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<T>>() {
                    // A new subscriber, and so a fresh holder, is made for each load. If the
                    // source emits twice, for example a cached list and then a remote one, only
                    // the second list is reported.
                    private List<T> last;

                    @Override
                    public void onCompleted() {
                        done(null, last);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error reports a null list, even if lists were emitted before it.
                        done(e, null);
                    }

                    @Override
                    public void onNext(List<T> list) {
                        last = list;
                    }

                    private void done(Throwable e, List<T> list) {
                        // With no listener the source is still subscribed and runs, but nothing is
                        // reported.
                        if (listener == null) {
                            return;
                        }
                        if (kind == 0) {
                            listener.onInitDone(e, list);
                        } else if (kind == 1) {
                            listener.onRefreshDone(e, list);
                        } else {
                            listener.onLoadMoreDone(e, list);
                        }
                        listener.onEnd();
                    }
                });
    }
}
