/*
 * Shows the image URLs of a MemoryBean in a full-screen ViewPager. In single mode, used by the
 * select grid, the caption is hidden and a tap closes the screen. Otherwise the title shows the
 * creation time, the caption reads "n/total content", and a tap toggles both. onCreate runs
 * initData, a null check, initTopBar2, initViewPager and then setContent(0); that last call is
 * needed because onPageSelected does not fire for the first page. Deletion goes through a
 * confirmation dialog and MemoryController, and its result returns as events.
 */
package com.qualazo.qualazo.activity.memory;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.component.bitmap.BitmapUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MemoryPhotoShowActivity extends BaseActivity implements SubscriberListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.memory_photo_show_vp)
    public ViewPager vp;

    @BindView(R.id.memory_photo_show_tv)
    public TextView tv;

    private PhotoPagerAdapter adapter;

    /**
     * Shared by setContent and showOrHideTitle, so a caption hidden by a tap stays hidden while
     * the user pages.
     */
    private boolean isShowTitle = true;

    private MemoryBean mb;

    private Dialog dialog1;

    /**
     * The delete confirmation is kept in a field so the success handler can dismiss it.
     */
    private CustomDialog dialog;

    private boolean isSingleMode;

    private void initData() {
        Intent intent = getIntent();
        mb = (MemoryBean) intent.getSerializableExtra("M_IMAGES");
        isSingleMode = intent.getBooleanExtra("M_SINGLE", false);
    }


    private void initTopBar2() {

        // Single mode keeps the base top bar as it is.
        if (isSingleMode) {

            return;
        }


        if (mb == null) {

            finish();

            return;
        }

        setTopBackIcon(R.drawable.back_icon_white);
        // create_time is treated as epoch milliseconds and formatted in the device's default
        // locale and time zone.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sd.format(new Date(mb.create_time));
        setTopTitle(time);
        setTopTitleColor(getResources().getColor(R.color.text_color_white_important));
    }


    private void initViewPager() {
        vp.addOnPageChangeListener(this);
        // One ImageView is made up front for each URL, and the pager reuses these same views.
        int size = mb.img_url.length;
        ImageView[] ivs = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(this);
            ivs[i] = iv;
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // MATCH_PARENT makes each image fill the page; CENTER_INSIDE scales it down to fit
            // without cropping.
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(lp);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isSingleMode) {

                        finish();

                    } else {

                        showOrHideTitle();
                    }
                }
            });
        }

        adapter = new PhotoPagerAdapter(ivs);
        vp.setAdapter(adapter);
    }


    private void setContent(int position) {

        if (isSingleMode) {

            tv.setVisibility(View.GONE);

            return;
        }

        tv.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        // For example, position 0 of three images with content "Trip" gives "1/3  Trip".
        String content = (position + 1) + "/" + mb.img_url.length + "  " + mb.content;
        tv.setText(content);
    }

    private void showOrHideTitle() {
        isShowTitle = !isShowTitle;
        // The top bar and the caption are toggled together.
        getTopBar().setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        tv.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_photo_show1);
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        initData();
        if (mb == null) {
            finish();
            return;
        }
        initTopBar2();
        initViewPager();
        // The first page is never reported to onPageSelected, so its caption is set here.
        setContent(0);
    }

    @EventInject(eventType = "E_MEMORY_DELETE_FAILED", runThread = TaskType.UI)
    public void onDeleteMemoryFailed(EventData data) {
        // The event data is cast to QualaZoHttpParams to read the server's error message.
        ToastUtils.showShort(this, ((QualaZoHttpParams) data).errorMsg);
        if (dialog1 != null) {
            dialog1.dismiss();
        }
    }

    @EventInject(eventType = "E_MEMORY_DELETE_SUCCESSED", runThread = TaskType.UI)
    public void onDeleteMemorySuccessed(EventData data) {
        ToastUtils.showShortRes(this, R.string.memory_delete_success);
        if (dialog != null) {
            dialog.dismiss();
        }
        // After a successful delete the viewer closes, because the memory no longer exists.
        finish();
    }

    @Override
    public void onEventException(String eventName, EventData data, Throwable throwable) {
        if (dialog1 != null) {
            dialog1.dismiss();
        }
    }

    public void getPhotoDialog() {
        dialog = new CustomDialog(this);
        dialog.setTitleText("");
        dialog.setMessage(R.string.memory_delete);
        dialog.setConfirmAction(R.string.memory_delete_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming does not close the dialog; onDeleteMemorySuccessed dismisses it when
                // the delete succeeds.
                MemoryController.getInstance().delete(mb);
            }
        });
        dialog.setCancelAction(R.string.memory_delete_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setContent(position);
    }

    /**
     * Pages are the prebuilt ImageViews; each one is added to the pager when shown and removed
     * when dropped.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        private ImageView[] images;

        BitmapUtils bitmapUtils;

        public PhotoPagerAdapter(ImageView[] images) {
            this.images = images;
            bitmapUtils = new BitmapUtils(MemoryPhotoShowActivity.this);
            bitmapUtils.configDefaultLoadingImage(R.mipmap.ic_launcher);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(images[position]);
        }

        @Override
        public int getCount() {
            // There is one page for each image URL.
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = images[position];
            ((ViewPager) container).addView(iv);
            // The image is loaded by URL each time the page is instantiated, with the launcher
            // icon shown while it loads.
            String url = mb.img_url[position];
            bitmapUtils.display(images[position], url);
            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so identity comparison is enough.
            return view == object;
        }
    }
}
