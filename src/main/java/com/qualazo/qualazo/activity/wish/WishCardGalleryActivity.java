/*
 * Shows a horizontally scrolling picker of four wish kinds (voice, text, video, image) and sends
 * the tapped card to the matching creation screen once the permissions that kind needs pass. Image
 * picks go through an album-or-camera dialog, then receivePhoto downsamples the image and writes
 * it as a JPEG before the info screen opens. Video picks go through a recorder whose callback
 * hands the recorded path and first frame to startVideoInfo. The two Lottie views are looked up in
 * onCreate and then played in onResume, paused in onPause and cancelled in onDestroy. Event
 * handlers close the screen after a wish is posted and hide the top-right list icon once all
 * wishes are deleted.
 */
package com.qualazo.qualazo.activity.wish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.WishTypeSelectBean;
import com.qualazo.qualazo.record.RecorderConfig;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.PictureSelectUtil;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;
import com.qualazo.qualazo.widget.CustomMiddleTextDialog;
import com.qualazo.qualazo.widget.discretescrollview.DSVOrientation;
import com.qualazo.qualazo.widget.discretescrollview.DiscreteScrollAdapter;
import com.qualazo.qualazo.widget.discretescrollview.DiscreteScrollView;
import com.qualazo.qualazo.widget.discretescrollview.ScaleItemTransformer;
import com.umeng.analytics.MobclickAgent;
import common.LocaleUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;


public class WishCardGalleryActivity extends BaseActivity implements SubscriberListener {

    /**
     * Intent extra key read in initTopBar; when true the top bar gets the wish-list icon, and when
     * absent it counts as false.
     */
    public static final String HAS_WISH = "has_wish";
    /**
     * Card data in display order; the adapter position indexes straight into this list, and each
     * entry's type code (1 text, 2 image, 3 voice, 4 video) picks the branch in onItemClick.
     */
    private List<WishTypeSelectBean> mList = new ArrayList<>();

    private DiscreteScrollView itemPicker;
    private TextView mMoreTv;


    /**
     * The picker is given this wrapper from DiscreteScrollAdapter.wrap rather than TypeAdapter
     * itself.
     */
    private DiscreteScrollAdapter infiniteAdapter;
    /**
     * Kept as a field so the photo select callbacks can dismiss the dialog after a photo arrives.
     */
    private CustomDialog changeBgDialog;
    private Uri uri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_card_gallery);
       // Registers this activity's @EventInject handlers; onDestroy removes them with
       // injectUnregisterListenerAll.
       InjectUtils.injectOnlyEvent(this);
        // Fills mList before attaching the adapter, so the picker's first layout already sees all
        // four cards.
        init();
        // The result is ignored here; the image and voice taps check storage again before acting.
        PermissionHelper.checkLegacyStoragePermission(this);
        mMoreTv = findViewById(R.id.wish_type_bottom_more_tv);

        mMoreTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

       // Both views must be assigned in onCreate because onResume, onPause and onDestroy all call
       // into them.
       wish_card_meteor_lav=findViewById(R.id.wish_card_meteor_lav);
       wish_card_dandelion_lav=findViewById(R.id.wish_card_dandelion_lav);

       // Logs an analytics event and opens a one-button dialog explaining the wish kinds; its
       // button only dismisses it.
       mMoreTv.setOnClickListener(v->{
           MobclickAgent.onEvent(QualaZoApplication.appContext, "wish_see_detailGuide");
           final CustomMiddleTextDialog customMiddleTextDialog=new CustomMiddleTextDialog(this);
           customMiddleTextDialog.setTitleRes(R.string.wish_type_hint_title);
           customMiddleTextDialog.setInfo(getResources().getString(R.string.wish_type_hint_info));
           customMiddleTextDialog.setConfirmButton(getResources().getString(R.string.i_know),
                   onClick->customMiddleTextDialog.dismiss());
           customMiddleTextDialog.show();
       });
    }

    private LottieAnimationView wish_card_meteor_lav;
    private LottieAnimationView wish_card_dandelion_lav;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both animations before the activity goes away, then drops the event subscriptions
        // made in onCreate.
        wish_card_dandelion_lav.cancelAnimation();
        wish_card_meteor_lav.cancelAnimation();
        InjectUtils.injectUnregisterListenerAll(this);
    }


    /**
     * Adds the four kinds in the order voice, text, video, image, then sets the picker to
     * horizontal scrolling with 150 ms item transitions and a scale transformer whose minimum
     * scale is 0.8.
     */
    private void init() {
        mList.add(new WishTypeSelectBean(R.drawable.wish_type_voice, getString(R.string.wish_type_voice), 3));
        mList.add(new WishTypeSelectBean(R.drawable.wish_type_text, getString(R.string.wish_type_text), 1));
        mList.add(new WishTypeSelectBean(R.drawable.wish_type_video, getString(R.string.wish_type_video), 4));
        mList.add(new WishTypeSelectBean(R.drawable.wish_type_image, getString(R.string.wish_type_image), 2));
        itemPicker = findViewById(R.id.item_picker);
        itemPicker.setOrientation(DSVOrientation.HORIZONTAL);
        infiniteAdapter = DiscreteScrollAdapter.wrap(new TypeAdapter());
        itemPicker.setAdapter(infiniteAdapter);
        itemPicker.setItemTransitionTimeMillis(150);
        itemPicker.setItemTransformer(new ScaleItemTransformer.Builder()
                .setMinScale(0.8f)
                .build());
    }


    /**
     * Left empty, so exceptions delivered to this listener are dropped.
     */
    @Override
    public void onEventException(String eventName, EventData eventData, Throwable throwable) {
    }

    /**
     * Runs on the UI thread when a wish is posted and closes this picker, so back navigation does
     * not return to it.
     */
    @EventInject(eventType = "E_WISH_POST_SUCCESSED", runThread = TaskType.UI)
    public void postSuccess(EventData eventData) {
        finish();
    }

    /**
     * Hides the list icon that initTopBar shows when HAS_WISH is set, since no wishes remain to
     * list.
     */
    @EventInject(eventType = "E_WISH_DELETE_ALL", runThread = TaskType.UI)
    public void deleteAll(EventData eventData) {
        getTopRightIcon().setVisibility(View.GONE);
    }


    /**
     * Binds mList entries to card views and routes a tap on a card's content layout to onItemClick
     * with the bound position.
     */
    private class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> {


        public class TypeViewHolder extends RecyclerView.ViewHolder {
            ImageView typeImage;
            TextView typeText;
            ConstraintLayout typeContent;


            public TypeViewHolder(View itemView) {
                super(itemView);
                typeImage = itemView.findViewById(R.id.wish_type_info_iv);
                typeText = itemView.findViewById(R.id.wish_type_info_tv);
                typeContent = itemView.findViewById(R.id.wish_type_content_cl);
            }
        }

        @Override
        public void onBindViewHolder(TypeViewHolder holder, final int position) {

            // The lambda captures the position at bind time; this is sound because mList is only
            // filled in init and never changes afterwards.
            holder.typeContent.setOnClickListener(v -> onItemClick(position, v));

            holder.typeImage.setImageResource(mList.get(position).getImageResoure());
            holder.typeText.setText(mList.get(position).getDescribe());

        }

        /**
         * Dispatches on the entry's type code, not on its position. Each branch logs its analytics
         * event before any permission check, so the event is recorded even when nothing opens.
         * Text needs no permission, image needs camera and storage, voice needs audio recording,
         * storage and available audio, and video needs only camera.
         */
        private void onItemClick(int position, View view) {


            switch (mList.get(position).getType()) {

                case 2:
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "wish_to_sendPhoto");
                    // && short-circuits, so storage is checked only after the camera check passes.
                    if (PermissionHelper.checkCameraPermission(WishCardGalleryActivity.this)
                            && PermissionHelper.checkLegacyStoragePermission(WishCardGalleryActivity.this)) {
                        getPhotoDialog(WishCardGalleryActivity.this);
                    }
                    break;
                case 3:
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "wish_to_sendVoice");
                    // Each later check runs only if every check before it returned true.
                    if (PermissionHelper.requestRecordAudioPermission(WishCardGalleryActivity.this)
                            && PermissionHelper.checkLegacyStoragePermission(WishCardGalleryActivity.this)
                            && PermissionHelper.ensureAudioAvailable(WishCardGalleryActivity.this)) {
                        startActivity(new Intent(WishCardGalleryActivity.this, WishAddVoiceInfoActivity.class));
                    }
                    break;
                case 1:
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "wish_to_sendText");
                    startActivity(new Intent(WishCardGalleryActivity.this, WishAddTextInfoActivity.class));
                    break;
                case 4:
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "wish_to_sendvideo");
                    if (PermissionHelper.checkCameraPermission(WishCardGalleryActivity.this)) {
                        // The recorder is built with "WISH" and a 1280 by 720 size; its callback
                        // receives the saved video path and the first-frame path, which
                        // startVideoInfo forwards.
                        RecorderConfig config = new RecorderConfig("WISH");
                        config.setHeight(720);
                        config.setWidth(1280);
                        config.registerCallback((path, firstFrame) -> {
                            startVideoInfo(path, firstFrame);
                        });
                        config.launch(WishCardGalleryActivity.this);
                    }
                    break;
            }
        }

        /**
         * from_type 4 matches the video type code used in onItemClick. The recorder hands no first
         * frame when the video's thumbnail fails to load; the video path then stands in for it.
         */
        private void startVideoInfo(String path, String firstFrame) {
            Intent intent = new Intent(WishCardGalleryActivity.this, WishAddInfoActivity.class).putExtra("from_type", 4).putExtra("video_path", path)
                    .putExtra("cover_path", firstFrame != null ? firstFrame : path);
            startActivity(intent);
        }


        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_card_item, viewGroup, false);
            // Overrides the inflated layout's size: each card is 250 dp wide and half the display
            // height.
            v.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.dpToPx(WishCardGalleryActivity.this, 250), AppUtils.getDisplayHeight() / 2));
            return new TypeViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Builds the album-or-camera chooser in code as two full-width text rows with 20 dp horizontal
     * and 15 dp vertical padding, inside a vertical LinearLayout used as the dialog's custom
     * content. Both rows open the picker with an 8:5 crop, pass the chosen uri to receivePhoto,
     * and dismiss the dialog only after receivePhoto returns.
     */
    public void getPhotoDialog(Context context) {

         changeBgDialog = new CustomDialog(context);
        changeBgDialog.setTitle(R.string.wish_add_img);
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
        item_photo.setOnClickListener(   v -> {
                      // By the time the dialog is dismissed, receivePhoto has already started
                      // WishAddInfoActivity or shown the error toast.
                      PictureSelectUtil.createFromActivity(WishCardGalleryActivity.this).cropRatio(8, 5)
                    .setSelectCallback((uri) ->{receivePhoto(uri);
                          changeBgDialog.dismiss();
                    }).launch();

        });
        item_take_photo.setOnClickListener(   v-> {
               // Same flow as the album row, with the picker switched to the camera.
               PictureSelectUtil.createFromActivity(WishCardGalleryActivity.this).useCamera().cropRatio(8, 5)
                .setSelectCallback((uri) ->{receivePhoto(uri);
                    changeBgDialog.dismiss();} ).launch();
        });

        changeBgDialog.show();
    }


    /**
     * Decodes in two passes, each over a new stream from the content resolver. The first pass
     * reads only the bounds, so width and height are known without allocating pixels. The second
     * pass decodes for real with a sample size and RGB_565, which uses 2 bytes per pixel instead
     * of the 4 of ARGB_8888. Any exception, such as an unreadable uri or a failed write, ends in
     * the data_error toast.
     */
    private void receivePhoto(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
            int imagewidth = options.outWidth;
            int imageheight = options.outHeight;

            // A size of zero or less means the bounds pass could not read the image, so the decode
            // stops here.
            if (imagewidth <= 0 || imageheight <= 0) {
                ToastUtils.showLongRes(WishCardGalleryActivity.this, R.string.data_error);
                return;
            }
            // Example: 8192x4096 gives max(4.0, 2.0) = 4, which decodes to 2048x1024. 4000x3000
            // gives 1.95, which the int cast truncates to 1, so that image decodes at full size.
            int scale = 1;
            if (imagewidth > 2048 || imageheight > 2048) {
                int outSize = 2048;
                scale = (int) Math.max(imagewidth / (float) outSize, imageheight / (float) outSize);
            }
            options.inJustDecodeBounds = false;
            // BitmapFactory rounds a sample size down to a power of two, so a scale of 3 acts as
            // 2.
            options.inSampleSize = scale;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // Opens a fresh stream because the bounds pass has already read through the first one.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
            if (bitmap == null) {
                ToastUtils.showLongRes(WishCardGalleryActivity.this, R.string.data_error);
                return;
            }
            // Overwrites the single file at AppConstants.wishDir. WishAddInfoActivity is then opened
            // with from_type 2, the image type code.
            FileOutputStream fileOutputStream = new FileOutputStream(AppConstants.wishDir);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Recycled once written, because only the file goes on to the next screen.
            bitmap.recycle();
            startActivity(new Intent(this, WishAddInfoActivity.class).putExtra("from_type", 2));

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongRes(WishCardGalleryActivity.this, R.string.data_error);
        }

    }





    /**
     * Sets a white back icon and white title, and back finishes the activity. The list icon and
     * its click through to WishListActivity are added only when HAS_WISH is true, and each such
     * setup also logs the wish_to_List event.
     */
    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_white);
        setTopTitleColor(getResources().getColor(R.color.white));
        setTopTitle(R.string.wish_type_title);
        setTopLeftOnclik(v -> finish());
        if (getIntent().getBooleanExtra(HAS_WISH, false)) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "wish_to_List");
            setTopRightIcon(R.drawable.wish_list);
            setTopRightOnClick(v -> startActivity(new Intent(this, WishListActivity.class)));
        }
    }

    /**
     * Passes every permission result delivered here to PermissionHelper, which shows its
     * denied-permission dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
       PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The animations play only while the activity is in the foreground; onPause pauses them
        // again.
        wish_card_dandelion_lav.playAnimation();
        wish_card_meteor_lav.playAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wish_card_dandelion_lav.pauseAnimation();
        wish_card_meteor_lav.pauseAnimation();
    }
}
