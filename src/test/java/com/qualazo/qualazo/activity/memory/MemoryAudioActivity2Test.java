package com.qualazo.qualazo.activity.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.utils.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import jewelry.StandInJewelry;

/** E7 (with E1): a recorded voice memory is uploaded (token, upload) and saved with its file's address. */
@RunWith(RobolectricTestRunner.class)
public class MemoryAudioActivity2Test {
    private BackendServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.post(server, "v2/user/getsmst", null, "mobile", "13800000037");
        token = BackendAccounts.post(server, "v2/user/register", null, "mobile", "13800000037", "pwd", "secret1",
                "verifycode", server.smsCode("13800000037")).getAsJsonObject().get("token").getAsString();
        QualaZoApplication.currentOwner.setToken(token);
        PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:07");
    }

    @After
    public void tearDown() throws Exception {
        PairedJewelry.forget("user_login");
        ApiClient.setBackend(null);
        server.close();
    }

    @Test
    public void recordedClipIsUploadedAndSavedAsVoiceMemory() throws Exception {
        byte[] clip = "ID3 a short recorded clip".getBytes("UTF-8");
        File file = new File(MemoryAudioActivity.AUDIO_FILE_PATH);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), clip);

        MemoryAudioActivity2 screen = Robolectric.buildActivity(MemoryAudioActivity2.class,
                new Intent().putExtra("M_CONTENT", "our song")).setup().get();
        screen.findViewById(R.id.memory_vedio_add_save).performClick();
        for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) StandInJewelry.pump(50);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemoryPageActivity.class.getName(), next.getComponent().getClassName());
        JsonObject saved = BackendAccounts.post(server, "v2/memory/getList", token).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("3", saved.get("memory_type").getAsString());
        assertEquals("our song", saved.get("content").getAsString());
        String url = saved.get("audio_url").getAsString();
        assertTrue(url, url.startsWith("http://image.app.example/memory/"));
        assertArrayEquals(clip, server.file(url.substring("http://image.app.example/".length())));
    }
}
