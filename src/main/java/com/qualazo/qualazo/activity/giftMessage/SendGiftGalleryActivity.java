/*
 * Shows a horizontal picker of three gift kinds (image, voice, video) and starts the matching
 * creation flow when the action text is tapped. onCreate fills the shared giftTypes list. The
 * picker's adapter and the tap handlers both read that list by index. The item-changed listener
 * keeps currentPosition, the action text, the title and three indicator images in step with the
 * centred card. A tap runs the flow at once when the helper permission checks pass; otherwise
 * onRequestPermissionsResult can replay the same choice through onDoTvGranted. Images pass through
 * a choose-or-shoot dialog and are re-encoded to one file before GiftInfoAddActivity opens, while
 * video paths come back from the recorder callback as extras.
 */
package com.qualazo.qualazo.activity.giftMessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.PermissionUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.GiftTypeSelectBean;
import com.qualazo.qualazo.record.RecorderConfig;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.PictureSelectUtil;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.widget.discretescrollview.DSVOrientation;
import com.qualazo.qualazo.widget.discretescrollview.DiscreteScrollAdapter;
import com.qualazo.qualazo.widget.discretescrollview.DiscreteScrollView;
import com.qualazo.qualazo.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;
import common.LocaleUtils;
import common.Logger;
import app.jewelry.JewelryUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SendGiftGalleryActivity extends BaseActivity {
    @BindView(R.id.item_picker)
    DiscreteScrollView itemPicker;
    @BindView(R.id.do_tv)
    TextView doTv;

    /**
     * Adapter index of the centred card, changed only by the item-changed listener. It starts at
     * 0, so a tap before any swipe uses the first (image) entry.
     */
    private int currentPosition = 0;
    /**
     * Filled once in onCreate in the order image, voice, video. Adapter positions 0, 1 and 2
     * therefore hold type codes 2, 3 and 4, and the indicator branches rely on that order.
     */
    private List<GiftTypeSelectBean> giftTypes = new ArrayList<>();
    private DiscreteScrollAdapter adapter;
    /**
     * Holds the most recently built photo dialog so the pick and capture callbacks can dismiss it;
     * each getPhotoDialog call replaces it.
     */
    private CustomDialog photoDialog;
    @BindView(R.id.gift_gallery_index0_iv)
    ImageView mIndexIv0;
    @BindView(R.id.gift_gallery_index1_iv)
    ImageView mIndexIv1;
    @BindView(R.id.gift_gallery_index2_iv)
    ImageView mIndexIv2;

    /**
     * The back icon closes this screen and the right icon opens the gift list through
     * openGiftList.
     */
    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(view -> finish());
        setTopRightIcon(R.drawable.gift_list);
        setTopRightOnClick(this::openGiftList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_gallery);
        ButterKnife.bind(this);
        // The ints 2, 3 and 4 given here match the cases that onDoTvClicked and onDoTvGranted
        // switch on.
        giftTypes.add(new GiftTypeSelectBean(R.drawable.gift_type_photo, getString(R.string.gift_type_image_hint), getString(R.string.gift_type_image), 2, getString(R.string.gift_type_image_title)));
        giftTypes.add(new GiftTypeSelectBean(R.drawable.gift_type_voice, getString(R.string.gift_type_voice_hint), getString(R.string.gift_type_voice), 3, getString(R.string.gift_type_sound_title)));
        giftTypes.add(new GiftTypeSelectBean(R.drawable.gift_type_video, getString(R.string.gift_type_video_hint), getString(R.string.gift_type_video), 4, getString(R.string.gift_type_video_title)));
        itemPicker = findViewById(R.id.item_picker);
        itemPicker.setOrientation(DSVOrientation.HORIZONTAL);
        adapter = DiscreteScrollAdapter.wrap(new GiftTypeAdapter());
        itemPicker.setAdapter(adapter);
        // Two shared size sets for the indicator images: 25 by 8 dp for the centred card's image
        // and 10 by 8 dp for the rest, each with 4 dp margins on every side.
        LinearLayout.LayoutParams index0LayoutParams0 = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, 25), AppUtils.dpToPx(this, 8));
        LinearLayout.LayoutParams index0LayoutParams1 = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 8));
        int p = AppUtils.dpToPx(this, 4);
        index0LayoutParams0.setMargins(p, p, p, p);
        index0LayoutParams1.setMargins(p, p, p, p);

        // The selected page indicator is wide, the others narrow
        itemPicker.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                // Storing the position here lets the tap handlers pick the right type. For
                // example, swiping to the second card sets it to 1, so a tap reads type 3 and
                // opens the voice screen.
                currentPosition = adapterPosition;
                doTv.setText(giftTypes.get(adapterPosition).getDescribe());
                setTopTitle(giftTypes.get(adapterPosition).getName());
                // Only positions 0 to 2 have a branch, one per entry; any other position leaves
                // the indicators as they were.
                if (adapterPosition == 0) {
                    mIndexIv0.setImageResource(R.drawable.gift_gallery_selected);
                    mIndexIv0.setLayoutParams(index0LayoutParams0);
                    mIndexIv1.setImageResource(R.drawable.gift_gallery_unselected);
                    mIndexIv1.setLayoutParams(index0LayoutParams1);
                    mIndexIv2.setImageResource(R.drawable.gift_gallery_unselected);
                    mIndexIv2.setLayoutParams(index0LayoutParams1);
                } else if (adapterPosition == 1) {
                    mIndexIv0.setImageResource(R.drawable.gift_gallery_unselected);
                    mIndexIv0.setLayoutParams(index0LayoutParams1);
                    mIndexIv1.setImageResource(R.drawable.gift_gallery_selected);
                    mIndexIv1.setLayoutParams(index0LayoutParams0);
                    mIndexIv2.setImageResource(R.drawable.gift_gallery_unselected);
                    mIndexIv2.setLayoutParams(index0LayoutParams1);
                } else if (adapterPosition == 2) {
                    mIndexIv0.setImageResource(R.drawable.gift_gallery_unselected);
                    mIndexIv0.setLayoutParams(index0LayoutParams1);
                    mIndexIv1.setImageResource(R.drawable.gift_gallery_unselected);
                    mIndexIv1.setLayoutParams(index0LayoutParams1);
                    mIndexIv2.setImageResource(R.drawable.gift_gallery_selected);
                    mIndexIv2.setLayoutParams(index0LayoutParams0);
                }
            }
        });
        // Only logs scroll progress. Its currentPosition parameter shadows the field and does not
        // update it.
        itemPicker.addScrollListener((scrollPosition, currentPosition, newPosition, currentHolder, newCurrent) -> {
            Logger.debug("aab scrollPosition = " + scrollPosition);
            Logger.debug("aab currentPosition = " + currentPosition);
            Logger.debug("aab newPosition = " + newPosition);
        });

        JewelryUtils.isCurrentSupportedSeries();
        doTv.setOnClickListener(v -> {
            onDoTvClicked();
        });
    }

    /**
     * Reads the type of the centred card and starts its flow only when both helper checks return
     * true. Because && short-circuits, the second helper is not called when the first returns
     * false. If either check fails nothing starts here, and the flow can still run later through
     * onDoTvGranted. Image needs camera and storage, voice needs audio and storage, and video
     * needs camera and audio; each started flow also records a MobclickAgent event.
     */
    private void onDoTvClicked(){
        int type = giftTypes.get(currentPosition).getType();
        switch (type) {
            case 2:
                //图片
                if (PermissionHelper.checkCameraPermission(this) && PermissionHelper.checkLegacyStoragePermission(this)) {
                    getPhotoDialog(SendGiftGalleryActivity.this);
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sercet_make_photo");
                }

                break;
            case 3:
                //录音
                if (PermissionHelper.requestRecordAudioPermission(this) && PermissionHelper.checkLegacyStoragePermission(SendGiftGalleryActivity.this)) {
                    startActivity(new Intent(this, GiftVoiceAddActivity.class));
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sercet_make_voice");
                }
                break;
            case 4:
                if (PermissionHelper.checkCameraPermission(this) && PermissionHelper.requestRecordAudioPermission(this)) {
                    // The recorder is set to 720 by 1280 and the callback is registered before
                    // launch, so the finished video and cover paths arrive at
                    // openVideoInfoFromRecorder.
                    RecorderConfig config = new RecorderConfig("GIFT");
                    config.setWidth(720);
                    config.setHeight(1280);
                    config.registerCallback((videoFile, coverFile) -> openVideoInfoFromRecorder(videoFile, coverFile));
                    config.launch(SendGiftGalleryActivity.this);
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sercet_make_video");
                }
                break;
        }
    }

    /**
     * Same dispatch as onDoTvClicked but without the permission checks. It runs only from the
     * posted call after a grant, so it uses whatever currentPosition holds at that moment.
     */
    private void onDoTvGranted(){
        int type = giftTypes.get(currentPosition).getType();
        switch (type) {
            case 2:
                getPhotoDialog(SendGiftGalleryActivity.this);
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sercet_make_photo");
                break;
            case 3:
                startActivity(new Intent(this, GiftVoiceAddActivity.class));
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sercet_make_voice");
                break;
            case 4:
                RecorderConfig config = new RecorderConfig("GIFT");
                config.setWidth(720);
                config.setHeight(1280);
                config.registerCallback((videoFile, coverFile) -> openVideoInfoFromPermission(videoFile, coverFile));
                config.launch(SendGiftGalleryActivity.this);
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_sercet_make_video");
                break;
        }
    }

    /**
     * Builds the same intent as openVideoInfoFromRecorder: the int from_type 4 plus both paths.
     * The two differ only in which launch path registered them as the recorder callback.
     */
    private void openVideoInfoFromPermission(String videoPath, String coverPath) {
        startActivity(new Intent(this, GiftInfoAddActivity.class)
                .putExtra("from_type", 4)
                .putExtra("video_path", videoPath)
                .putExtra("cover_path", coverPath)
        );

    }

    private void openVideoInfoFromRecorder(String videoPath, String coverPath) {
        startActivity(new Intent(this, GiftInfoAddActivity.class)
                .putExtra("from_type", 4)
                .putExtra("video_path", videoPath)
                .putExtra("cover_path", coverPath)
        );
    }

    /**
     * Here from_type is the String "list_send", unlike the int from_type values sent to
     * GiftInfoAddActivity.
     */
    private void openGiftList(View v) {
        startActivity(new Intent(this, GiftMessageListActivity.class)
                .putExtra("from_type", "list_send"));
    }

    /**
     * Renders one card per giftTypes entry, so the picker's length follows the list size.
     */
    private class GiftTypeAdapter extends RecyclerView.Adapter<GiftTypeAdapter.GiftTypeViewHolder> {

        @Override
        public GiftTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gift_type_item, viewGroup, false);
            return new GiftTypeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(GiftTypeViewHolder holder, int position) {
            holder.bgImageView.setImageResource(giftTypes.get(position).getImageResource());
            holder.titleView.setText(giftTypes.get(position).getTitle());
            // The subtitle is chosen again on every bind from
            // JewelryUtils.isCurrentSupportedSeries(), with the touch wording used when it returns
            // true.
            holder.subtitleView.setText(JewelryUtils.isCurrentSupportedSeries() ? getString(R.string.gift_type_subtitle_touch) : getString(R.string.gift_type_subtitle));
        }

        @Override
        public int getItemCount() {
            return giftTypes.size();
        }


        /**
         * Caches the three child views found once per inflated item, so each bind only sets their
         * content.
         */
        public class GiftTypeViewHolder extends RecyclerView.ViewHolder {

            ImageView bgImageView;
            TextView titleView;
            TextView subtitleView;

            public GiftTypeViewHolder(View itemView) {
                super(itemView);
                bgImageView = itemView.findViewById(R.id.gift_type_bg_iv);
                titleView = itemView.findViewById(R.id.gift_type_title);
                subtitleView = itemView.findViewById(R.id.gift_type_text);
            }
        }
    }

    /**
     * Builds a new dialog on every call, with two full-width rows for choosing a photo or using
     * the camera plus a cancel text. The rows call onSelectPhotoClick and onTakePhotoClick, and
     * onPhotoPicked or onPhotoTaken dismisses the dialog through the photoDialog field after the
     * image is handled.
     */
    public void getPhotoDialog(Context context) {
        photoDialog = new CustomDialog(context);
        photoDialog.setTitle(R.string.wish_add_img);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView selectPhotoTextView = new TextView(context);
        TextView takePhotoTextView = new TextView(context);
        layout.addView(selectPhotoTextView);
        layout.addView(takePhotoTextView);
        photoDialog.setCustomContent(layout);

        selectPhotoTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        takePhotoTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Each row gets 20 dp of padding left and right and 15 dp top and bottom, converted to
        // pixels for this context.
        selectPhotoTextView.setPadding(LocaleUtils.dp2px(context, 20), LocaleUtils.dp2px(context, 15), LocaleUtils.dp2px(context, 20), LocaleUtils.dp2px(context, 15));
        takePhotoTextView.setPadding(LocaleUtils.dp2px(context, 20), LocaleUtils.dp2px(context, 15), LocaleUtils.dp2px(context, 20), LocaleUtils.dp2px(context, 15));

        selectPhotoTextView.setBackgroundResource(R.drawable.item_bg);
        takePhotoTextView.setBackgroundResource(R.drawable.item_bg);

        selectPhotoTextView.setText(R.string.select_photo);
        takePhotoTextView.setText(R.string.use_camera);


        selectPhotoTextView.setTextColor(getResources().getColor(R.color.text_color_black_important));
        takePhotoTextView.setTextColor(getResources().getColor(R.color.text_color_black_important));

        // TextView.setTextSize(float) treats 16 as scaled pixels, so the rows follow the user's
        // font scale.
        selectPhotoTextView.setTextSize(16);
        takePhotoTextView.setTextSize(16);

        photoDialog.showCancelText(R.string.cancel);

        selectPhotoTextView.setOnClickListener(this::onSelectPhotoClick);
        takePhotoTextView.setOnClickListener(this::onTakePhotoClick);

        photoDialog.show();
    }

    /**
     * The 960 by 720 output keeps the same 4:3 ratio as the crop, so the stored picture matches
     * the crop frame.
     */
    private void onSelectPhotoClick(View view) {
        PictureSelectUtil.createFromActivity(SendGiftGalleryActivity.this)
                .cropRatio(4, 3)
                .setOutputSize(960, 720)
                .setSelectCallback(this::onPhotoPicked)
                .launch();
    }

    /**
     * The dialog is dismissed even when receivePhoto fails, because receivePhoto catches every
     * Exception and only shows a toast.
     */
    private void onPhotoPicked(Uri uri) {
        receivePhoto(uri);
        photoDialog.dismiss();
    }

    /**
     * Same settings as onSelectPhotoClick, but useCamera makes the image come from a new capture
     * rather than the gallery.
     */
    private void onTakePhotoClick(View view) {
        PictureSelectUtil.createFromActivity(this)
                .useCamera()
                .cropRatio(4, 3)
                .setOutputSize(960, 720)
                .setSelectCallback(this::onPhotoTaken)
                .launch();
    }

    /**
     * Mirrors onPhotoPicked for the camera path.
     */
    private void onPhotoTaken(Uri uri) {
        receivePhoto(uri);
        photoDialog.dismiss();
    }

    /**
     * Writes the picked image as JPEG at quality 90 to the fixed AppConstants.giftDir,
     * deleting any older file first. The intent carries only "from_type" 2 and no path.
     */
    private void receivePhoto(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 2;
        File bitmapFile = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            // AppConstants.giftDir serves as the file path itself, so each new photo replaces the
            // same file, and the next screen finds it only at that location.
            String photoPath = AppConstants.giftDir;
            bitmapFile = new File(photoPath);
            if (bitmapFile.exists()) {
                bitmapFile.delete();
            }
            // GiftInfoAddActivity starts only after compress returns, so a failed write skips the
            // navigation and goes to the catch instead.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photoPath));
            startActivity(new Intent(this, GiftInfoAddActivity.class)
                    .putExtra("from_type", 2)
            );
        } catch (Exception e) {
            // Errors from opening the stream, from a null bitmap when decodeStream cannot decode,
            // or from writing all land here. bitmapFile is non-null only once the File object was
            // created, and in that case it is marked for deletion when the VM exits.
            e.printStackTrace();
            if (bitmapFile != null) {
                bitmapFile.deleteOnExit();
            }
            //文件「沒有到」，「数据」解译错误
            ToastUtils.showLongRes(this, R.string.data_error);
        }
    }

    /**
     * Replays the chosen action when PermissionUtils reports the listed permissions as granted and
     * the result array is not empty. Posting to doTv defers onDoTvGranted until after this
     * callback returns, and the denied-permission helper receives the raw results in every case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.isGranted(permissions) && grantResults.length > 0) {
            doTv.post(this::onDoTvGranted);
        }
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
    }
}
