/*
 * Edit screen for one NFC secret media item, a picture or a video, whose local paths and
 * description arrive as Intent extras. It previews the cover, counts and caps the description by
 * locale, and on save uploads the file or files through ApiClient, then sends the returned paths
 * and the text to saveSecret. The parsed MediaBean goes back to the caller as the activity result.
 * The loading dialog stays up from showLoading until the subscriber's onCompleted.
 */
package com.qualazo.qualazo.activity.nfc;

import com.qualazo.qualazo.utils.AlertDialogHelper;

import com.qualazo.qualazo.utils.EdgeToEdgeUtils;

import loading.LoadingDialogUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalvovo.framework.event.EventBus;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.data.nfc.MediaBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ResponseSubscriber;
import com.qualazo.qualazo.utils.ToastUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.binding.MediaDetailBinding;


import common.LocaleUtils;
import rx.android.schedulers.AndroidSchedulers;

public class NfcMediaDetailActivity extends BaseActivity {

    private MediaDetailBinding binding;
    private String mediaId;
    /**
     * A null or empty value selects picture mode for the title and the save flow; the play icon is
     * shown only when this is non-null.
     */
    private String videoPath;
    private String coverPath;
    private String mediaInfo;//简介

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MediaDetailBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen closes only through the confirmation
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmBack() {
        AlertDialogHelper.showDialog(this, R.string.nfc_back_without_save, this::finish);
    }

    private void initView() {
        mediaId = getIntent().getStringExtra("mediaId");
        videoPath = getIntent().getStringExtra("video_path");
        coverPath = getIntent().getStringExtra("cover_path");
        mediaInfo = getIntent().getStringExtra("media_info");
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.titleText.setText(TextUtils.isEmpty(videoPath) ? R.string.secret_media_pic_edit_title : R.string.secret_media_video_edit_title);
        // Loads the cover if one was passed, otherwise the video path, with disk and memory caches
        // both skipped so each load reads the file again.
        Glide.with(this)
                .load(coverPath == null ? videoPath : coverPath)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(binding.mediaImage);
        binding.deleteIcon.setOnClickListener(v -> {
            delete();
        });
        binding.videoPlayIcon.setVisibility(videoPath == null ? View.GONE : View.VISIBLE);
        binding.infoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Worked case for a non-Chinese locale: a 201st character gives 201 > 200, shows
                // the toast and cuts the text to 200. That setText runs this watcher again with
                // length 200, so the cut happens only once. The cursor lands at 199, just before
                // the last character.
                int maxLength = (LocaleUtils.isChinese(NfcMediaDetailActivity.this) ? 100 : 200);
                binding.infoCountText.setText(String.format(Locale.getDefault(), "%d/%d", editable.length(), maxLength));
                if (editable.length() > maxLength) {
                    ToastUtils.showShortRes(NfcMediaDetailActivity.this, R.string.wish_out_of_limit);
                    binding.infoText.setText(editable.subSequence(0, maxLength));
                    binding.infoText.setSelection(binding.infoText.length() - 1);
                }
            }
        });
        // Setting the text fires the watcher, which fills the count label and cuts any stored text
        // that is over the limit.
        binding.infoText.setText(mediaInfo);
        binding.previewText.setOnClickListener(v -> saveMedia());
    }

    private void onBackClicked(View v) {
        confirmBack();
    }

    private void saveMedia() {
        boolean isPicture = TextUtils.isEmpty(videoPath);
        ResponseSubscriber<JsonElement> subscriber = new ResponseSubscriber<JsonElement>() {
            @Override
            public void onSuccess(JsonElement result) {
                ToastUtils.showShortRes(NfcMediaDetailActivity.this, R.string.saved_success);
                // Posts this event with no payload to EventBus listeners before the result is
                // built.
                EventBus.onPostReceived("E_GIFT_SEND_SUCCEED", null);
                MediaBean mediaBean = new Gson().fromJson(result, MediaBean.class);
                // The caller receives the saved item under this key with RESULT_OK.
                setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("pref_nfc_secret_media_data", (Serializable) mediaBean));
                finish();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Dismissing in onCompleted hides the loading dialog once the save stream
                // finishes, after onSuccess has run.
                LoadingDialogUtils.dismissLoading();
            }
        };
        LoadingDialogUtils.showLoading(this);
        if (isPicture) {
            // Type 1 uploads the picture; the path string it emits is passed to
            // buildSaveWithoutCover.
            ApiClient.uploadFile(1, "media_nfc", coverPath)
                    .flatMap(this::buildSaveWithoutCover)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
            return;
        }
        // zip waits for both uploads and packs their results as [video, cover] in that order, the
        // indexes buildSaveWithCover reads. Type 3 is used for the video and type 1 for the cover.
        rx.Observable.zip(
                ApiClient.uploadFile(3, "media_nfc", videoPath),
                ApiClient.uploadFile(1, "media_nfc", coverPath),
                Arrays::asList
        ).flatMap(this::buildSaveWithCover)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @NonNull
    private rx.Observable<JsonElement> buildSaveWithCover(List<String> paths) {
        // Type 2 sends an empty picture path with the uploaded video and cover paths. The
        // description is read from the field when this request is built.
        return ApiClient.nfcSecretApi.saveSecret(2, "", paths.get(0), paths.get(1), binding.infoText.getText().toString()).map(new ApiClient.ResponseMapper<>());
    }

    @NonNull
    private rx.Observable<JsonElement> buildSaveWithoutCover(String path) {
        // Type 1 sends only the uploaded picture path, with empty video and cover arguments.
        return ApiClient.nfcSecretApi.saveSecret(1, path, "", "", binding.infoText.getText().toString()).map(new ApiClient.ResponseMapper<>());
    }

    private void delete() {
        // Confirming only closes the screen: no request is made and no result is set here.
        AlertDialogHelper.showDialog(this, R.string.custom_notify_list_delete_hint, this::finish);
    }
}
