package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.qualazo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.InputStream;

import jewelry.StandInJewelry;

/** The camera puts the jewelry in shutter mode while it is shown; a jewelry touch starts the countdown, whose shot Save puts in the phone's pictures. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private static final int CAMERA = 11;   // JewelryManager's settings segment type for the shutter mode
    private StandInJewelry jewelry;
    private ActivityController<CameraActivity> camera;

    @Before
    public void connect() {
        jewelry = PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:12");
        assertTrue(jewelry.isConnected());
    }

    @After
    public void forget() throws Exception {
        if (camera != null) camera.destroy();
        PairedJewelry.forget();
    }

    @Test
    public void shutterModeWhileShownAndTouchStartsCountdown() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();   // the phone's back camera
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        camera = Robolectric.buildActivity(CameraActivity.class).setup();
        // the window shows the preview's surface (Android creates it; Robolectric only holds its callbacks)
        SurfaceView preview = (SurfaceView) ((ViewGroup) camera.get().findViewById(R.id.jcameraview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceCreated(surface);
        PairedJewelry.await(() -> jewelry.settings.get(CAMERA) != null);
        assertArrayEquals("shutter mode on", new byte[]{1}, jewelry.settings.get(CAMERA));

        // the countdown (3, 2, 1 on camera_anim_tv) ends in the shot: the count hides, the photo controls replace the beauty bar
        TextView count = camera.get().findViewById(R.id.camera_anim_tv);
        View beautyBar = camera.get().findViewById(R.id.face_camera_beauty_cl);
        assertEquals(View.VISIBLE, beautyBar.getVisibility());
        jewelry.touch();
        PairedJewelry.await(() -> beautyBar.getVisibility() == View.GONE);   // the count is hidden before and after it runs
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.GONE, beautyBar.getVisibility());
        // the shot is shown, and Save puts it in the phone's pictures (MediaStore)
        ImageView shot = camera.get().findViewById(R.id.face_camera_done_iv);
        PairedJewelry.await(() -> shot.getDrawable() != null);
        assertNotNull("the picture is shown", shot.getDrawable());
        camera.get().findViewById(R.id.face_camera_save_iv).performClick();
        ContentResolver resolver = camera.get().getContentResolver();
        try (Cursor saved = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, saved.getCount());
            saved.moveToFirst();
            assertEquals("no longer pending", 0, saved.getInt(saved.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.IS_PENDING)));
            Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getLong(saved.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)));
            try (InputStream in = resolver.openInputStream(photo)) {
                assertNotNull("the photo reads back", BitmapFactory.decodeStream(in));
            }
        }
        assertEquals("back to the live camera", View.VISIBLE, beautyBar.getVisibility());

        camera.pause();
        PairedJewelry.await(() -> jewelry.settings.get(CAMERA)[0] == 0);
        assertArrayEquals("shutter mode off", new byte[]{0}, jewelry.settings.get(CAMERA));
    }
}
