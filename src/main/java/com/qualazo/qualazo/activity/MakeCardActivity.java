/*
 * Drives a greeting-card editor: the user attaches one medium (an album photo, a camera photo, a
 * recorded audio clip or a recorded or local video), then types a message and a signature and
 * opens a preview. The click handler and the photo dialog start child activities whose request
 * codes also serve as the selection type, and onActivityResult stores that type in selectType,
 * swaps the visible panels and prepares the crop view or playback. goPreview packs the chosen
 * media paths, text and signature into a GreetingCard for GreetingCardShowActivity. Media sits in
 * fixed cache files that deleteTempFile removes on delete, on a reset result from the preview and
 * in onDestroy, each time returning the screen to its empty state.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.utils.AppUtils;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import image.ImageLoader;
import com.qualazo.library.util.DisplayUtil;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.bean.GreetingCard;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.TextLengthUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.ClipSquareImageView;
import com.qualazo.qualazo.widget.CommonDialog;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import sz.itguy.wxlikevideo.camera.CameraUtils;

public class MakeCardActivity extends BaseActivity implements SubscriberListener {

    /**
     * Request codes for startActivityForResult; the first four are also stored in selectType to
     * record which medium the card holds, with 0 meaning nothing is chosen yet.
     */
    private static final int SELECT_PHOTO = 1;
    private static final int SHOOTING_PHOTO = 2;
    private static final int AUDIO_RE = 3;
    private static final int VIDEO_RE = 4;
    private static final int PREVIEW_CONTENT = 5;
    private static final int CROP_BG = 6;
    /**
     * Sample card image, switched between a Chinese and an English drawable by initSample.
     */
    @BindView(R.id.activity_make_card_t1)
    ImageView makeCardSampleIv;
    @BindView(R.id.make_card_select_ll)
    LinearLayout mMakeCardSelectLl;
    /**
     * Crop view for photo cards; its current frame decides the bitmap that saveCardImage writes to
     * MAKE_CARD_IMAGE.
     */
    @BindView(R.id.make_card_cut_iv)
    ClipSquareImageView mMakeCardCutIv;
    @BindView(R.id.make_card_edit_text_et)
    EditText mMakeCardEditTextEt;
    @BindView(R.id.make_card_edit_text_length_tv)
    TextView mMakeCardEditTextLengthTv;
    @BindView(R.id.make_card_sign_et)
    EditText mMakeCardSignEt;
    @BindView(R.id.make_card_sample_layout)
    LinearLayout mMakeCardSampleLayout;
    @BindView(R.id.make_card_cut_image_rl)
    RelativeLayout mMakeCardCutImageRl;
    @BindView(R.id.make_card_cut_type_iv)
    ImageView mMakeCardCutTypeIv;
    /**
     * emptyView and parentView are shown alternately: closeEmptyView shows parentView once a
     * medium arrives, and resetToMakeView shows emptyView again.
     */
    @BindView(R.id.activity_make_card_empty)
    View emptyView;
    @BindView(R.id.activity_make_card_parent)
    View parentView;
    /**
     * Plays a recorded or local video in place, hidden behind the cover image until the play
     * button is tapped.
     */
    @BindView(R.id.make_card_video_view)
    ScalableVideoView mScalableVideoView;
    @BindView(R.id.make_card_audio_video_preview_layout)
    RelativeLayout mAudioVideoLayout;
    @BindView(R.id.make_card_audio_play_btn)
    ImageView mAudioVideoPlayBtn;
    @BindView(R.id.make_card_top_conver_layer)
    ImageView mMakeCardTopCoverIv;
    @BindView(R.id.make_card_audio_cover_line)
    ImageView mMakeCardAudioCoverLine;
    @BindView(R.id.make_card_audio_cover_tv)
    TextView mMakeCardAudioCoverTv;
    /**
     * Limits are compared with the first value returned by TextLengthUtils.getTextLength, not with
     * the raw character count.
     */
    public int MAKE_CARD_TEXT_MAX_LENGTH = 200;
    public int MAKE_CARD_SIGN_MAX_LENGTH = 40;
    /**
     * Fixed cache files shared by every card made here; a new pick overwrites them and
     * deleteTempFile removes them.
     */
    public static final String MAKE_CARD_IMAGE_NAME = "make_card_image";
    public static final String MAKE_CARD_TEXT_PREVIEW_NAME = "make_card_text_preview";
    public static final String MAKE_CARD_RE_VIDEO_PREVIEW_NAME = "make_card_re_video_preview";
    /**
     * Built once at class load from FileUtils2.getCacheDir, so the paths stay the same for the
     * life of the process.
     */
    public static final String MAKE_CARD_IMAGE = FileUtils2.getCacheDir() + File.separator + MAKE_CARD_IMAGE_NAME;
    public static final String MAKE_CARD_TEXT_PREVIEW = FileUtils2.getCacheDir() + File.separator + MAKE_CARD_TEXT_PREVIEW_NAME;
    public static final String MAKE_CARD_RE_VIDEO_PREVIEW = FileUtils2.getCacheDir() + File.separator + MAKE_CARD_RE_VIDEO_PREVIEW_NAME;
    /**
     * Holds 0 or one of SELECT_PHOTO, SHOOTING_PHOTO, AUDIO_RE or VIDEO_RE; it controls the
     * preview button, the branches of goPreview and whether a newly picked photo becomes a cover
     * or the card image.
     */
    private int selectType;
    /**
     * Set when the video came from the path saved under "pref_local_path" instead of
     * MakeCardVideoReActivity.VIDEO_PATH, so goPreview sends that path.
     */
    private boolean isLocalVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 21 and above the translucent status and navigation flags are cleared and the
        // status bar is painted gray.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(Color.GRAY);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_card);
        // Binding must follow setContentView so the annotated fields find their views;
        // initEditText and initSample rely on those fields.
        ButterKnife.bind(this);
        // Registers the @EventInject method onCardSendSuccessed with the event framework.
        InjectUtils.injectOnlyEvent(this);
        initEditText();
        initSample();
    }

    private void initSample() {
        if (DisplayUtil.isChinese(this)) {
            makeCardSampleIv.setImageResource(R.drawable.make_card_sample);
        } else {
            makeCardSampleIv.setImageResource(R.drawable.card_example_en);
        }
    }

    private void initEditText() {
        // Outside Chinese locales the sample subtitle is hidden and the counter starts at the full
        // limit, for example "0/200".
        if (!DisplayUtil.isChinese(this)) {
            findViewById(R.id.make_card_sample_subtitle).setVisibility(View.GONE);
            mMakeCardEditTextLengthTv.setText("0/" + MAKE_CARD_TEXT_MAX_LENGTH);
        }
        // Enforces the message limit on every edit and keeps the counter in step with it.
        mMakeCardEditTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int[] length = TextLengthUtils.getTextLength(s.toString());
                // Over the limit, the text is cut to MAX - length[1] + (length[0] - MAX - 1)
                // characters; with MAX 200, length[0] 203 and length[1] 10 that is 200 - 10 + 2 =
                // 192. Setting the text fires this watcher again, which then updates the counter.
                if (length[0] > MAKE_CARD_TEXT_MAX_LENGTH) {
                    mMakeCardEditTextEt.setText(s.subSequence(0, MAKE_CARD_TEXT_MAX_LENGTH
                            - length[1] + (length[0] - MAKE_CARD_TEXT_MAX_LENGTH - 1)));
                    // setText moves the cursor to the start, so it is placed back at the end.
                    mMakeCardEditTextEt.setSelection(mMakeCardEditTextEt.getText().length());
                } else {
                    if (DisplayUtil.isChinese(MakeCardActivity.this)) {
                        // In Chinese locales the count is halved and rounded half up against half
                        // the limit; length[0] 7 gives (int)(3.5 + 0.5) = 4, shown as "4/100".
                        mMakeCardEditTextLengthTv.setText((int) ((length[0] / 2f) + 0.5) + "/" + MAKE_CARD_TEXT_MAX_LENGTH / 2);
                    } else {
                        mMakeCardEditTextLengthTv.setText(length[0] + "/" + MAKE_CARD_TEXT_MAX_LENGTH);
                    }
                }
            }
        });

        mMakeCardSignEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int[] length = TextLengthUtils.getTextLength(s.toString());
                // Same cut as the message watcher, against the 40 limit; the signature has no
                // counter.
                if (length[0] > MAKE_CARD_SIGN_MAX_LENGTH) {
                    mMakeCardSignEt.setText(s.subSequence(0, MAKE_CARD_SIGN_MAX_LENGTH
                            - length[1] + (length[0] - MAKE_CARD_SIGN_MAX_LENGTH - 1)));
                    mMakeCardSignEt.setSelection(mMakeCardSignEt.getText().length());
                }
            }
        });
    }

    //初始化Actionabr
    @Override
    protected void initTopBar() {
        // The right-hand "preview" action runs goPreview and stays hidden until a medium is
        // chosen.
        setTopTitle(getString(R.string.make_card_title));
        setTopBackIcon(R.drawable.back_icon_black);
        setTopRightString(getString(R.string.preview));
        setTopRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPreview();
            }
        });
        if (selectType == 0) {
            getTopRightTv().setVisibility(View.GONE);
        }

        // Forces the top bar to the actionbar height with no padding and, for a RelativeLayout
        // bar, centers its content vertically.
        ViewGroup topBar = getTopBar();
        ViewGroup.LayoutParams params = topBar.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.activity_actionbar_height);
        topBar.setPadding(0, 0, 0, 0);
        if (topBar instanceof RelativeLayout) {
            ((RelativeLayout) topBar).setGravity(Gravity.CENTER_VERTICAL);
        }

    }

    /**
     * Validates the inputs, builds a GreetingCard from the current selection and opens it in
     * preview mode; a RESULT_FIRST_USER reply comes back through onActivityResult as
     * PREVIEW_CONTENT.
     */
    private void goPreview() {
        // Text is required only when no medium is chosen; the signature is required in every case.
        if (TextUtils.isEmpty(mMakeCardEditTextEt.getText()) && selectType == 0) {
            ToastUtils.showShort(this, getString(R.string.preview_error));
            return;
        }

        if (TextUtils.isEmpty(mMakeCardSignEt.getText())) {
            ToastUtils.showShort(this, getString(R.string.preview_error_nosign));
            return;
        }
        Intent intent = new Intent(this, GreetingCardShowActivity.class);
        intent.putExtra("exat_is_preview_greeting_card", true);
        GreetingCard greetingCard = new GreetingCard();
        greetingCard.setSenderName(mMakeCardSignEt.getText().toString());
        GreetingCard.GreetingCardData data = new GreetingCard.GreetingCardData();
        // selectType 0 adds no media, so only the text and the signature reach the card.
        switch (selectType) {
            case SELECT_PHOTO:
            case SHOOTING_PHOTO:
                // The crop is written to MAKE_CARD_IMAGE first, so the preview reads the current
                // frame and not an earlier capture.
                saveCardImage();
                data.setImageUrl(MAKE_CARD_IMAGE);
                break;
            case AUDIO_RE:
                data.setAudioUrl(MakeCardAudioReActivity.cardAudioPath);
                // An audio card gets a cover only if one was cropped into
                // MAKE_CARD_RE_VIDEO_PREVIEW.
                if (new File(MAKE_CARD_RE_VIDEO_PREVIEW).exists()) {
                    data.setAudioPreviewImageUrl(MAKE_CARD_RE_VIDEO_PREVIEW);
                }
                break;
            case VIDEO_RE:
                // The thumbnail saved in onActivityResult becomes the video cover.
                data.setVedioUrl(isLocalVideo ? MmkvPrefs.getString(this, "pref_local_path", "") : MakeCardVideoReActivity.VIDEO_PATH);
                data.setVedioPreviewImageUrl(MAKE_CARD_RE_VIDEO_PREVIEW);
                break;
        }
        // Text is optional beside a medium and is attached only when not empty.
        if (mMakeCardEditTextEt.getText().length() > 0) {
            data.setText(mMakeCardEditTextEt.getText().toString());
        }
        greetingCard.setGreetingCardData(data);
        intent.putExtra("exat_greeting_card", greetingCard);
        startActivityForResult(intent, PREVIEW_CONTENT);
    }


    /**
     * Writes the crop view's current clip as JPEG at quality 100 to MAKE_CARD_IMAGE; with no clip
     * bitmap the file is left unchanged.
     */
    private void saveCardImage() {
        Bitmap bitmap = mMakeCardCutIv.getClipBitmap();
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(MAKE_CARD_IMAGE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the empty placeholder and shows the editor panel; resetToMakeView does the opposite.
     */
    private void closeEmptyView() {
        emptyView.setVisibility(View.GONE);
        parentView.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.make_card_read_send_card_tv, R.id.make_card_make_image_iv, R.id.make_card_make_audio_iv,
            R.id.make_card_make_video_iv,
            R.id.new_make_card_make_image_iv, R.id.new_make_card_make_audio_iv,
            R.id.new_make_card_make_video_iv, R.id.new_make_card_read_send_card_tv,
            R.id.make_card_audio_delete_iv, R.id.make_card_cut_square_iv,
            R.id.make_card_cut_horizontal_iv, R.id.make_card_cut_vertical_iv,
            R.id.make_card_cut_delete_iv, R.id.make_card_add_cover_iv
    })
    public void onClick(View view) {
        // Image buttons open the photo dialog, audio and video buttons start the recorders after a
        // permission check, the cut buttons change the crop frame, and the delete buttons ask
        // before clearing the medium.
        switch (view.getId()) {
            case R.id.make_card_make_image_iv:
            case R.id.new_make_card_make_image_iv:
                showMakeImageDialog();
                break;
            // Without microphone permission (checked by AppUtils) a dialog sends the user to this
            // app's system settings page instead of starting the recorder.
            case R.id.make_card_make_audio_iv:
            case R.id.new_make_card_make_audio_iv:
                //检查麦克风权限
                if (AppUtils.hasRecordAudioPermission(this)) {
                    Intent intent = new Intent(this, MakeCardAudioReActivity.class);
                    startActivityForResult(intent, AUDIO_RE);
                } else {
                    final CommonDialog alertDialog = new CommonDialog(this);
                    alertDialog.setMessage(R.string.open_audio_error);
                    alertDialog.setPositiveButton(R.string.immediately_receive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName())));
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                break;
            case R.id.make_card_make_video_iv:
            case R.id.new_make_card_make_video_iv:
                //检查相机权限
                Camera camera = CameraUtils.openCamera(CameraUtils
                        .getDefaultCameraId());
                // Camera permission is probed by opening the default camera; a null camera shows
                // the settings dialog.
                if (camera == null) {
                    final CommonDialog alertDialog = new CommonDialog(this);
                    alertDialog.setMessage(R.string.open_camera_error1);
                    alertDialog.setPositiveButton(R.string.immediately_receive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName())));
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else {
                    // The probe camera is released before starting the recorder so that screen can
                    // open the camera itself.
                    camera.release();
                    Intent intent = new Intent(this, MakeCardVideoReActivity.class);
                    startActivityForResult(intent, VIDEO_RE);
                }
                break;
            case R.id.make_card_audio_delete_iv:
            case R.id.make_card_cut_delete_iv:
                showDeleteDialog();
                break;
            case R.id.make_card_cut_square_iv:
                mMakeCardCutTypeIv.setImageResource(R.drawable.make_card_cut_image_square);
                // Each frame option sets its indicator icon, an inset from the view edge (26 dp
                // for square and vertical, 60 dp for horizontal) and the clip ratio: 1:1, 4:3 or
                // 3:4.
                mMakeCardCutIv.setBorderDistance(DisplayUtil.dpToPx(this, 26.0F));
                mMakeCardCutIv.setClipRatio(1, 1);
                break;
            case R.id.make_card_cut_horizontal_iv:
                mMakeCardCutTypeIv.setImageResource(R.drawable.make_card_cut_image_horizontal);
                mMakeCardCutIv.setBorderDistance(DisplayUtil.dpToPx(this, 60.0F));
                mMakeCardCutIv.setClipRatio(4, 3);
                break;
            case R.id.make_card_cut_vertical_iv:
                mMakeCardCutTypeIv.setImageResource(R.drawable.make_card_cut_image_vertical);
                mMakeCardCutIv.setBorderDistance(DisplayUtil.dpToPx(this, 26.0F));
                mMakeCardCutIv.setClipRatio(3, 4);
                break;
            case R.id.make_card_add_cover_iv:
                showMakeImageDialog();
                break;
            // Opens the list of received cards; this does not touch the current draft.
            case R.id.make_card_read_send_card_tv:
            case R.id.new_make_card_read_send_card_tv:
                startActivity(new Intent(this, GreetingCardListActivity.class));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pauses any audio or video that is playing when the screen leaves the foreground;
            // errors from either player are ignored.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                mAudioVideoPlayBtn.clearAnimation();
            }
            if (mScalableVideoView != null && mScalableVideoView.isPlaying()) {
                // The play button is shown again so a tap can resume the paused video.
                mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                mScalableVideoView.pause();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mPlayer != null) {
                mPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Temporary media is deleted when the screen is destroyed, so a draft does not outlive
        // this activity.
        deleteTempFile();
    }

    /**
     * Deletes the four cache files, returns the views to the empty state and clears selectType, so
     * a later preview sends no old media.
     */
    private void deleteTempFile() {
        File file = new File(MAKE_CARD_IMAGE);
        if (file.exists()) {
            file.delete();
        }
        // The audio and video paths are static fields of the recorder activities, shared with
        // them.
        file = new File(MakeCardAudioReActivity.cardAudioPath);
        if (file.exists()) {
            file.delete();
        }
        file = new File(MakeCardVideoReActivity.VIDEO_PATH);
        if (file.exists()) {
            file.delete();
        }
        file = new File(MAKE_CARD_RE_VIDEO_PREVIEW);
        if (file.exists()) {
            file.delete();
        }
        resetToMakeView();
        selectType = 0;
    }

    /**
     * Created on the first audio result and reused; released only in onDestroy.
     */
    private MediaPlayer mPlayer;
    /**
     * Replaced on each call to showMakeImageDialog; the row listeners dismiss whichever dialog is
     * current.
     */
    private CommonDialog dialog;

    /**
     * Builds a two-row dialog in code (album and camera), each row sending a result back as
     * SELECT_PHOTO or SHOOTING_PHOTO.
     */
    private void showMakeImageDialog() {
        dialog = new CommonDialog(this);
        dialog.setTitle(R.string.add_photo);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView selectAlubum = new TextView(this);
        TextView shootingPhoto = new TextView(this);
        layout.addView(selectAlubum);
        layout.addView(shootingPhoto);
        dialog.setCustomView(layout);
        selectAlubum.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shootingPhoto.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        selectAlubum.setPadding(DisplayUtil.dpToPx(this, 20.0F), DisplayUtil.dpToPx(this, 15.0F),
                DisplayUtil.dpToPx(this, 20.0F), DisplayUtil.dpToPx(this, 15.0F));
        shootingPhoto.setPadding(DisplayUtil.dpToPx(this, 20.0F), DisplayUtil.dpToPx(this, 15.0F),
                DisplayUtil.dpToPx(this, 20.0F), DisplayUtil.dpToPx(this, 15.0F));

        selectAlubum.setBackgroundResource(R.drawable.item_bg);
        shootingPhoto.setBackgroundResource(R.drawable.item_bg);

        selectAlubum.setText(R.string.select_form_album);
        shootingPhoto.setText(R.string.use_camera);

        selectAlubum.setTextColor(getResources().getColor(R.color.text_color_black_important));
        shootingPhoto.setTextColor(getResources().getColor(R.color.text_color_black_important));

        selectAlubum.setTextSize(16);
        shootingPhoto.setTextSize(16);

        dialog.setNegativeButton(R.string.cancel);
        selectAlubum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album pick limited to images; the chosen Uri comes back in the result Intent.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, SELECT_PHOTO);
                dialog.dismiss();
            }
        });
        shootingPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission the settings dialog is shown and the picker dialog
                // stays open.
                if (PermissionHelper.isPermissionGranted(Manifest.permission.CAMERA)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes straight to MAKE_CARD_IMAGE, so onActivityResult reads the
                    // file and not the returned Intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MAKE_CARD_IMAGE)));
                    startActivityForResult(intent, SHOOTING_PHOTO);
                    dialog.dismiss();
                } else {
                    final CommonDialog alertDialog = new CommonDialog(MakeCardActivity.this);
                    alertDialog.setMessage(R.string.open_camera_error1);
                    alertDialog.setPositiveButton(R.string.immediately_receive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName())));
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Routes every child result by request code; the two photo cases behave differently when an
     * audio or video card is already open, turning the image into a cover crop rather than the
     * card image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        switch (requestCode) {
            // The result code is not checked; a missing Intent or Uri is treated as a cancelled
            // pick and shows a toast.
            case SELECT_PHOTO:
                if (data != null) {
                    uri = data.getData();
                }
                if (uri != null) {
                    closeEmptyView();
                    // With an audio or video card open, the photo is cropped to the size of the
                    // media preview and written to MAKE_CARD_RE_VIDEO_PREVIEW, returning as
                    // CROP_BG.
                    if (selectType == AUDIO_RE || selectType == VIDEO_RE) {
                        DisplayUtil.startCropImage(uri, this, CROP_BG, MAKE_CARD_RE_VIDEO_PREVIEW,
                                mAudioVideoLayout.getWidth(), mAudioVideoLayout.getHeight());
                        // Leaves the outer switch, so selectType keeps its audio or video value.
                        break;
                    }
                    mMakeCardSelectLl.setVisibility(View.GONE);
                    mMakeCardCutImageRl.setVisibility(View.VISIBLE);
                    selectType = SELECT_PHOTO;


                    // Only content and file schemes are decoded; any other scheme leaves the crop
                    // view unchanged.
                    if (uri.getScheme().equals("content")) {
                        mMakeCardCutIv.setImageBitmap(ImageLoader.getBitmapFromUri(uri, this));
                    } else if (uri.getScheme().equals("file")) {
                        mMakeCardCutIv.setImageBitmap(loadFileBitmap(uri.getPath()));
                    }
                    // Resets the frame to square after 200 ms, matching the default of the square
                    // option.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMakeCardCutIv.setClipRatio(1, 1);
                        }
                    }, 200);
                    updateView();
                } else {
                    Toast.makeText(this, getString(R.string.reselect_photo), Toast.LENGTH_SHORT).show();
                }


                break;
            case SHOOTING_PHOTO:
                switch (resultCode) {
                    case RESULT_OK:
                        closeEmptyView();
                        // Here the captured photo becomes a cover: it is rotated by its stored
                        // orientation and saved through FileUtils2 under MAKE_CARD_IMAGE_NAME, the
                        // same name MAKE_CARD_IMAGE ends with, before cropping.
                        if (selectType == AUDIO_RE || selectType == VIDEO_RE) {
                            Bitmap bitmap = BitmapFactory.decodeFile(MAKE_CARD_IMAGE);
                            Bitmap rotatedBitmap = ImageLoader.rotateBitmap(bitmap, ImageLoader.readPictureDegree(MAKE_CARD_IMAGE));
                            FileUtils2.saveBitmap(rotatedBitmap, MAKE_CARD_IMAGE_NAME);
                            // Both bitmaps are recycled once saved, and any error doing so is
                            // ignored.
                            try {
                                bitmap.recycle();
                                rotatedBitmap.recycle();
                            } catch (Exception e) {

                            }
                            DisplayUtil.startCropImage(Uri.fromFile(new File(MAKE_CARD_IMAGE)), this, CROP_BG,
                                    MAKE_CARD_RE_VIDEO_PREVIEW,
                                    mAudioVideoLayout.getWidth(), mAudioVideoLayout.getHeight());
                            // This break only exits the resultCode switch, skipping the selectType
                            // update; the outer break follows.
                            break;
                        }
                        // Otherwise the capture becomes the card image, rotated upright by
                        // setCutImage.
                        selectType = SHOOTING_PHOTO;
                        setCutImage(MAKE_CARD_IMAGE);
                        updateView();
                        break;
                    // Any result code other than OK or CANCELED does nothing.
                    case RESULT_CANCELED:
                        Toast.makeText(this, getString(R.string.reselect_photo), Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
                break;
            case AUDIO_RE:
                // selectType is set before the file check, so if the recording is missing the
                // method returns early without updateView or super.onActivityResult.
                if (resultCode == MakeCardAudioReActivity.resultOk) {

                    selectType = AUDIO_RE;
                    closeEmptyView();
                    File file = new File(MakeCardAudioReActivity.cardAudioPath);
                    if (!file.exists()) {
                        return;
                    }
                    mMakeCardSelectLl.setVisibility(View.GONE);
                    mMakeCardCutImageRl.setVisibility(View.GONE);
                    mAudioVideoLayout.setVisibility(View.VISIBLE);
                    mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                    mScalableVideoView.setVisibility(View.GONE);
                    mMakeCardTopCoverIv.setVisibility(View.GONE);
                    mMakeCardAudioCoverLine.setVisibility(View.VISIBLE);
                    mMakeCardAudioCoverTv.setVisibility(View.VISIBLE);

                    // reset puts a reused player back in its idle state, which setDataSource
                    // requires; prepare runs synchronously on this thread.
                    if (mPlayer == null) {
                        mPlayer = new MediaPlayer();
                    }
                    try {
                        mPlayer.reset();
                        mPlayer.setDataSource(file.getPath());
                        mPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The play button gets the audio animation drawable, stopped until tapped; the
                    // cast depends on that drawable being an AnimationDrawable.
                    mAudioVideoPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable
                            .audio_play_drawable));
                    AnimationDrawable animationDrawable = (AnimationDrawable) mAudioVideoPlayBtn.getDrawable();
                    animationDrawable.stop();
                    // A tap starts both the animation and playback, and completion stops the
                    // animation.
                    mAudioVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((AnimationDrawable) mAudioVideoPlayBtn.getDrawable()).start();
                            mPlayer.start();
                        }
                    });
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            ((AnimationDrawable) mAudioVideoPlayBtn.getDrawable()).stop();
                        }
                    });
                    updateView();
                }
                break;
            case VIDEO_RE:
                // Accepts only the recorder's RESULT_RECORDED code.
                if (resultCode == MakeCardVideoReActivity.RESULT_RECORDED) {
                    selectType = VIDEO_RE;
                    closeEmptyView();
                    // Falls back to the path saved under "pref_local_path" when no recording
                    // exists at VIDEO_PATH, and stops if neither file exists.
                    File file = new File(MakeCardVideoReActivity.VIDEO_PATH);
                    if (!file.exists()) {
                        file = new File(MmkvPrefs.getString(this, "pref_local_path", ""));
                        if (!file.exists()) {
                            return;
                        }
                        isLocalVideo = true;
                    }
                    mMakeCardSelectLl.setVisibility(View.GONE);
                    mMakeCardCutImageRl.setVisibility(View.GONE);
                    mAudioVideoLayout.setVisibility(View.VISIBLE);
                    mScalableVideoView.setVisibility(View.GONE);
                    mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                    // A mini thumbnail of the video is saved as MAKE_CARD_RE_VIDEO_PREVIEW_NAME
                    // for goPreview's cover and also shown over the player; when it is null
                    // nothing is saved.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(),
                            MediaStore.Images.Thumbnails.MINI_KIND);
                    if (bitmap != null) {
                        FileUtils2.saveBitmap(bitmap, MAKE_CARD_RE_VIDEO_PREVIEW_NAME);
                    }
                    mMakeCardTopCoverIv.setVisibility(View.VISIBLE);
                    mMakeCardTopCoverIv.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                    mAudioVideoPlayBtn.setImageResource(R.drawable.video_play_btn_selector);
                    // The video is prepared now so the first tap can start it at once; errors are
                    // only printed.
                    try {
                        mScalableVideoView.setDataSource(file.getAbsolutePath());
                        mScalableVideoView.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A tap shows the video in place of the cover and hides the button until
                    // playback completes.
                    mAudioVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mScalableVideoView.start();
                            mScalableVideoView.setVisibility(View.VISIBLE);
                            mMakeCardTopCoverIv.setVisibility(View.GONE);
                            mAudioVideoPlayBtn.setVisibility(View.GONE);
                            mScalableVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
                    updateView();
                }
                break;
            case PREVIEW_CONTENT:
                // RESULT_FIRST_USER from the preview clears the draft and returns to the choice
                // panel; other codes keep it for more editing.
                if (resultCode == RESULT_FIRST_USER) {
                    selectType = 0;
                    mMakeCardSelectLl.setVisibility(View.VISIBLE);
                    mMakeCardCutImageRl.setVisibility(View.GONE);
                    mAudioVideoLayout.setVisibility(View.GONE);
                    deleteTempFile();
                    mMakeCardEditTextEt.setText("");
                    mMakeCardCutIv.destroyDrawingCache();
                    updateView();
                }
                break;
            // The result code is not checked; whatever is in MAKE_CARD_RE_VIDEO_PREVIEW is shown
            // as the cover and the audio cover hint is hidden.
            case CROP_BG:
                mMakeCardTopCoverIv.setVisibility(View.VISIBLE);
                mMakeCardTopCoverIv.setImageBitmap(loadFileBitmap(MAKE_CARD_RE_VIDEO_PREVIEW));
                mMakeCardAudioCoverLine.setVisibility(View.GONE);
                mMakeCardAudioCoverTv.setVisibility(View.GONE);
                break;
        }
        // Skipped by the early returns in the audio and video cases.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the text, counter, signature and preview action once a medium is chosen, or resets
     * everything when selectType is 0.
     */
    private void updateView() {
        if (selectType == 0) {
            resetToMakeView();
        } else {
            mMakeCardEditTextEt.setVisibility(View.VISIBLE);
            mMakeCardEditTextLengthTv.setVisibility(View.VISIBLE);
            mMakeCardSignEt.setVisibility(View.VISIBLE);
            mMakeCardSampleLayout.setVisibility(View.GONE);
            getTopRightTv().setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns every view to its empty state and stops playback; it leaves selectType and the cache
     * files alone, which deleteTempFile handles.
     */
    private void resetToMakeView() {
        emptyView.setVisibility(View.VISIBLE);
        parentView.setVisibility(View.GONE);
        mMakeCardSampleLayout.setVisibility(View.VISIBLE);
        mMakeCardEditTextEt.setVisibility(View.GONE);
        mMakeCardEditTextLengthTv.setVisibility(View.GONE);
        mMakeCardSignEt.setVisibility(View.GONE);
        mMakeCardAudioCoverLine.setVisibility(View.GONE);
        mMakeCardAudioCoverTv.setVisibility(View.GONE);
        mMakeCardTopCoverIv.setVisibility(View.GONE);
        // Clears the local-video flag and its stored path so the next video result checks the
        // recorded file first.
        isLocalVideo = false;
        MmkvPrefs.remove(this, "pref_local_path");
        // Clearing the fields runs their watchers, so the counter drops back to zero.
        mMakeCardEditTextEt.setText("");
        mMakeCardSignEt.setText("");
        getTopRightTv().setVisibility(View.GONE);
        mAudioVideoPlayBtn.clearAnimation();
        // The players are stopped and reset only while playing; errors are printed.
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.reset();
            }
            if (mScalableVideoView.isPlaying()) {
                mScalableVideoView.stop();
                mScalableVideoView.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the file downsampled, rotates it upright by its stored orientation and puts it in the
     * crop view; if decoding fails the views stay as they were.
     */
    private void setCutImage(String filePath) {
        Bitmap bitmap = loadFileBitmap(filePath);
        bitmap = ImageLoader.rotateBitmap(bitmap, ImageLoader.readPictureDegree(filePath));
        if (bitmap != null) {
            mMakeCardSelectLl.setVisibility(View.GONE);
            mMakeCardCutImageRl.setVisibility(View.VISIBLE);
            mMakeCardCutIv.setImageBitmap(bitmap);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMakeCardCutIv.setClipRatio(1, 1);
                }
            }, 200);
        }
    }

    /**
     * Decodes only the bounds first, then decodes with a sample size from the image width; a 4000
     * px wide image on a 1080 px screen gives 8000 / 1080 = 7, and an image narrower than half the
     * screen gives 0, decoded at full size.
     */
    private Bitmap loadFileBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = options.outWidth * 2 / DisplayUtil.getScreenWidth(this);
        return BitmapFactory.decodeFile(filePath, options);
    }


    /**
     * Built once on first use and shown again on later deletes.
     */
    private CommonDialog deleteDialog;

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog(this);
            deleteDialog.setMessage(R.string.delete_prompt);
            deleteDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm the choice panel returns and deleteTempFile clears the files, the
                    // views and selectType.
                    mMakeCardSelectLl.setVisibility(View.VISIBLE);
                    mMakeCardCutImageRl.setVisibility(View.GONE);
                    mAudioVideoLayout.setVisibility(View.GONE);
                    deleteTempFile();
                    mScalableVideoView.setVisibility(View.GONE);
                    mMakeCardCutIv.destroyDrawingCache();
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setNegativeButton(R.string.give_up);
        }
        deleteDialog.show();
    }

    /**
     * Runs on the UI thread when an "E_SECRET_SEND_SUCCESSED" event is posted; the body takes no
     * action.
     */
    @EventInject(eventType = "E_SECRET_SEND_SUCCESSED", runThread = TaskType.UI)
    public void onCardSendSuccessed(EventData data) {

    }

    /**
     * Callback from SubscriberListener for failures while delivering events; the empty body
     * ignores them.
     */
    @Override
    public void onEventException(String eventType, EventData subscriberEventData, Throwable throwable) {
    }


}
