/*
 * Tests the NFC tag settings screens and the NFC tab against a local BackendServer with a freshly
 * registered, logged-in account. Each test drives the UI through clicks and text, pumps the
 * looper, then reads what reached the backend through BackendAccounts. The password and domain
 * tests check validation and the saved config. The NFC tab tests host NfcFragment in a bare
 * FragmentActivity and reach its add sheet through addFromSheet. That helper relies on laidOut so
 * RecyclerView children exist before they are clicked.
 */
package com.qualazo.qualazo.activity.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.fragment.NfcFragment;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import jewelry.StandInJewelry;

/** The tag's web page settings: its domain (4-20 letters or digits) and its password (at least 6 characters). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class NfcSecretPasswdActivityTest {

    /**
     * A new server is started for each test and closed in close(), so saved settings never carry
     * over between tests.
     */
    private BackendServer server;
    /**
     * The logged-in account's token, used to read the backend's saved state directly.
     */
    private String token;

    @Before
    public void signedIn() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        LoginInfoBean login = BackendAccounts.register(server, "13800000314");
        BackendAccounts.logIn(login);
        BackendAccounts.online();
        // utilcode (NetworkUtils) keeps the first Application it sees: hand it this test's one
        Utils.init(RuntimeEnvironment.getApplication());
        token = login.getToken();
    }

    @After
    public void close() {
        ApiClient.setBackend(null);
        server.close();
    }

    /**
     * Reads the saved tag web page config; the tests check its "type", "pwd" and "domain" fields
     * to confirm what the UI sent.
     */
    private JsonObject config() throws Exception {
        return BackendAccounts.post(server, "v3/nfc/getPwdDomain", token).getAsJsonObject();
    }

    @Test
    public void passwordIsTurnedOnAndSavedOnTheBackend() throws Exception {
        NfcSecretPasswdActivity activity = Robolectric.buildActivity(NfcSecretPasswdActivity.class).setup().get();
        // Lets the initial config load finish before the switch and editor are inspected.
        StandInJewelry.pump(1000);
        CheckBox open = activity.findViewById(R.id.nfc_pwd_switch);
        assertFalse(open.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.nfc_pwd_edit_layout).getVisibility());

        // Turning the switch on must both save type "open" on the backend and reveal the password
        // editor.
        open.performClick();
        StandInJewelry.pump(800);
        assertEquals("open", config().get("type").getAsString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nfc_pwd_edit_layout).getVisibility());

        EditText pwd = activity.findViewById(R.id.nfc_pwd_edit_pwd_et);
        // Five characters, one short of the six needed: a toast is shown, and the stored password
        // stays empty.
        pwd.setText("12345");
        activity.findViewById(R.id.nfc_pwd_save_tv).performClick();
        StandInJewelry.pump(500);
        assertEquals(activity.getString(R.string.verification_nfc_password), ShadowToast.getTextOfLatestToast());
        assertEquals("", config().get("pwd").getAsString());

        // Seven characters, so it is accepted; the info line then shows the saved password through
        // the you_secret_pwd_is format.
        pwd.setText("secret6");
        activity.findViewById(R.id.nfc_pwd_save_tv).performClick();
        StandInJewelry.pump(800);
        assertEquals("secret6", config().get("pwd").getAsString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nfc_pwd_info_tv).getVisibility());
        assertEquals(activity.getString(R.string.you_secret_pwd_is, "secret6"),
                ((TextView) activity.findViewById(R.id.nfc_pwd_info_tv)).getText().toString());
    }

    @Test
    public void domainNeedsFourToTwentyLettersOrDigits() throws Exception {
        NfcDomainActivity activity = Robolectric.buildActivity(NfcDomainActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.nfc_domain_et);
        // Four characters long, but the hyphen is neither a letter nor a digit, so it fails the
        // format check.
        edit.setText("a-b1");
        activity.findViewById(R.id.nfc_domain_save).performClick();
        assertEquals(activity.getString(R.string.nfc_domain_error_format), ShadowToast.getTextOfLatestToast());
        // Validation happens before any confirmation, so no dialog was shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Eight letters and digits pass, and the save goes through a confirmation dialog whose
        // confirm button has to be clicked.
        edit.setText("meet2026");
        activity.findViewById(R.id.nfc_domain_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm).performClick();
        StandInJewelry.pump(1000);
        // Once saved, the URL line shows a link that ends in the domain, and the edit field is
        // hidden.
        assertEquals("meet2026", config().get("domain").getAsString());
        assertEquals("https://m.company.example/meet/meet2026",
                ((TextView) activity.findViewById(R.id.nfc_domain_url_tv)).getText().toString());
        assertEquals(View.GONE, edit.getVisibility());
    }

    /**
     * Measures at an exact width of 1080 and at most 2400 high, then lays out at the measured
     * height, so a RecyclerView has attached child views for getChildAt and
     * findViewHolderForAdapterPosition to return.
     */
    private static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** Opens a business card from the tab's add sheet, filled with a name, a company and a phone. */
    private static NfcCardEditActivity businessCardFromSheet(FragmentActivity host) {
        // The business card entry starts NfcCardEditActivity for result; that started intent is
        // what the card activity is built from.
        addFromSheet(host, R.string.b_card);
        NfcCardEditActivity card = Robolectric.buildActivity(NfcCardEditActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) card.findViewById(R.id.nfc_card_edit_name)).setText("Ada Li");
        ((EditText) card.findViewById(R.id.nfc_card_edit_company)).setText("Lumen");
        ((EditText) card.findViewById(R.id.nfc_card_edit_telephone)).setText("13800000314");
        return card;
    }

    /** Taps, in the NFC tab's add sheet (its grid's last cell opens it), the type shown with the title of nameRes. */
    private static void addFromSheet(FragmentActivity host, int nameRes) {
        // The add sheet is opened from the grid's last cell, found at position itemCount - 1.
        RecyclerView tab = laidOut(host.findViewById(R.id.nfc_info_list_view));
        tab.findViewHolderForAdapterPosition(tab.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.secret_info_icon).performClick();
        // The sheet is reached through the parent of its title container; the third child, index
        // 2, is the RecyclerView of types.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.title_container).getParent();
        RecyclerView types = laidOut((RecyclerView) sheet.getChildAt(2));
        // Only laid-out children are searched, each matched by its title text; contentEquals
        // compares the String with the CharSequence a TextView returns.
        for (int i = 0; i < types.getChildCount(); i++) {
            View cell = types.getChildAt(i);
            if (host.getString(nameRes).contentEquals(((TextView) cell.findViewById(R.id.secret_info_title)).getText())) {
                cell.findViewById(R.id.secret_info_icon).performClick();
                return;
            }
        }
        // Fails the test when no cell carries the requested title.
        throw new AssertionError(host.getString(nameRes) + " not offered");
    }

    /** The NFC tab: a custom link, a QQ number and a business card are added; the WeChat code asks for a picture; the menu opens the pass code. */
    @Test
    public void nfcTabAddsSecretsAndItsMenuOpensThePassCode() throws Exception {
        // A bare FragmentActivity hosts the fragment; commitNow adds it synchronously, so its
        // views exist on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NfcFragment()).commitNow();
        StandInJewelry.pump(1000);

        // The custom link dialog has a title field and a URL field; the QQ dialog below fills only
        // the URL field id.
        addFromSheet(host, R.string.custom_url);
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.bottom_dialog_add_url_title_et)).setText("Our song");
        ((EditText) link.findViewById(R.id.bottom_dialog_add_url_et)).setText("https://example.org/song");
        link.findViewById(R.id.bottom_dialog_add_save).performClick();
        StandInJewelry.pump(800);
        addFromSheet(host, R.string.qq);
        Dialog qq = ShadowDialog.getLatestDialog();
        ((EditText) qq.findViewById(R.id.bottom_dialog_add_url_et)).setText("123456");
        qq.findViewById(R.id.bottom_dialog_add_save).performClick();
        StandInJewelry.pump(800);
        // The raw response doubles as the assertion message, so a failure prints what the backend
        // actually holds.
        String saved = BackendAccounts.postRaw(server, "v3/nfc/listnfc", token);
        assertTrue(saved, saved.contains("https://example.org/song") && saved.contains("Our song") && saved.contains("123456"));

        // a business card of a new user (no avatar yet)
        NfcCardEditActivity card = businessCardFromSheet(host);
        // Saving stores the card on the backend and then opens the card preview.
        card.findViewById(R.id.nfc_card_edit_save).performClick();
        StandInJewelry.pump(800);
        assertTrue(BackendAccounts.postRaw(server, "v3/nfc/listnfc", token).contains("Ada Li"));
        assertEquals(NfcCardPrewActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());

        // The WeChat code dialog's upload button asks for a picture with ACTION_PICK.
        addFromSheet(host, R.string.wechat);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_wechat_upload).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(host).getNextStartedActivityForResult().intent.getAction());

        // The top menu's password item opens NfcSecretPasswdActivity.
        host.findViewById(R.id.nfc_top_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_nfc_menu_passwd).performClick();
        assertEquals(NfcSecretPasswdActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** A business card given a head picture and saved while the backend can't be reached: the upload fails, says so, and the loading closes. */
    @Test
    public void failedHeadUploadClosesTheLoading() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NfcFragment()).commitNow();
        StandInJewelry.pump(1000);
        NfcCardEditActivity card = businessCardFromSheet(host);
        // a picture from the album: the gallery answers a file, the cropper hands it back
        card.findViewById(R.id.nfc_secret_card_head_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_album_tv).performClick();
        // A three-byte file in the card's cache directory is returned as the chosen picture by
        // both the gallery result and the crop result.
        File picked = new File(card.getCacheDir(), "head.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // Each started intent is answered with receiveResult; the crop request only exists after
        // the gallery result is received.
        Intent gallery = shadowOf(card).getNextStartedActivityForResult().intent;
        shadowOf(card).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(card).getNextStartedActivityForResult().intent;
        shadowOf(card).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The backend is switched only after the picture is chosen, so the failure happens at the
        // upload the save starts.
        ApiClient.setBackend("http://127.0.0.1:1/");   // nothing answers there
        card.findViewById(R.id.nfc_card_edit_save).performClick();
        StandInJewelry.pump(800);
        assertEquals(card.getString(R.string.upload_filed), ShadowToast.getTextOfLatestToast());
        // The latest dialog is the loading dialog; it must no longer be showing once the failure
        // toast has appeared.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertFalse("the loading closes", loading.isShowing());
    }

    /** Default cards: the one card left ticked in the menu's Set default is, after the tab reloads, its only default. */
    @Test
    public void chosenDefaultCardStaysTheOnlyDefault() throws Exception {
        // Seeds three secrets directly on the backend, each with the url "10" plus the app name,
        // for example "10qq".
        for (String app : new String[]{"qq", "line", "youtube"}) {
            BackendAccounts.post(server, "v3/nfc/save", token, "app_name", app, "url", "10" + app, "name", "", "color", "");
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NfcFragment()).commitNow();
        StandInJewelry.pump(1000);
        host.findViewById(R.id.nfc_top_menu).performClick();
        // The menu's select item starts NfcSecretSelectActivity for result, and that intent is
        // used to build it.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_nfc_menu_select).performClick();
        NfcSecretSelectActivity select = Robolectric.buildActivity(NfcSecretSelectActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = laidOut(select.findViewById(R.id.nfc_sort_info_gridview));
        // After clicks on the second and third cells, the assertions below expect only the first
        // cell to be left ticked.
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        select.findViewById(R.id.nfc_sort_save).performClick();
        StandInJewelry.pump(800);

        // A second host with a fresh fragment, so the tab and the select screen show what was
        // reloaded from the backend.
        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        again.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NfcFragment()).commitNow();
        StandInJewelry.pump(1000);
        RecyclerView tab = laidOut(again.findViewById(R.id.nfc_info_list_view));
        again.findViewById(R.id.nfc_top_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_nfc_menu_select).performClick();
        grid = laidOut(Robolectric.buildActivity(NfcSecretSelectActivity.class,
                shadowOf(again).getNextStartedActivityForResult().intent).setup().get().findViewById(R.id.nfc_sort_info_gridview));
        // For each of the three cells, only index 0 is ticked in the select grid and shows its
        // checkbox in the tab.
        for (int i = 0; i < 3; i++) {
            assertEquals("card " + i, i == 0, ((CheckBox) grid.getChildAt(i).findViewById(R.id.secret_info_cb)).isChecked());
            assertEquals("card " + i, i == 0 ? View.VISIBLE : View.GONE, tab.getChildAt(i).findViewById(R.id.secret_info_cb).getVisibility());
        }
        // The backend also returns exactly one default.
        assertEquals(1, BackendAccounts.post(server, "v3/nfc/listread", token).getAsJsonArray().size());
    }
}
