/*
 * Shows a three-page vertical help pager for the heart feature, with a parallax effect that slides
 * each page's background more slowly than the page. onCreate binds the pager, installs the adapter
 * and transformer, and reads and clears a stored first-visit flag; that flag decides whether
 * leaving from the last page opens another screen. The adapter inflates page layouts by index,
 * loads two animated GIFs on the middle page, and wires the last page's buttons by whether the
 * current owner has a paired id. The top bar is transparent on the first page and white on the
 * others.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qualazo.library.util.DisplayUtil;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.heart.NewHeartActivity;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.VerticalPagerAdapter;
import com.qualazo.qualazo.widget.VerticalViewPager;

public class TheHeartHelpActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.the_heart_help_viewpager)
    VerticalViewPager mViewPager;

    /**
     * True only in the instance that found the stored first-visit flag still set; the flag is
     * saved as false right away, so later openings see false.
     */
    private boolean firstEnter;
    final float normalScale = 1F;
    /**
     * The background moves by 0.6 of the page's offset, e.g. a page half scrolled away (position
     * 0.5) that is 1000 px tall shifts its background by -300 px.
     */
    final float parallaxFactor = 0.6F;

    final int backgroundViewId = R.id.the_heart_help_page_background;
    final int foregroundViewId = R.id.the_heart_help_page_foreground;

    /**
     * Fixes the page order; the adapter's count and the last-page check both come from this
     * array's length, so adding a layout adds a page and moves the pairing buttons to the new last
     * page.
     */
    private final int[] pageLayoutIds = new int[]{
            R.layout.the_heart_help_page_01,
            R.layout.the_heart_help_page_02,
            R.layout.the_heart_help_page_03
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_heart_help);
        // Must come before the adapter and listener setup, which dereference mViewPager.
        ButterKnife.bind(this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPageTransformer(true, new ParallaxPageTransformer());
        // Defaults to true when nothing is stored; writing false at once means only the very first
        // opening sets firstEnter, even if the user leaves without tapping a button.
        if (MmkvPrefs.get(this, "first_enter_heart", true)) {
            firstEnter = true;
            MmkvPrefs.put(this, "first_enter_heart", false);
        }
        // Offsets the pager by the status-bar height; the cast requires the pager's parent to be a
        // RelativeLayout, otherwise it throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            params.setMargins(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
        mViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // First page gets the white back icon on a transparent bar; every other page gets
                // the black icon on a white bar.
                if (position == 0) {
                    getTopLeftImage().setImageResource(R.drawable.back_icon_write);
                    setTopbarBackground(R.color.transparent);
                } else {
                    getTopLeftImage().setImageResource(R.drawable.back_icon_black);
                    setTopbarBackground(R.color.layer_bg_white);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        // Starts with the white icon to match page 0, which is shown first; onPageSelected swaps
        // it on later page changes.
        setTopBackIcon(R.drawable.back_icon_write);
    }

    private VerticalPagerAdapter pagerAdapter = new VerticalPagerAdapter() {
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and added below; the position is stored as the tag so
            // destroyItem can find this view again.
            View view = LayoutInflater.from(TheHeartHelpActivity.this).inflate(pageLayoutIds[position], null);
            view.setTag(position);
            // On the last page a non-empty paired id hides the decline button (INVISIBLE keeps its
            // space) and relabels the start button; currentOwner is dereferenced here, so it must
            // be set before this page is built.
            if (position == pageLayoutIds.length - 1) {
                if (!TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId())) {
                    View notButton = view.findViewById(R.id.the_heart_help_not_couple_btn);
                    notButton.setVisibility(View.INVISIBLE);

                    TextView startButton = (TextView) view.findViewById(R.id.the_heart_help_start_couple_btn);
                    startButton.setText(R.string.already_paired);
                    startButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Leaving through this button opens NewHeartActivity only on the first
                            // visit; otherwise the help screen just closes.
                            if (firstEnter) {
                                startActivity(new Intent(TheHeartHelpActivity.this, NewHeartActivity.class));

                            }
                            finish();
                        }
                    });

                } else {
                    view.findViewById(R.id.the_heart_help_start_couple_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starting to pair always goes to the choose screen and closes help,
                            // whatever firstEnter holds.
                            startActivity(new Intent(TheHeartHelpActivity.this, TheHeartChooseActivity.class));
                            finish();
                        }
                    });
                    view.findViewById(R.id.the_heart_help_not_couple_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Declining opens the manage screen only on the first visit; later
                            // visits just close.
                            if (firstEnter) {
                                startActivity(new Intent(TheHeartHelpActivity.this, TheHeartManageActivity.class));
                            }
                            finish();
                        }
                    });
                }
            } else if (position == 1) {

                // The middle page loads its two animated GIFs from drawables with Glide, caching
                // the source data on disk.
                Glide.with(TheHeartHelpActivity.this)
                        .asGif()
                        .load(R.drawable.the_heart_page_02_bg_up)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into((ImageView) view.findViewById(R.id.the_heart_help_gif_view_up));

                Glide.with(TheHeartHelpActivity.this)
                        .asGif()
                        .load(R.drawable.the_heart_page_02_bg_down)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into((ImageView) view.findViewById(R.id.the_heart_help_gif_view_down));

            }
            // isViewFromObject compares by identity, so the returned object must be this same
            // view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the first child whose tag parses to this position; instantiateItem stored
            // the position as an Integer, so toString then parseInt restores it. Untagged children
            // are skipped, and if none matches nothing is removed.
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view.getTag() != null && Integer.parseInt(view.getTag().toString()) == position) {
                    container.removeView(view);
                    break;
                }
            }
        }

        @Override
        public int getCount() {
            return pageLayoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    };

    private class ParallaxPageTransformer implements VerticalViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // The page height serves as the travel distance because the pager scrolls vertically.
            float pageWidth = page.getHeight() * 1f;

            page.findViewById(foregroundViewId);
            // Only the background moves: position 0 is the centered page with no shift, and ±1 is
            // a page away, e.g. position -1 on an 800 px page gives +480 px. Every page layout
            // needs this id, since the result is used without a null check.
            page.findViewById(backgroundViewId).setTranslationY(-position * pageWidth * parallaxFactor);
        }

    }
}
