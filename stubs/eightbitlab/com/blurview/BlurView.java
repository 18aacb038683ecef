// Stand-in for BlurView (eightbitlab.com.blurview.BlurView), which no public registry serves: the
// called members only. It draws a scaled-down snapshot of the root view behind its children, blurred
// by the given algorithm (BlurAlgorithm), with an optional overlay colour; if the algorithm fails it draws the
// snapshot unblurred.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private ViewGroup root;
    private BlurAlgorithm algorithm;
    private float radius = 16f;
    private boolean enabled = true;
    private boolean capturing;
    private Bitmap snapshot;
    private final int[] rootPos = new int[2];
    private final int[] selfPos = new int[2];
    private final Rect dst = new Rect();
    private final Paint overlayPaint = new Paint();

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        overlayPaint.setColor(0);   // no overlay until one is set
    }

    /** Blurs the content of root seen behind this view with the algorithm. */
    public Facade setupWith(ViewGroup root, BlurAlgorithm algorithm) {
        this.root = root;
        this.algorithm = algorithm;
        invalidate();
        return new Facade();
    }

    /** Blurs the content of root; the algorithm is given to the returned facade. */
    public Facade setupWith(ViewGroup root) {
        return setupWith(root, algorithm);
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) {
            return; // this view is part of the root it is taking a picture of
        }
        if (enabled && root != null && getWidth() > 0 && getHeight() > 0) {
            drawBlurred(canvas);
        }
        super.draw(canvas);
    }

    private void drawBlurred(Canvas canvas) {
        float scale = algorithm != null && algorithm.scaleFactor() > 0 ? algorithm.scaleFactor() : 8f;
        int w = Math.max(1, (int) (getWidth() / scale));
        int h = Math.max(1, (int) (getHeight() / scale));
        if (snapshot == null || snapshot.getWidth() != w || snapshot.getHeight() != h) {
            snapshot = Bitmap.createBitmap(w, h, algorithm != null ? algorithm.getSupportedBitmapConfig() : Bitmap.Config.ARGB_8888);
        }
        snapshot.eraseColor(0);
        Canvas c = new Canvas(snapshot);
        root.getLocationOnScreen(rootPos);
        getLocationOnScreen(selfPos);
        c.scale(1f / scale, 1f / scale);
        c.translate(rootPos[0] - selfPos[0], rootPos[1] - selfPos[1]);
        capturing = true;
        try {
            root.draw(c);
        } finally {
            capturing = false;
        }
        Bitmap shown = snapshot;
        if (algorithm != null) {
            try {
                shown = algorithm.blur(snapshot, radius);
            } catch (RuntimeException e) {
                shown = snapshot;
            }
        }
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(shown, null, dst, null);
        if (overlayPaint.getColor() != 0) {
            canvas.drawRect(dst, overlayPaint);
        }
    }

    /** Sets the colour drawn over the blur (0 for none). */
    public void setOverlayColor(int overlayColor) {
        overlayPaint.setColor(overlayColor);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        snapshot = null;
    }

    /** Settings of a set-up blur; each returns itself for chaining. */
    public class Facade {
        public Facade setBlurRadius(float r) {
            radius = r;
            invalidate();
            return this;
        }

        /** Sets the blur algorithm. */
        public Facade setBlurAlgorithm(BlurAlgorithm blurAlgorithm) {
            algorithm = blurAlgorithm;
            invalidate();
            return this;
        }

        /** Turns the blur on or off. */
        public Facade setBlurEnabled(boolean on) {
            enabled = on;
            invalidate();
            return this;
        }

        /** Whether the blur follows the content as it changes; it is redrawn with this view in any case. */
        public Facade setBlurAutoUpdate(boolean autoUpdate) {
            return this;
        }

        /** Whether the view never moves relative to the root; the position is read on every draw in any case. */
        public Facade setHasFixedTransformationMatrix(boolean fixedTransformation) {
            return this;
        }
    }
}
