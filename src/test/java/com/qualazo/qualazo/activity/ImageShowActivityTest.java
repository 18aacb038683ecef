/*
 * Starts ImageShowActivity with two drawable ids in its resource_ids extra. It checks that the
 * ViewPager's adapter reports one page per id and that the first page shows the first drawable.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The image viewer pages over the pictures named by its resource_ids extra (nothing in the app starts it yet). */
@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {

    @Test
    public void showsOnePagePerResourceId() {
        Intent intent = new Intent(QualaZoApplication.appContext, ImageShowActivity.class)
                .putExtra("resource_ids", new int[]{R.drawable.add, R.drawable.ai_mark});
        ViewPager pager = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get().findViewById(R.id.image_show_vp);

        assertEquals(2, pager.getAdapter().getCount());
        // Page 0 is the pager's first child; getCreatedFromResId reports which resource its
        // drawable was loaded from.
        ImageView page = (ImageView) pager.getChildAt(0);
        assertEquals(R.drawable.add, shadowOf(page.getDrawable()).getCreatedFromResId());
    }
}
