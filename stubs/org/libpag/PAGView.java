// Stand-in for the PAG animation library (org.libpag), which no public Maven registry serves (checked):
// a view playing a composition. The stand-in draws the composition's replaced image, if any,
// fitted and centred; play/stop/progress only keep their state.
package org.libpag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scale mode and the repeat count are stored but never read, so the image is always fitted
 * whole, whatever the mode. isPlaying stays true until stop is called, because no playback ever
 * ends here, unlike the library, where playback stops after its repeat count.
 */
public class PAGView extends View {
    private PAGComposition composition;
    private int repeatCount = 1;
    private double progress;
    private int scaleMode;
    private boolean playing;
    private final Rect dst = new Rect();

    public PAGView(Context context) {
        this(context, null);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
        invalidate();
    }

    public PAGComposition getComposition() {
        return composition;
    }

    /** 0 repeats forever. */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        invalidate();
    }

    public void play() {
        playing = true;
        invalidate();
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PAGImage image = composition == null ? null : composition.firstImage();
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / image.bitmap.getWidth(), (float) getHeight() / image.bitmap.getHeight());
        int w = Math.round(image.bitmap.getWidth() * scale);
        int h = Math.round(image.bitmap.getHeight() * scale);
        dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(image.bitmap, null, dst, null);
    }
}
