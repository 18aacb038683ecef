package com.qualazo.qualazo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.qualazo.qualazo.R;

/**
 * Simple class that draws a blurred version of a live view beneath it.
 */
@SuppressLint("AppCompatCustomView")
public class BlurringView extends ImageView {

    // The view to blur.
    private View blurredView;

    // The renderscript context.
    private RenderScript renderScript;

    // The blur script. This does the actual work.
    private ScriptIntrinsicBlur blurScript;

    // The bitmap buffer that *blurredView* draws onto.
    private Bitmap inputBitmap;

    // The bitmap buffer that the renderscript writes into, drawn in onDraw.
    private Bitmap blurredBitmap;

    // The canvas wrapped around the input Bitmap. This is what blurredView draws onto.
    private Canvas inputCanvas;

    // Renderscript memory management types. These point to the input and blurred bitmap
    // data.
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    // Size of the blurred view when the buffers were last built.
    private int lastWidth;
    private int lastHeight;

    private int downsampleFactor;

    private boolean dirty;

    // The blur radius, reapplied when the blur script is created again.
    private int radius;


    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderScript(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.qualazo.qualazo.R.styleable.BlurringView);
        // Runs after initRenderScript, because setBlurRadius uses blurScript. The default radius
        // is 15 and the default downsample factor is 8.
        setBlurRadius(ta.getInt(0, 15));
        setDownsampleFactor(ta.getInt(1, 8));



        ta.recycle();
    }

    private void initRenderScript(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    protected boolean updateBuffers() {
        final int width = blurredView.getWidth();
        final int height = blurredView.getHeight();

        // Rebuilds on the first draw, after the downsample factor changes, or when the blurred
        // view changes size.
        if (inputCanvas == null || dirty || lastWidth != width || lastHeight != height) {

            dirty = false;
            lastWidth = width;
            lastHeight = height;

            final int scaledWidth = width / downsampleFactor;
            final int scaledHeight = height / downsampleFactor;

            // Always adds 4, even to an exact multiple of 4: width 808 at factor 8 gives 101, then
            // 104, and 100 also gives 104.
            final int inputWidth = scaledWidth - scaledWidth % 4 + 4;
            final int inputHeight = scaledHeight - scaledHeight % 4 + 4;

            // The bitmaps are kept while the size is unchanged, but the canvas and allocations
            // below are still rebuilt.
            if (blurredBitmap == null || blurredBitmap.getWidth() != inputWidth || blurredBitmap.getHeight() != inputHeight) {
                inputBitmap = Bitmap.createBitmap(inputWidth, inputHeight, Bitmap.Config.ARGB_8888);
                if (inputBitmap == null) {
                    return false;
                }
                blurredBitmap = Bitmap.createBitmap(inputWidth, inputHeight, Bitmap.Config.ARGB_8888);
                if (blurredBitmap == null) {
                    return false;
                }
            }

            inputCanvas = new Canvas(inputBitmap);
            // The blurred view draws at full size, and this scale shrinks it into the small
            // bitmap.
            inputCanvas.scale(1/(float)downsampleFactor, 1/(float)downsampleFactor);

            inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

        }

        return true;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the RenderScript context when the view leaves the window.
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
            // Makes updateBuffers build new allocations on the next context.
            inputCanvas = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (renderScript == null) {
            initRenderScript(getContext());
            blurScript.setRadius(radius);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (blurredView != null) {

            if (updateBuffers()) {

                // Draw view to bitmap.
                if (blurredView.getBackground() != null && blurredView.getBackground() instanceof ColorDrawable) {
                    // A plain colour background becomes the fill; any other background starts from
                    // transparent.
                    inputBitmap.eraseColor(((ColorDrawable) blurredView.getBackground()).getColor());
                } else {
                    inputBitmap.eraseColor(Color.TRANSPARENT);
                }
                blurredView.draw(inputCanvas);

                // Blur the downsampled bitmap into the output bitmap.
                inputAllocation.copyFrom(inputBitmap);
                blurScript.setInput(inputAllocation);
                blurScript.forEach(outputAllocation);
                outputAllocation.copyTo(blurredBitmap);

                canvas.save();
                // Lines the blur up with the blurred view's position relative to this view, then
                // scales the small bitmap back up by the factor.
                canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
                canvas.scale(downsampleFactor, downsampleFactor);
                canvas.drawBitmap(blurredBitmap, 0, 0, null);
                canvas.restore();
            }
        }

        // This view's own image is drawn over the blur.
        super.onDraw(canvas);
    }



    /** Sets the blur radius of this view.
     *
     * @param blurRadius
     */
    public void setBlurRadius(int blurRadius) {
        radius = blurRadius;
        blurScript.setRadius(blurRadius);
    }

    /** Sets the view that will be blurred by this view.
     *
     * @param blurredView
     */
    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    public void setDownsampleFactor(int factor) {
        // Zero would divide by zero when the buffer size is computed.
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }
        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            // Forces updateBuffers to rebuild on the next draw.
            dirty = true;
        }
    }
}
