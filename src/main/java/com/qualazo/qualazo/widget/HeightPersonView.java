/*
 * Draws a figure whose height in pixels follows a value in centimetres, choosing male or female
 * body and head images from the current owner's gender. The body is scaled to the computed height
 * and the head is drawn at its natural size on top. After setAmiComplete(true), it also draws the
 * "N cm" label, a line level with the head top and a base line. Each draw stores an anchor point,
 * at two-thirds of the width and half the height, and notifies the draw listener. Both setters
 * call invalidate, so changes show on the next frame.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import common.LocaleUtils;

public class HeightPersonView extends View {

    /**
     * Static, so 65 dp in pixels is computed on the first draw and then shared by every instance.
     */
    private static float dpUnit;
    private float personHeightPx;
    private Paint paint;
    private boolean animationComplete;
    private Bitmap maleHead,femaleHead;
    private Bitmap maleBody,femaleBody;
    private Context context;
    private int heightValue;//身高值 厘米单位
    /**
     * Despite its name, onDraw sets this to (two-thirds of the width, half the height) in view
     * coordinates; it stays (0, 0) until the first draw.
     */
    Point leftTopPoint;
    private Typeface typeface;

    private OnDrawCompleteListener onDrawCompleteListener;

    public HeightPersonView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        leftTopPoint = new Point();
        paint = new Paint();
        typeface = ResourcesCompat.getFont(this.context, R.font.gothici);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#20000000"));
    }

    public HeightPersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeightPersonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }




    public int getHeight_value() {
        return heightValue;
    }

    public Point getLeftTopPoint() {
        return leftTopPoint;
    }

    public OnDrawCompleteListener getOnDrawCompleteListener() {
        return onDrawCompleteListener;
    }

    public Point getPersonCenter(){
        return null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap;

        //绘制图片
        float centerX = canvas.getWidth()*2/3f;
        Rect rect = new Rect();
        // 165 cm maps to 65 dp, and the result is scaled by 1.2. With dpUnit = 195 px and 170 cm,
        // personHeightPx = 195 / 165 × 170 × 1.2 ≈ 241 px.
        if (dpUnit == 0){
            dpUnit = LocaleUtils.dp2px(context,65);
        }
        //乘1.2 尺寸1.2倍。
        personHeightPx = dpUnit/165*heightValue*1.2f;
        // Gap kept below the figure and used as the base line's height from the bottom.
        int margin = LocaleUtils.dp2px(context,15);

        //绘制人体躯干
        if (QualaZoApplication.currentOwner.getGender() == 0){
            // Bitmaps are decoded lazily on first use and cached per instance, so only the images
            // for the gender actually drawn are loaded.
            if (maleBody == null){
                maleBody = BitmapFactory.decodeResource(context.getResources(), R.drawable.person_male_body);
            }
            bitmap = maleBody;
        }else {
            if (femaleBody == null){
                femaleBody = BitmapFactory.decodeResource(context.getResources(),R.drawable.person_female_body);
            }
            bitmap = femaleBody;
        }
        // The body width keeps the bitmap's aspect ratio (personHeightPx × width / height) and is
        // centred on centerX. Its bottom sits margin above the bottom edge, and its top is raised
        // an extra 1.5 dp above the figure height.
        rect.left = (int) (centerX - personHeightPx*bitmap.getWidth()/bitmap.getHeight()/2);
        rect.top = (int) (canvas.getHeight()-personHeightPx)-margin-LocaleUtils.dp2px(context,1.5f);
        rect.right = (int) (centerX+personHeightPx*bitmap.getWidth()/bitmap.getHeight()/2);
        rect.bottom = canvas.getHeight()-margin;

        canvas.drawBitmap(bitmap, null,rect,null);

        //绘制头部
        if (QualaZoApplication.currentOwner.getGender() == 0){
            if (maleHead == null){
                maleHead = BitmapFactory.decodeResource(context.getResources(), R.drawable.person_male_head);
            }
            bitmap = maleHead;
        }else {
            if (femaleHead == null){
                femaleHead = BitmapFactory.decodeResource(context.getResources(),R.drawable.person_female_head);
            }
            bitmap = femaleHead;
        }

        // The head keeps its bitmap size, is centred on the same x and sits on top of the body,
        // moved 5 px down so the two overlap. The rect is reused, so its top afterwards is the
        // head top.
        rect.left = (int) (centerX - bitmap.getWidth()/2f);
        rect.top = (int) (canvas.getHeight()-personHeightPx-bitmap.getHeight())+5-margin;
        rect.right = (int) (centerX+bitmap.getWidth()/2f);
        rect.bottom = (int) (canvas.getHeight()-personHeightPx)+5-margin;
        canvas.drawBitmap(bitmap,null,rect,null);


        //绘制高度和线
        float headY = rect.top;
        // headY, the head top, places both the label (baseline at headY plus descent) and the
        // height line.
        String text = heightValue+" cm";
        paint.setTypeface(typeface);
        paint.setTextSize(context.getResources().getDimension(R.dimen.setting_height_value_text_size));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        if (animationComplete){
            paint.setColor(Color.parseColor("#30000000"));
            canvas.drawText(text,0,headY+fontMetrics.descent,paint);
            //绘制高度线
            paint.setColor(Color.parseColor("#20000000"));
            // The height line starts 10 px to the right of the measured label and runs to the
            // right edge.
            canvas.drawLine(10+paint.measureText(text),headY,canvas.getWidth(),headY,paint);
            //绘制底线
            canvas.drawLine(0,canvas.getHeight()-margin,canvas.getWidth(),canvas.getHeight()-margin,paint);
        }
        // Written on every draw so that hosts can turn it into screen coordinates; the listener is
        // called on every draw, not just the first.
        leftTopPoint.x = (int) centerX;
        leftTopPoint.y = canvas.getHeight()/2;
        if (onDrawCompleteListener != null){
            onDrawCompleteListener.onDrawComplete();
        }
    }

    public void setAmiComplete(boolean animationComplete) {
        this.animationComplete = animationComplete;
        invalidate();
    }

    /**
     * Redraws so that the figure size and label follow each new value.
     */
    public void setHeight_value(int heightValue) {
        this.heightValue = heightValue;
        invalidate();
    }

    public void setOnDrawCompleteListener(OnDrawCompleteListener onDrawCompleteListener) {
        this.onDrawCompleteListener = onDrawCompleteListener;
    }

    public interface OnDrawCompleteListener{
        void onDrawComplete();
    }
}
