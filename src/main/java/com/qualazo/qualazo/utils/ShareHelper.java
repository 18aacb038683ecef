/*
 * Shares images, text and web pages through ShareSDK platforms from one lazily built instance.
 * Nearly every public instance method funnels into send, which fills ShareParams, looks the
 * platform up by key, attaches a listener and starts the share. sendPage picks webpage or image
 * type and fills in the defaults that initShareData loads once. The static captureView and
 * shareImage(Context, Bitmap) need no instance: the first renders a view into a bitmap, and the
 * second saves a bitmap and opens the system chooser.
 */
package com.qualazo.qualazo.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;

public class ShareHelper {

    private Platform weiboApi = null;

    /**
     * These defaults are filled once by initShareData. sendPage substitutes them when a caller
     * passes null, and several image shares always use shareTitle.
     */
    private String shareTitle;
    private String shareContext;
    private String shareUrl;
    private Bitmap shareLogo;

    private ShareHelper() {
        initShareData();
    }

    /**
     * For a ScrollView the height is the sum of its children's heights, so the whole scrollable
     * content is captured rather than the visible part. For example, a single 3000 px child in a
     * 1200 px tall view gives a 3000 px bitmap. A width or height of 0 makes createBitmap throw,
     * so the view must already be laid out.
     */
    public static Bitmap captureView(View view) {
        int height = 0;
        Bitmap thumbnail;
        if (view instanceof ScrollView) {
            final ScrollView scrollView = (ScrollView) view;
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                height += scrollView.getChildAt(i).getHeight();
            }
        } else {
            height = view.getHeight();
        }
        thumbnail = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_4444);
        Canvas localCanvas = new Canvas(thumbnail);
        view.draw(localCanvas);
        return thumbnail;
    }

    /**
     * Holder idiom: the JVM creates the instance once, thread-safely, when getInstance first
     * touches this class, and initShareData reads the app resources at that same moment.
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

    /** Hands one share to the platform named; empty values are left out. */
    private void send(String platform, int type, String title, String text, String imagePath, String url) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(type);
        params.setTitle(title);
        params.setText(text);
        params.setImagePath(imagePath);
        params.setUrl(url);
        params.setTitleUrl(url);
        // The listener is set just before share, so the completion of this share is what posts the
        // event.
        Platform target = ShareSDK.getPlatform(platform);
        target.setPlatformActionListener(new PlatformActionListener() {
            // A completed share posts E_SHARE_SUCCESSED; the share screens give their reward on it.
            @Override
            public void onComplete(Platform p, int action, java.util.HashMap<String, Object> result) {
                com.jalvovo.framework.event.EventBus.onPostReceived("E_SHARE_SUCCESSED", null);
            }

            // Errors and cancels post nothing, so screens waiting for the success event get no
            // signal in those cases.
            @Override
            public void onError(Platform p, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform p, int action) {
            }
        });
        target.share(params);
    }

    private void sendPage(String platform, String title, String content, String imagePath, String url) {
        // Only null is replaced by a default, and the type depends only on url. For example, a
        // null url gives SHARE_IMAGE but still sends shareUrl as the link. An empty url also gives
        // SHARE_IMAGE, but "" is sent as the link.
        send(platform, url == null || url.isEmpty() ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE,
                title != null ? title : shareTitle, content != null ? content : shareContext, imagePath,
                url != null ? url : shareUrl);
    }

    private void sendWeiboMessage(String title, String content, String uri) {
        // Without an image path this is a text-only share; with one it is an image share. The link
        // is always the default shareUrl.
        send("SinaWeibo", uri == null || uri.isEmpty() ? Platform.SHARE_TEXT : Platform.SHARE_IMAGE,
                title, content, uri, shareUrl);
    }

    public void shareImageToMoments(String path) {
        send("WechatMoments", Platform.SHARE_IMAGE, shareTitle, null, path, null);
    }

    public void shareImageToWechat(String path) {
        send("Wechat", Platform.SHARE_IMAGE, shareTitle, null, path, null);
    }

    public void shareImageToQQ(String path) {
        send("QQ", Platform.SHARE_IMAGE, shareTitle, null, path, null);
    }

    public void shareImageToQzone(String path, String text) {
        // Qzone is the only plain image share that also passes shareUrl, as both url and title
        // url.
        send("QZone", Platform.SHARE_IMAGE, shareTitle, text, path, shareUrl);
    }

    public void shareImageToTwitter(String path, String text) {
        send("Twitter", Platform.SHARE_IMAGE, shareTitle, text, path, null);
    }

    public void shareImageToWeibo(Activity activity, String path, String text) {
        sendWeiboMessage(shareTitle, text, path);
    }

    /** Image to Facebook. */
    public void share(String path, Activity activity) {
        // Unlike the other plain image shares, this one also sends the default share text.
        send("Facebook", Platform.SHARE_IMAGE, shareTitle, shareContext, path, null);
    }

    /** QQ button: the image. */
    public void shareText(String path) {
        shareImageToQQ(path);
    }

    /** Qzone button: the image with a text. */
    public void shareImageText(String path, String text) {
        shareImageToQzone(path, text);
    }

    /** Twitter button: the image with a text. */
    public void shareLink(String path, String text) {
        shareImageToTwitter(path, text);
    }

    /** WeChat button: the image. */
    public void shareImage(String path) {
        shareImageToWechat(path);
    }

    /** Saves the picture to the cache and opens the system share sheet for it. */
    public static void shareImage(android.content.Context context, Bitmap bitmap) {
        // The millisecond time in the name gives each call its own file. If saving fails or no uri
        // results, the method returns without showing anything.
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
        // Starting an activity from a context that is not an Activity needs NEW_TASK, or Android
        // throws at startActivity.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Moments button: the image. */
    public void shareVideo(String path) {
        shareImageToMoments(path);
    }

    /** A text to WeChat. */
    public void shareAudio(String text) {
        // A text-only WeChat share that sends no image and no link.
        send("Wechat", Platform.SHARE_TEXT, shareTitle, text, null, null);
    }

    public void shareToQq(String title, String summary, final String imagePath, final String appurl) {
        sendPage("QQ", title, summary, imagePath, appurl);
    }

    public void shareToQzone(String title, String summary, String imagePath, String url) {
        sendPage("QZone", title, summary, imagePath, url);
    }

    public void shareToWechat(String title, String content, String image, String shareUrl) {
        sendPage("Wechat", title, content, image, shareUrl);
    }

    public void shareToMoments(String title, String image, String shareUrl) {
        // Passes null content, so sendPage falls back to shareContext.
        shareToMoments(title, null, image, shareUrl);
    }

    public void shareToMoments(String title, String content, String image, String shareUrl) {
        sendPage("WechatMoments", title, content, image, shareUrl);
    }

    public void shareToTwitter(String title, String image, String shareUrl) {
        sendPage("Twitter", title, null, image, shareUrl);
    }

    public void shareToSms(String title, String message, String image, String shareUrl) {
        sendPage("ShortMessage", title, message, image, shareUrl);
    }

    public void shareToEmail(String title, String message, String image, String shareUrl) {
        sendPage("Email", title, message, image, shareUrl);
    }

    /** The image at path, with a text. */
    public void shareToWeibo(Activity activity, String path, String content) {
        if (weiboApi == null) {
            weiboApi = ShareSDK.getPlatform("SinaWeibo");
        }
        sendWeiboMessage(shareTitle, content, path);

    }

    /** Title, an image and a link. */
    public void shareToWeiboWithImage(Activity activity, String title, String imagePath, String url) {
        if (weiboApi == null) {
            weiboApi = ShareSDK.getPlatform("SinaWeibo");
        }
        // The title serves as both title and text, and the type is always webpage, unlike
        // sendPage, which picks the type from the url.
        send("SinaWeibo", Platform.SHARE_WEBPAGE, title, title, imagePath, url);
    }
}
