/*
 * Handles HTTP results wrapped in HttpBaseBean. On success it first turns fastjson data into text,
 * then passes the data to onSuccess2 when the error code is 0 and otherwise shows a mapped error
 * toast. Subclasses override onSuccess2. The Context constructor stores the application context
 * rather than its argument and creates a LoadingToast, which onCancel and onFinish hide if it is
 * showing.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;

import http.HttpCallback;

/**
 * 用于获取实体对象
 *
 */
public class HttpResultSubscriber2<T> extends HttpCallback<HttpBaseBean<T>> {

    /**
     * Null after the no-argument constructor, so onFailure and showErrorMessage then show no
     * toast.
     */
    private Context context;
    private com.qualazo.qualazo.widget.LoadingToast loadingDialog;

    public HttpResultSubscriber2() {
        this.type = HttpBaseBean.class;
    }

    /**
     * 由于我使用的是FastJson 这里就判断如果data数据是对象 讲它转化为字符串提供解析完整的原始数据
     * @param t
     */
    private void stringifyData(HttpBaseBean<T> t) {
        // Data that is a fastjson JSON value is replaced by its toString() text. The
        // unchecked cast means T then actually holds a String.
        if(t.getData() instanceof com.alibaba.fastjson.JSON) {
            t.setData((T)t.getData().toString());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // The toast text is always the fixed error_net string; the context and the message only
        // decide whether it appears.
        if(context != null && message != null) {
            ToastUtils.showLongRes(QualaZoApplication.appContext, R.string.error_net);
        }
    }

    public HttpResultSubscriber2(Context context) {
        this.type = HttpBaseBean.class;
        this.context = QualaZoApplication.appContext;
        loadingDialog = new com.qualazo.qualazo.widget.LoadingToast(this.context);
    }

    @Override
    public void onCancel() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancelToast();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancelToast();
        }
    }

    public void showErrorMessage(HttpBaseBean<T> t) {
        String message = t.getErrorMsg();
        message = ApiException.getHttpErrMessage(t.getErrorCode(), message);
        if(context != null && message != null) {
            ToastUtils.showLong(context, message);
        }
    }

    public void onSuccess2(T t) {
    }

    @Override
    protected void onSuccess(HttpBaseBean<T> t) {
        // Runs before the code check, so onSuccess2 receives the text form of object or array
        // data.
        stringifyData(t);
        if (t.getErrorCode() == 0) {
            onSuccess2(t.getData());
        } else {
            showErrorMessage(t);
        }
    }
}
