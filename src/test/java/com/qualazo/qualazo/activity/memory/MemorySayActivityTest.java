/*
 * Robolectric tests cover text and voice memories from MemorySayActivity through
 * MemoryPageActivity, MemoryListActivity and the photo picker, against a local BackendServer and
 * connected jewelry. setUp registers an account through the SMS code flow, gives its token to the
 * current owner and keeps the jewelry returned by PairedJewelry.connect so that its settings can
 * be checked. Most tests save memories through the backend or the UI, build each next screen from
 * the intent the previous one started, wait for pagers and lists to fill, and then compare views
 * with the backend's memory list. Player and pager tests step the main looper's clock to check
 * animation frames, player release and page loading. tearDown forgets the pairing, unpoints
 * ApiClient and closes the server.
 */
package com.qualazo.qualazo.activity.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qualazo.qualazo.PhoneTouch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.pullToRefresh.PullToRefreshListView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import app.jewelry.JewelryState;
import backend.BackendServer;
import jewelry.StandInJewelry;

/** A text memory written in MemorySayActivity is saved on the backend, signalled to the jewelry, shown and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MemorySayActivityTest {
    /**
     * Fresh per test and closed in tearDown, so the memory count starts at 0 in every test.
     */
    private BackendServer server;
    private StandInJewelry jewelry;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.post(server, "v2/user/getsmst", null, "mobile", "13800000031");
        token = BackendAccounts.post(server, "v2/user/register", null, "mobile", "13800000031", "pwd", "secret1",
                "verifycode", server.smsCode("13800000031")).getAsJsonObject().get("token").getAsString();
        QualaZoApplication.currentOwner.setToken(token);
        // The connected jewelry is kept so a test can read the settings the app wrote to it.
        jewelry = PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:07");
    }

    @After
    public void tearDown() throws Exception {
        PairedJewelry.forget("user_login");
        ApiClient.setBackend(null);
        server.close();
    }

    /**
     * Reads the backend's total from the count field of getList, independent of what any screen
     * shows.
     */
    private int memories() throws Exception {
        return BackendAccounts.post(server, "v2/memory/getList", token).getAsJsonObject().get("count").getAsInt();
    }

    @Test
    public void textMemoryIsSavedSignalledListedAndDeleted() throws Exception {
        // The jewelry must report connect state 2 before the memory is written; the settings check
        // below relies on the connection set up in setUp.
        assertEquals(2, JewelryState.getInstance().getConnectState());
        MemorySayActivity say = Robolectric.buildActivity(MemorySayActivity.class).setup().get();
        ((EditText) say.findViewById(R.id.memory_vedio_add_edit)).setText("our first trip");
        say.findViewById(R.id.memory_vedio_add_save).performClick();
        // Waits until the save has started the next screen; peek leaves the intent for
        // getNextStartedActivity below.
        PairedJewelry.await(() -> shadowOf(say).peekNextStartedActivity() != null);

        JsonObject saved = BackendAccounts.post(server, "v2/memory/getList", token).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        // "1" is the type a text memory is saved with.
        assertEquals("1", saved.get("memory_type").getAsString());
        assertEquals("our first trip", saved.get("content").getAsString());
        // the jewelry is told: alert, 6 s, blue
        assertArrayEquals(new byte[]{6, 0, 0, (byte) 255}, jewelry.settings.get(2));
        // The memory page is built from this same intent, so it gets whatever extras the editor
        // passed on.
        Intent next = shadowOf(say).getNextStartedActivity();
        assertEquals(MemoryPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(say.isFinishing());

        // the memory page shows it, and deletes it through its menu
        MemoryPageActivity page = Robolectric.buildActivity(MemoryPageActivity.class, next).setup().get();
        ViewPager vp = page.findViewById(R.id.page_vp);
        // The page loads from the backend, so the test waits for the pager to hold exactly the one
        // saved memory.
        PairedJewelry.await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 1);

        // list mode (the menu's first entry) shows it as a row; a tap on the row goes back to the page
        page.getTopRightIcon().performClick();
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_layout)).getChildAt(0)).getChildAt(0).performClick();
        // The list screen is built from the intent the page started when list mode was chosen.
        MemoryListActivity list = Robolectric.buildActivity(MemoryListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.memory_list_list)).getRefreshableView();
        // The adapter's count includes header rows, so a count above the number of headers means
        // at least one data row has loaded.
        PairedJewelry.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        assertEquals("the list screen's first page replaces the page's list", 1, vp.getAdapter().getCount());
        // The first data row comes after the headers; with one header it is at position 1.
        int first = rows.getHeaderViewsCount();
        // A null convertView makes the adapter inflate a new row, which holds the memory's text.
        View row = rows.getAdapter().getView(first, null, rows);
        assertEquals("our first trip", ((TextView) row.findViewById(R.id.memory_item_text)).getText().toString());
        // its photo button opens the photo picker (the phone holds one photo), whose first cell takes a picture
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "trip.jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts one image into MediaStore so the picker has a photo to list.
        Uri photoUri = list.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        try (Cursor c = list.getContentResolver().query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            // MediaStore only records the path; the file is created so the photo really exists on
            // disk.
            File file = new File(c.getString(0));   // the photo's file, where MediaStore put it
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        list.findViewById(R.id.memory_btn_photo).performClick();
        MemoryPhotoSelectActivity photos = Robolectric.buildActivity(MemoryPhotoSelectActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        GridView grid = photos.findViewById(R.id.memory_photo_select_gv);
        // The picker loads its grid in the background, so the test waits for the adapter.
        PairedJewelry.await(() -> grid.getAdapter() != null);
        View camera = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.memory_photo_select_item_camera).getVisibility());
        // Cell 0 is the camera cell; clicking it must start an image capture for a result.
        shadowOf(grid).performItemClick(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(photos).getNextStartedActivityForResult().intent.getAction());
        shadowOf(rows).performItemClick(first);
        // A tap on the row closes the list screen, which returns to the page.
        assertTrue(list.isFinishing());

        page.getTopRightIcon().performClick();
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_layout);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(1).performClick();          // "delete"
        // The delete entry asks for confirmation in a new dialog, taken as the latest one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm_btn).performClick();
        // The page must drop the deleted memory, the backend must hold none and the success toast
        // must have shown.
        PairedJewelry.await(() -> vp.getAdapter().getCount() == 0);
        assertEquals(0, memories());
        assertEquals(page.getString(R.string.memory_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankTextIsRefused() throws Exception {
        MemorySayActivity say = Robolectric.buildActivity(MemorySayActivity.class).setup().get();
        ((EditText) say.findViewById(R.id.memory_vedio_add_edit)).setText("   ");
        say.findViewById(R.id.memory_vedio_add_save).performClick();
        // Pumps 300 ms so that any request or screen start the tap had set off would have shown by
        // now.
        StandInJewelry.pump(300);

        // Only spaces count as blank: the empty-content toast shows, nothing is saved and no
        // screen starts.
        assertEquals(say.getString(R.string.memory_diary_content), ShadowToast.getTextOfLatestToast());
        assertEquals(0, memories());
        assertNull(shadowOf(say).getNextStartedActivity());
    }

    /** A new user on a phone with no photos taps the empty memory page's photo entry; the picker shows its camera cell. */
    @Test
    public void photoPickerOpensOnAnEmptyGallery() throws Exception {
        // With the camera permission granted, the picker can offer its camera cell without a
        // prompt.
        shadowOf((Application) QualaZoApplication.appContext).grantPermissions(Manifest.permission.CAMERA);
        MemoryPageActivity page = Robolectric.buildActivity(MemoryPageActivity.class, new Intent().putExtra("isOpened", true)).setup().get();
        View entry = page.findViewById(R.id.activity_memory_list_empty_photo);
        // The empty-page entry only shows after the empty list has loaded, so the test waits for
        // it.
        PairedJewelry.await(entry::isShown);
        entry.performClick();
        MemoryPhotoSelectActivity photos = Robolectric.buildActivity(MemoryPhotoSelectActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        GridView grid = photos.findViewById(R.id.memory_photo_select_gv);
        PairedJewelry.await(() -> grid.getAdapter() != null);
        // With no photos on the phone, the grid holds only the camera cell.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.memory_photo_select_item_camera).getVisibility());
        // its Album button lists no albums, and back returns to the picker
        photos.findViewById(R.id.top_bar_right_tv).performClick();
        MemoryPhotoFolderActivity albums = Robolectric.buildActivity(MemoryPhotoFolderActivity.class,
                shadowOf(photos).getNextStartedActivity()).setup().get();
        albums.onBackPressed();
        // Going back from the album list starts the picker again, rather than only finishing.
        assertEquals(MemoryPhotoSelectActivity.class.getName(), shadowOf(albums).getNextStartedActivity().getComponent().getClassName());
    }


    /** At phone size the memory page's add button (0 high before) opens the add menu (its label, a bare View, made it crash), whose words entry opens the editor. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theAddMenuOpensByTouchAndStartsAMemory() throws Exception {
        // Saved through the backend, so the page has one memory to show and its add button is laid
        // out.
        BackendAccounts.post(server, "v2/memory/save", token, "memory_type", "1", "content", "our first trip");
        MemoryPageActivity page = Robolectric.buildActivity(MemoryPageActivity.class, new Intent().putExtra("isOpened", true)).setup().get();
        ViewPager vp = page.findViewById(R.id.page_vp);
        PairedJewelry.await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 1);
        // Runs the posted layout work, so the button has its size before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(page.findViewById(R.id.btn_layout));
        // The add menu is a PopupWindow, taken as the latest one the application showed.
        PopupWindow menu = shadowOf(page.getApplication()).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the entries rise into place
        // This entry must start MemorySayActivity, the text editor.
        tap(menu.getContentView().findViewById(R.id.test8));
        assertEquals(MemorySayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A voice memory's sound waves keep moving while it plays (they stopped after one pass, a frame short of its end). */
    @Test
    public void voiceMemoryWavesKeepMovingWhilePlaying() throws Exception {
        String clip = "http://image.app.example/memory/our_song.mp3";
        BackendAccounts.post(server, "v2/memory/save", token, "memory_type", "3", "content", "our song", "audio_url", clip);
        // The shadow player is given a 5000 ms clip with no preparation delay, so it can prepare
        // and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(QualaZoApplication.appContext, Uri.parse(clip)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MemoryPageActivity page = Robolectric.buildActivity(MemoryPageActivity.class, new Intent().putExtra("isOpened", true)).setup().get();
        ViewPager vp = page.findViewById(R.id.page_vp);
        PairedJewelry.await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the page's player is made and prepared
        vp.findViewById(R.id.make_card_audio_play_btn).performClick();
        View waves = vp.findViewById(R.id.audio_gif);
        // 100 steps of 10 ms are 1 s, past one full pass of 52 frames × 10 ms = 520 ms.
        for (int ms = 0; ms < 1000; ms += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));   // past one pass of the 52 frames (10 ms each)
        // The current frame is the view's background; 50 ms later it must be another drawable
        // object.
        Object frame = waves.getBackground();
        for (int ms = 0; ms < 50; ms += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertNotSame("the waves stand still while the voice plays", frame, waves.getBackground());
    }

    /** A voice memory's player is released when its page is paged away and when the screen closes (they piled up). */
    @Test
    public void voicePlayersAreReleasedWithTheirPageAndTheScreen() throws Exception {
        String clip = "http://image.app.example/memory/our_song.mp3";
        BackendAccounts.post(server, "v2/memory/save", token, "memory_type", "1", "content", "our first trip");
        BackendAccounts.post(server, "v2/memory/save", token, "memory_type", "1", "content", "our second trip");
        // Saved last, the voice memory is the newest and sits on page 0.
        BackendAccounts.post(server, "v2/memory/save", token, "memory_type", "3", "content", "our song", "audio_url", clip);   // newest: the first page
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(QualaZoApplication.appContext, Uri.parse(clip)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<MemoryPageActivity> screen = Robolectric.buildActivity(MemoryPageActivity.class, new Intent().putExtra("isOpened", true)).setup();
        ViewPager vp = screen.get().findViewById(R.id.page_vp);
        // Waits for all three memories to be in the pager.
        PairedJewelry.await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the voice page's player is made
        // The page's player is read by reflection from the mPlayer field.
        MediaPlayer first = ReflectionHelpers.getField(screen.get(), "mPlayer");
        // Moving two pages away takes the voice page out of the pager, which must release its
        // player to state END.
        vp.setCurrentItem(2, false);   // the voice page leaves the pager
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        vp.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Coming back to page 0 must create a new player, not reuse the released one.
        MediaPlayer second = ReflectionHelpers.getField(screen.get(), "mPlayer");
        assertNotSame(first, second);
        // Taking the screen through pause, stop and destroy must release the current player as
        // well.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    /** Paging away from and back to the last loaded memory while the next page is on its way appends that page once (twice before, and a page was skipped). */
    @Test
    public void aPageAskedForAgainWhilePendingIsAppendedOnce() throws Exception {
        // 20 memories, enough for two pages of 10.
        for (int i = 0; i < 20; i++) BackendAccounts.post(server, "v2/memory/save", token, "memory_type", "1", "content", "trip " + i);
        MemoryPageActivity page = Robolectric.buildActivity(MemoryPageActivity.class, new Intent().putExtra("isOpened", true)).setup().get();
        ViewPager vp = page.findViewById(R.id.page_vp);
        // The first load brings page 0, ten memories.
        PairedJewelry.await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 10);
        vp.setCurrentItem(9, false);   // the last loaded memory asks for page 1
        vp.setCurrentItem(8, false);
        vp.setCurrentItem(9, false);   // and again, before its answer is in
        // Pumps 2 s for the page request to be answered; 20 items means page 1 was added exactly
        // once.
        StandInJewelry.pump(2000);
        assertEquals(20, vp.getAdapter().getCount());   // pages 0 and 1, ten each
    }
}
