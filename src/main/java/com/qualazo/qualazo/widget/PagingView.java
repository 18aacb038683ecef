/*
 * Tilts the layout around its vertical axis like a turning page as the user drags leftward, while
 * a dark backing fades out. The gesture detector turns drags into the shared angle field, onDraw
 * turns that angle into a Camera-built matrix and a background alpha, and onTouchEvent decides
 * what happens on release. A release below 90 degrees starts an Rx interval that eases the angle
 * back to zero on the main thread; a release at 90 or more hides the view and sets finished.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.concurrent.TimeUnit;

import common.LocaleUtils;

import common.Logger;

import rx.functions.Action1;

import rx.Observable;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PagingView extends RelativeLayout {

    public Camera camera;
    public Matrix matrix;
    public GestureDetector gestureDetector;
    /**
     * When true, drags that move less than 50 pixels sideways or more than 50 pixels vertically
     * leave the angle unchanged.
     */
    public boolean scrollLocked;
    /**
     * Turn angle in degrees: 0 is flat, drags raise it with no upper clamp, and the return
     * animation lowers it to 0.
     */
    public float angle;
    public float halfWidth;
    /**
     * Kept so that a new touch or a new release can cancel the running return animation first.
     */
    Subscription animationSubscription;
    public boolean finished;

    public PagingView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // A layout skips onDraw while it has no background; the tilt and the fade are drawn there.
        setWillNotDraw(false);
        camera = new Camera();
        matrix = new Matrix();
        halfWidth = LocaleUtils.getScreenWidth(getContext()) / 2;
        gestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        if (Math.abs(e1.getRawX() - e2.getRawX()) < 50 && scrollLocked) {
                            return true;
                        } else if (Math.abs(e1.getRawY() - e2.getRawY()) > 50 && scrollLocked) {
                            return true;
                        } else if (e1.getRawX() < e2.getRawX()) {
                            return true;
                        } else {
                            // Swiping half the screen width to the left turns the page by 90 degrees
                            angle = (e1.getRawX() - e2.getRawX()) / halfWidth * 90;
                            // With a 1080-pixel screen halfWidth is 540, so a 270-pixel leftward
                            // drag gives 45 degrees; invalidate makes onDraw apply it.
                            invalidate();
                            return super.onScroll(e1, e2, distanceX, distanceY);
                        }
                    }
                });
    }

    public PagingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PagingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        matrix.reset();
        // Save and restore keep each frame's rotation from piling onto the last one; the matrix is
        // concatenated without a translation, so the turn pivots on the view's left edge.
        camera.save();
        camera.rotateY(-angle);
        camera.setLocation(0, 0, -50);
        camera.getMatrix(matrix);
        camera.restore();
        canvas.concat(matrix);
        // The background fades out as the page turns away
        int a = (angle > 60) ? 0 : 100 - ((int) angle * 100) / 60;
        // The cast binds before the multiply: at 30 degrees alpha is 100 - 3000/60 = 50, at 0 it
        // is 100 out of 255, and past 60 it is 0.
        setBackgroundColor(Color.argb(a, 0, 0, 0));
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A new touch or move cancels any return animation so the finger controls the
                // angle again.
                gestureDetector.onTouchEvent(event);
                if (animationSubscription != null) {
                    animationSubscription.unsubscribe();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (angle < 90) {
                    // Page not fully turned: animate it back to the flat position
                    if (animationSubscription != null) {
                        animationSubscription.unsubscribe();
                    }

                    // Ticks every 20 ms on the main thread, taking 2 degrees each time and
                    // clamping at 0; from 45 degrees it needs 23 ticks, about 460 ms, before it
                    // unsubscribes itself.
                    animationSubscription = Observable.interval(20L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long time) {
                                    angle -= 2;
                                    angle = (angle < 0) ? 0 : angle;
                                    if (angle == 0) {
                                        animationSubscription.unsubscribe();
                                    }
                                    invalidate();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.d("PagingView", "Animation error: " + throwable.getMessage());
                                    if (animationSubscription != null) {
                                        animationSubscription.unsubscribe();
                                    }
                                }
                            });
                } else {
                    finished = true;
                    this.setVisibility(GONE);
                }
            default:
                break;
        }
        // Every event is reported as handled, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void setPagingListener(PagingListener pagingListener) {
    }

    public interface PagingListener {
    }
}
