/*
 * Full-screen activity that shows a text file as pages you can turn. A TextPager renders pages
 * into 480x800 bitmaps, and a PageWidget animates the turn between a front and a back bitmap. On
 * each touch-down, the front page is redrawn and the pager moves one page back or forward,
 * depending on the widget's turn direction. That page is drawn into the back bitmap before the
 * event goes to the widget.
 */
package com.qualazo.qualazo.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;

public class turntest extends Activity
{
    private PageWidget pageWidget;
    Bitmap frontBitmap, backBitmap;
    Canvas frontCanvas, backCanvas;
    TextPager pageFlipper;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);    
        //全屏
    	
        pageWidget = new PageWidget(this, 480, 800);
        setContentView(pageWidget);
        
        // The bitmaps, pager and widget share the 480x800 size, so each rendered page fills the
        // widget exactly.
        frontBitmap = Bitmap.createBitmap(480, 800, Config.ARGB_8888);
        
        backBitmap = Bitmap.createBitmap(480, 800, Config.ARGB_8888);
        
        frontCanvas = new Canvas(frontBitmap);
        
        backCanvas = new Canvas(backBitmap);
        
        pageFlipper = new TextPager(480, 800);
        
        try {
        	
        	// If opening or drawing fails, the error is shown in a short toast and the activity
        	// carries on with whatever the front bitmap holds.
        	pageFlipper.open("/sdcard/test.txt");
        	
        	pageFlipper.draw(frontCanvas);
        	
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\u9cbb\ufffd\ufffd\ufffd\ufffd,\ufffd\ubf6b\ufffd\ufffdtest.txt\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdSD\ufffd\ufffd\ufffd\ufffd\u013f\u00bc\ufffd\ufffd", Toast.LENGTH_SHORT).show();
		}
				
        pageWidget.setBitmaps(frontBitmap, frontBitmap);
        pageWidget.setOnTouchListener(new View.OnTouchListener() {
            
        	//触屏监听
        	
			public boolean onTouch(View v, MotionEvent event) {
				
				// 当点击或移动时
				 if (v == pageWidget) {
				  // Pages are prepared only on ACTION_DOWN. Later events of the gesture go
				  // straight to handleTouch.
				  if (event.getAction() == MotionEvent.ACTION_DOWN) {
					  pageWidget.abortAnimation();
					  pageWidget.setTouchStart(event.getX(), event.getY());
					  // The front bitmap is redrawn from the current page before the pager moves,
					  // so the page being lifted is the one on screen.
					  pageFlipper.draw(frontCanvas);
					  
					  if (pageWidget.isTurningBack()) {
						    //向上翻页
						    try {
								pageFlipper.prevPage();
							} catch (IOException e) {
								e.printStackTrace();
							}
						    
						    // At the first page, the event returns false before handleTouch, so no
						    // turn starts. The same holds at the last page going forward.
						    if (pageFlipper.isReachedStart()) {
						    	return false;
						    }
						    
						    pageFlipper.draw(backCanvas);
						   } else {
							 //向下翻页
							 try {
								pageFlipper.nextPage();
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							 if (pageFlipper.isReachedEnd()) {
								 return false;
							 }
							 
							pageFlipper.draw(backCanvas);
						    }

					   //传递参数
					  pageWidget.setBitmaps(frontBitmap, backBitmap);
					 }
				 
				  return pageWidget.handleTouch(event);
				}
				
				return false;
			}
        	 
         });
    }
}
