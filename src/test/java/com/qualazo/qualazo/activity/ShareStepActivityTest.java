package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.qualazo.qualazo.PhoneTouch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.os.Looper;

import com.qualazo.qualazo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** The step card on ShareStepActivity is captured and handed to the share SDK (WeChat). */
@RunWith(RobolectricTestRunner.class)
public class ShareStepActivityTest {
    private ShareStepActivity activity;

    @Before
    public void setUp() {
        ShareSDK.clearSentShares();
        activity = Robolectric.buildActivity(ShareStepActivity.class, new Intent().putExtra("step", 5000)).setup().get();
    }

    @Test
    public void wechatGetsTheCapturedCard() {
        activity.findViewById(R.id.common_share_wechat_iv).performClick();

        assertEquals("Wechat", assertSharedPictureOf(activity.findViewById(R.id.share_step_content_layout)).platform);
    }

    /** The last share sent a saved picture as large as the captured view (and the view has a size); returns it. */
    public static ShareSDK.SentShare assertSharedPictureOf(View captured) {
        ShareSDK.SentShare share = ShareSDK.getLastShare();
        assertNotNull(share);
        assertEquals(Platform.SHARE_IMAGE, share.values.get("shareType"));
        File image = new File((String) share.values.get("imagePath"));
        assertTrue("the picture was saved", image.isFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), o);
        assertTrue(captured.getWidth() > 0 && captured.getHeight() > 0);
        assertEquals(captured.getWidth(), o.outWidth);
        assertEquals(captured.getHeight(), o.outHeight);
        return share;
    }

    /** Weibo gets the card as the image, with the step text (and the app's link). */
    @Test
    public void weiboGetsTheCardWithTheText() {
        activity.findViewById(R.id.common_share_weibo_iv).performClick();

        ShareSDK.SentShare share = ShareSDK.getLastShare();
        assertEquals("SinaWeibo", share.platform);
        assertEquals(Platform.SHARE_IMAGE, share.values.get("shareType"));
        assertTrue("the card is the image", new File((String) share.values.get("imagePath")).isFile());
        assertEquals(activity.getString(R.string.share_step_title_info).replace(":", ""), share.values.get("text"));
    }

    /**
     * A completed share posts E_SHARE_SUCCESSED: the screen opens its reward (gift) dialog, whose button, touched at
     * phone size, opens the lucky draw page and closes the dialog.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void completedShareOpensTheRewardDialog() {
        activity.findViewById(R.id.common_share_wechat_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());

        View button = reward.findViewById(R.id.btnConfirm);
        float fingertip = 40 * button.getResources().getDisplayMetrics().density;
        assertTrue("a fingertip fits on it", button.getWidth() >= fingertip && button.getHeight() >= fingertip);
        tap(button);

        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(reward.isShowing());
    }
}
