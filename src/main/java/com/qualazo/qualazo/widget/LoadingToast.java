/*
 * Keeps a loading toast on screen by showing it again and again: show waits 800 ms, then each run
 * shows the toast and reschedules itself 2000 ms later, until cancelToast removes the pending run
 * and clears the flag.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.qualazo.qualazo.R;

public class LoadingToast {

    private final int shortDelay = 800;
    private final int longDelay = 2000;

    private boolean mShow;

    private Runnable hideTask;

    private Handler handler;

    private Toast toast;

    public LoadingToast(Context context) {
        super();
        this.initToast(context);
    }

    private void initToast(Context context) {
        // The no-argument Handler uses the constructing thread's Looper, so this object must be
        // created on a thread that has one.
        this.handler = new Handler();
        this.toast = Toast.makeText(context, R.string.loadding, Toast.LENGTH_LONG);

        this.hideTask = () -> LoadingToast.this.showToast();
    }

    private void showToast() {
        if (this.toast != null) {
            this.toast.show();
            this.scheduleToast(longDelay);
        }
    }

    public void cancelToast() {
        try {
            if (this.mShow) {
                this.toast.cancel();
            }
            this.handler.removeCallbacks(this.hideTask);
            this.mShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isShowing() {
        return this.mShow;
    }

    public void setMessage(int res) {
        this.toast.setText(res);
    }

    public void show() {
        // The flag stops a second show from starting a parallel loop.
        if (this.mShow)
            return;
        this.scheduleToast(shortDelay);
    }

    public void scheduleToast(int time) {
        this.mShow = true;
        this.handler.postDelayed(this.hideTask, time);
    }

}
