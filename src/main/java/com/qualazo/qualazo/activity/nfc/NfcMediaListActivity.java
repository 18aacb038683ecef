/*
 * Shows the media attached to an NFC secret as two slots, one picture and one video, each filled
 * from the latest item of its type in the SecretInfoBean passed in the intent. Tapping an empty
 * slot starts a capture flow: the recorder for video, or a gallery/camera bottom dialog for
 * pictures. Each capture flow ends in NfcMediaDetailActivity under request code 333. Tapping a
 * filled slot opens a preview whose delete menu removes the item on the server. Both a returned
 * item and a successful delete change secretInfo's list, then sync the shared NfcSecretManager
 * list and this activity's result, then rebuild the slots.
 */
package com.qualazo.qualazo.activity.nfc;

import com.qualazo.qualazo.utils.AlertDialogHelper;

import com.qualazo.qualazo.utils.AppUtils;

import com.qualazo.qualazo.utils.PermissionHelper;

import loading.LoadingDialogUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.data.nfc.MediaBean;
import com.qualazo.qualazo.data.nfc.NfcSecretManager;
import com.qualazo.qualazo.data.nfc.SecretInfoBean;
import com.qualazo.qualazo.record.PreviewConfig;
import com.qualazo.qualazo.record.RecorderConfig;
import com.qualazo.qualazo.utils.BottomDialog;
import com.qualazo.qualazo.utils.ImagePicker;
import com.qualazo.qualazo.utils.ApiCallback;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import common.LocaleUtils;
import app.binding.MediaDialogBinding;
import app.binding.NfcMediaListItemBinding;
import app.binding.MediaListBinding;

public class NfcMediaListActivity extends BaseActivity {
    /**
     * Album and camera picks are both copied to this one path before being handed on, so each new
     * pick overwrites the previous file.
     */
    private static final String tempPicPath = FileUtils2.getBaseDir() + "/nfc_media_pic.jpg";
    private MediaListBinding binding;
    /**
     * Picture and video slot bindings are inflated once and reused on every rebuild.
     */
    private NfcMediaListItemBinding picItemBinding;
    private NfcMediaListItemBinding videoItemBinding;
    private SecretInfoBean secretInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required, because populateMediaViews and the result handling dereference
        // secretInfo without checks, so the screen closes early when it is missing.
        secretInfo = (SecretInfoBean) getIntent().getSerializableExtra("pref_nfc_secret_media_data");
        if (secretInfo == null) {
            ToastUtils.showShortRes(this, R.string.data_error);
            finish();
            return;
        }
        binding = MediaListBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(v -> finish());
        populateMediaViews();
    }

    
    /**
     * The container is cleared first because the same two reused views are added again, and a view
     * that still has a parent cannot be added twice. The picture slot comes first unless there is
     * no picture but there is a video. For example, a list holding only a video shows the video on
     * top and the empty add-picture slot below it.
     */
    private void populateMediaViews() {
        binding.itemContainer.removeAllViews();
        MediaBean latestPic = findLatestMediaByType(1);
        MediaBean latestVideo = findLatestMediaByType(2);
        if (picItemBinding == null) {
            picItemBinding = NfcMediaListItemBinding.inflate(LayoutInflater.from(this));
            // Only the picture binding gets its add-text and icon set here, so the video binding
            // keeps whatever its layout defines.
            picItemBinding.defaultTv.setText(R.string.nfc_add_pic);
            picItemBinding.defaultIcon.setImageResource(R.drawable.media_icon_pic);
        }
        if (videoItemBinding == null) videoItemBinding = NfcMediaListItemBinding.inflate(LayoutInflater.from(this));
        if (latestPic == null && latestVideo != null) {
            binding.itemContainer.addView(bindMediaItem(latestVideo, videoItemBinding, 2));
            binding.itemContainer.addView(bindMediaItem(latestPic, picItemBinding, 1));
        } else {
            binding.itemContainer.addView(bindMediaItem(latestPic, picItemBinding, 1));
            binding.itemContainer.addView(bindMediaItem(latestVideo, videoItemBinding, 2));
        }
        // Show or hide empty hint
        binding.infoText.setVisibility(secretInfo.getListData() == null || secretInfo.getListData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    private View bindMediaItem(@Nullable MediaBean mediaData, @NonNull NfcMediaListItemBinding binding, int type) {
        boolean isVideo = type == 2;
        if (mediaData == null) {
            binding.itemIv.setVisibility(View.GONE);
            binding.itemIv.setImageDrawable(null);
            binding.infoTv.setVisibility(View.GONE);
            binding.defaultIcon.setVisibility(View.VISIBLE);
            binding.defaultTv.setVisibility(View.VISIBLE);
            binding.videoIcon.setVisibility(View.GONE);
            binding.itemLayout.setOnClickListener(v -> onAddMediaClick(isVideo, v));
        } else {
            String coverUrl;
            if (isVideo) {
                coverUrl = !TextUtils.isEmpty(mediaData.getCoverUrl()) ? mediaData.getCoverUrl() : mediaData.getVideoUrl();
            } else {
                coverUrl = mediaData.getImgUrl();
            }
            binding.defaultIcon.setVisibility(View.GONE);
            binding.defaultTv.setVisibility(View.GONE);
            binding.itemIv.setVisibility(View.VISIBLE);
            RequestOptions glideOptions = new RequestOptions();
            // A cover path starting with "/" is loaded without memory or disk caching, so an image
            // rewritten at the same path, such as tempPicPath, is reloaded instead of served from
            // Glide's cache.
            if (coverUrl != null && coverUrl.startsWith("/")) glideOptions = glideOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(this).asBitmap().apply(glideOptions).placeholder(R.drawable.loading_drawable).load(ApiClient.toAbsoluteImageUrl(coverUrl)).into(binding.itemIv);
            binding.videoIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            binding.infoTv.setVisibility(View.VISIBLE);
            // A null content is shown as an empty caption rather than passed to setText.
            binding.infoTv.setText(mediaData.getContent() == null ? "" : mediaData.getContent());
            binding.itemLayout.setOnClickListener(v -> onMediaItemClick(isVideo, mediaData, v));
        }
        binding.itemLayout.getLayoutParams().height = LocaleUtils.dp2px(this, mediaData == null ? 142.0F : 232.0F);
        binding.itemLayout.requestLayout();
        return binding.getRoot();
    }

    /**
     * Scans from the end, so the most recently appended item of the type wins, since new items are
     * added at the tail in onActivityResult. It returns null for a null list or no match, and an
     * element that throws, such as a null entry, is logged and skipped.
     */
    private MediaBean findLatestMediaByType(int type) {
        ArrayList<MediaBean> list = secretInfo.getListData();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                try {
                    if (list.get(i).getType() == type) return list.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    
    private void onAddMediaClick(boolean isVideo, View v) {
        if (isVideo) {
            // Recording proceeds only when the camera permission check returns true. The recorder
            // is set to 720x1280, and its callback passes the recorded file and its cover to the
            // detail screen.
            if (PermissionHelper.checkCameraPermission(this)) {
                RecorderConfig recorderConfig = new RecorderConfig("NFC-MEDIA");
                recorderConfig.setWidth(720);
                recorderConfig.setHeight(1280);
                recorderConfig.registerCallback((path, coverPath) -> openMediaDetail(path, coverPath));
                recorderConfig.launch(this);
                MobclickAgent.onEvent(this, "nfc_add_video_video");
            }
        } else {
            showAddMediaDialog();
            MobclickAgent.onEvent(this, "nfc_add_video_image");
        }
    }

    private void onMediaItemClick(boolean isVideo, MediaBean mediaData, View v) {
        // A video preview gets its video URL and cover, while a picture preview gets no video URL
        // and uses imgUrl as the image.
        PreviewConfig previewConfig = new PreviewConfig(isVideo ? mediaData.getVideoUrl() : null, isVideo ? mediaData.getCoverUrl() : mediaData.getImgUrl(), mediaData.getContent());
        showPreviewMenu(mediaData.getId(), previewConfig, isVideo);
    }

    private void showPreviewMenu(String mediaId, PreviewConfig previewConfig, boolean isVideo) {
        // The menu callback's argument is the preview Activity. It hosts the confirm dialog and is
        // finished after a successful delete.
        previewConfig.setMenu(R.drawable.icon_delete_gray, 0, v -> confirmDelete(isVideo, mediaId, v));
        previewConfig.goPreview(this);
    }

    private void openMediaDetail(String path, String coverPath) {
        Intent intent = new Intent(this, NfcMediaDetailActivity.class);
        intent.putExtra("video_path", path);
        intent.putExtra("cover_path", coverPath);
        // Request code 333 is the only one onActivityResult acts on. The album and camera flows
        // use it as well.
        startActivityForResult(intent, 333);
    }

    private void showAddMediaDialog() {
        BottomDialog dialog = new BottomDialog(this);
        MediaDialogBinding dialogView = MediaDialogBinding.inflate(LayoutInflater.from(this));
        dialog.setContentView(dialogView.getRoot());
        dialogView.title.setText(R.string.select_photo);
        dialogView.albumButton.setText(R.string.memory_photo_Album);
        dialogView.cameraButton.setText(R.string.use_camera);
        // The close button is looked up on the dialog's window rather than through the inflated
        // binding.
        dialog.getWindow().findViewById(R.id.dialog_close).setOnClickListener(v -> dialog.dismiss());
        dialogView.albumButton.setOnClickListener(v -> onAlbumClick(dialog, v));
        dialogView.cameraButton.setOnClickListener(v -> onCameraClick(dialog, v));
        dialog.show();
    }

    private void onAlbumClick(BottomDialog dialog, View v) {
        ImagePicker.with(this)
                .gallery()
                .onResult(uri -> handleAlbumPick(uri))
                .start();
        // The dialog is dismissed right after the picker starts, and the picked result arrives
        // later through the onResult lambda.
        dialog.dismiss();
    }

    private void onCameraClick(BottomDialog dialog, View v) {
        ImagePicker.with(this)
                .camera()
                .onResult(uri -> handleCameraResult(uri))
                .start();
        dialog.dismiss();
    }

    /**
     * Unlike the video flow, only cover_path is sent and video_path is left unset. The camera
     * handler below does the same steps.
     */
    private void handleAlbumPick(Uri uri) {
        AppUtils.copyUriToFile(this, uri, tempPicPath);
        Intent intent = new Intent(this, NfcMediaDetailActivity.class);
        intent.putExtra("cover_path", tempPicPath);
        startActivityForResult(intent, 333);
    }

    private void handleCameraResult(Uri uri) {
        AppUtils.copyUriToFile(this, uri, tempPicPath);
        Intent intent = new Intent(this, NfcMediaDetailActivity.class);
        intent.putExtra("cover_path", tempPicPath);
        startActivityForResult(intent, 333);
    }

    
    private void confirmDelete(boolean isVideo, String mediaId, Activity activity) {
        // The delete request is sent only after the user confirms in the dialog.
        AlertDialogHelper.showDialog(activity, R.string.custom_notify_list_delete_hint, () -> deleteMedia(activity, isVideo, mediaId));
    }

    private void deleteMedia(Activity activity, boolean isVideo, String mediaId) {
        // The loading dialog stays up until DeleteCallback.onCompleted dismisses it.
        LoadingDialogUtils.showLoading(activity);
        MobclickAgent.onEvent(this, isVideo ? "nfc_delete_video_video" : "nfc_delete_video_image");
        ApiClient.nfcSecretApi.deleteSecret(mediaId)
                .compose(ApiClient.applySchedulers())
                .subscribe(new DeleteCallback(activity, mediaId));
    }

    
    /**
     * hasList is true when secretInfo holds at least one media item. The loop keeps the last index
     * of a "video"-typed secret in the shared list. The entry is added when media exists but no
     * video entry does, and removed when the media list has become empty. For example, deleting
     * the only item gives hasList false, so an existing video entry at index 3 is removed and the
     * result extra is null.
     */
    private void updateSecretListAndResult() {
        boolean hasList = secretInfo != null && secretInfo.getListData() != null && secretInfo.getListData().size() > 0;
        List<SecretInfoBean> secretList = NfcSecretManager.getInstance2().getSecretInfoList();
        int videoIndex = -1;
        for (int i = 0, size = secretList.size(); i < size; i++) {
            if ("video".equals(secretList.get(i).getType().type)) {
                videoIndex = i;
            }
        }
        if (hasList && videoIndex < 0) {
            secretList.add(secretInfo);
        } else if (!hasList && videoIndex >= 0) {
            secretList.remove(videoIndex);
        }
        setResult(RESULT_OK, new Intent().putExtra("pref_nfc_secret_media_data", hasList ? secretInfo : null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here the result's "pref_nfc_secret_media_data" extra holds a single MediaBean, while the
        // same key in this activity's own intent holds a SecretInfoBean.
        if (requestCode == 333 && resultCode == RESULT_OK && data != null) {
            MediaBean mediaData = (MediaBean) data.getExtras().getSerializable("pref_nfc_secret_media_data");
            if (mediaData != null) {
                // The list is created lazily, so the first item can be added to a secret that had
                // no list.
                if (secretInfo.getListData() == null) secretInfo.setListData(new ArrayList<>());
                secretInfo.getListData().add(mediaData);
                updateSecretListAndResult();
                populateMediaViews();
            }
        }
    }

    // DeleteCallback for media deletion
    private class DeleteCallback extends ApiCallback<JsonElement> {
        /**
         * activity is the preview screen the delete was started from, kept so it can be closed on
         * success.
         */
        final Activity activity;
        final String mediaId;

        DeleteCallback(Activity activity, String mediaId) {
            this.activity = activity;
            this.mediaId = mediaId;
        }

        @Override
        public void onSuccess(JsonElement response) {
            ToastUtils.showShortRes(NfcMediaListActivity.this, R.string.delete_success);
            // The preview is closed before the local list is updated. Every item whose id matches
            // is removed, not just the first one.
            activity.finish();
            Iterator<MediaBean> iterator = secretInfo.getListData().iterator();
            while (iterator.hasNext()) {
                if (mediaId.equals(iterator.next().getId())) iterator.remove();
            }
            updateSecretListAndResult();
            populateMediaViews();
        }

        @Override
        public void onCompleted() {
            // Closes the loading dialog that deleteMedia opened.
            LoadingDialogUtils.dismissLoading();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denial handling is delegated to PermissionHelper for every permission request made from
        // this screen.
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, NfcMediaListActivity.this);
    }
}
