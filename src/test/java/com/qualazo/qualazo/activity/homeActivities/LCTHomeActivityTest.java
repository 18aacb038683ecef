package com.qualazo.qualazo.activity.homeActivities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qualazo.qualazo.PhoneTouch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.data.db.LocketHistoryEntity;
import com.qualazo.qualazo.fragment.LCTFragment;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.AudioPreviewUploadDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import backend.BackendServer;
import jewelry.StandInJewelry;
import kotlin.Unit;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The LCT home (picked for an LCT locket) starts, and its locket tab loads the locket's photo from Locket/getLocket. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class LCTHomeActivityTest {
    private static final String MAC = "AA:BB:CC:DD:EE:23";
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
    private final Context context = QualaZoApplication.appContext;
    private BackendServer server;
    private ActivityController<LCTHomeActivity> home;   // destroyed after each test: a home left running is still the top activity of the next

    @After
    public void close() throws Exception {
        if (home != null) home.pause().stop().destroy();
        PairedJewelry.forget("sp_ai_task_id");
        ApiClient.setBackend(null);
        server.close();
    }

    @Test
    public void lctHomeShowsTheLocketsPhotoFromTheBackend() throws Exception {
        LoginInfoBean login = loggedIn("13800000323");
        String locketId = savePhotoLocket(login);

        LocketHistoryEntity shown = openLocketTab().getCurrentEntity();
        assertNotNull("the locket's media is loaded", shown);
        assertEquals(locketId, shown.getLocketId());
        assertEquals(1, shown.getLocalUriList().size());
        File cached = new File(shown.getLocalUriList().get(0));
        assertTrue(cached.exists());
        assertArrayEquals("the photo downloaded from the image host", PHOTO, Files.readAllBytes(cached.toPath()));
    }

    /** Starts the stand-in backend and logs a new user in, online. */
    private LoginInfoBean loggedIn(String mobile) throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        LoginInfoBean login = BackendAccounts.register(server, mobile);
        BackendAccounts.logIn(login);
        BackendAccounts.online();
        return login;
    }

    /** The locket's photo, uploaded and saved earlier (as JewelryPreviewDialog does); returns its locket_id. */
    private String savePhotoLocket(LoginInfoBean login) throws Exception {
        JsonObject up = BackendAccounts.post(server, "v3/qiniu/getToken", login.getToken(), "sourceString", "locket").getAsJsonObject();
        String key = up.get("filePath").getAsString();
        new OkHttpClient().newCall(new Request.Builder().url(server.url()).post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", key).addFormDataPart("token", up.get("upToken").getAsString())
                .addFormDataPart("file", "p.png", RequestBody.create(PHOTO)).build()).build()).execute().close();
        String locketId = BackendAccounts.post(server, "v3/Locket/saveLocket", login.getToken(), "mac_address", MAC,
                "dst_url", key, "type", "1", "is_ai_create", "0").getAsJsonObject().get("locket_id").getAsString();
        BackendAccounts.post(server, "v3/Locket/setIssue", login.getToken(), "locket_id", locketId, "issue_type", "is_dst_issue");
        return locketId;
    }

    /** The tab deletes its photo (Locket/delLocket) and shows the empty locket; a voice upload is saved and synced. */
    @Test
    public void locketTabDeletesThePhotoAndSyncsAVoice() throws Exception {
        LoginInfoBean login = loggedIn("13800000325");
        String photoId = savePhotoLocket(login);
        LCTFragment tab = openLocketTab();
        tab.requireView().findViewById(R.id.layoutMediaClickArea).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
        PairedJewelry.await(() -> tab.getCurrentEntity() == null);
        assertNull("the tab shows the locket empty", tab.getCurrentEntity());
        assertFalse(BackendAccounts.post(server, "v3/Locket/getLocket", login.getToken(), "mac_address", MAC).toString().contains(photoId));

        File voice = new File(context.getCacheDir(), "voice.wav");
        try (InputStream in = context.getResources().openRawResource(R.raw.smile1)) {
            Files.copy(in, voice.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        new AudioPreviewUploadDialog(tab.requireContext(), voice.getAbsolutePath(), () -> Unit.INSTANCE, () -> Unit.INSTANCE).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUploadToLocket).performClick();
        PairedJewelry.await(() -> "上传并同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("saved, then synced", "上传并同步成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendAccounts.post(server, "v3/Locket/getLocket", login.getToken(), "mac_address", MAC).toString().contains("is_audio_issue"));
    }

    /** At phone size, scrolled to its end, the locket tab's voice switch lies above the home's bar and a finger turns it on. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void atPhoneSizeTheAudioSwitchTakesAFingerAtTheEnd() throws Exception {
        LoginInfoBean login = loggedIn("13800000326");
        savePhotoLocket(login);
        View page = openLocketTab().requireView();
        page.findViewById(R.id.scrollContainer).scrollTo(0, 100_000);   // held at its end, as far as a finger drags it
        CheckBox audio = page.findViewById(R.id.switchAudioPlaybackPlayer);
        tap(audio);
        assertTrue("the switch, not the bar's Me tab, takes the finger", audio.isChecked());
    }

    /** Pairs a stand-in LCT locket and opens the home the app picks for it; returns its locket tab. */
    private LCTFragment openLocketTab() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        new StandInJewelry("LCT01", MAC).install(adapter);
        MmkvPrefs.put(context, "paired_ble_adress", MAC);
        MmkvPrefs.put(context, "paired_jewelry_name", "LCT01");
        assertEquals(LCTHomeActivity.class, HomeActivityControl.getInstance().getHomeActivityClass());
        return homeTab();
    }

    /** Opens the LCT home; returns its locket tab once it shows the locket's media (or after 12 s). */
    private LCTFragment homeTab() {
        if (home != null) home.pause().stop().destroy();
        home = Robolectric.buildActivity(LCTHomeActivity.class).setup();
        LCTFragment tab = null;
        for (int i = 0; i < 60 && (tab == null || tab.getCurrentEntity() == null); i++) {
            StandInJewelry.pump(200);
            for (androidx.fragment.app.Fragment f : home.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof LCTFragment) tab = (LCTFragment) f;
            }
        }
        assertNotNull("the locket tab is shown", tab);
        return tab;
    }

    /**
     * The locket tab's crop results play through Media3: a cropped video in the crop result and in
     * the locket frame preview, and, for a photo sent to AI generation, the clip of the angle picked; generating
     * it tells the generations left (one was asked for before) and fetches the generated clip.
     */
    @Test
    public void cropResultsPlayTheirClips() throws Exception {
        LoginInfoBean login = loggedIn("13800000324");
        LCTFragment tab = openLocketTab();
        // the cropped clip (sound, as the app's own angle clips; the player reads any container it knows)
        File clip = new File(context.getCacheDir(), "cropped.mp4");
        try (InputStream in = context.getResources().openRawResource(R.raw.smile1)) {
            Files.copy(in, clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // the video crop screen hands back its output
        tab.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("extra_output_path", clip.getAbsolutePath()));
        Dialog crop = ShadowDialog.getLatestDialog();
        Player cropPlayer = ((PlayerView) crop.findViewById(R.id.playerView)).getPlayer();
        PairedJewelry.await(() -> cropPlayer.getPlaybackState() == Player.STATE_READY);
        assertEquals(Player.STATE_READY, cropPlayer.getPlaybackState());
        crop.findViewById(R.id.btnPreview).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        PairedJewelry.await(() -> preview.findViewById(R.id.playerViewContent).getVisibility() == View.VISIBLE);
        assertEquals("the frame shows the video once it plays", View.VISIBLE, preview.findViewById(R.id.playerViewContent).getVisibility());
        preview.dismiss();
        crop.dismiss();

        // a cropped photo: AI generation opens the angle choice, and the angle picked plays its clip
        File photo = new File(context.getCacheDir(), "cropped.png");
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        tab.onActivityResult(2002, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAiGenerate).performClick();
        Dialog angleDialog = ShadowDialog.getLatestDialog();
        RecyclerView angles = ShadowDialog.getLatestDialog().findViewById(R.id.rvGroupAngles);
        RecyclerView singles = ShadowDialog.getLatestDialog().findViewById(R.id.rvSingleAngles);
        StandInJewelry.pump(300);
        assertEquals("the single angles (the first one picked) have room beside the group angles", 3, singles.getChildCount());
        assertTrue(singles.getChildAt(0).getHeight() > 0 && singles.getChildAt(0).hasOnClickListeners());
        angles.getChildAt(0).performClick();
        StandInJewelry.pump(300);
        View picked = angles.getChildAt(0);
        PairedJewelry.await(() -> picked.findViewById(R.id.ivCover).getVisibility() == View.GONE);
        PlayerView anglePlayer = picked.findViewById(R.id.playerView);
        assertNull(anglePlayer.getPlayer().getPlayerError());
        assertEquals("the clip faded in over its cover", 1f, anglePlayer.getAlpha(), 0f);
        assertEquals(View.GONE, picked.findViewById(R.id.ivCover).getVisibility());

        BackendAccounts.post(server, "v3/Locket/imageToVideo", login.getToken(), "mac_address", MAC, "image_url", "earlier.jpg");
        angleDialog.findViewById(R.id.btnConfirm).performClick();
        PairedJewelry.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_info_tv) != null);
        Dialog quota = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.locket_generate_remaining, "4"),
                ((TextView) quota.findViewById(R.id.dialog_common_info_tv)).getText().toString());
        quota.findViewById(R.id.dialog_common_sure_tv).performClick();
        File made = new File(context.getCacheDir(), "ai_video");
        PairedJewelry.await(() -> made.list() != null && made.list().length > 0);
        try (InputStream in = context.getResources().openRawResource(R.raw.smile1)) {
            assertArrayEquals("the generator's clip, downloaded", in.readAllBytes(), Files.readAllBytes(made.listFiles()[0].toPath()));
        }
        // uploaded again and saved as the locket's AI-made video
        PairedJewelry.await(() -> BackendAccounts.post(server, "v3/Locket/getLocket", login.getToken(), "mac_address", MAC)
                .toString().contains("\"is_ai_create\":\"1\""));
        assertEquals("3", BackendAccounts.post(server, "v3/Locket/getLocket", login.getToken(), "mac_address", MAC)
                .getAsJsonObject().get("type").getAsString());
        // saved as its upload key, so the locket tab, opened again, fetches it from the media host
        String key = BackendAccounts.post(server, "v3/Locket/getLocket", login.getToken(), "mac_address", MAC)
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("dst_url").getAsString();
        assertNotNull("the key of the uploaded clip", server.file(key));
        LocketHistoryEntity shown = homeTab().getCurrentEntity();
        assertNotNull("the tab loads the AI video", shown);
        assertArrayEquals(server.file(key), Files.readAllBytes(new File(shown.getLocalUriList().get(0)).toPath()));
    }

    /** Leaving the angle choice while the picked angle's clip still fades in over its cover releases that looping clip's player. */
    @Test
    public void leavingTheAngleChoiceDuringTheFadeInReleasesTheClip() throws Exception {
        loggedIn("13800000327");
        LCTFragment tab = openLocketTab();
        File photo = new File(context.getCacheDir(), "cropped.png");
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        tab.onActivityResult(2002, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAiGenerate).performClick();
        Dialog angleDialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();   // lays the angles out; the first one starts its clip
        RecyclerView singles = angleDialog.findViewById(R.id.rvSingleAngles);
        PlayerView firstPlayer = singles.getChildAt(0).findViewById(R.id.playerView);
        ExoPlayer clip = (ExoPlayer) firstPlayer.getPlayer();
        ShadowChoreographer.setPaused(true);   // holds the 300 ms fade-in at its start
        try {
            PairedJewelry.await(() -> firstPlayer.getVisibility() == View.VISIBLE);
            assertEquals("the clip is fading in", View.VISIBLE, firstPlayer.getVisibility());
            angleDialog.findViewById(R.id.btnBack).performClick();
            assertFalse(angleDialog.isShowing());
            assertTrue("the looping clip's player is released", clip.isReleased());
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }
}
