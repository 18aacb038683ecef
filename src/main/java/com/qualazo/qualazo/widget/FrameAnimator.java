/*
 * Plays a frame-by-frame animation on an ImageView by swapping its background among the given
 * drawable ids. One reusable runnable carries the next index on a static Handler bound to the
 * looper of the thread that first loads the class. Each run shows its frame and posts the next
 * one. After the last frame it wraps to frame 0 only while the view is still shown. start posts
 * from frame 1, and stop removes the pending runnable.
 */
package com.qualazo.qualazo.widget;

import android.os.Handler;
import android.widget.ImageView;

public class FrameAnimator {
    private static final Handler handler = new Handler();

    private class FrameRunnable implements Runnable {
        private int frameIndex ;

        public FrameRunnable(int frameIndex) {
            this.frameIndex = frameIndex;
        }

        public void setFrameIndex(int frameIndex) {
            this.frameIndex = frameIndex;
        }
        @Override
        public void run() {
            imageView.setBackgroundResource(frames[frameIndex]);
            if(frameIndex == lastIndex){
                // Loops only while the view shows, so an animator that no caller stops (memory saved,
                // camera hint) ends when its view is hidden or gone.
                if(imageView.isShown()){
                    scheduleFrame(0);
                }
            }else{
                scheduleFrame(frameIndex + 1);
            }

        }
    }


    private FrameRunnable frameRunnable;
    private ImageView imageView;
    private int[] frames;
    private int frameDelay;
    /**
     * When positive, this replaces frameDelay as the wait before the last frame is drawn.
     */
    private long customDelay;
    private int lastIndex;

    public FrameAnimator(ImageView imageView, int frameIds[] , int frameDelay,boolean isAutoStart) {
        this.imageView = imageView;
        this.frames = frameIds;
        this.frameDelay = frameDelay;
        // With frames {a, b, c}, lastIndex is 2: frame a shows at once, then b and c each follow
        // after frameDelay ms.
        this.lastIndex = frames.length - 1;
        imageView.setBackgroundResource(frames[0]);
        if(isAutoStart){
            scheduleFrame(1);
        }
    }
    private void scheduleFrame(int frame){
        if(frameRunnable == null){
            frameRunnable = new FrameRunnable(frame);
        }
        frameRunnable.setFrameIndex(frame);
        // A one-frame list stops here: start asks for frame 1 while lastIndex is 0, so nothing is
        // posted.
        if(frame > lastIndex){
            return;
        }
        handler.postDelayed(frameRunnable, frame == lastIndex && customDelay > 0? customDelay: frameDelay);
    }
    public void start(){
        scheduleFrame(1);
    }
    public void stop(){
        handler.removeCallbacks(frameRunnable);
    }

}
