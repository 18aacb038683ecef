/*
 * Robolectric tests cover recording on the memory and gift screens against a local BackendServer:
 * a saved voice memory's upload, recorders staying stopped after release, and AudioRecordDialog
 * handing its recording on only once. setUp registers an account through the SMS code flow, gives
 * its token to the current owner and connects paired jewelry; tearDown forgets the pairing,
 * unpoints ApiClient and closes the server. Touches are sent as raw MotionEvents, and
 * holdAndRelease and hold advance real time and the main looper's clock together, because the
 * screens' timers run on real time while their handlers run on the looper.
 */
package com.qualazo.qualazo.activity.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.activity.giftMessage.GiftVoiceAddActivity;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.widget.AudioRecordDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;
import jewelry.StandInJewelry;
import kotlin.Unit;

/** A recorded voice memory is uploaded (token, upload) and saved with its file's address. */
@RunWith(RobolectricTestRunner.class)
public class MemoryAudioActivity2Test {
    /**
     * Fresh per test and closed in tearDown, so saved memories and uploaded files never carry
     * over.
     */
    private BackendServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        // Asks for an SMS code first, so that server.smsCode has a code to return for the register
        // call below.
        BackendAccounts.post(server, "v2/user/getsmst", null, "mobile", "13800000037");
        token = BackendAccounts.post(server, "v2/user/register", null, "mobile", "13800000037", "pwd", "secret1",
                "verifycode", server.smsCode("13800000037")).getAsJsonObject().get("token").getAsString();
        // The activities send requests with the current owner's token, so it must be set before
        // any screen is built.
        QualaZoApplication.currentOwner.setToken(token);
        PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:07");
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the connect made in setUp, so the next test starts without a paired device.
        PairedJewelry.forget("user_login");
        ApiClient.setBackend(null);
        server.close();
    }

    @Test
    public void recordedClipIsUploadedAndSavedAsVoiceMemory() throws Exception {
        // Bytes of the "recorded" clip; they are compared byte for byte with what the server
        // stored.
        byte[] clip = "ID3 a short recorded clip".getBytes("UTF-8");
        File file = new File(MemoryAudioActivity.AUDIO_FILE_PATH);
        // The parent folder may not exist yet, and Files.write would fail without it.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), clip);

        // M_CONTENT carries the memory's text, which is later expected as the saved content.
        MemoryAudioActivity2 screen = Robolectric.buildActivity(MemoryAudioActivity2.class,
                new Intent().putExtra("M_CONTENT", "our song")).setup().get();
        screen.findViewById(R.id.memory_vedio_add_save).performClick();
        // Up to 100 pumps of 50 ms, so at most about 5 s; peek leaves the intent in the queue so
        // it can be taken just below.
        for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) StandInJewelry.pump(50);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemoryPageActivity.class.getName(), next.getComponent().getClassName());
        JsonObject saved = BackendAccounts.post(server, "v2/memory/getList", token).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        // The first entry of the list is the one just saved; "3" is the type a voice memory is
        // saved with here.
        assertEquals("3", saved.get("memory_type").getAsString());
        assertEquals("our song", saved.get("content").getAsString());
        String url = saved.get("audio_url").getAsString();
        assertTrue(url, url.startsWith("http://image.app.example/memory/"));
        // Dropping the host prefix leaves the stored path, for example ".../memory/a.mp3" becomes
        // "memory/a.mp3", whose bytes must equal the clip.
        assertArrayEquals(clip, server.file(url.substring("http://image.app.example/".length())));
    }

    /** Held and released, no recorder starts again on a later tick (after a release the gift voice recorded again; each tick reopened an editor). */
    @Test
    public void recordersStayStoppedAfterRelease() throws Exception {
        // With both permissions granted up front, the recorders start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Registers camera 0, so the video screen finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());   // the phone's back camera
        for (int key : new int[]{18, 19, 9}) ShadowMediaMetadataRetriever.addMetadata(MemoryVedioActivity.videoPath, key, "16");   // the video's size, length
        // Gives the video path a 16 × 16 frame to go with the "16" metadata above.
        ShadowMediaMetadataRetriever.addFrame(MemoryVedioActivity.videoPath, 8000, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        // A 1500 ms hold, long enough to count as a full recording.
        GiftVoiceAddActivity gift = holdAndRelease(GiftVoiceAddActivity.class, R.id.gift_voice_record_iv, 1500);
        // The flag is read by reflection; it must be false once the hold is over.
        assertFalse(ReflectionHelpers.getField(gift, "reVideoing"));
        // a too-short hold (under 1.3 s) says so and stops the recording too
        GiftVoiceAddActivity brief = holdAndRelease(GiftVoiceAddActivity.class, R.id.gift_voice_record_iv, 600);
        // The recorder field is read by reflection; it must not still be recording after the short
        // hold.
        assertFalse("still recording", ReflectionHelpers.<com.czt.mp3recorder.MP3Recorder>getField(brief, "mRecorder").isRecording());
        // Robolectric ends view animations at once: the memory screens' progress bars end each start, which opens the editor
        for (Class<? extends Activity> memory : Arrays.asList(MemoryAudioActivity.class, MemoryVedioActivity.class)) {
            Activity screen = holdAndRelease(memory, R.id.re_video_iv, 1500);
            // The first started activity is the editor that the finished progress opened; the
            // queue must then be empty, so it opened only once.
            assertNotNull(shadowOf(screen).getNextStartedActivity());
            assertNull(memory.getSimpleName() + " started again", shadowOf(screen).getNextStartedActivity());
        }
    }

    /** Held to the voice dialog's limit (the locket tab's recorder), the recording is handed on once, though the closing window cancels the finger. */
    @Test
    public void voiceHeldToTheLimitIsDeliveredOnce() throws Exception {
        // A bare Activity hosts the dialog, so no other screen's recorder takes part.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the callback lambda count deliveries, since a local int cannot
        // be changed from inside it.
        int[] delivered = {0};
        // The callbacks are Kotlin function types, so each returns Unit.INSTANCE.
        AudioRecordDialog dialog = new AudioRecordDialog(screen, 1, path -> { delivered[0]++; return Unit.INSTANCE; }, () -> Unit.INSTANCE);
        dialog.show();
        View button = dialog.findViewById(R.id.btnRecord);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The audio file is written while the finger is down, before the hold ends, so there is a
        // recording to hand on.
        Files.write(new File(AppConstants.giftAudioPath).toPath(), "ID3 recorded".getBytes("UTF-8"));   // what the recorder writes
        // A 2000 ms hold; the dialog must have closed on its own by the end of it.
        hold(2000);
        assertFalse(dialog.isShowing());
        // The cancel comes after the dialog has closed; the count must still be 1, so this late
        // event must not deliver a second time.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_CANCEL, 5, 5, 0));   // the window goes while the finger is down
        assertEquals(1, delivered[0]);
    }

    /**
     * Builds the screen, clears the starts from its setup, presses the button for millis, releases
     * it and then waits 2 s, so any restart or editor start that follows the release shows up in
     * the started-activity queue.
     */
    private static <T extends Activity> T holdAndRelease(Class<T> screen, int button, long millis) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) ;   // only this screen's starts are counted
        View v = activity.findViewById(button);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        hold(millis);
        // The release's event time is t + millis, matching the time that has passed since the down
        // event.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 5, 5, 0));
        // Two more seconds after the release give any wrongly restarted recorder time to start and
        // show up.
        hold(2000);
        return activity;
    }

    /** Real time and the phone's clock run together, as the screens' timers (real) and handlers (clock) expect. */
    private static void hold(long millis) throws InterruptedException {
        // Steps of 50 ms: 1500 gives 30 steps and 600 gives 12; a value that is not a multiple of
        // 50 rounds up to the next step.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
