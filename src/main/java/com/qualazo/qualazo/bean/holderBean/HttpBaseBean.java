/*
 * Wraps an answer of any type T together with its error code and message. The accessors only store
 * and return values; the class never checks errorCode itself, so data may be null whether or not
 * the call succeeded.
 */
package com.qualazo.qualazo.bean.holderBean;

import java.io.Serializable;

/**
 * The envelope of every backend answer: {"errorCode": 0, "errorMsg": "...", "data": ...}.
 * errorCode 0 is success; 1001 is an expired token (see ApiClient.isTokenExpired).
 */
public class HttpBaseBean<T> implements Serializable {
    private int errorCode;
    private String errorMsg;
    private T data;

    public HttpBaseBean() {
    }

    /**
     * Leaves data null, which fits an error answer built locally, e.g. new HttpBaseBean<>(1001,
     * msg).
     */
    public HttpBaseBean(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Calls the toString of data, so a nested bean without its own toString prints as class
        // name and hash code; a null data prints as null.
        return "HttpBaseBean{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "', data=" + data + '}';
    }
}
