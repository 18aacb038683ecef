/*
 * Callback contract providing a center point plus start and finish notifications.
 */
package com.qualazo.qualazo.fragment;

import android.graphics.Point;

public interface CenterPointHost {

    /**
     * 返回中心点
     */
    Point getCenterPoint();

    /**
     * 开始时回调
     */
    void onStart();

    /**
     * 结束时回调
     */
    void onFinish();

}
