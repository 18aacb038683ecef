/*
 * Shows a swipeable set of images whose drawable ids arrive in the intent extra "resource_ids".
 * onCreate builds one ImageView per id, in array order, and hands the list to an inner
 * PagerAdapter. The adapter attaches and detaches those same prebuilt views as the ViewPager asks
 * for pages.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;

import java.util.ArrayList;

/**
 * 图片显示器
 */
public class ImageShowActivity extends BaseActivity {

    @BindView(R.id.image_show_vp)
    ViewPager viewPager;
    /**
     * Holds the view list built in onCreate. Pages are never created lazily.
     */
    ImagePagerAdapter pagerAdapter;
    private ArrayList<View> imageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        ButterKnife.bind(this);
        int[] resourceIds = getIntent().getIntArrayExtra("resource_ids");
        imageViews = new ArrayList<>();
        // The page order follows the id array. An empty array yields a pager with no pages.
        for (int resourceId : resourceIds) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(resourceId);
            imageViews.add(imageView);
        }
        pagerAdapter = new ImagePagerAdapter(imageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Keys each page by the view itself: instantiateItem returns the view it added, and
     * isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<View> images;

        public ImagePagerAdapter(ArrayList<View> imageViews) {
            this.images = imageViews;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(images.get(position));
            return images.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

}
