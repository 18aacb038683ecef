// Stand-in for the blur-algorithm interface of BlurView (eightbitlab.com.blurview.BlurAlgorithm), which
// no public registry serves. The app's blur classes implement it.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface BlurAlgorithm {
    /** The bitmap config the algorithm works on. */
    Bitmap.Config getSupportedBitmapConfig();

    /** Whether blur() may blur the given bitmap in place (and so return it). */
    boolean canModifyBitmap();

    /** Draws the blurred bitmap on the canvas. */
    void render(Canvas canvas, Bitmap bitmap);

    /** Frees what the algorithm holds; it is not used afterwards. */
    void destroy();

    /** The factor by which the view's content is scaled down before blurring. */
    float scaleFactor();

    /** Blurs the bitmap with the given radius and returns the result. */
    Bitmap blur(Bitmap bitmap, float radius);
}
