/*
 * Runs the screen for one conversation with a single partner or group. The activity hands requests
 * to ChatPresenter (loadMessages, loadMoreMessages, sendMessage, revokeMessage, saveDraft). As its
 * ChatView it gets SDK messages back and turns them into ChatMessage rows in messageList, the same
 * list MessageAdapter draws. ChatInput calls back to send text, greetings, pictures, photos,
 * voice, video and location, and the picker, camera, preview and map screens answer through
 * onActivityResult by request code. A 60-second CountdownHandler bounds voice recording, and
 * endSendVoice alone stops and sends a recording. The screen also sets a chat background, saves a
 * draft on pause and warns about risky content from the partner.
 */
package com.qualazo.qualazo.tim;

import com.qualazo.qualazo.utils.PermissionHelper;

import com.qualazo.qualazo.utils.AppUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import common.Logger;
import com.qualazo.library.util.DisplayUtil;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.record.RecorderConfig;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.device.DeviceNameFilter;
import butterknife.support.DebouncedClickListener;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.WeakActivityHandler;
import com.qualazo.qualazo.widget.ImBgSelectDialog;
import com.qualazo.qualazo.widget.HintDialog;
import com.qualazo.qualazo.widget.TipDialog;
import com.umeng.analytics.MobclickAgent;
import com.tencent.qcloud.tuikit.tuichat.util.RiskDetectionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatActivity extends BaseActivity implements ChatView, SubscriberListener{

    /**
     * Built over messageList itself, so the list can be changed in place and then shown with
     * notifyDataSetChanged.
     */
    private MessageAdapter adapter;

    private ListView listView;

    /**
     * Rows in display order, oldest at index 0. History pages are put in at the front and new
     * messages go at the end. Context-menu positions index straight into this list.
     */
    private List<ChatMessage> messageList = new ArrayList<>();

    private ChatPresenter presenter;

    /**
     * The conversation id from the "identify" extra. It is also the partner whose profile names
     * the title and whose id is checked against the stored paired partner.
     */
    private String identify;

    private TIMConversationType type;

    private ChatInput input;

    /**
     * Back, help, background-picker and background views of the top bar and screen.
     */
    private ImageView timTopImageView,timTopHelp,timTopPic,bgIv;
    private TextView timTopTextView;
    private TipDialog changeBgDialog;
    private ImBgSelectDialog imBgSelectDialog;
    /**
     * The one recorder reused for every voice message; endSendVoice reads its duration and path
     * after stopping it.
     */
    private VoiceRecorder recorder = new VoiceRecorder();
    /**
     * Request codes for onActivityResult. The background picker also uses the literal codes 11
     * (gallery) and 12 (camera).
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int IMAGE_STORE = 200;
    private static final int FILE_CODE = 300;
    private static final int IMAGE_PREVIEW = 400;
    private static final int VIDEO_RECORD = 500;
    private static final int MAP_LOCATION = 600;
    /**
     * Set by sendPhoto before the camera starts. The camera result then previews currentPath,
     * provided fileUri is not null.
     */
    private Uri fileUri;
    private String currentPath;
    /**
     * perTime is the countdown tick in ms, allTime the remaining ms (reset to 60000 on each
     * recording), and endTime the wall-clock deadline. For example, a start at time T gives
     * endTime T+60000.
     */
    private long perTime = 100, allTime = 60000, endTime;
    /**
     * Set once a recording has ended, so the timer and the button release cannot both stop and
     * send the same recording.
     */
    private boolean voiceSended = false;
    private VoiceSendingView voiceSendingView;

    /**
     * The title to restore after the temporary "typing" text. It is set when the partner's profile
     * arrives.
     */
    private String  titleStr;

    private Handler handler = new Handler();

    /**
     * Posted 3 s after a TYPING notice. A newer notice removes the pending post first, so the
     * title only resets 3 s after the last one.
     */
    private Runnable resetTitle = new Runnable() {
        @Override
        public void run() {
            timTopTextView.setText(titleStr);
        }
    };

    private HintDialog imHintDialog;

    /**
     * Kept so showRiskWarning can tell whether a warning is already on screen.
     */
    private TipDialog riskDialog;

    /**
     * Starts the chat with the two extras that onCreate reads back as identify and type.
     */
    public static void navToChat(Context context, String identify, TIMConversationType typeIn) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify",identify);
        intent.putExtra("type", typeIn);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Registers this activity for framework events; onDestroy undoes this.
        InjectUtils.injectOnlyEvent(this);
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        identify = getIntent().getStringExtra("identify");
        QualaZoApplication.OTHER_QUALAZO_ID = identify;   // the chat partner, whom the risk report names
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        // IMManager.openPairedChat passes only the partner id: a one-to-one chat.
        if (type == null) type = TIMConversationType.C2C;
        presenter = new ChatPresenter(this, identify, type);
        input = findViewById(R.id.input_panel);
        timTopTextView = findViewById(R.id.tim_bar_title_view);
        timTopImageView = findViewById(R.id.tim_bar_back_btn);
        timTopHelp = findViewById(R.id.tim_bar_help);
        timTopPic = findViewById(R.id.tim_bar_pic);
        bgIv = findViewById(R.id.tim_bg_iv);
        // The help button shows imHintDialog, which is built further down in this method. It is
        // only used after onCreate returns.
        timTopImageView.setOnClickListener((view) -> finish());
        timTopHelp.setOnClickListener((view) -> imHintDialog.show());
        timTopPic.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "IM_RightTop_ChangeBgImage");
                MobclickAgent.onEvent(QualaZoApplication.appContext, "love_click_changeBgImage");
                imBgSelectDialog.open();
            }
        });
        input.setChatView(this);
        adapter = new MessageAdapter(this, R.layout.item_message, messageList);
        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        // Normal transcript mode scrolls to a newly added last row only when the list is already
        // at the bottom.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list collapses the input panel unless a voice clip is playing.
                // Returning false lets the list still handle the touch and scroll.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(VoiceRecorder.isPlaying) return false;
                    input.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });

        // Shows the nickname cached by an earlier profile lookup until the fresh lookup below
        // answers.
        timTopTextView.setText(MmkvPrefs.get(QualaZoApplication.appContext,"tim_other_nickname",""));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int firstVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging starts only when scrolling stops with the first row visible. The oldest
                // shown message is passed as the anchor, or null when the list is empty.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisible == 0){
                    presenter.loadMoreMessages(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisible = firstVisibleItem;
            }
        });
        // The older backend's IM bind check has no endpoint in ApiClient; the IM stand-in needs
        // no bind, so the chat opens for the paired partner (the id LoveFragment stores as
        // "paried_person_id"; the paired id is the couple's talk id) and otherwise shows the closing dialog.
        findViewById(R.id.animation_view).setVisibility(View.GONE);
        Owner owner = QualaZoApplication.currentOwner;
        // The closing dialog appears when there is no owner, the owner has no paired id, or the
        // stored paired partner is not this conversation's id. Any dismissal of that dialog
        // finishes the activity.
        if (owner == null || TextUtils.isEmpty(owner.getPairedId())
                || !TextUtils.equals(MmkvPrefs.getString(this, "paried_person_id", ""), identify))
            showDialog();

        registerForContextMenu(listView);
        // Caches the user's own face URL under tim_self_head_url, writing only when it changed,
        // then redraws the rows.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                if (timUserProfile == null) {
                    Logger.log("aab timUserProfile 为空");
                }else {
                    String selfUrl = timUserProfile.getFaceUrl();
                    if (!TextUtils.equals(selfUrl, MmkvPrefs.get(QualaZoApplication.appContext, "tim_self_head_url", ""))) {
                        MmkvPrefs.put(QualaZoApplication.appContext, "tim_self_head_url", selfUrl);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Sets the title and titleStr to the partner's nickname and caches it with the partner's
        // face URL. A null profile falls back to the raw id as the title.
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(identify), new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                Logger.log("aab s = " + s);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                for (TIMUserProfile test :timUserProfiles){
                    if (test == null) {
                        timTopTextView.setText(titleStr = identify);
                    }else {
                        timTopTextView.setText(titleStr = test.getNickName());
                        MmkvPrefs.put(QualaZoApplication.appContext, "tim_other_nickname", test.getNickName());

                        String Url = test.getFaceUrl();
                        if (!TextUtils.equals(Url, MmkvPrefs.get(QualaZoApplication.appContext, "tim_other_head_url", ""))) {
                            MmkvPrefs.put(QualaZoApplication.appContext, "tim_other_head_url", Url);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        voiceSendingView = findViewById(R.id.voice_sending);
        presenter.loadMessages();
        // Special devices get the touch variant of the help text with two paragraphs. Other
        // devices get three paragraphs.
        if (DeviceNameFilter.isSpecialDevice()) {
            imHintDialog = new HintDialog(ChatActivity.this, (view) -> imHintDialog.dismiss(), getString(R.string.im_hint_title),
                    getString(R.string.im_hint_touch_paragraph1), getString(R.string.im_hint_touch_paragraph2));
        } else {
            imHintDialog = new HintDialog(ChatActivity.this, (view) -> imHintDialog.dismiss(), getString(R.string.im_hint_title),
                    getString(R.string.im_hint_paragraph1), getString(R.string.im_hint_paragraph2), getString(R.string.im_hint_paragraph3));
        }
        imBgSelectDialog = new ImBgSelectDialog(ChatActivity.this);
        imBgSelectDialog.setCallback(new ImBgSelectDialog.Callback() {
            @Override
            public void onMakePhotoClick() {
                // The photo option opens changeBgDialog only when legacy storage permission is
                // already held. Otherwise nothing opens.
                if (PermissionHelper.checkLegacyStoragePermission(ChatActivity.this)) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "IM_User_MakePhoto");
                    changeBgDialog.show();
                }
            }
            @Override
            public void onItemClick(int id) {
                // A built-in background is shown at once. Its index is not written here, so only
                // the photo path changes im_bg_select_index.
                bgIv.setImageResource(id);
            }
        });
        // Builds changeBgDialog, which onMakePhotoClick and imageChoosed use later.
        getPhotoDialog(this);
        File f = new File(AppConstants.imBackgroundPath);
        // Index 0 means the saved photo at imBackgroundPath, and n >= 1 means built-in image n-1.
        // The default of 1 picks the first built-in image.
        int index = MmkvPrefs.get(this, "im_bg_select_index", 1);
        if (f.exists() && PermissionHelper.checkStoragePermission(this) && index == 0) {
            bgIv.setImageBitmap(BitmapFactory.decodeFile(AppConstants.imBackgroundPath));
        } else {
            // If index 0 was saved but the file or permission is missing, imBackgroundImages[-1]
            // throws and the catch shows image 0. An index past the array end is handled the same
            // way.
            try {
                bgIv.setImageResource(AppConstants.imBackgroundImages[index - 1]);
            } catch (Exception exc) {
                bgIv.setImageResource(AppConstants.imBackgroundImages[0]);
            }
        }

        // Created last; startSendVoice, endSendVoice and onDestroy all use it.
        disCountHandler = new CountdownHandler(this);
    }

    /**
     * Each tick recomputes the remaining time from the deadline, not by subtracting ticks, so a
     * late tick cannot drift. With 9500 ms left it shows "9" and reschedules 100 ms later. At 0 or
     * below it shows the too-long hint and ends the recording.
     */
    public class CountdownHandler extends WeakActivityHandler<ChatActivity> {
        public CountdownHandler(ChatActivity activity) {
            super(activity);
        }

        @Override
        public void handleActivityMessage(Message msg) {
            allTime = endTime - System.currentTimeMillis();
            if (allTime > 0) {
                disCountHandler.sendEmptyMessageDelayed(0, perTime);
                // The seconds countdown only appears in the last 10 s, once allTime/1000 is 10 or
                // less.
                if (allTime / 1000 <= 10) {
                    voiceSendingView.setTvDiscount((allTime / 1000) + "");
                }
            } else {
                voiceSendingView.setVoiceHint(getResources().getString(R.string.chat_audio_too_long));
                endSendVoice();
            }
        }
    }
    private CountdownHandler disCountHandler;

    @Override
    public void onEventException(String key, EventData eventData, Throwable throwable) {
    }

    private void showDialog() {
        // Its only way out is to finish the activity, whether the button is pressed or the dialog
        // is dismissed another way.
        final TipDialog dialog = new TipDialog(this);
        dialog.setMessage(R.string.tim_memory_can_not_send);
        dialog.setPositiveButton(R.string.tim_i_see, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // A non-empty input is saved as a draft built like a text message, and an empty one passes
        // null to the presenter's saveDraft. Playback is stopped so audio does not outlive the
        // screen.
        if(input.getText().length() > 0) {
            ChatMessage message = new TextMessage(input.getText());
            presenter.saveDraft(message.getMessage());
        }else{
            presenter.saveDraft(null);
        }
        presenter.pause();
        VoicePlayer.getInstance().stop();
    }

    /**
     * Runs after a new background photo is saved. It closes both background dialogs and stores
     * index 0 so the next onCreate loads the saved file.
     */
    private void imageChoosed() {
        changeBgDialog.dismiss();
        try{
            imBgSelectDialog.close();}
        catch (Exception e){
            e.printStackTrace();
        }
        MmkvPrefs.put(this, "im_bg_select_index", 0);
    }

    //修改背景弹窗
    public void getPhotoDialog(Context context) {
        changeBgDialog = new TipDialog(context);
        changeBgDialog.setTitle(R.string.modify_background);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setOrientation(LinearLayout.VERTICAL);
        TextView pickPhoto = new TextView(context);
        TextView takePhoto = new TextView(context);
        contentView.addView(pickPhoto);
        contentView.addView(takePhoto);
        changeBgDialog.setCustomView(contentView);
        pickPhoto.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        takePhoto.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pickPhoto.setPadding(DisplayUtil.dpToPx(context, 20), DisplayUtil.dpToPx(context, 15), DisplayUtil.dpToPx(context, 20), DisplayUtil.dpToPx(context, 15));
        takePhoto.setPadding(DisplayUtil.dpToPx(context, 20), DisplayUtil.dpToPx(context, 15), DisplayUtil.dpToPx(context, 20), DisplayUtil.dpToPx(context, 15));
        pickPhoto.setBackgroundResource(R.drawable.item_bg);
        takePhoto.setBackgroundResource(R.drawable.item_bg);
        pickPhoto.setText(R.string.album_select_usericon1);
        takePhoto.setText(R.string.use_camera);
        pickPhoto.setTextColor(this.getResources().getColor(R.color.text_color_black_important));
        takePhoto.setTextColor(this.getResources().getColor(R.color.text_color_black_important));
        pickPhoto.setTextSize(16);
        takePhoto.setTextSize(16);
        changeBgDialog.setNegativeButton(R.string.cancel);
        pickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 11);
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionHelper.checkCameraPermission(ChatActivity.this)) {
                    Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(ChatActivity.this, new File(AppConstants.imBackgroundPath)));
                    startActivityForResult(mIntent, 12);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chat camera wrote to currentPath, which goes to the preview screen before anything
        // is sent.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) { // 相机的回调
            if (resultCode == Activity.RESULT_OK && fileUri != null) {
                showImagePreview(currentPath);
            }
        } else if (requestCode == IMAGE_STORE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A picked gallery picture is first turned into a file path and then shown in the
                // preview.
                showImagePreview(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == FILE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                sendFile(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == IMAGE_PREVIEW) {  //  图片预览
            if (resultCode == Activity.RESULT_OK) {
                // The preview returns the path and the send-as-original flag. Decoding with
                // inJustDecodeBounds reads only the size, so an unreadable picture gives outWidth
                // 0 without loading the pixels.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (file.exists()){
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);

                    if(file.length() == 0 && options.outWidth == 0){ // 某些情况下返回的路径不存在
                        Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    }else {
                        // The limit is 10 * 1024 * 1024 = 10485760 bytes. A picture one byte
                        // larger gets the too-large toast.
                        if(file.length() > 10 * 1024 * 1024){
                            Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                        }else {
                            ChatMessage message = new ImageMessage(path, isOri);
                            presenter.sendMessage(message.getMessage());
                        }
                    }
                }else {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == VIDEO_RECORD){
            if(resultCode == Activity.RESULT_OK){
                String videoPath = data.getStringExtra("videoPath");
                String coverPath = data.getStringExtra("coverPath");
                long duration = data.getLongExtra("duration", 0);
                ChatMessage message = new VideoMessage(videoPath, coverPath, duration);
                presenter.sendMessage(message.getMessage());
            }
        } else if (requestCode == MAP_LOCATION){
            if(resultCode == Activity.RESULT_OK){
                // A missing latitude or longitude defaults to 0, and an empty description becomes
                // the unknown-location text.
                double lat = data.getDoubleExtra("latitude", 0);
                double lng = data.getDoubleExtra("longitude", 0);
                String desc = data.getStringExtra("desc");
                if(TextUtils.isEmpty(desc)){
                    desc = getString(R.string.unknown_location);
                }
                ChatMessage message = new LocationMessage(desc, lat, lng);
                presenter.sendMessage(message.getMessage());
            }
        } else if (requestCode == 12) {//拍照返回的图片
            if (resultCode == RESULT_OK) {
                // The camera saved the picture at imBackgroundPath. It is decoded, turned upright
                // by its EXIF rotation, written back as JPEG and shown.
                String imagePath = AppConstants.imBackgroundPath;
                Bitmap image = BitmapFactory.decodeFile(imagePath);
                int rotation = AppUtils.getExifRotationFromPath(imagePath);
                image = AppUtils.rotateBitmap(image, rotation);
                saveImage(image);
                imageChoosed();
            }
        } else if (requestCode == 11) {  //从图库中取图片返回的
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null) {
                Bitmap image;
                try {
                    // Same steps for a gallery picture read from its content URI. The rotation
                    // comes from the file path resolved from that URI.
                    image = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    int rotation = AppUtils.getExifRotationFromPath(AppUtils.getPathFromUri(this, uri));//恢复照片摆正
                    image = AppUtils.rotateBitmap(image, rotation);
                    saveImage(image);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                imageChoosed();
            }
        }

    }

    /**
     * A null path, such as an unresolved gallery URI, opens no preview.
     */
    private void showImagePreview(String path){
        if(path == null) return;
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, IMAGE_PREVIEW);
    }

    /**
     * Uses the same 10485760-byte limit and not-found toast as the picture preview result.
     */
    private void sendFile(String path){
        if(path == null) return;
        File file = new File(path);
        if (file.exists()){
            if(file.length() > 10 * 1024 * 1024){
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            }else {
                ChatMessage message = new FileMessage(path);
                presenter.sendMessage(message.getMessage());
            }
        }else {
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the background file with a JPEG at quality 90. If writing fails, the file is marked
     * for deletion on exit. The bitmap is shown either way.
     */
    private void saveImage(Bitmap image) {
        File imageSaveFile = new File(AppConstants.imBackgroundPath);
        try {
            if (imageSaveFile.exists()) {
                imageSaveFile.delete();
            }
            imageSaveFile.createNewFile();
            image.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(imageSaveFile));
        } catch (Exception e) {
            e.printStackTrace();
            imageSaveFile.deleteOnExit();
        }
        bgIv.setImageBitmap(image);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Builds the menu for the long-pressed row. Item 1 deletes; 2 resends a resendable
        // message; 4 revokes a message the user sent that is not resendable; 3 saves a picture or
        // file.
        AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ChatMessage message = messageList.get(itemInfo.position);
        menu.add(0, 1, 0, getString(R.string.chat_del));
        if (message.isResendable()){
            menu.add(0, 2, 0, getString(R.string.chat_resend));
        }else if(message.getMessage().isSelf()){
            menu.add(0, 4, 0, getString(R.string.chat_pullback));
        }
        if(message instanceof ImageMessage || message instanceof FileMessage ){
            menu.add(0,3,0, getString(R.string.chat_save));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        ChatMessage message = messageList.get(menuInfo.position);
        switch (item.getItemId()){
            case 1:
                // Delete removes the local copy and the row. Resend removes the old row by
                // identity and sends the same SDK message again.
                message.deleteLocal();
                messageList.remove(menuInfo.position);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                message.saveLocal();
                break;
            case 2:
                messageList.remove(message);
                presenter.sendMessage(message.getMessage());
                break;
            case 4:
                presenter.revokeMessage(message.getMessage());
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only redraws the rows, for example after a status change.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            ChatMessage chatMessage = MessageFactory.create(message);
            if (chatMessage == null) return;
            // Custom messages other than GREETING never become rows. A TYPING one only swaps the
            // title for the typing text for 3 s.
            if (chatMessage instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) chatMessage;
                // every custom message except a greeting stays out of the list
                if(customMessage.getType() != CustomMessage.Type.GREETING ) {
                    switch (customMessage.getType()){
                        case TYPING:
                            timTopTextView.setText(getString(R.string.chat_typing));
                            handler.removeCallbacks(resetTitle);
                            handler.postDelayed(resetTitle, 3000);
                            return;
                        default:
                            return;
                    }
                }
            }
            // Only the partner's messages are checked for risk; the user's own sent messages are
            // not.
            if (!chatMessage.isSelf()) checkRisk(chatMessage);
            // Each new row is linked to the SDK message of the row above it, or to null when it is
            // the first row.
            if(messageList.size() == 0){
                chatMessage.setPreviousMessage((TIMMessage) null);
            }else {
                chatMessage.setPreviousMessage(messageList.get(messageList.size() - 1).getMessage());
            }
            messageList.add(chatMessage);
            adapter.notifyDataSetChanged();
            // Jumps to the new last row so the latest message is in view.
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        // Redraws the rows when a row's message matches the revoked locator.
        for(ChatMessage message : messageList){
            TIMMessageExt ext = new TIMMessageExt(message.getMessage());
            if(ext.checkEquals(locator)){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        input.getText().append(TextMessage.parseElems(draft.getElems(), this));
    }

    /**
     * The page is ordered newest first: each item's previous message is the next item, and each is
     * put in at index 0. For example, [C, B, A] ends up as A, B, C above the rows already shown.
     * Deleted, TYPING and INVALID messages are skipped. count is the number of rows added, so
     * selecting it keeps the earlier top row where the user was reading.
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        int count = 0;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage chatMessage = MessageFactory.create(messages.get(i));
            if (chatMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted)
                continue;
            if (chatMessage instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) chatMessage;
                if (customMessage.getType() == CustomMessage.Type.TYPING
                        || customMessage.getType() == CustomMessage.Type.INVALID)
                    continue;
            }
            count++;
            if (!chatMessage.isSelf()) checkRisk(chatMessage);
            if (i != messages.size() - 1) {
                chatMessage.setPreviousMessage(messages.get(i + 1));
                messageList.add(0, chatMessage);
            } else {
                chatMessage.setPreviousMessage((TIMMessage) null);
                messageList.add(0, chatMessage);
            }
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(count);
    }

    /**
     * Scam warning: the peer's text is checked for payment keywords and the peer's picture for a
     * payment QR code (decoded off the main thread); a hit shows the warning dialog.
     */
    private void checkRisk(ChatMessage chatMessage) {
        if (chatMessage instanceof TextMessage) {
            if (RiskDetectionUtils.checkTextRisk(chatMessage.getSummary()) != null) showRiskWarning();
        } else if (chatMessage instanceof ImageMessage) {
            final String path = ((ImageMessage) chatMessage).getPath();
            new Thread(() -> {
                if (RiskDetectionUtils.scanImageFileForRisk(path) != null) runOnUiThread(this::showRiskWarning);
            }).start();
        }
    }

    /** One warning dialog at a time, however many messages hit. */
    private void showRiskWarning() {
        // Checks that the activity is not finishing, since the image scan calls back from its
        // thread possibly after the screen closed. The per-partner shouldShowPrompt gate can also
        // suppress the dialog.
        if (isFinishing() || !RiskDetectionUtils.shouldShowPrompt(identify)) return;
        if (riskDialog != null && riskDialog.isShowing()) return;
        riskDialog = new TipDialog(this);
        riskDialog.setMessage(R.string.chat_risk_warning);
        riskDialog.setPositiveButton(R.string.tim_i_see, v -> riskDialog.dismiss());
        riskDialog.show();
    }

    @Override
    public void clearAllMessage() {
        // Only empties the list; nothing redraws here.
        messageList.clear();
    }

    @Override
    public void noticeOther() {
        MobclickAgent.onEvent(QualaZoApplication.appContext,"love_click_vir");
        // GREETING is the one custom type that showMessage turns into a row.
        ChatMessage message = new CustomMessage(CustomMessage.Type.GREETING);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void sendText() {
        // Builds the message from the current input before clearing it.
        ChatMessage message = new TextMessage(input.getText());
        presenter.sendMessage(message.getMessage());
        input.setText("");
    }

    @Override
    public void sendImage() {
        // Any image picker may answer; the result returns as IMAGE_STORE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_STORE);
    }

    @Override
    public void sendPhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only runs when a camera app exists. If no file could be made, fileUri keeps its earlier
        // value and the result handler checks it before previewing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File file = FileUtil.createFile(FileUtil.FileType.IMG);
            if(file != null) {
                fileUri = AppUtils.getFileUri(this, file);
                currentPath = file.getPath();
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    @Override
    public void sending() {
        // Typing notices go out only in one-to-one chats. A received one is turned into the title
        // hint by showMessage.
        if (type == TIMConversationType.C2C) {
            ChatMessage message = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendTyping(message.getMessage());
        }
    }

    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.startSending();
        // Clears the ended flag and sets a fresh 60 s deadline before the first tick and the
        // recording start.
        voiceSended = false;
        allTime = 60000;
        endTime = System.currentTimeMillis() + allTime;
        disCountHandler.sendEmptyMessageDelayed(0, perTime);
        recorder.startRecord();
    }

    public void cancelSendVoice() {
        // The touch was taken from the button: the recording stops and is dropped, as sliding off
        // drops it.
        VoiceRecorder.skipSend = true;
        endSendVoice();
    }

    public void videoAction() {
        // The app's recorder hands back the recorded (or picked) file, which goes out as a video.
        RecorderConfig config = new RecorderConfig("CHAT");
        config.registerCallback((path, coverPath) -> sendVideo(path));
        config.launch(this);
    }

    @Override
    public void selectLocation() {
        Intent intent = new Intent(this, MapActivity.class);
        startActivityForResult(intent, MAP_LOCATION);
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * A sent message takes the same path as a received one, so it is added as a row. As a self
     * message it skips the risk check.
     */
    public void onSendMessageSuccess(TIMMessage message) {
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Finds the failed row by unique message id. The whole list is redrawn either way, so the
        // row shows its failed state.
        long id = message.getMsgUniqueId();
        for(ChatMessage msg : messageList){
            if(msg.getMessage().getMsgUniqueId() == id){
                if(code == 80001){ // 消息内容非法
                    msg.setErrorText(getString(R.string.chat_content_bad));
                    adapter.notifyDataSetChanged();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void endSendVoice() {
        // Whichever of the timer and the input calls first does the work; later calls return here.
        if (voiceSended) return;
        voiceSended = true;
        disCountHandler.removeCallbacksAndMessages(null);
        voiceSendingView.stopAnimation();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecord();
        // A cancelled recording is stopped but not sent, and the static skipSend flag is reset for
        // the next one.
        if(VoiceRecorder.skipSend){
            VoiceRecorder.skipSend = false;
            return;
        }
        // A duration under 1, as the recorder reports it, gets the too-short toast instead of
        // being sent.
        if (recorder.getDuration() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            ChatMessage message = new VoiceMessage(recorder.getDuration(), recorder.getPath());
            presenter.sendMessage(message.getMessage());
        }
    }

    /**
     * Sends the file at this path as a VideoFileMessage; it is called from the recorder callback
     * set in videoAction.
     */
    public void sendVideo(String videoPath) {

        ChatMessage message = new VideoFileMessage(videoPath);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Leaves any refused-permission dialog to PermissionHelper.
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InjectUtils.injectUnregisterListenerAll(this);
        // Drops any pending countdown tick so it cannot run after the screen is gone.
        disCountHandler.removeCallbacksAndMessages(null);
        presenter.destroy();
    }
}
