/*
 * Offers a screen of wish kind buttons whose taps ButterKnife routes to onClick: audio and text
 * open their creation activities, and photo opens an album-or-camera dialog. A picked photo passes
 * from the picker callback through onAlbumPhoto or onCameraPhoto to receivePhoto. receivePhoto
 * writes the photo to AppConstants.wishDir and opens the info screen, and only then is the dialog
 * dismissed. changeBgDialog is shared between getPhotoDialog and those callbacks, so
 * getPhotoDialog must have run before any callback fires.
 */
package com.qualazo.qualazo.activity.wish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.PictureSelectUtil;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;
import common.LocaleUtils;

import java.io.FileOutputStream;
import java.io.InputStream;

public class WishCreatTypeActivity extends BaseActivity {

    /**
     * Set by getPhotoDialog and dismissed by the photo callbacks; each getPhotoDialog call
     * replaces the previous dialog.
     */
    private CustomDialog changeBgDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_creat);
        // Attaches the @OnClick handler through WishCreatTypeActivity_ViewBinding; the returned
        // Unbinder is not kept.
        ButterKnife.bind(this);
    }


    @Override
    protected void initTopBar() {
        setTopbarBackground(R.color.layer_bg_white);
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(getString(R.string.memory_list_title1));

    }

    /**
     * Tells the type buttons apart by view id.
     */
    @OnClick({R.id.wish_type_audio_tv, R.id.wish_type_photo_tv,R.id.wish_type_video_tv,R.id.wish_type_text_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wish_type_audio_tv:
                startActivity(new Intent(this, WishAddVoiceInfoActivity.class));
                break;
            case R.id.wish_type_photo_tv:
                getPhotoDialog(this);
                break;
            case R.id.wish_type_text_tv:
                startActivity(new Intent(this, WishAddTextInfoActivity.class));
                break;
        }
    }


    /**
     * Builds the same two-row chooser as WishCardGalleryActivity, titled with modify_background
     * and wired through method references to onAlbumClick and onCameraClick.
     */
    public void getPhotoDialog(Context context) {

        changeBgDialog = new CustomDialog(context);
        changeBgDialog.setTitle(R.string.modify_background);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView item_photo = new TextView(context);
        TextView item_take_photo = new TextView(context);

        linearLayout.addView(item_photo);
        linearLayout.addView(item_take_photo);
        changeBgDialog.setCustomContent(linearLayout);
        item_photo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        item_take_photo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int horizontal = LocaleUtils.dp2px(context, 20);
        int vertical = LocaleUtils.dp2px(context, 15);
        item_photo.setPadding(horizontal, vertical, horizontal, vertical);
        item_take_photo.setPadding(horizontal, vertical, horizontal, vertical);

        item_photo.setBackgroundResource(R.drawable.item_bg);
        item_take_photo.setBackgroundResource(R.drawable.item_bg);
        item_photo.setText(R.string.album_select_usericon);
        item_take_photo.setText(R.string.use_camera);
        item_photo.setTextColor(getResources().getColor(R.color.text_color_black_important));
        item_take_photo.setTextColor(getResources().getColor(R.color.text_color_black_important));

        item_photo.setTextSize(16);
        item_take_photo.setTextSize(16);

        changeBgDialog.showCancelText(R.string.cancel);
        item_photo.setOnClickListener(this::onAlbumClick);
        item_take_photo.setOnClickListener(this::onCameraClick);
        changeBgDialog.show();


    }

    /**
     * Opens the album picker with an 8:5 crop; the chosen uri arrives in onAlbumPhoto.
     */
    private void onAlbumClick(View view) {
        PictureSelectUtil.createFromActivity(this).cropRatio(8, 5)
                .setSelectCallback(this::onAlbumPhoto).launch();

    }

    /**
     * Dismisses only after receivePhoto has started WishAddInfoActivity or shown the error toast.
     */
    private void onAlbumPhoto(Uri uri) {
        receivePhoto(uri);
        changeBgDialog.dismiss();
    }

    /**
     * Same as onAlbumClick, with the picker switched to the camera; the result arrives in
     * onCameraPhoto.
     */
    private void onCameraClick(View view) {
        PictureSelectUtil.createFromActivity(this).useCamera().cropRatio(8, 5)
                .setSelectCallback(this::onCameraPhoto).launch();

    }

    private void onCameraPhoto(Uri uri) {
        receivePhoto(uri);
        changeBgDialog.dismiss();
    }


    /**
     * Decodes the picked image, writes it as JPEG at quality 90 to AppConstants.wishDir, then opens
     * WishAddInfoActivity with from_type 2.
     */
    private void receivePhoto(Uri uri) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 2;
        // Both streams sit in try-with-resources, so they close even when decode or compress
        // throws. If decodeStream returns null for unreadable data, compress throws and the same
        // catch shows the data_error toast.
        try {
            try (InputStream inputStream = this.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(AppConstants.wishDir)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            }
            startActivity(new Intent(WishCreatTypeActivity.this, WishAddInfoActivity.class).putExtra("from_type", 2));

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongRes(WishCreatTypeActivity.this, R.string.data_error);
        }

    }

}
