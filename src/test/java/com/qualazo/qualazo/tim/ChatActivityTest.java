/*
 * Drives the paired-partner chat screen against a local backend server. Setup registers two
 * accounts, has the first send a couple request and the second agree to it, and keeps the
 * resulting talk id. openChatAs logs one side in, stores the pairing, opens the chat through the
 * IM manager and waits for the IM login. It then builds the ChatActivity from the intent that was
 * started. Tests send text, voice and video, open the risk report, touch the back arrow, refuse a
 * non-partner chat and preview a damaged photo.
 */
package com.qualazo.qualazo.tim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.giftMessage.CommonVideoRecorderActivity;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.chat.IMManager;
import backend.BackendServer;

/** A text sent in the partner chat reaches the partner's chat (through the IM stand-in); voice and video messages go out from the input panel. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class ChatActivityTest {
    private BackendServer server;
    private LoginInfoBean me;
    private LoginInfoBean partner;
    private String talkId;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; ApiClient is pointed at it so the app's requests reach it.
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        me = BackendAccounts.register(server, "13800000041");
        partner = BackendAccounts.register(server, "13800000042");
        // The couple request from me returns the talk id, and the partner's agreement completes
        // the pairing both chats rely on.
        talkId = BackendAccounts.post(server, "v2/couple/CreateCouple/create_work", me.getToken(),
                "targetPhone", partner.getMobilephone()).getAsJsonObject().get("talkId").getAsString();
        BackendAccounts.post(server, "v2/couple/AgreeCouple/agree_work", partner.getToken(), "talkId", talkId);
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp.
        server.close();
    }

    /** Logs who in and stores the pairing as LoveFragment does from qualazo/index_new; opens the chat icon's screen. */
    private ChatActivity openChatAs(LoginInfoBean who, LoginInfoBean other) throws InterruptedException {
        // Order matters: log in first, then set the paired id and the partner's id, because
        // openPairedChat reads them.
        BackendAccounts.logIn(who);
        QualaZoApplication.currentOwner.setPairedId(talkId);
        MmkvPrefs.put(QualaZoApplication.appContext, "paried_person_id", other.getMobilephone());
        IMManager.openPairedChat();   // LovePairedFragment's love_chat_iv click
        // Waits until the IM login user is the owner's phone. Only then is the chat intent
        // started, so reading it earlier would find nothing.
        BackendAccounts.await(() -> QualaZoApplication.currentOwner.getPhone().equals(V2TIMManager.getInstance().getLoginUser()));   // logged in with the backend's UserSig
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * This is a depth-first search that returns the first Button, in pre-order, whose text equals
     * the given text exactly, or null. The loop condition stops at any view that is not a
     * ViewGroup.
     */
    private static Button find(View v, CharSequence text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = find(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private static ChatMessage row(ChatActivity activity, int i) {
        // Reads the adapter's item at position i and casts it to ChatMessage.
        return (ChatMessage) ((ListView) activity.findViewById(R.id.list)).getAdapter().getItem(i);
    }

    @Test
    public void textSentByOneArrivesForTheOther() throws Exception {
        ChatActivity mine = openChatAs(me, partner);
        // A paired chat must not trigger the refusal dialog that finishes the screen.
        assertFalse("the paired chat stays open", mine.isFinishing());
        ChatInput input = mine.findViewById(R.id.input_panel);
        input.setText("see you at eight");
        // The send button is found by its label, so a change to that string resource changes which
        // button is clicked.
        find(input, mine.getString(R.string.chat_input_send)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("see you at eight", row(mine, 0).getSummary());
        assertTrue(row(mine, 0).isSelf());
        mine.finish();
        // The second login replaces the first. The partner's screen loads the conversation, so the
        // one message it shows must come from the other side.
        ChatActivity theirs = openChatAs(partner, me);
        assertEquals(1, ((ListView) theirs.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("see you at eight", row(theirs, 0).getSummary());
        assertFalse(row(theirs, 0).isSelf());
    }

    private static int rows(ChatActivity activity) {
        return ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount();
    }

    /**
     * Presses at (5,5) and waits 1.1 s of real time, because the recorder counts wall-clock
     * seconds, not event time. It then ends the gesture with the given action, either UP or
     * CANCEL, and runs the looper so the result is applied.
     */
    private static void hold(View button, int end) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1100);   // the recorder counts whole seconds of wall time
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, end, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A voice message held and released goes out; one whose touch the system takes away is dropped. */
    @Test
    public void voiceReleasedIsSentAndCancelledIsDropped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity mine = openChatAs(me, partner);
        ChatInput input = mine.findViewById(R.id.input_panel);
        // The hold-to-talk button only appears after the voice toggle is clicked, so it is looked
        // up afterwards.
        find(input, mine.getString(R.string.chat_input_voice)).performClick();
        Button talk = find(input, mine.getString(R.string.chat_input_hold_to_talk));
        int before = rows(mine);

        // A cancelled touch must hide the sending overlay and add no row.
        hold(talk, MotionEvent.ACTION_CANCEL);
        assertEquals(View.GONE, mine.findViewById(R.id.voice_sending).getVisibility());
        assertEquals(before, rows(mine));

        hold(talk, MotionEvent.ACTION_UP);
        assertEquals(before + 1, rows(mine));
        // The new message is appended at index before, the old row count.
        assertTrue(row(mine, before) instanceof VoiceMessage);
    }

    /** The video button opens the app's recorder; the video picked there goes out as a video message. */
    @Test
    public void videoFromTheRecorderIsSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();   // the phone's back camera
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back camera with id 0, so the recorder screen finds a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        ChatActivity mine = openChatAs(me, partner);
        ChatInput input = mine.findViewById(R.id.input_panel);
        int before = rows(mine);
        find(input, mine.getString(R.string.chat_input_more)).performClick();
        find(input, mine.getString(R.string.chat_input_video)).performClick();
        // The video entry sits behind the more button; clicking it must start the app's recorder,
        // not a system one.
        Intent record = shadowOf(mine).getNextStartedActivity();
        assertEquals(CommonVideoRecorderActivity.class.getName(), record.getComponent().getClassName());
        CommonVideoRecorderActivity recorder = Robolectric.buildActivity(CommonVideoRecorderActivity.class, record).setup().get();
        recorder.findViewById(R.id.gift_add_video_open_iv).performClick();
        Intent pick = shadowOf(recorder).getNextStartedActivity();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp4");
        // 2048 zero bytes are enough for a file the recorder accepts as the picked video. The
        // result is delivered as if the picker returned it.
        Files.write(video.toPath(), new byte[2048]);
        shadowOf(recorder).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // The recorder finishes only after handing the video on, so waiting for that means the
        // message has been sent.
        BackendAccounts.await(recorder::isFinishing);

        assertTrue(recorder.isFinishing());
        assertEquals(before + 1, rows(mine));
        assertTrue(row(mine, before) instanceof VideoMessage);
    }

    /** The risk report names the partner the chat is with (it closed at once: nothing set the id). */
    @Test
    public void riskReportNamesTheChatPartner() throws Exception {
        // Only the login and pairing state that openChatAs leaves behind is needed here. The
        // report is built without an intent and must read the partner's id from that state.
        openChatAs(me, partner);
        RiskReportActivity report = Robolectric.buildActivity(RiskReportActivity.class).setup().get();
        assertFalse(report.isFinishing());
        assertEquals(partner.getMobilephone(), ((TextView) report.findViewById(R.id.tv_target_id)).getText().toString());
    }

    /** At phone size the top bar's back arrow has its size: a real touch at its centre closes the chat (it was 0x0, untouchable). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void backArrowTouchedClosesTheChat() throws Exception {
        ChatActivity chat = openChatAs(me, partner);
        View back = chat.findViewById(R.id.tim_bar_back_btn);
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        // This is the arrow's centre in window coordinates: its window position plus half its
        // width and height.
        float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = back.getRootView();
        // Dispatching at the root makes hit-testing pick the target, so an arrow with zero size
        // would miss the touch, where performClick would not.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
    }

    /** A chat with someone who is not the partner is refused: the closing dialog ends the screen. */
    @Test
    public void chatWithAnyoneButThePartnerCloses() {
        BackendAccounts.logIn(me);
        QualaZoApplication.currentOwner.setPairedId(talkId);
        MmkvPrefs.put(QualaZoApplication.appContext, "paried_person_id", partner.getMobilephone());
        // This id differs from the stored partner's, so the screen opens its closing dialog.
        Intent other = new Intent(QualaZoApplication.appContext, ChatActivity.class).putExtra("identify", "13800000049");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, other).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissing the dialog is what finishes the screen, so the test checks isFinishing only
        // after this and the looper run.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** A picked photo that can't be decoded (a damaged file) shows the load error in the send preview; the screen stays up. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // real decoding: the legacy shadow makes a bitmap of any file
    public void damagedPhotoInTheSendPreviewShowsTheLoadError() throws Exception {
        File damaged = new File(RuntimeEnvironment.getApplication().getCacheDir(), "damaged.jpg");
        // Plain text written under a .jpg name fails real decoding.
        Files.write(damaged.toPath(), "not a picture".getBytes());
        Intent preview = new Intent(QualaZoApplication.appContext, ImagePreviewActivity.class).putExtra("path", damaged.getAbsolutePath());
        ImagePreviewActivity screen = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // The error toast must show while the screen stays open.
        assertEquals(QualaZoApplication.appContext.getString(R.string.chat_image_preview_load_err), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
