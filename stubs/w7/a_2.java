// Stand-in for the blur-algorithm interface of BlurView (eightbitlab.com.blurview.BlurAlgorithm, here
// under its shortened name w7.a_2), which no public registry serves. The app's blur classes implement it.
package w7;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface a_2 {
    /** The bitmap config the algorithm works on. */
    Bitmap.Config a();

    /** Whether e() may blur the given bitmap in place (and so return it). */
    boolean b();

    /** Draws the blurred bitmap on the canvas. */
    void c(Canvas canvas, Bitmap bitmap);

    /** Frees what the algorithm holds; it is not used afterwards. */
    void destroy();

    /** The factor by which the view's content is scaled down before blurring. */
    float d();

    /** Blurs the bitmap with the given radius and returns the result. */
    Bitmap e(Bitmap bitmap, float radius);
}
