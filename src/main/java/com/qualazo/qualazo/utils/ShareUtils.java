/*
 * Holds the title, text, image path, link and extra text of one share and posts it through
 * ShareSDK to a named platform. Each shareTo method passes a fixed platform name to share, which
 * builds ShareParams by share type and registers actionListener. The listener clears
 * shareInProgress and forwards the outcome as an empty message through UIHandler to
 * messageCallback. That callback shows a toast and, on success, posts E_SHARE_SUCCESSED on the
 * event bus.
 */
package com.qualazo.qualazo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import com.mob.tools.utils.UIHandler;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.LoadingToast;

public class ShareUtils implements Parcelable {
    private final String platform = "WEIBO";
    /**
     * Set in share and cleared by each listener callback; callers can read it to see that a share
     * is still pending.
     */
    public boolean shareInProgress = false;
    private String title;
    private String imagePath;
    private String url;
    private String description;
    private String extra;
    private LoadingToast progressDialog;
    private Context context;

    public ShareUtils(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getText() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getExtraText() {
        return extra;
    }


    /**
     * The dialog is created on the first show and reused after that; hiding before any show does
     * nothing.
     */
    public void showLoading(boolean show) {
        if (progressDialog == null && show) {
            progressDialog = new LoadingToast(context);
            progressDialog.setMessage(R.string.loading_qzone_share);
        }

        if (show) {
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.cancelToast();
            }
        }
    }

    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The codes match those sent by actionListener; other values are ignored but still
            // reported as handled.
            switch (msg.what) {
                case 1: // 分享成功
                    ToastUtils.showResToast(context, R.string.share_complete, 2000);
                    // Only a successful share tells other code through the event bus, with no
                    // payload.
                    com.jalvovo.framework.event.EventBus.onPostReceived("E_SHARE_SUCCESSED", null);
                    break;
                case 2: // 取消分享
                    Toast.makeText(context, R.string.share_cancel, Toast.LENGTH_SHORT).show();
                    break;
                case 3: // 分享出错
                    Toast.makeText(context, R.string.share_error, Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    };

    /** Results come back as messages 1 (done), 2 (cancelled), 3 (error) to messageCallback. */
    private final PlatformActionListener actionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, java.util.HashMap<String, Object> result) {
            // No toast is shown here; the outcome code goes through UIHandler to messageCallback,
            // which shows it.
            shareInProgress = false;
            UIHandler.sendEmptyMessage(1, messageCallback);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            shareInProgress = false;
            UIHandler.sendEmptyMessage(3, messageCallback);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            shareInProgress = false;
            UIHandler.sendEmptyMessage(2, messageCallback);
        }
    };

    /**
     * type 1 text, 2 image, 3 image with text and link (as ShareViewActivity reads them).
     */
    private void share(String name, int type) {
        // Title and text are set for every type; the other fields depend on the type.
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(description);
        switch (type) {
            case 2:
                params.setShareType(Platform.SHARE_IMAGE);
                params.setImagePath(imagePath);
                break;
            case 3:
                // Type 3 falls back to an image share when no url is set; url and title url are
                // still assigned, null included.
                params.setShareType(url == null ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE);
                params.setImagePath(imagePath);
                params.setUrl(url);
                params.setTitleUrl(url);
                break;
            default:
                // Any type other than 2 or 3 becomes a text-only share.
                params.setShareType(Platform.SHARE_TEXT);
                break;
        }
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(actionListener);
        // The flag is set before share, so a callback that arrives during share still leaves it
        // cleared.
        shareInProgress = true;
        platform.share(params);
    }

    public void shareToWeibo(int type) {
        share("SinaWeibo", type);
    }

    public void shareToQzone(int type) {
        share("QZone", type);
    }

    public void shareToTwitter(int type) {
        share("Twitter", type);
    }

    public void shareToFacebook(int type, Activity activity) {
        share("Facebook", type);
    }

    public void shareToWechat(int type) {
        share("Wechat", type);
    }

    public void shareToWechatMoment(int type) {
        share("WechatMoments", type);
    }

    public void shareToQq(int type) {
        share("QQ", type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeString(this.title);
        dest.writeString(this.imagePath);
        dest.writeString(this.url);
        dest.writeString(this.description);
        dest.writeString(this.extra);
    }

    /**
     * Reads the five strings in the order writeToParcel wrote them; context and progressDialog are
     * not parceled.
     */
    protected ShareUtils(Parcel in) {
        this.title = in.readString();
        this.imagePath = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        this.extra = in.readString();
    }

    /**
     * Parcelable factory used by the platform to rebuild instances from a Parcel.
     */
    public static final Creator<ShareUtils> CREATOR = new Creator<ShareUtils>() {

        @Override
        public ShareUtils createFromParcel(Parcel source) {
            return new ShareUtils(source);
        }

        @Override
        public ShareUtils[] newArray(int size) {
            return new ShareUtils[size];
        }
    };
}
