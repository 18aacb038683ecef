package com.qualazo.qualazo.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;

/**
 * Single shared instance. Title, text, logo and URL are loaded from resources once, when it is
 * first obtained.
 */
public class ShareHelper {

    private IWeiboShareAPI weiboApi = null;

    private String shareTitle;
    private String shareContext;
    private String shareUrl;
    private Bitmap shareLogo;

    private ShareHelper() {
        initShareData();
    }

    /**
     * The view must be laid out first. A zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap captureView(View view) {
        int h = 0;
        Bitmap thumbnail;
        // For a ScrollView, the children's heights are summed so that content scrolled out of
        // sight is captured too.
        if (view instanceof ScrollView) {
            final ScrollView scrollView = (ScrollView) view;
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                h += scrollView.getChildAt(i).getHeight();
            }
        } else {
            h = view.getHeight();
        }
        // ARGB_4444 uses half the memory of ARGB_8888, at lower colour depth.
        thumbnail = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.ARGB_4444);
        Canvas localCanvas = new Canvas(thumbnail);
        view.draw(localCanvas);
        return thumbnail;
    }

    /**
     * The instance is created on the first getInstance call, and JVM class initialisation makes
     * that happen once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static ShareHelper instance = new ShareHelper();

        static ShareHelper get() {
            return instance;
        }
    }

    public static ShareHelper getInstance() {
        return InstanceHolder.get();
    }

    /**
     * QualaZoApplication.appContext must be set before the first getInstance call.
     */
    private void initShareData() {
        shareContext = QualaZoApplication.appContext.getResources().getString(R.string.share_context);
        shareTitle = QualaZoApplication.appContext.getResources().getString(R.string.common_share_title);
        shareLogo = BitmapFactory.decodeResource(QualaZoApplication.appContext.getResources(), R.drawable.icon_share_logo);
        shareUrl = "https://www.sampleapp.example";
    }

    private void sendWeiboMessage(String title, String content, String uri) {
    }

    public void shareText(String title) {
    }

    public void shareImageText(String title, String path) {
    }

    public void shareLink(String title, String url) {
    }

    public void shareImage(String path) {
    }

    /** Saves the picture to the cache and opens the system share sheet for it. */
    public static void shareImage(android.content.Context context, Bitmap bitmap) {
        String path = FileUtils2.saveBitmap(bitmap, "qualazo_share_" + System.currentTimeMillis() + ".jpg");
        android.net.Uri uri = path == null ? null : AppUtils.getFileUri(context, new java.io.File(path));
        if (uri == null) {
            return;
        }
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(android.content.Intent.EXTRA_STREAM, uri)
                .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        android.content.Intent chooser = android.content.Intent.createChooser(send, null);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public void shareVideo(String path) {
    }


    public void shareAudio(String path) {
    }

    public void shareToQq(String title, String summary, final String appurl, final String imgUrl) {
    }

    public void shareToWechat(String title, String content, String shareUrl, String image) {
    }

    public void shareToMoments(String title, String content, String shareUrl) {
    }

    public void shareToSms(String title, String message, String shareUrl, String image) {
    }

    public void shareToEmail(String title, String message, String shareUrl, String image) {
    }

    public void shareToWeibo(Activity activity, String title, String content) {
        // The Weibo client is created on the first share and reused. Later calls do not use their
        // activity argument for it.
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        }
        sendWeiboMessage(content, title, "");

    }

    public void shareToWeiboWithImage(Activity activity, String title, String content, String imagePath) {
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        }
        sendWeiboMessage(title, content, imagePath);
    }
}
