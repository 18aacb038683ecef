/*
 * Wires the share icons inside a given view to ShareUtils, showing Facebook and Twitter only for
 * non-Chinese locales and QQ, QZone and Weibo only for Chinese ones. The constructor binds the
 * icon fields through ButterKnife, so the view must contain all seven ids. On a click, the view
 * set with setShareView is drawn into a bitmap and saved to a file, which becomes the image of an
 * image-type share; title and description fall back to a string resource. captureView is static
 * and can be used on its own.
 */
package com.qualazo.qualazo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;

import common.LocaleUtils;
import common.Logger;

public class ShareViewHelper implements View.OnClickListener {
    @BindView(R.id.share_icon_wechar_moment)
    ImageView shareIconWecharMoment;
    private Context context;
    /**
     * 微信
     */
    @BindView(R.id.share_icon_wechar)
    ImageView shareIconWechar;
    /**
     * 微博
     */
    @BindView(R.id.share_icon_weibo)
    ImageView shareIconWeibo;
    /**
     * QQ空间
     */
    @BindView(R.id.share_icon_qzone)
    ImageView shareIconQzone;
    /**
     * QQ
     */
    @BindView(R.id.share_icon_qq)
    ImageView shareIconQQ;
    /**
     * Facebook
     */
    @BindView(R.id.share_icon_facebook)
    ImageView shareIconFacebook;
    /**
     * Twitter
     */
    @BindView(R.id.share_icon_twitter)
    ImageView shareIconTwitter;
    private View view;
    private Activity activity;
    private View shareView;
    /**
     * Optional; when null, onClick uses share_title_info instead.
     */
    private String title;
    private String description;
    private ShareUtils shareUtils;

    public ShareViewHelper(Context context, View view) {
        this.context = context;
        this.view = view;
        ButterKnife.bind(this, view);

        // The two Wechat icons stay visible in both locales.
        if (LocaleUtils.isChinese(context)) {
            shareIconFacebook.setVisibility(View.GONE);
            shareIconTwitter.setVisibility(View.GONE);
        } else {
            shareIconQQ.setVisibility(View.GONE);
            shareIconQzone.setVisibility(View.GONE);
            shareIconWeibo.setVisibility(View.GONE);
        }
        shareIconQQ.setOnClickListener(this);
        shareIconQzone.setOnClickListener(this);
        shareIconWechar.setOnClickListener(this);
        shareIconWecharMoment.setOnClickListener(this);
        shareIconWeibo.setOnClickListener(this);
        shareIconFacebook.setOnClickListener(this);
        shareIconTwitter.setOnClickListener(this);
        shareUtils = new ShareUtils(context);
    }

    /**
     * For a ScrollView the height is the sum of its children's heights, so content below the
     * visible part is captured, e.g. one 2400 px child in a 1200 px scroller gives a 2400 px
     * bitmap; other views use their own height. Returns null for a null or unmeasured view and on
     * out-of-memory. RGB_565 uses half the memory of ARGB_8888 but has no alpha.
     */
    public static Bitmap captureView(View view) {
        if (view == null)
            return null;
        int captureHeight = 0;
        if (view instanceof ScrollView) {
            ScrollView viewScroller = (ScrollView) view;
            for (int i = 0; i < viewScroller.getChildCount(); i++) {
                captureHeight += viewScroller.getChildAt(i).getHeight();
            }
        } else {
            captureHeight = view.getHeight();
        }
        int width = view.getWidth();
        //如果宽高小于等于0 直接返回
        if (width <= 0 || captureHeight <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, captureHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareView(View shareView) {
        this.shareView = shareView;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLoading(boolean show) {
        if (shareUtils != null) {
            shareUtils.showLoading(show);
        }
    }

    @Override
    public void onClick(View view) {
        String shareImgUrl = null;
        if (shareView != null) {
            // A new timestamped image is saved on each click; if shareView is unset or no path
            // comes back, the image path and texts already in shareUtils are used.
            shareImgUrl = FileUtils2.saveBitmap(captureView(shareView), "app_cache_img_" + System.currentTimeMillis());
        }
        if (shareImgUrl != null) {
            Logger.debug("aab path = " + shareImgUrl);
            shareUtils.setImagePath(shareImgUrl);
            shareUtils.setTitle(title != null ? title : context.getResources().getString(R.string.share_title_info));
            shareUtils.setDescription(description != null ? description : context.getResources().getString(R.string.share_title_info));
            // A fixed link is set, but type 2 shares below read only the image path and texts.
            shareUtils.setUrl("https://www.shop.example");
        }
        switch (view.getId()) {
            case R.id.share_icon_wechar:
                // Both Wechat targets check for the Wechat package first and show a toast instead
                // of sharing when it is missing; the other platforms are called without a check.
                if (!LocaleUtils.isAppInstalled(context, "com.tencent.mm")) {
                    ToastUtils.showShortRes(context, R.string.not_installed_app_cannot_share);
                } else {
                    // Type 2 in ShareUtils is an image share.
                    shareUtils.shareToWechat(2);
                }
                break;
            case R.id.share_icon_wechar_moment:
                if (!LocaleUtils.isAppInstalled(context, "com.tencent.mm")) {
                    ToastUtils.showShortRes(context, R.string.not_installed_app_cannot_share);
                } else {
                    shareUtils.shareToWechatMoment(2);
                }
                break;
            case R.id.share_icon_qzone:
                shareUtils.shareToQzone(2);
                break;
            case R.id.share_icon_qq:
                shareUtils.shareToQq(2);
                break;
            case R.id.share_icon_weibo:
                shareUtils.shareToWeibo(2);
                break;
            case R.id.share_icon_facebook:
                shareUtils.shareToFacebook(2, activity);
                break;
            case R.id.share_icon_twitter:
                shareUtils.shareToTwitter(2);
                break;
        }
    }
}
