/*
 * Robolectric tests of the locket photo history. The first signs in against a local BackendServer,
 * pairs a locket through preferences and a boot broadcast, sends a 40x40 PNG from the preview
 * dialog, then checks three results: the file the locket received, the backend's saved record and
 * stored file, and the Room row plus the history list. The second works on the Room DAO directly
 * and listens for table change notices to check that inserting and then activating a photo each
 * notify observers of the locket_history table. Each test starts its own server, which the shared
 * teardown closes.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.data.db.LocketDatabase;
import com.qualazo.qualazo.data.db.LocketHistoryEntity;
import com.qualazo.qualazo.data.db.LocketRepository;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.JewelryPreviewDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import app.locket.db.LocketHistoryDao;
import javax.imageio.ImageIO;
import backend.BackendServer;
import jewelry.StandInJewelry;
import kotlinx.coroutines.Dispatchers;

/**
 * A photo sent from the locket preview is uploaded, saved on the backend, sent over the LCT file protocol and shown
 * in the history screen. (LCTHomeActivity does not start here: its Me tab's layout fragment_me is a placeholder.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class LocketHistoryActivityTest {

    /**
     * Address under which the locket is paired, saved on the backend and stored in history.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:22";
    private BackendServer server;
    private final Context context = QualaZoApplication.appContext;

    @After
    public void close() throws Exception {
        // Forgetting the paired jewelry and clearing the backend before closing keep later tests
        // from seeing this locket or this port.
        PairedJewelry.forget();
        ApiClient.setBackend(null);
        server.close();
    }

    @Test
    public void photoPutOnTheLocketReachesItAndIsKeptInHistory() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        LoginInfoBean login = BackendAccounts.register(server, "13800000313");
        BackendAccounts.logIn(login);
        BackendAccounts.online();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        StandInJewelry locket = new StandInJewelry("LCT01", MAC);
        locket.install(adapter);
        // The paired address and name are written before the boot broadcast so the app finds the
        // locket to connect to.
        MmkvPrefs.put(context, "paired_ble_adress", MAC);
        MmkvPrefs.put(context, "paired_jewelry_name", "LCT01");
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Three seconds of pumping gives the boot-triggered connect time to finish before the link
        // is asserted.
        StandInJewelry.pump(3000);
        assertTrue(locket.isConnected());

        LocketHistoryActivity history = Robolectric.buildActivity(LocketHistoryActivity.class).setup().get();
        StandInJewelry.pump(1000);
        // The empty-state view is shown while no photo has been stored.
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_empty).getVisibility());
        // the photo the crop step hands to the preview
        File photo = new File(context.getCacheDir(), "locket_photo.png");
        // A new BufferedImage has all pixels zero, so this writes a 40x40 black PNG, enough for
        // the upload and file transfer to run.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        JewelryPreviewDialog dialog = JewelryPreviewDialog.JewelryPreviewDialogCompanion.createLocal(
                history, Collections.singletonList(photo.getAbsolutePath()), "1", false, null);
        dialog.show();
        StandInJewelry.pump(1000);
        dialog.findViewById(R.id.btnUploadProgressButton).performClick();
        // At most 30 rounds of 500 ms, about 15 seconds, stopping early once the dialog has closed
        // after the send.
        for (int i = 0; i < 30 && dialog.isShowing(); i++) StandInJewelry.pump(500);

        // the locket got the whole PAR file through the file protocol
        byte[] file = locket.lctFile();
        // Equal lengths show the locket received every byte it was told to expect.
        assertEquals(locket.lctFileSize, file.length);
        // The received file starts with the ASCII bytes "PAR0" and holds more than 8 bytes, so it
        // carries content beyond its opening.
        assertArrayEquals("PAR0".getBytes(), Arrays.copyOf(file, 4));
        assertTrue(file.length > 8);

        // backend: the uploaded photo saved for this locket and marked delivered
        JsonObject saved = BackendAccounts.post(server, "v3/Locket/getLocket", login.getToken(), "mac_address", MAC)
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("is_dst_issue", saved.get("issue_type").getAsString());
        String url = saved.get("dst_url").getAsString();
        // A non-null file for the record's url shows the upload itself was stored, not only its
        // record.
        assertNotNull(server.file(url));

        // history: the active row for this user and locket
        LocketHistoryEntity row = kotlinx.coroutines.BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, cont) -> LocketRepository.Companion.getInstance(context).loadLocket(cont));
        assertEquals(saved.get("locket_id").getAsString(), row.getLocketId());
        assertEquals(url, row.getRemoteUrls());
        // The PAR file kept locally for re-sending must match byte for byte what the locket
        // received.
        assertArrayEquals("the PAR kept for re-sending is what was sent", java.nio.file.Files.readAllBytes(new File(row.getLocalParPath()).toPath()), file);
        // One adapter item and a hidden empty view show the list picked up the new row.
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.rv_history)).getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.layout_empty).getVisibility());
    }

    /** The photo made active is told to the history list, which re-reads on Room's change notices (LocketQueryFlow). */
    @Test
    public void activatingAPhotoIsToldToTheObservedHistory() throws Exception {
        // Started only so the shared teardown's close has a server to close.
        server = new BackendServer().start();
        LocketDatabase db = LocketDatabase.Companion.getDatabase(context);
        LocketHistoryDao dao = db.historyDao();
        CountDownLatch inserted = new CountDownLatch(1);
        // The latch sits in a one-element array so the observer, which can only capture
        // effectively final variables, counts down whichever latch is current.
        CountDownLatch[] changed = {inserted};
        // Observes only the locket_history table, so any notice means that table changed.
        InvalidationTracker.Observer observer = new InvalidationTracker.Observer("locket_history") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
                changed[0].countDown();
            }
        };
        db.getInvalidationTracker().addObserver(observer);
        try {
            LocketHistoryEntity photo = new LocketHistoryEntity(0, "locket-user", MAC, "", "1", "", "", "md5-of-the-photo",
                    "", 0, 0, 0, "LOCAL", 1L);
            kotlinx.coroutines.BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> dao.insertHistory(photo, cont));
            // Five seconds bounds the wait for Room's notice, which arrives off the test thread.
            assertTrue("the new row is told", inserted.await(5, TimeUnit.SECONDS));

            CountDownLatch activated = new CountDownLatch(1);
            // The latch is swapped before activating so the next notice counts toward the
            // activation check.
            changed[0] = activated;
            kotlinx.coroutines.BuildersKt.runBlocking(Dispatchers.getIO(),
                    (scope, cont) -> dao.activateHistory("md5-of-the-photo", "locket-user", MAC, cont));
            assertTrue("the active photo is told to the list", activated.await(5, TimeUnit.SECONDS));
        } finally {
            // Removed in finally so the observer does not outlive the test even when an assertion
            // fails.
            db.getInvalidationTracker().removeObserver(observer);
        }
        // The row read back as active for this user and MAC must be the one that was activated by
        // its md5.
        LocketHistoryEntity active = kotlinx.coroutines.BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, cont) -> dao.getActiveHistory("locket-user", MAC, cont));
        assertEquals("md5-of-the-photo", active.getMediaUrisMd5());
    }
}
