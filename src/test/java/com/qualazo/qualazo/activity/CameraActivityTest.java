package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.qualazo.qualazo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jewelry.StandInJewelry;

/** B7: the camera puts the jewelry in shutter mode while it is shown, and a jewelry touch starts the countdown. */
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
    public void shutterModeWhileShownAndTouchStartsCountdown() {
        camera = Robolectric.buildActivity(CameraActivity.class).setup();
        PairedJewelry.await(() -> jewelry.settings.get(CAMERA) != null);
        assertArrayEquals("shutter mode on", new byte[]{1}, jewelry.settings.get(CAMERA));

        // the countdown (3, 2, 1 on camera_anim_tv) ends in the shot: the count hides, the photo controls replace the beauty bar
        TextView count = camera.get().findViewById(R.id.camera_anim_tv);
        View beautyBar = camera.get().findViewById(R.id.face_camera_beauty_cl);
        assertEquals(View.VISIBLE, beautyBar.getVisibility());
        jewelry.touch();
        PairedJewelry.await(() -> count.getVisibility() == View.GONE);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.GONE, beautyBar.getVisibility());

        camera.pause();
        PairedJewelry.await(() -> jewelry.settings.get(CAMERA)[0] == 0);
        assertArrayEquals("shutter mode off", new byte[]{0}, jewelry.settings.get(CAMERA));
    }
}
