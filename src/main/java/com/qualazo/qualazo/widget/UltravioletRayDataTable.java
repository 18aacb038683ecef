/*
 * Custom view that draws a one-day UV index chart: a legend at the top right, five labelled grid
 * rows, five time markers along the bottom, and a thick line through hourly readings that ends in
 * a dot and a vertical marker. Every constructor calls initTable, which fills uvData with
 * generated hourly values for today and creates the single Paint. onDraw works out table_bottom,
 * lineLeft and lineWidth from the canvas size on every pass. It reuses that one Paint and resets
 * style, color, size and stroke before each element.
 */
package com.qualazo.qualazo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.collection.LongSparseArray;
import android.util.AttributeSet;
import android.view.View;

import com.qualazo.qualazo.R;

import java.util.Calendar;

public class UltravioletRayDataTable extends View {
    private Context mContext;

    private Paint paint;

    private float table_bottom;
    private float lineLeft;
    private float lineWidth;

    /**
     * Keyed by the epoch milliseconds of each reading and holding its UV index; LongSparseArray
     * keeps keys sorted, so the path in onDraw runs in time order.
     */
    private LongSparseArray<Integer> uvData;

    /**
     * Five minutes in milliseconds; onDraw divides a reading's offset from midnight by this to get
     * its slot along the x axis.
     */
    private final long DEFAULT_TIME_INTERVAL = 5 * 60 * 1000;

    public UltravioletRayDataTable(Context context) {
        super(context);
        initTable(context);
    }

    public UltravioletRayDataTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTable(context);
    }

    public UltravioletRayDataTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTable(context);
    }

    @SuppressLint("NewApi")
    public UltravioletRayDataTable(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTable(context);
    }
    /**
     * Shared by every constructor; the stored Context later supplies every color, dimension and
     * string that onDraw uses.
     */
    private void initTable(Context context){
        mContext = context;
        initTestData();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4f);
        // Leaves 80 pixels below the chart for the time labels; row heights and the x-axis
        // baseline are all derived from this value.
        table_bottom = canvas.getHeight() - 80;
        //绘制左边的坐标
        lineLeft = paint.measureText("11+") + 20;

        //绘制图例
        paint.setColor(mContext.getResources().getColor(R.color.text_color_black_nomal));
        paint.setTextSize(mContext.getResources().getDimension(R.dimen.uv_nomal_text_size));
        Paint.FontMetrics fm = paint.getFontMetrics();
        String text = mContext.getResources().getString(R.string.strong_uv_damage);
        float x = canvas.getWidth() - paint.measureText(text);
        // A baseline at minus the ascent puts the top of the legend text at the top edge of the
        // view.
        float y = 0 - (fm.ascent);
        canvas.drawText(text, x, y, paint);
        paint.setColor(mContext.getResources().getColor(R.color.text_color_black_important));
        // A swatch 40 pixels wide and 10 tall that ends 20 pixels left of the legend text, centred
        // on half the rounded text height.
        canvas.drawRect(x - 60, (float) Math.ceil(fm.descent - fm.ascent)/2 - 5,
                x - 20, (float) Math.ceil(fm.descent - fm.ascent)/2 + 5, paint);


        //左侧坐标文字
        String[] indexs = {"11+","8", "6", "3", "0"};
        paint.setTextSize(mContext.getResources().getDimension(R.dimen.uv_nomal_text_size));
        // Splits table_bottom into five rows with each label and grid line on a row's lower edge;
        // with table_bottom 500 the lines fall at y 100, 200, 300, 400 and 500, and the last of
        // these is the x axis.
        float rowHeight = table_bottom / 5;
        for (int i = 0; i < indexs.length; i ++){
            // The top two labels, 11+ and 8, use the emphasis color and the rest use the note
            // color.
            if(i < 2){
                paint.setColor(mContext.getResources().getColor(R.color.text_color_black_important));
                // Right-aligns each label against the width of "11+", the widest label.
                canvas.drawText(indexs[i], paint.measureText("11+") - paint.measureText(indexs[i]), rowHeight * (i + 1), paint);
            }else {
                paint.setColor(mContext.getResources().getColor(R.color.text_color_black_note));
                canvas.drawText(indexs[i], paint.measureText("11+") - paint.measureText(indexs[i]), rowHeight * (i + 1), paint);
            }
            //绘制坐标分隔线
            paint.setColor(mContext.getResources().getColor(R.color.text_color_black_note));
            canvas.drawLine(lineLeft, rowHeight * (i + 1), canvas.getWidth(),rowHeight * (i + 1), paint);

        }

        //下侧坐标文字
        String[] times = {"0:00", "6:00","12:00","18:00","23:59"};
        paint.setTextSize(mContext.getResources().getDimension(R.dimen.uv_nomal_text_size));

        // Plot width to the right of the label column.
        lineWidth = canvas.getWidth() - lineLeft;
        for(int i = 0; i < times.length; i ++){
            // Centres marker i in the i-th of five equal columns; with lineWidth 500 and lineLeft
            // 50 the markers land at x 100, 200, 300, 400 and 500.
            float center_x = lineWidth / 5 * (i + 0.5f) + lineLeft;
            // Each marker is a white filled circle of radius 8 on the x axis, with an outline in
            // the note color drawn over it.
            paint.setColor(mContext.getResources().getColor(R.color.layer_bg_white));
            canvas.drawCircle(center_x, table_bottom, 8, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mContext.getResources().getColor(R.color.text_color_black_note));
            canvas.drawCircle(center_x, table_bottom, 8, paint);
            paint.setStyle(Paint.Style.FILL);
            // Centres the time text under its marker and raises the baseline by the descent so
            // that descenders stay inside the view.
            canvas.drawText(times[i],
                    center_x - paint.measureText(times[i])/2, canvas.getHeight() - paint.getFontMetrics().descent , paint);
        }

        // X of the 0:00 marker, which is the origin of the time scale.
        float org_x = lineWidth / 5 * 0.5f + lineLeft;
        // 每个时间段分为 72 个 5 分钟间隔
        float var_x = lineWidth / 5 / 72;
        Path path = new Path();
        // The path starts on the x axis at the left plot edge and runs flat to the 0:00 marker
        // before it joins the readings.
        path.moveTo(lineLeft, table_bottom);
        path.lineTo(org_x, table_bottom);
        Calendar cal = Calendar.getInstance();
        // Start of today in the default time zone, used as the zero point for the x positions of
        // readings.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long org_time = cal.getTimeInMillis();
        for(int i = 0; i < uvData.size(); i ++){
             // Integer division turns each offset into whole five-minute slots; a 06:00 reading is
             // 72 slots, which puts it exactly on the 6:00 marker.
             x = var_x * ((uvData.keyAt(i) - org_time) / DEFAULT_TIME_INTERVAL) + org_x;
             // Maps UV 0 to the x axis and 14 to the top of the view, using float division; a
             // value of 7 with table_bottom 500 gives y 250.
             y = table_bottom - table_bottom * (uvData.valueAt(i) / 14f);
            path.lineTo(x, y);
        }
        paint.setColor(mContext.getResources().getColor(R.color.layer_bg_blue));
        // The readings are stroked as a 12-pixel line, not filled.
        paint.setStrokeWidth(12);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4);
        // x and y still hold the last reading's point, so the dot and the line from y 60 down to
        // the axis mark the latest value.
        canvas.drawCircle(x, y, 16, paint);
        canvas.drawLine(x, 60, x, table_bottom, paint);
    }

    /**
     * Adds one entry per hour, 3,600,000 ms apart, from today's midnight until before eight hours
     * (28,800,000 ms) past now, so keys can run into the next day.
     */
    private void initTestData(){
        uvData =new LongSparseArray<>();
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        int data[] = {0, 1, 1, 2, 2, 3, 5, 7, 9, 8, 10, 9, 6, 4, 3, 2};
        for(long i = cal.getTimeInMillis(); i < System.currentTimeMillis() + 28800000; i += 3600000){

            // Counts hours from midnight, so entries for the next day get 24 and above.
            int hour = (int)(i - cal.getTimeInMillis()) / 3600000;
            // Hours 7 to 20 read data[hour - 6], which is indices 1 to 14; hour 12 gives data[6] =
            // 5, and every other hour, including next-day ones, gets 0.
            if(hour >= 7 && hour <= 20)
                uvData.put(i, data[hour - 6]);
            else
                uvData.put(i, 0);
        }
    }
}
