/*
 * Hosts a Unity player as the activity's whole content and bridges Android events to it. User
 * details from the launching intent, jewelry events from a bound messenger service,
 * screen-recording grants, gallery picks and touch actions go to Unity as UnitySendMessage calls
 * to the AndroidCallUnity object. Key and motion input is injected into the player directly.
 * onCreate builds the player, binds the service, sends the user info, covers the player with a
 * splash and starts a background handler for service replies. On connect, a start message carries
 * that handler's messenger so shake and touch events come back. Recording is driven by start and
 * stop messages, with the capture grant arriving in onActivityResult under request code 101.
 */
package com.qualazo.qualazo.unity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.service.MessengerService;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class UnityPlayerActivity extends Activity {
    /**
     * Created in onCreate; every lifecycle and input override below uses it.
     */
    protected MyUnityPlayer unityPlayer;

    /**
     * Gates logDebug; it is true by default, so debug text goes to the error-level log.
     */
    private Boolean logEnabled = true;

    /**
     * Copied from the launching intent's extras in onCreate and sent to Unity once; the
     * "isLocalService" extra ends up in localServiceFlag.
     */
    private String userId;
    private String userGender;
    private String userNickname;
    private String language;
    private String localServiceFlag;
    /**
     * Flipped on every shake message: the first shake sends true, the second false, so Unity sees
     * an alternating state rather than a count.
     */
    private boolean shaken = false;
    private ImageView splashImageView = null;
    private View splashView = null;

    AnimationDrawable splashAnimation = null;
    // video record
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    /**
     * Half of the screen's pixel size, filled by setScreenMetrics once capture is granted.
     */
    private int halfWidth;
    private int halfHeight;
    private int densityDpi;
    private DisplayMetrics displayMetrics;
    private MediaRecorder mediaRecorder;
    private String videoFileName;
    /**
     * Set to true as soon as capture is requested, before the user answers, so a second start
     * while the dialog is open is ignored; a cancel resets it.
     */
    private boolean recording;
    private Messenger serviceMessenger;
    private Messenger replyMessenger;
    /**
     * True only between onServiceConnected and onServiceDisconnected; sendStartMessage sends
     * nothing while it is false.
     */
    private boolean serviceBound;

    /**
     * Built without a looper argument, so it uses the looper of the thread that constructs the
     * activity, which is the main thread.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // start
                case 1:
                    if (!recording) {
                        requestScreenCapture();
                        recording = true;
                    }
                    break;
                // stop
                case 2:
                    if (recording) {
                        if (mediaRecorder != null) {
                            try {
                                // stop throws IllegalStateException when the recorder is not
                                // recording. The catch swaps in a fresh recorder so that the reset
                                // below still runs on a usable object.
                                mediaRecorder.stop();
                            } catch (IllegalStateException e) {
                                logDebug(e.getMessage() + "   " + e.toString());
                                mediaRecorder = null;
                                mediaRecorder = new MediaRecorder();
                            }
                            mediaRecorder.reset();
                            mediaProjection.stop();

                            if (virtualDisplay != null) {
                                virtualDisplay.release();
                            }

                            recording = false;

                            // The registered path is the DCIM directory with videoFileName
                            // appended.
                            insertVideoToMediaStore(getDcimDirectory() + videoFileName);
                        } else {
                            logDebug("录制结束 mediarecorder 为 null");
                        }
                    }
                    break;
            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            serviceBound = true;
            Logger.log("connected!");
            // Connection callbacks arrive on the main thread after onCreate has returned, so
            // replyMessenger is already set here. A reconnect calls this again and resends the
            // start message.
            sendStartMessage();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceMessenger = null;
            serviceBound = false;

            Logger.log("disconnected!");

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        unityPlayer = new MyUnityPlayer(this);

        setContentView(unityPlayer);

        // Binding is asynchronous; the service messenger only becomes usable in
        // onServiceConnected.
        bindMessengerService();

        unityPlayer.requestFocus();

        Intent it = getIntent();
        // Precondition: the launching intent carries extras, since the bundle is read without a
        // null check.
        Bundle extras = it.getExtras();

        userId = extras.getString("userId");
        userGender = extras.getString("userGender");
        userNickname = extras.getString("userNickname");
        language = extras.getString("language");
        localServiceFlag = extras.getString("isLocalService");
        logDebug("OnCreata userId:" + userId);
        try {
            // A JSONException is only printed, and Unity then receives no user info.
            sendUserInfoToUnity();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mediaRecorder = new MediaRecorder();
        displayMetrics = new DisplayMetrics();

        // Fills displayMetrics from the default display; onActivityResult reads it later when
        // capture is granted.
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        showSplash();

        // Service replies are handled on this background thread, not the main thread, so the cases
        // below run off the UI thread.
        HandlerThread thread = new HandlerThread("MessageClient");
        thread.start();
        Handler messageHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Logger.log("aab receive MSG");
                switch (msg.what) {
                    // jewelry start
                    case 2:
                        Logger.log("aab receive MSG_JEWELRY_START");
                        // Only arg1 == 1 counts as a connect failure and shows the toast; other
                        // values are ignored.
                        if (msg.arg1 == 1) {
                            showToast(getResources().getString(R.string.error_jewelry_connect));
                        }
                        break;
                    // jewelry shake
                    case 3:
                        Logger.log("aab onShake");
                        shaken = !shaken;

                        sendJewelryClickState(shaken);
                        break;
                    // jewelry touch
                    case 4:
                        sendJewelryTouch();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Wraps the background handler; it goes out as replyTo so the service can answer on this
        // thread.
        replyMessenger = new Messenger(messageHandler);
    }

    public void logDebug(String debug) {
        if (logEnabled) {
            Log.e("smalleast", debug);
        }
    }

    /**
     * 发送用户一些基本信息给unity
     *
     * @throws JSONException
     */
    public void sendUserInfoToUnity() throws JSONException {
        // Android's JSONObject.put removes the key for a null value, so a missing extra is left
        // out. For example, with only userId "u1" and language "en" present, Unity gets
        // {"userId":"u1","language":"en"}.
        JSONObject userInfo = new JSONObject();

        userInfo.put("userId", userId);
        userInfo.put("userGender", userGender);
        userInfo.put("userNickname", userNickname);
        userInfo.put("language", language);
        userInfo.put("isLocalService", localServiceFlag);

        UnityPlayer.UnitySendMessage("AndroidCallUnity", "InitUserInfo",

                userInfo.toString());
    }

    public void sendJewelryClickState(Boolean state) {
        // Boolean.toString gives "true" or "false" as the payload.
        UnityPlayer.UnitySendMessage("AndroidCallUnity", "onClickTuTuJewelry",
                state.toString());
    }

    public void sendJewelryTouch() {
        // The payload is empty; Unity only gets the method name.
        UnityPlayer.UnitySendMessage("AndroidCallUnity", "onTouchTuTuJewelry",
                "");
    }

    /**
     * 展示吐司
     *
     * @param info
     */
    public void showToast(String info) {
        Toast.makeText(UnityPlayerActivity.this, info, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it returns the external root
     * plus "DCIM" with a trailing separator, so a file name can be appended directly.
     */
    public String getDcimDirectory() {
        String state = android.os.Environment.getExternalStorageState();
        String root;
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            root = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "DCIM" + File.separator;
        } else {
            root = null;
        }
        return root;
    }


    private void showSplash() {
        splashImageView = new ImageView(this);
        String uri;
        // Only the language code is compared, so any "zh" region gets the Chinese image.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            uri = "splash_bg_zh";
        } else {
            uri = "splash_bg_en";
        }

        // Resources are looked up by name at run time; getIdentifier returns 0 when no resource
        // has that name.
        int imageResource = getResources().getIdentifier(uri, "drawable", getPackageName());
        splashImageView.setBackgroundResource(imageResource);
        unityPlayer.addView(splashImageView);
        LayoutInflater factory = LayoutInflater.from(this);

        uri = "activity_splash";
        int layout = getResources().getIdentifier(uri, "layout", getPackageName());
        // Inflated without a parent, so the root's XML layout params are not applied when it is
        // added to the player.
        splashView = factory.inflate(layout, null);

        uri = "splash_frame";
        int id = splashView.getResources().getIdentifier(uri, "id", getPackageName());
        View frameView = splashView.findViewById(id);
        ImageView imageView = (ImageView) frameView;
        imageView.setBackgroundResource(R.drawable.splash_gif);
        unityPlayer.addView(splashView);
        // The splash_gif background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        splashAnimation = (AnimationDrawable) imageView.getBackground();
        splashAnimation.start();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 101 is the request code used by requestScreenCapture.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);

                // Uses the metrics read in onCreate, so the halves come from the display at
                // creation time.
                setScreenMetrics(displayMetrics.widthPixels, displayMetrics.heightPixels,
                        displayMetrics.densityDpi);

                UnityPlayer.UnitySendMessage("AndroidCallUnity", "OnRequestRecord",
                        "true");
            } else if (requestCode == 101 && resultCode == RESULT_CANCELED) {
                // Clearing the flag allows a later start message to ask again.
                recording = false;
                UnityPlayer.UnitySendMessage("AndroidCallUnity", "OnRequestRecord",
                        "false");
            }
        }

        // 回调结果的处理
        if (requestCode == 1) {
            // 图库选取图片返回的结果
            if (data == null) {
                // When no data comes back, Unity gets an empty path.
                UnityPlayer.UnitySendMessage("AndroidCallUnity", "OnGetPhotoPath", "");
                return;
            }
            //得到选中媒体的URI地址
            Uri uri = data.getData();

            //在contentprovider中取得数据
            ContentResolver cr = this.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            // If the query returns null or no rows, nothing is sent to Unity for this pick.
            if (cursor != null && cursor.moveToFirst()) {
                //找到MediaStore.Images.Media.DATA字段，找退媒体的真实地址
                String photoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                UnityPlayer.UnitySendMessage("AndroidCallUnity", "OnGetPhotoPath", photoPath);

                logDebug(" photoPath" + photoPath);
            }
            //关闭cursor
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    // 启动录屏
    private void requestScreenCapture() {

        // Kept in a field because onActivityResult needs it to turn the grant into a
        // MediaProjection.
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        Intent intent = projectionManager
                .createScreenCaptureIntent();
        // Shows the system consent dialog; the answer returns to onActivityResult with code 101.
        startActivityForResult(intent, 101);

    }

    // 设置屏幕分辨率
    public void setScreenMetrics(int width, int height, int density) {
        // Integer division: 1080 by 1920 gives 540 and 960, and an odd width such as 1081 also
        // gives 540.
        halfWidth = width / 2;
        halfHeight = height / 2;
        densityDpi = density;
    }


    public void insertVideoToMediaStore(String videoPath) {
        ContentValues values = new ContentValues();
        // Registers the file by its path, always labelled video/mp4, in the external video
        // collection.
        values.put(MediaStore.Video.Media.DATA, videoPath);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * onCreate does not read the extras again, so a new intent does not change the user info
     * already sent to Unity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // keep the latest intent available through getIntent()
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Unbinds before quitting the player, so no further service replies start new work.
        unbindService(serviceConnection);
        unityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        unityPlayer.resume();
    }

    private void sendStartMessage() {
        // 2: jewelry start
        Message version = Message.obtain(null, 2);
        version.replyTo = replyMessenger;
        // When the service is not bound, the message is dropped without a retry.
        if (serviceBound) {
            try {
                serviceMessenger.send(version);

                Logger.log("aab send MSG_JEWELRY_START");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        unityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical trim level reaches the player; every other level is ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            unityPlayer.lowMemory();
        }
    }

    // Notify Unity of the configuration change.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        unityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        unityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE is injected here; other key events take normal dispatch, which
        // leads to the onKeyDown and onKeyUp overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key, back included, goes to the player and skips the Activity's default key
        // handling.
        return unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Codes 0, 1, 2 and 11 match MotionEvent ACTION_DOWN, ACTION_UP, ACTION_MOVE and
        // ACTION_BUTTON_PRESS. Cancel and multi-touch pointer actions fall to default: for
        // example, a second finger down gives 0x105, which sends "".
        String action = "";
        switch (event.getAction()) {
            case 0:
                action = "down";
                break;
            case 1:
                action = "up";
                break;
            case 2:
                action = "move";
                break;
            case 11:
                action = "press";
                break;
            default:
                break;
        }

        // Sent for every touch event, moves included, before normal dispatch continues.
        UnityPlayer.UnitySendMessage("AndroidCallUnity", "DispatchTouchEvent", action);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion input, such as mouse or joystick events, is passed straight to the
        // player.
        return unityPlayer.injectEvent(event);
    }

    private void bindMessengerService() {
        Intent messengerService = new Intent(this, MessengerService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the outcome arrives through
        // serviceConnection.
        bindService(messengerService, serviceConnection, BIND_AUTO_CREATE);

        Logger.log("bindService invoked !");

    }

}
