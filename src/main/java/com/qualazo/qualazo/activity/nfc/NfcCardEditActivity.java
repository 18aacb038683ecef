/*
 * Lets the user fill in and save an NFC card of the business or social kind, choosing the layout
 * and the set of fields from the card's type string. onCreate reads the card from the intent, maps
 * each extra-data key to its EditText, fills the fields through loadCardData and bindCard, and
 * then marks the form edited on any later text change, so leaving asks before discarding. saveCard
 * checks the required business fields and first uploads a newly picked head image: it requests a
 * token, uploads the file, then calls saveCard again with the returned key. Only after that does
 * it copy every field into the card's extra data and hand the card to NfcSecretManager. On success
 * it opens the preview screen, returns the card as the result and finishes.
 */
package com.qualazo.qualazo.activity.nfc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.data.nfc.NfcSecretManager;
import com.qualazo.qualazo.data.nfc.SecretInfoBean;
import com.qualazo.qualazo.utils.AlertDialogHelper;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.BlackBottomSheetDialog;
import com.qualazo.qualazo.utils.PictureSelectUtil;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.RoundImageView;

import common.LocaleUtils;
import common.Logger;

import image.ImageLoader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import loading.LoadingDialogUtils;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class NfcCardEditActivity extends BaseActivity {

    /**
     * Card being edited, changed in place: its extra data receives the field texts, app_name and
     * head_portrait, and the same object is passed to the preview and returned as the result.
     */
    private SecretInfoBean cardData;
    
    private TextWatcher textWatcher;
    /**
     * Set by textWatcher on any field change; cleared after loading and after a successful save.
     * confirmExit reads it.
     */
    private boolean edited;

    /**
     * With unsaved edits, shows the not-saved warning and finishes only if the user confirms;
     * otherwise finishes at once.
     */
    private void confirmExit() {
        if (edited) {
            AlertDialogHelper.showDialogWithButtons(this,
                    R.string.not_save_warn, R.string.confirm,
                    this::finish);
        } else {
            finish();
        }
    }

    /**
     * Maps extra-data keys to their EditText. Loading and saving both iterate this map, so a key
     * added here is read from and written to the card with no further code.
     */
    private HashMap<String, EditText> fieldViews;
    private TextView noteCountView;
    private EditText noteEdit;

    /**
     * May run twice per save: with an image pending it only starts the upload and returns, and a
     * successful upload clears pendingHeadUri and calls this again to do the actual save.
     */
    private void saveCard() {
        boolean newCard;
        if (isBusinessCard()) {
            // Only business cards have required fields (name, company, phone). The check is on
            // length, so a field holding only spaces passes.
            if (fieldViews.get("fullname").getText().length() == 0 || fieldViews.get("company").getText().length() == 0 || fieldViews.get("tel").getText().length() == 0) {
                ToastUtils.showLongRes(this, R.string.no_must_info_warning);
                return;
            }
        }
        // Uploading first means the returned head_portrait key is in the extra data when the card
        // is saved; the required-field check runs again on the second entry.
        if(pendingHeadUri != null){
            uploadHeadIcon(pendingHeadUri);
            return;
        }
        // A card with no id counts as new; the flag later decides whether it is added to the
        // manager's list.
        newCard = (cardData.getId() == null);

        if (cardData.getExtraData() == null) {
            cardData.setExtraData(new HashMap<>());
        }
        // Records the type string, e.g. "business", under app_name alongside the field values.
        cardData.getExtraData().put("app_name", cardData.getType().type);
        // Every mapped field is written, empty ones as "", so clearing a field replaces its old
        // value instead of keeping it.
        for (Map.Entry<String, EditText> entry : fieldViews.entrySet()) {
            cardData.getExtraData().put(entry.getKey(), entry.getValue().getText().toString());
        }

        LoadingDialogUtils.showLoading(this);
        final boolean isNew = newCard;
        NfcSecretManager.getInstance2().saveSecret(cardData, resultCode -> onSaveResult(isNew, resultCode));
    }

    private boolean isBusinessCard() {
        return "business".equals(cardData.getType().type);
    }

    /**
     * Error code 0 means success; any other code is turned into a string, looked up for a message
     * and shown, leaving the form open with its edits.
     */
    private void onSaveResult(boolean isNew, int errorCode) {
        LoadingDialogUtils.dismissLoading();
        if (errorCode == 0) {
            edited = false;
            startActivity(new Intent(this, NfcCardPrewActivity.class)
                    .putExtra("extra_nfc_secret_card_data", cardData)
                    .putExtra("extra_show_success_notify", true));
            if (isNew) {
                // Only new cards are appended to the manager's cached list, so an edited card is
                // not added a second time.
                NfcSecretManager.getInstance2().getSecretInfoList().add(cardData);
            }
            // The result carries the saved card under the same key this activity reads its input
            // from.
            setResult(RESULT_OK, new Intent().putExtra("pref_nfc_secret_card_data", cardData));
            finish();

        } else {
            ToastUtils.showLong(NfcCardEditActivity.this, ApiClient.getErrorMessage(this, String.valueOf(errorCode)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The card arrives serialized in the intent; without it the activity shows an error and
        // finishes before any layout is set.
        cardData = (SecretInfoBean) getIntent().getSerializableExtra("pref_nfc_secret_card_data");
        if (cardData == null) {
            ToastUtils.showLongRes(this, R.string.data_error);
            finish();
            return;
        }

        // The two layouts use different view ids, which is why fieldViews below is filled
        // differently per type.
        setContentView(isBusinessCard() ? R.layout.activity_card_edit_business : R.layout.activity_card_edit_social);
        AppUtils.makeStatusBarTransparent(this);
        // One watcher shared by all fields; it only raises the edited flag.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                edited = true;
            }
        };

        fieldViews = new HashMap<>();

        // The note view backs the "remarks" key on business cards and the "introduce" key on
        // social cards.
        noteEdit = findViewById(R.id.nfc_card_edit_note);
        if (isBusinessCard()) {
            fieldViews.put("fullname", (EditText) findViewById(R.id.nfc_card_edit_name));
            fieldViews.put("company", (EditText) findViewById(R.id.nfc_card_edit_company));
            fieldViews.put("tel", (EditText) findViewById(R.id.nfc_card_edit_telephone));
            fieldViews.put("position", (EditText) findViewById(R.id.nfc_card_edit_job));
            fieldViews.put("address", (EditText) findViewById(R.id.nfc_card_edit_address));
            fieldViews.put("email", (EditText) findViewById(R.id.nfc_card_edit_email));
            fieldViews.put("remarks", noteEdit);
        } else {
            fieldViews.put("city", (EditText) findViewById(R.id.nfc_card_edit_city));
            fieldViews.put("tel", (EditText) findViewById(R.id.nfc_card_edit_phone));
            fieldViews.put("nickname", (EditText) findViewById(R.id.nfc_card_edit_nickname));
            fieldViews.put("hobby", (EditText) findViewById(R.id.nfc_card_edit_hobbies));
            fieldViews.put("introduce", noteEdit);
        }
        for (EditText editText : fieldViews.values()) {
            editText.addTextChangedListener(textWatcher);
        }

        noteCountView = findViewById(R.id.nfc_card_edit_note_count);

        if (noteEdit != null) {
            noteEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The note limit is 50 characters when LocaleUtils reports Chinese and 100
                    // otherwise; the counter shows "length/max", e.g. "37/100".
                    int max = LocaleUtils.isChinese(NfcCardEditActivity.this) ? 50 : 100;
                    noteCountView.setText(String.format(Locale.getDefault(), "%d/%d", s.length(), max));
                    // Pasting 120 characters with a limit of 100 sets the first 100; that setText
                    // fires this watcher again, which sees 100, updates the counter to "100/100"
                    // and stops.
                    if (s.length() > max) {
                        noteEdit.setText(s.subSequence(0, max));
                        noteEdit.setSelection(noteEdit.getSelectionEnd());
                    }
                }
            });
        }

        findViewById(R.id.nfc_card_edit_save).setOnClickListener(v -> saveCard());
        findViewById(R.id.nfc_card_edit_back).setOnClickListener(v -> confirmExit());

        findViewById(R.id.nfc_secret_card_head_icon).setOnClickListener(v -> showHeadIconDialog());

        headIcon = findViewById(R.id.nfc_secret_card_head_icon);

        // Must run after headIcon is assigned, because bindCard loads the head image into it.
        loadCardData();
    }

    private void clearEdited() {
        edited = false;
    }

    /**
     * Copies stored values into mapped fields only; a key with no stored value leaves its field as
     * the layout gave it, and bindCard may then fill a default.
     */
    private void loadCardData() {
        for (String key : fieldViews.keySet()) {
            if (cardData.getExtraData() != null && cardData.getExtraData().get(key) != null) {
                fieldViews.get(key).setText(cardData.getExtraData().get(key));
            }
        }
        bindCard(cardData);
        // Filling in the fields fires the text watchers; reset the flag afterwards
        mHandler.post(this::clearEdited);
    }

    /**
     * Shows the stored head image or, once picked, the local image awaiting upload.
     */
    private RoundImageView headIcon;
    /**
     * Picked image not yet uploaded. While non-null, saveCard uploads instead of saving; it is
     * cleared only after a successful upload, so a failed upload is tried again on the next save.
     */
    private Uri pendingHeadUri;

    /**
     * Bottom sheet offering album, camera or close; each choice starts the picker with cropping.
     */
    private void showHeadIconDialog() {
        BlackBottomSheetDialog dialog = new BlackBottomSheetDialog(this);
        dialog.setContentView(R.layout.dialog_inside_pic_black);
        TextView albumPic = dialog.getWindow().findViewById(R.id.pic_album_tv);
        TextView cameraPic = dialog.getWindow().findViewById(R.id.pic_camera_tv);
        dialog.getWindow().findViewById(R.id.dialog_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        albumPic.setOnClickListener(v -> pickFromAlbum(dialog, v));
        cameraPic.setOnClickListener(v -> pickFromCamera(dialog, v));
        dialog.show();
    }

    /**
     * Shows the picked image straight from its local uri, keeps the uri for upload on save and
     * closes the sheet.
     */
    private class AlbumPickCallback implements PictureSelectUtil.OnPictureSelectedListener {
        private final BlackBottomSheetDialog dialog;

        AlbumPickCallback(BlackBottomSheetDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onPictureSelected(Uri fileUri) {
            Glide.with(NfcCardEditActivity.this)
                    .load(fileUri)
                    .into(headIcon);
            pendingHeadUri = fileUri;
            dialog.dismiss();
        }
    }

    private void pickFromAlbum(BlackBottomSheetDialog dialog, View v) {
        PictureSelectUtil.createFromActivity(this)
                .withCrop()
                .setSelectCallback(new AlbumPickCallback(dialog))
                .launch();
    }

    /**
     * Same handling as the album callback, for images taken with the camera.
     */
    private class CameraPickCallback implements PictureSelectUtil.OnPictureSelectedListener {
        private final BlackBottomSheetDialog dialog;

        CameraPickCallback(BlackBottomSheetDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onPictureSelected(Uri fileUri) {
            Glide.with(NfcCardEditActivity.this)
                    .load(fileUri)
                    .into(headIcon);
            pendingHeadUri = fileUri;
            dialog.dismiss();
        }
    }

    private void pickFromCamera(BlackBottomSheetDialog dialog, View v) {
        PictureSelectUtil.createFromActivity(this)
                .useCamera()
                .withCrop()
                .setSelectCallback(new CameraPickCallback(dialog))
                .launch();
        dialog.dismiss();
    }

    /**
     * Two steps: fetch an upload token for scene "nfc_card_head_" plus the type (e.g.
     * "nfc_card_head_social"), then upload the image bytes with that token. On success the
     * returned key is stored and saveCard runs again; the loading dialog shown here stays up until
     * an error path or onSaveResult dismisses it.
     */
    public void uploadHeadIcon(Uri fileUri) {
        LoadingDialogUtils.showLoading(this);
        ApiClient.greetingCardApi
            .getQiNiuToken(1, "nfc_card_head_" + cardData.getType().type)
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<HttpBaseBean<GetQiNiuToken>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Dialog.dismiss and the toast both hand over to the main thread themselves.
                    LoadingDialogUtils.dismissLoading();
                    ToastUtils.showLongRes(NfcCardEditActivity.this, R.string.upload_filed);
                }

                @Override
                public void onNext(HttpBaseBean<GetQiNiuToken> getQiNiuTokenHttpBaseBean) {
                    // A uri that cannot be read yields null bytes, which the next check treats as
                    // a failed upload.
                    byte[] imageData = AppUtils.readUriBytes(NfcCardEditActivity.this, fileUri);
                    if (getQiNiuTokenHttpBaseBean.getErrorCode() == 0 && imageData != null) {
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "card_head_icon",
                                RequestBody.create(MediaType.parse("multipart/form-data"), imageData));
                        
                        // The file path and upload token from the token response go as plain text
                        // parts with no media type.
                        ApiClient.qiniuUploadApi
                                .uploadFile(body, RequestBody.create(null, getQiNiuTokenHttpBaseBean.getData().getFilePath()), RequestBody.create(null, getQiNiuTokenHttpBaseBean.getData().getUpToken()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<QiNiuResponse>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LoadingDialogUtils.dismissLoading();
                                        ToastUtils.showLongRes(NfcCardEditActivity.this, R.string.upload_filed);
                                    }

                                    @Override
                                    public void onNext(QiNiuResponse response) {
                                        Logger.info("upload image success!" + response.getKey());
                                        // Extra data is non-null here because bindCard creates it
                                        // during loading when missing.
                                        cardData.getExtraData().put("head_portrait", response.getKey());
                                        // Cleared before calling saveCard so the second entry
                                        // saves instead of uploading again.
                                        pendingHeadUri = null;
                                        saveCard();
                                    }
                                });
                    } else {
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showLongRes(NfcCardEditActivity.this, R.string.upload_filed);
                    }
                }
            });
    }
    
    /**
     * Uses the card's head_portrait, falling back to the owner's header url, which is written back
     * so it is saved with the card; a failed image load shows the default head drawable. For
     * social cards, empty city, nickname and phone fields get the owner's profile values.
     */
    private void bindCard(SecretInfoBean card) {
        QualaZoApplication.currentOwner.getGender();
        RequestOptions defaultOptions = new RequestOptions()
                .error(R.drawable.default_head_yellow);
        
        String headIconUrl;
        // headIconUrl is assigned inside the condition; a missing or empty stored value takes the
        // fallback branch.
        if (card.getExtraData() == null || TextUtils.isEmpty(headIconUrl = card.getExtraData().get("head_portrait"))) {
            headIconUrl = QualaZoApplication.currentOwner.getHeaderUrl();
            if (card.getExtraData() == null) {
                card.setExtraData(new HashMap<>());
            }
            card.getExtraData().put("head_portrait", headIconUrl);
        }
        Glide.with(NfcCardEditActivity.this)
                .load(ImageLoader.buildImageUrl(headIconUrl))
                .apply(defaultOptions)
                .into(headIcon);

        if (!isBusinessCard()) {
            // Defaults fill only empty fields, so values copied from the card win. These setText
            // calls fire the watcher, which is why loadCardData resets the flag afterwards.
            if (fieldViews.get("city").getText().length() == 0 && !TextUtils.isEmpty(QualaZoApplication.currentOwner.getCity())) {
                ((TextView)findViewById(R.id.nfc_card_edit_city)).setText(QualaZoApplication.currentOwner.getCity());
            }
            if (fieldViews.get("nickname").getText().length() == 0 && QualaZoApplication.currentOwner.getNickName() != null) {
                fieldViews.get("nickname").setText(QualaZoApplication.currentOwner.getNickName());
            }
            if (fieldViews.get("tel").getText().length() == 0 && QualaZoApplication.currentOwner.getPhone() != null) {
                fieldViews.get("tel").setText(QualaZoApplication.currentOwner.getPhone());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through confirmExit; returning true consumes it so the activity is
        // not closed directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
