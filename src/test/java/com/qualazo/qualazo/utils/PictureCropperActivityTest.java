package com.qualazo.qualazo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qualazo.qualazo.R;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import jewelry.StandInJewelry;

/**
 * An image picked through PictureSelectUtil with a crop ratio goes to PictureCropperActivity, which crops it
 * (tap on the top-right tick) into a file within the ratio's output size and hands that file back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureCropperActivityTest {

    /** A plain screen that opens the picker, as MeSettingActivity and the others do. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void pickedImageIsCroppedAndHandedBack() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        File picked = new File(host.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", picked);
        Uri[] handed = new Uri[1];
        PictureSelectUtil.createFromActivity(host).withCrop().setSelectCallback(uri -> handed[0] = uri).launch();

        // the gallery is asked for a picture; it answers with the file
        ShadowActivity shadowHost = shadowOf(host);
        Intent gallery = shadowHost.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowHost.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // ... and the cropper is opened on it, 1:1
        Intent crop = shadowHost.getNextStartedActivityForResult().intent;
        assertEquals(PictureCropperActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra("extra_image_uri"));
        PictureCropperActivity cropper = Robolectric.buildActivity(PictureCropperActivity.class, crop).setup().get();
        UCropView view = cropper.findViewById(R.id.picture_cropper_ucrop);
        for (int i = 0; i < 100 && view.getCropImageView().getDrawable() == null; i++) {
            StandInJewelry.pump(50);
        }
        assertNotNull(view.getCropImageView().getDrawable());
        cropper.getRightIcon().performClick();
        for (int i = 0; i < 100 && !cropper.isFinishing(); i++) {
            StandInJewelry.pump(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        File out = new File(result.getData().getPath());
        assertTrue(out.length() > 0);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), size);
        assertEquals(size.outWidth, size.outHeight);            // 1:1
        assertTrue(size.outWidth > 0 && size.outWidth <= 320);  // 1:1 crops are at most 320 px

        // handed back to the caller's callback
        shadowHost.receiveResult(crop, Activity.RESULT_OK, result);
        assertEquals(result.getData(), handed[0]);
    }

    /** A picker that does not allow videos (the photo and avatar pickers) asks the gallery for pictures only. */
    @Test
    public void pictureOnlyPickerAsksForPictures() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PictureSelectUtil.createFromActivity(host).withCrop().launch();
        Intent gallery = shadowOf(host).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{"image/*"}, gallery.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    }

    @Test
    public void noImageClosesWithoutResult() {
        PictureCropperActivity cropper = Robolectric.buildActivity(PictureCropperActivity.class, new Intent()).setup().get();
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
    }
}
