/*
 * Base fragment that ties RxJava request subscriptions and an optional ButterKnife binding to the
 * view lifecycle. Each launchRequest overload subscribes a HttpResultSubscriber to the given
 * observable and retries it. It then stores the subscription in the shared CompositeSubscription,
 * and onDestroyView clears that composite together with the Unbinder. Progress-dialog calls are
 * passed to the host activity only when it is a BaseActivity. onHide and onShow walk the child
 * fragment tree, so subclasses that override them and call super reach every nested BaseFragment.
 */
package com.qualazo.qualazo.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.Unbinder;

import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.HttpResultSubscriber;

import rx.subscriptions.CompositeSubscription;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类描述：fragment基类
 */

public class BaseFragment extends Fragment {

    /**
     * Set by subclasses that bind views with ButterKnife; released in onDestroyView only when
     * non-null, so subclasses that never bind need not touch it.
     */
    protected Unbinder unbind;
    /**
     * Holds every request subscription. clear() in onDestroyView unsubscribes them but leaves the
     * composite usable, so requests launched after the view is recreated can still be added.
     */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Null subscriptions are ignored, so a subscribe result can be passed straight through.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    /**
     * 显示加载的Dialog
     */
    public void showProgressDialog() {
        // getActivity() is null while detached, and instanceof is false for null, so the call does
        // nothing then or under any other activity type.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog();
        }
    }

    /**
     * 影藏加载的Dialog
     */
    public void dismissProgressDialog() {
        // Same guard as showProgressDialog: it does nothing when detached or hosted by a
        // non-BaseActivity.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissProgressDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbind != null) {
            unbind.unbind();
        }
        // Unsubscribing here stops results from being delivered to callbacks whose views no longer
        // exist.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.clear();
        }

    }

    /**
     * 通知子碎片隐藏
     */
    public void onHide() {
        // Recurses depth-first into child fragments; it is skipped without a context, that is
        // while not attached, when the child manager cannot be used.
        if (getContext() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onHide();
                }
            }
        }
    }

    /**
     * Mirror of onHide, passing the show event down the child fragment tree.
     */
    public void onShow() {
        if (getContext() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onShow();
                }
            }
        }
    }

    /**
     * Runs the request on the io scheduler and delivers on the main thread. retry(2L) resubscribes
     * after an error up to two times, so one call makes at most three attempts before the
     * subscriber sees the error. isProgress is handed unchanged to the HttpResultSubscriber
     * constructor.
     */
    public <T> void launchRequest(Observable<HttpBaseBean<T>> observable,
                                  androidx.core.util.Consumer<T> successCallback,
                                  androidx.core.util.Consumer<HttpBaseBean> errorCallback,
                                  boolean isProgress) {
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(new HttpResultSubscriber<T>(isProgress) {
                    @Override
                    protected void onSuccess(T data) {
                        // The base success handling runs before the caller's callback.
                        super.onSuccess(data);
                        successCallback.accept(data);
                    }

                    @Override
                    protected void showErrorMessage(HttpBaseBean httpApiResponse) {
                        // Does not call super: the error response goes only to errorCallback.
                        errorCallback.accept(httpApiResponse);
                    }

                }));
    }

    /**
     * Same as the overload above, but threading comes from ApiClient.applySchedulers() and the
     * subscriber is always built with true.
     */
    public <T> void launchRequest(Observable<HttpBaseBean<T>> observable,
                                  androidx.core.util.Consumer<T> successCallback,
                                  androidx.core.util.Consumer<HttpBaseBean> errorCallback) {
        addSubscription(observable
                .compose(ApiClient.applySchedulers())
                .retry(2L)
                .subscribe(new HttpResultSubscriber<T>(true) {
                    @Override
                    protected void onSuccess(T data) {
                        super.onSuccess(data);
                        successCallback.accept(data);
                    }

                    @Override
                    protected void showErrorMessage(HttpBaseBean httpApiResponse) {
                        errorCallback.accept(httpApiResponse);
                    }

                }));
    }


    /**
     * No error callback here, so failures use HttpResultSubscriber's own showErrorMessage.
     */
    public <T> void launchRequest(Observable<HttpBaseBean<T>> observable,
                                  androidx.core.util.Consumer<T> successCallback,
                                  boolean isProgress) {
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(new HttpResultSubscriber<T>(isProgress) {
                    @Override
                    protected void onSuccess(T data) {
                        super.onSuccess(data);
                        successCallback.accept(data);
                    }
                }));
    }

    /**
     * 直接使用 launchRequest 请求 api
     *
     * @param observable      请求
     * @param successCallback 返回成功
     */
    public <T> void launchRequest(Observable<HttpBaseBean<T>> observable,
                                  androidx.core.util.Consumer<T> successCallback) {
        // Shortest form: io and main-thread scheduling, two retries, a subscriber built with true,
        // and default error handling.
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(new HttpResultSubscriber<T>(true) {
                    @Override
                    protected void onSuccess(T data) {
                        super.onSuccess(data);
                        successCallback.accept(data);
                    }
                }));
    }
}
