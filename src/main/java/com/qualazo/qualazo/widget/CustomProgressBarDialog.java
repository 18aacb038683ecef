/*
 * Shows a long toast with a loading string, in place of a real dialog. The toast first appears
 * after 400 ms, then is shown again every 2000 ms until dismiss. show posts showRunnable on a
 * Handler. Each run shows the toast and posts itself again. dismiss cancels the toast and removes
 * pending posts.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.qualazo.qualazo.R;

/**
 * 自定义ProgressBarDialog：延迟显示的加载提示
 *
 */
public class CustomProgressBarDialog{

    private Handler mHandler;
    private Toast mToast;
    private final int DEFAULT_SHOW_OFFSET_TIME = 400;//毫秒
    private final int DEFAULT_CONTINUE_SHOW_TIME = 2000;//毫秒


    private boolean isShowing;
    private Runnable showRunnable;

    public CustomProgressBarDialog(Context context) {
        initDialog(context);
    }

    public CustomProgressBarDialog(Context context, int layout) {
        initDialog(context);
    }


    private void initDialog(Context context) {
        // new Handler() binds to the current thread's Looper, so construct this object on a thread
        // that has one.
        mHandler = new Handler();
        mToast = Toast.makeText(context, R.string.loadding, Toast.LENGTH_LONG);
        showRunnable = new Runnable() {
            @Override
            public void run() {
                if(mToast!=null){
                    mToast.show();
                    show(DEFAULT_CONTINUE_SHOW_TIME);
                }
            }
        };
    }


    public void show() {
        show(DEFAULT_SHOW_OFFSET_TIME);
    }

    public void show(int showTime) {
        isShowing = true;
        // isShowing becomes true as soon as the post is queued, before the toast appears. Each
        // call queues another run, so two show calls start two repeating chains. removeCallbacks
        // in dismiss clears all of them.
        mHandler.postDelayed(showRunnable, showTime);
    }
    public void dismiss() {
        if(isShowing){
            mToast.cancel();
        }
        mHandler.removeCallbacks(showRunnable);
        isShowing =false;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setMessage(int id) {
        mToast.setText(id);
    }

}
